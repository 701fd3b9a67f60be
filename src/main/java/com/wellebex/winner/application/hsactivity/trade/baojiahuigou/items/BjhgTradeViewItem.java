/*
 * Renders one row of the quote-repurchase trade history or same-day order list and maps its
 * operation button to handler messages. bindItem calls resolveButtonText, which reads the packet's
 * postpone, cancel and entrust flags, sets pendingOperation and the button's visibility, and
 * returns the label that bindButton then applies. On a tap, clickListener sends pendingOperation
 * directly when it is set (1 renew, 2 change, 3 terminate, 4 cancel order), or else shows a popup
 * built from the same flags. While the popup is open it may send the handler message 101 with the
 * amount of space the row lacks below it.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 报价回购体系的交易历史和当日委托的ListItem
*/
public class BjhgTradeViewItem extends SixTradeButtonView {

	protected Handler handler;
	protected PopupWindow popupWindow;// 点击操作按钮后弹出的列表，有很多的操作按钮
	/**
	 * After resolveButtonText this is either "-1" or a numeric string containing 1, 2 or 3; each
	 * digit present enables its action in the popup.
	 */
	protected String canPostponeFlag = "-1";// 可以：1：续约 2：变更；3：终止
	protected String cancelFlag = "-1"; // 是否能够撤单 0:否1：是
	protected String entrustType = "-1";// 取委托状态，如果为撤单状态，就不需要展示操作按钮
	public int pendingOperation;// 当前展期记录待执行操作
	public int index;
	/**
	 * Optional label overrides keyed by operation code; resolveButtonText consults only key 3.
	 */
	private Map<Integer, String> operationTypeButtonNames = new HashMap<Integer, String>(5);//存储操作按钮名称
	
