/*
 * Logs failures and gives StandardInfoHandler the full response type for parsing the record list,
 * leaving the success callback to subclasses.
 */
package com.cylelor.utilities.level2.activities.handler;

import android.util.Log;

import com.cylelor.utilities.level2.activities.data.Level2ActivitiesData;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class ActivitiesResponseHandler extends StandardInfoHandler<ArrayList<Level2ActivitiesData>> {

    private static final String tag = ActivitiesResponseHandler.class.getSimpleName();

    @Override
    public void onFailure(Exception e) {
        // A null exception message is logged as an empty string.
        Log.e(tag, e.getMessage() == null ? "" : e.getMessage(), e);
    }

    @Override
    public Type getTypeClass() {
        // The anonymous TypeToken keeps the generic arguments that erasure would drop, so Gson
        // builds Level2ActivitiesData elements.
        return new TypeToken<StandardHttpResponse<ArrayList<Level2ActivitiesData>>>(){}.getType();
    }

}
