/*
 * Gathers the key names for fields of financial product list data as public static final String
 * constants, with no behaviour. Each is set from a literal, so Java treats it as a compile-time
 * constant and copies the text into every class that uses it. Changing a value therefore needs
 * those classes rebuilt too.
 */
package com.wellebex.winner.tools;

/**
 * 理财产品接口参数信息
 */
public class ProductConstParam {
	/*********************产品列表参数*********************/
	public static final String PRODUCT_PROD_ID = "prod_id";								//产品主键
	public static final String PRODUCT_PROD_CODE = "prod_code";							//产品代码
	public static final String PRODUCT_PROD_NAME = "prod_name";							//产品名称
	public static final String PRODUCT_PROD_NAV = "prod_nav";							//产品净值
	public static final String PRODUCT_PROD_NAV_TOTAL = "prod_nav_total";				//产品累计净值 
	public static final String PRODUCT_PROD_ABBRNAME = "prod_abbrname";					//产品简称
	/**
	 * The key text is plain "gain", without the prod_ prefix most keys here carry, so keys cannot
	 * be formed by adding a prefix.
	 */
	public static final String PRODUCT_GAIN = "gain";									//预期年化收益		
	public static final String PRODUCT_PROD_START_BALANCE = "prod_start_balance";		//投资起始金额
	public static final String PRODUCT_PROD_TERM = "prod_term";							//本期期限
	public static final String PRODUCT_PROD_RISK_LEVEL = "prod_risk_level";				//风险等级
	/**
	 * The numeric codes for kind, status, type, reserve mode and profit mode exist only in these
	 * comments, with no constants for them in this class.
	 */
	public static final String PRODUCT_PROD_KIND = "prod_kind";							//产品种类：1-货币型、2-保证收益型、3-非保证收益型、4-组合投资型、5-其它
	public static final String PRODUCT_PROD_STATUS = "prod_status";						//销售状态：1-在售、2-在建、3-不在售、4-新品发行、5-停售（赎回）、6-信息录入完成、7-筹建期、8-封闭期 9-已设立、10-删除
	public static final String PRODUCT_PROD_TYPE = "prod_type";							//产品形态：1 开放式、2 封闭式
	public static final String PRODUCT_PROD_RESERVE_MODE = "prod_reserve_mode";			//投向领域：1 地产、2 实业、3 金融类、4 信托、5 其他
	public static final String PRODUCT_PROD_SCALE = "prod_scale";						//产品规模 
	public static final String PRODUCT_PROD_SETUP_DATE = "prod_setup_date";				//产品设立日期		
	public static final String PRODUCT_PROD_PROFIT_MODE = "prod_profit_mode";			//收益类型：1-固定收益、2-非固定收益
	public static final String PRODUCT_PROD_TA_CODE = "prod_ta_code";					//TA代码
	public static final String PRODUCT_PROD_PARVALUE = "prod_parvalue";					//票面金额		
	public static final String PRODUCT_PROD_DESC = "prod_desc";							//产品描述
	/**
	 * This key and those after it, apart from prod_year_yield_rate, also drop the prod_ prefix.
	 */
	public static final String PRODUCT_RECOM_MEMO = "recom_memo";						//推荐理由
	public static final String PRODUCT_ADVISOR_NAME = "advisor_name";					//理财专家名称
	public static final String PRODUCT_PRICE_INCREASE_DAY = "price_increase_day";		//日增百分点		
	public static final String PRODUCT_PRICE_INCREASE_MONTH1 = "price_increase_month1";	//近1月增百分点		
	public static final String PRODUCT_PRICE_INCREASE_MONTH3 = "price_increase_month3";	//近3月增百分点	
	public static final String PRODUCT_PRICE_INCREASE_MONTH6 = "price_increase_month6";	//近6月增百分点	
	public static final String PRODUCT_PRICE_INCREASE_YEAR = "price_increase_year";		//年增百分点		
	public static final String PRODUCT_PROD_YEAR_YIELD_RATE = "prod_year_yield_rate"; //年化投资利润率
}
