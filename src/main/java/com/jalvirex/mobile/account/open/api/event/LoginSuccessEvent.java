/*
 * Adds the user name from the response's info to the inherited location fields.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;

public class LoginSuccessEvent  extends BaseLocationSuccessEvent{

    private String userName;

    public String getUserName() {
        return userName;
    }

    /**
     * Requires non-null info in the response; a response without info throws when the user name is
     * read.
     */
    public LoginSuccessEvent(StepSubmitResponse loginJsonResponse){
        super(loginJsonResponse);
        this.userName = loginJsonResponse.getInfo().getUserName();
    }
}
