/*
 * Builds a request for function 730010 on the info sub-packet base. It writes a service number and
 * a stock code into a single dataset row and reads index_no from the reply. Each setter creates
 * that row only when the dataset is empty and does nothing when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.product;

import com.wellebex.armo.sdk.common.busi.info.InfoSubPacket;

/**
 * 投顾业务
 *
 */
public class InfoProductPacket extends InfoSubPacket {

    /**
     * 构造方法
     * @param buffer
     */
    public InfoProductPacket(byte[] buffer) {
        super(buffer);
        setFunctionId(730010);
    }

	/**
	* 构造方法（不带任何参数）
	*/
    public InfoProductPacket() {
        super(730010);
   }

    /**
     *  设置字段：组合服务id
     *
     * @param value
     */
    public void setServiceNo(long value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("service_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // The service number is stored with updateLong rather than as a string, unlike the
            // other fields in these packets, so the column holds the long value as given.
            mBizDataset.updateLong("service_no", value);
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
     * 获取字段：指数编号
     *
     * @return String
     */
    public String getIndexNo() {
        return mBizDataset != null ? mBizDataset.getString("index_no") : "";
    }

}
