/*
 * Builds a paged sort query under function 5021 and parses its reply. Each setter copies its value
 * into the one ReqMacsSortByMarker registered as request data, provided that object exists. unpack
 * then parses an AnsMacsSort whose element count getDataSize reports, and setIndex picks the
 * current element from it.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.fields.AnsMacsSort;
import com.wellebex.armo.sdk.common.busi.quote.fields.MacsSortData;
import com.wellebex.armo.sdk.common.busi.quote.fields.ReqMacsSortByMarker;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.List;

/**
 * DDX查询数据包。
 * 分页排序查询报文。
 *
 */
public class QuoteMacsSortByMarkerPacket extends QuotePacket {
	
	private AnsMacsSort ansMacsSortData;
	private MacsSortData curMacsSortElementData;
	
	private ReqMacsSortByMarker reqMacsSortByMarker;
	
	/**
	 * 默认构造函数。
	 */
	public QuoteMacsSortByMarkerPacket() {
		super(109, 5021, 5021);
		
		reqMacsSortByMarker = new ReqMacsSortByMarker();
		addReqData(reqMacsSortByMarker);
	}
	
	/**
	 * 按照市场查询
	 * @param markets 根据市场查询对应的数据接口。
	 */
	public void setMarkets(List<Short> markets){
		if(reqMacsSortByMarker != null){
			reqMacsSortByMarker.setMarkets(markets);
		}
	}
	
	public void setBegin(short begin){
		if(reqMacsSortByMarker != null){
			reqMacsSortByMarker.setBegin(begin);
		}
	}
	
	public void setCount(short count){
		if(reqMacsSortByMarker != null){
			reqMacsSortByMarker.setCount(count);
		}
	}
	
	public void setOrder(byte order){
		if(reqMacsSortByMarker != null){
			reqMacsSortByMarker.setOrder(order);
		}
	}
	
	public void setSequenceId(int sequenceType){
		if(reqMacsSortByMarker != null){
			reqMacsSortByMarker.setColId(sequenceType);
		}
	}
	
	public void setFieldTagList(byte[] fieldList){
		// A null field list is ignored and leaves the earlier fields in place.
		if(reqMacsSortByMarker != null && fieldList != null){
			reqMacsSortByMarker.setArrFields(fieldList);
		}
	}
	
	public void setAlignment(byte alignment){
		if(reqMacsSortByMarker != null){
			reqMacsSortByMarker.setAlignment(alignment);
		}
	}
	
	public void setMarker(long marker){
		if(reqMacsSortByMarker != null){
			reqMacsSortByMarker.setMarker(marker);
		}
	}
	
	/**
	 * 把Unpack的所有元素返回。
	 * @return 元素个数
	 */
	public int getDataSize(){
		return ansMacsSortData == null ? 0 : (int)ansMacsSortData.getSize();
	}
	
	/**
	 * 设置元素
	 * @param index
	 */
	public void setIndex(int index){
		// An out-of-range index keeps the previously chosen element.
		if (ansMacsSortData != null && index >= 0 && index < ansMacsSortData.getSize()){
			curMacsSortElementData = ansMacsSortData.getMacsSortElementData(index);
		}
	}
	
	/**
	 * 解包。
	 * @param dataBuf 待解包数据区
	 * @return 成功=true,失败=false
	 */
	public boolean unpack(byte[] dataBuf) {
		boolean result = false;
		// A null buffer returns false without setting error info.
		if (dataBuf == null) {
			result = false;
		}else{
			// Parses as protocol type 64 whatever the configured type is. The setting is saved
			// first and restored in finally, so the shared DtkConfig value is put back even when
			// parsing throws.
			short protocolType = DtkConfig.getInstance().getProtocolType();
			try {
				DtkConfig.getInstance().setProtocolType((short)64);
				mResponseData = new AnsMacsSort(dataBuf, 5021);
				ansMacsSortData = (AnsMacsSort)mResponseData;
				initPriceUnit();
				
				result = true;
			}catch (Exception e) {
				setErrorInfo("DDX查询数据报文解包失败！");
				e.printStackTrace();
			} finally {
				DtkConfig.getInstance().setProtocolType(protocolType);
			}
		}
		return result;
	}
}
