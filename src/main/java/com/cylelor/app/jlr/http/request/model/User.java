/*
 * Holds the logged-in user's profile as plain strings; clientId is the only field that can be read
 * back through a getter, while every other field has only a setter.
 */
package com.cylelor.app.jlr.http.request.model;

/**
 * The logged-in user as the login calls cache it under "loginInfo", "LoginInfo" and "H5LoginInfo2".
 */
public class User {

    /**
     * branchNo and authLevelNo are codes kept as text, not interpreted here.
     */
    private String branchNo;
    private String authLevelNo;
    private String userName;
    /**
     * Addresses are stored as given; nothing here checks their form.
     */
    private String lastMacAddress;
    private String authId;
    /**
     * Login time and date are kept as strings, with no parsing or format check.
     */
    private String lastLoginTime;
    private String lastLoginDate;
    private String realName;
    private String lastLoginStation;
    private String authUserType;
    /**
     * A count held as a string, not a number.
     */
    private String todayLoginTimes;
    /**
     * The one field with both a getter and a setter.
     */
    private String clientId;
    private String lastIpAddress;
    private String aliasName;
    /**
     * mobile and phoneCode are separate strings; nothing here joins or checks them.
     */
    private String mobile;
    private String phoneCode;
    private String email;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setAuthLevelNo(String authLevelNo) {
        this.authLevelNo = authLevelNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLastMacAddress(String lastMacAddress) {
        this.lastMacAddress = lastMacAddress;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setLastLoginStation(String lastLoginStation) {
        this.lastLoginStation = lastLoginStation;
    }

    public void setAuthUserType(String authUserType) {
        this.authUserType = authUserType;
    }

    public void setTodayLoginTimes(String todayLoginTimes) {
        this.todayLoginTimes = todayLoginTimes;
    }

    public void setLastIpAddress(String lastIpAddress) {
        this.lastIpAddress = lastIpAddress;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
