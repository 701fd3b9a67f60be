/*
 * Builds a function 9111 option order by writing the order's flags, quantity, price, exchange,
 * account and code into mBizDataset, and reads the resulting entrust_no back from it. Its fields
 * are those of OptionEntrustAmountPacket plus entrust_amount. Each setter adds its column, appends
 * a row only when the dataset has none, then writes the string. The first setter called therefore
 * creates the row all others share, and the order of calls does not matter. A null dataset makes
 * every setter a silent no-op and getEntrustNo return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionEntrustPacket extends OptionTradePacket {

    public OptionEntrustPacket(byte[] sData) {
        super(sData);
        // The id is set to 9111 after super(sData) runs, the same number the no-argument
        // constructor passes up.
        setFunctionId(9111);
    }

    public OptionEntrustPacket() {
        super(9111);
    }

    /**
     * 填写：备兑标志
     * 属性ID:covered_flag
     */
    public void setCoveredFlag(String coveredFlag) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("covered_flag");
            // Appending only when getRowCount is zero keeps the packet at a single row even when
            // several setters run.
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("covered_flag", coveredFlag);
        }
    }

    /**
     * 填写：委托数量
     * 属性ID:entrust_amount
     */
    public void setEntrustAmount(String entrustAmount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // entrust_amount is stored as a raw string; this class makes no check for zero,
            // negative or non-numeric quantities.
            mBizDataset.updateString("entrust_amount", entrustAmount);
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
            // The price is kept as the caller's string, with no parsing or rounding here.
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
     * 获得：委托后的合同号
     * 属性ID:entrust_no
     */
    public String getEntrustNo() {
        // Returns entrust_no from mBizDataset; a null dataset yields an empty string rather than
        // an exception.
        return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
    }


}
