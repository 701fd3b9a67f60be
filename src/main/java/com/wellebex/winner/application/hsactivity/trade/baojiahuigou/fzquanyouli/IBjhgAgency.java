package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.items.EntrustItem;

import java.util.ArrayList;

/**
 * 报价回购质押式回购代理报价交易接口
 *
 */
public interface IBjhgAgency extends EntrustBusinessCallback {
	
	/**
	 * 获取Radio的tag
	 */
	public ArrayList<Integer> getRadioQuery();
	
	/**
	 * 获取单项选择框的值
	 */
	public ArrayList<EntrustItem> getListParams();
}
