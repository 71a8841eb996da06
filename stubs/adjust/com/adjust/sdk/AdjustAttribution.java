// Stand-in for the Adjust SDK: an install attribution, which never arrives here.
package com.adjust.sdk;

public class AdjustAttribution {
}
