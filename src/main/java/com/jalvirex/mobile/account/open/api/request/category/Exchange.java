/*
 * Lists the exchanges and fund or advisory categories, each with a display label.
 */
package com.jalvirex.mobile.account.open.api.request.category;

/**
 * 交易所枚举
 */
public enum Exchange {
    sha("沪A"),
    sza("深A"),
    otc("OTC"),
    shfnd("沪基金"),
    szfnd("深基金"),
    ia("投顾服务产品");
    private String label;
    Exchange(String str){
        this.label=str;
    }
}
