/*
 * Base handler for the create-privilege response; subclasses supply the success handling.
 */
package com.cylelor.utilities.level2.order.handler;

import com.cylelor.utilities.level2.order.data.Level2PrivilegeCreateData;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public abstract class PrivilegeCreateHandler extends StandardInfoHandler<Level2PrivilegeCreateData> {

    @Override
    public Type getTypeClass() {
        // TypeToken keeps the generic argument, so Gson parses data as Level2PrivilegeCreateData.
        return new TypeToken<StandardHttpResponse<Level2PrivilegeCreateData>>(){}.getType();
    }
}
