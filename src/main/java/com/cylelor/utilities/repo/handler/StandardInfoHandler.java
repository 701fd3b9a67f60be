/*
 * Receives a validated reply parsed into StandardHttpResponse<R> and hands only its info part to
 * successWithStandardResponse; subclasses still supply the parse type through getTypeClass.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.response.StandardHttpResponse;

/**
 * 存在于status和message基础返回之外的处理handler
 */
abstract public class StandardInfoHandler<R> extends JsonResponseHandler<StandardHttpResponse<R>> {
    @Override
    protected final void onSuccess(StandardHttpResponse<R> r) {
        successWithStandardResponse(r.getInfo());
    }

    /**
     * 最终成功后接受结果
     */
    protected abstract void successWithStandardResponse(R r);
}