	/**
	 * Display height in pixels, read once in the constructor and used to check how much room is
	 * left below the anchor.
	 */
	int screenHeight = 0;
	public BjhgTradeViewItem(Context context) {
		super(context);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 点击按钮事件的响应函数
	 */
	private final OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 先关闭弹出窗口
			if (popupWindow != null && popupWindow.isShowing())
				popupWindow.dismiss();
			// 已确定待执行操作时，直接发送该操作
			if (0 != pendingOperation) {
				sendOperation(pendingOperation);
				return;
			}
			if (v.getId() == R.string.bjhg_xuyue_btn) { // 续约
				sendOperation(1);
			}else if(v.getId() == R.string.bjhg_chedan_btn) {// 撤单
				sendOperation(4);
			} else if (v.getId() == R.string.bjhg_change_btn) { // 变更
				sendOperation(2);
			} else if (v.getId() == R.string.bjhg_cancel_btn) { // 终止
				sendOperation(3);
			} else {
				// Reaching here means the row button was tapped with no preset action; a hidden
				// button must not open the window.
				if (button == null || !button.isShown())
					// 按钮不可见时不弹出操作窗口
					return;
				showPopup(v);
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
		button.setText(textId);
		button.setId(textId);
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(R.drawable.s_trade_operate);
		button.setLayoutParams(layoutLayoutParams);
		button.setOnClickListener(clickListener);
		button.setSingleLine(true);
		return button;
	}

	private static final int CorrdinateOffset = 70;//坐标Y的偏移量
	/**
	 * 弹出操作按钮窗口
	 */
	private void showPopup(View ancherView) {
		// Without any postpone value the popup is skipped; a row that can only be cancelled does
		// not need it, because resolveButtonText presets operation 4.
		if ("-1".equals(canPostponeFlag)
				|| StringUtils2.isEmpty(canPostponeFlag.trim()))
			return;
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1);
		layoutParams.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// contains tests each digit, so "13" yields renew and terminate buttons in that order,
		// with the cancel-order button appended after them when cancel_flag is "1".
		if (canPostponeFlag.contains("1")) {// 续约
			layout.addView(createButton(R.string.bjhg_xuyue_btn));
		}

		if (canPostponeFlag.contains("2")) {// 变更
			layout.addView(createButton(R.string.bjhg_change_btn));
		}

		if (canPostponeFlag.contains("3")) {// 终止
			layout.addView(createButton(R.string.bjhg_cancel_btn));
		}

		if ("1".equals(cancelFlag)) {// 如果符合撤单的条件单代表可以撤单
			layout.addView(createButton(R.string.bjhg_chedan_btn));
		}

		popupWindow = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.s_background2));
		popupWindow.getBackground().setAlpha(245);
		int[] location= new int[2];
		ancherView.getLocationInWindow(location);
		
		// Room left under the anchor after the 70 dp offset. Example: a 1920 px screen, anchor top
		// 1700, anchor height 100 and an offset of 210 px give -90.
		final int spaceBelow =  screenHeight-location[1]-ancherView.getHeight()-StringUtils2.dpToPx(CorrdinateOffset);//操作框下面的空间
		// On a shortfall, message 101 carries the positive amount (90 in the example) when the
		// popup is shown and the negative amount (-90) when it is dismissed, so the receiver can
		// shift by the same distance and back.
		if(spaceBelow<0){
			Message.obtain(handler,101,-spaceBelow, 0).sendToTarget();
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						Message.obtain(handler,101,spaceBelow, 0).sendToTarget();	
					}
				});
		}
		// Opened just right of the anchor's right edge, with its top at the anchor's bottom.
		popupWindow.showAtLocation(ancherView, Gravity.NO_GRAVITY, -0+location[0]+ancherView.getWidth(), location[1]+ ancherView.getHeight());
	}

	
	
	/**
	 * True for null, or for text that is empty after trimming.
	 */
	private boolean isBlank(String string){
		return (string==null || StringUtils2.isEmpty(string.trim()));
	}
	
	/**
	 * 根据不同的状态确定不同的操作按钮的名称
	 */
	private String resolveButtonText(ArmoPacket item) {
		String text = "操作";
		canPostponeFlag = item.getString("can_postpone_flag");
		cancelFlag = item.getString("cancel_flag");
		entrustType = item.getString("entrust_type");
		//如果entrustType为2或撤单，就不要显示按钮了
		if (entrustType != null
				&& (entrustType.equals("2") || entrustType.equals("撤单"))) {
			// Withdrawn orders (entrust_type "2" or the text 撤单) hide the button and return an
			// empty label before any other flag is interpreted.
			button.setVisibility(View.GONE);
			return "";
		}
		
		// Null, blank, non-numeric values or values without 1, 2 or 3 all count as "no postpone operation".
		if(isBlank(canPostponeFlag) || ! StringUtils2.isNumeric(canPostponeFlag)
				|| !canPostponeFlag.matches(".*[123].*"))
			canPostponeFlag = "-1";
		if (isBlank(cancelFlag))
			cancelFlag = "-1";

		// Reset so that a code from an earlier bind cannot be sent for this row.
		this.pendingOperation = 0;

		// Only exact values preset an action: a multi-digit value such as "12" leaves
		// pendingOperation 0 and the label 操作, so a tap opens the popup instead.
		if ("-1".equals(cancelFlag) || "0".equals(cancelFlag)) {

			if (!"-1".equals(canPostponeFlag)) {
				if ("1".equals(canPostponeFlag)) { // 1：续约
					this.pendingOperation = 1;
					text = "续约";
				} else if ("2".equals(canPostponeFlag)) { // 2：变更
					this.pendingOperation = 2;
					text = "变更";
				} else if ("3".equals(canPostponeFlag)) { // 3：终止
					this.pendingOperation = 3;
					if(operationTypeButtonNames != null && !StringUtils2.isEmpty(operationTypeButtonNames.get(pendingOperation)))
						text = operationTypeButtonNames.get(pendingOperation);
					else
						text = "终止";
				}
			}
		} else if ("1".equals(cancelFlag)) {// 撤单
			// When cancel_flag is "1" and a postpone value also exists, nothing is preset and the
			// popup lists both kinds of action.
			if("-1".equals(canPostponeFlag) || StringUtils2.isEmpty(canPostponeFlag.trim())){
				this.pendingOperation = 4;
				text = "撤单";
			}
		}

		/*
		 * canPostponeFlag为“-1”代表不可续约、变更和终止，
		 * cancelFlag为“-1”或者“0”代表也不可以撤单，这两个都不满足时，
		 * 或者该代码的标志为“0”时，就直接不显示操作按钮
		 */
		if (("-1".equals(canPostponeFlag))
				&& ("-1".equals(cancelFlag) || "0".equals(cancelFlag))
				|| "0".equals(AgencyAccountCache.getAccountW(item.getString("stock_code")))) {
			// The button is hidden when nothing is allowed, or when AgencyAccountCache reports "0"
			// for the row's stock_code, which overrides any preset label; the visibility set here
			// is what isButtonVisible later reports.
			this.button.setVisibility(View.GONE);
			text = "";
		}else{
			button.setVisibility(View.VISIBLE);
		}
		return text;
	}

	/**
	 * Builds the same bundle as the list expects, with the keys "index" and "operation_type".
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

	public void bindItem(ArmoPacket item, int index, String address, Handler handler) {
		this.index = index;
		this.handler = handler;
		item.setIndex(index);
		// resolveButtonText runs as the argument, so the flags, pendingOperation and visibility
		// are all settled before bindButton runs.
		super.bindButton(item, index, resolveButtonText(item), clickListener);
	}
	
	@Override
	protected boolean isButtonVisible(ArmoPacket armoPacket) {
		// Reports the visibility that resolveButtonText already set, not anything read from the
		// packet.
		return button.getVisibility() == View.VISIBLE;
	}

	/**
	 * Replaces the map as given; a null map makes resolveButtonText fall back to the default label
	 * 终止.
	 */
	public void setOperationTypeButtonName(Map<Integer, String> mapping){
		operationTypeButtonNames = mapping;
	}
}
