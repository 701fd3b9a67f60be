package com.cylelor.utilities.level2.handler.handlers;

import com.cylelor.utilities.level2.api.Level2WidgetController;
import com.cylelor.utilities.level2.handler.Level2ResponseHandler;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

public class QuoteResponseHandler extends Level2ResponseHandler{


    /**
     * Constructor of the QuoteResponseHandler.
     * @param controller The target Controller to response to.
     */
    public QuoteResponseHandler(Level2WidgetController controller) {
        super(controller);
    }

    /**
     * Ensure the correctness of the response type.
     * @param response The response of the Request.
     * @return Whether or not the <code>Response</code> is the <code>QuoteResponse</code>.
     */
    @Override
    protected final boolean isCorrectResponseType(Response response) {
        // Only QuoteResponse reaches the controller. Any other type becomes a 550 failure.
        return response instanceof QuoteResponse;
    }

    @Override
    protected final String getExpectedType() {
        // Used as the response name in failure logs and analytics.
        return QuoteResponse.class.getSimpleName();
    }
}
