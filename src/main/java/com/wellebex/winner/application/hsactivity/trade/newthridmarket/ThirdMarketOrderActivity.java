/*
 * Drives an order-entry screen for third-market trades, where the user enters a six-character
 * security code, a price and a quantity, and the screen ends by sending an entrust order through
 * TradeRequestSender. When the code reaches six characters, the code watcher sends the quote,
 * FDate and fund queries. Every reply comes back through responseHandler, which passes error-free
 * bodies to handleResponse to be dispatched by function id. A quote reply fills in the quantity
 * and price, and a non-empty price runs loadNextPage, which resolves the shareholder account and
 * sends a StockEntrustRequest or EntrustEligibilityRequest whose parsed replies fill the available
 * quantity. orderType, applied by updateLabels, sets the labels and the price-type and direction
 * codes that submitOrder writes into the order once checkOrderInput passes and the user confirms.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.entrust.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.entrust.StockTransferRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.common.trade3.SeatStockQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;

/**
 * showMessage, softKeyBoard and the loading-dialog helpers used here are not declared in this
 * class and come from TradeAccountActivity or its ancestors.
 */
public class ThirdMarketOrderActivity extends	TradeAccountActivity {

	/**
	 * Each B constant is paired with an S constant. Where updateLabels handles a pair, both
	 * members share a price-type code, and the B member gets direction "1" while the S member gets
	 * "2".
	 */
	public enum OrderType {
		HB, HS, HC,
		OB,
		OS,
		OC,
		IB,
		IS,
		IC,
		EB,
		ES,
		AB,
		AS
	}

	/**
	 * Starts as HB. After it changes, updateLabels must run again before the labels and codes
	 * match it.
	 */
	protected OrderType orderType = OrderType.HB;
	protected TextView stockNameView;
	protected EditText priceEditText;
	protected EditText quantityEditText;
	protected TextView availableQtyView;
	protected TextView usableMoneyView;
	protected Button submitButton;
	/**
	 * Set once the code-triggered queries have gone out for a six-character code, and cleared when
	 * the code drops below six characters, so one code is not queried again on every text event.
	 */
	private boolean queryPending;
	/**
	 * Created by the code watcher, or by handleStockInfo if no code query created it first; it
	 * receives the name and type from the stock info reply.
	 */
	protected NamedSecurityCode stockInfo;

	/**
	 * Exchange type sent with the shareholder, sell and eligibility queries, and the value matched
	 * against row 0 of the session accounts in loadNextPage. submitOrder writes the same value as
	 * a literal.
	 */
	protected String marketCode = "9";
	
	
	// More widgets
	protected TextView priceLabel;
	protected TextView directionLabel;
	protected TextView quantityLabel;
	protected EditText stockCodeEditText;
	protected Spinner accountSpinner;
	protected String shareholderName;
	protected ImageButton priceReduceButton;
	protected ImageButton priceAddButton;
	protected ImageButton quantityReduceButton;
	protected ImageButton quantityAddButton;

	// Derived fields
	protected String priceTypeCode;
	/**
	 * Both codes are set by updateLabels. priceTypeCode is sent as the entrust property of the
	 * queries and the order, and directionCode is sent as the order's buy/sell flag.
	 */
	protected String directionCode;
	/**
	 * Written by selectAccount when a spinner entry matches, or by the shareholder query reply.
	 * selectAccount returns this value even when nothing matches.
	 */
	protected String selectedAccount;

