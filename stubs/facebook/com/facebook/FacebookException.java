// Stand-in for the Facebook SDK: a failed login or share.
package com.facebook;

public class FacebookException extends RuntimeException {
}
