/*
 * Parses a pushed packet of HkBreadkerCas records into a list, and lets callers pick a record by
 * code. Both constructors unpack at once. The body is a 4-byte lead-in, a short record count, and
 * records laid end to end, each advancing the offset by its own length.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.hk.HkBreadkerCas;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 港股主推包
 * 返回HkBreadkerCas<br>
 */
public class HkBreakerCasAutoPushPacket extends QuoteRtdAutoPacket {
	/**
	 * 接口号
	 */
	public final static int FUNCTION_ID = 204;

	/**
	 * Filled by unpack and stays null only if unpack got null data; getDataSize then reports 0.
	 */
	ArrayList<HkBreadkerCas> mHkBreadkerCas;
	/**
	 * The record matched by the last successful setAnsCodeInfo call.
	 */
	HkBreadkerCas hkBreadkerCas;

	public HkBreakerCasAutoPushPacket(byte[] data,int functionId) {
		super(data);
		this.setFunctionId(functionId);
		unpack(data);
	}
	
	public HkBreakerCasAutoPushPacket(byte[] data) {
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
		// The first 4 bytes are skipped: the count is read from bytes 4–5, and records start at
		// byte 6.
		int index = 4;
		
		
		short mSize = ByteArrayUtil.byteArrayToShort(data,index);
		// A negative count is treated as zero, which leaves an empty list.
		if (mSize <= 0)
			mSize =0;
		mHkBreadkerCas = new ArrayList<HkBreadkerCas>(mSize);
		index += 2;
		for (int i = 0; i < mSize; i++) {
			try{
				HkBreadkerCas rd = new HkBreadkerCas(data, index);
				// Each record overwrites the private key, so after the loop it holds the code of
				// the last record parsed.
				mResponseData.getDataHead().setPrivateKey(rd.getStockCodeInfo());
				index = index + rd.getLength();
				mHkBreadkerCas.add(rd);
			} catch(Exception e)
			{
				// One bad record aborts the parse; the list keeps the records read before it.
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
		if (codeInfo != null && mHkBreadkerCas != null) {
			for (HkBreadkerCas rtd : mHkBreadkerCas) {
				// Matching here uses full CodeInfo equality, while getAnsCodeInfo and
				// getHkBreadkerCas compare only the code string. ansCodeInfo is stored even when
				// nothing matches.
				if (rtd.getStockCodeInfo().equals(codeInfo)) {
					hkBreadkerCas = rtd;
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
		if (codeInfo != null && mHkBreadkerCas != null) {
			for (HkBreadkerCas rtd : mHkBreadkerCas) {
				if (rtd.getStockCodeInfo().getCode().equals(codeInfo.getCode())) {
					result = true;
					return result;
				}
			}
		}
		return result;
	}

	public HkBreadkerCas getHkBreadkerCas(CodeInfo codeInfo) {
		if (codeInfo != null && mHkBreadkerCas != null) {
			
			// Returns the first record whose code string matches, or null.
			for (Iterator<HkBreadkerCas> iterator = mHkBreadkerCas.iterator(); iterator.hasNext();) {
				HkBreadkerCas HkBreadkerCas = iterator.next();
				if (HkBreadkerCas.getStockCodeInfo().getCode().equals(codeInfo.getCode()))
					return HkBreadkerCas;
			}
		}

		return null;
	}

	@Override
	public int getDataSize() {
		return mHkBreadkerCas == null ? 0 : mHkBreadkerCas.size();
	}

	@Override
	public Object getAnsDataObj() {
		return mHkBreadkerCas;
	}

}
