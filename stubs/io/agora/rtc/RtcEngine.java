// Stand-in for the Agora voice engine (io.agora.rtc.RtcEngine), which no registry serves here.
// No audio: joining a channel calls back onJoinChannelSuccess, leaving calls onLeaveChannel.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;

public class RtcEngine {
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String vendorKey, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        // Calls onJoinChannelSuccess at once on the caller's thread with elapsed 0, unlike the
        // Agora SDK, which reports it later on its own callback thread.
        handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            channel = null;
            handler.onLeaveChannel(stats);
        }
        return 0;
    }
}
