package cn.jiguang.jmrtc.user;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.jiguang.jmrtc.log.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine that handles its messages one at a time on its own HandlerThread. The
 * current state gets every message; a transitionTo made while handling a message, or inside
 * enter, runs the old state's exit and the new state's enter after that call returns. A copy of
 * the message being handled stays readable through getCurrentMessage until the next one.
 */
public class StateMachine {

    private final String name;
    private final HandlerThread thread;
    private final Handler handler;
    private final List<State> states = new ArrayList<>();
    private State initialState;
    private volatile State currentState;
    private State destState;
    private volatile Message currentMessage;
    private boolean debug;

    protected StateMachine(String name) {
        this.name = name;
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                currentMessage = Message.obtain(msg);
                State state = currentState;
                if ((state == null || !state.processMessage(msg)) && debug) {
                    JLog.debug(StateMachine.this.name, "unhandled message what = " + msg.what + " in " + getCurrentStateName());
                }
                performTransitions();
            }
        };
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void addState(State state) {
        states.add(state);
    }

    public void setInitialState(State state) {
        initialState = state;
    }

    /**
     * Enters the initial state on the machine's thread, ahead of any message sent after this.
     */
    public void start() {
        handler.post(() -> {
            transitionTo(initialState);
            performTransitions();
        });
    }

    /**
     * Exits the current state and ends the machine's thread; later messages are dropped.
     */
    public void quit() {
        handler.post(() -> {
            if (currentState != null) {
                currentState.exit();
            }
            currentState = null;
            thread.quit();
        });
    }

    public void transitionTo(UidHolder dest) {
        if (states.contains(dest)) {
            destState = (State) dest;
        } else {
            JLog.warn(name, "transition to unknown state " + dest);
        }
    }

    private void performTransitions() {
        while (destState != null) {
            State dest = destState;
            destState = null;
            if (dest != currentState) {
                if (currentState != null) {
                    currentState.exit();
                }
                currentState = dest;
                if (debug) {
                    JLog.debug(name, "enter " + dest.getName());
                }
                dest.enter();
            }
        }
    }

    public State getCurrentState() {
        return currentState;
    }

    public String getCurrentStateName() {
        State state = currentState;
        return state == null ? null : state.getName();
    }

    public Message getCurrentMessage() {
        return currentMessage;
    }

    public void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    public void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }
}
