// Stand-in for the JMessage SDK's IMReceiver: a tapped message notification becomes a NotificationClickEvent.
package cn.jpush.im.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.ImCore;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;

public class IMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Conversation c = ImCore.conversation(intent.getStringExtra("target"), null, false);
        if (c != null) ImCore.post(new NotificationClickEvent(c.getMessage(intent.getIntExtra("id", 0))));
    }
}
