/*
 * Base handler for the pay-success response; subclasses supply the success handling.
 */
package com.cylelor.utilities.level2.order.handler;

import com.cylelor.utilities.level2.order.data.Level2OrderPaySuccessData;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public abstract class OrderPaySuccessHandler extends StandardInfoHandler<Level2OrderPaySuccessData>{

    @Override
    public Type getTypeClass() {
        // TypeToken keeps the generic argument, so Gson parses data as Level2OrderPaySuccessData.
        return new TypeToken<StandardHttpResponse<Level2OrderPaySuccessData>>(){}.getType();
    }
}
