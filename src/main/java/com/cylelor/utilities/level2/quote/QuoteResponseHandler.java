/*
 * Tells the shared ResponseHandler base that this handler accepts QuoteResponse, matching by
 * instanceof and naming it by its simple class name.
 */
package com.cylelor.utilities.level2.quote;

import com.cylelor.utilities.level2.response.ResponseHandler;
import com.cylelor.utilities.level2.core.Level2Base;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

/**
 * Base response handler of quote
 *
 */

public class QuoteResponseHandler extends ResponseHandler {

    public QuoteResponseHandler(Level2Base base) {
        super(base);
    }

    @Override
    protected final String getResponseName() {
        return QuoteResponse.class.getSimpleName();
    }

    @Override
    protected final boolean isExpectedType(Response response) {
        return (response instanceof QuoteResponse);
    }
}
