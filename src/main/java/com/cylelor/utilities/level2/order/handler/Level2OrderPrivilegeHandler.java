/*
 * Abstract Gson handler for the Level2 privilege list query. getTypeClass yields
 * StandardHttpResponse of Level2OrderPrivilegeListData through an anonymous TypeToken, which keeps
 * the nested generic argument available at runtime.
 */
package com.cylelor.utilities.level2.order.handler;

import com.cylelor.utilities.level2.order.data.Level2OrderPrivilegeListData;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Level2服务成功后查询接口返回的代理类。
 */
public abstract class Level2OrderPrivilegeHandler extends GsonStandardHttpHandler<Level2OrderPrivilegeListData> {

    /**
     * 获取与用于解析的类绑定的泛型T的类型信息。
     * 
     * @return {@link Type}。
     */
    @Override
    public Type getTypeClass() {
        return new TypeToken<StandardHttpResponse<Level2OrderPrivilegeListData>>() {}.getType();
    }

}
