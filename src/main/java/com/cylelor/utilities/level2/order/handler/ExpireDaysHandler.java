/*
 * Base handler for the expire-days response: it logs failures and gives Gson the full generic
 * response type.
 */
package com.cylelor.utilities.level2.order.handler;

import android.util.Log;

import com.cylelor.utilities.level2.order.data.Level2ExpireDays;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public abstract class ExpireDaysHandler extends StandardInfoHandler<Level2ExpireDays>{
    private static final String TAG = ExpireDaysHandler.class.getSimpleName();

    @Override
    public void onFailure(Exception e) {
        // Uses empty text when the exception carries no message.
        Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
    }

    @Override
    public Type getTypeClass() {
        // TypeToken keeps the generic argument, so the data field is parsed as Level2ExpireDays
        // rather than a plain map.
        return new TypeToken<StandardHttpResponse<Level2ExpireDays>>(){}.getType();
    }
}
