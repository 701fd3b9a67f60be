/*
 * Holds the account-opening service hours and a tip text, with JSON key "tips" read into the field
 * named time.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class InWorkFlag {
    /**
     * 开户受理时间
     */
    @SerializedName(value = "work_time")
    private String workTime;
    /**
     * 开户受理提示文字
     */
    @SerializedName(value = "tips")
    private String time;
}
