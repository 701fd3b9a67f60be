/*
 * Holds a fund purchase URL plus a list of fund system URL entries.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class AutoFundUrl {

    private String autoFundBuyUrl;
    private ArrayList<AutoFundUrlListBean> autoFundUrlList;  //基金系统url列表
}
