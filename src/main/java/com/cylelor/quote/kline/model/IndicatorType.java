/*
 * Lists the indicator types with numeric codes and labels; fromCode maps an unknown code to MA.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.trade.detail.view.ZhiBiaoNameProvider;

public enum IndicatorType implements ZhiBiaoNameProvider {
    MA(0, "MA"), BOLL(1, "BOLL"), COST_LINE(2, "成本线");

    private final int code;
    private final String label;

    IndicatorType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static IndicatorType fromCode(int code) {
        IndicatorType result = MA;
        for (IndicatorType k : values()) {
            if (k.code == code) {
                result = k;
                break;
            }
        }
        return result;
    }

    /**
     * The label doubles as the key that IndicatorManager saves to and reads from the flow store.
     */
    @Override
    public String getZhiBiaoName() {
        return label;
    }
}
