/*
 * Base state whose only handled message is the time-out code -1, which it routes to the
 * overridable onTimeOut hook. Enter and exit add logging around the parent behaviour.
 */
package cn.jiguang.jmrtc.state.timeout;

import android.os.Message;

import cn.jiguang.jmrtc.log.JLog;
import cn.jiguang.jmrtc.user.State;

public class TimeoutState extends State {

    private static final String TAG = "a";

    @Override
    public boolean processMessage(Message msg){
        JLog.d(TAG, "processMessage invoked . cur state = "+getName()+" msg.what = "+msg.what+" msg.obj = "+msg.obj);
        boolean retValue = true;
        switch (msg.what){
            case -1: // time-out message
                onTimeOut();
                break;
            default:
                retValue = false;
        }
        return retValue;
    }

    @Override
    public void enter(){
        super.enter();
        JLog.d(TAG, "enter invoked . cur state = "+getName());
    }

    @Override
    public void exit(){
        super.exit();
        JLog.d(TAG, "exit invoked . cur state = "+getName());
    }

    /**
     * Only logs. Subclasses override it to react when the time-out message arrives.
     */
    protected void onTimeOut(){
        JLog.d(TAG, "onTimeOut invoked . cur state = "+getName());
    }
}
