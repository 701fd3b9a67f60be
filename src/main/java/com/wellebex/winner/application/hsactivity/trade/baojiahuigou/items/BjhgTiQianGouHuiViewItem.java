/*
 * Renders one row of the quote-repurchase advance-buyback list and turns taps on its operation
 * button into handler messages. bindItem copies the row's flags from the packet, decides whether
 * the single button is shown, and records a pending operation. clickListener then either sends
 * that pending code at once or, when none is set, builds a popup of the permitted actions from the
 * same flags. Each message carries the row index and an operation code (1 immediate buyback, 2
 * scheduled buyback, 3 cancel schedule), so bindItem must run before any click.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.util.StringUtils2;

/**
 * 报价回购体系的展期列表Item
 */
public class BjhgTiQianGouHuiViewItem extends SixTradeButtonView {

	/**
	 * Receives the operation messages; it is set by bindItem, and while it is null taps send
	 * nothing.
	 */
	protected Handler handler;
	protected PopupWindow popupWindow;// 点击操作按钮后弹出的列表，有很多的操作按钮
	protected String advanceBuyFlag;// 立即购回控制标志
	protected String appTermFlag;// 预约购回控制标志
	protected String prevStatus;// 展期状态
	protected String appTermDay; // 预约购回天数
	/**
	 * Operation code sent on any tap without a popup; 0 means none is preset, and then the tapped
	 * view's id chooses the action.
	 */
	public int pendingOperation;// 当前展期记录待执行操作
	/** 当前的index */
	public int index;

	public BjhgTiQianGouHuiViewItem(Context context) {
		super(context);
	}

	/**
	 * Shared by the row button and every popup button. The popup is dismissed first so it never
	 * stays open after a choice, and a non-zero pendingOperation then wins over whichever button
	 * was tapped.
	 */
	private final OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// 先关闭弹出窗口
			if (popupWindow != null && popupWindow.isShowing())
				popupWindow.dismiss();

			// 已确定待执行操作时，直接发送该操作
			if ((0 != pendingOperation)) {
				sendOperation(pendingOperation);
				return;
			}
			// 点击不同的按钮，就会触发不同的报价回购操作：立即购回、预约购回、取消预约
			switch (v.getId()) {
			case R.string.bjhg_lijigouhui_btn:// 立即购回
				sendOperation(1);
				break;

			case R.string.bjhg_yuyuegouhui_btn:// 预约购回
				sendOperation(2);
				break;

			case R.string.bjhg_quxiaoyuyue_btn:// 取消预约
				sendOperation(3);
				break;
			default:
				showPopup(v);
				break;
			}
		}

	};

	/**
	 * 动态创建操作按钮
	 */
	private Button createButton(int textId) {
		LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		layoutLayoutParams.gravity = Gravity.CENTER;
		layoutLayoutParams.topMargin = 6;
		layoutLayoutParams.leftMargin = 2;
		layoutLayoutParams.rightMargin = 2;
		layoutLayoutParams.bottomMargin = 3;

		Button button = new Button(getContext());
		button.setPadding(1, 6, 1, 6);
		button.setText(textId);
		// Using the text resource id as the view id is what lets clickListener tell the popup
		// buttons apart.
		button.setId(textId);
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(R.drawable.s_trade_operate);
		button.setLayoutParams(layoutLayoutParams);
		button.setSingleLine(true);
		button.setOnClickListener(clickListener);

		return button;
	}

	/**
	 * 弹出操作按钮窗口
	 */
	private void showPopup(View ancherView) {

		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		layoutParams.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// Each flag adds at most one button; when advanceBuyFlag is not "1", appTermFlag is not
		// "1" and prevStatus is not "4", no window is created at all.
		boolean needPopup = false;
		if ("1".equals(advanceBuyFlag)) {
			layout.addView(createButton(R.string.bjhg_lijigouhui_btn));
			needPopup = true;
		}
		if ("1".equals(appTermFlag)) {
			layout.addView(createButton(R.string.bjhg_yuyuegouhui_btn));
			needPopup = true;
		}
		if ("4".equals(prevStatus)) {
			layout.addView(createButton(R.string.bjhg_quxiaoyuyue_btn));
			needPopup = true;
		}

		if (!needPopup)
			return;

		// A focusable window, placed with its top-left corner at the anchor's left edge just below
		// it, using the window coordinates from getLocationInWindow.
		popupWindow = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.s_background2));
		popupWindow.getBackground().setAlpha(245);
		int[] location= new int[2];
		ancherView.getLocationInWindow(location);
		popupWindow.showAtLocation(ancherView, Gravity.NO_GRAVITY, location[0], location[1]+ ancherView.getHeight());
	}

	/**
	 * Packs the row index and the operation code into the message bundle under "index" and
	 * "operation_type"; the receiving handler has to read those keys.
	 */
	private void sendOperation(int operation) {
		if (handler != null) {
			Message message = new Message();

			Bundle bundle = new Bundle();
			bundle.putInt("index", this.index);
			bundle.putInt("operation_type", operation);
			message.setData(bundle);

			handler.sendMessage(message);
		}
	}

	public void bindItem(ArmoPacket item, int index, String address,
			Handler handler) {
		this.index = index;
		this.handler = handler;

		// Tags the packet with the same index that is sent in the messages.
		item.setIndex(index);

		this.advanceBuyFlag = item.getString("advance_buy_flag");
		this.appTermFlag = item.getString("appterm_flag");
		this.prevStatus = item.getString("prev_status");
		this.appTermDay = item.getString("appterm_day");

		// An empty flag is normalised to "-1" so the "1" test below treats it as not allowed.
		if (StringUtils2.isEmpty(this.advanceBuyFlag))
			this.advanceBuyFlag = "-1";

		 // Reset first so that a code from an earlier bind does not carry over to this row.
		 this.pendingOperation = 0;
		 //首先将按钮显示
		 this.button.setVisibility(View.VISIBLE);
		 // Only when immediate buyback is allowed is the button shown, labelled and wired to send
		 // code 1 on tap; otherwise it is hidden and bound with the label 操作 and no listener.
		 if ("1".equals(this.advanceBuyFlag)){
			 this.pendingOperation = 1;
			 super.bindButton(item, index, "立即\n购回", clickListener);
		 }else{
			 this.button.setVisibility(View.GONE);
			 super.bindButton(item, index, "操作", null);
		 }
	}

}
