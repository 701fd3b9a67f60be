/*
 * Holds one row of a trade statement as plain strings read from a CommonDataset. The constructor
 * reads the row the dataset cursor currently points at, so the caller must move the cursor onto a
 * row first. TradeQueryStatementHandler does this once per row after skipping the first two.
 * Getters hand back the stored text unchanged, with no parsing, trimming or defaulting.
 */
package com.cylelor.trade.query.domain;

import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;

import java.io.Serializable;

/**
 * Every field is a String and the dataset itself is not kept, so an item serializes on its own.
 */
public class StatementItem implements Serializable {

	/**
	 * Each field is filled from the snake_case column of the same name, for example stockCode from
	 * stock_code.
	 */
	private String  initDate;//日期（委托日期）
	private String  stockCode;//证券代码
	private String  stockName;//证券名称
	private String  entrustBs;//买卖标志
	/**
	 * Prices, amounts and balances stay as the text the dataset returns, so anything that
	 * calculates with them must parse them itself.
	 */
	private String  businessPrice;//成交价格
	private String  occurAmount;//成交数量
	private String  businessFlag;
	private String  businessName;//成交类型
	private String  businessType;//摘要（业务类别）
	private String  typeName;//业务名称
	private String  exchangeTypeName;
	private String  exchangeType;//归属交易所
	private String  stockAccount;//股东帐户
	private String  seatNo;//席位编号
	private String  businessBalance;//成交金额
	private String  occurBalance;//发生金额
	private String  postBalance;//清算金额
	private String  postAmount;//剩余数量
	private String  entrustNo;//委托流水号
	private String  businessNo;//成交流水号
	private String  reportNo;//申报序号
	private String  reportTime;//申报时间
	private String  businessTime;//成交时间
	/**
	 * fare0 to fare3 and farex are copied from the columns of the same name; only fare1 carries a
	 * label.
	 */
	private String  fare0;
	private String  fare1;//印花税
	private String  fare2;
	private String  fare3;
	private String  farex;
	/**
	 * exchangeFare0 to exchangeFare6 and exchangeFarex are filled from the exchange_fare columns
	 * of matching suffix.
	 */
	private String  exchangeFare0;
	private String  exchangeFare1;
	private String  exchangeFare2;
	private String  exchangeFare3;
	private String  exchangeFare4;
	private String  exchangeFare5;
	private String  exchangeFare6;
	private String  exchangeFarex;
	private String  remark;//备注
	private String  positionStr;

	/**
	 * Reads every column in one pass from the current row without checking which row that is. Two
	 * items built at the same cursor position are therefore equal.
	 */
	public StatementItem(CommonDataset commonDataset) {
		// Column names must match the service's dataset exactly; renaming one affects only the
		// field that reads it.
		initDate = commonDataset.getString("init_date"); 
		stockCode= commonDataset.getString("stock_code");
		stockName= commonDataset.getString("stock_name");
		entrustBs = commonDataset.getString("entrust_bs");
		businessPrice= commonDataset.getString("business_price");
		occurAmount = commonDataset.getString("occur_amount");
		businessFlag = commonDataset.getString("business_flag");
		businessName = commonDataset.getString("business_name");
		businessType = commonDataset.getString("business_type");
		typeName= commonDataset.getString("type_name");
		exchangeTypeName= commonDataset.getString("exchange_type_name");

		exchangeType = commonDataset.getString("exchange_type");
		stockAccount= commonDataset.getString("stock_account");
		seatNo= commonDataset.getString("seat_no");
		businessBalance = commonDataset.getString("business_balance");
		occurBalance = commonDataset.getString("occur_balance");
		postBalance = commonDataset.getString("post_balance");
		postAmount = commonDataset.getString("post_amount");
		entrustNo = commonDataset.getString("entrust_no");
		businessNo = commonDataset.getString("business_no");
		reportNo= commonDataset.getString("report_no");

		// Report and deal times are kept in the raw form the service sends.
		reportTime = commonDataset.getString("report_time");
		businessTime= commonDataset.getString("business_time");
		fare0= commonDataset.getString("fare0");
		fare1= commonDataset.getString("fare1");
		fare2= commonDataset.getString("fare2");
		fare3= commonDataset.getString("fare3");
		farex= commonDataset.getString("farex");

		// Seven numbered exchange fee columns plus exchange_farex are read, but getters are
		// provided only for the fourth to sixth and farex.
		exchangeFare0= commonDataset.getString("exchange_fare0");
		exchangeFare1= commonDataset.getString("exchange_fare1");
		exchangeFare2= commonDataset.getString("exchange_fare2");
		exchangeFare3= commonDataset.getString("exchange_fare3");
		exchangeFare4= commonDataset.getString("exchange_fare4");
		exchangeFare5= commonDataset.getString("exchange_fare5");
		exchangeFare6= commonDataset.getString("exchange_fare6");
		exchangeFarex= commonDataset.getString("exchange_farex");

		// remark and position_str end the row; position_str is stored but no getter returns it.
		remark = commonDataset.getString("remark");
		positionStr = commonDataset.getString("position_str");
	}

	public String getInitDate() {
		return initDate;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getEntrustBs() {
		return entrustBs;
	}


	public String getBusinessPrice() {
		return businessPrice;
	}

	public String getOccurAmount() {
		return occurAmount;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getExchangeTypeName() {
		return exchangeTypeName;
	}

	public String getStockAccount() {
		return stockAccount;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public String getBusinessBalance() {
		return businessBalance;
	}

	public String getPostBalance() {
		return postBalance;
	}

	public String getOccurBalance() {
		return occurBalance;
	}

	public String getEntrustNo() {
		return entrustNo;
	}
	
	public String getPostAmount() {
		return postAmount;
	}
	
	public String getReportNo() {
		return reportNo;
	}
	
	public String getBusinessNo() {
		return businessNo;
	}
	
	public String getBusinessTime() {
		return businessTime;
	}
	
	public String getReportTime() {
		return reportTime;
	}

	public String getFare1() {
		return fare1;
	}

	public String getFare0() {
		return fare0;
	}
	
	public String getFare2() {
		return fare2;
	}
	
	public String getFare3() {
		return fare3;
	}
	
	public String getFarex() {
		return farex;
	}
	
	public String getExchangeFare4() {
		return exchangeFare4;
	}
	
	public String getExchangeFare5() {
		return exchangeFare5;
	}
	
	public String getExchangeFare6() {
		return exchangeFare6;
	}
	
	public String getExchangeFarex() {
		return exchangeFarex;
	}

	public String getRemark() {
		return remark;
	}
}
