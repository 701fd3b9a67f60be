/*
 * Wraps packets with function id 5014. The no-argument constructor builds an outgoing request, and
 * setReqCodeInfo adds codes to it. The byte-array constructor parses a reply through unpack, which
 * keeps the resulting AnsSimpleFileHK for getAnsXRData lookups.
 */
package com.wellebex.armo.sdk.common.busi.quote.hk;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;

public class QuoteSimpleXRHK extends QuotePacket
{
	private AnsSimpleFileHK ansSimpleXRData;
	
	public QuoteSimpleXRHK()
	{
		super(109,5014 ,5014);
	}
	
	public QuoteSimpleXRHK(byte[] data)
	{ 
		super(data);
		setFunctionId(5014);
		unpack(data);
	}
	
	/**
	 * 把二进制解包成数据对象
	 * 
	 * @param dataBuf
	 *            二进制数据报文
	 * @return 是否解包成功
	 */
	@Override
	public boolean unpack(byte[] dataBuf)
	{
		// Stays false when parsing throws. The error text is then recorded and ansSimpleXRData
		// keeps its earlier value, null on first use.
		boolean result = false;

		try
		{
			mResponseData = new AnsSimpleFileHK(dataBuf);
			ansSimpleXRData = (AnsSimpleFileHK)mResponseData; 
			// Runs only after mResponseData holds the newly parsed reply.
			initPriceUnit();
			result = true;
		} catch (Exception e)
		{
			setErrorInfo("简化除权数据报文解包失败！");
			e.printStackTrace();
		}

		return result;
	}
	
	
	public void setReqCodeInfo(CodeInfo code)
	{ 
		// A null code is ignored, so neither addReqData nor setReqInfo is called.
		if (code == null)
			return;
		addReqData(code);
		setReqInfo(code); 
	}
	
	public AnsXRHK getAnsXRData(CodeInfo code)
	{ 
		if (ansSimpleXRData == null)
			return null;
		
		return ansSimpleXRData.getAnsXRData(code);
	}
}
