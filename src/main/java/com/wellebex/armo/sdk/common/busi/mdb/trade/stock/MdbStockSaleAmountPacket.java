/*
 * Requests function 819206 and reads its enable_amount reply field, with the same version handling
 * as the buy-amount packet: an unreadable version falls back to 1.1.0.
 */
package com.wellebex.armo.sdk.common.busi.mdb.trade.stock;

import com.wellebex.armo.sdk.common.busi.mdb.MdbPacket;

/**
 * 股票可卖数量查询
 *
 */
public class MdbStockSaleAmountPacket extends MdbPacket {

    /**
     * 构造方法
     * @param buffer
     */
    public MdbStockSaleAmountPacket(byte[] buffer) {
        super(buffer);
        setFunctionId(819206);
    }

 	/**
	* 构造方法（不带任何参数）
	*/
   public MdbStockSaleAmountPacket() {
       super(819206);
       // The version is read, falling back to 1.1.0 when it is null or empty, then written back.
       // The request therefore starts with a version column unless mBizDataset is null.
       setVersion(getVersion());
   }    

   /**
    *  设置字段：版本号
    *
    * @param value
    */
   public void setVersion(String value) {
       if (mBizDataset != null) {
           mBizDataset.addColumn("version");
           if (mBizDataset.getRowCount() == 0) {
               mBizDataset.appendRow();
           }
           mBizDataset.updateString("version", value);
       }
   }

   /**
    * 获取字段：可卖出数量
    *
    * @return String
    */
   public String getEnableAmount() {
       if (mBizDataset == null) {
           return "";
       }
       String value = mBizDataset.getString("enable_amount");
       return value == null || value.length() <= 0 ? "" : value;
   }

   /**
    * 获取字段：版本号，为空时取默认值
    *
    * @return String
    */
   public String getVersion() {
       if (mBizDataset == null) {
           return "1.1.0";
       }
       String value = mBizDataset.getString("version");
       // A stored version of empty length counts as missing too. For example, an empty string here
       // yields 1.1.0, not the empty value.
       return value == null || value.length() <= 0 ? "1.1.0" : value;
   }

}
