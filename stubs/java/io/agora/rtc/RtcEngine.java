/*
 * Stand-in for the Agora media engine (a device and renderer): nothing is captured, sent or drawn.
 * A channel is joined through the local stub server named by the system property
 * "dddcoker.server" (routes /rtc/channel/join|leave|poll), which hands out numeric uids and
 * tells each member who joined or left. Callbacks run on the engine's worker thread, as the
 * real engine's do. The speakerphone and microphone switches go to the AudioManager.
 */
package io.agora.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RtcEngine {
    private static final String TAG = "RtcEngine";
    private static RtcEngine instance;

    private final AudioManager audio;
    private final IRtcEngineEventHandler handler;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "RtcEngineWorker");
        t.setDaemon(true);
        return t;
    });
    // the fields below are used on the worker thread only
    private String channel;
    private int uid;
    private long since;
    private long joinedAt;
    private ScheduledFuture<?> poller;
    private boolean frontCamera = true;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty() || handler == null) {
            throw new IllegalArgumentException("context, appId and handler are required");
        }
        if (instance == null) {
            instance = new RtcEngine(context, handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.worker.execute(instance::exitChannel);
            instance.worker.shutdown();
            instance = null;
        }
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Does nothing and returns 0, as do disableVideo, enableAudio, setVideoProfile and
     * muteLocalVideoStream, which in the Agora engine change what is captured and sent.
     */
    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        audio.setSpeakerphoneOn(enabled);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        audio.setMicrophoneMute(muted);
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    /**
     * Only flips a flag and logs it; no camera is opened or switched, unlike the Agora engine.
     */
    public int switchCamera() {
        frontCamera = !frontCamera;
        Log.i(TAG, "camera: " + (frontCamera ? "front" : "back"));
        return 0;
    }

    /**
     * No view is bound: the canvas is ignored here and in setupRemoteVideo, while the Agora engine
     * draws local or remote video into it.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    /**
     * The channel key and optionalInfo are ignored, so no token is checked, unlike the Agora
     * engine; the join itself runs later on the worker thread.
     */
    public int joinChannel(String channelKey, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        worker.execute(() -> join(channelName, optionalUid));
        return 0;
    }

    public int leaveChannel() {
        worker.execute(this::leave);
        return 0;
    }

    private void join(String name, int wantedUid) {
        if (channel != null) {
            return;
        }
        try {
            // reply: "<uid> <last event seq>", then one line per member already in the channel
            String[] lines = call("join", "channel=" + URLEncoder.encode(name, "UTF-8") + "&uid=" + wantedUid).split("\n");
            String[] head = lines[0].split(" ");
            channel = name;
            uid = Integer.parseInt(head[0]);
            since = Long.parseLong(head[1]);
            joinedAt = System.currentTimeMillis();
            poller = worker.scheduleWithFixedDelay(this::poll, 300, 300, TimeUnit.MILLISECONDS);
            handler.onJoinChannelSuccess(name, uid, 0);
            for (int i = 1; i < lines.length; i++) {
                handler.onUserJoined(Integer.parseInt(lines[i]), 0);
            }
        } catch (IOException e) {
            Log.w(TAG, "join failed: " + e);
            channel = null;
            handler.onConnectionLost();
        } catch (RuntimeException e) {
            Log.e(TAG, "event handler failed", e);
        }
    }

    private void poll() {
        try {
            // one line per change by another member: "<seq> +<uid>" joined, "<seq> -<uid>" left
            for (String line : call("poll", "channel=" + URLEncoder.encode(channel, "UTF-8") + "&uid=" + uid + "&since=" + since).split("\n")) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] f = line.split(" ");
                since = Long.parseLong(f[0]);
                int peer = Integer.parseInt(f[1].substring(1));
                if (f[1].charAt(0) == '+') {
                    handler.onUserJoined(peer, elapsed());
                } else {
                    handler.onUserOffline(peer, 0);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "connection lost: " + e);
            poller.cancel(false);
            channel = null;
            handler.onConnectionLost();
        } catch (RuntimeException e) {
            Log.e(TAG, "event handler failed", e);
        }
    }

    private void leave() {
        try {
            handler.onLeaveChannel(exitChannel());
        } catch (RuntimeException e) {
            Log.e(TAG, "event handler failed", e);
        }
    }

    private IRtcEngineEventHandler.RtcStats exitChannel() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        if (channel != null) {
            poller.cancel(false);
            // Only totalDuration is filled in, in whole seconds; every other RtcStats field stays
            // zero, while the Agora engine reports real traffic and CPU figures.
            stats.totalDuration = elapsed() / 1000;
            try {
                call("leave", "channel=" + URLEncoder.encode(channel, "UTF-8") + "&uid=" + uid);
            } catch (IOException e) {
                Log.w(TAG, "leave failed: " + e);
            }
            channel = null;
        }
        return stats;
    }

    private int elapsed() {
        return (int) (System.currentTimeMillis() - joinedAt);
    }

    private static String call(String op, String query) throws IOException {
        String server = System.getProperty("dddcoker.server");
        if (server == null) {
            throw new IOException("system property dddcoker.server is not set");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server + "/rtc/channel/" + op + "?" + query).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next().trim() : "";
        } finally {
            conn.disconnect();
        }
    }
}
