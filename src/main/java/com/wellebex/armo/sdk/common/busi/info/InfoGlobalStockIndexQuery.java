/*
 * Global stock index query for function 20296: the only input is the position string, written
 * through the overridden setPositionStr. Every other method reads one column of the returned row,
 * such as code, region, open, close, min, max and change. All values, numeric ones included, come
 * back as strings. Each getter falls back to "" when mBizDataset is null, so callers that parse
 * numbers must handle an empty string first.
 */
package com.wellebex.armo.sdk.common.busi.info;

//信息分片包
public class InfoGlobalStockIndexQuery extends InfoSubPacket{
	
	
	/**
	* databindPacket构造函数
	*/
	public InfoGlobalStockIndexQuery(byte[] content){
		super(content);
		setFunctionId(20296);
	}
	
	
	
	public InfoGlobalStockIndexQuery(){
		super(20296);
	}
	
	
	
	
	/**
	* 指数代码
	*/
	public String getCode(){
		return mBizDataset != null ? mBizDataset.getString("vc_code") : "";
	}
	
	/**
	 * 所属地区
	 */
	public String getRegion(){
		return mBizDataset != null ? mBizDataset.getString("vc_region") : "";
	}
	
	/**
	 * 指数名称（简写）
	 */
	public String getSimpleName(){
		return mBizDataset != null ? mBizDataset.getString("vc_simple_name") : "";
	}
	

	/**
	 * 当前定位鉴权串
	 */
	@Override
	public void setPositionStr(String positionStr){
		// Follows the same add, append-if-empty, update steps as the other setters, so the request
		// carries a single row.
		if (mBizDataset != null){
			mBizDataset.addColumn("vc_position_str");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("vc_position_str",positionStr);
		}
	}
	
	
	/**
	 * 简拼
	 */
	public String getSimplePinyin(){
		return mBizDataset != null ? mBizDataset.getString("vc_simple_pinyin") : "";
	} 
	
	/**
	 * 涨跌幅（％）
	 */
	public String getEnPriceUp(){
		// Per the doc en_price_up is a percentage, while en_price_growth is a change in points.
		// Both are returned as unparsed text.
		return mBizDataset != null ? mBizDataset.getString("en_price_up") : "";
	} 
	
	/**
	 * 系统中有多少条当前请求的数据
	 */
	public String getTotalCount(){
		// l_total_count is how many records the system holds for this request, not how many rows
		// this packet carries.
		return mBizDataset != null ? mBizDataset.getString("l_total_count") : "";
	} 
	
	/**
	 * 最后更新日期（格式：YYYYMMDD）
	 */
	public String getEndDate(){
		return mBizDataset != null ? mBizDataset.getString("l_end_date") : "";
	} 
	
	/**
	 * 加权平均价值
	 */
	public String getEnWeightedAverage(){
		return mBizDataset != null ? mBizDataset.getString("en_weighted_average") : "";
	} 
	
	/**
	 * 收盘价格
	 */
	public String getEnClose(){
		return mBizDataset != null ? mBizDataset.getString("en_close") : "";
	} 
	
	/**
	 * 涨跌点数
	 */
	public String getEnPriceGrowth(){
		return mBizDataset != null ? mBizDataset.getString("en_price_growth") : "";
	} 
	
	/**
	 * 基点日期（格式：YYYYMMDD）
	 */
	public String getIndexbaseDate(){
		// Per the doc the base date is YYYYMMDD text, like l_end_date above.
		return mBizDataset != null ? mBizDataset.getString("l_indexbase_date") : "";
	} 
	
	/**
	 * 结余数量（%）
	 */
	public String getEnBalance(){
		return mBizDataset != null ? mBizDataset.getString("en_balance") : "";
	} 
	
	/**
	 * 最小值
	 */
	public String getEnMin(){
		return mBizDataset != null ? mBizDataset.getString("en_min") : "";
	} 
	
	/**
	 * 最大值
	 */
	public String getEnMax(){
		return mBizDataset != null ? mBizDataset.getString("en_max") : "";
	} 
	
	/**
	 * 总市价值
	 */
	public String getEnMarketValue(){
		return mBizDataset != null ? mBizDataset.getString("en_market_value") : "";
	} 
	
	/**
	 * 基点数
	 */
	public String getEnIndexbase(){
		return mBizDataset != null ? mBizDataset.getString("en_indexbase") : "";
	} 
	
	/**
	 * 开盘价格
	 */
	public String getEnOpen(){
		return mBizDataset != null ? mBizDataset.getString("en_open") : "";
	} 
	
	
	
}
