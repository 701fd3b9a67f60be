/*
 * Query packet for HkBreadkerVcm data. addCodeInfo/addCodeInfos put one ReqHkBreaker per code into
 * the request. The reply is parsed whole by AnsHkBreakerVCM, and setIndex chooses the element
 * returned by getCurMacsAHSortElementData().
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.hk.AnsHkBreakerVCM;
import com.wellebex.armo.quote.hk.HkBreadkerVcm;
import com.wellebex.armo.quote.hk.ReqHkBreaker;

import java.util.ArrayList;

/**
 * 港股查询接口
 * 返回HkBreadkerVcm<br>
 */
public class HkBreakerVcmPacket extends QuotePacket {
	/**
	 * 接口号
	 */
	public final static int FUNCTION_ID = 2066;

	/**
	 * Stays null until setIndex gets an in-range index.
	 */
	private HkBreadkerVcm curHkBreakerElementData;
	private AnsHkBreakerVCM ansHkBreadkerVCM;

	public HkBreakerVcmPacket(int functionId) {
		super(109, functionId, functionId);
	}

	public HkBreakerVcmPacket() {
		super(109, FUNCTION_ID, FUNCTION_ID);
	}

	public HkBreakerVcmPacket(byte[] data,int functionId) {
		super(data);
		this.setFunctionId(functionId);
		unpack(data);
	}
	public HkBreakerVcmPacket(byte[] data) {
		super(data);
		this.setFunctionId(FUNCTION_ID);
		unpack(data);
	}

	@Override
	public int getDataSize() {
		// Reports 0 until unpack succeeds; otherwise the answer's size cast to int.
		return ansHkBreadkerVCM == null ? 0 : (int) ansHkBreadkerVCM.getSize();
	}

	@Override
	public void setIndex(int index) {

		// An index that is negative or past the end leaves the current element unchanged.
		if (ansHkBreadkerVCM != null && index >= 0 && index < ansHkBreadkerVCM.getSize())
			curHkBreakerElementData = ansHkBreadkerVCM.getHkBreakerElementData(index);
	}

	@Override
	public boolean unpack(byte[] dataBuf) {
		boolean result = true;
		if (dataBuf == null) {
			result = false;
		} else {
			try {
				// Both response fields refer to one object. A constructor exception leaves them as
				// they were and returns false.
				mResponseData = new AnsHkBreakerVCM(dataBuf);
				ansHkBreadkerVCM = (AnsHkBreakerVCM) mResponseData;
			} catch (Exception e) {
				setErrorInfo("HkBreaker error");
				result = false;
			}
		}
		return result;
	}

	public HkBreadkerVcm getCurMacsAHSortElementData() {
		return curHkBreakerElementData;
	}

	public HkBreadkerVcm getCurMacsAHSortElementData(int order) {
		// Reads straight from the parsed answer with no range check, so unpack must have succeeded
		// first.
		return ansHkBreadkerVCM.getHkBreakerElementData(order);
	}


	/**
	 *  增加请求条目
	 * @param codeinfo
	 */
	public void addCodeInfo(CodeInfo codeinfo) {
		ReqHkBreaker reqHkBreaker = new ReqHkBreaker();
		reqHkBreaker.setCodeInfo(codeinfo);
		mRequestData.addRequestData(reqHkBreaker);
	}

	/**
	 *  增加批量请求条目
	 * @param codeinfos
	 */
	public void addCodeInfos(ArrayList<CodeInfo> codeinfos) {
		// Codes are added in list order, one request entry each; a null list is not accepted.
		for (int i =0;i<codeinfos.size();i++) {
			CodeInfo codeinfo= codeinfos.get(i);
			ReqHkBreaker reqHkBreaker = new ReqHkBreaker();
			reqHkBreaker.setCodeInfo(codeinfo);
			mRequestData.addRequestData(reqHkBreaker);
		}
	}
}
