/*
 * Carries an advertisement's image URL and target URL; Lombok generates the accessors.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

/***************************************************
 * 基金广告页Vo类
 ***************************************************/
@Data
public class FundAd {
    private String imgUrl;
    private String url;
}
