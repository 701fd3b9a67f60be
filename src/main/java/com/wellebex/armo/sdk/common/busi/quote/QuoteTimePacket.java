/*
 * Wraps function 2306. A client builds a request by attaching a CodeInfo, and a received buffer is
 * decoded into AnsTimeData. getDate reports that answer's date, or 0 when decoding failed.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.AnsTimeData;
import com.wellebex.armo.quote.CodeInfo;

public class QuoteTimePacket extends QuotePacket {
	public final static int FUNCTION_ID = 2306;

	private AnsTimeData answerData;
	
	public QuoteTimePacket() {
		super(109, FUNCTION_ID, FUNCTION_ID);
	}

	public QuoteTimePacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
		
		unpack(data);
	}
	
	public boolean unpack(byte[] dataBuf) {
		boolean ret = false;
		
		try {
			answerData = new AnsTimeData(dataBuf);
			
			ret =true;
		}
		catch(Exception e) {
			setErrorInfo("普通股票历史分时报文解包失败！");
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public int getDate() {
		return (answerData == null ? 0: answerData.getDate());
	}
	
	public void setReqCodeInfo(CodeInfo codeInfo) {
		// A null code adds nothing to the request.
		if (codeInfo != null) {
			addReqData(codeInfo);
			setReqInfo(codeInfo);
		}
	}
}
