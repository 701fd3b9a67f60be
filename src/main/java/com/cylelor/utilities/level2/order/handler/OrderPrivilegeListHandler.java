/*
 * Base handler for the order privilege list response; subclasses supply the success handling.
 */
package com.cylelor.utilities.level2.order.handler;

import com.cylelor.utilities.level2.order.data.Level2OrderPrivilegeListData;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public abstract class OrderPrivilegeListHandler extends StandardInfoHandler<Level2OrderPrivilegeListData>{

    @Override
    public Type getTypeClass() {
        // TypeToken keeps the generic argument, so Gson parses data as
        // Level2OrderPrivilegeListData.
        return new TypeToken<StandardHttpResponse<Level2OrderPrivilegeListData>>(){}.getType();
    }
}
