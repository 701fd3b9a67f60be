/*
 * Query packet for HkBreadkerCas data. Callers add one ReqHkBreaker per CodeInfo to the request.
 * The reply is parsed as a whole by AnsHkBreakerCAS, and setIndex picks the element that
 * getCurHkBreakerElementData() returns.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.hk.AnsHkBreakerCAS;
import com.wellebex.armo.quote.hk.HkBreadkerCas;
import com.wellebex.armo.quote.hk.ReqHkBreaker;

import java.util.ArrayList;

/**
 * 港股查询接口
 * 返回HkBreadkerCas<br>
 * 请求参数 证券代码信息(CodeInfo)<br>
 */
public class HkBreakerCasPacket extends QuotePacket {
	/**
	 * 接口号
	 */
	public final static int FUNCTION_ID = 2068;

	/**
	 * Null until setIndex gets an index inside the parsed answer.
	 */
	private HkBreadkerCas curHkBreakerElementData;
	private AnsHkBreakerCAS ansHkBreadkerCAS;

	public HkBreakerCasPacket(int functionId) {
		super(109, functionId, functionId);
	}

	public HkBreakerCasPacket() {
		super(109, FUNCTION_ID, FUNCTION_ID);
	}

	public HkBreakerCasPacket(byte[] data,int functionId) {
		super(data);
		this.setFunctionId(functionId);
		unpack(data);
	}
	public HkBreakerCasPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
		this.unpack(data);
	}

	@Override
	public int getDataSize() {
		// 0 before a successful unpack; otherwise the answer's size narrowed to int.
		return ansHkBreadkerCAS == null ? 0 : (int) ansHkBreadkerCAS.getSize();
	}

	@Override
	public void setIndex(int index) {

		// Out-of-range or negative indexes are ignored, and the previous element stays current.
		if (ansHkBreadkerCAS != null && index >= 0 && index < ansHkBreadkerCAS.getSize())

			curHkBreakerElementData = ansHkBreadkerCAS.getHkBreakerElementData(index);
	}

	@Override
	public boolean unpack(byte[] dataBuf) {
		boolean result = true;
		if (dataBuf == null) {
			result = false;
		} else {
			try {
				// mResponseData and the typed field end up pointing to the same object. If the
				// constructor throws, neither is reassigned.
				mResponseData = new AnsHkBreakerCAS(dataBuf);
				ansHkBreadkerCAS = (AnsHkBreakerCAS) mResponseData;
			} catch (Exception e) {
				setErrorInfo("HkBreaker error");
				result = false;
			}
		}
		return result;
	}

	public HkBreadkerCas getCurHkBreakerElementData() {
		return curHkBreakerElementData;
	}

	public HkBreadkerCas getCurHkBreakerElementData(int order) {
		// No range check is made, and this needs a successful unpack first, since the answer field
		// starts null.
		return ansHkBreadkerCAS.getHkBreakerElementData(order);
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
		// Adds one request entry per code, in list order; the list itself must be non-null.
		for (int i =0;i<codeinfos.size();i++) {
			CodeInfo codeinfo= codeinfos.get(i);
			ReqHkBreaker reqHkBreaker = new ReqHkBreaker();
			reqHkBreaker.setCodeInfo(codeinfo);
			mRequestData.addRequestData(reqHkBreaker);
		}
	}
}
