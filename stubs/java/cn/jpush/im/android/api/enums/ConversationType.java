// Stand-in for the JMessage SDK's ConversationType enum.
package cn.jpush.im.android.api.enums;

public enum ConversationType { single, group, chatroom }
