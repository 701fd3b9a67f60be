/*
 * Shows a three-tab form, with tags 0 "登记", 1 "修改" and 2 "取消", for transferring funds in quoted
 * repurchase. init binds the widgets, adds the tabs and fills in default values. The base class
 * then reads fields by Label through getView and getSpinner. A tab that becomes checked goes
 * through one shared listener to onTabClicked. That method stores the new tab state, clears the
 * inputs, shows or hides rows, enables or disables the bank account spinner and sends
 * VIEW_TAB_CHANGED. check and reset both branch on the stored tab state, so they must run after
 * tab switches have set it.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.tools.Tool;

import java.util.Calendar;

/**
 * 报价回购质押式回购资金归集详情界面
 */
public class BjhgAgencyTransferView extends TradeEntrustMainView {

	private TextView bankTranferSpinner;
	private Spinner bankAccountSpinner;
	private TextView moneySpinner;
	private EditText bankpasEt;
	private TextView fundAccount;
	private TextView beginDate;
	private TextView endDate;
	private TextView enableBalance;
	private TextView stateSpinner;
	private EditText remainderMoney;
	private int currentTabState = 0;// 0,登记1，修改，2只显示资金账号
	private RadioGroup mTabGroup;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private RadioGroup.LayoutParams params;
	private RadioButton currentRadioButton;

	public BjhgAgencyTransferView(Context context) {
		super(context);

	}

	@Override
	protected int inflateLayout() {
		return 2130968648;
	}

