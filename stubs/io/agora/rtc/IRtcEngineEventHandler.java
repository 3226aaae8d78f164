// Stand-in for the Agora voice SDK's event handler (io.agora.rtc.IRtcEngineEventHandler), which
// no registry serves here. Only the callbacks the app uses.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }
}
