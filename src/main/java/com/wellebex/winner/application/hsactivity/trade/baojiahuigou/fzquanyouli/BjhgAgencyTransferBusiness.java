/*
 * Runs the transfer screen of the agency business entrust page, which has three tabs: register
 * (0), modify (1) and cancel (2). When the tab changes, the field `tabMode` is read from the
 * viewtab tag. That value decides which query columns getListParams returns, which submit label is
 * shown, and which request type sendPacket builds. Banks come from the trade config cache. If the
 * cache is empty, a bank query is sent, and its response fills `bankArray`, stores it back into
 * the config and rebuilds the spinner on the UI thread. Successful trade responses refresh the
 * page, query the fund asset again and load the next list page.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.storage.AccountStore;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.trade3.BankInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.AgencyTransferModify;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.AgencyTransferRegister;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.AgencyTransferCancel;
import com.wellebex.winner.account.PermissionInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.items.EntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

/**
 * 泉友力项目--报价回购--代理业务--转账
 * 
 */
public class BjhgAgencyTransferBusiness extends BjhgAgencyBusiness implements IBjhgAgency {
	/**
	 * Starts at 0 (register) and changes only in onEntrustViewAction. Values other than 0, 1 and 2
	 * leave getListParams empty and make sendPacket send nothing.
	 */
	protected int tabMode = 0;
	/**
	 * Filled either from the config cache in loadBank or from the bank query response in
	 * handleEvent. sendPacket takes entry i as the bank for spinner row i.
	 */
	private PermissionInfo[] bankArray;
	/**
	 * Kept as a field so the checkbox listener created in onSubmit can enable or disable this
	 * dialog's positive button.
	 */
	AlertDialog confirmDialog;

	public BjhgAgencyTransferBusiness(BjhgAgencyPage entrutpage) {
		super(entrutpage);
		// Also used as the title of the agreement dialog and of the no-bank alert.
		businessName = "泉银通";
	}

