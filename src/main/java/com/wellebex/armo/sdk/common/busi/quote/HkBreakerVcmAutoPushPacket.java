/*
 * Parses a pushed packet of HkBreadkerVcm records into a list and finds records by code.
 * Construction unpacks immediately. The layout is a 4-byte lead-in, a short count, then records
 * laid end to end, each advancing the offset by its own length.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.hk.HkBreadkerVcm;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 港股主推包
 * 返回HkBreadkerVcm<br>
 */
public class HkBreakerVcmAutoPushPacket extends QuoteRtdAutoPacket {
	/**
	 * 接口号
	 */
	public final static int FUNCTION_ID = 203;

	/**
	 * Set by unpack; null only when unpack received null data, in which case getDataSize gives 0.
	 */
	ArrayList<HkBreadkerVcm> mHkBreadkerVcms;
	/**
	 * Holds the record found by the last matching setAnsCodeInfo call.
	 */
	HkBreadkerVcm hkBreadkerVcm;

	public HkBreakerVcmAutoPushPacket(byte[] data,int functionId) {
		super(data);
		this.setFunctionId(functionId);
		unpack(data);
	}
	
	public HkBreakerVcmAutoPushPacket(byte[] data) {
		super(data);
		this.setFunctionId(FUNCTION_ID);
		unpack(data);
	}

	@Override
	public boolean unpack(byte[] data) {
		if (data == null) {
			return false;
		}
	
		mResponseData = new AnswerData(0);
		// Bytes 0–3 are skipped: the count is at 4–5, and the first record starts at 6.
		int index = 4;
		
		
		short mSize = ByteArrayUtil.byteArrayToShort(data,index);
		// A negative count is clamped to zero, so no records are read.
		if (mSize <= 0)
			mSize =0;
		mHkBreadkerVcms = new ArrayList<HkBreadkerVcm>(mSize);
		index += 2;
		for (int i = 0; i < mSize; i++) {
			try{
				HkBreadkerVcm rd = new HkBreadkerVcm(data, index);
				// Overwritten per record, so it ends up holding the last record's code.
				mResponseData.getDataHead().setPrivateKey(rd.getStockCodeInfo());
				index = index + rd.getLength();
				mHkBreadkerVcms.add(rd);
			} catch(Exception e)
			{
				// Parsing stops at the first failing record, and the records before it stay in the
				// list.
				setErrorInfo("主推数据解析失败！");
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public boolean setAnsCodeInfo(CodeInfo codeInfo) {
		boolean result = false;
		ansCodeInfo = codeInfo;
		// ansCodeInfo is stored even when no record matches. The lookups below match only on the
		// code string.
		if (codeInfo != null && mHkBreadkerVcms != null) {
			for (HkBreadkerVcm rtd : mHkBreadkerVcms) {
				if (rtd.getStockCodeInfo().equals(codeInfo)) { // 不能用rtd.getStockCodeInfo()=codeInfo
					hkBreadkerVcm = rtd;
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean getAnsCodeInfo(CodeInfo codeInfo){
		boolean result = false;
		if (codeInfo != null && mHkBreadkerVcms != null) {
			for (HkBreadkerVcm rtd : mHkBreadkerVcms) {
				if (rtd.getStockCodeInfo().getCode().equals(codeInfo.getCode())) {
					result = true;
					return result;
				}
			}
		}
		return result;
	}

	public HkBreadkerVcm getHkBreadkerVcm(CodeInfo codeInfo) {
		if (codeInfo != null && mHkBreadkerVcms != null) {
			
			// Gives the first record with the same code string, or null when none match.
			for (Iterator<HkBreadkerVcm> iterator = mHkBreadkerVcms.iterator(); iterator.hasNext();) {
				HkBreadkerVcm HkBreadkerVcm = iterator.next();
				if (HkBreadkerVcm.getStockCodeInfo().getCode().equals(codeInfo.getCode()))
					return HkBreadkerVcm;
			}
		}

		return null;
	}

	@Override
	public int getDataSize() {
		return mHkBreadkerVcms == null ? 0 : mHkBreadkerVcms.size();
	}

	@Override
	public Object getAnsDataObj() {
		return mHkBreadkerVcms;
	}
}
