/*
 * Holds one call-auction circuit-breaker record for a Hong Kong stock and parses it from a 46-byte
 * binary slice. The parsing constructor checks that enough bytes remain, then reads the fields in
 * a fixed order while advancing a running offset. getLength returns the same 46 bytes, and
 * AnsHkBreakerCAS uses it to step to the next record. Setters let any field be changed after
 * parsing.
 */
package com.wellebex.armo.quote.hk;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 港股熔断框中的集合竞价熔断框信息
 * 
 */
public class HkBreadkerCas {
	/**
	 * 股票代码
	 */
	private CodeInfo mStockCodeInfo;
	
	/**
	 * 保留字段
	 */
	private byte mReserved;
	/**
	 * 虚拟开盘参考价
	 */
	private int mIep;
	/**
	 * 虚拟开盘匹配量
	 */
	private long mIev;
	/**
	 * 参考价格
	 */
	private int mCasRefPrice;
	/**
	 * 集合竞价价格下限
	 */
	private int mCasLowerPrce;
	/**
	 * 集合竞价价格上限
	 */
	private int mCasUpperPrice;
	/**
	 * 委托数量
	 */
	private long mOrderQuantity;
	/**
	 * 时间戳
	 */
	private long mTimeStamp;
	
	/**
	 * 方向
	 */
	private byte mOrderDirection;
	
	public CodeInfo getStockCodeInfo() {
		return mStockCodeInfo;
	}

	public void setStockCodeInfo(CodeInfo mStockCodeInfo) {
		this.mStockCodeInfo = mStockCodeInfo;
	}

	public byte getReserved() {
		return mReserved;
	}

	public void setReserved(byte mReserved) {
		this.mReserved = mReserved;
	}

	public int getIep() {
		return mIep;
	}

	public void setIep(int mIep) {
		this.mIep = mIep;
	}

	public long getIev() {
		return mIev;
	}

	public void setIev(long mIev) {
		this.mIev = mIev;
	}

	public int getCasRefPrice() {
		return mCasRefPrice;
	}

	public void setCasRefPrice(int mCasRefPrice) {
		this.mCasRefPrice = mCasRefPrice;
	}

	public int getmCasLowerPrce() {
		return mCasLowerPrce;
	}

	public void setmCasLowerPrce(int mCasLowerPrce) {
		this.mCasLowerPrce = mCasLowerPrce;
	}

	public int getmCasUpperPrice() {
		return mCasUpperPrice;
	}

	public void setmCasUpperPrice(int mCasUpperPrice) {
		this.mCasUpperPrice = mCasUpperPrice;
	}

	public long getmOrderQuantity() {
		return mOrderQuantity;
	}

	public void setmOrderQuantity(long mOrderQuantity) {
		this.mOrderQuantity = mOrderQuantity;
	}

	public long getmTimeStamp() {
		return mTimeStamp;
	}

	public void setmTimeStamp(long mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	public byte getmOrderDirection() {
		return mOrderDirection;
	}

	public void setmOrderDirection(byte mOrderDirection) {
		this.mOrderDirection = mOrderDirection;
	}

	public HkBreadkerCas() {
	}
	
	public HkBreadkerCas(byte[] inputData) throws Exception{
		this(inputData, 0);
	}
	
	/**
	 * Throws when fewer than 46 bytes remain past offset: a 50-byte array allows offsets up to 4,
	 * while offset 5 fails the check.
	 */
	public HkBreadkerCas(byte[] inputData, int offset) throws Exception{
		if(inputData.length < this.getLength() + offset){
			throw new Exception("Can't Constructs HkBreadkerCas Object");
		}
		
		this.mStockCodeInfo = new CodeInfo(inputData, offset);
		offset += 8;
		
		this.mReserved = inputData[offset];
		offset += 1;
		
		this.mIep = ByteArrayUtil.byteArrayToInt(inputData, offset);
		offset += 4;
		
		// The volume slot is 8 bytes wide, but only an int is read from its start and then widened
		// to long.
		this.mIev = ByteArrayUtil.byteArrayToInt(inputData, offset);
		offset += 8;
		
		this.mCasRefPrice = ByteArrayUtil.byteArrayToInt(inputData, offset);
		offset += 4;
		
		this.mCasLowerPrce = ByteArrayUtil.byteArrayToInt(inputData, offset);
		offset += 4;
		
		this.mCasUpperPrice = ByteArrayUtil.byteArrayToInt(inputData, offset);
		offset += 4;
		
		// The offset then skips this 4-byte value plus 4 more bytes, so the quantity slot is also
		// 8 bytes wide.
		this.mOrderQuantity = ByteArrayUtil.byteArrayToUnsignedInt(inputData, offset);
		offset += 4 + 4;

		this.mTimeStamp = ByteArrayUtil.byteArrayToUnsignedInt(inputData, offset);
		offset += 4;
		
		this.mOrderDirection = inputData[offset];
		offset += 1;
	}
	
	/**
	 * 8 code, 1 reserved, 4 price, 8 volume, three 4-byte prices, 8 quantity, 4 timestamp and 1
	 * direction add up to 46 bytes, the exact sum of the constructor's offset steps.
	 */
	public int getLength(){
		return 8 + 1 + 4 + 8 + 4 * 3 + 8 + 4 + 1;
	}
	

}
