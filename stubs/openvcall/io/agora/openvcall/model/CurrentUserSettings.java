// Stand-in for the OpenVCall sample layer: the channel the user is asked into.
package io.agora.openvcall.model;

public class CurrentUserSettings {
    public String mChannelName;
    public String mEncryptionKey;
}
