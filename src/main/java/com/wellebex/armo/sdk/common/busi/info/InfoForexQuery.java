/*
 * Forex rate query for function 20298: four setters store base and local currency codes and names,
 * and the getters read those back along with en_new_price and l_total_count. None of these methods
 * check mBizDataset for null, so a dataset must already be in place before any call.
 */
package com.wellebex.armo.sdk.common.busi.info;

//信息分片包
public class InfoForexQuery extends InfoSubPacket{
	
	
	/**
	* databindPacket构造函数
	*/
	public InfoForexQuery(byte[] content){
		super(content);
		setFunctionId(20298);
	}
	
	
	
	public InfoForexQuery(){
		super(20298);
	}
	
	
	
	
	/**
	 * 基本货币的货币代码
	 */
	public void setBaseCurrency(String currency){
		// Uses insertString instead of the addColumn, appendRow and updateString steps the other
		// packets use, so creating the row is left to that dataset method.
		mBizDataset.insertString("vc_basecurrency", currency);
	}
	
	/**
	 * 基本货币的名称
	 */
	public void setBaseCurrencyName(String name){
		mBizDataset.insertString("vc_basecurrency_name", name);
	}
	
	/**
	 * 本地货币的货币代码：00表示人民币 
	 */
	public void setLocalCurrency(String currency){
		mBizDataset.insertString("vc_localcurrency", currency);
	}
	
	/**
	 * 本地货币的名称
	 */
	public void setLocalCurrencyName(String name){
		mBizDataset.insertString("vc_localcurrency_name", name);
	}
	
	/**
	 * 基本货币的货币代码
	 */
	public String getBaseCurrency(){
		return mBizDataset.getString("vc_basecurrency");
	}
	
	/**
	 * 基本货币的名称
	 */
	public String getBaseCurrencyName(){
		return mBizDataset.getString("vc_basecurrency_name");
	}
	
	/**
	 * 本地货币的货币代码：00表示人民币 
	 */
	public String getLocalCurrency(){
		return mBizDataset.getString("vc_localcurrency");
	}
	
	/**
	 * 本地货币的名称
	 */
	public String getLocalCurrencyName(){
		return mBizDataset.getString("vc_localcurrency_name");
	}
	
	
	/**
	 * 外汇牌价(100外币=？人民币)
	 */
	public String getNewPrice(){
		// Per the field doc the rate is the local amount for 100 units of foreign currency,
		// returned as text for the caller to parse.
		return mBizDataset.getString("en_new_price");
	}
	
	/**
	 * 系统中有多少条当前请求的数据
	 */
	public String getTotalCount(){
		return mBizDataset.getString("l_total_count");
	}
	
	
	
}
