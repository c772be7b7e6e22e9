package cn.zensaro.common.json;

import android.util.Log;

import com.google.gson.Gson;

/** Gson helpers for the sync handlers' JSON event descriptions. */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> c) {
        return GSON.fromJson(json, c);
    }

    /** fromJson that answers null instead of throwing on malformed JSON. */
    public static <T> T fromJsonSafe(String json, Class<T> c) {
        try {
            return GSON.fromJson(json, c);
        } catch (RuntimeException e) {
            Log.w("JsonParser", "bad json: " + json, e);
            return null;
        }
    }
}
