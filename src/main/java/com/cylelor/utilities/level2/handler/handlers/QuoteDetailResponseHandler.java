/*
 * Accepts only QuoteDetailResponse replies for the controller. The base handler sends any other
 * reply type to onFailure with code 550 and this expected type name.
 */
package com.cylelor.utilities.level2.handler.handlers;

import com.cylelor.utilities.level2.api.Level2WidgetController;
import com.cylelor.utilities.level2.handler.Level2ResponseHandler;
import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.response.Response;

public class QuoteDetailResponseHandler extends Level2ResponseHandler{

    public QuoteDetailResponseHandler(Level2WidgetController controller) {
        super(controller);
    }

    @Override
    protected final boolean isCorrectResponseType(Response response) {
        return response instanceof QuoteDetailResponse;
    }

    @Override
    protected final String getExpectedType() {
        return QuoteDetailResponse.class.getSimpleName();
    }
}
