package com.wellebex.winner.application.hsactivity.trade.vote;

/**
 * 定义要求检查功能
 * 
 */
public interface StockNetVoteInterface {

	/**
	 * 检查选择项，返回拼接的选择结果，或未选择项的提示
	 * @return
	 */
	public String checkSelectItem();

}
