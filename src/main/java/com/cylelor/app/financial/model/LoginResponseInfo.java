package com.cylelor.app.financial.model;

import lombok.Data;

/**
 * Reply of the wealth login (api/financial/login): the session token and CRM authorisation kept
 * for the user, and the account they belong to.
 */
@Data
public class LoginResponseInfo {
    private String token;
    private String crmAuth;
    private String account;
}
