/*
 * Requests a general ranking under function 5003 and walks the ranked entries. Parsing fills a
 * list of GeneralSortData. Because entries can belong to different securities, setIndex selects
 * one entry and reloads the decimal format and price unit from that entry's code info.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.generalsort.AnsGeneralSort;
import com.wellebex.armo.quote.generalsort.GeneralSortData;
import com.wellebex.armo.quote.generalsort.ReqGeneralSort;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 综合排名数据 CQuoteGeneralSortPack
 */

public class QuoteGeneralSortPacket extends QuotePacket {

	private ReqGeneralSort mReqGeneralSort;
	/** 当前排名数据的代码信息 */
	private CodeInfo codeInfo;
	/** 综合排名协议对象 */
	private List<GeneralSortData> mGeneralSortDataList;
	/** 综合排名数据对象 */
	private GeneralSortData mGeneralSortData;
	/** 浮点数的格式化 */
	private DecimalFormat df = QuoteSimpleInitPacket.DECIMALFORMAT_2;

	/******************************
	 *                             以下为初始化方法
	 ******************************/

	/**
	 * 构造函数
	 */
	public QuoteGeneralSortPacket() {
		super(109, 5003, 5003);
		mReqGeneralSort = new ReqGeneralSort();
		addReqData(mReqGeneralSort);
	}

	public QuoteGeneralSortPacket(byte[] dataBuf) {
		super(dataBuf);
		unpack(dataBuf);
	}

	public boolean unpack(byte[] dataBuf) {
		try {
			mResponseData = new AnsGeneralSort(dataBuf);
			mGeneralSortDataList = ((AnsGeneralSort) mResponseData).getSortDatas();
			// Sets a default price unit after parsing; setIndex may replace it for each entry.
			initPriceUnit();
			return true;
		} catch (Exception e) {
			setErrorInfo("综合排名报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 获取返回的综合排名数据集合大小
	 *
	 * @return
	 */
	public int getDataSize() {
		// The list exists only after a successful unpack; on a request instance it is still null.
		return mGeneralSortDataList.size();
	}

	/**
	 * 设置当前取第index个数据
	 *
	 * @param index
	 */
	public void setIndex(int index) {
		mGeneralSortData = mGeneralSortDataList
				.get(index);
		codeInfo = mGeneralSortData.getCodeInfo();
		// Without code info, the previous format and price unit stay in effect.
		if(codeInfo!=null)
		    df = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);
		// priceUnit changes only when the shared QuoteSimpleInitPacket instance exists and knows
		// this code type; otherwise the value from the previous entry or from initPriceUnit is
		// kept.
		if(codeInfo != null && QuoteSimpleInitPacket.getInstance()!= null && QuoteSimpleInitPacket.getInstance().getSecuType(codeInfo.getCodeType()) != null)
			priceUnit  = QuoteSimpleInitPacket.getInstance().getSecuType(codeInfo.getCodeType()).priceUnit;	
	}

	public Object getAnsDataObj(){
		// Exposes the parsed entry list itself rather than the AnsGeneralSort wrapper.
		return mGeneralSortDataList;
	}
}
