/*
 * Holds one VCM circuit-breaker record for a Hong Kong stock and parses it from a 33-byte slice.
 * The slice holds an 8-byte CodeInfo, a 4-byte reference price and a reserved byte. Lower and
 * upper price limits, start and end times and a timestamp follow, each 4 bytes. The prices and the
 * timestamp use the ByteArrayTool unsigned-named reader, the two times use ByteArrayUtil's int
 * reader, and every value is stored in a long field.
 */
package com.wellebex.armo.quote.hk;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 港股熔断框中的通用竞价熔断框信息
 * 
 */
public class HkBreadkerVcm {
	/**
	 * 股票代码
	 */
	private CodeInfo mStockCodeInfo;
	
	/**
	 * 参考价格
	 */
	private long mVcmRefPrice;
	
	/**
	 * 保留字段
	 */
	private byte mReserved;
	
	/**
	 * 通用竞价价格下限
	 */
	private long mVcmLowerPrce;
	
	/**
	 * 通用竞价价格上限
	 */
	private long mVcmUpperPrice;
	
	/**
	 * 开始时间
	 */
	private long mVcmStartTime;
	
	/**
	 * 结束时间
	 */
	private long mVcmEndTime;
	
	/**
	 * 时间戳
	 */
	private long mTimeStamp;
	
	
	public CodeInfo getStockCodeInfo() {
		return mStockCodeInfo;
	}

	public void setStockCodeInfo(CodeInfo mStockCodeInfo) {
		this.mStockCodeInfo = mStockCodeInfo;
	}

	public long getVcmRefPrice() {
		return mVcmRefPrice;
	}

	public void setVcmRefPrice(long mVcmRefPrice) {
		this.mVcmRefPrice = mVcmRefPrice;
	}

	public byte getReserved() {
		return mReserved;
	}

	public void setReserved(byte mReserved) {
		this.mReserved = mReserved;
	}

	public long getVcmLowerPrce() {
		return mVcmLowerPrce;
	}

	public void setVcmLowerPrce(long mVcmLowerPrce) {
		this.mVcmLowerPrce = mVcmLowerPrce;
	}

	public long getVcmUpperPrice() {
		return mVcmUpperPrice;
	}

	public void setVcmUpperPrice(long mVcmUpperPrice) {
		this.mVcmUpperPrice = mVcmUpperPrice;
	}

	public long getVcmStartTime() {
		return mVcmStartTime;
	}

	public void setVcmStartTime(long mVcmStartTime) {
		this.mVcmStartTime = mVcmStartTime;
	}

	public long getVcmEndTime() {
		return mVcmEndTime;
	}

	public void setVcmEndTime(long mVcmEndTime) {
		this.mVcmEndTime = mVcmEndTime;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(long mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	public HkBreadkerVcm() {
	}
	
	public HkBreadkerVcm(byte[] inputData) throws Exception{
		this(inputData, 0);
	}
	
	/**
	 * Throws when fewer than 33 bytes remain from offset; for example, offset 10 needs an array
	 * length of at least 43.
	 */
	public HkBreadkerVcm(byte[] inputData, int offset) throws Exception{
		if(inputData.length < this.getLength() + offset){
			throw new Exception("Can't Constructs HkBreadkerVcm Object");
		}
		
		this.mStockCodeInfo = new CodeInfo(inputData, offset);
		offset += 8;
		
		// Here the reserved byte follows the reference price, whereas in the CAS record it follows
		// the code, so the two layouts are not interchangeable.
		this.mVcmRefPrice = ByteArrayTool.byteArrayToInt_unsigned(inputData, offset);
		offset += 4;
		
		this.mReserved = inputData[offset];
		offset += 1;
		
		this.mVcmLowerPrce = ByteArrayTool.byteArrayToInt_unsigned(inputData, offset);
		offset += 4;
		
		this.mVcmUpperPrice = ByteArrayTool.byteArrayToInt_unsigned(inputData, offset);
		offset += 4;
		
		this.mVcmStartTime = ByteArrayUtil.byteArrayToInt(inputData, offset);
		offset += 4;
		
		this.mVcmEndTime = ByteArrayUtil.byteArrayToInt(inputData, offset);
		offset += 4;
		
		this.mTimeStamp = ByteArrayTool.byteArrayToInt_unsigned(inputData, offset);
		offset += 4;
	}
	
	/**
	 * 8 + 4 + 1 + 4 * 5 = 33, the sum of the constructor's offset steps; AnsHkBreakerVCM advances
	 * by this value for each record.
	 */
	public int getLength(){
		return 8 + 4 + 1 + 4 * 5;
	}
}
