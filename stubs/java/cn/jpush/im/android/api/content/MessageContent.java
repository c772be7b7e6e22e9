// Stand-in for the JMessage SDK's MessageContent: a message body with string/number/boolean extras and its JSON form.
package cn.jpush.im.android.api.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    protected ContentType contentType;
    protected final Map<String, String> stringExtras = new HashMap<>();
    protected final Map<String, Number> numberExtras = new HashMap<>();
    protected final Map<String, Boolean> booleanExtras = new HashMap<>();

    protected MessageContent(ContentType type) { contentType = type; }

    public ContentType getContentType() { return contentType; }

    public void setStringExtra(String key, String value) { stringExtras.put(key, value); }

    public String getStringExtra(String key) { return stringExtras.get(key); }

    public void setNumberExtra(String key, Number value) { numberExtras.put(key, value); }

    public Number getNumberExtra(String key) { return numberExtras.get(key); }

    public void setBooleanExtra(String key, Boolean value) { booleanExtras.put(key, value); }

    public Boolean getBooleanExtra(String key) { return booleanExtras.get(key); }

    /** Replaces the string extras. */
    public void setExtras(Map<String, String> extras) {
        stringExtras.clear();
        if (extras != null) stringExtras.putAll(extras);
    }

    public Map<String, String> getExtras() { return stringExtras; }

    public Map<String, String> getStringExtras() { return stringExtras; }

    public boolean needAutoDownloadWhenRecv() { return false; }

    protected void write(JsonObject o) { }

    protected void read(JsonObject o) { }

    public JsonObject toJson() {
        JsonObject o = new JsonObject(), e = new JsonObject();
        stringExtras.forEach(e::addProperty);
        numberExtras.forEach(e::addProperty);
        booleanExtras.forEach(e::addProperty);
        o.add("extras", e);
        write(o);
        return o;
    }

    public static MessageContent fromJson(com.google.gson.JsonElement json, ContentType type) {
        return parse(JsonParser.parseString(String.valueOf(json)).getAsJsonObject(), type);
    }

    public static MessageContent parse(JsonObject o, ContentType type) {
        MessageContent c;
        switch (type == null ? ContentType.unknown : type) {
            case text: c = new TextContent(""); break;
            case image: c = new ImageContent(); break;
            case voice: c = new VoiceContent(); break;
            case file: c = new FileContent(); break;
            case custom: c = new CustomContent(); break;
            case eventNotification: c = new EventNotificationContent(); break;
            default: c = new PromptContent(""); c.contentType = type == null ? ContentType.unknown : type;
        }
        c.read(o);
        if (o.has("extras")) for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("extras").entrySet()) {
            JsonPrimitive p = e.getValue().getAsJsonPrimitive();
            if (p.isBoolean()) c.booleanExtras.put(e.getKey(), p.getAsBoolean());
            else if (p.isNumber()) c.numberExtras.put(e.getKey(), p.getAsNumber());
            else c.stringExtras.put(e.getKey(), p.getAsString());
        }
        return c;
    }

    static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null; }
}
