/*
 * Drives a three-tab entry form for quote repurchase: tab 0 (登记) shows the account row with both
 * inputs enabled, tab 1 (修改) shows the state row and hides the account row, and tab 2 (取消)
 * disables the code and amount inputs and hides the account and input rows. init finds the views,
 * adds the tabs, fills the account spinner from the current session, and sends a 7700 query whose
 * reply feeds the code autocomplete. The base class reads fields through getView and getSpinner by
 * Label. onTabClicked and check share currentTabState, so validation follows the visible tab.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import com.cylelor.app.xf.R;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgCodeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeSearchAdapter;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 报价回购
 * 
 */
public class BjhgAgencyEntrustView extends TradeEntrustMainView {
	private Spinner accountSpinner;
	public AutoCompleteTextView stockCode;
	private TextView stockName;
	private TextView enableBalance;
	private TableRow stateRow;
	private TableRow accountRow;
	private TableRow entrustInputRow;
	private TextView stateSpinner;
	private EditText remainderMoney;
	private RadioGroup mTabGroup;
	private RadioButton currentRadioButton;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	/** 股票代码自动提示 */
	private HsHandler hsHandler;
	/**
	 * Holds the codes from the 7700 reply so the text listener can put the list back after
	 * clearing it; it stays null until that reply arrives.
	 */
	private ArrayAdapter<String> stockAdapter;
	/** 标签 */
	private int currentTabState = 0;
	/**
	 * Built once by the first addTab call and reused for every tab; width 0 with weight 1 splits
	 * the group evenly between the tabs.
	 */
	private RadioGroup.LayoutParams params;

	public BjhgAgencyEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int inflateLayout() {
		return R.layout.fz_bjhg_quanyouli;
	}

