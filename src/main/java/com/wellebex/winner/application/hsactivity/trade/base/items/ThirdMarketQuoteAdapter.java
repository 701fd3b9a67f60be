/*
 * Option adapter for third-market quote rows that labels and colors each row by its trade type.
 * The type is read from yxmmlb or, when that is empty, from trans_type, then normalized with
 * Tool.getMarketName.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.tools.Tool;

public class ThirdMarketQuoteAdapter extends TradeOptionAdapter {

	public ThirdMarketQuoteAdapter(Context c) {
		super(c);
	}

	@Override
	protected CharSequence getOptionText(int position) {
		mTradeQuery.setIndex(position);
		String yxmmlb = mTradeQuery.getInfoByParam("yxmmlb");
		if ("".equals(yxmmlb)) {
			yxmmlb = mTradeQuery.getInfoByParam("trans_type");
		}
		//转成通用格式
		yxmmlb = Tool.getMarketName(yxmmlb);
		// OB, OS, HS and HB map to four labels; any other type gives no option text.
		return "OB".equals(yxmmlb)?"定卖":"OS".equals(yxmmlb)?"定买":"HS".equals(yxmmlb)?"意买":"HB".equals(yxmmlb)?"意卖":null;
	}

	@Override
	public int checkColor(TradeQuery tradeQuery, int position) {
		int bs_flag = -4060661;
		// Reads the row last chosen by setIndex; an empty yxmmlb falls back to trans_type.
		String yxmmlb = this.mTradeQuery.getInfoByParam("yxmmlb");
		if ("".equals(yxmmlb)) {
			yxmmlb = this.mTradeQuery.getInfoByParam("trans_type");
		}
		//转成通用格式
		yxmmlb = Tool.getMarketName(yxmmlb);
		// OB and HB share one color and OS and HS another; other types use the parent's color.
		if("OB".equals(yxmmlb)){
			bs_flag = -4060661;
		}else if ("OS".equals(yxmmlb)) {
			bs_flag = -16155611;
		}else if("HS".equals(yxmmlb)){
			bs_flag = -16155611;
		}else if ("HB".equals(yxmmlb)) {
			bs_flag = -4060661;	//和定卖一样的颜色
		}else{
			bs_flag = super.checkColor(tradeQuery, position);
		}
		return bs_flag;
	}

	
}
