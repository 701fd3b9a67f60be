/*
 * Margin entrust form built on TradeMarketEntrustView, with optional rows for a repayment choice,
 * a contract number and the amount still owed. refreshAccounts builds the repayment spinner only
 * after showRepaymentRows(true), and addRepaymentData fills it. Picking item 0 disables and
 * empties the contract spinner, any other item enables it, and a RepaymentItemListener hears each
 * change. setType picks the contract kind, loadData requests the contracts, and onQueryResult
 * passes the 706 or 720 reply to handleContractResult, which fills the contract spinner. Selecting
 * a contract shows its owed amount, and isSubmitEnabled requires a contract whenever that spinner
 * is active.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class TradeMarginEntrustView extends TradeMarketEntrustView {

	private LinearLayout shunxuRow;
	private TextView shunxuView;

	private LinearLayout repaymentRow;
	private TextView repaymentLabel;
	private Spinner repaymentSpinner;
	/**
	 * Set by showRepaymentRows; refreshAccounts, getContratNo and isSystemRepayment all depend on
	 * it.
	 */
	private boolean repaymentVisible;

	private ArrayAdapter<String> repaymentAdapter;

	private LinearLayout contractNoRow;
	private TextView contractNoLabel;
	private Spinner contractNoSpinner;

	private LinearLayout needAmountRow;
	private TextView needAmountView;
	private TextView needAmountLabel;

	/**
	 * Contract kind from setType: "rq" selects function 720 in loadData and the lending fields on
	 * selection, while "rz" selects the financing fields.
	 */
	private String repaymentType;
	private RepaymentItemListener repaymentListener;

	public interface RepaymentItemListener {
		void onRepaymentEnabled();

		void onRepaymentDisabled();
	}

	private ArrayAdapter<String> contractNoAdapter;
	/**
	 * Serial number of the contract last picked, used to reselect it when a new contract list
	 * arrives.
	 */
	private String selectedSerialNo;

	public TradeMarginEntrustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TradeMarginEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeMarginEntrustView(Context context) {
		super(context);
	}

	public void refreshAccounts() {
		// Does nothing while the repayment rows are hidden. So the call from initView leaves
		// repaymentAdapter null, and addRepaymentData drops items until this runs again after
		// showRepaymentRows(true).
		if (repaymentVisible) {
			repaymentAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
			repaymentAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			repaymentSpinner.setAdapter(repaymentAdapter);
			repaymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Clears the form first; setLoading also empties the owed amount whenever
					// shouldClearNeedAmount holds at that moment.
					setLoading(true);
					// ArrayAdapter ids equal positions, so id 0 is the first item, the system
					// repayment.
					if (0 == id) {
						contractNoSpinner.setEnabled(false);
						if (contractNoAdapter != null) {
							contractNoAdapter.clear();
							contractNoAdapter.notifyDataSetChanged();
						}
						if (repaymentListener != null) {
							repaymentListener.onRepaymentDisabled();
						}
					} else {
						contractNoSpinner.setEnabled(true);
						if (repaymentListener != null) {
							repaymentListener.onRepaymentEnabled();
						}
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		}
	}

	@Override
	protected void initView(Context context) {
		inflate(context, R.layout.trade_margin_entrust_view, this);
		initWidgets();

		shunxuView = (TextView) findViewById(R.id.shunxu_tv);
		shunxuRow = (LinearLayout) findViewById(R.id.shunxu_row);

		repaymentRow = (LinearLayout) findViewById(R.id.repayment_row);
		repaymentLabel = (TextView) findViewById(R.id.repayment_label);
		repaymentSpinner = (Spinner) findViewById(R.id.repayment_sp);

		contractNoRow = (LinearLayout) findViewById(R.id.contract_no_row);
		contractNoLabel = (TextView) findViewById(R.id.contract_no_label);
		contractNoSpinner = (Spinner) findViewById(R.id.contract_no_sp);
		// The contract spinner stays disabled until a non-system repayment item is picked.
		contractNoSpinner.setEnabled(false);
		contractNoSpinner.setPrompt("选择合约号");
		needAmountRow = (LinearLayout) findViewById(R.id.needamount_tablerow);
		needAmountView = (TextView) findViewById(R.id.needlamount);
		needAmountLabel = (TextView) findViewById(R.id.needamount_label);
		// The repayment rows start hidden, which makes the refreshAccounts call below do nothing.
		showRepaymentRows(false);
		setNeedAmountRowVisible(false);
		refreshAccounts();
	}

	protected void handleContractResult(ResponseMessage responseMessage) {
		// A reply with no rows changes nothing and keeps the previous contract list.
		final ArmoPacket stockPacket = new ArmoPacket(responseMessage.getData());
		if (stockPacket.getCount() > 0) {
			contractNoAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
			contractNoAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			for (int i = 0; i < stockPacket.getCount(); i++) {
				stockPacket.selectRow(i);
				String serial_no = stockPacket.getString("serial_no");
				contractNoAdapter.add(serial_no);
			}
			// The list is built here; only the adapter swap and the listener setup are queued onto
			// the view's thread.
			post(new Runnable() {

				@Override
				public void run() {
					contractNoSpinner.setAdapter(contractNoAdapter);
					// Reselects the previously chosen contract if its serial number is still in
					// the new list.
					if (selectedSerialNo != null) {
						int position = contractNoAdapter.getPosition(selectedSerialNo);
						if (position >= 0) {
							contractNoSpinner.setSelection(position);
						}
					}
					contractNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Items were added in row order, so the id also serves as the packet
							// row index.
							stockPacket.selectRow((int) id);
							selectedSerialNo = stockPacket.getString("serial_no");
							String needAmount;
							// Financing: the owed amount is debit_balance_sell, or debit_balance
							// when that has no value. The row is shown for a non-empty amount but
							// is never hidden here.
							if (repaymentType == "rz") {
								needAmount = stockPacket.getString("debit_balance_sell");// 待还金额
								if (StringUtils2.isNoValue(needAmount)) {
									needAmount = stockPacket.getString("debit_balance");
								}
								if (!StringUtils2.isEmpty(needAmount)) {
									needAmountRow.setVisibility(VISIBLE);
								}
								setNeedAmount(needAmount);
							}
							// Lending: the owed quantity is ent_debit_amount, falling back to
							// debit_amount, and the contract's stock code is copied into the code
							// field.
							if (repaymentType == "rq") {
								needAmount = stockPacket.getString("ent_debit_amount");
								if (StringUtils2.isNoValue(needAmount)) {
									needAmount = stockPacket.getString("debit_amount");
								}
								if (!StringUtils2.isEmpty(needAmount)) {
									needAmountRow.setVisibility(VISIBLE);
								}
								setNeedAmount(needAmount);
								codeEdit.setText(stockPacket.getString("stock_code"));
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			});
		}
	}

	public void showRepaymentRows(boolean show) {
		repaymentVisible = show;
		if (show) {
			repaymentRow.setVisibility(VISIBLE);
			contractNoRow.setVisibility(VISIBLE);
		} else {
			repaymentRow.setVisibility(GONE);
			contractNoRow.setVisibility(GONE);
		}
	}

	@Override
	protected void onQueryResult(ResponseMessage responseMessage) {
		// Other query replies are ignored here.
		if (706 == responseMessage.getFunctionId() || 720 == responseMessage.getFunctionId()) {
			handleContractResult(responseMessage);
		}
	}

	@Override
	public void setLoading(boolean b) {
		super.setLoading(b);
		// Keeps the owed amount while an active contract spinner or an enabled shunxuView still
		// backs it.
		if (shouldClearNeedAmount()) {
			needAmountView.setText("");
		}
	}

	public void setNeedAmountRowVisible(boolean show) {
		if (show) {
			needAmountRow.setVisibility(VISIBLE);
		} else {
			needAmountRow.setVisibility(GONE);
		}
	}

	public boolean shouldClearNeedAmount() {
		boolean clear = false;
		// Example: with both the shunxu row and the repayment rows hidden, the contract spinner is
		// not shown, so the amount is cleared.
		if (shunxuRow.getVisibility() == View.VISIBLE) {
			if (!shunxuView.isEnabled()) {
				clear = true;
			}
		} else {
			if (!(contractNoSpinner.isShown() && contractNoSpinner.isEnabled())) {
				clear = true;
			}
		}
		return clear;
	}

	public String getContratNo() {
		// Empty when the repayment rows are hidden, and null when the spinner has no selected
		// item.
		return repaymentVisible ? (String) contractNoSpinner.getSelectedItem() : "";
	}

	public TextView getHuanKuanShunXuView() {
		return shunxuView;
	}

	public String getNeedAmount() {
		return String.valueOf(needAmountView.getText());
	}

	public int getNeedAmountValue() {
		// Parses the owed amount text, passing 0 to the parser as the default.
		return StringUtils2.toIntOrDefault(getNeedAmount(), 0);
	}

	@Override
	public boolean isSubmitEnabled() {
		if (super.isSubmitEnabled()) {
			// With an active contract spinner and nothing picked, shows the message and blocks
			// submission; otherwise the base check decides.
			if (contractNoSpinner.isShown() && contractNoSpinner.isEnabled()
					&& contractNoSpinner.getSelectedItem() == null) {
				showMessage("合约号不能为空！");
			} else {
				return true;
			}
		}
		return false;
	}

	public void setNeedAmount(String needAmount) {
		this.needAmountView.setText(needAmount);
	}

	public void setNeelAmountLabel(String text) {
		if (needAmountLabel != null) {
			needAmountLabel.setText(text);
		}
	}

	public void setOnRepaymentItemSelectedListener(RepaymentItemListener listener) {
		this.repaymentListener = listener;
	}

	/**
	 * Appends an item to the repayment spinner set up by refreshAccounts(); item 0 is the
	 * repayment left to the system.
	 */
	public void addRepaymentData(String item) {
		if (repaymentAdapter != null) {
			repaymentAdapter.add(item);
		}
	}

	/** True while no repayment choice is shown or its first item (the system's) is chosen. */
	public boolean isSystemRepayment() {
		// With ArrayAdapter the id is the position. With no selection it is
		// AdapterView.INVALID_ROW_ID, so this reports false.
		return !repaymentVisible || repaymentSpinner.getSelectedItemId() == 0;
	}

	/**
	 * Asks the open contracts of the kind set by setType: securities lending ("rq", function 720)
	 * or financing (function 706), on the credit system (112). The reply fills the contract
	 * spinner.
	 */
	public void loadData() {
		// Any type other than "rq", null included, takes the 706 branch.
		QueryResponse query = new QueryResponse(112, "rq".equals(repaymentType) ? 720 : 706);
		TradeRequestSender.sendTrade(query, responseHandler, true);
	}

	/** Locks (false) or frees the choice of entrust property. */
	public void enableEntrustProp(boolean enabled) {
		entrustPropSpinner.setEnabled(enabled);
	}

	public void setType(String type) {
		this.repaymentType = type;
	}

	public void setmRepaymentLabel(String text) {
		repaymentLabel.setText(text);
	}

	public void setmRepaymentLabel1(String text) {
		// Despite its name, this sets the contract number label.
		contractNoLabel.setText(text);
	}
}
