/*
 * Serializable result of submitting answers, carrying an id, a type and a contract number.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data // 添加hashCode，equals，toString方法
public class CommitQuestionResult implements Serializable {

    private int id;
    /**
     * Gson fills this field from the JSON key msg.
     */
    @SerializedName("msg")
    private String type;
    private String contractNo; // 合同编号
}
