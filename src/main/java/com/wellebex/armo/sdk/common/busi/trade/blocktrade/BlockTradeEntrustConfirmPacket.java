/*
 * Fills one request row for function id 7714 with twelve string fields, from entrust_prop through
 * confirm_flag, and reads entrust_no from the dataset afterwards. Price and amount are passed as
 * strings and written unchanged, with no parsing or range check in this class. Every setter
 * follows one pattern, so the fields can be set in any order and still end up side by side in a
 * single row.
 */
package com.wellebex.armo.sdk.common.busi.trade.blocktrade;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BlockTradeEntrustConfirmPacket extends TradePacket {
    /**
     * super(data) runs before the id is set to 7714, so this constructor and the no-argument one
     * end with the same function id.
     */
    public BlockTradeEntrustConfirmPacket(byte data[]) {
        super(data);
        setFunctionId(7714);
    }

    public BlockTradeEntrustConfirmPacket() {
        super(7714);
    }

    /**
     * Every setter below works the same way. With a null mBizDataset it returns without effect and
     * without error. Otherwise it registers the column, makes sure one row exists and writes the
     * value into that row.
     */
    public void setEntrustProp(String entrustProp) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_prop");
            // The row is appended only while the count is zero, so twelve setter calls still
            // produce one row holding all twelve columns.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_prop", entrustProp);
        }
    }

    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }

    public void setStockAccount(String stockAccount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_account");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("stock_account", stockAccount);
        }
    }

    public void setStockCode(String stockCode) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("stock_code", stockCode);
        }
    }

    /**
     * The price is stored as the caller's text, so any formatting, such as a fixed number of
     * decimal places, has to happen before this call.
     */
    public void setEntrustPrice(String entrustPrice) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_price");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_price", entrustPrice);
        }
    }

    /**
     * The amount is likewise written as given, with no check that it is numeric or positive.
     */
    public void setEntrustAmount(String entrustAmount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_amount", entrustAmount);
        }
    }

    public void setEntrustBs(String entrustBs) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_bs");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_bs", entrustBs);
        }
    }

    public void setRelationName(String relationName) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("relation_name");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("relation_name", relationName);
        }
    }

    public void setRelationTel(String relationTel) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("relation_tel");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("relation_tel", relationTel);
        }
    }

    public void setPropSeatNo(String propSeatNo) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("prop_seat_no");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("prop_seat_no", propSeatNo);
        }
    }

    public void setCbpconferId(String cbpconferId) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("cbpconfer_id");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("cbpconfer_id", cbpconferId);
        }
    }

    public void setConfirmFlag(String confirmFlag) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("confirm_flag");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("confirm_flag", confirmFlag);
        }
    }

    /**
     * Returns "" when there is no dataset. Otherwise it reads entrust_no, a column that none of
     * this class's setters writes, so its value comes from data already in the dataset, such as
     * bytes given to the byte constructor.
     */
    public String getEntrustNo() {
        return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
    }
}
