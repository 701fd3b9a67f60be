/*
 * Runs a screen that either subscribes to or redeems a listed fund, depending on a boolean intent
 * extra read at start-up. Typing a six-character code sends a code lookup. The matching reply
 * stores the exchange type, selects the holder account for that exchange and calls sendOrder,
 * which asks for available funds and the subscription limit, or for the position when redeeming.
 * Pressing the entrust button validates the fields, shows a confirmation dialog and, on OK, sends
 * the entrust packet. Every reply arrives at responseHandler, which dispatches on the function id;
 * the holder account table is shared through the application-wide holder manager.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.FundAccountRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * LOF基金申购赎回界面
 */
public class OTLofFundPurchaseRedeemActivity extends TradeAccountActivity{

	private TextView stockNameView;
	private TextView enableMoneyLabel;
	private TextView enableMoneyValue;
	private TextView enablePurchaseUpLimitView;
	private EditText purchaseBalanceInput;
	private TextView purchaseBalanceLabel;
	private Spinner stockAccountSpinner;
	/**
	 * Code most recently sent for lookup. In onCodeChanged, null or a different value lets a new
	 * lookup go out, and the code-lookup reply only accepts the row whose code equals this value.
	 */
	private String lastStockCode;
	private Button entrustButton = null;
	private TableRow enablePurchaseUpLimitRow;
	private EditText stockCodeInput;
	/**
	 * Holder account taken from the spinner's row of accountTable[1] by sendOrder and
	 * buildConfirmDialog; it starts empty, so validateInput rejects an entrust until one of those
	 * has run.
	 */
	protected String stockAccount = "";
	/**
	 * Holds the exchange type from the code-lookup reply; onClose matches it against
	 * accountTable[0] and it is sent as the exchange type in the limit and entrust requests.
	 */
	private String fundCode;
	/**
	 * 股东账号查询结束后 发送交易请求的标志
	 */
	private boolean needSendOrderFlag = false;
	/**
	 * When true, a holder-account reply with rows runs loadNextPage again.
	 */
	private boolean entrustFlag = false;
	/**
	 * 防止提示信息过多  关闭掉提示 在对输入框内容进行修改后 变为false
	 */
	private boolean closeMessageFlag = false;
	private boolean normalFlag = true; //申购为true  赎回为false
	/**
	 * Receives each edit of the code field from the InputLimitWatcher and hands it to
	 * onCodeChanged.
	 */
	private TextListener textListener = new TextListener(){
		@Override
		public void onTextUpdated(CharSequence text) {
			onCodeChanged(text);
		}
	};
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onButtonClick(v);
		}
	};

	/**
	 * Binds the layout views and wires listeners; in subscribe mode it shows the limit row, in
	 * redeem mode it swaps the two captions to redeem wording and leaves the row as the layout has
	 * it.
	 */
	private void initViews(){
		enablePurchaseUpLimitRow = (TableRow) findViewById(R.id.lfp_enablepurchaseuplimit_row);
		stockAccountSpinner = (Spinner) findViewById(R.id.ot_loffund_purchase_stockAccount_SP);
		stockCodeInput = (EditText) findViewById(R.id.ot_loffund_purchase_stockCode_ET);
		stockNameView = (TextView) findViewById(R.id.ot_loffund_purchase_stockName_TV);
		enableMoneyLabel = (TextView) findViewById(R.id.ot_loffund_purchase_enableMoney_TV_show);
		enableMoneyValue = (TextView)findViewById(R.id.ot_loffund_purchase_enableMoney_TV_value);
		enablePurchaseUpLimitView = (TextView) findViewById(R.id.ot_loffund_purchase_enablePurchaseUpLimit_TV);
		purchaseBalanceLabel = (TextView) findViewById(R.id.ot_loffund_purchase_purchaseBalance_TV_show);
		purchaseBalanceInput = (EditText) findViewById(R.id.ot_loffund_purchase_purchaseBalance_ET);

		//entrust button
		entrustButton = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);
		entrustButton.setOnClickListener(buttonListener);

		//add a listener for entrust code
		InputLimitWatcher watcher = new InputLimitWatcher(1, 6);
		watcher.setTextListener(textListener);
		stockCodeInput.addTextChangedListener(watcher);
		if(normalFlag){
			enablePurchaseUpLimitRow.setVisibility(View.VISIBLE);
		} else {
			enableMoneyLabel.setText(getResources().getString(R.string.ot_loffund_redeem_enableRedeemAmount));
			purchaseBalanceLabel.setText(getResources().getString(R.string.ot_loffund_redeem_redeemBalance));
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		//set content view
		setContentView(R.layout.ot_loffund_purchase_activity);
		//normalFlag true 为申购操作 false为赎回操作
		normalFlag = this.getIntent().getBooleanExtra("PurchaseRedeemFlag", true);
		// Must come after normalFlag is read from the intent, because initViews chooses captions
		// and row visibility from it.
		initViews();
		// Runs after initViews because it binds the code and amount fields, which initViews has
		// just looked up.
		initKeyboard();
		//填充股东账号列表
		loadAccounts();
	}

	/**
	 * Needs the holder account table: if it is absent it sets needSendOrderFlag, requests the
	 * table and returns, and the holder-account reply calls this method again. Spinner positions
	 * line up with table columns because fillAccountSpinner builds the spinner from the same
	 * table.
	 */
	private void sendOrder(){
		String code = stockCodeInput.getText().toString();

		// 发送请求前，确认股东账号列表已获取
		CharSequence[][] accountTable = WinnerApplication.getInstance()
				.getTradeConfigManager().getHolderManager().getAccountTable();
		if(accountTable == null){
			needSendOrderFlag = true;
			showLoadingDialog();
			TradeRequestSender.sendTypedRequest(responseHandler, 1);
			return;
		}

		// With an empty table no query is sent and stockAccount keeps its previous value.
		if (accountTable[0].length != 0) {
			stockAccount = accountTable[1][stockAccountSpinner.getSelectedItemPosition()]
					.toString();

			//请求可用资金及申购上限
			if(normalFlag){
				showLoadingDialog();
				// Two requests share one loading dialog: the funds query answers with function 405
				// and the limit query with 301, and each reply dismisses the dialog.
				TradeRequestSender.sendMoneyRequest(0, responseHandler);
				EntrustEligibilityRequest request = new EntrustEligibilityRequest();
				request.setStockAccount(stockAccount);
				request.setStockCode(stockCodeInput.getText().toString());
				request.setEntrustPrice("1");
				request.setEntrustProp("L");
				//交易所代码
				request.setExchangeType(fundCode);
				TradeRequestSender.sendEnableAmountRequest(request, responseHandler);
			} else {
				//请求股票持仓，查询可赎回数量
				showLoadingDialog();
				// Redeem mode asks for the position of the typed code; the 403 reply puts the
				// redeemable amount into the available-money field.
				TradeRequestSender.sendStockPositionRequest(
						responseHandler, code, false);
			}
		}
	}

	private boolean isStockCodeComplete(){
		// Input text length
		String code = stockCodeInput.getText().toString();
		// True only for exactly six characters.
		return code != null && code.length() == 6;
	}

	private void initKeyboard(){
		//Keyboard
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		softKeyBoard = new MySoftKeyBoard(this, 0);
		softKeyBoard.setScrollView(sv);
		softKeyBoard.bindEditText(stockCodeInput);
		softKeyBoard.bindEditText(purchaseBalanceInput);
	}
	/**
	 * Sends the holder-account request when the table is not loaded yet; the reply then fills the
	 * spinner.
	 */
	private void loadAccounts(){
		fillAccountSpinner(true);
	}

	/**
	 * Runs after a successful entrust. Emptying the code field also fires onCodeChanged with
	 * length zero, and clearing stockAccount makes validateInput refuse a new entrust until
	 * another code lookup runs sendOrder.
	 */
	private void clearFields(){
		stockCodeInput.setText("");
		stockNameView.setText("");
		enableMoneyValue.setText("");
		purchaseBalanceInput.setText("");
		enablePurchaseUpLimitView.setText("");
		lastStockCode = null;
		fundCode = null;
		stockAccount = null;
	}
	/**
	 * Reloads the selected holder account, builds five white text lines (account, code, name,
	 * amount, question) in a scrolling vertical layout and returns an already shown dialog.
	 * exchangeType, the amount and the code are captured for the OK handler.
	 */
	private AlertDialog buildConfirmDialog(final String exchangeType, final String purchaseRedeemBalance,
			final String stockCode, String notUsedParam) {
		CharSequence[][] accountTable = getWinnerApp()
				.getTradeConfigManager().getHolderManager().getAccountTable();
		// A missing table triggers a holder-account request and the error message, but the dialog
		// is still built with the current stockAccount.
		if(accountTable==null){
			needSendOrderFlag = true;
			showLoadingDialog();
			TradeRequestSender.sendTypedRequest(responseHandler, 1);
		} 
		if(accountTable != null && accountTable[0].length != 0){
			stockAccount = accountTable[1][stockAccountSpinner.getSelectedItemPosition()]
					.toString();
		} else {
			showMessage("股东账号获取错误！");
		}

		String stockAccountCons = getResources().getString(
				R.string.lof_fund_stockaccount)
				+ "  :  ";
		String stockNameCons = getResources().getString(R.string.lof_fund_name) + "  :  ";
		String stockCodeCons = getResources().getString(R.string.lof_fund_code) + "  :  ";
		String purchaseBalanceCons;
		if(normalFlag){
			purchaseBalanceCons = getResources().getString(R.string.lof_fund_purchase_money) + "  :  ";
		} else {
			purchaseBalanceCons = getResources().getString(R.string.ot_loffund_redeem_redeemBalance)+ "  :  ";
		}
		String accountStr = stockAccountCons + stockAccount;
		String stockCodeStr = stockCodeCons + stockCode;
		String stockNameStr = stockNameCons + stockNameView.getText().toString();
		String purchaseRedeemBalanceStr = purchaseBalanceCons + purchaseRedeemBalance;
		LinearLayout linearLayout = new LinearLayout(this);
		ScrollView scrollView = new ScrollView(this);

		LinearLayout confirmView = new LinearLayout(this);

		TextView viewText1 = new TextView(this.getApplicationContext());
		viewText1.setText(accountStr);
		viewText1.setTextColor(Color.WHITE);
		viewText1.setTextSize(16);

		TextView viewText2 = new TextView(this.getApplicationContext());
		viewText2.setText(stockCodeStr);
		viewText2.setTextColor(Color.WHITE);
		viewText2.setTextSize(16);


		TextView viewText3 = new TextView(this.getApplicationContext());
		viewText3.setText(stockNameStr);
		viewText3.setTextColor(Color.WHITE);
		viewText3.setTextSize(16);

		TextView viewText4 = new TextView(this.getApplicationContext());
		viewText4.setText(purchaseRedeemBalanceStr);
		viewText4.setTextColor(Color.WHITE);
		viewText4.setTextSize(16);

		TextView viewText5 = new TextView(this.getApplicationContext());
		viewText5.setText("确定要发出委托吗?");
		viewText5.setTextColor(Color.WHITE);
		viewText5.setTextSize(16);
		confirmView.setPadding(10, 10, 10, 10);
		confirmView.addView(viewText1);
		confirmView.addView(viewText2);
		confirmView.addView(viewText3);
		confirmView.addView(viewText4);
		confirmView.addView(viewText5);
		confirmView.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(confirmView);
		linearLayout.addView(scrollView);
		// Disabled so a second dialog cannot be opened; OK, Cancel and the cancel listener (back
		// key or outside touch) each enable it again.
		entrustButton.setEnabled(false);
		DialogInterface.OnClickListener btnOkLis = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cleared so that a failure alert for this entrust can be shown even if an earlier
				// message was suppressed.
				closeMessageFlag = false;
				dialog.dismiss();
				showLoadingDialog();
				// sendEntrustRequest reads the stockAccount field, which was refreshed from the
				// spinner when the dialog was built.
				sendEntrustRequest(stockCode, exchangeType, purchaseRedeemBalance);
				entrustButton.setEnabled(true);
			}
		};
		DialogInterface.OnClickListener btnNoLis = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				entrustButton.setEnabled(true);
			}
		};
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setPositiveButton(android.R.string.ok, btnOkLis)
		.setNegativeButton(android.R.string.cancel, btnNoLis)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setView(linearLayout);
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				entrustButton.setEnabled(true);
			}
		});
		if(this.normalFlag) {
			dialog.setTitle(getResources().getString(R.string.ot_lof_purchase_title));
		}else{
			dialog.setTitle(getResources().getString(R.string.ot_lof_redemption_title));
		}
		dialog.show();
		return dialog;
	}

	/**
	 * 显示错误对话框,确定按钮
	 * 
	 * @param activity
	 *            当前Activity
	 * @param message
	 *            要显示的提示信息
	 */
	public static void showAlert(Activity activity, String message) {

		// Builds a non-cancelable alert whose only button closes it with no callback.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("温馨提示");
		builder.setPositiveButton(R.string.dialog_ok_btn_text, null);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.show();
	}

	/**
	 * onClose runs first so the spinner points at the account for the new exchange before
	 * sendOrder reads the selected position. A null code or kind 0 stops with a message and no
	 * queries.
	 */
	private void onFundInfoReceived(NamedSecurityCode code) {
		onClose();
		if (code == null) {
			showMessage("基金代码错误,请重新输入!");
		} else if (code.getKind() == 0) {
			showMessage("指数不能进行买卖,请重新输入!");
		} else {
			stockNameView.setText(code.getDisplayName());
			sendOrder();
			closeMessageFlag = false;
		}
	}
	/**
	 * 填充股东账号列表
	 * 
	 * @param requestNeedFlag
	 *            是否需要发送请求
	 */
	@SuppressWarnings("unchecked")
	private void fillAccountSpinner(boolean requestNeedFlag) {
		// Each spinner entry is the display form of accountTable[0][i], a hyphen, then
		// accountTable[1][i], so entry i matches table column i.
		String[] mKeys;
		CharSequence[][] accountTable = WinnerApplication.getInstance()
				.getTradeConfigManager().getHolderManager().getAccountTable();
		if (accountTable == null) {
			// The holder-account reply passes false here, so a missing table cannot set off a loop
			// of repeated requests.
			if(requestNeedFlag){
				showLoadingDialog();
				TradeRequestSender.sendTypedRequest(responseHandler, 1);
			}
			return;
		}
		int length = accountTable[0].length;
		mKeys = new String[length];
		for (int i = 0; i < length; i++) {
			mKeys[i] = StringUtils2.toDisplayString(accountTable[0][i]).toString() + "-" + accountTable[1][i];
		}
		ArrayAdapter arrayAdapter = new ArrayAdapter(this,
				R.layout.spinner_item_mktbuy, mKeys);
		arrayAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		stockAccountSpinner.setAdapter(arrayAdapter);
	}

	/**
	 * Sets lastStockCode to the empty string, not null; the next six-character code still differs
	 * from it, so a lookup is sent.
	 */
	private void resetFields(boolean clearStockCode) {
		lastStockCode = "";

		if (clearStockCode)
			stockCodeInput.setText("");

		purchaseBalanceInput.setText("");
		stockNameView.setText("");
		enableMoneyValue.setText("");
		enablePurchaseUpLimitView.setText("");

	}

	/**
	 * Checks in order code, account and then amount, and shows only the first failure; the amount
	 * must pass StringUtils2.isValidNumber.
	 */
	private boolean validateInput(String purchaseRedeemBalance, String stockCode, String stockAccount){
		boolean result = false;
		if(stockCode==null || stockCode.trim().length()<=0) {
			showMessage("代码不能为空!");
		} else if(stockAccount==null || stockAccount.trim().length()<=0){
			showMessage("股东账号不能为空!");
		} else if (!StringUtils2.isValidNumber(purchaseRedeemBalance)) {
			showMessage(purchaseBalanceLabel.getText()+ "格式不正确,请重新输入!");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public CharSequence getTitleText() {
		// The title follows the mode read from the intent.
		return normalFlag ? 
				this.getString(R.string.ot_lof_purchase_title)
				: this.getString(R.string.ot_lof_redemption_title);
	}

	/**
	 * 根据交易所代码选中对应的股东账号
	 */
	protected void onClose() {
		// Selects the first account whose exchange column equals fundCode; with no match, or no
		// table, the selection stays as it was.
		CharSequence[][] accountTable = WinnerApplication.getInstance()
				.getTradeConfigManager().getHolderManager().getAccountTable();
		if (accountTable != null) {
			for (int i = 0; i < accountTable[0].length; i++) {
				if (accountTable[0][i].equals(fundCode)) {
					stockAccountSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	protected void onButtonClick(View v) {
		// Only the entrust button is handled; any other id does nothing.
		switch (v.getId()){
		case R.id.ot_loffund_purchase_entrust_Btn:
			loadNextPage();	
		default:
			break;
		}
	}

	protected void onCodeChanged(CharSequence code) {

		// Example: the user deletes a digit of "123456", so lastStockCode becomes null and then ""
		// via resetFields. Retyping "123456" differs from "", so the fields are blanked and a
		// lookup is sent; the same text set again while lastStockCode is "123456" sends nothing.
		if (code.length() == 6) {
			if ((lastStockCode == null && isStockCodeComplete())
					|| (lastStockCode != null && !stockCodeInput.getText()
							.toString().equals(lastStockCode))) {
				lastStockCode = stockCodeInput.getText().toString();
				showLoadingDialog();
				stockNameView.setText("");
				enableMoneyValue.setText("");
				purchaseBalanceInput.setText("");
				enablePurchaseUpLimitView.setText("");
				TradeRequestSender.sendStringQuery(responseHandler,
						4, lastStockCode);
			}
		} else {
			// Immediately overwritten with "" by resetFields below; the input is kept and only the
			// result fields are cleared.
			lastStockCode = null;
			resetFields(false);
		}
	}

	/**
	 * Uses the stockAccount field rather than the spinner, so the account shown is the one last
	 * read by sendOrder or a previous dialog.
	 */
	protected void loadNextPage() {
		// 代码
		String stockCode = stockCodeInput.getText().toString();
		//申购/赎回 金额
		String purchaseRedeemBalance = purchaseBalanceInput.getText().toString();
		String stockAccount = this.stockAccount;
		if(validateInput(purchaseRedeemBalance, stockCode, stockAccount)){
			//弹出确认框
			buildConfirmDialog(fundCode, purchaseRedeemBalance, stockCode, stockAccount).show();
		}
	}

	/**
	 * 确认委托信息,发出交易委托
	 * @param stockCode 股票代码
	 * @param exchangeType 交易所代码
	 * @param purchaseRedeemBalance 申购赎回金额
	 */
	protected void sendEntrustRequest(String stockCode,String exchangeType, 
			String purchaseRedeemBalance) {
		// Both modes put the typed amount into the entrust amount; the reply arrives as function
		// 302.
		EntrustConfirmPacket request = new EntrustConfirmPacket();
		request.setStockCode(stockCode);
		request.setEntrustPrice("1");
		request.setEntrustProp("L");
		//交易所代码
		request.setExchangeType(exchangeType);
		// 委托数量
		request.setEntrustAmount(purchaseRedeemBalance);
		// 股东账号
		request.setStockAccount(stockAccount);
		// 买卖标志 //申购：1 赎回：2
		if(normalFlag){
			request.setEntrustBs("1");
		} else {
			request.setEntrustBs("2");
		}
		TradeRequestSender.sendTrade(request, responseHandler, false);
	}

	/**
	 * Replies may arrive off the UI thread, so the work is posted with runOnUiThread. Each reply
	 * dismisses the loading dialog, an error number other than "0" shows the error info in a
	 * toast, and a reply with no body is ignored.
	 */
	protected Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ResponseMessage rm = (ResponseMessage) msg.obj;
					dismissLoadingDialog();
					if (!"0".equals(rm.getErrorNo())) {
						Toast.makeText(OTLofFundPurchaseRedeemActivity.this, rm.getErrorInfo(), Toast.LENGTH_SHORT).show();
					} else {

						byte[] data = rm.getMessageBody();
						if (data == null)
							return;
						int funcId = rm.getFunctionId();

						///////股东账号查询请求/////////////////////
						if (funcId == 407) {		 
							// Rows are stored in the shared holder manager and the spinner is
							// rebuilt without a new request; a pending sendOrder or entrust then
							// runs again.
							HolderInfoQuery query = new HolderInfoQuery(data);
							if (query.getDataset() != null) {
								WinnerApplication.getInstance()
								.getTradeConfigManager()
								.getHolderManager().loadStockAccountRows(query);
								fillAccountSpinner(false);
							}
							if (query.getRowCount() > 0) {
								if(needSendOrderFlag){
									//股东账号查询请求结束后 发送交易请求
									sendOrder();
								}	
								if(entrustFlag){
									loadNextPage();
								}
							} else {
								// closeMessageFlag lets each kind of failure message show once; it
								// is cleared again after a successful code lookup or when the user
								// confirms an entrust.
								if(!closeMessageFlag){
									closeMessageFlag = true;
									showMessage("查询股东账号失败!");
								}
							}
							///////////////证券代码查询/////////////////////////
						}else if(funcId == 217) {
							// Scans the rows for the one whose code equals lastStockCode and stops
							// at the first match. It proceeds only when both the name and the
							// exchange type are non-blank; with no matching row nothing is shown.
							ExchangeStockRequest info = new ExchangeStockRequest(data); 
							if(info.getDataset() != null) {
								if (info.getRowCount()>0) {
									//输入的证券代码与返回的结果相匹配
									for(int i = 0; i < info.getRowCount(); i ++) {
										info.setIndex(i);
										if(lastStockCode.equals(info.getStockCode())){
											NamedSecurityCode code = new NamedSecurityCode(info.getStockCode(), 
													(short)info.getStockType());
											code.setDisplayName(info.getStockName());
											fundCode = info.getExchangeType();
											//名称和交易所代码都有效时才继续处理
											if(info.getStockName().trim().length()>0 && fundCode.trim().length()>0){
												onFundInfoReceived(code);										
											}
											return;
										}
									}
								}
								else {
									showMessage("查找基金代码失败");
								}
							}

							///////查询股东账号可用资金请求/////////////////////
						} else if(funcId == 405){
							// The first row's enable_balance is shown as available money.
							QueryResponse queryReponse=new QueryResponse(data);

							if(queryReponse.getDataset()!=null){
								if(queryReponse.getRowCount()>0){
									queryReponse.setIndex(0);
									String enableAmount = queryReponse.getString("enable_balance");
									enableMoneyValue.setText(enableAmount);
								}else{
									if(!closeMessageFlag){
										closeMessageFlag = true;
										showMessage("当前没有可用资金!");
									}
								}
							}
							///////申购上限查询/////////////////////
						}else if(funcId == 301){
							// The first row's enable amount is shown as the subscription limit.
							EntrustEligibilityRequest ENAMOUNTrequest = new EntrustEligibilityRequest(data);
							if(ENAMOUNTrequest.getDataset()!= null){
								if(ENAMOUNTrequest.getRowCount() > 0 ){

									String enAmouont = ENAMOUNTrequest.getEnableAmount();
									enablePurchaseUpLimitView.setText(enAmouont);
								}
								else{
									if(!closeMessageFlag){
										closeMessageFlag = true;
										showMessage("当前没有可以申购的LOF基金!");
									}

								}
							}
							///////可赎回数量查询/////////////////////
						}else if(funcId == 403){
							// The first row's enable_amount is shown as the redeemable amount, and
							// "0" is shown when there are no rows.
							QueryResponse query = new QueryResponse(data);
							if(query.getDataset()!= null){
								if(query.getRowCount() > 0 ){
									query.setIndex(0);
									String unclosed_balance = query.getString("enable_amount");
									enableMoneyValue.setText(unclosed_balance);
								}
								else{
									enableMoneyValue.setText("0");
								}
							}
						}
						/////////////////申购 赎回委托//////////////////////////
						else if(funcId == 302){
							// A reply with rows shows the entrust number and clears the form; an
							// empty reply shows the failure text for the current mode.
							FundAccountRequest x = new FundAccountRequest(data);

							if(x.getDataset()!=null){
								String result = normalFlag ? "申购操作失败!" : "赎回操作失败!";
								if(x.getRowCount()>0){
									String msgNo=x.getEntrustNo();
									showAlert(OTLofFundPurchaseRedeemActivity.this,"委托成功,委托编号："+msgNo);
									clearFields();
								}else {
									if(!closeMessageFlag){
										closeMessageFlag = true;
										showAlert(OTLofFundPurchaseRedeemActivity.this,result);
									}
								}
							}
						}
					}
				}});
		}};

}
