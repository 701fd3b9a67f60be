/*
 * Base handler for the privilege-history response; subclasses supply the success handling.
 */
package com.cylelor.utilities.level2.order.handler;

import com.cylelor.utilities.level2.order.data.Level2HistoryPrivilegeListData;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public abstract class HistoryPrivilegeListHandler extends StandardInfoHandler<Level2HistoryPrivilegeListData> {

    @Override
    public Type getTypeClass() {
        // TypeToken keeps the generic argument, so Gson parses data as
        // Level2HistoryPrivilegeListData.
        return new TypeToken<StandardHttpResponse<Level2HistoryPrivilegeListData>>(){}.getType();
    }
}
