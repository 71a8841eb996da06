// Stand-in for the Agora RTM SDK: peer message options (the relay always keeps a message for an offline peer).
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
