// Stand-in for the JMessage SDK's JMRtcNotificationEvent: an RTC signalling envelope pushed by the IM server.
package cn.jpush.im.android.api.jmrtc;

import com.google.protobuf.ByteString;

public class JMRtcNotificationEvent {
    private final ByteString rtcData;

    public JMRtcNotificationEvent(ByteString rtcData) { this.rtcData = rtcData; }

    public ByteString getRtcData() { return rtcData; }
}
