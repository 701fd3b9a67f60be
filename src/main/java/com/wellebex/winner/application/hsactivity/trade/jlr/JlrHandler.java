/*
 * Response handler base for the login reply. Subclasses implement the success and failure
 * callbacks, as jlrHandler does.
 */
package com.wellebex.winner.application.hsactivity.trade.jlr;

import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class JlrHandler extends StandardInfoHandler<JlrResponse> {
    @Override
    public Type getTypeClass() {
        return new TypeToken<StandardHttpResponse<JlrResponse>>() {}.getType();
    }
}
