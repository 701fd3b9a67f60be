/*
 * Lombok bean of string fields: mobilePhone, recommedName, recommedPhone, branchName, branchNo.
 */
package com.cylelor.app.xf.shop.bean.sign;

import lombok.Data;

@Data
public class SignReferrerInfo {

    private String mobilePhone;
    private String recommedName;
    private String branchName;
    private String recommedPhone;
    private String branchNo;
}
