/*
 * One business item: code, name, description, and completion held as a string rather than a
 * boolean.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import lombok.Data;

// 业务办理
@Data // 添加hashCode，equals，toString方法
public class Business {

    private String operCode; // 操作编号
    private String operName; // 业务名称
    private String isChecked; // 是否完成
    private String operDesc;
}
