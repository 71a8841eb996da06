// Stand-in for the Agora RTM SDK: an image message (never received here).
package io.agora.rtm;

public class RtmImageMessage {
}
