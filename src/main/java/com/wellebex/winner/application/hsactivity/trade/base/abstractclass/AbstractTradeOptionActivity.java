/*
 * Adds a per-row action column to the inherited trade table page: an extra header cell, plus an
 * option adapter whose row callback leads to onOptionClicked. A click reaches onEntrustConfirm,
 * which builds a confirmation text from the row's TradeQuery. A null or empty text submits at
 * once; otherwise a dialog asks first, and OK calls onSubmit with the same position and option.
 * Subclasses supply the action in onSubmit and may replace the adapter, the click handling or the
 * message.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeListAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;

public abstract class AbstractTradeOptionActivity extends WinnerTradeTablePage{

	/**
	 * Forwards the tapped row index to onOptionClicked, so subclasses change behaviour by
	 * overriding that method rather than replacing this listener.
	 */
	private TradeOptionAdapter.OnTradeOptionListener optionListener =  new TradeOptionAdapter.OnTradeOptionListener() {
		public void onOption(int position) {
			AbstractTradeOptionActivity.this.onOptionClicked(position);
		}
	};
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		// The "操作" header cell is added after super.onWellebexCreate, so the titles row is already
		// built and this cell lands at its end.
		int width = getResources().getDimensionPixelSize(2131230930);
		LinearLayout titles = (LinearLayout) findViewById(2131691800);
		TextView viewiew = new TextView(this);
		viewiew.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		viewiew.setText("操作");
		viewiew.setGravity(Gravity.CENTER);
		viewiew.setTextColor(getResources().getColor(2131624411));
		titles.addView(viewiew);
	}
	@Override
	protected final TradeListAdapter onCreateAdapter() {
		TradeOptionAdapter adapter = onCreateOptionAdapter();
		adapter.setOnTradeOptionListener(optionListener);
		return adapter;
	}
	
	protected TradeOptionAdapter onCreateOptionAdapter(){
		TradeOptionAdapter adapter = new TradeOptionAdapter(this);
		adapter.setColorType(0);
		return adapter;
	}
	
	/**
	 * The default treats every row click as option 0.
	 */
	protected void onOptionClicked(int position){
		onEntrustConfirm(position,0);
	}
	
	/**
	 * Parameters are final because the dialog's OK listener captures them and replays the same
	 * position and option into onSubmit.
	 */
	protected final void onEntrustConfirm(final int position,final int option){
		String msg = getEntrustConfirmMsg(position,option);
		if(TextUtils.isEmpty(msg)){
			onSubmit(position,option);
		}else{
		new AlertDialog.Builder(this).setTitle(getTitleText())
			.setMessage(msg)
			.setPositiveButton(android.R.string.ok, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onSubmit(position,option);
						}
			}).setNegativeButton(android.R.string.cancel, null).show();
		}
	}
	
	/**
	 * 提交
	 */
	protected void onSubmit(int position,int option){
		
	}
	
	/**
	 * 提示
	 */
	protected String getEntrustConfirmMsg(int position,int option){
		// The item at position is cast to TradeQuery, so the adapter must hold TradeQuery rows.
		// Each listed index adds one "shortTitle:content" line ending in CRLF, so indexes {2, 5}
		// give two lines. A null or empty index array leaves msg null, which makes
		// onEntrustConfirm submit without asking.
		TradeQuery tradeQuery = (TradeQuery) getAdapter().getItem(position);
		int[] indexs = tradeQuery.getListIndexs();
		String msg = null;
		if(indexs!=null&&indexs.length!=0){
			StringBuffer sb = new StringBuffer();
			for (int index : indexs) {
				sb.append(tradeQuery.getShortTitle(index));
				sb.append(":");
				sb.append(tradeQuery.getTradeContent(index));
				sb.append("\r\n");
			}
			msg = sb.toString();
		}

		return msg;
	}

}
