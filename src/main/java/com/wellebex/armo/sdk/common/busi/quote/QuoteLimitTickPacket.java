/*
 * Requests and parses tick-by-tick trades for one security. The default constructor registers a
 * ReqLimitTick as request data and callers set its code and count, while the bytes constructor
 * parses an AnsStockTick into the inherited mStockTickList.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.stocktick.AnsStockTick;
import com.wellebex.armo.quote.stocktick.ReqLimitTick;
import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 分笔成交查询报文。
 */
public class QuoteLimitTickPacket extends QuoteStockTickPacket {
	
	/** 请求分笔成交信息 */
	protected ReqLimitTick mReqLimitTick;
	
	public QuoteLimitTickPacket(){
		super(109, 1539, 1539);
		mReqLimitTick = new ReqLimitTick();
		addReqData(mReqLimitTick);
	}

	/**
	 * 构造函数：报文解包。
	 * @param data 报文数据
	 */
	public QuoteLimitTickPacket(byte[] data){
		super(data);
		setFunctionId(1539);
		unpack(data);
	}

	/**
	 * 报文解包。
	 * @param dataBuf 待解析数据
	 * @return 成功=true，失败=false
	 */
	public boolean unpack(byte[] dataBuf) {
		boolean result = false;
		try {
			// On any exception the method returns false with an error message.
			mResponseData = new AnsStockTick(dataBuf);
			mStockTickList = ((AnsStockTick) mResponseData).getData();
			result = true;
		}catch (Exception e) {
			setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
		}
		return result;
	}

	public void setReqCodeInfo(CodeInfo codeInfo){
		mReqLimitTick.setCodeInfo(codeInfo);
		
		if (mRequestData != null) {
			if (DtkConfig.getInstance().getProtocolType() == (short) 64) {
					// Under protocol type 64, code types that mask to 0x1100, 0x1200 or 0x1300
					// switch function and request type to 5635. E.g. 0x1203 masks to 0x1200.
					int type = codeInfo.getCodeType() & 0xFF00;
					if (type == 0x1100 || type == 0x1200 || type == 0x1300) {
					    setFunctionId(5635);
					    setReqType(5635);
					}
			}
		}
	}
	

	/**
	 * 设置查询明细笔数。
	 * @param count 查询明细笔数
	 */
	public void setReqCount(int count){
		mReqLimitTick.setCount(count);
	}
}