	@Override
	protected void init() {
		
		bankTranferSpinner = (TextView) findViewById(2131689828);
		bankAccountSpinner = (Spinner) findViewById(2131689829);
		moneySpinner = (TextView) findViewById(2131689830);
		bankpasEt = (EditText) findViewById(2131689834);
		fundAccount = (TextView) findViewById(2131689827);
		beginDate = (TextView) findViewById(2131689836);
		endDate = (TextView) findViewById(2131689838);
		enableBalance = (TextView) findViewById(2131689821);
		stateSpinner = (TextView) findViewById(2131689823);
		remainderMoney = (EditText) findViewById(2131689825);

		mTabGroup = (RadioGroup) findViewById(2131689815);
		// Unchecked events are ignored, so each switch is handled once. Every child that is not
		// pressed gets the default tab background back before onTabClicked runs.
		checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					int count = mTabGroup.getChildCount();
					for (int i = 0; i < count; i++) {
						if (!mTabGroup.getChildAt(i).isPressed()) {
							mTabGroup.getChildAt(i).setBackgroundResource(
									2130838848);
						}
					}
					onTabClicked(buttonView);
				}
			}
		};
		RadioButton rb = addTab("登记", 0, mTabGroup, checkedChangeListener);
		// This checks tab 0 before the other tabs exist. Its tag equals the initial
		// currentTabState of 0, so onTabClicked only stores currentRadioButton, and Label.viewtab
		// resolves to a button from the start.
		rb.performClick();
		addTab("修改", 1, mTabGroup, checkedChangeListener);
		addTab("取消", 2, mTabGroup, checkedChangeListener);
		bindSoftKeyBoard(remainderMoney);
		bindSoftKeyBoard(bankpasEt);
		// The tab-0 defaults are filled here because the first performClick skips the state-change
		// branch of onTabClicked.
		initViewData();
	}

	private void initViewData() {
		loadFundAccount();
		loadDate();
		bankTranferSpinner.setText("银转证");
		moneySpinner.setText("人民币");
		stateSpinner.setText("正常");
	}

	/**
	 * Labels outside this switch return null rather than falling back to the base class. bankno is
	 * served only by getSpinner.
	 */
	@Override
	public TextView getView(Label label) {
		TextView view = null;
		switch (label) {
		case begindate:
			view = beginDate;
			break;
		case enddate:
			view = endDate;
			break;
		case bankpas:
			view = bankpasEt;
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
		case fundaccount:
			view = fundAccount;
			break;
		case state:
			view = stateSpinner;
			break;
		case tranfer:
			view = bankTranferSpinner;
			break;
		case moneytype:
			view = moneySpinner;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public Spinner getSpinner(Label label) {
		Spinner view = null;
		switch (label) {
		case bankno:
			view = bankAccountSpinner;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public boolean check() {
		// In tabs 0 and 1 the reserved amount and bank password are required. For example, "  " is
		// rejected as empty, and non-blank text is rejected when checkDouble fails. Tab 2 requires
		// only the fund account.
		if (currentTabState != 2) {
			if (Tool.isTrimEmpty(remainderMoney.getText().toString())) {
				Tool.showToast("预留金额不能为空!");
				return false;
			} else if (!Tool.isTrimEmpty(remainderMoney.getText().toString())
					&& !checkDouble(remainderMoney)) {
				Tool.showToast("预留金额不合法，请重新输入");
				return false;
			} else if (Tool.isTrimEmpty(bankpasEt.getText().toString())) {
				Tool.showToast("银行密码不能为空!");
				return false;
			}
		}
		if (Tool.isTrimEmpty(fundAccount.getText().toString())) {
			Tool.showToast("资金账号不能为空!");
			return false;
		}

		// The base-class checks run only after every field check here has passed.
		return super.check();
	}

	/**
	 * The password and amount are always cleared. Tab 0 keeps its fund account and default labels
	 * for the next entry, while tabs 1 and 2 blank them too.
	 */
	@Override
	public void reset() {
		bankpasEt.setText("");
		remainderMoney.setText("");
		if (currentTabState != 0) {
			fundAccount.setText("");
			bankTranferSpinner.setText("");
			moneySpinner.setText("");
			stateSpinner.setText("");
		}
	}

	/**
	 * The fund account and the text labels are left untouched; only the inputs and the two dates
	 * are cleared.
	 */
	@Override
	protected void clear() {
		bankpasEt.setText("");
		beginDate.setText("");
		endDate.setText("");
		remainderMoney.setText("");
	}

	/**
	 * The tag must be an Integer, because onTabClicked casts it to read the tab index. A single
	 * LayoutParams is created on the first call and shared by every tab. Width 0 with weight 1
	 * splits the group evenly, so three tabs each take a third.
	 */
	protected RadioButton addTab(String tabName, Object object,
			RadioGroup parent,
			android.widget.CompoundButton.OnCheckedChangeListener listener) {
		RadioButton radioButton = new RadioButton(getContext());
		radioButton.setButtonDrawable(android.R.color.transparent);
		radioButton.setBackgroundResource(2130838848);
		radioButton.setTextColor(getResources().getColorStateList(
				2131624573));
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setText(tabName);
		radioButton.setTag(object);
		radioButton.setOnCheckedChangeListener(listener);
		if (params == null) {
			params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0F;
		}
		parent.addView(radioButton, params);
		return radioButton;
	}

	/**
	 * Clicking the tab that is already current only updates currentRadioButton. sendAction fires
	 * before currentTabState changes, but currentRadioButton already points to the new tab.
	 */
	private void onTabClicked(CompoundButton radioButton) {
		currentRadioButton = (RadioButton) radioButton;
		int currentTabIndex = (Integer) radioButton.getTag();
		if (currentTabState != currentTabIndex) {
			switch (currentTabIndex) {
			case 0:
				// Tab 0 reloads the defaults and the dates before the event is sent.
				initViewData();
				sendAction(QueryEventType.VIEW_TAB_CHANGED);
				break;
			case 1:
				sendAction(QueryEventType.VIEW_TAB_CHANGED);
				break;
			case 2:
				sendAction(QueryEventType.VIEW_TAB_CHANGED);
				break;
			}
			currentTabState = currentTabIndex;

			// This clearing runs on every switch and also wipes the fund account that initViewData
			// just set for tab 0. That is why the tab-0 branch below calls loadFundAccount again.
			remainderMoney.setText("");
			bankpasEt.setText("");
			fundAccount.setText("");

			// Tab 2 hides three rows, blanks the labels and dates and locks the bank account
			// spinner.
			if (currentTabState == 2) {
				findViewById(2131689833)
						.setVisibility(View.GONE);
				findViewById(2131689831)
						.setVisibility(View.GONE);
				findViewById(2131689832)
						.setVisibility(View.GONE);
				bankTranferSpinner.setText("");
				moneySpinner.setText("");
				stateSpinner.setText("");
				beginDate.setText("");
				endDate.setText("");
				stateSpinner.setText("");
				bankAccountSpinner.setEnabled(false);
			} else {
				// Only tab 0 restores the labels and unlocks the spinner. Tab 1 blanks them and
				// locks it.
				if (currentTabState == 0) {
					bankTranferSpinner.setText("银转证");
					moneySpinner.setText("人民币");
					stateSpinner.setText("正常");
					bankAccountSpinner.setEnabled(true);
					loadFundAccount();
				} else {
					bankTranferSpinner.setText("");
					moneySpinner.setText("");
					stateSpinner.setText("");
					beginDate.setText("");
					endDate.setText("");
					stateSpinner.setText("");
					bankAccountSpinner.setEnabled(false);
				}
				// Tabs 0 and 1 show six rows, three more than tab 2 hides.
				findViewById(2131689833)
						.setVisibility(View.VISIBLE);
				findViewById(2131689835)
						.setVisibility(View.VISIBLE);
				findViewById(2131689837)
						.setVisibility(View.VISIBLE);
				findViewById(2131689831)
						.setVisibility(View.VISIBLE);
				findViewById(2131689832)
						.setVisibility(View.VISIBLE);
				findViewById(2131689839)
						.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadFundAccount() {
		// 资金账号来自当前的资金账号
		String fundaccount = WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentSession().getFundAccount();
		fundAccount.setText(fundaccount);
	}

	/**
	 * The begin date is today, formatted by Tool.getDateByCalendar. The end date comes from the
	 * bjhg_entrust_date parameter, and the fixed literal is used when that parameter is blank.
	 */
	private void loadDate() {
		beginDate.setText(Tool.getDateByCalendar(Calendar.getInstance()));

		if (Tool.isTrimEmpty(WinnerApplication.getInstance().getParamConfig()
				.getConfig("bjhg_entrust_date"))) {
			endDate.setText("29991231");
		} else {
			endDate.setText(WinnerApplication.getInstance().getParamConfig()
					.getConfig("bjhg_entrust_date"));
		}
	}
}
