/*
 * Runs an exchange-traded fund purchase or redemption screen. Whether it buys or redeems is read
 * once from the "PurchaseRedeemFlag" intent extra, and the labels, queries, dialog title and
 * entrust business flag all follow from it. Every request goes out through TradeRequestSender with
 * responseHandler as the reply target, and that handler dispatches on the response's function id.
 * A six-character code triggers a lookup, and a matching row sets marketCode. The account spinner
 * is then aligned and money, eligibility or position queries follow. The submit button validates
 * input and opens a confirmation dialog whose OK button sends the entrust. Shared fields
 * (fundCode, marketCode, stockAccountNo and the boolean flags) carry state between these
 * asynchronous steps.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewIncome;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class ETFPurchaseRedemptActivity extends TradeAccountActivity implements AdapterView.OnItemClickListener {
	
	/** The spinner for stock account selection */
	private Spinner stockAccountSpinner;
	/** Input field for fund code */
	private EditText fundCodeEdit;
	/** Text view for fund name */
	private TextView fundNameText;
	/** Label for enable money field */
	private TextView enableMoneyLabel;
	/** Text view for enable money value */
	private TextView enableMoneyText;
	/** Text view for purchase upper limit */
	private TextView purchaseUpLimitText;
	/** Label for purchase balance field */
	private TextView purchaseBalanceLabel;
	/** Input field for purchase balance */
	private EditText purchaseBalanceEdit;
	/** Button for submitting the order */
	private Button submitButton = null;
	/** List view for displaying holdings */
	private ListView holdingList = null;
	
	/** Table row for enabling purchase upper limit display */
	private TableRow purchaseLimitRow;
	/** Text views for header information */
	private TextView[] infoViews;
	/** Flags for processing states */
	private boolean queryingHoldings = false;
	/**
	 * When true, a successful holder-info response continues straight on to loadNextPage, as if
	 * submit had been pressed.
	 */
	private boolean pendingSubmit;
	/** Current stock account number */
	private String stockAccountNo = "";
	/** Market code for the selected fund */
	private String marketCode;
	/** Current fund code being processed */
	private String fundCode;
	/** Flag indicating if account query is pending */
	private boolean accountLoadPending = false;
	/** Flag indicating if an error has been shown */
	private boolean errorShown = false;
	/** Array of holding stock codes */
	private String[] holdingStockCodes;
	/** Flag indicating purchase mode (true) or redemption mode (false) */
	private boolean isPurchase = true;
	
	/**
	 * Inner listener for fund code text input changes.
	 */
	private TextListener fundCodeListener = new TextListener() {
		// Fired by the InputLimitWatcher attached to the code field in initViews.
		@Override
		public void onTextUpdated(CharSequence s) {
			onFundCodeChanged(s);
		}
	};
	
	/**
	 * Routes taps to onSubmitClick, which acts on the view id rather than on this listener.
	 */
	private View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onSubmitClick(v);
		}
	};
	
	/**
	 * Single reply target for every request sent from this screen; the body is reposted with
	 * runOnUiThread so that view updates happen on the UI thread.
	 */
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// msg.obj is expected to be a ResponseMessage; any other object makes this
					// cast throw.
					ResponseMessage request = (ResponseMessage) msg.obj;
					// The progress dialog is closed for every reply, error or not, before any
					// branch runs.
					dismissProgressDialog();
					// A non-"0" error number only shows the server's error text; no function-id
					// branch runs, and replies without data are ignored too.
					if (!"0".equals(request.getErrorNo())) {
						Toast.makeText(ETFPurchaseRedemptActivity.this, request.getErrorInfo(), Toast.LENGTH_SHORT).show();
					} else {
						byte[] data = request.getData();
						if (data != null) {
							// Replies whose function id has no case here are ignored.
							switch (request.getFunctionId()) {
								case 301: {
									// Eligibility reply: the first row's enable amount becomes the
									// purchase upper limit.
									EntrustEligibilityRequest packet = new EntrustEligibilityRequest(data);
									if (packet.getDataSet() != null) {
										if (packet.getRowCount() > 0) {
											String enableAmount = packet.getEnableAmount();
											purchaseUpLimitText.setText(enableAmount);
										} else {
											// errorShown makes each failure message appear once;
											// onFundFound and the confirm button reset it so later
											// failures can show again.
											if (!errorShown) {
												errorShown = true;
												showToast("当前没有可以申购的lof基金!");
											}
										}
									}
									break;
								}
								case 302: {
									// Entrust reply: a row means an entrust number came back,
									// which is shown before the inputs are cleared; no rows shows
									// a mode-specific failure alert.
									FundAccountRequest packet = new FundAccountRequest(data);
									if (packet.getDataSet() != null) {
										String info = "";
										if (isPurchase) {
											info = "申购操作失败!";
										} else {
											info = "赎回操作失败!";
										}
										if (packet.getRowCount() > 0) {
											String entrustNo = packet.getEntrustNo();
											showAlert(ETFPurchaseRedemptActivity.this, "委托成功,委托编号：" + entrustNo);
											clearInputs();
										} else {
											if (!errorShown) {
												errorShown = true;
												showAlert(ETFPurchaseRedemptActivity.this, info);
											}
										}
									}
									break;
								}
								case 217: {
									// Code-lookup reply: rows are scanned for the one whose stock
									// code equals fundCode, which onFundCodeChanged set before
									// sending the query.
									ExchangeStockRequest packet = new ExchangeStockRequest(data);
									if (packet.getDataSet() != null) {
										if (packet.getRowCount() > 0) {
											int size = packet.getRowCount();
											for (int i = 0; i < size; i++) {
												packet.setIndex(i);
												if (fundCode.equals(packet.getStockCode())) {
													NamedSecurityCode codeInfo = new NamedSecurityCode(packet.getStockCode(),
														(short) packet.getStockType());
													codeInfo.setDisplayName(packet.getStockName());
													// marketCode is updated as soon as the code matches,
													// even when the name check below then skips
													// onFundFound.
													marketCode = packet.getExchangeType();
													if (packet.getStockName().trim().length() > 0 && marketCode.trim().length() > 0) {
														onFundFound(codeInfo);
													}
													// Stops at the first matching row, whether or not
													// onFundFound ran.
													break;
												}
											}
											
										} else {
											showToast("查找基金代码失败");
										}
									}
									break;
								}
								case 407: {
									HolderInfoQuery packet = new HolderInfoQuery(data);
									if (packet.getDataSet() != null) {
										// Caches the holder packet on the current trade session,
										// where the other methods read their account arrays.
										WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
											.setHolderInfo(packet);
									}
									if (packet.getRowCount() > 0) {
										// Resumes the step that was waiting for accounts:
										// queryFundInfo and buildConfirmDialog set
										// accountLoadPending when none were loaded.
										if (accountLoadPending) {
											queryFundInfo();
										}
										if (pendingSubmit) {
											loadNextPage();
										}
									} else {
										if (!errorShown) {
											errorShown = true;
											showToast("查询股东账号失败!");
										}
									}
									break;
								}
								case 405: {
									// Money reply: the first row's enable_balance is shown as the
									// available amount.
									QueryResponse packet = new QueryResponse(data);
									if (packet.getDataSet() != null) {
										if (packet.getRowCount() > 0) {
											packet.setIndex(0);
											String enableBalance = packet.getString("enable_balance");
											enableMoneyText.setText(enableBalance);
										} else {
											if (!errorShown) {
												errorShown = true;
												showToast("当前没有可用资金!");
											}
										}
									}
									break;
								}
								case 403: {
									// Position replies serve two callers, told apart by
									// queryingHoldings: the startup holdings query and the
									// per-fund redemption query.
									QueryResponse packet = new QueryResponse(data);
									int count = packet.getRowCount();
									if (packet.getDataSet() != null) {
										if (count > 0) {
											if (queryingHoldings) {
												// Rewinds the cursor so the first nextRow lands on
												// row 0.
												packet.beforeFirst();
												count = packet.getRowCount();
												holdingStockCodes = new String[count];
												for (int i = 0; i < count; i++) {
													packet.nextRow();
													// Codes are stored in row order so that onItemClick
													// can map a list position straight to a code.
													holdingStockCodes[i] = packet.getString("stock_code");
												}
												addPlugin(packet);
												// Cleared so that later position replies take the
												// per-fund branch and fill enableMoneyText with
												// enable_amount.
												queryingHoldings = false;
											} else {
												String enableAmount = packet.getString("enable_amount");
												enableMoneyText.setText(enableAmount);
											}
										} else {
											// An empty position result hides the holdings panel
											// and shows 0 as the available amount.
											LinearLayout etfChicangLinear = (LinearLayout) ETFPurchaseRedemptActivity.this
												.findViewById(R.id.etfchicanglinear);
											etfChicangLinear.setVisibility(View.GONE);
											String info = "当前您没有持仓";
											showToast(info);
											enableMoneyText.setText("0");
										}
									}
									break;
								}
							}
						}
					}
				}
			});
			
		}
	};
	
	
	private void initViews() {
		// The three header views each show two column titles, filled in by addPlugin.
		infoViews = new TextView[3];
		infoViews[0] = (TextView) findViewById(R.id.etfleftview);
		infoViews[1] = (TextView) findViewById(R.id.etfcenterview);
		infoViews[2] = (TextView) findViewById(R.id.etfrightview);
		purchaseLimitRow = (TableRow) findViewById(R.id.lfp_enablepurchaseuplimit_row);
		stockAccountSpinner = (Spinner) findViewById(R.id.ot_loffund_purchase_stockAccount_SP);
		fundCodeEdit = (EditText) findViewById(R.id.ot_loffund_purchase_stockCode_ET);
		fundNameText = (TextView) findViewById(R.id.ot_loffund_purchase_stockName_TV);
		enableMoneyLabel = (TextView) findViewById(R.id.ot_loffund_purchase_enableMoney_TV_show);
		enableMoneyText = (TextView) findViewById(R.id.ot_loffund_purchase_enableMoney_TV_value);
		purchaseUpLimitText = (TextView) findViewById(R.id.ot_loffund_purchase_enablePurchaseUpLimit_TV);
		purchaseBalanceLabel = (TextView) findViewById(R.id.ot_loffund_purchase_purchaseBalance_TV_show);
		purchaseBalanceEdit = (EditText) findViewById(R.id.ot_loffund_purchase_purchaseBalance_ET);
		submitButton = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);
		holdingList = (ListView) findViewById(R.id.etf_list);
		holdingList.setOnItemClickListener(this);
		submitButton.setOnClickListener(submitClickListener);
		InputLimitWatcher watcher = new InputLimitWatcher(1,
				6);
		// Every edit of the code field passes through the watcher to fundCodeListener.
		watcher.setTextListener(fundCodeListener);
		fundCodeEdit.addTextChangedListener(watcher);
		// Purchase shows the upper-limit row; redemption keeps the same fields but relabels them
		// as redeemable amount and redeem balance.
		if (isPurchase) {
			purchaseLimitRow.setVisibility(View.VISIBLE);
		} else {
			enableMoneyLabel.setText(getResources().getString(R.string.ot_loffund_redeem_enableRedeemAmount));
			purchaseBalanceLabel.setText(getResources().getString(R.string.ot_loffund_redeem_redeemBalance));
		}
	}
	
	/**
	 * Query fund info.
	 */
	private void queryFundInfo() {
		String temp = fundCodeEdit.getText().toString();
		CharSequence[][] stockCodes = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
			.getStockAccounts();
		// With no accounts loaded yet, accounts are requested and accountLoadPending makes the
		// holder-info reply call this method again.
		if (stockCodes == null) {
			accountLoadPending = true;
			showProgressDialog();
			TradeRequestSender.sendTypedRequest(responseHandler, 1);
		} else {
			// An empty account list sends nothing.
			if (stockCodes[0].length != 0) {
				// Row 1 holds account numbers in the same order the spinner was filled, so the
				// spinner position indexes it directly.
				stockAccountNo = stockCodes[1][stockAccountSpinner.getSelectedItemPosition()]
					.toString();
				if (isPurchase) {
					showProgressDialog();
					// Purchase sends a money request and an eligibility request back to back; each
					// reply is handled on its own in responseHandler.
					TradeRequestSender.sendMoneyRequest(0, responseHandler);
					EntrustEligibilityRequest requestFour = new EntrustEligibilityRequest();
					requestFour.setStockAccount(stockAccountNo);
					requestFour.setStockCode(fundCodeEdit.getText().toString());
					requestFour.setBusinessFlag("1");
					// marketCode comes from the code-lookup reply that led here through
					// onFundFound.
					requestFour.setExchangeType(marketCode);
					TradeRequestSender.sendEligibilityRequest(requestFour, responseHandler);
				} else {
					showProgressDialog();
					// Redemption queries the position of just this code; queryingHoldings is
					// false, so the reply fills the redeemable amount.
					TradeRequestSender.sendStockPositionRequest(responseHandler, temp, false);
				}
			}
		}
	}
	
	/**
	 * Check if fund code is valid.
	 */
	private boolean isFundCodeValid() {
		String temp = fundCodeEdit.getText()
			.toString();
		// Only the length is checked, so six characters of any kind pass.
		if (temp != null && temp.length() == 6) {
			return true;
		}
		return false;
		
	}
	
	private void initKeyboard() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		softKeyBoard = new MySoftKeyBoard(this, 0);
		softKeyBoard.setScrollView(scrollView);
		// Both input fields share one soft keyboard, tied to the layout's scroll view.
		softKeyBoard.bindEditText(fundCodeEdit);
		softKeyBoard.bindEditText(purchaseBalanceEdit);
	}
	
	/**
	 * Fill the account spinner and query holdings.
	 */
	private void initData() {
		// Passing true requests accounts when none are cached; the holdings query is sent right
		// after either way.
		fillAccountSpinner(true);
		queryHoldings();
	}
	
	/**
	 * Query current holdings.
	 */
	private void queryHoldings() {
		showProgressDialog();
		// Set before sending so that the position reply is routed to the holdings-list branch.
		queryingHoldings = true;
		TradeRequestSender.sendStockPositionRequest(responseHandler, null, false);
	}
	
	/**
	 * Clear all input fields.
	 */
	private void clearInputs() {
		// fundCode is left as it was, so onFundCodeChanged looks up a new code only when it
		// differs from the last one looked up.
		fundCodeEdit.setText("");
		fundNameText.setText("");
		enableMoneyText.setText("");
		purchaseBalanceEdit.setText("");
		purchaseUpLimitText.setText("");
	}
	
	/**
	 * Build confirmation dialog for order submission.
	 * @param exchangeType the exchange type
	 * @param amount the order amount
	 * @param stockCode the stock code
	 * @param selectedAccount the stock account number (unused, the current selection is read again)
	 * @return the confirmation dialog
	 */
	private AlertDialog buildConfirmDialog(final String exchangeType, final String amount,
		final String stockCode, final String selectedAccount) {

		// Accounts are read again here. When they are absent, they are requested and a toast is
		// shown, yet the dialog is still built with the stockAccountNo already stored.
		CharSequence[][] stockCodes = getWinnerApp().getTradeConfigManager().getCurrentSession()
			.getStockAccounts();
        if (stockCodes == null) {
            accountLoadPending = true;
            showProgressDialog();
            TradeRequestSender.sendTypedRequest(responseHandler, 1);
        }

		if (stockCodes == null || stockCodes[0].length == 0) {
			showToast("股东账号获取错误！");
		} else {
			// Overwrites stockAccountNo from the current spinner selection; the selectedAccount
			// argument is not used.
			stockAccountNo = stockCodes[1][stockAccountSpinner.getSelectedItemPosition()]
				.toString();
		}
		String stockAccountLabel = getResources().getString(R.string.lof_fund_stockaccount)
			+ "  :  " + stockAccountNo;
		// stockCodeLabel carries the fund name and fundCodeLabel the code; the views below show
		// them in code-then-name order.
		String stockCodeLabel = getResources().getString(R.string.lof_fund_name) + "  :  "
			+ fundNameText.getText().toString();
		String fundCodeLabel = getResources().getString(R.string.lof_fund_code) + "  :  "
			+ stockCode;
		String moneyLabel = "";
		if (isPurchase) {
			moneyLabel = getResources().getString(R.string.lof_fund_purchase_money) + "  :  "
				+ amount;
		} else {
			moneyLabel = getResources().getString(
				R.string.ot_loffund_redeem_redeemBalance)
				+ "  :  " + amount;
		}
		// Get screen width and height for dynamic sizing
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		LinearLayout wholeLinear = new LinearLayout(this);
		ScrollView linearScroll = new ScrollView(this);
		LinearLayout linear = new LinearLayout(this);
		
		TextView stockAccountView = new TextView(this.getApplicationContext());
		stockAccountView.setText(stockAccountLabel);
		stockAccountView.setTextColor(Color.WHITE);
		stockAccountView.setTextSize(16);
		
		TextView stockCodeView = new TextView(this.getApplicationContext());
		stockCodeView.setText(fundCodeLabel);
		stockCodeView.setTextColor(Color.WHITE);
		stockCodeView.setTextSize(16);
		
		TextView stockNameView = new TextView(this.getApplicationContext());
		stockNameView.setText(stockCodeLabel);
		stockNameView.setTextColor(Color.WHITE);
		stockNameView.setTextSize(16);
		
		TextView amountView = new TextView(this.getApplicationContext());
		amountView.setText(moneyLabel);
		amountView.setTextColor(Color.WHITE);
		amountView.setTextSize(16);
		
		TextView confirmView = new TextView(this.getApplicationContext());
		confirmView.setText("确定要发出委托吗?");
		confirmView.setTextColor(Color.WHITE);
		confirmView.setTextSize(16);
		
		// Padding scales with the screen. On a 480x800 display, left and right are 12 px, top and
		// bottom 16 px, and the question line gets 32 px on top.
		int left = (int) (width * 0.025);
		int top = (int) (height * 0.02);
		int right = (int) (width * 0.025);
		int bottom = (int) (height * 0.02);
		stockAccountView.setPadding(left, top, right, bottom);
		stockCodeView.setPadding(left, top, right, bottom);
		stockNameView.setPadding(left, top, right, bottom);
		amountView.setPadding(left, top, right, bottom);
		confirmView.setPadding(left, (int) (height * 0.04), right, bottom);
		linear.setPadding(left, top, right, bottom);
		linear.addView(stockAccountView);
		linear.addView(stockCodeView);
		linear.addView(stockNameView);
		linear.addView(amountView);
		linear.addView(confirmView);
		linear.setOrientation(LinearLayout.VERTICAL);
		linearScroll.addView(linear);
		// The scroll area takes 95% of the width and 40% of the height, for example 456x320 on a
		// 480x800 display.
		wholeLinear.addView(linearScroll, (int) (width * 0.95), (int) (height * 0.4));
		
		// Confirmation dialog listener
		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Resets errorShown so that a failure reply to this entrust can be shown.
				errorShown = false;
				dialog.dismiss();
				showProgressDialog();
				EntrustConfirmPacket request = new EntrustConfirmPacket();
				request.setStockCode(stockCode);
				request.setEntrustProp("1");
				request.setExchangeType(exchangeType);
				// The amount is whatever text was in the balance field when submit was pressed.
				request.setEntrustAmount(amount);
				// Read from the field when OK is tapped, so it is the account chosen while the
				// dialog was built.
				request.setStockAccount(ETFPurchaseRedemptActivity.this.stockAccountNo);
				if (isPurchase) {
					// Business flag "1" for purchase and "2" for redemption; entrust property is
					// always "1".
					request.setBusinessFlag("1");
				} else {
					request.setBusinessFlag("2");
				}
				TradeRequestSender.sendEntrustRequest(request, responseHandler);
			}
		};
		// Cancel listener
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		
		AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setPositiveButton(android.R.string.ok, confirmListener)
			.setNegativeButton(android.R.string.cancel, cancelListener)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setView(wholeLinear).create();
		if (isPurchase) {
			alertDialog.setTitle(getResources().getString(
				R.string.stock_etf_purchase_title));
		} else {
			alertDialog.setTitle(getResources().getString(
				R.string.stock_etf_redemption_title));
		}
		// The dialog is shown here and also returned to the caller.
		alertDialog.show();
		return alertDialog;
	}
	
	/**
	 * Show alert dialog with message.
	 * @param context the context
	 * @param content the content to display
	 */
	public static void showAlert(Activity context, String content) {
		// Modal notice that can only be closed with its single OK button, whose null listener just
		// dismisses it.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("温馨提示");
		alert.setPositiveButton(R.string.dialog_ok_btn_text, null);
		alert.setCancelable(false);
		alert.setMessage(content);
		alert.show();
	}
	
	/**
	 * Handle fund info found callback.
	 * @param codeInfo the named security code with fund info
	 */
	private void onFundFound(NamedSecurityCode codeInfo) {
		// Runs first so that the spinner matches marketCode before queryFundInfo reads the
		// selected position.
		onClose();
		if (codeInfo == null) {
			showToast("基金代码错误,请重新输入!");
		} else if (codeInfo.getKind() == 0) {
			showToast("指数不能进行买卖,请重新输入!");
		} else {
			fundNameText.setText(codeInfo.getDisplayName());
			queryFundInfo();
			// Cleared after the queries are sent, so failure messages from their replies can
			// appear.
			errorShown = false;
		}
	}
	
	/**
	 * Fill account spinner with stock accounts.
	 * @param triggerQuery whether to trigger query if accounts not loaded
	 */
	private void fillAccountSpinner(boolean triggerQuery) {
		CharSequence[][] stockCodes = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
			.getStockAccounts();
		if (stockCodes == null) {
			// With triggerQuery false and no accounts loaded, the spinner is left without an
			// adapter.
			if (triggerQuery) {
				showProgressDialog();
				TradeRequestSender.sendTypedRequest(responseHandler, 1);
			}
		} else {
			// Two parallel rows: row 0 holds market codes and row 1 account numbers; each entry
			// reads "<market name>-<account>".
			CharSequence[] stockArray = new CharSequence[stockCodes[0].length];
			for (int i = 0; i < stockArray.length; i++) {
				stockArray[i] = StringUtils2.getMarketName(stockCodes[0][i])
					.toString() + "-" + stockCodes[1][i];
			}
			ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(this,
					R.layout.spinner_item_mktbuy, stockArray);
			arrayAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			stockAccountSpinner.setAdapter(arrayAdapter);
		}
	}
	
	/**
	 * Validate user input.
	 * @param amount the order amount
	 * @param stockCode the stock code
	 * @param stockAccountNo the stock account number
	 * @return true if input is valid
	 */
	private boolean validateInput(final String amount,
		final String stockCode, final String stockAccountNo) {
		boolean isValid = false;
		// The code is checked before the account, and only the first empty or blank one is
		// reported.
		if (stockCode == null || stockCode.trim().length() <= 0) {
			showToast("代码不能为空!");
		} else if (stockAccountNo == null || stockAccountNo.trim().length() <= 0) {
			showToast("股东账号不能为空!");
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_etffund_purchase_activity);
		// Read before initViews, because the labels, title and queries all branch on it.
		isPurchase = getIntent().getBooleanExtra("PurchaseRedeemFlag", true);
		initViews();
		initKeyboard();
		// Runs last, because it fills the spinner created in initViews.
		initData();
	}
	
	protected void onSubmitClick(View v) {
		// Only the submit button's id is acted on.
		switch (v.getId()) {
			case R.id.ot_loffund_purchase_entrust_Btn:
				loadNextPage();
				break;
		}
		
	}
	
	protected void addPlugin(QueryResponse response) {
		if (response.getRowCount() > 0) {
			// Up to seven titles are gathered, but only the first six are shown, as three pairs.
			String[] infoNames = { "", "", "", "", "", "", "" };
			int[] arr = response.getDisplayColumns();
			if (arr == null) {
				showToast("标题信息返回异常");
			} else {
				for (int i = 0; i < arr.length; i++) {
					if (i >= infoNames.length) {
						break;
					}
					infoNames[i] = response.getColumnTitle(arr[i]);
				}
				// With titles A to F the headers read "A/B", "C/D" and "E/F". With only four
				// columns, the last header is "/".
				infoViews[0].setText(infoNames[0] + "/" + infoNames[1]);
				infoViews[1].setText(infoNames[2] + "/" + infoNames[3]);
				infoViews[2].setText(infoNames[4] + "/" + infoNames[5]);
				int i = 0;
				for (TextView object : infoViews) {
					TextView temp = object;
					String info = temp.getText().toString();
					i = info.indexOf("/");
					// A trailing slash is cut off: with five columns "E/" becomes "E", and a lone
					// "/" becomes empty.
					if ((info.length() - 1) == i) {
						info = info.substring(0, i);
						temp.setText(info);
					}
				}
			}
			
			// The list rows come from the same response, in the same order as holdingStockCodes.
			ItemListAdapter<SixInfoViewIncome> adapter = new ItemListAdapter<SixInfoViewIncome>(this,
				SixInfoViewIncome.class);
			adapter.setData(response);
			holdingList.setAdapter(adapter);
		}
	}
	
	/**
	 * Handle fund code text changes and look up a newly entered code.
	 */
	protected void onFundCodeChanged(CharSequence s) {
		// A lookup is sent only for exactly six characters that differ from the last looked-up
		// code (or when none has been looked up yet).
		if (s.length() == 6) {
			if ((fundCode == null && isFundCodeValid())
				|| (fundCode != null && !fundCodeEdit.getText().toString()
					.equals(fundCode))) {
				// Stored before the request so that the lookup reply can match its rows against
				// it.
				fundCode = fundCodeEdit.getText().toString();
				showProgressDialog();
				// Clears everything that depended on the previous code so that stale values are
				// never shown.
				fundNameText.setText("");
				enableMoneyText.setText("");
				purchaseBalanceEdit.setText("");
				purchaseUpLimitText.setText("");
				TradeRequestSender.sendStringQuery(responseHandler, 4, fundCode);
			}
		}
	}
	
	@Override
	public CharSequence getTitleText() {
		if (isPurchase) {
			return getString(R.string.stock_etf_purchase_title);
		} else {
			return getString(R.string.stock_etf_redemption_title);
		}
	}
	
	/**
	 * Selects the first account whose market code equals marketCode; without a match, the current
	 * selection stays.
	 */
	protected void onClose() {
		CharSequence[][] codes = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
			.getStockAccounts();
		if (codes == null) {
			return;
		}
		for (int index = 0; index < codes[0].length; index++) {
			if (codes[0][index].equals(marketCode)) {
				stockAccountSpinner.setSelection(index);
				break;
			}
		}
	}
	
	protected void loadNextPage() {
		String stockCode = fundCodeEdit.getText().toString();
		String amount = purchaseBalanceEdit.getText().toString();
		// stockAccountNo is set by queryFundInfo or buildConfirmDialog; before either runs it is
		// "", and validation stops here.
		String stockAccountNo = this.stockAccountNo;
		if (validateInput(amount, stockCode, stockAccountNo)) {
			buildConfirmDialog(marketCode, amount, stockCode, stockAccountNo).show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Setting the text fires the code watcher, which starts the lookup for the tapped holding.
		if (holdingStockCodes != null) {
			fundCodeEdit.setText(holdingStockCodes[position]);
		}
	}
}
