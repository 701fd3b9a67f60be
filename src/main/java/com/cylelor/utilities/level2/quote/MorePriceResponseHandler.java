/*
 * Recognizes MorePriceResponse objects for the shared ResponseHandler base and forwards each one
 * to an optional listener.
 */
package com.cylelor.utilities.level2.quote;

import com.cylelor.utilities.level2.response.ResponseHandler;
import com.cylelor.utilities.level2.core.Level2Base;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.Response;

/**
 * Base response handler of more price
 *
 */
public class MorePriceResponseHandler extends ResponseHandler {
    /**
     * Optional receiver of the matched responses; setListener replaces it, and null turns
     * forwarding off.
     */
    private Listener listener;

    public MorePriceResponseHandler(Level2Base base) {
        super(base);
    }

    @Override
    protected final String getResponseName() {
        return MorePriceResponse.class.getSimpleName();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected final boolean isExpectedType(Response response) {
        // The type check also delivers the response, so a MorePriceResponse counts as matched even
        // when no listener is set.
        if (response instanceof MorePriceResponse) {
            if (null != this.listener) {
                this.listener.onMorePriceResponse((MorePriceResponse) response);
            }
            return true;
        }
        return false;
    }


    public interface Listener {
        void onMorePriceResponse(MorePriceResponse response);
    }
}
