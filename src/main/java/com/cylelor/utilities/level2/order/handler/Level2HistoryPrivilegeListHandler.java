/*
 * Abstract Gson handler for the Level2 history-privilege list query. getTypeClass returns
 * StandardHttpResponse of Level2HistoryPrivilegeListData, built from an anonymous TypeToken
 * subclass, which keeps the generic argument that erasure would drop from a plain class literal.
 */
package com.cylelor.utilities.level2.order.handler;

import com.cylelor.utilities.level2.order.data.Level2HistoryPrivilegeListData;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Level2历史服务查询接口返回的代理类。
 */
public abstract class Level2HistoryPrivilegeListHandler extends GsonStandardHttpHandler<Level2HistoryPrivilegeListData> {

    /**
     * 获取与用于解析的类绑定的泛型T的类型信息。
     * @return {@link java.lang.reflect.Type}。
     */
    @Override
    public Type getTypeClass() {
        return new TypeToken<StandardHttpResponse<Level2HistoryPrivilegeListData>>() {}.getType();
    }
    
}
