/*
 * Standard response plus an activeToken with no setter, so Gson parsing fills it.
 */
package com.cylelor.app.http.mystock;

import com.cylelor.utilities.repo.response.StandardHttpResponse;

public class MyStockHttpResponse<T> extends StandardHttpResponse<T> {

    private String activeToken;

    public String getActiveToken() {
        return activeToken;
    }

}
