/*
 * Adapts the Agora RtcEngine to the RtcEngineApi contract. init builds a single engine on the
 * application context and attaches eventHandler; joinChannel picks an audio or video setup and
 * then joins; the control methods turn boolean requests into engine calls and report success when
 * the engine returns 0. Engine events go through eventHandler, which turns integer uids into
 * strings and forwards them to the callback stored by setCallback; renderer views are built on the
 * main thread through handler. init must succeed before any other method, because they all use
 * engine directly, and videoEnabled is shared state written by both mode setups and
 * enableLocalVideo.
 */
package cn.jiguang.jmrtc.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import cn.jiguang.jmrtc.api.JMRtcSessionStats;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jiguang.jmrtc.log.JLog;
import cn.jiguang.jmrtc.prefs.RtcConfig;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class RtcEngineWrapper implements RtcEngineApi {

	private static final String TAG = "a";

	private String appId;

	private Context context;

	/**
	 * Stays null until init succeeds and is reset to null by release; the control methods do not
	 * check it.
	 */
	private RtcEngine engine = null;

	private EngineCallback callback;

	/**
	 * Bound to the main looper in init and used only to move view creation onto the UI thread.
	 */
	private Handler handler;

	/**
	 * Set from the enableVideo result in video mode, cleared in audio mode, and changed by
	 * enableLocalVideo only when the engine accepts the call.
	 */
	private boolean videoEnabled;

	public RtcEngineWrapper(String appId) {
		this.appId = appId;
	}

	/**
	 * Events may arrive off the main thread, as the logged thread name shows. Plain events are
	 * forwarded on the thread that delivers them; only the ones that create a SurfaceView are
	 * posted to handler.
	 */
	private IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

		@Override
		public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
			JLog.verbose(TAG,
					new StringBuilder().append("[onJoinChannelSuccess] ").append("channel = ").append(channel).append(" uid = ")
							.append(uid).append(" elapsed = ").append(elapsed).append(" thread = ")
							.append(Thread.currentThread().getName()).toString());
			if (callback != null) {
				// Android views must be created on the UI thread, so the local view is built
				// inside a posted Runnable rather than in the event thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						JLog.info(TAG, "[onJoinChannelSuccess] create local surfaceview start");
						final SurfaceView surface = RtcEngine.CreateRendererView(context);
						JLog.info(TAG, "[onJoinChannelSuccess] create local surfaceview finished");
						engine.setupLocalVideo(new VideoCanvas(surface, 3, uid));
						// The integer uid becomes a string for the callback, so uid 1234 is
						// delivered as "1234".
						callback.onLocalVideoReady(String.valueOf(uid), surface);
					}

				});

			}
		}

		@Override
		public void onLeaveChannel(RtcStats stats) {
			JLog.debug(TAG, "[onLeaveChannel] stats = " + stats);
			if (callback != null) {
				callback.onLeaveChannel(toSessionStats(stats));
			}
		}

		@Override
		public void onRtcStats(RtcStats stats) {
			if (callback != null) {
				callback.onRtcStats(toSessionStats(stats));
			}
		}

		// Copies the engine stats field by field; the two CPU usage values are cast to int, which
		// drops the fraction, so 37.9 becomes 37.
		private JMRtcSessionStats toSessionStats(RtcStats stats) {
			JMRtcSessionStats sessionStats = new JMRtcSessionStats();
			sessionStats.totalDuration = stats.totalDuration;
			sessionStats.txBytes = stats.txBytes;
			sessionStats.rxBytes = stats.rxBytes;
			sessionStats.txKBitRate = stats.txKBitRate;
			sessionStats.rxKBitRate = stats.rxKBitRate;
			sessionStats.cpuAppUsage = (int) stats.cpuAppUsage;
			sessionStats.cpuTotalUsage = (int) stats.cpuTotalUsage;
			return sessionStats;
		}

		@Override
		public void onUserJoined(final int uid, int elapsed) {
			// 有成员加入，远程视频数据到达
			JLog.debug(TAG, "[onUserJoined] uid = " + uid + " elapsed = " + elapsed);
			if (callback != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						JLog.info(TAG, "[onUserJoined] create local surfaceview start");
						SurfaceView surface = RtcEngine.CreateRendererView(context);
						JLog.info(TAG, "[onUserJoined] create local surfaceview finished");
						// Binds the new view to the joining user's uid, so each remote user gets a
						// separate canvas and its own onRemoteVideoReady call.
						engine.setupRemoteVideo(new VideoCanvas(surface, 3, uid));
						callback.onRemoteVideoReady(String.valueOf(uid), surface);
					}
				});
			}
		}

		@Override
		public void onUserOffline(int uid, int reason) {
			// 有成员离开
			JLog.debug(TAG, "[onUserOffline] uid = " + uid + " reason = " + reason);
			if (callback != null) {
				callback.onUserOffline(String.valueOf(uid));
			}
		}

		@Override
		public void onConnectionLost() {
			JLog.debug(TAG, "[onConnectionLost] , user connection lost");
			if (callback != null) {
				callback.onConnectionLost();
			}
		}

		@Override
		public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
			// 断网过后重新连接服务器
			JLog.debug(TAG, "[onRejoinChannelSuccess] channel = " + channel + " uid = " + uid + " elapsed = " + elapsed);
			if (callback != null) {
				callback.onRejoinChannelSuccess(channel, String.valueOf(uid));
			}
		}

		@Override
		public void onUserMuteVideo(int uid, boolean muted) {
			// 其他用户开闭视频
			JLog.debug(TAG, "[onUserMuteVideo] uid = " + uid + " muted = " + muted);
			if (callback != null) {
				callback.onUserMuteVideo(String.valueOf(uid), muted);
			}
		}

		@Override
		public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
			JLog.debug(TAG, "[onFirstRemoteVideoDecoded] uid = " + uid + " width = " + width + " height = " + height
					+ " elapsed = " + elapsed);
			if (callback != null) {
				callback.onFirstRemoteVideoDecoded(String.valueOf(uid), width, height);
			}
		}

		@Override
		public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
			JLog.debug(TAG, "[onVideoSizeChanged] uid = " + uid + " width = " + width + " height = " + height
					+ " rotation = " + rotation);
			if (callback != null) {
				callback.onVideoSizeChanged(String.valueOf(uid), width, height, rotation);
			}
		}

	};

	@Override
	public synchronized boolean init(Context context) {
		if (context == null) {
			JLog.error(TAG, "engineInit failed . context is null");
			return false;
		}

		try {
			if (engine == null) {
				handler = new Handler(Looper.getMainLooper());
				// The application context is kept because the event handler reuses it later to
				// create renderer views.
				this.context = context.getApplicationContext();
				engine = RtcEngine.create(this.context, appId, eventHandler);
				JLog.verbose(TAG, "agora engine version = " + RtcEngine.getSdkVersion());
			}
		} catch (Exception e) {
			// An exception here leaves engine null, so the call returns false and does not throw.
			e.printStackTrace();
		}

		JLog.debug(TAG, "agora engine version = " + RtcEngine.getSdkVersion());
		return engine == null ? false : true;
	}

	@Override
	public void release() {
		// The next init finds engine null and creates a new one; handler and callback are kept.
		RtcEngine.destroy();
		engine = null;
	}

	/**
	 * @return void
	 * @Title: configureVideoMode
	 * @Description: 音视频模式下初始化摄像头和编解码器
	 */
	private void configureVideoMode() {
		int result1 = engine.enableVideo();
		int result2 = engine.setVideoProfile(RtcConfig.getVideoProfile(), false);
		int result3 = engine.setEnableSpeakerphone(false);
		int result4 = engine.enableAudio();
		// Only the enableVideo result decides videoEnabled; the other three results are logged but
		// not checked.
		videoEnabled = result1 == 0;
		JLog.debug(TAG, "setup video profile result1 =" + result1 + " result2 = " + result2 + " result3 = " + result3
				+ " result4 = " + result4);
	}

	/**
	 * @return void
	 * @Title: configureAudioMode
	 * @Description: 音频模式下初始化音频编解码器
	 */
	private void configureAudioMode() {
		int result1 = engine.disableVideo();
		videoEnabled = false;
		int result2 = engine.enableAudio();
		int result3 = engine.setEnableSpeakerphone(false);
		JLog.debug(TAG, "setup video profile result1 =" + result1 + " result2 = " + result2 + " result3 = " + result3);
	}

	@Override
	public void joinChannel(String channelKey, String channelName, JMSignalingMessage.MediaType mediaType) {
		// A media type other than VIDEO or AUDIO skips setup, so the engine keeps whatever mode it
		// last had.
		switch (mediaType) {
			case VIDEO :
				configureVideoMode();
				break;
			case AUDIO :
				configureAudioMode();
				break;
			default :
				break;
		}
		// Passing uid 0 lets the engine assign one, and the assigned uid arrives later in
		// onJoinChannelSuccess; the result is only logged, and failures are reported through the
		// callbacks.
		int result = engine.joinChannel(channelKey, channelName, null, 0);
		JLog.debug(TAG, "[joinChannel] channelKey = " + channelKey + " channelName = " + channelName + " mediaType = "
				+ mediaType + " result = " + result);
	}

	@Override
	public void leaveChannel() {
		int result = engine.leaveChannel();
		JLog.debug(TAG, "[leaveChannel] result = " + result);
	}

	@Override
	public boolean enableLocalAudio(boolean enabled) {
		// The engine works in terms of muting, so the flag is inverted: enabled true sends mute
		// false.
		int result = engine.muteLocalAudioStream(!enabled);
		JLog.info(TAG, "[enableAudio] result = " + result);
		return (result == 0);
	}

	@Override
	public boolean enableLocalVideo(boolean enabled) {
		int result = engine.muteLocalVideoStream(!enabled);
		JLog.info(TAG, "[enableVideo] result = " + result);
		if (result == 0) {
			// If the call fails, isVideoEnabled keeps returning the old value.
			videoEnabled = enabled;
		}
		return result == 0;
	}

	@Override
	public boolean isVideoEnabled() {
		return videoEnabled;
	}

	@Override
	public boolean setSpeakerphoneEnabled(boolean enabled) {
		int result = engine.setEnableSpeakerphone(enabled);
		JLog.info(TAG, "[setEnableSpeakerphone] result = " + result);
		return result == 0;
	}

	@Override
	public boolean switchCamera() {
		int result = engine.switchCamera();
		JLog.info(TAG, "[switchCamera] result = " + result);
		return result == 0;
	}

	@Override
	public void setCallback(EngineCallback callback) {
		this.callback = callback;
	}
}