	/**
	 * 加载银行
	 */
	private void loadBank() {
		// A null array means the banks have not been loaded yet. An empty array means the account
		// has none. Each case is handled separately below.
		bankArray = WinnerApplication.getInstance().getTradeConfigManager().getBankConfig()
						.getBanks(1);
		if (bankArray == null) {
			// The reply reaches handleEvent, whose 452 branch stores the banks and calls loadBank
			// again. On that second pass the array is non-null.
			TradeRequestSender.sendCTypedRequest(1, getHandler());
		} else if (bankArray.length == 0) {
			// The close button has an empty listener; the AlertDialog button only dismisses the
			// dialog.
			new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).setTitle("查询余额").setMessage("您没有转账相关银行！请确认").show();
		} else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getContext(),
							android.R.layout.simple_spinner_item,
							WinnerApplication.getInstance().getTradeConfigManager()
											.getBankConfig().getBankNames(1));
			// The spinner shows the configured bank names. sendPacket later maps the selected
			// position back to a bank code through bankArray.
			adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			getEntrustPage().getFieldSpinner(FieldName.bankno).setAdapter(adapter);
		}
	}

	@Override
	public ArrayList<EntrustItem> getListParams() {
		// Tab 0 adds no columns, so the register tab gets an empty list.
		ArrayList<EntrustItem> paramslist = new ArrayList<EntrustItem>();

		if (tabMode == 1) {
			paramslist.add(new EntrustItem(FieldName.begindate, "begin_date"));
			paramslist.add(new EntrustItem(FieldName.enddate, "end_date"));
			paramslist.add(new EntrustItem(FieldName.tranfer, "plan_type_name"));
			paramslist.add(new EntrustItem(FieldName.bankno, "bank_no"));
			paramslist
					.add(new EntrustItem(FieldName.state, "plan_status_name"));
			paramslist.add(new EntrustItem(FieldName.moneytype, "money_type"));
			paramslist.add(new EntrustItem(FieldName.fundaccount,
							"fund_account_s"));
		} else if (tabMode == 2) {
			// Same columns as tab 1, except the cancel tab also shows the occurred amount
			// (occur_balance).
			paramslist.add(new EntrustItem(FieldName.begindate, "begin_date"));
			paramslist.add(new EntrustItem(FieldName.enddate, "end_date"));
			paramslist.add(new EntrustItem(FieldName.tranfer, "plan_type_name"));
			paramslist.add(new EntrustItem(FieldName.bankno, "bank_no"));
			paramslist.add(new EntrustItem(FieldName.amount, "occur_balance"));
			paramslist
					.add(new EntrustItem(FieldName.state, "plan_status_name"));
			paramslist.add(new EntrustItem(FieldName.moneytype, "money_type"));

			paramslist.add(new EntrustItem(FieldName.fundaccount,
							"fund_account_s"));
		}

		return paramslist;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// Builds the input form that the entrust page shows for this business.
		return new BjhgAgencyTransferView(
						getContext());
	}

	/**
	 * tab页切换时改变界面
	 */
	@Override
	public void onEntrustViewAction(QueryEventType event) {
		// On first display, the available balance is requested (its reply is the 405 branch of
		// handleEvent), then the bank spinner is filled.
		if (event == QueryEventType.VIEW_INIT) {
			TradeRequestSender.queryFundAsset(String.valueOf(0), getHandler());
			loadBank();
		} else if (event == QueryEventType.VIEW_TAB_CHANGED) {
			// The viewtab tag must hold an Integer. A missing tag throws a NullPointerException on
			// unboxing.
			tabMode = (Integer) getEntrustPage().getFieldTextView(FieldName.viewtab).getTag();

			String pending = "登记";
			if (tabMode == 0) {
				pending = "登记";
				// Switching back to register rebuilds the spinner using the spinner_item_mktbuy
				// row layout instead of the default one loadBank uses.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getContext(),
								R.layout.spinner_item_mktbuy,
								WinnerApplication.getInstance()
												.getTradeConfigManager().getBankConfig()
												.getBankNames(1));
				adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
				getEntrustPage().getFieldSpinner(FieldName.bankno)
								.setAdapter(adapter);
			} else if (tabMode == 1) {
				pending = "修改";
			} else if (tabMode == 2) {
				pending = "取消";
			}

			// The submit button label follows the tab: register, modify or cancel.
			getEntrustPage().setSubmitText(pending);

		}
	}
	
	/**
	 * 初始化listquery
	 */
	@Override
	public ArmoPacket onListQuery() {
		// Describes the list query that fills the tab list.
		return new QueryResponse(103, 9607);
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// Reply to queryFundAsset. It copies the available balance into the enable_balance field,
		// which getEntrustConfirmMsg shows.
		if (405 == message.getFunctionId()) {
			AssetBalanceRequest request = new AssetBalanceRequest(message.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.enable_balance,
							request.getEnableBalance());
		} else if (9873 == message.getFunctionId() || 9874 == message.getFunctionId()
						|| 9875 == message.getFunctionId()) {
			TradeRequest request = new TradeRequest(message.getMessageBody());
			// An error number that is non-empty and not "0" means failure. For example, "-1" shows
			// a failure toast with the server's error info, while "" or "0" counts as success.
			if (!StringUtils2.isEmpty((CharSequence) request.getErrorNo())
							&& !"0".equals(request.getErrorNo())) {
				StringUtils2.showToast(getContext(), "委托失败。"
								+ request.getErrorInfo());
			} else {
				String entrustsucess;
				if (!StringUtils2.isEmpty((CharSequence) request
								.getString("serial_no"))) {
					// The success toast includes the serial number when the reply carries one, for
					// example "委托成功，委托序号：123".
					entrustsucess = "委托成功，委托序号："
									+ request
													.getString("serial_no");
				} else {
					entrustsucess = "委托成功";
				}
				StringUtils2.showToast(getContext(), entrustsucess);
				// After success the form is reset, the balance is queried again so the amount
				// shown reflects the change, and the list is reloaded.
				getEntrustPage().refreshEntrust();
				TradeRequestSender.queryFundAsset(String.valueOf(0), getHandler());
				getEntrustPage().loadNextPage();
				// The 9875 and 9873 replies each also send one further query with
				// account_data_char set to "Q". The two queries use different constructors.
				if (9875 == message.getFunctionId()) {
					TradeRequest queryreq = new TradeRequest(103, 226);
					queryreq.setParam("account_data_char", "Q");
					TradeRequestSender.sendRequest(queryreq, getHandler());
				}
				if (9873 == message.getFunctionId()) {
					TradeRequest queryreq = new TradeRequest(225);
					queryreq.setParam("account_data_char", "Q");
					TradeRequestSender.sendRequest(queryreq, getHandler());
				}
			}
		} else if (452 == message.getFunctionId()) {
			BankInfoQuery baninfo = new BankInfoQuery(message.getMessageBody());
			int rowCount = baninfo.getRowCount();
			// Either zero rows or a missing dataset means there is no usable bank, so only an
			// alert is shown and bankArray stays as it was.
			if (rowCount == 0 || baninfo.getDataset() == null) {
				new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setTitle("泉银通").setMessage("您没有银证转账相关银行！请确认").show();
			} else {
				// Rewinds the cursor so the loop's first nextRow lands on the first row.
				baninfo.beforeFirst();
				bankArray = new PermissionInfo[rowCount];
				for (int i = 0; i < rowCount; i++) {
					baninfo.nextRow();
					bankArray[i] = new PermissionInfo();
					bankArray[i].setName(baninfo.getBankName());
					bankArray[i].setMarket(baninfo.getMoneyType());
					bankArray[i].setCode(baninfo.getBankNo());
					bankArray[i].setType(baninfo.getBankAccount());
					bankArray[i].setRemark(baninfo.getRemark());
					String pas = baninfo.getBankPasswordRequire();
					// When the bank password requirement is blank or null, the show-password value
					// is parsed for the flags instead.
					if (pas == null || pas.trim().length() <= 0) {
						pas = baninfo.getShowpassword();
					}
					bankArray[i].parseFlags(pas);
				}
				// Caching the banks means the next loadBank call finds a non-null array and fills
				// the spinner instead of querying again.
				WinnerApplication.getInstance().getTradeConfigManager().getBankConfig()
								.setBanks(bankArray);
				// loadBank builds dialogs and spinner adapters, so it is posted to the UI thread.
				getEntrustPage().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadBank();

					}
				});
			}
		}

	}

	@Override
	public void onSubmit() {
		if (tabMode == 0) {
			// Registering first needs the user to accept the agreement text stored under
			// url_agency_business_protocol_str. The other tabs send at once.
			LinearLayout tips = (LinearLayout) ((LayoutInflater) getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.bjhg_qly_dialog, null);
			((TextView) tips.findViewById(R.id.bjhg_qly_content))
							.setText(AccountStore.getInstance(getContext()).getValue(
											"url_agency_business_protocol_str"));
			final CheckBox checkBox = (CheckBox) tips
							.findViewById(R.id.qly_check);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
					// The positive button is enabled only while the box is ticked.
					if (isChecked) {
						confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE)
										.setEnabled(true);
					} else {
						confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE)
										.setEnabled(false);
					}
				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("泉银通");
			builder.setView(tips);
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling resets the form without sending anything.
					getEntrustPage().refreshEntrust();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Checked again at click time so that a send always follows an accepted
					// agreement.
					if (checkBox.isChecked()) {
						sendPacket();
					}
				}
			});
			// Not cancelable, so the dialog can only end through one of its two buttons.
			builder.setCancelable(false);
			confirmDialog = builder.create();
			confirmDialog.show();
			// Android's getButton returns a value only after show, so the button is disabled here.
			// It stays disabled until the checkbox is ticked.
			confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
							false);
		} else {
			sendPacket();
		}
	}

	@Override
	public void sendPacket() {
		if (tabMode == 0) {
			AgencyTransferRegister request = new AgencyTransferRegister();

			// With no banks loaded, the request is sent without a bank number. The selected index
			// arrives as a String and is parsed to pick the bank code.
			if (bankArray != null && bankArray.length > 0) {
				request.setBankNo(bankArray[Integer.parseInt(getEntrustPage()
								.getSelectedIndex(FieldName.bankno))].getCode());
			}

			request.setReserveBalance(getEntrustPage().getFieldDisplayText(
							FieldName.amount));
			request.setMoneyType("0");
			request.setBankPassword(getEntrustPage().getFieldDisplayText(
							FieldName.bankpas));
			request.setBeginDate(getEntrustPage().getFieldDisplayText(
							FieldName.begindate));
			request.setEndDate(getEntrustPage().getFieldDisplayText(
							FieldName.enddate));
			request.setTransStatus("0");

			// A new register request uses fixed plan and execution values, and the amount is sent
			// both as reserve balance and as occur_balance.
			request.setParam("plan_period", "9");
			request.setParam("plan_date", "0");
			request.setParam("trans_type", "1");
			request.setParam("deputy_flag", "1");
			request.setParam("exec_type", "2");
			request.setParam("message_flag", "0");
			request.setParam("action_in", "1");
			request.setParam("identity_type", "");
			request.setParam("remark", "批量代理转账");
			request.setParam("fund_account_src", getEntrustPage()
							.getFieldDisplayText(FieldName.fundaccount));
			request.setParam("occur_balance",
							getEntrustPage()
											.getFieldDisplayText(FieldName.amount));
			TradeRequestSender.sendRequest(request, getHandler());
		} else if (tabMode == 1) {
			AgencyTransferModify request = new AgencyTransferModify();
			// A modify request takes its identity and plan settings from the selected list row
			// (quote data). Only the amount, password and dates come from the form.
			request.setBankNo(getEntrustPage().getQuoteData().getString("bank_no"));
			request.setReserveBalance(getEntrustPage().getFieldDisplayText(
							FieldName.amount));
			request.setMoneyType("0");
			request.setBankPassword(getEntrustPage().getFieldDisplayText(
							FieldName.bankpas));
			request.setBeginDate(getEntrustPage().getFieldDisplayText(
							FieldName.begindate));
			request.setEndDate(getEntrustPage().getFieldDisplayText(
							FieldName.enddate));
			request.setTransStatus(getEntrustPage().getQuoteData()
							.getString("plan_status"));
			request.setParam("fund_account_src", getEntrustPage().getQuoteData()
							.getString("fund_account_s"));
			request.setParam("fund_account_dest", getEntrustPage().getQuoteData()
							.getString("fund_account_d"));
			request.setParam("plan_period", getEntrustPage().getQuoteData()
							.getString("plan_period"));
			request.setParam("plan_date", getEntrustPage().getQuoteData()
							.getString("plan_date"));
			request.setParam("occur_balance",
							getEntrustPage()
											.getFieldDisplayText(FieldName.amount));
			request.setParam("deputy_flag", "1");
			request.setParam("serial_no", getEntrustPage().getQuoteData()
							.getString("serial_no"));
			request.setParam("init_date", getEntrustPage().getQuoteData()
							.getString("init_date"));
			request.setParam("exec_type", getEntrustPage().getQuoteData()
							.getString("exec_type"));
			request.setParam("trans_type", getEntrustPage().getQuoteData()
							.getString("plan_type"));

			TradeRequestSender.sendRequest(request, getHandler());
		} else if (tabMode == 2) {
			AgencyTransferCancel request = new AgencyTransferCancel();
			// A cancel request needs only the row's serial number, init date and money type, plus
			// the fund account from the form.
			request.setMoneyType(getEntrustPage().getQuoteData().getString("money_type"));
			request.setFundAccount(getEntrustPage().getFieldDisplayText(
							FieldName.fundaccount));
			request.setParam("serial_no", getEntrustPage().getQuoteData().getString("serial_no"));
			request.setParam("init_date", getEntrustPage().getQuoteData().getString("init_date"));
			TradeRequestSender.sendRequest(request, getHandler());
		}
	}

	@Override
	public ArrayList<Integer> getRadioQuery() {
		// This business has no radio-button queries.
		return new ArrayList<Integer>();
	}

	@Override
	public boolean checkEtcContract() {
		// No extra contract check is made before submitting.
		return false;
	}

	@Override
	public String getEntrustConfirmMsg() {
		// Builds the confirmation text one line per field. Reserve amount and available funds are
		// left out on the cancel tab (2).
		StringBuffer sb = new StringBuffer();
		sb.append("资金账号:"
						+ getEntrustPage().getFieldDisplayText(
										FieldName.fundaccount));
		sb.append("\n");
		sb.append("转账类型:"
						+ getEntrustPage().getFieldDisplayText(FieldName.tranfer));
		sb.append("\n");
		sb.append("银行账号:"
						+ getEntrustPage().getSelectedText(FieldName.bankno));
		sb.append("\n");
		sb.append("币种:"
						+ getEntrustPage().getFieldDisplayText(FieldName.moneytype));
		sb.append("\n");
		if (tabMode != 2) {
			sb.append("预留金额:"
							+ getEntrustPage().getFieldDisplayText(
											FieldName.amount));
			sb.append("\n");
			sb.append("可用资金:"
							+ getEntrustPage().getFieldDisplayText(
											FieldName.enable_balance));
			sb.append("\n");
		}
		sb.append("起始日期:"
						+ getEntrustPage().getFieldDisplayText(
										FieldName.begindate));
		sb.append("\n");
		sb.append("结束日期:"
						+ getEntrustPage().getFieldDisplayText(FieldName.enddate));
		sb.append("\n");
		sb.append("触发状态:"
						+ getEntrustPage().getFieldDisplayText(FieldName.state));
		sb.append("\n");
		sb.append("确定委托？");
		return sb.toString();
	}

	@Override
	public String getListParam() {
		// The list uses stock_code as its parameter column.
		return "stock_code";
	}

}
