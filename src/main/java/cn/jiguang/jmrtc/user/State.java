package cn.jiguang.jmrtc.user;

import android.os.Message;

/**
 * A state of {@link StateMachine}. Its uid is its name, so a state can be passed wherever a
 * {@link UidHolder} transition target is expected.
 */
public class State implements UidHolder {

    protected State() {
    }

    public void enter() {
    }

    public void exit() {
    }

    /**
     * @return true if the message was handled, false to leave it unhandled
     */
    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('$') + 1);
    }

    @Override
    public String getUid() {
        return getName();
    }
}
