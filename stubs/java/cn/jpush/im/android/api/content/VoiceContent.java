// Stand-in for the JMessage SDK's VoiceContent: a voice body (duration in seconds).
package cn.jpush.im.android.api.content;

import com.google.gson.JsonObject;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends CompoundContent {
    private int duration;

    VoiceContent() { super(ContentType.voice); }

    public int getDuration() { return duration; }

    @Override
    protected void write(JsonObject o) { super.write(o); o.addProperty("duration", duration); }

    @Override
    protected void read(JsonObject o) { super.read(o); duration = o.has("duration") ? o.get("duration").getAsInt() : 0; }
}
