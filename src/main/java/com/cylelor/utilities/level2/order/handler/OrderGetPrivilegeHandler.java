/*
 * Base handler for the get-privilege response; subclasses supply the success handling.
 */
package com.cylelor.utilities.level2.order.handler;

import com.cylelor.utilities.level2.order.data.Level2OrderGetPrivilegeData;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public abstract class OrderGetPrivilegeHandler extends StandardInfoHandler<Level2OrderGetPrivilegeData> {

    @Override
    public Type getTypeClass() {
        // TypeToken keeps the generic argument, so Gson parses data as
        // Level2OrderGetPrivilegeData.
        return new TypeToken<StandardHttpResponse<Level2OrderGetPrivilegeData>>(){}.getType();
    }
}
