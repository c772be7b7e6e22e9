/*
 * Wraps two shared Gson instances built at class load: gson uses Gson's default field rules, while
 * gsonExpose maps only fields annotated with @Expose. fromJson, fromJsonElement, fromJsonMap and
 * toJson use gson; toJsonTree and the Exposed methods use gsonExpose, so a tree from toJsonTree
 * that is read back with fromJsonElement passes through different field rules. fromJsonList parses
 * a JSON array and hands each element to a caller-supplied Converter.
 */
package cn.zensaro.bitmap.store;

import cn.zensaro.bitmap.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class JsonParser {
    private static final String[] strings;
    private static Gson gson;
    private static Gson gsonExpose;

    /**
     * Receives one array element re-serialized as JSON text; returning null makes fromJsonList
     * discard the whole result.
     */
    public interface Converter<T> {
        T fromJson(String str);
    }

    public static JsonElement toJsonTree(Object object) {
        return gsonExpose.toJsonTree(object);
    }

    public static <T> T fromJsonElement(JsonElement jsonElement, TypeToken<T> typeToken) {
        return gson.fromJson(jsonElement, typeToken.getType());
    }

    public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> clazz) {
        return gson.fromJson(jsonElement, clazz);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Returns null when the input parses to no array or when any element converts to null.
     * Malformed input throws before the list exists, so it is logged and null is returned. An
     * exception from the converter is also logged, and then the items converted so far come back
     * as a partial list.
     */
    public static <T> Collection<T> fromJsonList(String json, Converter<T> converter) {
        Collection<T> result = null;
        try {
            JsonArray plyaload = fromJson(json, JsonArray.class);
            if (plyaload == null) {
                return null;
            }
            result = new ArrayList<>();
            for (JsonElement element : plyaload) {
                T e = converter.fromJson(element.toString());
                if (e == null) {
                    return null;
                }
                result.add(e);
            }
        } catch (Exception e2) {
            Logger.error(strings[0], new StringBuilder(strings[1]).append(e2.getMessage()).toString());
            e2.printStackTrace();
        }
        return result;
    }

    /**
     * Malformed input reaches the caller as JsonSyntaxException, unlike fromJsonList, which
     * catches and logs it.
     */
    public static Map<String, String> fromJsonMap(String json) throws JsonSyntaxException {
        return (Map) gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static <T> T fromJsonExposed(String json, TypeToken<T> typeToken) {
        return gsonExpose.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJsonExposed(String json, Class<T> clazz) {
        return gsonExpose.fromJson(json, clazz);
    }

    public static String toJsonExposed(Object object) {
        return gsonExpose.toJson(object);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    static {
        // XOR-decodes the string table; the first character is always read
        String[] src = {"", ""};
        String[] destArray = new String[2];
        for (int destArrayIndex = 0; destArrayIndex < src.length; destArrayIndex++) {
            char[] data = src[destArrayIndex].toCharArray();
            int decryptIndex = 0;
            do {
                int ck;
                switch (decryptIndex % 5) {
                    case 0:
                        ck = 80;
                        break;
                    case 1:
                        ck = 101;
                        break;
                    case 2:
                        ck = 9;
                        break;
                    case 3:
                        ck = 21;
                        break;
                    default:
                        ck = 55;
                        break;
                }
                data[decryptIndex] = (char) (data[decryptIndex] ^ ck);
            } while (++decryptIndex < data.length);
            destArray[destArrayIndex] = new String(data).intern();
        }
        strings = destArray;
        // Both instances are created in the static initializer, so they exist before any static
        // method runs, and no shown code reassigns them afterwards.
        gson = new GsonBuilder().create();
        gsonExpose = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
