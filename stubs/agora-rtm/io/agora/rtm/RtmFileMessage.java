// Stand-in for the Agora RTM SDK: a file message (never received here).
package io.agora.rtm;

public class RtmFileMessage {
}
