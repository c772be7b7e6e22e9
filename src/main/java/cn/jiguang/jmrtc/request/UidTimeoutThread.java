/*
 * Runs a background looper thread that arms a timeout for each tracked user id. When a timeout
 * fires before being cancelled, it drops the id and reports that member offline. The constructor
 * seeds the id map and starts the thread; onLooperPrepared then creates the handler and arms a
 * timer for every seeded id. addUid and updateUids arm timers directly only once that handler
 * exists. The public mutators and the timeout handling all synchronize on this thread object.
 */
package cn.jiguang.jmrtc.request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.log.JLog;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 处理离线uid超时结果的线程
 */
public final class UidTimeoutThread extends HandlerThread{

    private static final String TAG = "a";
    private static final int MSG_TIMEOUT = 4;

    /**
     * Maps each id to the exact Long instance used as the obj of its pending timeout message.
     * Handler.removeMessages matches obj by identity, not equals, so an equal but different Long
     * would not cancel the message.
     */
    private HashMap<Long, Long> uidMap = new HashMap<>();
    private long timeoutMillis;
    private JMRtcListener rtcListener;
    private volatile TimeoutHandler handler;

    /* default */ interface UidExpiryListener{
         void onUidExpired(Long uid);
    }

    public UidTimeoutThread(Set<Long> currentUids, JMRtcListener rtcListener) {
        // The default timeout is 90000 ms, that is, 90 seconds per id.
        this(currentUids, rtcListener, 90000);
    }

    UidTimeoutThread(Set<Long> currentUids, JMRtcListener rtcListener, long timeout) {
        super(UidTimeoutThread.class.getSimpleName());
        if (currentUids != null) {
            // the same Long instance serves as map value and message token
            for (Long uid : currentUids) {
                uidMap.put(uid, uid);
            } 
        }
        this.rtcListener = rtcListener;
        this.timeoutMillis = timeout;
        start();
    }

    private UidExpiryListener expiryListener = null;

    /**
     * Created in onLooperPrepared on this thread, so the no-argument Handler constructor binds it
     * to this thread's looper, and every timeout is handled here.
     */
    class TimeoutHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                JLog.d(TAG, "uid time out message received . uid = " + msg.obj + " hashcode = " + msg.obj.hashCode());
                synchronized (UidTimeoutThread.this) {
                    // The removal decides whether the timeout still counts. If removeUid,
                    // updateUids or release already dropped the id, this returns null and nothing
                    // is reported.
                    Long uid = removeUidEntry((Long)msg.obj);
                    if (uid != null) {
                        if (expiryListener != null) {
                            expiryListener.onUidExpired(uid);
                        }
                    }
                    long myUid = JMRTCInternalUse.getMyUID();
                    // The local user's own id is never reported offline, and a user missing from
                    // the cache is skipped.
                    if (uid != null && myUid != uid && rtcListener != null) {
                        List<UserInfo> userInfosFromCache = JMRTCInternalUse.getUserInfosFromCache(Collections.singleton(uid));
                        if (userInfosFromCache != null && !userInfosFromCache.isEmpty()) {
                            UserInfo userInfo = userInfosFromCache.get(0);
                            rtcListener.onCallMemberOffline(userInfo, JMRtcClient.DisconnectReason.cancel);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected synchronized void onLooperPrepared() {
        handler = new TimeoutHandler();
        for (Long uid : uidMap.values()) {
            handler.removeMessages(MSG_TIMEOUT, uid);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, uid), timeoutMillis);
        }
    }

    public synchronized boolean addUid(Long uid){
        if (uid == null) {
            return false;
        }
        // Returns the stored instance when the id is known. For example, with Long A stored for 5,
        // passing a new Long B for 5 returns A, so the pending message for A is cancelled and
        // re-armed. Re-adding an id therefore restarts its full timeout.
        Long key = getOrAddUid(uid);
        if (handler != null) {
            handler.removeMessages(MSG_TIMEOUT, key);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, key), timeoutMillis);
        }
        System.out.println("[addUid], uid = " + uid);
        return true;
    }

    public synchronized void updateUids(Set<Long> uids) {
        if (uids == null) {
            return;
        }
        if (uids.isEmpty()) {
            if (handler != null) {
                handler.removeMessages(MSG_TIMEOUT);
            }
            uidMap.clear();
            return;
        }

        // Ids not yet tracked get a new timer, while ids already tracked keep their running timer
        // without a restart.
        for (Long k : uids){
            if (!uidMap.containsKey(k)){
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, k), timeoutMillis);
                }
                uidMap.put(k, k);
            }
        }

        // The copy's key set is a view, so removeAll strips from the copy every id still wanted
        // and leaves only the stale ones. For example, with tracked ids {1,2} and uids {2,3}, the
        // loop adds 3, and the copy then holds only {1}, whose timer is cancelled and entry
        // removed.
        HashMap<Long, Long> shallowCopyUidMap = new HashMap<>(uidMap);
        Set<Long> uidSet = shallowCopyUidMap.keySet();
        uidSet.removeAll(uids);
        for (Long obsoleteUid : shallowCopyUidMap.values()) {
            if (handler != null) {
                handler.removeMessages(MSG_TIMEOUT, getOrAddUid(obsoleteUid));
            }
            removeUidEntry(obsoleteUid);
        }


    }

    public synchronized boolean removeUid(Long uid) {
        if (uid == null) {
            return false;
        }
        Long obsoleteUid = uidMap.remove(uid);
        if (obsoleteUid != null && handler != null) {
            handler.removeMessages(MSG_TIMEOUT, obsoleteUid);
        }
        return obsoleteUid != null;
    }

    /**
     * Clears the ids, cancels all timers, drops the listener and quits the looper, which ends the
     * thread.
     */
    public synchronized void release() {
        uidMap.clear();
        if (handler != null) {
            handler.removeMessages(MSG_TIMEOUT);
        }
        rtcListener = null;
        UidTimeoutThread.this.quit();
    }

    /**
     * A read-only live view of the map's keys, so it reflects later adds and removals rather than
     * taking a snapshot.
     */
    public Set<Long> getUids() {
        return Collections.unmodifiableSet(uidMap.keySet());
    }

    private Long getOrAddUid(Long uid) {
        Long obj = uidMap.get(uid);
        if (obj == null) {
            uidMap.put(uid, uid);
        } else {
            uid = obj;
        }
        return uid;
    }

    private Long removeUidEntry(Long uid) {
        return uidMap.remove(uid);
    }
    
}
