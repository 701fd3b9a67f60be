/*
 * Passes MorePriceResponse replies to the controller through the base handler. As a side effect of
 * the type check, it first hands each matching reply to an optional listener.
 */
package com.cylelor.utilities.level2.handler.handlers;

import com.cylelor.utilities.level2.api.Level2WidgetController;
import com.cylelor.utilities.level2.handler.Level2ResponseHandler;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.Response;

public class MorePriceResponseHandler extends Level2ResponseHandler {
    private onNewMorePriceResponseReturnListener newMorePriceResponseListener;

    public MorePriceResponseHandler(Level2WidgetController controller) {
        super(controller);
    }

    @Override
    protected final boolean isCorrectResponseType(Response response) {
        // The listener runs inside the check, so it sees the reply before the base onSuccess
        // forwards it to the controller. A reply of another type reaches neither and becomes error
        // 550.
        if (response instanceof MorePriceResponse) {

            if (newMorePriceResponseListener != null) {
                newMorePriceResponseListener.newMorePriceReturned(((MorePriceResponse) response));
            }
            return true;
        }
        return false;
    }

    @Override
    protected final String getExpectedType() {
        return MorePriceResponse.class.getSimpleName();
    }

    public void setNewMorePriceResponseListener(onNewMorePriceResponseReturnListener listener) {
        newMorePriceResponseListener = listener;
    }

    public interface onNewMorePriceResponseReturnListener {
        void newMorePriceReturned(MorePriceResponse morePriceResponse);
    }
}
