// Stand-in for the OpenVCall sample layer: the uid and channel of the current call.
package io.agora.openvcall.model;

public class EngineConfig {
    public int mUid;
    public String mChannel;
}
