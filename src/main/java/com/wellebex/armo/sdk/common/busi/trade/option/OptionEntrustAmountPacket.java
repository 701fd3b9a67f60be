/*
 * Fills a function 9110 request with an option order's flags, price, exchange, account and code,
 * and reads the quantity in enable_amount back from the same dataset. Its fields match
 * OptionEntrustPacket except that it takes no entrust_amount, and it reads enable_amount instead
 * of entrust_no. Each setter adds its column, appends a row only if none exists and writes its
 * string, so the fields share one row and may be set in any order. A null mBizDataset makes the
 * setters no-ops and the getter return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionEntrustAmountPacket extends OptionTradePacket {

    public OptionEntrustAmountPacket(byte[] sData) {
        super(sData);
        // setFunctionId(9110) follows super(sData) so the id matches the no-argument constructor.
        setFunctionId(9110);
    }

    public OptionEntrustAmountPacket() {
        super(9110);
    }

    /**
     * 填写：备兑标志
     * 属性ID:covered_flag
     */
    public void setCoveredFlag(String coveredFlag) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("covered_flag");
            // The row is appended only for an empty dataset; without it, updateString would have
            // no row to write into.
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("covered_flag", coveredFlag);
        }
    }

    /**
     * 填写：委托方向
     * 属性ID:entrust_bs
     */
    public void setEntrustBs(String entrustBs) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_bs");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_bs", entrustBs);
        }
    }

    /**
     * 填写：委托开平
     * 属性ID:entrust_oc
     */
    public void setEntrustOc(String entrustOc) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_oc");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_oc", entrustOc);
        }
    }

    /**
     * 填写：委托价格
     * 属性ID:entrust_price
     */
    public void setEntrustPrice(String entrustPrice) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_price");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // The price is stored as the caller's string with no numeric parsing or rounding, so
            // its decimal format is whatever the caller passes.
            mBizDataset.updateString("entrust_price", entrustPrice);
        }
    }

    /**
     * 填写：委托属性
     * 属性ID:entrust_prop
     */
    public void setEntrustProp(String entrustProp) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_prop");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_prop", entrustProp);
        }
    }

    @Override
    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }

    /**
     * 填写：期权帐号
     * 属性ID:option_account
     */
    public void setOptionAccount(String optionAccount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("option_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("option_account", optionAccount);
        }
    }

    /**
     * 填写：期权代码
     * 属性ID:option_code
     */
    public void setOptionCode(String optionCode) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("option_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("option_code", optionCode);
        }
    }

    /**
     * 获得：可委托数量
     * 属性ID:enable_amount
     */
    public String getEnableAmount() {
        // enable_amount is returned as a string that callers must parse themselves; an empty
        // string can come from a null dataset.
        return mBizDataset != null ? mBizDataset.getString("enable_amount") : "";
    }


}
