/*
 * Adds one action button to each list row. getView inflates a six-field layout with a button,
 * labels the button from getOptionText, fills the fields and tags the button with its list
 * position. A click parses that tag back to an int and passes it to the registered
 * OnTradeOptionListener. Subclasses can vary the label per row by overriding getOptionText.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 交易列表的数据适配器 上部固定的六个Item，下部显示交易数据和操作按钮
 * 
 */
public class TradeOptionAdapter extends TradeListAdapter {

	/**
	 * Drawable resource for the button; 0 keeps the layout's default. It is applied only when a
	 * view is inflated, so it must be set before the list first draws.
	 */
	protected int buttonBackGround;
	private CharSequence optionText = "操作";
	private OnTradeOptionListener listener;
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				try {
					// The tag holds the raw list position, not the result of transPosition. A
					// missing or non-numeric tag, or any exception thrown by the listener, is
					// swallowed silently.
					int index = Integer.parseInt(v.getTag().toString());
					listener.onOption(index);
				} catch (Exception e) {

				}
			}
		}
	};

	/**
	 * 交易列表的数据适配器 上部固定的六个Item，下部显示交易数据和操作按钮
	 * 
	 * @param context
	 */
	public TradeOptionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, 2130969401, null);
			convertView.findViewById(2131692965).setOnClickListener(clickListener);
			if (buttonBackGround != 0) {
				convertView.findViewById(2131692965).setBackgroundResource(buttonBackGround);
			}
		}
		// Runs before fillData, so the cursor move in fillData happens last and the fields read
		// the transPosition row.
		setOptionButtonText(position, convertView);
		fillData(position, convertView);

		return convertView;
	}

	@Override
	protected void fillData(int position, View convertView) {
		super.fillData(position, convertView);
		convertView.findViewById(2131692965).setTag(position);
	}

	protected void setOptionButtonText(int position, View convertView) {

		Button btn = (Button) convertView.findViewById(2131692965);
		CharSequence text = getOptionText(position);

		// A null label hides the button for that row and clears its text.
		if (text == null) {
			btn.setText("");
			btn.setVisibility(View.GONE);
		} else {
			btn.setText(text);
			btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置操作按钮的文字
	 * 
	 * @param text
	 *            文本
	 */
	public void setOptionText(CharSequence text) {
		optionText = text;
	}

	/**
	 * 获得文字，子类可以重写此方法来按条件显示不同的文字
	 * 
	 * @param position
	 * @return
	 */
	protected CharSequence getOptionText(int position) {
		return optionText;
	}

	public void setOnTradeOptionListener(OnTradeOptionListener listener) {
		this.listener = listener;
	}

	/**
	 * 操作按钮的触发事件
	 * 
	 */
	public interface OnTradeOptionListener {
		/**
		 * 点击事件触发
		 * 
		 * @param index
		 *            按钮所在的列表位置
		 */
		void onOption(int index);
	}
}
