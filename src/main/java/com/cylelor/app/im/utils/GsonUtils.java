/*
 * Builds a new Gson for message parsing that handles MsgType values through an EnumTypeAdapter.
 */
package com.cylelor.app.im.utils;

import com.cylelor.app.gson.EnumTypeAdapter;
import com.cylelor.app.im.db.table.MsgType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    public static Gson createParseMessage() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.registerTypeAdapter(MsgType.class, new EnumTypeAdapter<MsgType>())
                .create();
    }
}
