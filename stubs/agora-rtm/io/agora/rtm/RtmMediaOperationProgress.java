// Stand-in for the Agora RTM SDK: media upload/download progress (never reported here).
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
