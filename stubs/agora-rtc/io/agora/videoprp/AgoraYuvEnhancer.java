// Stand-in for Agora's video pre-processing plug-in (native code): there are no frames to enhance.
package io.agora.videoprp;

public class AgoraYuvEnhancer {

    public void StopPreProcess() {
    }
}