	@Override
	protected void init() {
		accountSpinner = (Spinner) findViewById(R.id.fz_quanyouli_bzjk_stockholder);
		stockCode = (AutoCompleteTextView) findViewById(R.id.fz_quanyouli_bzjk_code);
		stockName = (TextView) findViewById(R.id.fz_quanyouli_bzjk_stockname);
		enableBalance = (TextView) findViewById(R.id.fz_quanyouli_bzjk_enablebalance);
		// 改变整个view布局的行
		stateRow = ((TableRow) findViewById(R.id.bzjk_ky));
		accountRow = ((TableRow) findViewById(R.id.bzjk_joint_stockholder_row));
		entrustInputRow = ((TableRow) findViewById(R.id.entrust_input_row));
		// 不需要改变的东西
		stateSpinner = (TextView) findViewById(R.id.fz_quanyouli_bzjk_kyamount);

		ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
		arr.add("0");
		arr.add("1");

		remainderMoney = (EditText) findViewById(R.id.fz_quanyouli_bzjk_preranmoney);
		mTabGroup = (RadioGroup) findViewById(R.id.menu);
		checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					// 根据点中状态改变按钮背景
					int count = mTabGroup.getChildCount();
					for (int i = 0; i < count; i++) {
						// Runs only when a button becomes checked, and resets the background of
						// every child not currently pressed.
						if (!mTabGroup.getChildAt(i).isPressed()) {
							mTabGroup.getChildAt(i).setBackgroundResource(
									R.drawable.trade_left_sidebar_bg);
						}
					}
					onTabClicked(buttonView);
				}
			}

		};

		// performClick checks the first tab, so onTabClicked runs with tag 0; currentTabState
		// already starts at 0, so the switch is skipped and only currentRadioButton is set.
		addTab("登记", 0, mTabGroup, checkedChangeListener)
				.performClick();

		addTab("修改", 1, mTabGroup, checkedChangeListener);

		addTab("取消", 2, mTabGroup, checkedChangeListener);

		loadShareHolder();

		bindSoftKeyBoard(stockCode, 3);
		bindSoftKeyBoard(remainderMoney);

		// Replies are handled only when msg.obj is an INetworkEvent, and only function id 7700 is
		// acted on.
		hsHandler = new HsHandler() {

			@Override
			public void hsHandleMessage(Message msg) {
				if (msg.obj == null || !(msg.obj instanceof INetworkEvent)) {
					return;
				}
				INetworkEvent event = (INetworkEvent) msg.obj;
				switch (event.getFunctionId()) {
					case 7700:
						BjhgCodeQuery codequery = new BjhgCodeQuery(event.getMessageBody());
						List<String> accList = new ArrayList<String>();
						// Walks every row of the reply and skips blank codes; an empty reply gives
						// an empty suggestion list.
						for (int i = 0; i < codequery.getRowCount(); i++) {
							codequery.setIndex(i);
							if (!Tool.isTrimEmpty(codequery.getStockCode())) {
								accList.add(codequery.getStockCode());
							}
						}

						// 适配代码输入框
						stockAdapter = new ArrayAdapter<String>(
								getContext(),
								R.layout.fz_simple_dropdown_item_2line2,
								accList);
						// Each 7700 reply replaces the adapter, so only the latest list is
						// offered.
						stockCode.setAdapter(stockAdapter);

						break;
				}
			}

			@Override
			public void errorResult() {

			}

		};
		BjhgCodeQuery codeQuery = new BjhgCodeQuery();

		// The handler is built before this send so the reply has somewhere to go.
		RequestAPI.sendJYrequest(codeQuery, hsHandler);

		stockCode.setThreshold(1);
		// metrics comes from the base class; on a 1920-pixel-tall screen the drop-down is 480
		// pixels high.
		stockCode.setDropDownHeight(metrics.heightPixels / 4);

		setStockCodeListener();
	}

	private void setStockCodeListener() {
		TextViewWatcher watcher = new TextViewWatcher(3, 6);
		watcher.setTextSizeListener(new TextSizeListener() {

			// At length 6 the suggestions are dropped and the list collapses to zero height; at
			// any other length the stored adapter and the quarter-screen height come back.
			@Override
			public void handler(CharSequence s) {
				// 联想词功能
				if (s.length() == 6) {
					// 清空联想词信息和不显示列表
					stockCode.setAdapter((CodeSearchAdapter) null);
					stockCode.setDropDownHeight(0);
				} else {
					// 恢复联想词汇元素和显示列表
					stockCode.setAdapter(stockAdapter);
					stockCode.setDropDownHeight(metrics.heightPixels / 4);
				}
			}
		});
		stockCode.addTextChangedListener(watcher);
	}

	@Override
	public TextView getView(Label label) {
		// Labels not listed here return null; viewtab returns null until a tab has been checked.
		TextView view = null;
		switch (label) {
			case name:
				view = stockName;
				break;
			case code:
				view = stockCode;
				break;
			case enable_balance:
				view = enableBalance;
				break;
			case amount:
				view = remainderMoney;
				break;
			case viewtab:
				view = currentRadioButton;
				break;
			case state:
				view = stateSpinner;
			default:
				break;
		}
		return view;
	}

	@Override
	public Spinner getSpinner(Label label) {
		// Only stockaccount maps to a spinner; every other label yields null.
		Spinner view = null;
		switch (label) {
			case stockaccount:
				view = accountSpinner;
			default:
				break;
		}
		return view;
	}

	@Override
	public boolean check() {
		// Checks run in order and stop at the first toast, which returns false. On tab 2 both
		// amount checks are skipped, so a filled-in code alone is passed on to super.check().
		if (Tool.isTrimEmpty(stockCode.getText().toString())) {
			Tool.showToast("股票代码不能为空!");
		} else if (currentTabState != 2
				&& Tool.isTrimEmpty(remainderMoney.getText().toString())) {
			Tool.showToast("预留金额不能为空!");
		} else if (currentTabState != 2
				&& !Tool.isTrimEmpty(remainderMoney.getText().toString())
				&& !checkDouble(remainderMoney)) {
			Tool.showToast("预留金额不合法，请重新输入");
		} else
			return super.check();
		return false;
	}

	@Override
	public void reset() {
		// Unlike clear, this also empties the stock code; onTabClicked uses it on every tab
		// change.
		stockCode.setText("");
		stockName.setText("");
		remainderMoney.setText("");
	}


	@Override
	protected void clear() {
		stockName.setText("");
		remainderMoney.setText("");
	}

	/**
	 * The transparent button drawable hides the radio circle. The tag must be an Integer because
	 * onTabClicked unboxes it as the tab id.
	 */
	protected RadioButton addTab(String text, Object tag, RadioGroup radioGroup,
								 CompoundButton.OnCheckedChangeListener changeListener) {
		RadioButton tab = new RadioButton(getContext());
		tab.setButtonDrawable(android.R.color.transparent);
		tab.setBackgroundResource(R.drawable.trade_left_sidebar_bg);
		tab.setTextColor(getResources().getColorStateList(
				R.color.trade_left_sidebar));
		tab.setGravity(Gravity.CENTER);
		tab.setText(text);
		tab.setTag(tag);
		tab.setOnCheckedChangeListener(changeListener);

		if (params == null) {
			params = new RadioGroup.LayoutParams(0,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
		}
		radioGroup.addView(tab, params);
		return tab;
	}

	/**
	 * 根据tab事件切换界面
	 *
	 * @param buttonView
	 */
	private void onTabClicked(CompoundButton buttonView) {
		currentRadioButton = (RadioButton) buttonView;
		int id = (Integer) buttonView.getTag();
		// Checking the tab that is already current changes nothing.
		if (currentTabState != id) {
			switch (id) {
				case 0:
					// 将修改时出现的列隐藏
					stateRow.setVisibility(View.GONE);
					reset();
					stockCode.setEnabled(true);
					// 取消页会关闭代码输入框的焦点，这里恢复
					stockCode.setFocusable(true);
					stockCode.setFocusableInTouchMode(true);

					remainderMoney.setEnabled(true);
					sendAction(QueryEventType.VIEW_TAB_CHANGED);
					stockCode.requestFocus();
					accountRow.setVisibility(View.VISIBLE);
					entrustInputRow.setVisibility(View.VISIBLE);
					break;
				case 1:
					// 显示修改时出现的列
					stateRow.setVisibility(View.VISIBLE);
					reset();
					stockCode.setEnabled(true);
					stockCode.setFocusable(true);
					stockCode.setFocusableInTouchMode(true);

					remainderMoney.setEnabled(true);
					sendAction(QueryEventType.VIEW_TAB_CHANGED);
					remainderMoney.requestFocus();
					accountRow.setVisibility(View.GONE);
					entrustInputRow.setVisibility(View.VISIBLE);
					break;
				case 2:
					stateRow.setVisibility(View.GONE);
					reset();
					// Tab 2 turns off focus on the code field, which is why tabs 0 and 1 turn it
					// back on.
					stockCode.setEnabled(false);
					stockCode.setFocusable(false);

					remainderMoney.setEnabled(false);
					sendAction(QueryEventType.VIEW_TAB_CHANGED);
					// Focus moves to a field that stays usable on this tab, since both inputs are
					// disabled here.
					enableBalance.requestFocus();
					accountRow.setVisibility(View.GONE);
					entrustInputRow.setVisibility(View.GONE);
					break;
			}
		// The state is updated only inside the change branch, so it always matches the last tab
		// actually laid out.
		currentTabState = id;
		}
	}

	/**
	 * 加载股东代码
	 */
	private void loadShareHolder() {
		// 加载股东代码
		CharSequence[][] stockaccount = WinnerApplication.getInstance()
				.getTradeConfig().getCurrentSession().getStockAccounts();
		// Row 0 holds the market values and row 1 the account numbers, read at the same index.
		// When there is no data, a toast is shown and the spinner is left without an adapter.
		if (stockaccount == null || stockaccount[0].length == 0) {
			Tool.showToast("股东代码不存在!");
		} else {
			int length = stockaccount[0].length;
			CharSequence[] arr = new CharSequence[length];
			for (int i = 0; i < length; i++) {
				// Each entry is the market name from Tool, a hyphen, then the account, for example
				// "X" and "A1" give "X-A1".
				arr[i] = Tool.getMarketName(stockaccount[0][i]).toString() + "-"
						+ stockaccount[1][i];
			}
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					getContext(), R.layout.fz_basesetting_spinner_item, arr);

			adapter.setDropDownViewResource(R.layout.fz_simple_spinner_dropdown_item);
			accountSpinner.setAdapter(adapter);
		}

	}
}
