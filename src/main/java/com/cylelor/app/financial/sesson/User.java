/*
 * Holds a user's account, password, type, crmAuth, token and risk level; Lombok adds getters,
 * equals, hashCode and toString.
 */
package com.cylelor.app.financial.sesson;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 类 名:User <br/>
 * <p/>
 * 用 途:记录用户信息 <br/>
 * <p/>
 */
@Getter
@EqualsAndHashCode
@ToString
public class User {
    private String account;
    private String password;
    private String type;
    private String crmAuth;
    private String token;
    private int riskLevel;

    /**
     * type starts as "financial" and no setter is declared for it, so it keeps that value.
     */
    public User() {
        type = "financial";
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCrmAuth(String crmAuth) {
        this.crmAuth = crmAuth;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
