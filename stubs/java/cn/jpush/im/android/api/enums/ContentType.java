// Stand-in for the JMessage SDK's ContentType enum.
package cn.jpush.im.android.api.enums;

public enum ContentType { text, image, voice, location, video, file, custom, eventNotification, prompt, unknown }
