/*
 * Builds a request for volume-eye market data and decodes its answer. The no-arg constructor
 * creates a ReqVolumeEye and registers it with addReqData, so the setters fill that request before
 * sending. The byte-array constructor skips the request and calls unpack, which wraps the bytes in
 * an AnsVolumeEye. After decoding, callers choose a row with setIndex and read it with
 * getCurInvertDayData.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.AnsVolumeEye;
import com.wellebex.armo.sdk.common.busi.quote.fields.InvestDayData;
import com.wellebex.armo.sdk.common.busi.quote.fields.ReqVolumeEye;

/**
 * 量眼看盘数据 Packet类
 */
public class QuoteVolumeEyePacket extends QuotePacket {

	private ReqVolumeEye reqVolumeEye; //请求数据
	private AnsVolumeEye ansVolumeEye; //返回数据

	private InvestDayData curInvestDayElement;
	
	/**
	 * 空包
	 */
	public QuoteVolumeEyePacket() {
		// Passes 109 and function id 5010 twice to QuotePacket; the byte-array constructor sets
		// the same 5010 by hand.
		super(109, 5010, 5010);
		reqVolumeEye = new ReqVolumeEye();
		addReqData(reqVolumeEye);
	}
	
	/**
	 * 构造解包
	 * @param byteBuff 解包数据
	 */
	public QuoteVolumeEyePacket(byte[] byteBuff) {
		super(byteBuff);	
		setFunctionId(5010);
		// Decoding happens here, so a packet built from bytes has reqVolumeEye null and every
		// setter below does nothing.
		unpack(byteBuff);
	}
    
	/**
	 * 设置请求代码 
	 * @param codeInfo 代码
	 */
	public void setCodeInfo(CodeInfo codeInfo)  {
		if (reqVolumeEye != null && codeInfo != null) {
			reqVolumeEye.setCodeInfo(codeInfo);
			setReqInfo(codeInfo);
		}
	}
	
	public void setPeriod(short period) {
		if (reqVolumeEye != null) {
			reqVolumeEye.setPeriod(period);
		}
	}

	public void setBegin(short begin) {
		if (reqVolumeEye != null) {
			reqVolumeEye.setBegin(begin);
		}
	}

	public void setCount(short count) {
		if (reqVolumeEye != null) {
			reqVolumeEye.setCount(count);
		}
	}

	public void setMonth(short month) {
		if (reqVolumeEye != null) {
			reqVolumeEye.setMonth(month);
		}
	}

	
	/**
	 * 得到返回数据项目总数
	 * @return  返回数据项目总数
	 */
	@Override
	public int getDataSize() {
		return ansVolumeEye == null ? 0 : ansVolumeEye.getSize();
	}

	/**
	 * 设置当前请求数据项索引
	 * @param index 数据项索引
	 */
	@Override
	public void setIndex(int index) {
		if (ansVolumeEye != null){
			// An out-of-range index leaves the previous row selected rather than clearing it; with
			// 3 rows, setIndex(5) keeps whatever setIndex(2) chose.
			if (index >= 0 && index < ansVolumeEye.getSize())
				curInvestDayElement = ansVolumeEye.getInvestDayElement(index); 
		}
	}
	
	public InvestDayData getCurInvertDayData() {
		return curInvestDayElement;
	}

	public AnsVolumeEye getAnsVolumeEyeData() {
		return ansVolumeEye;
	}
    
	/**
	 * 解包
	 * @param byteBuff 解包数据
	 * @return 解包是否成功
	 */
	@Override
	public boolean unpack(byte[] byteBuff) {
		
		boolean bRet = false;
		try
		{
			// mResponseData is the inherited response field; ansVolumeEye points at the same
			// object so getDataSize and setIndex can use AnsVolumeEye methods.
			mResponseData = new AnsVolumeEye(byteBuff);
			ansVolumeEye = (AnsVolumeEye)mResponseData;
			initPriceUnit();
			bRet = true;
		}
		catch (Exception ex)
		{
			setErrorInfo("量眼看盘数据报文解包失败！");
			ex.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
}
