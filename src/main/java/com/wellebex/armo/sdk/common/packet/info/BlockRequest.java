/*
 * Builds the action-228 request that sends a block name and reads back stock code and type rows.
 * Both constructors tag the packet with 228; the byte-array one does so after the base has decoded
 * src.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: BlockRequest
<br/> *
<br/> * Description: 板块股票对应用户请求类
<br/> *
 */
public class BlockRequest extends BaseRequest {
	
	
	public BlockRequest(){
		super(228);
    }	
    
	public BlockRequest(byte[] src){
		super(src);
		this.setSubFunctionId(228);
	}
	
	/**
	 * 设置block_name
	 * @param block_name 板块名称
	 */
	public void setBlockName(String block_name){
        // With no dataset the name is dropped silently. Otherwise a row is appended only when none
        // exists, so later setters fill that same row.
        if(dataset!=null){
            dataset.insertField("block_name");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("block_name", block_name);
        }
	}
	
	/**
	 * 获取stock_code
	 * @return stock_code
	 */
    public String getStockCode(){
        if(dataset!=null){
            return dataset.getString("stock_code");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取stock_type
	 * @return stock_type
	 */
    public String getStockType(){
        if(dataset!=null){
            return dataset.getString("stock_type");
        }
        else {
            return "";
        }
    }

}
