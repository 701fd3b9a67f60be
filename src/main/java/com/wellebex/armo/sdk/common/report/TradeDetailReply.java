/*
 * Trade detail reply: the no-arg form builds a ComboRecord filter addressed by setCode, and the
 * byte form decodes an EntryListRequest into the inherited items list.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.entry.ComboRecord;
import com.wellebex.armo.entry.EntryListRequest;
import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * <p/>
 * 成交明细报文类
 * 
 */
public class TradeDetailReply extends TradeDetailReport {
	protected ComboRecord tradeDetailData;

	/**
	 * 构造函数。具体参加TradeDetailReport(int,int,int)构造函数
	 */
	public TradeDetailReply() {
		super(0x6d, 0x060c, 0x060c);
		// 协议类型为64时改用功能号0x160c
		if(DtkConfig.getInstance().getProtocolType() == 64){
			setFunctionId(0x160c);
			setPacketType(0x160c);
		}
		tradeDetailData = new ComboRecord();
		addFilter(tradeDetailData);

	}

	/**
	 * 构造函数。具体参加TradeDetailReport(byte[])构造函数
	 */
	public TradeDetailReply(byte[] dt) {
		super(dt);
		// The byte form always uses 0x060c, even when the protocol type is 64.
		setFunctionId(0x060c);
		parse(dt);
	}


	@Override
	public void setCode(SecurityCode sc) {
		// Valid only on the no-arg form; the byte form leaves tradeDetailData null.
		tradeDetailData.setEntry(sc);
	}


	@Override
	public boolean parse(byte[] b) {
		boolean flag = false;
		try {
			packet = new EntryListRequest(b);
			items = ((EntryListRequest) packet).getEntries();
			flag = true;
		} catch (Exception exception) {
			setErrorInfo("成交明细报文解包失败！");
			exception.printStackTrace();
		}
		return flag;
	}


}
