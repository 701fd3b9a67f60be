/*
 * Lists stock rows that each have an amount input, plus a reference share count equal to
 * ceil(shizhi / last price). A typed value is stored in editValues under its row position and
 * passed to editAdapterChanged. shizhi is then adjusted by the old and new amounts times that
 * row's price, and the list is redrawn. The redraw recomputes every reference count from the new
 * shizhi. Because the redraw inflates fresh rows, focusIndex puts focus back on the row being
 * edited.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.tools.Tool;

import java.util.Map;

public class TradeBucangEditAdapter extends TradeEditAdapter {
	/**
	 * -1 means no row has been edited yet.
	 */
	private int focusIndex = -1;
	/**
	 * With the one-argument constructor, shizhi stays 0, so every reference count shows 0.
	 */
	private double shizhi;

	public TradeBucangEditAdapter(Activity context) {
		super(context);
	}
	
	public TradeBucangEditAdapter(Activity context,String shizhi) {
		super(context);
		// shizhi must be numeric, because parseDouble throws on any other text.
		this.shizhi = Double.parseDouble(shizhi);
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		// Each call inflates a new row, so the text watcher added below is never attached twice to
		// the same EditText.
		View view = View.inflate(mContext, R.layout.trade_mainview_listview_item, null);
		LinearLayout llMain = (LinearLayout) view.findViewById(R.id.ll_trade_main_item1);
		llMain.setTag(pos);
		if (clickListener != null) {
			llMain.setOnClickListener(clickListener);
		}
		// One keyboard is created on first use and shared by all rows.
		if (mSoftKeyBoardForEditText == null) {
			mSoftKeyBoardForEditText = new MySoftKeyBoard(context, 0);
			if (sv != null) {
				mSoftKeyBoardForEditText.setScrollView(sv);
			}
		}
		final EditText etEditText = (EditText) view.findViewById(R.id.ev_customize_num);
		mSoftKeyBoardForEditText.bindEditText(etEditText);
		// The saved text is restored before the watcher is attached, so restoring it does not
		// count as an edit.
		if (editValues.get(pos) != null) {
			etEditText.setText(editValues.get(pos));
		}

		// notifyDataSetChanged rebuilds every row, so the row last edited asks for focus again
		// here.
		if (pos == focusIndex) {
			etEditText.requestFocus();
		}
		if (mTradeQuery != null) {
			mTradeQuery.setIndex(pos);
			// 证券名称
			TextView tvName = (TextView) view.findViewById(R.id.tv_stock_name);
			TextView tvCode = (TextView) view.findViewById(R.id.tv_stock_code);
			TextView tvKeyong = (TextView) view.findViewById(R.id.tv_keyong);
			TextView tvCankao = (TextView) view.findViewById(R.id.tv_cankao_gushu);
			tvName.setText(mTradeQuery.getInfoByParam("stock_name"));
			tvCode.setText(mTradeQuery.getInfoByParam("stock_code"));
			tvKeyong.setText(mTradeQuery.getInfoByParam("enable_amount"));
			String price = mTradeQuery.getInfoByParam("last_price");
			int cankaogushu = 0;
			try {
				if(shizhi>0){
					// For example, shizhi 10000 and price 12 give 833.33, which rounds up to 834.
					// A non-numeric price, or a shizhi of 0 or less, gives 0.
					cankaogushu = (int) Math.ceil(shizhi / Double.parseDouble(price));
				}
			} catch (Exception e) {
				cankaogushu = 0;
			}
			tvCankao.setText(String.valueOf(cankaogushu));
		}

		etEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-numeric text is ignored: it is not stored, no listener is told, and shizhi
				// is unchanged.
				if (!TextUtils.isEmpty(s)) {
					try {
						Double.valueOf(s.toString());
					} catch (Exception e) {
						return;
					}
				}
				//获取原始的值
				String string = editValues.get(pos);
				// 指定焦点位置
				focusIndex = pos;
				// 记录输入框的值
				editValues.put(pos, s.toString());

				if (editAdapterChanged != null) {
					editAdapterChanged.onTextChange(editValues);
				}
				String afterStr = s.toString();
				if (Tool.isTrimEmpty(afterStr)) {
					afterStr = "0";
				}

				/**
				 * 如果当前参考股数是由输入框中输出的数值计算而来，则当前参考股数需要在原始参考股数的基础上减去输入框中的值
				 * 反正本金不变
				 */
				if (editValues != null && !Tool.isEmpty(afterStr)) {
					// All entries are checked, but only the edited row changes shizhi. If any
					// stored value is not a number, the method returns before
					// notifyDataSetChanged.
					for (Map.Entry<Integer, String> item : editValues.entrySet()) {
						int key = item.getKey();
						String val = item.getValue();
						if (Tool.isTrimEmpty(val)) {
							val = "0";
						}
						if (!Tool.isDouble(val)) {
							return;
						}
						mTradeQuery.setIndex(key);
						if(key == pos){
							// The old value's amount is added back before the new one is
							// subtracted. For example, 10000 at price 10 going from "200" to "300"
							// gives 10000 + 2000 - 3000 = 9000. An unparseable price leaves shizhi as is.
							try {
								if(!Tool.isTrimEmpty(string)&&Double.parseDouble(string)>0){
									shizhi = shizhi + Double.parseDouble(string) * Double.parseDouble(mTradeQuery.getInfoByParam("last_price"));
								}
								if(!Tool.isTrimEmpty(val)&&Double.parseDouble(val)>0){
									shizhi = shizhi - Double.parseDouble(val) * Double.parseDouble(mTradeQuery.getInfoByParam("last_price"));
								}
							} catch (Exception e) {
							}
						}
					}
				}
				// The redraw recomputes each row's reference count from the updated shizhi.
				notifyDataSetChanged();
			}
		});
		return view;
	}

}
