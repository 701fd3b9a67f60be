/*
 * Same as the plain share quotation, except that the popup uses the transfer field list.
 */
package com.cylelor.quote.model;

/**
 * 分时图和日K查看详情中股票(包括协议机构转让)个股详情
 * 在此文件将对应列表名称和value实现
 */

public class ShareTransferStockQuotation extends ShareStockQuotation {
    @Override
    public String[] getPopupFieldNames() {
        return QuoteFields.STOCK_TRANSFER_POPUP;
    }
}