	/**
	 * Binds the widgets, applies the current order type's labels and attaches the input watchers.
	 * The layout must already be set, because every lookup here assumes its view exists.
	 */
	protected void initViews() {

		accountSpinner = (Spinner) findViewById(R.id.stockaccount_sp);
		stockCodeEditText = (EditText) findViewById(R.id.stockcode_et);
		stockNameView = (TextView) findViewById(R.id.stockname_tv);
		usableMoneyView = (TextView) findViewById(R.id.usablemoney_tv);

		priceEditText = (EditText) findViewById(R.id.price_et);
		availableQtyView = (TextView) findViewById(R.id.kemaishuliang_tv);
		quantityEditText = (EditText) findViewById(R.id.number_et);

		priceLabel = (TextView) findViewById(R.id.pricename_tv);
		directionLabel = (TextView) findViewById(R.id.kemainame_tv);
		quantityLabel = (TextView) findViewById(R.id.numbername_tv);

		priceReduceButton = (ImageButton) findViewById(R.id.price_reduce_bt);
		priceReduceButton.setOnClickListener(buttonClickListener);
		priceAddButton = (ImageButton) findViewById(R.id.price_add_bt);
		priceAddButton.setOnClickListener(buttonClickListener);
		quantityReduceButton = (ImageButton) findViewById(R.id.numberreduce_bt);
		quantityReduceButton.setOnClickListener(buttonClickListener);
		quantityAddButton = (ImageButton) findViewById(R.id.numberadd_bt);
		quantityAddButton.setOnClickListener(buttonClickListener);

		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(buttonClickListener);
		// Must run after the three labels are looked up, because it writes to them.
		updateLabels();
		priceEditText.addTextChangedListener(new TextWatcher() {
			// Guards against this watcher re-entering itself while it rewrites the text below.
			boolean updating = false;
			@Override
			public void onTextChanged(CharSequence str, int arg1, int arg2,
					int arg3) {
				if (str != null) {
					// A Latin letter of either case anywhere in the text rejects the edit. The
					// text is first cut to its first count-1 characters, where count is the number
					// just inserted; for example, typing "a" after "12" gives count 1 and an empty
					// text. Then a notice is shown and the field is cleared. Both setText calls
					// re-enter this method.
					if (str.toString().matches("(?i).*[a-z].*")) {
						if (updating) {
							//this flag is used to prevent  loop calls.
							return;
						}
						updating = true;
						priceEditText.setText(arg3 == 1 ? "" : str
								.subSequence(0, arg3 - 1));
						Editable etext = priceEditText.getText();
						priceEditText.setSelection(etext.length());
						showMessage("请输入数字!");
						priceEditText.setText("");
						return;
					}
					// Every non-empty, letter-free change runs loadNextPage, so each keystroke in
					// the price field can send a new query.
					if (str.length() > 0) {
						loadNextPage();
					}
				}
				// Reached by the empty text from the clearing setText and by any accepted text,
				// which re-arms the guard.
				updating = false;
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});

		quantityEditText.addTextChangedListener(new TextWatcher() {
			boolean updating = false;
			@Override
			public void onTextChanged(CharSequence str, int arg1, int arg2,
					int arg3) {
				// Matches only when the letters form one unbroken run, such as "12ab3". Text like
				// "a1b" has two runs and does not match.
				if (str != null && str.toString().matches("(?i)[^a-z]*[a-z]+[^a-z]*")) {
					// The nested setText calls re-enter this method, and letter-free text takes
					// the else branch, which clears the flag.
					if (!updating) {
						updating = true;

						quantityEditText.setText(arg3 == 1 ? "" : str
								.subSequence(0, arg3 - 1));
						Editable etext = quantityEditText.getText();
						quantityEditText.setSelection(etext.length()); 
						showMessage( "请输入数字!");
						quantityEditText.setText("");
					}
				} else {
					updating = false;
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	
		
		// The soft keyboard is bound to all three inputs and given the form's ScrollView.
		softKeyBoard = new MySoftKeyBoard(this, 0); 
		ScrollView sv = (ScrollView)findViewById(R.id.sv);
		softKeyBoard.setScrollView(sv);
		softKeyBoard.bindEditText(stockCodeEditText);
		softKeyBoard.bindEditText(priceEditText);
		softKeyBoard.bindEditText(quantityEditText);
	
		
		
		
		// Its TextListener below runs the lookups that start once a full code has been typed.
		stockCodeWatcher = new InputLimitWatcher(1, 6); 
		stockCodeWatcher.setTextListener(new TextListener() {
			@Override
			public void onTextUpdated(CharSequence charSequence)
			{
				// When watchEnabled is false the listener does nothing, not even clearing the
				// fields.
				if (!watchEnabled) { 
					return;
				}

				// Any length other than six clears the name, price, available quantity and
				// quantity, so a shortened code does not keep data from the previous security.
				if (charSequence.toString().length() != 6)
					onClose();

				// Requires the field text to be six characters after trimming and the session to
				// have stock accounts; checkLoggedIn shows its own notice when the accounts are
				// missing.
				if (isStockCodeComplete() && checkLoggedIn()) {
					if (!queryPending) { 
						stockInfo = new NamedSecurityCode();
						stockInfo.setCode(charSequence.toString());

						TradeRequestSender.sendLongStringQuery(
								responseHandler, 0L, stockInfo.getCode());

						// The FDate request gets "6S" for IB, "6B" for IS, and null for every
						// other order type.
						String bs = null;
						if (orderType == OrderType.IB)
							bs = "6S";
						else if (orderType == OrderType.IS)
							bs = "6B";
						TradeRequestSender.sendFDateRequest(
								bs,
								stockInfo.getCode(), responseHandler);
						requestRefresh();
						// Set only after all three requests have gone out, so each completed code
						// sends them once.
						queryPending = true;
					}
				}
				// Dropping below six characters re-arms the lookups for the next full code.
				if (charSequence.toString().length() < 6)
					queryPending = false;
			}
		});
		stockCodeEditText.addTextChangedListener(stockCodeWatcher);
		stockCodeEditText.requestFocus();
	}

	InputLimitWatcher stockCodeWatcher;
	/**
	 * When false, onQuoteReceived clears the quantity, leaves the price untouched and does not run
	 * loadNextPage.
	 */
	boolean autoFillEnabled = true;
	
	protected boolean watchEnabled = true;

	/**
	 * Written into the quantity field when a quote record names a stock. It matches the 1000-share
	 * step of the quantity buttons.
	 */
	private String defaultQuantity = "1000";

	/**
	 * Builds one spinner entry per account from the session's two parallel rows: row 0 holds
	 * market codes and row 1 holds account numbers. Each entry is shown as market name, a dash,
	 * then the account. Nothing is set when the session has no accounts, and row 1 must be at
	 * least as long as row 0.
	 */
	protected void loadAccountSpinner() {
		CharSequence[][] accounts = WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession()
				.getStockAccounts();

		if (accounts != null) {

			CharSequence[] sArray = new CharSequence[accounts[0].length];
			for (int i = 0; i < sArray.length; i++) {
				sArray[i] = StringUtils2.getMarketName(
                    accounts[0][i]) + "-" + accounts[1][i];
			}

			ArrayAdapter<CharSequence> accAdapter = new ArrayAdapter<CharSequence>(
					this, R.layout.spinner_item_mktbuy, sArray);
			accAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			accountSpinner.setAdapter(accAdapter);
		}
	}

	/**
	 * False for null, empty or whitespace-only text, because getTrimmedText returns null for empty
	 * text and "" for spaces.
	 */
	protected boolean isStockCodeComplete() {
		String codeStr = getStockCode();
		return codeStr != null && codeStr.length() == 6;
	}

	protected String getStockCode() {
		return getTrimmedText(stockCodeEditText);
	}

	protected String getNumberText() {
		return getTrimmedText(quantityEditText);
	}

	protected String getPriceText() {
		return getTrimmedText(priceEditText);
	}

	/**
	 * Re-queries the fund balance through responseHandler. It is called after a full code is typed
	 * and after an order reply.
	 */
	protected void requestRefresh() {
		TradeRequestSender.sendMoneyRequest(0,
				responseHandler);
	}

	/**
	 * Returns null for a null view or empty text. Text made only of spaces is trimmed to "" rather
	 * than null; for example, "  " gives "".
	 */
	protected String getTrimmedText(EditText source) {
		if (source != null) {
			String text = source.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				text = text.trim();
				return text;
			}
		}
		return null;
	}

	/**
	 * Dispatches a successful reply body by its function id. A null body, or an id not listed
	 * here, is ignored. Every branch touches views or dialogs, which is why responseHandler posts
	 * this to the UI thread.
	 */
	protected void handleResponse(int functionId, byte[] buffer) {
		if (buffer != null) {

			if (functionId == 393) {
				onQuoteReceived(new StockTransferRequest(buffer));
			} else if (functionId == 405) {
				QueryResponse query = new QueryResponse(
						buffer);
				// With records present, the first row's enable_balance is shown. A null result set
				// or zero records shows a notice and "--". The inner else is reached only by a
				// negative count.
				if (query.getResultSet() != null
						&& query.getRecordCount() != 0) {
					if (query.getRecordCount() > 0) {

						query.moveToRow(0);
						usableMoneyView.setText(query
								.getStringValue("enable_balance"));

					} else {
						usableMoneyView.setText("--");
					}
				} else {
					showMessage("无资金信息");
					usableMoneyView.setText("--");
				}
			} else if (functionId == 300) {
				StockEntrustRequest entrustQry = new StockEntrustRequest(
						buffer);
				// Ids 300 and 301 both fill the available quantity: 300 is parsed as
				// StockEntrustRequest, and 301 below as EntrustEligibilityRequest. No records
				// shows "--".
				if (entrustQry.getRecordCount() > 0) {
					showAvailableQty(entrustQry.getEnableAmount());
				} else {
					availableQtyView.setText("--");
				}

			} else if (functionId == 301) {
				EntrustEligibilityRequest entrustQry = new EntrustEligibilityRequest(
						buffer);
				if (entrustQry.getRecordCount() > 0) {
					showAvailableQty(entrustQry.getEnableAmount());
				} else {
					availableQtyView.setText("--");
				}
			} else if (functionId == 200) {
				handleStockInfo(buffer);
			} else if (functionId == 407) {
				SeatStockQuery query = new SeatStockQuery(
						buffer);
				// The seat number is read, then the cursor moves with moveFirst and moveNext, and
				// the seat number and stock account are read again; only this second reading is
				// kept. The selectedAccount set here is what selectAccount returns later when no
				// spinner entry matches.
				if (query.getRecordCount() > 0) {
					shareholderName = query.getSeatNo();
					query.moveFirst();
					query.moveNext();

					shareholderName = query.getSeatNo();
					selectedAccount = query.getStockAccount();
				} else {
					showMessage("无对应股东账号!");
				}
			} else if (functionId == 332) {
				EntrustOrderRequest entrust = new EntrustOrderRequest(
						buffer);
				// The success dialog needs at least one record. The inputs are reset, the fields
				// cleared and the balance re-queried whatever the record count.
				if (entrust.getRecordCount() > 0) {
					String msg = "委托成功.\n委托编号：" + entrust.getEntrustNo();
					new AlertDialog.Builder(this)
							.setTitle(R.string.trade_dialog_title)
							.setNegativeButton("确定", null)
							.setIcon(android.R.drawable.ic_menu_agenda)
							.setMessage(msg).show();
				}
				resetInputs();
				onClose();
				requestRefresh();
			}
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
	}

	protected void showResponseError(ResponseMessage response) {
		showMessage(response.getErrorInfo());
	}

	protected void showError(int resId) {
		showMessage(getString(resId));
	}

	/** The direction shown in the confirm dialog, as the direction label reads. */
	protected String getEntrustBsName() {
		return directionLabel.getText().toString();
	}

	/**
	 * Every reply first dismisses the loading dialog. A non-"0" error number only shows the error
	 * text; otherwise the function id and body are handed to handleResponse on the UI thread.
	 */
	public Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			final ResponseMessage response = (ResponseMessage) msg.obj;

			// Written as "0".equals(...), so a null error number counts as an error instead of
			// throwing.
			if (!"0".equals(response.getErrorNo())) {
				showResponseError(response);

			} else {
				final int functionId = response.getFunctionId();
				final byte[] buffer = response.getBody();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleResponse(functionId, buffer);
					}
				});
			}
		}
	};

