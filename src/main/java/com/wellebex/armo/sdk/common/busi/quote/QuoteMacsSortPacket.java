/*
 * Base sort and list query. The constructors register one ReqMacsSort as request data under a
 * function id, which the setters then fill: 5009 by default, 9105 under protocol type 64, or an id
 * passed in by subclasses. unpack parses an AnsMacsSort using the current function id, so both
 * byte constructors set the id first. Reading is cursor based: setIndex picks an element, then
 * getCodeInfo and the field getter and setter work on that element, mapping a tag to a column
 * through the reply.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.AnsMacsSort;
import com.wellebex.armo.sdk.common.busi.quote.fields.MacsSortData;
import com.wellebex.armo.sdk.common.busi.quote.fields.ReqMacsSort;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;

/**
 * 排序查询报文。
 *
 */
public class QuoteMacsSortPacket extends QuotePacket {
	private AnsMacsSort ansMacsSortData;
	private MacsSortData curMacsSortElementData;
	private ReqMacsSort reqMacsSortData;
	
	/**
	 * 默认构造函数。
	 */
	public QuoteMacsSortPacket() {
		super(109, 5009, 5009);
		
		if(DtkConfig.getInstance().getProtocolType() == (short)64) {
			setFunctionId(9105);
			setReqType( 9105);	
		}
		
		reqMacsSortData = new ReqMacsSort();
		
		addReqData( reqMacsSortData );
	}

	public QuoteMacsSortPacket(int functionId){
		// No protocol-type switch is made here, so subclasses that need one apply it after this
		// call.
		super(109, functionId, functionId);
		
		reqMacsSortData = new ReqMacsSort();
		
		addReqData( reqMacsSortData );
	}
	
	/**
	 * 构造函数：报文解包。
	 * @param data 报文数据
	 */
	public QuoteMacsSortPacket(byte[] data) {
		// Packets built from bytes register no request object, so reqMacsSortData stays null and
		// the setters do nothing.
		super(data);
		setFunctionId(5009);

		unpack(data);
	}

    /**
     * 构造函数：报文解包。
     * @param data 报文数据
     * @param functionId 功能号
     */
    public QuoteMacsSortPacket(byte[] data, int functionId) {
        super(data);
        setFunctionId(functionId);

        unpack(data);
    }

    /**
	 * 设置类型。
	 * @param marketType 类型
	 */
	public void setMarketType(int marketType) {
		if(reqMacsSortData != null) {
			reqMacsSortData.setMarketType (marketType);
		}
	}
	
	/**
	 * 设置排序查询--开始记录索引。
	 * @param begin 排序查询开始记录索引
	 */
	public void setBegin(short begin) {
		if(reqMacsSortData != null) {
			reqMacsSortData.setBegin(begin);
		}
	}
	
	/**
	 * 设置排序查询--记录个数。
	 * @param count 排序查询请求记录个数
	 */
	public void setCount(short count) {
		if(reqMacsSortData != null) {
			reqMacsSortData.setCount(count);
		}
	}
	
	/**
	 * 设置排序查询--排序顺序。
	 * @param order 排序查询排序顺序
	 */
	public void setOrder(byte order) {
		if(reqMacsSortData != null) {
			reqMacsSortData.setOrder(order);
		}
	}
	
	/**
	 * 设置排序字段列表。
	 * @param sequenceType 排序字段列表
	 */
	public void setSequenceId(int sequenceType) {
		if(reqMacsSortData != null) {
			reqMacsSortData.setColId(sequenceType);
		}
	}
	
	/**
	 * 设置股票列表。
	 * @param stockList 股票列表
	 */
	public void setStockList(ArrayList<CodeInfo> stockList) {
		// A null list is ignored.
		if( (reqMacsSortData !=null) && (stockList != null) ) {
			reqMacsSortData.setCodeInfoList( stockList );
		}
	}
	
	/**
     * 增加证券请求。
     * @param codeInfo 证券标识实体
     */
    public void addRequestStock(CodeInfo codeInfo) {
        if ((reqMacsSortData != null) && (codeInfo != null)) {
    		reqMacsSortData.addRequestStock(codeInfo);
    		// Besides adding the stock to the request, it also passes it to setReqInfo.
    		setReqInfo(codeInfo);
        }
    }

	/**
	 * 设置字段列表。
	 * @param fieldList 字段列表
	 */
	public void setFieldTagList(byte[] fieldList) {
		if( (reqMacsSortData !=null) && (fieldList != null) ) {
			reqMacsSortData.setFieldList( fieldList );
		}
	}

	/**
	 * 获得元素个数。
	 * @return 元素个数
	 */
	public int getDataSize() {
		return ansMacsSortData == null ? 0 : (int)( ansMacsSortData.getSize() );
	}
	
	/**
	 * 设置当前应答元素列表下标。
	 * @param index 下标
	 */
	public void setIndex(int index) {
		// An out-of-range index keeps the previous element; until a valid setIndex call, the
		// element getters return null.
		if (ansMacsSortData != null && index >= 0 && index < ansMacsSortData.getSize()){
			curMacsSortElementData = ansMacsSortData.getMacsSortElementData(index);
		}
	}

	/**
	 * 获得当前应答元素证券信息。
	 * @return 证券信息实体
	 */
	public CodeInfo getCodeInfo() {
		return curMacsSortElementData == null ? null : curMacsSortElementData.getCodeInfo();
	}
	
	/**
	 * 获得指定字段值（字符型）。
	 * @param tag 字段标识
	 * @return 字段值
	 */
	public String getSortFieldDataToStr(byte tag) {
		Object data = getSortFieldData(tag);
		return data == null ? null : data.toString();
	}
	
	/**
	 * 获得指定字段值。
	 * @param tag 字段标识
	 * @return 字段值
	 */
	public Object getSortFieldData(byte tag) {
		Object value = null;
		if (ansMacsSortData != null && curMacsSortElementData != null){
			// A negative position means the tag is not in the reply, and the value stays null.
			int pos = ansMacsSortData.getPosForFieldTag( tag );
			if (pos >= 0){
				value = curMacsSortElementData.getFieldData( pos );
			}
		}
		return value;
	}	

	/**
	 * 设置指定字段值。
	 * @param tag 字段标识
	 * @param data 字段值
	 */
	public void setSortFieldData(byte tag, Object data) {
		if (ansMacsSortData != null && curMacsSortElementData != null){	
			// Only the cached element is changed, and an unknown tag is ignored.
			int pos = ansMacsSortData.getPosForFieldTag( tag );
			if (pos >= 0){
				curMacsSortElementData.setFieldData( pos, data );
			}
		}
	}

	/**
	 * 解包。
	 * @param dataBuf 待解包数据区
	 * @return 成功=true,失败=false
	 */
	public boolean unpack(byte[] dataBuf) {
		boolean result = false;
		if (dataBuf == null) {
			result = false;
		}else{
			try {
				// Parses using getFunctionId, so the id must already match the reply.
				mResponseData = new AnsMacsSort(dataBuf, getFunctionId());
				ansMacsSortData = (AnsMacsSort)mResponseData;
				initPriceUnit();
				result = true;
			}catch (Exception e) {
				setErrorInfo("DDX查询数据报文解包失败！");
				e.printStackTrace();
			}
		}
		return result;
	}
}
