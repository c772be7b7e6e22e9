package cn.jiguang.jmrtc.engine;

import android.content.Context;
import android.view.SurfaceView;

import cn.jiguang.jmrtc.api.JMRtcSessionStats;
import cn.jiguang.jmrtc.api.JMSignalingMessage;

public interface RtcEngineApi {

	/**
	 * @Description Rtc引擎回调接口
	 */
	interface EngineCallback {
		/**
		 * @param sessionStats
		 *            Rtc会话数据统计
		 * @return void
		 * @Title: onLeaveChannel
		 * @Description: 离开频道回调函数
		 */
		void onLeaveChannel(JMRtcSessionStats sessionStats);

		/**
		 * @param uid
		 * @param surfaceView
		 *            本地用户视频
		 * @return void
		 * @Title: onLocalVideoReady
		 * @Description: 本地视频View创建成功回调
		 */
		void onLocalVideoReady(String uid, SurfaceView surfaceView);

		/**
		 * @param uid
		 * @param width
		 * @param height
		 * @return void
		 * @Title: onFirstRemoteVideoDecoded
		 * @Description: 远程视频首帧解码回调
		 */
		void onFirstRemoteVideoDecoded(String uid, int width, int height);

		/**
		 * @param uid
		 * @param width
		 * @param height
		 * @param rotation
		 *            旋转角度
		 * @return void
		 * @Title: onVideoSizeChanged
		 * @Description: 远程视频View 变更回调
		 */
		void onVideoSizeChanged(String uid, int width, int height, int rotation);

		/**
		 * @param uid
		 * @param surfaceView
		 * @return void
		 * @Title: onRemoteVideoReady
		 * @Description: 远程视频View创建回调
		 */
		void onRemoteVideoReady(String uid, SurfaceView surfaceView);

		/**
		 * @param uid
		 * @param muted
		 * @return void
		 * @Title: onUserMuteVideo
		 * @Description: 用户视频开启变更回调
		 */
		void onUserMuteVideo(String uid, boolean muted);

		/**
		 * @param uid
		 * @return void
		 * @Title: onUserOffline
		 * @Description: 其他用户下线回调
		 */
		void onUserOffline(String uid);

		/**
		 * @param channel
		 * @param uid
		 * @return void
		 * @Title: onRejoinChannelSuccess
		 * @Description: 重新加入频道成功回调
		 */
		void onRejoinChannelSuccess(String channel, String uid);

		/**
		 * @return void
		 * @Title: onConnectionLost
		 * @Description: 网络连接丢失回调
		 */
		void onConnectionLost();

		/**
		 * @param stats
		 *            会话数据统计
		 * @return void
		 * @Title: onRtcStats
		 * @Description: 音视频数据统计回调
		 */
		void onRtcStats(JMRtcSessionStats stats);
	}

	/**
	 * @param context
	 * @return boolean 引擎是否可用
	 * @Title: init
	 * @Description: 初始化Rtc引擎
	 */
	boolean init(Context context);

	/**
	 * @param channelKey
	 * @param channelName
	 * @param mediaType
	 * @return void
	 * @Title: joinChannel
	 * @Description: 加入会话
	 */
	void joinChannel(String channelKey, String channelName, JMSignalingMessage.MediaType mediaType);

	/**
	 * @return void
	 * @Title: leaveChannel
	 * @Description: 离开会话
	 */
	void leaveChannel();

	/**
	 * @param enabled
	 * @return boolean 是否成功
	 * @Title: enableLocalAudio
	 * @Description: enabled为TRUE开启音频 , enabled为false关闭音频
	 */
	boolean enableLocalAudio(boolean enabled);

	/**
	 * @param enabled
	 * @return boolean 是否成功
	 * @Title: enableLocalVideo
	 * @Description: enabled为TRUE开启视频 , enabled为false关闭视频
	 */
	boolean enableLocalVideo(boolean enabled);

	/**
	 * @param enabled
	 * @return boolean 是否成功
	 * @Title: setSpeakerphoneEnabled
	 * @Description: 开启和关闭扬声器
	 */
	boolean setSpeakerphoneEnabled(boolean enabled);

	/**
	 * @return boolean 是否成功
	 * @Title: switchCamera
	 * @Description: 切换前后摄像头
	 */
	boolean switchCamera();

	boolean isVideoEnabled();

	/**
	 * @return void
	 * @Title: release
	 * @Description: 释放资源
	 */
	void release();

	/**
	 * @param callback
	 * @return void
	 * @Title: setCallback
	 * @Description: 给Rtc引擎层设置回调
	 */
	void setCallback(EngineCallback callback);
}
