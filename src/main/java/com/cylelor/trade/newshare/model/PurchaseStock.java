/*
 * Serializable record of a stock offered for subscription, filled from a TablePacket response.
 * Lombok's @Data generates accessors, equals, hashCode and toString over all fields. Because an
 * explicit constructor is written, @Data adds no no-arg constructor, so code creates instances
 * through the TablePacket constructor.
 */
package com.cylelor.trade.newshare.model;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import java.io.Serializable;
import lombok.Data;

@Data
public class PurchaseStock implements Serializable {
    private String stockCode;
    private String stockName;
    private String lastPrice;
    private String highAmount;
    private String lowAmount;
    private String stkcodeStatusName;
    private String upPrice;
    private String buyUnit;
    private String downPrice;
    private String exchangeTypeName;
    private String moneyType;
    private String exchangeType;
    private String stockType;
    private String priceStep;
    private String storeUnit;
    private String parValue;
    private String purchaseAmount;
    private String stockAccount;
    /**
     * Defaults to true here, unlike NewShareSubscribe, where the same flag starts false; the
     * constructor never changes it.
     */
    private boolean hasPermission = true;
    /**
     * Starts false and is changed only through the generated setter.
     */
    private boolean isSubmitSuccess = false;
    private String purchaseDate;            // 申购日期
    private boolean isMatched;              // 是否成功
    private String matchAmount;             // 成交数量
    private String startMatchNumber;        // 起始配号
    private boolean isBallot;               // 是否中签
    private String ballotAmount;            // 中签数量
    private Long ballotPayment;             // 中签金额

    /**
     * Copies sixteen fields from the packet by their snake_case keys, storing whatever
     * getInfoByParam returns. A null packet leaves every String null and the flags at their
     * defaults. purchaseAmount, stockAccount and the subscription-result fields are never filled
     * here.
     */
    public PurchaseStock(TablePacket packet) {
        if (packet != null) {
            stockCode = packet.getInfoByParam("stock_code");
            stockName = packet.getInfoByParam("stock_name");
            lastPrice = packet.getInfoByParam("last_price");
            highAmount = packet.getInfoByParam("high_amount");
            lowAmount = packet.getInfoByParam("low_amount");
            stkcodeStatusName = packet.getInfoByParam("stkcode_status_name");
            upPrice = packet.getInfoByParam("up_price");
            buyUnit = packet.getInfoByParam("buy_unit");
            downPrice = packet.getInfoByParam("down_price");
            exchangeTypeName = packet.getInfoByParam("exchange_type_name");
            moneyType = packet.getInfoByParam("money_type");
            exchangeType = packet.getInfoByParam("exchange_type");
            stockType = packet.getInfoByParam("stock_type");
            priceStep = packet.getInfoByParam("price_step");
            storeUnit = packet.getInfoByParam("store_unit");
            parValue = packet.getInfoByParam("par_value");
        }
    }
}
