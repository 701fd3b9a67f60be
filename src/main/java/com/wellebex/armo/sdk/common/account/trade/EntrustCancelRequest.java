package com.wellebex.armo.sdk.common.account.trade;

/**
 * 委托撤单业务 <br>
 * 
 * 委托撤单请求 <br>
 * 
 */
public class EntrustCancelRequest extends BaseTradeRequest {
	
	/**
	 * Builds an empty cancel request, function 1005.
	 */
	public EntrustCancelRequest() {
		super(1005);
	}
	
	public EntrustCancelRequest(byte[] buffer) {
		super(buffer);
		// Overrides the parsed function id.
		setFunctionId(1005);
	}
	
	/**
	 * 设置“委托编号”域的值
	 * 
	 * @param entrust_no
	 */
	public void setEntrustNo(String entrust_no) {
		if (packet != null) {
			packet.locate("entrust_no");
			// Creates the record on first write.
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("entrust_no", entrust_no);
		}
	}
	
	/**
	 * 获取“错误信息”域的值
	 * 
	 * @return
	 */
	@Override
	public String getErrorInfo() {
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}
	
}
