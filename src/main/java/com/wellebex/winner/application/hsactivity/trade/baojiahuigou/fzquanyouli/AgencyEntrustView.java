/*
 * Builds a three-tab entry form whose tab tags 0, 1 and 2 decide which rows are visible, which
 * inputs are editable and whether the amount is checked. While the views are set up, a code query
 * is sent, and its 7700 reply fills the code box's suggestion list, minus any codes named in a
 * comma-separated config value. A text watcher hides that list once six characters are typed. The
 * account spinner is filled from the account config's sorted pairs. The base item reaches the
 * widgets through findTextView and getSpinner, and validate gates submission by the tab held in
 * currentTab.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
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

import com.cylelor.app.activitystack.R;
import com.cylelor.data.config.ConfigManager;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgCodeQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AgencyEntrustView extends BaseEntrustItem {

	public AutoCompleteTextView codeEdit;
	private TextView nameText;
	private EditText amountEdit; //保留金额
	private TextView balanceText; //可用金额
	/**
	 * Starts at 0, which matches the first tab, so the first click on that tab in initViews
	 * changes no rows.
	 */
	private int currentTab = 0;
	private RadioButton selectedTab;
	private TableRow accountRow;
	private RadioGroup.LayoutParams tabParams;
	private CompoundButton.OnCheckedChangeListener tabListener;
	private RadioGroup tabGroup;
	private Spinner accountSpinner;
	private TableRow stateRow;
	private TextView stateText;
	private ResponseHandler messageListener;
	private TableRow inputRow;
	private ArrayAdapter<String> codeAdapter;
	
	
	
	public AgencyEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bjhg_agency_entrust_view;
	}

	/**
	 * Adds a RadioButton with no check mark and the given tag, which onTabChecked reads back as an
	 * Integer. The layout params (width 0, weight 1) are created once and reused for every tab, so
	 * all tabs share the row evenly.
	 */
	protected RadioButton createTab(String text, Object tag,
			RadioGroup group, CompoundButton.OnCheckedChangeListener listener) {
		RadioButton tab = new RadioButton(getContext());
		tab.setButtonDrawable(android.R.color.transparent);
		tab.setBackgroundResource(R.drawable.tabs_item_bg);
		tab.setTextColor(getResources().getColorStateList(R.color.color_list_trade_main_tab));
		tab.setGravity(Gravity.CENTER);
		tab.setText(text);
		tab.setTag(tag);
		tab.setOnCheckedChangeListener(listener);
		if (tabParams == null) {
			tabParams = new RadioGroup.LayoutParams(0,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			tabParams.weight = 1;
		}
		group.addView(tab, tabParams);
		return tab;
	}

	private void onTabChecked(CompoundButton tab) {
		// Set before the comparison, so findTextView(viewtab) returns the clicked tab even when no
		// layout switch happens.
		selectedTab = (RadioButton) tab;
		// The tag must be an Integer, as createTab is given 0, 1 or 2; any other tag type throws
		// here.
		int newtab = ((Integer) tab.getTag()).intValue();
		// Checking the tab already shown does nothing, so its inputs are not cleared.
		if (currentTab != newtab) {
			switch (newtab) {
			// Tab 0 shows the account and input rows, hides the state row, enables code and
			// amount, and focuses the code.
			case 0: //登记
				stateRow.setVisibility(View.GONE);
				reset();
				codeEdit.setEnabled(true);
				codeEdit.setFocusableInTouchMode(true);
				amountEdit.setEnabled(true);
				notifyEvent(QueryEventType.VIEW_TAB_CHANGED);
				codeEdit.requestFocus();
				accountRow.setVisibility(View.VISIBLE);
				inputRow.setVisibility(View.VISIBLE);
				break;
			// Tab 1 shows the state row but hides the account row, with focus on the amount.
			case 1: //修改
				stateRow.setVisibility(View.VISIBLE);
				reset();
				codeEdit.setEnabled(true);
				codeEdit.setFocusableInTouchMode(true);
				amountEdit.setEnabled(true);
				notifyEvent(QueryEventType.VIEW_TAB_CHANGED);
				amountEdit.requestFocus();
				accountRow.setVisibility(View.GONE);
				inputRow.setVisibility(View.VISIBLE);
				break;
			// Tab 2 hides both the account and input rows and disables code and amount. Focus
			// moves to the balance text because the code box can no longer take it. Validate skips
			// the amount checks in this tab.
			case 2://取消
				stateRow.setVisibility(View.GONE);
				reset();
				codeEdit.setEnabled(false);
				codeEdit.setFocusable(false);
				amountEdit.setEnabled(false);			
				notifyEvent(QueryEventType.VIEW_TAB_CHANGED);
				balanceText.requestFocus();
				accountRow.setVisibility(View.GONE);
				inputRow.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			currentTab = newtab;
		}
	}

	@Override
	protected void initViews() {
		accountSpinner = (Spinner) findViewById(R.id.bjhg_agency_account_sp);
		codeEdit = (AutoCompleteTextView) findViewById(R.id.trade_code);
		nameText = (TextView) findViewById(R.id.bjhg_agency_code_name_tv);
		balanceText = (TextView) findViewById(R.id.bjhg_agency_enable_balance_tv);
		stateRow = (TableRow) findViewById(R.id.bjhg_agency_state_tr);
		accountRow = (TableRow) findViewById(R.id.bjhg_agency_account_tr);
		inputRow = (TableRow) findViewById(R.id.bjhg_agency_input_tr);
		stateText = (TextView) findViewById(R.id.bjhg_agency_state_sp);
		List<String> qylState = new ArrayList<String>();
		qylState.add("0");
		qylState.add("1");
		amountEdit = (EditText) findViewById(R.id.bjhg_agency_remainder_money_ed);
		tabGroup = (RadioGroup) findViewById(R.id.trade_tabs);
		tabListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only the newly checked button acts; the unchecked callback fired on the previous
				// tab is ignored.
				if (isChecked) {
					// Every tab that is not being pressed gets its background resource set again
					// before the switch.
					int count = tabGroup.getChildCount();
					for (int i = 0; i < count; i++) {
						if (!tabGroup.getChildAt(i).isPressed()) {
							tabGroup.getChildAt(i).setBackgroundResource(
									R.drawable.tabs_item_bg);
						}
					}
					onTabChecked(buttonView);
				}
			}

		};
		// Clicking the first tab checks it, which runs the listener and sets selectedTab; because
		// currentTab is already 0, no reset or visibility change happens.
		createTab("登记", 0, tabGroup, tabListener).performClick();
		createTab("修改", 1, tabGroup, tabListener);
		createTab("取消", 2, tabGroup, tabListener);
		loadAccounts();
		watchText(codeEdit,3);
		addEditText(amountEdit);
		//获取所有活动代码
        messageListener = new ResponseHandler() {

			@Override
			public void onComplete() {
			}

			@Override
			public void handleResult(Message msg) {
				// Messages without a ResponseMessage payload are dropped.
				if(msg.obj == null|| !(msg.obj instanceof ResponseMessage)){
					return;
				}
				ResponseMessage response=(ResponseMessage)msg.obj;
				switch (response.getFunctionId()) {
				case 7700:
					BjhgCodeQuery aRecordRequest = new BjhgCodeQuery(response.getMessageBody());
					String qylActiveCodes = ConfigManager.getInstance().getConfig().getOtherConfig().getQylActiveCodes();
					List<String> codes = new ArrayList<String>();
					for (int i = 0; i < aRecordRequest.getRowCount(); i++) {
						aRecordRequest.setIndex(i);
						String code = aRecordRequest.getStockCode();
						if (StringUtils.isEmpty((CharSequence) code)) {
							continue;
						}
						//需要排除的活动代码
						if (!TextUtils.isEmpty(qylActiveCodes)) {
							// Each comma-separated piece is compared with the code by exact string
							// equality, so a config of "X,Y" leaves out codes X and Y and keeps
							// every other non-empty code.
							String[] instructionAccount = qylActiveCodes.split(",");
							if (instructionAccount != null&& instructionAccount.length > 0) {
								boolean isSame = false;
								for (String string : instructionAccount) {
									if (code.equals(string)) {
										isSame = true;
										break;
									}
								}
								if (!isSame) {
									codes.add(code);
								}
							}else{
								codes.add(code);
							}
						}else{
							codes.add(code);
						}
					}
					// Each reply replaces the adapter; setupCodeWatcher reads this field when it
					// restores the list.
					codeAdapter = new ArrayAdapter<String>(getContext(),
							R.layout.trade_login_account_dropdown_item, codes);
					codeEdit.setAdapter(codeAdapter);
					break;					
				default:
					break;
				}
			}
		};
		// Sent only after messageListener exists; the reply arrives later, so codeAdapter stays
		// null until then.
		TradeRequestSender.sendBizRequestD(new BjhgCodeQuery(),messageListener);
		
        // Suggestions start after one typed character, in a dropdown a quarter of the screen
        // height tall.
        codeEdit.setThreshold(1);
        codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
		setupCodeWatcher();
	}
	
	private void setupCodeWatcher() {
		InputLimitWatcher textWatcher = new InputLimitWatcher(3, 6);
		textWatcher.setTextListener(new TextListener() {
			@Override
			public void onTextUpdated(CharSequence text) {
				// At exactly six characters the adapter is removed and the dropdown height set to
				// zero, hiding suggestions. Any other length restores the adapter from the last
				// 7700 reply, which is null if none has arrived.
				if (text.length() == 6) {
					codeEdit.setAdapter(null);
					codeEdit.setDropDownHeight(0);
				} else {
					codeEdit.setAdapter(codeAdapter);
					codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
				}
			}
		});
		codeEdit.addTextChangedListener(textWatcher);
	}

	/**
	 * getSortedPairs is read as two parallel rows: row 0 holds account codes and row 1 their
	 * labels, both indexed by the length of row 0. Each spinner entry is the normalized code, a
	 * dash, then the label. A null result or an empty row 0 only shows a toast and leaves the
	 * spinner without an adapter.
	 */
	private void loadAccounts() {
		CharSequence[][] allStockCodes = WinnerApplication.getInstance()
				.getTradeConfigManager().getAccountConfig().getSortedPairs();
		if ((allStockCodes == null) || (allStockCodes[0].length == 0)) {
			StringUtils.showToast("股东代码不存在!");
		} else {
			int size = allStockCodes[0].length;
			CharSequence[] accountArray = new CharSequence[size];
			for (int i = 0; i < size; i++) {
				accountArray[i] = StringUtils.normalizeCode(allStockCodes[0][i]).toString()
						+ "-" + allStockCodes[1][i];
			}
			ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(
					getContext(), R.layout.spinner_item_mktbuy, accountArray);
			arrayAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			accountSpinner.setAdapter(arrayAdapter);
		}	
	}



	@Override
	public TextView findTextView(FieldName status) {
		TextView target = null;
		switch (status) {
		case name:
			target = this.nameText;
			break;
		case code:
			target = this.codeEdit;
			break;
		case enable_balance:
			target = this.balanceText;
			break;
		case amount:
			target = this.amountEdit;
			break;
		case viewtab:
			target = this.selectedTab;
			break;
		case state:
			target = this.stateText;
			break;
		default:
			break;
		}
		return target;
	}

	@Override
	public Spinner getSpinner(FieldName status) {
		Spinner spinner = null;
		switch (status) {
		case stockaccount:
			spinner = this.accountSpinner;
			break;
		default:
			break;
		}
		return spinner;
	}
	
	@Override
	public boolean validate() {
		if(StringUtils.isEmpty((CharSequence) codeEdit.getText().toString())){
			StringUtils.showToast("股票代码不能为空!");
			return false;
		}
		if(currentTab!=2){
			if(StringUtils.isEmpty((CharSequence) amountEdit.getText().toString())){
				StringUtils.showToast("预留金额不能为空!");
				return false;
			}	
		}
		if(currentTab!=2
				&&!StringUtils.isEmpty((CharSequence) amountEdit.getText().toString())
				&&(!isValidNumber(amountEdit))){
			StringUtils.showToast("预留金额不合法，请重新输入");
			return false;		
		}
		return super.validate();
	}
	
	
	@Override
	public void reset() {
		codeEdit.setText("");
		nameText.setText("");
		amountEdit.setText("");
	}

	@Override
	protected void onCodeIncomplete() {
		nameText.setText("");
		amountEdit.setText("");	
	}
	
}
