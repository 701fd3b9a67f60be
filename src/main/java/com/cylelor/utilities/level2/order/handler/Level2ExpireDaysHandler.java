/*
 * Abstract Gson handler for the Level2 expiry-days query. getTypeClass returns the whole wrapper
 * type StandardHttpResponse of Level2ExpireDays, not the payload alone. onFailure writes any
 * exception to the error log under this class's tag.
 */
package com.cylelor.utilities.level2.order.handler;

import android.util.Log;

import com.cylelor.utilities.level2.order.data.Level2ExpireDays;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Level2期限查询接口返回的代理类。
 */
public abstract class Level2ExpireDaysHandler extends GsonStandardHttpHandler<Level2ExpireDays> {

    private static final String TAG = Level2ExpireDaysHandler.class.getSimpleName();
    
    /**
     * 获取与用于解析的类绑定的泛型T的类型信息。
     * @return {@link java.lang.reflect.Type}。
     */
    @Override
    public Type getTypeClass() {
        return new TypeToken<StandardHttpResponse<Level2ExpireDays>>() {}.getType();
    }
    
    @Override
    public void onFailure(Exception ex) {
        // An exception with no message is logged with an empty string, and the exception is still
        // passed along for its stack trace.
        Log.e(TAG, ex.getMessage() == null ? "" : ex.getMessage(), ex);
    }
    
}
