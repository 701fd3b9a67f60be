/*
 * Builds a new Gson instance on each call, with MsgType values converted through EnumTypeAdapter.
 */
package com.cylelor.app.im.util;

import com.cylelor.app.gson.EnumTypeAdapter;
import com.cylelor.app.im.db.table.MsgType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(MsgType.class, new EnumTypeAdapter());

        return builder.create();
    }
}
