/*
 * Narrows the Gson handler to StandardHttpResponse results; the final onSuccess passes only the
 * getInfo payload on to successWithStandardResponse.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.response.StandardHttpResponse;

public abstract class GsonStandardHttpHandler<R> extends GsonHttpHandler<StandardHttpResponse<R>> {
    @Override
    protected final void onSuccess(StandardHttpResponse<R> rStandardHttpResponse) {
        successWithStandardResponse(rStandardHttpResponse.getInfo());
    }

    protected abstract void successWithStandardResponse(R data);
}
