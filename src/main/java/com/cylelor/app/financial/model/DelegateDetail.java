/*
 * Groups a fund's code and name with that fund's list of entrust records.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class DelegateDetail {

    private ArrayList<EntrustListBean> entrustList;
    private String fundCode; //基金代码
    private String fundName; //基金名称
}
