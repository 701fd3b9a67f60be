/*
 * Builds the request and reads the reply for function 703 on the margin packet base. Setters write
 * single string fields into the shared mBizDataset, and getters read reply fields back from it.
 * Every setter takes the same steps: add its column, append a first row only when the dataset has
 * none, then write the value into that row. So setters may be called in any order, and later calls
 * update the same row. When mBizDataset is null, setters do nothing and getters return an empty
 * string.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融券可卖数量查询
 *
 */
public class MarginSloSellableQuery extends MarginTradePacket {

    /**
     * 构造方法
     * @param buffer
     */
    public MarginSloSellableQuery(byte[] buffer) {
        // Parses a received buffer through the base class, then sets the function id to 703. A
        // parsed reply then reports the same function as a request built with the no-argument
        // constructor.
        super(buffer);
        setFunctionId(703);
    }

	/**
	* 构造方法（不带任何参数）
	*/
    public MarginSloSellableQuery() {
        super(703);
   }

    /**
     *  设置字段：负债来源
     *
     * @param value
     */
    public void setDebitSource(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("debit_source");
            // A row is appended only while the dataset is empty. The first setter called creates
            // the single request row, and each later setter writes into that row rather than
            // adding another.
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("debit_source", value);
        }
    }

    /**
     *  设置字段：委托价格
     *
     * @param value
     */
    public void setEntrustPrice(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_price");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_price", value);
        }
    }

    /**
     *  设置字段：委托属性
     *
     * @param value
     */
    public void setEntrustProp(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_prop");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_prop", value);
        }
    }

    /**
     * 设置字段：交易市场
     *
     * @param value
     */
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
     *  设置字段：证券账户
     *
     * @param value
     */
    public void setStockAccount(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_account", value);
        }
    }

    /**
     *  设置字段：证券代码
     *
     * @param value
     */
    public void setStockCode(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_code", value);
        }
    }

    /**
     * 获取字段：可借数量
     *
     * @return String
     */
    public String getEnableAmount() {
        return mBizDataset != null ? mBizDataset.getString("enable_amount") : "";
    }

    /**
     * 获取字段：错误信息
     *
     * @return String
     */
    @Override
    public String getErrorInfo() {
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }

}
