package com.cylelor.trade.http.dataHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylelor.trade.http.StockAccessType;
import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.StringHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

/**
 * Takes one reply of the trade back end ({code, status, message, info}): a code other than 200
 * fails it (handleFailure); otherwise "info", read as T, goes to handleSuccess. m_type says which
 * service the request goes to.
 */
public abstract class StandardDataHandler<T> extends StringHandler<T> {
    protected StockAccessType m_type;

    public StockAccessType getAccessType() {
        return m_type;
    }

    /**
     * The class of the reply's "info".
     */
    protected abstract Class<T> getDataClass();

    public abstract void preHandle();

    public abstract void handleSuccess(T data);

    public abstract void handleFailure(Exception e);

    @Override
    public void preExecute() {
        preHandle();
    }

    @Override
    protected T filter(String result) throws Exception {
        HttpStatusValidator.gson.fromJson(result.trim(), HttpStatusValidator.class).validateCheck();
        Type type = TypeToken.getParameterized(StandardHttpResponse.class, getDataClass()).getType();
        StandardHttpResponse<T> response = new Gson().fromJson(result.trim(), type);
        return response.getInfo();
    }

    @Override
    protected void onSuccess(T data) {
        handleSuccess(data);
    }

    @Override
    public void onFailure(Exception e) {
        handleFailure(e);
    }
}
