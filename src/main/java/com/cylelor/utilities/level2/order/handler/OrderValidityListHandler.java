/*
 * Base handler for the order validity list response; subclasses supply the success handling.
 */
package com.cylelor.utilities.level2.order.handler;

import com.cylelor.utilities.level2.order.data.Level2OrderValidityListData;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public abstract class OrderValidityListHandler extends StandardInfoHandler<Level2OrderValidityListData> {

    @Override
    public Type getTypeClass() {
        // TypeToken keeps the generic argument, so Gson parses data as
        // Level2OrderValidityListData.
        return new TypeToken<StandardHttpResponse<Level2OrderValidityListData>>(){}.getType();
    }
}
