/*
 * Converts enum values to and from JSON strings for Gson. Serialization writes the value's
 * toString. Deserialization resolves the target enum class from the runtime type's text and parses
 * the JSON string into it through EnumUtils.
 */
package com.cylelor.app.gson;

import com.cylelor.utilities.device.EnumUtils;
import com.cylelor.utilities.log.Logger;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EnumTypeAdapter<T extends Enum> implements JsonDeserializer<T>, JsonSerializer<T> {

    private static final String TAG = EnumTypeAdapter.class.getSimpleName();

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    @SuppressWarnings("unchecked")
    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        T t = null;
        final String name = typeOfT.toString();
        try {
            String realClassName = name;
            // Type.toString for a plain class yields text like "class com.example.Side", so the
            // leading word is cut off to leave a name Class.forName accepts.
            if (name.startsWith("class")) {
                realClassName = name.substring(name.indexOf("class") + "class".length()).trim();
            }
            t = (T) EnumUtils.parseEnum((Class<? extends Enum>) Class.forName(realClassName), json.getAsString(), null);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return t;
    }

}
