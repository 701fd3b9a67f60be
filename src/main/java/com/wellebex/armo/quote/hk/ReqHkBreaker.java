/*
 * Builds the 8-byte Hong Kong breaker query request, which carries only the security's CodeInfo.
 */
package com.wellebex.armo.quote.hk;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

/**
 * 港股熔断查询请求包
 */
public class ReqHkBreaker implements IQuoteRequest {

	/**
	 * 证券代码
	 */
	private CodeInfo codeInfo;

	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public void check() {
		if(this.codeInfo == null){
			throw new NullPointerException("CodeInfo not initialized");
		}
	}

	@Override
	public int getLength() {
		return 8;
	}

	@Override
	public byte[] toByteArray() {
		// Throws NullPointerException when no CodeInfo was set; otherwise the first 8 bytes of its
		// encoding form the whole request, and arraycopy throws if that encoding is shorter.
		check();
		
		byte[] retVal = new byte[8];
		int offset = 0;
		
		byte[] data = codeInfo.toByteArray();
		System.arraycopy(data, 0, retVal, offset, 8);
		
		
		return retVal;
	}

	
	
}
