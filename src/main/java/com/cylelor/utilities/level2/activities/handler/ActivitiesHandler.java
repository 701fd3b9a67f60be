/*
 * Response handler for a Level2 activities request: it tells the shared Gson handler to parse a
 * standard HTTP response that wraps a list of activity data, and it logs any failure. It is left
 * abstract for subclasses to complete.
 */
package com.cylelor.utilities.level2.activities.handler;

import android.util.Log;

import com.cylelor.utilities.level2.activities.data.Level2ActivitiesData;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Level2 Activities Handler
 */
public abstract class ActivitiesHandler extends GsonStandardHttpHandler<ArrayList<Level2ActivitiesData>> {

    private static final String TAG = ActivitiesHandler.class.getSimpleName();

    @Override
    public Type getTypeClass() {
        return new TypeToken<StandardHttpResponse<ArrayList<Level2ActivitiesData>>>() {
        }.getType();
    }

    @Override
    public void onFailure(Exception e) {
        // An empty string is logged when the exception has no message, and the exception is passed
        // so its stack trace is kept.
        Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
    }
}
