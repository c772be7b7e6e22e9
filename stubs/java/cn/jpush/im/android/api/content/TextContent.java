// Stand-in for the JMessage SDK's TextContent: a text message body.
package cn.jpush.im.android.api.content;

import com.google.gson.JsonObject;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    private String text;

    public TextContent(String text) { super(ContentType.text); this.text = text; }

    public String getText() { return text; }

    @Override
    protected void write(JsonObject o) { o.addProperty("text", text); }

    @Override
    protected void read(JsonObject o) { text = str(o, "text"); }
}
