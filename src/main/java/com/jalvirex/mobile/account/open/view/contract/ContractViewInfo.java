/*
 * Tracks the reading start and end times for one contract by its id; Lombok @Data generates the
 * accessors.
 */
package com.jalvirex.mobile.account.open.view.contract;

import com.jalvirex.mobile.account.open.api.response.model.Contract;

import lombok.Data;

/**
 * 查看协议的viewInfo
 */
@Data
public class ContractViewInfo {
    //协议阅读开始时间
    private int start;
    //协议阅读结束时间
    private int end;
    //协议ID
    private int id;

    /**
     * Only the id is copied, so start and end stay 0 until set; a null contract throws
     * NullPointerException.
     */
    public ContractViewInfo(Contract contract) {
        this.id = contract.getId();
    }
}
