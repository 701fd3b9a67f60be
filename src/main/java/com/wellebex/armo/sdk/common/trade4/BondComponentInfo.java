/*
 * Request 28516 takes only the exchange type and exposes seven result fields describing a bond
 * component: term, buy unit, code, name, maturity and early-termination yearly rates, and minimum
 * amount. All results are returned as raw strings from the packet, with no numeric conversion.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class BondComponentInfo extends TradeRequest{ 
	public BondComponentInfo() {
		super(28516);
	}

	public BondComponentInfo( byte[] buff ) {
		super(buff);
		setFunctionId(28516);
	}
	
	/**设置 交易市场*/
	@Override
	public void setExchangeType(String sExchangeType){
		if(packet!=null) {
			packet.addField("exchange_type");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("exchange_type",sExchangeType);
		}
	}

	/**获取 债券期限*/
	public String getBondTerm(){
		return packet!=null ? packet.getString("bond_term") : "";
	}

	/**获取 购买单位*/
	public String getBuyUnit(){
		return packet!=null ? packet.getString("buy_unit") : "";
	}

	/**获取 成分代码*/
	public String getComponentCode(){
		return packet!=null ? packet.getString("component_code") : "";
	}

	/**获取 成分名称*/
	public String getComponentName(){
		return packet!=null ? packet.getString("component_name") : "";
	}

	/**获取 到期年利率*/
	public String getExpireYearRate(){
		// Rates come back as the packet's string text; callers parse them if they need numbers,
		// and get an empty string when no packet exists.
		return packet!=null ? packet.getString("expire_year_rate") : "";
	}

	/**获取 最低金额*/
	public String getLowBalance(){
		return packet!=null ? packet.getString("low_balance") : "";
	}

	/**获取 提前终止年利率*/
	public String getPreendYearRate(){
		return packet!=null ? packet.getString("preend_year_rate") : "";
	}
}
