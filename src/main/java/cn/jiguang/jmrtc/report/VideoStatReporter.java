/*
 * Keeps the latest frame size for each remote user and, on the main thread, sends a stats report
 * whose media type and video quality come from the summed frame areas. One shared instance is
 * created lazily. reportFrame starts the periodic task on first use, disableUserVideo drops a
 * user's entry, and stop cancels the task and discards the instance so the next getInstance builds
 * a fresh one. ReportTask runs once at once, then reposts itself every 10 seconds while the
 * handler is set.
 */
package cn.jiguang.jmrtc.report;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jiguang.jmrtc.request.StatsReporter;
import cn.jiguang.jmrtc.log.JLog;
import cn.jiguang.jmrtc.proto.CallProto;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
*  采集视频统计数据
* 根据上报的帧数据信息 统计视频类型并定时上报
*/
public class VideoStatReporter {

    /**
     * Created by start and cleared by stop, so it is non-null only while a report cycle is active.
     */
    private ReportTask reportTask;
    private static VideoStatReporter instance;
    private boolean started = false;
    private final static String TAG = "a";

    /**
     * Bound to the main looper, so each ReportTask run executes on the main thread; its being null
     * tells a running task not to reschedule.
     */
    private Handler handler;

    private VideoStatReporter() {}

    public static synchronized VideoStatReporter getInstance() {
        if (instance == null) {
            instance = new VideoStatReporter();
        }
        return instance;
    }

    /**
     * Does nothing if already started; the first report is posted at once, not after a delay.
     */
    public synchronized void start(long startTime) {
        if (!started) {
            JLog.debug(TAG, "[startReport]. report thread started");
            this.started = true;
            this.reportTask = new ReportTask(startTime);
            handler = new Handler(Looper.getMainLooper());
            handler.post(reportTask);
        }
    }

    public synchronized void stop() {
        started = false;
        if(null != handler) {
            // Removes a pending run; a run already executing checks the handler under the same
            // lock, sees null and does not repost.
            handler.removeCallbacks(reportTask);
            reportTask = null;
            handler = null;
            instance = null;
        }
    }

    public synchronized void reportFrame(long startTime, String uid, int width, int height) {
        if (!this.started) {
            start(startTime);
        }

        // A frame for uid "0" stores nothing, though it still triggers start above.
        if(!"0".equals(uid)) {
            reportTask.onFrameReceived(uid, new FrameUnit(width, height));
        }
    }

    public synchronized void disableUserVideo(String uid) {
        if (null != reportTask) {
            reportTask.onUserVideoDisabled(uid);
        }
    }

    private static class FrameUnit {
        int width;
        int height;


        private FrameUnit(int w, int h) {
            this.width = w;
            this.height = h;
        }

        private int getArea() {
            return width * height;
        }

        @Override
        public String toString() {
            return "FrameUnit{" +
                    "frameWidth=" + width +
                    ", frameHeight=" + height +
                    '}';
        }
    }

    private class ReportTask implements Runnable {

        /**
         * Concurrent because reportFrame and disableUserVideo write from callers' threads while
         * run iterates on the main thread without holding the outer lock.
         */
        private Map<String, FrameUnit> frameUnits = new ConcurrentHashMap<>();

        long lastReportTime;
        long interval;


        ReportTask(long startAt) {
            this.lastReportTime = SystemClock.elapsedRealtime();
            // Holds the start time passed to start, sent unchanged as the second argument of every
            // report.
            this.interval = startAt;
        }

        @Override
        public void run() {
            CallProto.VideoQuality videoType = calcVideoType();
            JMSignalingMessage.MediaType reportType;
            if (videoType == null) {
                reportType = JMSignalingMessage.MediaType.AUDIO;
            } else {
                reportType = JMSignalingMessage.MediaType.VIDEO;
            }

            long now = SystemClock.elapsedRealtime();
            // Whole seconds since the previous report, raised to at least 10; a first run right
            // after start measures 0 and reports 10.
            int duration = (int) ((now - lastReportTime) / 1000);
            if (duration < 10) {
                duration = 10;
            }
            StatsReporter.sendReportRequest(reportType, interval, duration, videoType, null);
            lastReportTime = now;


            synchronized (VideoStatReporter.this) {
                if (null != handler) {
                    // Reposts only while stop has not cleared the handler.
                    handler.postDelayed(this,  10000);
                }
            }
        }

        /**
         * @return video quality, or null when no video frames are tracked
         */
        private CallProto.VideoQuality calcVideoType() {
            // Sums areas over all tracked users, so quality reflects total pixels rather than the
            // largest stream.
            long nowSumArea = 0L;
            Iterator<Map.Entry<String, FrameUnit>> iterator = frameUnits.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, FrameUnit> unit = iterator.next();
                nowSumArea += unit.getValue().getArea();
                JLog.debug(TAG, "[calcVideoType] engine uid = " + unit.getKey() + " frameUnit = " + unit.getValue() + " totalFrame = " + nowSumArea);

            }

            CallProto.VideoQuality type;
            if (0 == nowSumArea) {
                type = null;
            } else if (230400L > nowSumArea) { // 640x360
                type = CallProto.VideoQuality.SD;
            } else if (nowSumArea <= 921600L) { // 1280x720
                type = CallProto.VideoQuality.HD;
            } else {
                type = CallProto.VideoQuality.HDP;
            }
            JLog.debug(TAG, "[calcVideoType] final type = " + type);
            return type;
        }

        private void onFrameReceived(String uid, FrameUnit frame) {
            if (null != uid && null != frame) {
                // A new frame for the same uid replaces the old one rather than adding to it.
                frameUnits.put(uid, frame);
            }
            JLog.info(TAG, "[onFrameReceived] engine uid = " + uid + " frame unit = " + frame + " \n map = " + frameUnits);
        }

        private void onUserVideoDisabled(String uid) {
            if (null != uid) {
                frameUnits.remove(uid);
            }
            JLog.info(TAG, "[onUserVideoDisabled] engine uid = " + uid + " \n map = " + frameUnits);
        }
    }


}
