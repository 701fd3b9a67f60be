/*
 * Stock lookup request with function id 0x0b239a under the 0x75 index protocol; the setters write
 * service_no and stock_code into one row, and getIndexNo reads index_no back.
 */
package com.wellebex.armo.sdk.common.packet.stock;

/**
 * ** Instance of the StockQueryRequest
 * <p/>
 * ** 功能说明: 按股票代码查询的请求
 */
public class StockQueryRequest extends IndexRequest {
	/**
	 * 构造函数。具体参加IndexRequest(int)构造函数
	 */
    public StockQueryRequest(){
        super(0x0b239a);
    }
    
   /**
    * 构造函数。具体参加IndexRequest(byte[])构造函数
    */
    public StockQueryRequest(byte[] b){
        super(b);
        setFunctionId(0x0b239a);
    }


    /**
     * 设置[service_no]字段
     */
    public void setServiceNo(long value) {
        if (packet != null) {
            packet.addColumn("service_no");
            // Add a row only if none exists, so setting both fields in either order fills the same
            // row.
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.setLong("service_no", value);
        }
    }

    /**
     * 设置[股票代码]字段
     */
    public void setStockCode(String value) {
        if (packet != null) {
            packet.addColumn("stock_code");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.setString("stock_code", value);
        }
    }
    
    
    /**
     * 获取[index_no]字段
     */
    public String getIndexNo() {
        // Only a missing packet gives the empty string; otherwise the stored value is returned as
        // is, with no empty-value fallback.
        if (packet == null)
            return "";
        return packet.getString("index_no");
    }


}
