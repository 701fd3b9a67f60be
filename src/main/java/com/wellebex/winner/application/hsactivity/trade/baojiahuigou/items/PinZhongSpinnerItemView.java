/*
 * Spinner row view for one repurchase product: it inflates a layout whose single TextView shows
 * the stock code, and it holds the product's other attributes as plain strings for callers to read
 * back. initLayout runs in the constructor and finds codeView, which setStockCode writes to. The
 * other setters only store their values and do not change what is displayed.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;

public class PinZhongSpinnerItemView extends BaseListItemView {

	/**
	 * Mirrored into codeView by setStockCode.
	 */
	private String stockCode;
	private String stockName;
	private String bondTerm;//债券期限
	private String expireYearRate;//最长展期年化收益率
	private String preendYearRate;//提前终止年化收益率
	private String codePostponeFlag;
	private String buyFlag;
	private String lowBalance;
	private String highBalance;
	private String buyUnit;
	private String postponeName;
	private String enableQuota;//可用额度
	private String exchangeType;
	private String endDateFlag;
	private TextView codeView;

	public PinZhongSpinnerItemView(Context context) {
		super(context);
		initLayout(context);
	}

	/**
	 * Inflates the layout into this view itself, looks up R.id.textview as codeView, and sets
	 * tabview_selector as the background drawable.
	 */
	protected void initLayout(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.trade_bjhg_pinzhongspinneritemview, this);
		codeView = (TextView) findViewById(R.id.textview);
		setBackgroundResource(R.drawable.tabview_selector);
	}
	
	public String getmEndDateFlag() {
		return endDateFlag;
	}

	public void setmEndDateFlag(String endDateFlag) {
		this.endDateFlag = endDateFlag;
	}

	public String getBondTerm() {
		return bondTerm;
	}
	public void setBondTerm(String bondTerm) {
		this.bondTerm = bondTerm;
	}
	public String getBuyFlag() {
		return buyFlag;
	}
	public void setBuyFlag(String buyFlag) {
		this.buyFlag = buyFlag;
	}
	public String getBuyUnit() {
		return buyUnit;
	}
	public void setBuyUnit(String buyUnit) {
		this.buyUnit = buyUnit;
	}
	public String getCodePostponeFlag() {
		return codePostponeFlag;
	}
	public void setCodePostponeFlag(String codePostponeFlag) {
		this.codePostponeFlag = codePostponeFlag;
	}
	public TextView getCodeTV() {
		return this.codeView;
	}
	/**
	 * Only swaps the reference that setStockCode writes to; the passed view is not added to the
	 * layout, and the inflated one stays on screen.
	 */
	public void setCodeTV(TextView codeView) {
		this.codeView = codeView;
	}
	public String getEnableQuota() {
		return enableQuota;
	}
	public void setEnableQuota(String enableQuota) {
		this.enableQuota = enableQuota;
	}
	public String getExchangeType() {
		return exchangeType;
	}
	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}
	public String getExpireYearRate() {
		return expireYearRate;
	}
	public void setExpireYearRate(String expireYearRate) {
		this.expireYearRate = expireYearRate;
	}
	public String getHighBalance() {
		return highBalance;
	}
	public void setHighBalance(String highBalance) {
		this.highBalance = highBalance;
	}
	public String getLowBalance() {
		return lowBalance;
	}
	public void setLowBalance(String lowBalance) {
		this.lowBalance = lowBalance;
	}
	public String getPostponeName() {
		return postponeName;
	}
	public void setPostponeName(String postponeName) {
		this.postponeName = postponeName;
	}
	public String getPreendYearRate() {
		return preendYearRate;
	}
	public void setPreendYearRate(String preendYearRate) {
		this.preendYearRate = preendYearRate;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		// Both stores the code and shows it; none of the other string properties is displayed.
		this.stockCode = stockCode;
		codeView.setText(stockCode);
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
}