	/**
	 * Checks run in a fixed order and only the first problem is shown: code present, then price
	 * present, non-zero and valid, then quantity present, non-zero and valid. Returns true only
	 * when every check passes.
	 */
	protected boolean checkOrderInput(String stockCode, String priceStr,
			String numberStr) {
		boolean result = false;
		if (TextUtils.isEmpty(stockCode)) {
			showError(R.string.codeisnull);
		} else if (TextUtils.isEmpty(priceStr)) {
			showError(R.string.priceisnull);
		} else if (priceStr.equals("0")) {
			showMessage("委托价格不能为0");
		} else {
			try {
				// The parse catches any zero spelling the literal check misses; for example,
				// "0.00" parses to 0. Text the parse rejects, such as "abc", shows the price
				// error.
				if (Double.parseDouble(priceStr) == 0) {
					showMessage("委托价格不能为0");
					return result;
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				showError(R.string.priceiserror);
				return result;
			}
			if (StringUtils2.isInvalidNumber(priceStr)) { 
				showError(R.string.priceiserror);
			} else if (TextUtils.isEmpty(numberStr)) {
				showError(R.string.amountisnull);
			} else {
				try {
					// The boxed Double is unboxed for the comparison, so this is the same test as
					// parseDouble(numberStr) == 0.
					if (Double.valueOf(Double.parseDouble(numberStr)) == 0) {
						showMessage("委托数量不能为0");
						return result;
					}
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
					showError(R.string.amountiserror);
					return result;
				}
				if (StringUtils2.isInvalidNumber(numberStr)) {  
					showError(R.string.amountiserror);
				} else {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Leaves everything unchanged when moveNext finds no row. Otherwise it copies the name and
	 * type into stockInfo, creating it if no code query has, and shows the name.
	 */
	protected void handleStockInfo(byte[] buffer) {
		StockInfoRequest stockInfoRequest = new StockInfoRequest(
				buffer);
		stockInfoRequest.moveFirst();
		if (stockInfoRequest.moveNext()) {
			if (stockInfo == null) {
				stockInfo = new NamedSecurityCode();
			}
			stockInfo.setDisplayName(stockInfoRequest.getStockName());
			stockInfo.setShortCodeType((short) stockInfoRequest.getStockType());
			stockNameView.setText(stockInfoRequest.getStockName());

		}
	}

	/**
	 * Clears the stock name, price, available quantity and quantity, but leaves the typed code.
	 */
	protected void onClose() {
		stockNameView.setText("");
		priceEditText.setText("");
		availableQtyView.setText("");
		quantityEditText.setText("");

	}

	/**
	 * Queries the shareholder seat and account for the code on marketCode. The SeatStockQuery
	 * branch of handleResponse fills shareholderName and selectedAccount.
	 */
	public void queryStockInfo(String stockCode) {
		SeatStockQuery stockQry = new SeatStockQuery();
		stockQry.setStockCode(stockCode);
		stockQry.setExchangeType2(marketCode);

		TradeRequestSender.sendBizRequestD(
				stockQry, responseHandler);
	}

	/**
	 * Walks the spinner entries and compares each with row 0 of the session accounts at the same
	 * index. The first match selects that entry and stores its account number. With no match, or
	 * before an adapter is set, it returns the earlier selectedAccount, which may be null. The
	 * adapter count must not exceed the length of the account rows.
	 */
	protected String selectAccount(String targetCode) {
		if (accountSpinner.getAdapter() != null) {
			int count = accountSpinner.getAdapter().getCount();
			CharSequence[][] accounts = WinnerApplication.getInstance()
					.getTradeConfigManager().getCurrentSession()
					.getStockAccounts();
			for (int i = 0; i < count; i++) {
				if (accounts[0][i].equals(targetCode)) {
					accountSpinner.setSelection(i);
					selectedAccount = accounts[1][i].toString();
					break;
				}
			}
		}
		return selectedAccount;
	}

	/**
	 * Used by loadNextPage for HS and OS. It sends the code as typed, without trimming, with
	 * direction "2" and the current priceTypeCode.
	 */
	protected void queryPriceInfo(String accountCode) {
		StockEntrustRequest request = new StockEntrustRequest();
		request.setStockAccount(accountCode);
		request.setExchangeType(marketCode);
		request.setStockCode(stockCodeEditText.getText().toString());
		request.setEntrustProp(priceTypeCode);
		request.setEntrustBs("2");

		TradeRequestSender.sendBizRequestD(request, responseHandler);
	}

	/**
	 * Used by loadNextPage for HB and OB. Unlike queryPriceInfo it also sends the price and uses
	 * direction "1", and it sends nothing while the price field is empty.
	 */
	protected void submitEntrust(String accountCode) {

		String priceStr = priceEditText.getText().toString();
		if (priceStr != null && priceStr.length() != 0) {
			EntrustEligibilityRequest request = new EntrustEligibilityRequest();
			request.setStockAccount(accountCode);
			request.setExchangeType(marketCode);
			request.setStockCode(stockCodeEditText.getText().toString());
			request.setEntrustPrice(priceEditText.getText().toString());
			request.setEntrustProp(priceTypeCode);
			request.setEntrustBs("1");

			TradeRequestSender.sendBizRequestD(request,
					responseHandler);
		}
	}
 
	/**
	 * Passes the raw amount through StringUtils2.formatNumber with 0 before showing it.
	 */
	protected void showAvailableQty(String avaQty) {
		String uiString = StringUtils2.formatNumber(0, avaQty);
		availableQtyView.setText(uiString);
	}

	/**
	 * Maps orderType to the three label texts and the two codes. The H types use the xsb_yixiang
	 * labels and price type "a"; the others use the xsb_weituo labels, with "b" for O, "c" for I,
	 * "e" for E and "ABT" for A. HC, OC and IC have no case, so labels and codes stay as they
	 * were.
	 */
	protected void updateLabels() {
		switch (orderType) {
		case HB:
			priceLabel.setText(R.string.xsb_yixiangjiage);
			directionLabel.setText(R.string.xsb_buy);
			quantityLabel.setText(R.string.xsb_yixiangshuliang);
			priceTypeCode = "a";
			directionCode = "1";
			break;
		case HS:
			priceLabel.setText(R.string.xsb_yixiangjiage);
			directionLabel.setText(R.string.xsb_sell);
			quantityLabel.setText(R.string.xsb_yixiangshuliang);
			priceTypeCode = "a";
			directionCode = "2";
			break;
		case OB:
			priceLabel.setText(R.string.xsb_weituojiage);
			directionLabel.setText(R.string.xsb_buy);
			quantityLabel.setText(R.string.xsb_weituoshuliang);
			priceTypeCode = "b";
			directionCode = "1";
			break;
		case OS:
			priceLabel.setText(R.string.xsb_weituojiage);
			directionLabel.setText(R.string.xsb_sell);
			quantityLabel.setText(R.string.xsb_weituoshuliang);
			priceTypeCode = "b";
			directionCode = "2";
			break;
		case IB:
			priceLabel.setText(R.string.xsb_weituojiage);
			directionLabel.setText(R.string.xsb_buy);
			quantityLabel.setText(R.string.xsb_weituoshuliang);
			priceTypeCode = "c";
			directionCode = "1";
			break;
		case IS:
			priceLabel.setText(R.string.xsb_weituojiage);
			directionLabel.setText(R.string.xsb_sell);
			quantityLabel.setText(R.string.xsb_weituoshuliang);
			priceTypeCode = "c";
			directionCode = "2";
			break;
		case EB:
			priceLabel.setText(R.string.xsb_weituojiage);
			directionLabel.setText(R.string.xsb_buy);
			quantityLabel.setText(R.string.xsb_weituoshuliang);
			priceTypeCode = "e";
			directionCode = "1";
			break;
		case ES:
			priceLabel.setText(R.string.xsb_weituojiage);
			directionLabel.setText(R.string.xsb_sell);
			quantityLabel.setText(R.string.xsb_weituoshuliang);
			priceTypeCode = "e";
			directionCode = "2";
			break;
		case AB:
			priceLabel.setText(R.string.xsb_weituojiage);
			directionLabel.setText(R.string.xsb_buy);
			quantityLabel.setText(R.string.xsb_weituoshuliang);
			priceTypeCode = "ABT";
			directionCode = "1";
			break;
		case AS:
			priceLabel.setText(R.string.xsb_weituojiage);
			directionLabel.setText(R.string.xsb_sell);
			quantityLabel.setText(R.string.xsb_weituoshuliang);
			priceTypeCode = "ABT";
			directionCode = "2";
			break;
		}
	}

	/**
	 * Needs a non-blank code. Without a resolved account it sends only the shareholder query, so
	 * nothing more goes out on this call. With an account, HB and OB send the eligibility request
	 * and HS and OS the sell query; other order types send nothing.
	 */
	protected void loadNextPage() {
		String stockCode = stockCodeEditText.getText().toString();

		if (isNotEmpty(stockCode)) {
			String accountCode = selectAccount(marketCode);
			if (accountCode == null) {
				queryStockInfo(stockCode);
			} else {
				if (orderType == OrderType.HB) {
					submitEntrust(accountCode);

				} else if (orderType == OrderType.HS) {
					queryPriceInfo(accountCode);
				} else if (orderType == OrderType.OB) {
					submitEntrust(accountCode);
				} else if (orderType == OrderType.OS) {
					queryPriceInfo(accountCode);
				}
			}
		}
	}

	/**
	 * Null or whitespace-only text counts as empty; for example, "  " gives false.
	 */
	public static boolean isNotEmpty(String source) {
		return source != null && source.trim().length() > 0;
	}

	/**
	 * Only checks that the current session has stock accounts, showing a notice and returning
	 * false when it has none.
	 */
	protected boolean checkLoggedIn() {
		boolean result = true;
		if (WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession()
				.getStockAccounts() == null) {
			showMessage( "请重新进入当前页面，获取股东账号");
			result = false;
		}
		return result;
	}

	/**
	 * Detaches stockCodeWatcher while the code is cleared, so clearing does not reach its
	 * listener, then reattaches it. queryPending keeps its current value.
	 */
	protected void resetInputs() {
		stockCodeEditText.removeTextChangedListener(stockCodeWatcher);
		stockCodeEditText.setText("");
		stockNameView.setText("");
		priceEditText.setText("");
		availableQtyView.setText("");
		quantityEditText.setText("");
		stockCodeEditText.addTextChangedListener(stockCodeWatcher);
	}

	/**
	 * Validates the input, builds the order with market flag "1", exchange type "9" and the
	 * current price-type and direction codes, resolves the account, and then asks for
	 * confirmation. The order is sent only from the dialog's confirm button.
	 */
	protected void submitOrder() {
		String stockCode = getStockCode();
		// Quantity and price are sent as typed, without trimming; only the code is trimmed.
		String numberStr = quantityEditText.getText().toString();
		String priceStr = priceEditText.getText().toString();

		if (checkOrderInput(stockCode, priceStr, numberStr)) {
			final EntrustOrderRequest entrust = new EntrustOrderRequest();
			entrust.setMarketFlag("1");
			entrust.setExchangeType("9");
			entrust.setStockCode(stockCode);
			entrust.setEntrustAmount(numberStr);
			entrust.setEntrustPrice(priceStr);
			entrust.setEntrustProp(priceTypeCode);
			entrust.setEntrustBs(directionCode);
			// Without an account the order is dropped and a shareholder query is sent instead. A
			// later submit can succeed once that reply fills selectedAccount.
			final String accountCode = selectAccount("9");
			if (accountCode == null) {
				showMessage("无对应股东账号!");
				queryStockInfo(stockCode);
				return;
			}
			entrust.setStockAccount(accountCode);

			DialogInterface.OnClickListener cancellistener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissLoadingDialog();
					dialog.dismiss();
				}
			};

			DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
				// Each confirmation dialog has its own flag, so repeated taps on confirm send the
				// order only once.
				private boolean sent = false;

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!sent) {
						sent = true;
						dialog.dismiss();
						showLoadingDialog();
						
						TradeRequestSender.sendBizRequestD(entrust,
								responseHandler);
					}
				}
			};

			// The confirmation text lists the account, code, price, quantity and the direction
			// label's current text.
			String message = "股东代码：" + accountCode;
			message += "\n证券代码：" + stockCode;
			message += "\n委托价格：" + priceStr;
			message += "\n委托数量：" + numberStr;
			message += "\n买卖方向：" + getEntrustBsName();
			message += "\n";
			message += "\n确定要发出该委托吗?";

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tradeconfirm_dialog_title);
			builder.setIcon(android.R.drawable.ic_menu_agenda);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.dialog_ok_btn_text,
					confirmListener);
			builder.setNegativeButton(R.string.dialog_cancel_btn_text,
					cancellistener);
			builder.show();
		}
	}

	/**
	 * Handles the price and quantity steppers and the submit button. A stepper does nothing when
	 * its field does not parse; for example, an empty field stays empty.
	 */
	private android.view.View.OnClickListener buttonClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.price_reduce_bt:

				String pricetext = priceEditText.getText().toString();
				// Whole-number prices step by 1, and a decrement is kept only while the result
				// stays above 0, so "1" does not become "0".
				if (pricetext.indexOf(".") == -1) {
					try {
						Integer numberInt = Integer.valueOf(Integer
								.parseInt(pricetext));
						numberInt = numberInt.intValue() - 1;
						if (numberInt.intValue() > 0) {
							priceEditText.setText("" + numberInt);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (pricetext.indexOf(".") != -1) {
					double pricedoure;
					try {
						pricedoure = Double.parseDouble(pricetext);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						break;
					}

					// Decimal prices step by one unit of their last decimal place, for one to four
					// decimals. For example, "10.25" has two decimals, becomes 10.24 and is
					// written back with pattern "0.00". A result at or below 0 keeps the old text,
					// and five or more decimals leave the text unchanged.
					if ((pricetext.length() - pricetext.indexOf(".") - 1) == 1) {
						pricedoure -= 0.1;
						if (pricedoure > 0) {
							pricetext = new DecimalFormat("0.0")
									.format(pricedoure);
						}
					} else if ((pricetext.length() - pricetext.indexOf(".") - 1) == 2) {
						pricedoure -= 0.01;
						if (pricedoure > 0) {
							pricetext = new DecimalFormat("0.00")
									.format(pricedoure);
						}
					} else if ((pricetext.length() - pricetext.indexOf(".") - 1) == 3) {
						pricedoure -= 0.001;
						if (pricedoure > 0) {
							pricetext = new DecimalFormat("0.000")
									.format(pricedoure);
						}
					} else if ((pricetext.length() - pricetext.indexOf(".") - 1) == 4) {
						pricedoure -= 0.0001;
						if (pricedoure > 0) {
							pricetext = new DecimalFormat("0.0000")
									.format(pricedoure);
						}
					}
					priceEditText.setText(pricetext);
				}
				break;
			case R.id.price_add_bt:
				String targetPrice = priceEditText.getText().toString();

				// Whole-number increments have no upper check beyond what Integer.parseInt
				// accepts.
				if (targetPrice.indexOf(".") == -1) {
					try {
						Integer numberInt = Integer.valueOf(Integer
								.parseInt(targetPrice));
						numberInt = numberInt.intValue() + 1;
						priceEditText.setText("" + numberInt);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (targetPrice.indexOf(".") != -1) {
					double pricedoure;
					try {
						pricedoure = Double.parseDouble(targetPrice);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						break;
					}

					// Increments follow the same decimal rule with no lower bound; for example,
					// "9.9" becomes "10.0".
					if ((targetPrice.length() - targetPrice.indexOf(".") - 1) == 1) {
						pricedoure += 0.1;
						targetPrice = new DecimalFormat("0.0")
								.format(pricedoure);
					} else if ((targetPrice.length() - targetPrice.indexOf(".") - 1) == 2) {
						pricedoure += 0.01;
						targetPrice = new DecimalFormat("0.00")
								.format(pricedoure);
					} else if ((targetPrice.length() - targetPrice.indexOf(".") - 1) == 3) {
						pricedoure += 0.001;
						targetPrice = new DecimalFormat("0.000")
								.format(pricedoure);
					} else if ((targetPrice.length() - targetPrice.indexOf(".") - 1) == 4) {
						pricedoure += 0.0001;
						targetPrice = new DecimalFormat("0.0000")
								.format(pricedoure);
					}
					priceEditText.setText(targetPrice);
				}
				break;
			case R.id.numberreduce_bt:
				String numStr = quantityEditText.getText().toString().trim();
				try {
					Integer numberInt = Integer.valueOf(Integer
							.parseInt(numStr));
					// Quantity steps by 1000, and a decrement is dropped unless the result stays
					// above 0. For example, 1000 stays 1000 while 2500 becomes 1500.
					numberInt = numberInt.intValue() - 1000;

					if (numberInt.intValue() > 0) {
						quantityEditText.setText("" + numberInt);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			case R.id.numberadd_bt:
				String numStr2 = quantityEditText.getText().toString().trim();
				try {
					Integer numberInt2 = Integer.valueOf(Integer
							.parseInt(numStr2));
					numberInt2 = numberInt2.intValue() + 1000;
					quantityEditText.setText("" + numberInt2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			case R.id.submit_button:
				submitOrder();
				break;
			case R.id.number_et:
				// Shown only for a click that reaches this listener from the quantity field.
				showMessage("深圳数量位数不能超过９位，上海委托数量不能超过８位");
				break;
			}
		}
	};

	/**
	 * Applies a quote reply. With a named stock and auto-fill on, the quantity becomes
	 * defaultQuantity; otherwise the quantity is cleared.
	 */
	private void onQuoteReceived(StockTransferRequest quoteFields) {
		if (quoteFields != null && quoteFields.getRecordCount() > 0) {

			quoteFields.moveFirst();
			quoteFields.moveNext();

			if (isNotEmpty(quoteFields.getStockCode()) && autoFillEnabled) {
				quantityEditText.setText(defaultQuantity);

			} else {
				quantityEditText.setText("");
			}

			// With auto-fill on, the price becomes the record's entrust price, or empty if it is
			// blank. A non-empty price then runs loadNextPage to resolve the account and fill the
			// available quantity.
			String desiredPrice = quoteFields.getEntrustPrice();
			if (autoFillEnabled) {
				if (desiredPrice != null && desiredPrice.trim().length() > 0) {
					priceEditText.setText(desiredPrice);

				} else {
					priceEditText.setText("");
				}

				if (isNotEmpty(priceEditText.getText().toString()))
					loadNextPage();
			}
		}

	}

}
