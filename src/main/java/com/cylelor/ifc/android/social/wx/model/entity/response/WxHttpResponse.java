/*
 * Holds, in one type, both the token fields and the user-profile fields that WeChat responses
 * carry; each field has a getter and none has a setter.
 */
package com.cylelor.ifc.android.social.wx.model.entity.response;

import com.cylelor.utilities.repo.response.StandardHttpResponse;

/**
 * 微信响应的基类
 */
public class WxHttpResponse<T> extends StandardHttpResponse<T> {

    /**
     * Compare it with getErrcode() using equals, since errcode is a String.
     */
    public static final String ERROR_ACCESS_TOKEN_INVALID = "40001";

    // 获取access_token接口返回的参数
    private String access_token;
    /**
     * An int, so an absent value reads as 0, the same as an explicit zero.
     */
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;

    /**
     * Kept as a String so it matches ERROR_ACCESS_TOKEN_INVALID by value; it is null when no error
     * code was present.
     */
    private String errcode;

    // 获取userInfo返回的参数
    private String nickname;
    /**
     * An int like expires_in, so an absent value reads as 0.
     */
    private int sex;
    private String language;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getErrcode() {
        return errcode;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getProvince() {
        return province;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
