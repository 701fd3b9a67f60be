/*
 * Hides a row's button when the row's value in a chosen field also appears in that field of a
 * second packet given to bindData; otherwise the button shows. bindData should come before rows
 * are bound, because until then fieldName is empty and dataSet2 is null.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * 取当前行字段的值，如果在dataSet2中存在相同的值则不显示按钮，否则显示
 * @see com.wellebex.armo.sdk.common.packet.ArmoPacket
 *
 */
public class SixTradeButtonFliterView extends SixTradeButtonView {
	
	public SixTradeButtonFliterView(Context context) {
		super(context);
	}

	private String fieldName = "";
	public ArmoPacket dataSet2;
	
	/**
	 * Rewinds dataSet2 and scans its rows for an equal value. An empty input or an unbound packet
	 * counts as not found, which keeps the button visible.
	 */
	private boolean containsValue(String val){
		if (TextUtils.isEmpty(val) || dataSet2 == null)
			return false;
		dataSet2.rewind();
		while (dataSet2.hasNext())  {
				String tmpcode= dataSet2.getField(fieldName);
				if(tmpcode !=null && tmpcode.equals(val))
					return true;
		}
		return false;
	}	

	public void bindData(ArmoPacket dataSet, String field){
		dataSet2 = dataSet;
		fieldName = field;
	}

	@Override
	protected boolean isButtonVisible(ArmoPacket dataSet) {
		return !containsValue(dataSet.getField(fieldName));
	}
}
