/*
 * Builds the function 1004 futures order request. Setters write amount, price, futures account,
 * direction, buy-sell flag, exchange type, contract code and hedge type into the inherited packet,
 * each adding a record first when count() returns 0. The reply's entrust_no and error_info are
 * then read from the same packet. All methods are null-guarded: setters do nothing and getters
 * return an empty string when the packet is absent.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 期货委托 <br>
 * 
 * 用于期货委托下单
 * 
 */
public class FuturesEntrustRequest extends BaseTradeRequest {
	
	public FuturesEntrustRequest() {
		super(1004);
	}
	
	/**
	 * Sets 1004 after the base constructor has handled the buffer, overriding any number assigned
	 * there.
	 */
	public FuturesEntrustRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(1004);
	}
	
	/**
	 * 设置“委托数量”域的值
	 * 
	 * @param entrust_amount
	 */
	public void setEntrustAmount(String entrust_amount) {
		// Amount and price are both passed as Strings and stored unchanged; no numeric check is
		// made in this class.
		if (packet != null) {
			packet.locate("entrust_amount");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("entrust_amount", entrust_amount);
		}
	}
	
	/**
	 * 设置“委托价格”域的值
	 * 
	 * @param futu_entrust_price
	 */
	public void setFutuEntrustPrice(String futu_entrust_price) {
		if (packet != null) {
			packet.locate("futu_entrust_price");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("futu_entrust_price", futu_entrust_price);
		}
	}
	
	/**
	 * 设置“期货资金账号”域的值
	 * 
	 * @param futures_account
	 */
	public void setFuturesAccount(String futures_account) {
		if (packet != null) {
			packet.locate("futures_account");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("futures_account", futures_account);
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
	
	/**
	 * 设置“委托方向”域的值
	 * 
	 * @param futures_direction
	 */
	public void setFuturesDirection(String futures_direction) {
		// Writes futures_direction; setEntrustBs below writes a separate field, entrust_bs, so the
		// two are set independently.
		if (packet != null) {
			packet.locate("futures_direction");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("futures_direction", futures_direction);
		}
	}
	
	/**
	 * 设置“买卖方向”域的值
	 * 
	 * @param entrust_bs
	 */
	public void setEntrustBs(String entrust_bs) {
		if (packet != null) {
			packet.locate("entrust_bs");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("entrust_bs", entrust_bs);
		}
	}
	
	/**
	 * 设置“期货交易所类型”域的值
	 * 
	 * @param futu_exch_type
	 */
	public void setFutuExchType(String futu_exch_type) {
		if (packet != null) {
			packet.locate("futu_exch_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("futu_exch_type", futu_exch_type);
		}
	}
	
	/**
	 * 设置“合约代码”域的值
	 * 
	 * @param contract_code
	 */
	public void setContractCode(String contract_code) {
		if (packet != null) {
			packet.locate("contract_code");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("contract_code", contract_code);
		}
	}
	
	/**
	 * 设置“投保标志”域的值
	 * 
	 * @param hedge_type
	 */
	public void setHedgeType(String hedge_type) {
		if (packet != null) {
			packet.locate("hedge_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("hedge_type", hedge_type);
		}
	}
	
	/**
	 * 获取“委托编号”域的值
	 * 
	 * @return
	 */
	public String getEntrustNo() {
		// Returns the entrust number from the packet, or an empty string when there is no packet.
		if (packet != null) {
			return packet.getValue("entrust_no");
		}
		return "";
	}
	
}
