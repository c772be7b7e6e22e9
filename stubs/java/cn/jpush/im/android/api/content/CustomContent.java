// Stand-in for the JMessage SDK's CustomContent: a body of key/value pairs.
package cn.jpush.im.android.api.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Lacks the SDK's bulk accessors, such as setAllValues and getAllStringValues.
 */
public class CustomContent extends MessageContent {
    private final Map<String, Object> values = new HashMap<>();

    public CustomContent() { super(ContentType.custom); }

    public void setNumberValue(String key, Number v) { values.put(key, v); }

    public void setBooleanValue(String key, Boolean v) { values.put(key, v); }

    public void setStringValue(String key, String v) { values.put(key, v); }

    public Number getNumberValue(String key) { Object v = values.get(key); return v instanceof Number ? (Number) v : null; }

    public Boolean getBooleanValue(String key) { Object v = values.get(key); return v instanceof Boolean ? (Boolean) v : null; }

    public String getStringValue(String key) { Object v = values.get(key); return v instanceof String ? (String) v : null; }

    @Override
    protected void write(JsonObject o) {
        JsonObject v = new JsonObject();
        values.forEach((k, x) -> v.add(k, x instanceof Number ? new JsonPrimitive((Number) x)
                : x instanceof Boolean ? new JsonPrimitive((Boolean) x) : new JsonPrimitive(String.valueOf(x))));
        o.add("values", v);
    }

    @Override
    protected void read(JsonObject o) {
        if (o.has("values")) for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("values").entrySet()) {
            JsonPrimitive p = e.getValue().getAsJsonPrimitive();
            values.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString());
        }
    }
}
