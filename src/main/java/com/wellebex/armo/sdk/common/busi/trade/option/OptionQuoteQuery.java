/*
 * Builds a packet with function id 395 that takes an exchange type and an option code as inputs
 * and reads close, last and open prices back from mBizDataset as strings.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionQuoteQuery extends OptionTradePacket {
    /**
     * Wraps the buffer and then sets function id 395, matching the value the no-argument
     * constructor hands to the superclass.
     */
    public OptionQuoteQuery(byte[] buffer) {
        super(buffer);
        setFunctionId(395);
    }

    public OptionQuoteQuery() {
        super(395);
    }

    @Override
    public void setExchangeType(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", value);
        }
    }

    /**
     * 设置期权代码
     * 
     * @param code
     */
    public void setOptionCode(String code) {
        // Ignored when mBizDataset is null; the empty-dataset check appends at most one row, so
        // setting the exchange type and option code in either order fills the same row.
        if (mBizDataset != null) {
            mBizDataset.addColumn("option_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("option_code", code);
        }
    }

    public String getClosePrice() {
        // Prices come back as raw strings with no numeric parsing, and as an empty string when the
        // dataset is null.
        return mBizDataset != null ? mBizDataset.getString("close_price") : "";
    }
    
    public String getLastPrice() {
        return mBizDataset != null ? mBizDataset.getString("last_price") : "";
    }
    
    public String getOpenPrice() {
        return mBizDataset != null ? mBizDataset.getString("open_price") : "";
    }

}
