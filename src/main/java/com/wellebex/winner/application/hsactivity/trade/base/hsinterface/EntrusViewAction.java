/*
 * Declares what a trade order entry view offers the screen that hosts it. That covers reading and
 * setting code, price, amount, exchange type and shareholder account, updating the
 * available-amount text, clearing input, and attaching the soft keyboard and status listener. It
 * also validates input before submit. All field values pass as String.
 */
package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;

public interface EntrusViewAction {
	/**
	 * Setters take plain text with no numeric type, so format checks are left to validate.
	 */
	public void setCode(String c);
	
	public String getCode();
	
	public void setPrice(String c);

	public String getPrice();

	public String getStockName();

	public String getAmount();

	public void setExchangeType(String e);

	public String getExchangeType();

	public String getEntrustProp();
	
	public String getSubmitConfirmMessage();

	/**
	 * 更新可买、可卖、可赎回股份等信息
	 * 
	 * @param amount
	 */
	public void setEnableAmount(String amount);

	/**
	 * 设置可买、可卖、可赎回股份的文字描述
	 */
	public void setEnableAmountLabel(String label); 

	/**
	 * 设置价格，并把焦点移到数量输入框
	 * 
	 * @param price
	 */
	public void setPriceAndFocusAmount(String price) ;

	/**
	 * 
	 * 该页面有买入卖出这个参数，个别页面可以忽略
	 * 
	 * @param doType
	 */
	public void doClearData(boolean doType);

	/**
	 * 设置视图默认的股东账号
	 * 
	 * @param stockPickCode
	 */
	public void setPassStockAccount(String stockPickCode);

	/**
	 * 获取用户选择的操作股东的账号
	 * 
	 * @return 该活动中用户操作股东账号
	 */
	public String getStockAccount();

	/**
	 * 设置软键盘
	 * 
	 * @param mySoftKeyBoard
	 */
	public void setKeyBoard(MySoftKeyBoard mySoftKeyBoard);

	/**
	 * 设置用户输入状态改变时，触发逻辑的接口
	 * 
	 * @param obj
	 */
	public void setStatusChangedListener(TradeNormalEntrustView.StatusListener obj);

	/**
	 * 设置交易有效期
	 * 
	 * @param date
	 */
	public void setUseDay(String date);

	/**
	 * 设置拆分种类
	 * 
	 * @param mod
	 */
	public void setDividedMod(int mod);

	/**
	 * 设置交易有效期布局是否可见
	 * 
	 * @param visible
	 */
	public void setUseDayLayoutVisible(boolean visible);
	
	public String getFXPrice();

	/**
	 * Visibility and editability of the price editor are queried separately, so an editor that is
	 * shown may still be disabled.
	 */
	public boolean isPriceEditorShown() ;
	
	public boolean getPriceEditorEnabled() ;

	/**
	 * 验证tab委托页面的输入框输入是否合法
	 */
	public boolean validate();
}
