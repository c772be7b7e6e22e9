/*
 * Builds a Gson whose adapters turn loosely typed server values into defaults instead of parse
 * failures. Blank or non-text numbers become zero, and object or array fields that arrive as other
 * kinds of values become empty containers. getGson registers every adapter and returns a new
 * instance on each call, so a caller that wants one shared instance must cache it. When
 * serializing, BigDecimal, JsonObject and JsonArray values are written as JSON strings rather than
 * as numbers or nested structures.
 */
package com.cyvaro.android.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

public class GsonUtil {
    
    /**
     * Adapters are looked up by exact declared type, so int.class needs its own registration;
     * Integer alone would not cover primitive int fields.
     */
    public static Gson getGson(){
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(String.class, new StringDefault0Adapter())
                .registerTypeAdapter(BigDecimal.class, new BigDecimalDefault0Adapter())
                .registerTypeAdapter(JsonObject.class, new JsonObjectAdapter())
                .registerTypeAdapter(JsonArray.class, new JsonArrayTypeAdapter())
              .create();
        gson.serializeNulls();
        return gson;
    }


    /**
     * deserialize first reads the element as text. An empty string, or an element with no text
     * form such as an object, yields 0. Otherwise getAsInt parses it, so 12 or "12" gives 12,
     * while "abc" raises JsonSyntaxException.
     */
    public static class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (TextUtils.isEmpty(json.getAsString()))
                    return 0;
            } catch (Exception e) {
                return 0;
            }

            try {
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    /**
     * Has two read paths. The tree-based deserialize maps the text "null", an empty string, the
     * text "[]" and any element without a text form, such as an object or JsonNull, to "". The
     * streaming read maps only a JSON null token to "" and otherwise returns nextString, which
     * gives numbers back as their text.
     */
    public static class StringDefault0Adapter extends TypeAdapter<String> implements JsonSerializer<String>, JsonDeserializer<String> {

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // getAsString throws for objects and JsonNull; the catch below turns that into "".
                if (json.getAsString() == null || json.getAsString().equals("null") || TextUtils.isEmpty(json.getAsString()) || json.getAsString().equals("[]"))
                    return "";
            } catch (Exception e) {
                return "";
            }
            return json.getAsString();
        }

        @Override
        public void write(JsonWriter out, String value) throws IOException {

        }

        @Override
        public String read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return "";
            }
            return in.nextString();
        }
    }
    
    /**
     * Follows the Integer adapter's rules, but a value that fails to parse also becomes
     * BigDecimal.ZERO instead of an error, so "", "abc" and an object all read as 0.
     */
    public static class BigDecimalDefault0Adapter implements JsonSerializer<BigDecimal>, JsonDeserializer<BigDecimal> {

        @Override
        public BigDecimal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            try {
                if (TextUtils.isEmpty(json.getAsString()))
                    return BigDecimal.ZERO;
            } catch (Exception e) {
                return BigDecimal.ZERO;
            }

            try {
                return json.getAsBigDecimal();
            } catch (NumberFormatException e) {
                return BigDecimal.ZERO;
            }
        }

        @Override
        public JsonElement serialize(BigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
            // toPlainString avoids exponent notation, so 1E+3 is sent as the string "1000".
            return new JsonPrimitive(src.toPlainString());
        }
    }

    /**
     * Objects pass through unchanged. For other values, the text "false" or a getAsBoolean of
     * false gives an empty JsonObject. For a primitive, getAsBoolean is true only for true or
     * "true", so false, 0, "" and "abc" all become {}, while true reaches getAsJsonObject and
     * throws IllegalStateException.
     */
    public static class JsonObjectAdapter implements JsonSerializer<JsonObject>, JsonDeserializer<JsonObject> {
        @Override
        public JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            if (json.isJsonObject())
                return json.getAsJsonObject();
            try {
                if(!json.getAsBoolean())
                {
                    new StringBuilder().append("").append("").toString();
                }
            }catch (JsonParseException e)
            {
                e.getMessage();
            }
            if (json.getAsString().equals("false"))
                return new JsonObject();
            if(json.getAsBoolean() == false)
            {
                return new JsonObject();
            }
            return json.getAsJsonObject();
        }

        @Override
        public JsonElement serialize(JsonObject src, Type typeOfSrc, JsonSerializationContext context) {
            // The object is sent as its JSON text inside a string, e.g. {"a":1} becomes
            // "{\"a\":1}".
            return new JsonPrimitive(src.toString());
        }
    }

    /**
     * Arrays pass through. An empty string, or an element with no text form such as an object,
     * becomes an empty JsonArray. A non-empty primitive such as "x" reaches getAsJsonArray, which
     * throws IllegalStateException.
     */
    public static class JsonArrayTypeAdapter implements JsonSerializer<JsonArray>, JsonDeserializer<JsonArray> {
        @Override
        public JsonArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            if (json.isJsonArray())
                return json.getAsJsonArray();
            try {
                if (TextUtils.isEmpty(json.getAsString()))
                    return new JsonArray();
            } catch (Exception e) {
                return new JsonArray();
            }

            try {
                return json.getAsJsonArray();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(JsonArray src, Type typeOfSrc, JsonSerializationContext context) {
            // Sent as a string holding the array's JSON text, e.g. [1,2] becomes "[1,2]".
            return new JsonPrimitive(src.toString());
        }
    }



}
