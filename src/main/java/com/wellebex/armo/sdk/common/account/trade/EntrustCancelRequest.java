/*
 * Builds the function 1005 order cancel request. Entrust number, exchange type, stock account and
 * stock code are written into the inherited packet through setters that add a record first when
 * count() returns 0. Only error_info is read back. Writes are skipped and the reader returns an
 * empty string when the packet is null.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 委托撤单业务 <br>
 * 
 * 委托撤单请求 <br>
 * 
 */
public class EntrustCancelRequest extends BaseTradeRequest {
	
	public EntrustCancelRequest() {
		super(1005);
	}
	
	public EntrustCancelRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(1005);
	}
	
	/**
	 * 设置“委托编号”域的值
	 * 
	 * @param entrust_no
	 */
	public void setEntrustNo(String entrust_no) {
		// Same order as every setter here: locate the field, add a record if count() is 0, then
		// setValue, so the first write on an empty packet still lands.
		if (packet != null) {
			packet.locate("entrust_no");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("entrust_no", entrust_no);
		}
	}
	
	/**
	 * 设置“交易类别”域的值
	 * 
	 * @param exchange_type
	 */
	public void setExchangeType(String exchange_type) {
		if (packet != null) {
			packet.locate("exchange_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("exchange_type", exchange_type);
		}
	}
	
	/**
	 * 设置“股东代码”域的值
	 * 
	 * @param stock_account
	 */
	public void setStockAccount(String stock_account) {
		if (packet != null) {
			packet.locate("stock_account");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("stock_account", stock_account);
		}
	}
	
	/**
	 * 设置“证券代码”域的值
	 * 
	 * @param stock_code
	 */
	public void setStockCode(String stock_code) {
		if (packet != null) {
			packet.locate("stock_code");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("stock_code", stock_code);
		}
	}
	
	/**
	 * 获取“错误信息”域的值
	 * 
	 * @return
	 */
	@Override
	public String getErrorInfo() {
		// Returns an empty string with no packet, overriding the base reader that returns null.
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}
	
}
