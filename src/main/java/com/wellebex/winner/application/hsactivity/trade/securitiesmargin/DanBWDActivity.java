/*
 * Drives a margin-trading screen that either submits stock as collateral or returns it;
 * initContent picks the direction from the activity id. Typing a six-character code starts a quote
 * lookup. The chosen security then sets off account, eligibility and holdings queries. Their
 * replies all come back through responseHandler, which dispatches on request id and function id
 * and often sends the next request itself. Fields such as stockInfo, marketCode, account,
 * accountList and unlockSerialNo carry state from one reply to the next. In submit mode with
 * autoRetry, OK freezes the amount first, submits with the returned serial and unfreezes if the
 * submit fails.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.wellebex.armo.sdk.common.busi.margin.MarginSecuAssureInfoQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginSecuCreditSubmitPacket;
import com.wellebex.armo.sdk.common.trade.SeatQueryRequest;
import com.wellebex.armo.sdk.common.busi.margin.MarginCorssSysStocksQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuCreditUnfreezePacket;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.common.trade3.LoginResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuCreditFreezePacket;
import com.wellebex.armo.sdk.common.trade3.StockHoldingQuery;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeTipAdapter;
import com.wellebex.winner.application.hsactivity.base.callback.OverflowListener;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeQueryListView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.NumberValidator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:担保物提交/返还activity
 * </p>
 */

public class DanBWDActivity extends TradeAccountActivity {
	/**
	 * 证券代码名称输入栏
	 */
	private AutoCompleteTextView stockCodeEdit;
	/**
	 * 证券名称
	 */
	private TextView stockNameView;
	/**
	 * 对方资金账号
	 */
	private TextView counterAccountView;
	/**
	 * 普通股东帐号
	 */
	private EditText shareholderAccountEdit;
	/**
	 * 席位代码
	 */
	private TableRow seatNoRow;
	/**
	 * 股东账号行
	 */
	private TableRow stockAccountRow;
	/**
	 * 可操作数量
	 */
	private TableRow comNumRow;
	/**
	 * 席位代码
	 */
	private EditText seatNoEdit;
	/**
	 * 可操作数量
	 */
	private TextView enableAmountView;
	/**
	 * 数量
	 */
	private EditText amountEdit;
	/**
	 * 确定按钮
	 */
	private Button okButton;
	/**
	 * 是否提交
	 */
	private boolean codeCleared = false, isSubmit = false;
	/**
	 * 市场类别
	 */
	private String marketCode;
	/**
	 * 股票信息
	 */
	private NamedSecurityCode stockInfo;

	/**
	 * unlockSerialNo holds the freeze serial from a 711 reply; submitCollateral attaches it and
	 * unlockCollateral releases it. seatNo caches the seat of the first matching shareholder
	 * account. stockCodeFilter is passed to the submit-mode holdings request for business types 0
	 * and 4.
	 */
	private String unlockSerialNo, seatNo, stockCodeFilter;
	/**
	 * 交易账户
	 */
	private ColumnConfig tradeAccount;

	/**
	 * Saved by queryTradeAccount from the current client session (its client id and its password)
	 * and copied into the session that the login reply builds.
	 */
	private String clientCode, branchCode;

	private Map<String, String> extraParams = null;

	private boolean dialogShown = false;
	/**
	 * autoRetry stays true only for business type 0; it turns on freeze-then-submit and the
	 * unfreeze after a failed submit. initialLoaded is set once a login request goes out, so
	 * initContent does not query holdings before that login replies.
	 */
	private boolean autoRetry = true, locked = false, initialLoaded;
	/**
	 * 忽略下一次的textchanged事件
	 */
	private boolean skipTextWatch;

	/**
	 * Lists the client session's sorted pairs as "key-value" entries. Its selection supplies the
	 * stock account for submitCollateral and, for business types 1 and 3, the value sent with the
	 * counterpart account query.
	 */
	private Spinner accountSpinner;
	/**
	 * Amount parsed from the amount field when OK is pressed in submit mode; only a value above
	 * zero lets the request go out.
	 */
	private int entrustAmount = 0;
	/**
	 * Read from the data-cache key margin_guarantee_submit in initContent. It picks the query
	 * chain that runs after a stock is chosen (0 and 4 share a path; 1, 2 and 3 each differ) and
	 * whether autoRetry stays on.
	 */
	private int businessType = 0;

	/**
	 * 待匹配的持仓查询请求号
	 */
	private int pendingRequestId = -1;

	/**
	 * Shows the reply to the pending holdings request through onQueryResponse; clicking a row
	 * feeds its code back into the code field.
	 */
	protected TradeQueryListView positionListView;

	/**
	 * Row holding the picked stock account field and its chooser button; it is hidden in guarantee
	 * mode 2, where the typed shareholder account field is used instead.
	 */
	private LinearLayout ptStockAccountLine;
	private EditText ptStockAccountEdit;
	private Button ptStockAccountButton;

	/**
	 * Parent session that supplies credentials and the market-to-accounts map. initContent takes
	 * it when no login is needed; otherwise the login reply sets it, and each 28035 reply sets it
	 * again.
	 */
	private ClientSession account;

	/**
	 * Maps a stock code to the enable amount of the last matching holdings row seen by the 403 and
	 * 28036 handlers.
	 */
	private HashMap<String, String> stockAccountMap;

	/**
	 * Last position query result; in return mode the code watcher scans it for the typed code to
	 * show that row's enable_amount.
	 */
	private QueryResponse positionData;

	/**
	 * Multi-row quote reply kept while the code dropdown is open, so a tapped suggestion can
	 * select its row.
	 */
	ExchangeStockRequest pendingStockList;

	/**
	 * "market-account" display strings gathered from the latest account or holdings reply. The
	 * chooser lists them for business types other than 0 and 4, and the first entry is written to
	 * the account field.
	 */
	private ArrayList<String> accountList = new ArrayList<String>();

	/**
	 * Reads the same data-cache key as businessType. Mode 2 swaps the account chooser row for
	 * typed shareholder account and seat fields, and submitCollateral then requires the
	 * shareholder account outside markets 1 and D.
	 */
	private int getGuaranteeMode() {
		return WinnerApplication.getInstance().getDataCache()
				.getInt("margin_guarantee_submit");
	}

	/**
	 * 登录交易帐号
	 */
	private void queryTradeAccount() {
		// Set first so that initContent skips its own holdings request; the login reply calls
		// requestHoldings once the new session exists.
		initialLoaded = true;
		ClientSession session = WinnerApplication.getInstance()
				.getTradeConfigManager().getClientSession();
		LoginResponse loginRequest = new LoginResponse();

		this.clientCode = session.getClientId();
		// Holds the session's password despite its name; it is sent as the login password and
		// later stored in the new session.
		this.branchCode = session.getPassword();
		// With no configured trade entry there is nothing to log in with, so the screen closes
		// after the message.
		if (WinnerApplication.getInstance().getTradeConfigManager()
				.getEntries().size() == 0) {
			showMessage("未配置交易！");
			finish();
		} else {
			tradeAccount = WinnerApplication.getInstance()
					.getTradeConfigManager().getEntries().get(0);
			loginRequest.setCounterType(tradeAccount.getCounterType());
			// The operating branch comes from rows[1][0] of the first entry, or 1001 when that
			// entry has no rows; the login reply falls back to the same value when it carries no
			// branch.
			loginRequest.setOpBranchNo(tradeAccount.getRows() != null ? tradeAccount.getRows()[1][0]
					: "1001");
			loginRequest.setEntrustWay("6");
			loginRequest.setContentType("0");

			loginRequest.setPassword(branchCode);
			loginRequest.setAccountContent(clientCode);

			loginRequest.setOpStation(getWinnerApp().getFlowStore().getOpStation());
			showLoadingDialog();
			// The reply comes back as function 200. Success builds the parent session; failure
			// opens screen 1-21-9-4-6 and closes this one.
			TradeRequestSender.sendBizRequestD(loginRequest, responseHandler);
		}
	}

	private void initViews() {
		accountSpinner = (Spinner) findViewById(R.id.myStockAccountSp);
		stockNameView = (TextView) findViewById(R.id.name_tv);
		stockCodeEdit = (AutoCompleteTextView) findViewById(R.id.code_et);
		stockCodeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The suggestion's position is used directly as the row index into
				// pendingStockList, and that row is then handled like a single-match lookup.
				pendingStockList.selectRow(position);
				onStockSelectedFromQuery(pendingStockList);
			}
		});
		counterAccountView = (TextView) findViewById(R.id.duiFangZiJinAccount);
		comNumRow = (TableRow) findViewById(R.id.com_num_no);
		// The available-amount row is used only in return mode. Submit mode hides it and leaves
		// enableAmountView null, which is why each write to that view checks isSubmit first.
		if (!this.isSubmit) {// 可操作数量
			enableAmountView = (TextView) findViewById(R.id.buy_sell_amount);
		} else {
			comNumRow.setVisibility(View.GONE);
		}

		ptStockAccountLine = (LinearLayout) findViewById(R.id.ptstockaccountline);
		ptStockAccountEdit = (EditText) findViewById(R.id.pt_sa_editText);
		ptStockAccountButton = (Button) findViewById(R.id.pt_sa_btn);

		amountEdit = (EditText) findViewById(R.id.shuLiang);
		okButton = (Button) findViewById(R.id.ok_button);

		shareholderAccountEdit = (EditText) findViewById(R.id.com_stockaccoutn_et);

		seatNoRow = (TableRow) findViewById(R.id.input_com_seat_no_row);
		stockAccountRow = (TableRow) findViewById(R.id.com_stock_account);
		seatNoEdit = (EditText) findViewById(R.id.com_seat_no_et);

		ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		// Custom keyboard attached to the code and amount fields and, below, to the account and
		// seat fields of the current guarantee mode; the scroll view is handed to it as well.
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(scrollView);
		secondarySoftKeyBoard.bindEditText(stockCodeEdit);
		secondarySoftKeyBoard.bindEditText(amountEdit);

		// Mode 2 asks for the shareholder account as typed text; the other modes pick it through
		// ptStockAccountLine. The seat row is shown in both cases.
		if (getGuaranteeMode() == 2) {
			ptStockAccountLine.setVisibility(View.GONE);
			shareholderAccountEdit.setVisibility(View.VISIBLE);
			seatNoRow.setVisibility(View.VISIBLE);
			secondarySoftKeyBoard.bindEditText(shareholderAccountEdit);
			secondarySoftKeyBoard.bindEditText(seatNoEdit);
		} else {
			ptStockAccountLine.setVisibility(View.VISIBLE);
			shareholderAccountEdit.setVisibility(View.GONE);
			seatNoRow.setVisibility(View.VISIBLE);
			secondarySoftKeyBoard.bindEditText(seatNoEdit);
			secondarySoftKeyBoard.bindEditText(ptStockAccountEdit);
		}

		ptStockAccountButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Business types 0 and 4 list every pair of the parent session. The other types
				// offer only accountList, the accounts that the latest reply matched to the
				// current stock.
				if (businessType == 0 || businessType == 4) {
					if (account != null && account.getSortedPairs() != null) {
						CharSequence[][] accountPair = account.getSortedPairs();
						if (accountPair != null) {
							String[] accountDisplayList = new String[accountPair[0].length];
							for (int i = 0; i < accountDisplayList.length; i++) {
								accountDisplayList[i] = StringUtils2
										.trimCode((CharSequence) accountPair[0][i].toString())
										+ "-" + accountPair[1][i].toString();
							}
							showAccountChooser(accountDisplayList);
						}
					}
				} else {
					if (accountList != null) {
						String[] accountDisplayList = new String[accountList
								.size()];
						for (int i = 0; i < accountDisplayList.length; i++) {
							accountDisplayList[i] = accountList.get(i);
						}
						showAccountChooser(accountDisplayList);
					}
				}
			}
		});

		accountSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						try {
							TextView accountView = (TextView) view;
							if (accountView != null) {
								String.valueOf(accountView.getText());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		positionListView = (TradeQueryListView) findViewById(R.id.chicang_view);
		positionListView.init();
		positionListView
				.setOnChiCangItemClickListener(new TradeQueryListView.OnChiCangItemClickListener() {
					@Override
					public void onClick(String code, String marketNo,
							String quantity, String availQuantity) {
						// A drop-down height of zero keeps the suggestion list from covering the
						// form while the clicked code runs through the text watcher.
						stockCodeEdit.setDropDownHeight(0);
						onPositionClicked(code, marketNo, quantity,
								availQuantity);
					}
				});
	}

	private void bindListeners() {
		refreshAccountSpinner(true);
		InputLimitWatcher inputLimitWatcher = new InputLimitWatcher(1, 6);
		inputLimitWatcher.setTextListener(new TextListener() {

			@Override
			public void onTextUpdated(CharSequence text) {
				// One-shot skip, armed by the overflow listener when the text is a single "-", so
				// that change is not treated as a code edit.
				if (skipTextWatch) {
					skipTextWatch = false;
					return;
				}
				// A full six-character code that differs from the loaded stock starts a fresh
				// lookup. marketCode is blanked, so onStockSelectedFromQuery later sees a market
				// change. For example, clicking a position row with code 600000 first clears
				// stockInfo, so this branch runs even if 600000 was already loaded.
				if (text.length() == 6
						&& (stockInfo == null || !stockInfo.getPlainCode()
								.equals(text))) {
					resetInput();
					marketCode = "";
					TradeRequestSender.sendStringQuery(responseHandler, 4,
							text.toString());
					// In return mode every row is scanned, so when several rows carry the code,
					// the enable amount of the last one is what stays shown.
					if (positionData != null) {
						for (int i = 0; i < positionData.getCount(); i++) {
							positionData.selectRow(i);
							if (text.equals(positionData
									.getString("stock_code"))) {
								String enableAmount = positionData
										.getString("enable_amount");
								if (!isSubmit) {
									enableAmountView.setText(enableAmount);
								}
							}
						}
					}
				}
				// Any length other than 0 or 6 wipes everything derived from the previous stock.
				// codeCleared records this, so emptying the field afterwards resets the whole form
				// once.
				if (text.length() != 0 && text.length() != 6) {
					codeCleared = true;
					stockNameView.setText("");
					amountEdit.setText("");
					stockInfo = null;
					if (!isSubmit) {
						enableAmountView.setText("");
					}
					shareholderAccountEdit.setText("");
					seatNoEdit.setText("");
					stockCodeEdit.setDropDownHeight(0);
				} else if (codeCleared && text.length() == 0) {
					codeCleared = false;
					clearForm();
				}

			}
		});
		inputLimitWatcher.setOverflowListener(new OverflowListener() {

			@Override
			public void onOverflow(CharSequence text) {
				if (text.toString().equals("-")) {
					skipTextWatch = true;
				}
			}
		});
		stockCodeEdit.addTextChangedListener(inputLimitWatcher);
		okButton.setOnClickListener(okClickListener);
	}

	/**
	 * First step of the auto-retry submit: it sends a credit freeze for the typed amount on the
	 * picked stock account, using the parent session's credentials. A 711 reply with a serial
	 * stores it and calls submitCollateral.
	 */
	private void queryUnlockSerial() {
		if (validateInput()) {
			showLoadingDialog();
			SecuCreditFreezePacket serialOccurQuery = new SecuCreditFreezePacket();
			// The fund account sent is the counterpart account shown on screen, which the account
			// replies filled in, not the client session's own.
			serialOccurQuery.setFundAccount(counterAccountView.getText().toString());
			serialOccurQuery.setPassword(this.account.getPassword());
			serialOccurQuery.setBranchNo(this.account.getBranchNo());
			serialOccurQuery.setClientId(this.account.getClientId());
			serialOccurQuery.setStockAccount(TradeAccountHelper
					.stripPrefix(ptStockAccountEdit.getText().toString()));
			serialOccurQuery.setExchangeType(marketCode);
			serialOccurQuery.setStockCode(stockCodeEdit.getText().toString());
			serialOccurQuery.setOccurAmount(amountEdit.getText().toString());
			// SessionNo and UserCode are read from the parent session's parameters, and init_date
			// from the current client session's.
			serialOccurQuery
					.setSessionNo(this.account.getSessionParams().get("SessionNo"));
			serialOccurQuery.setInitDate(WinnerApplication.getInstance()
					.getTradeConfigManager().getClientSession().getSessionParams()
					.get("init_date"));

			serialOccurQuery.addParam("UserCode",
					this.account.getSessionParams().get("UserCode"));
			serialOccurQuery.addParam(
					"op_entrust_way",
					WinnerApplication.getInstance().getDataCache()
							.getString("entrust_way_secu"));
			serialOccurQuery.addParam("op_station", WinnerApplication.getInstance()
					.getFlowStore().getOpStation());
			WinnerApplication.getInstance().getQuoteMacs()
					.sendRequest(serialOccurQuery, responseHandler);
		}
	}

	private void clearAmount() {
		amountEdit.setText("");
	}

	/**
	 * Lighter reset used when a new code is typed: it keeps the code text, clears name and amount,
	 * and rebuilds the account spinner from the client session.
	 */
	private void resetInput() {
		stockNameView.setText("");
		amountEdit.setText("");
		refreshAccountSpinner(true);
	}

	/**
	 * Full reset. Emptying the code text fires the watcher; if codeCleared is set, the watcher
	 * clears the flag and calls clearForm once more, so the nesting stops at one level.
	 */
	private void clearForm() {
		stockNameView.setText("");
		stockCodeEdit.setText("");
		amountEdit.setText("");
		stockInfo = null;

		stockInfo = null;
		if (!isSubmit) {
			enableAmountView.setText("");
		}

		stockCodeEdit.requestFocus();
		shareholderAccountEdit.setText("");
		seatNoEdit.setText("");
		codeCleared = false;
	}

	/**
	 * Checks in order that a code was typed, that stockInfo exists (a placeholder from
	 * onStockInfoLoaded counts) and that NumberValidator.checkAmount returns 0. Otherwise it shows
	 * the string resource whose id checkAmount returned.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(stockCodeEdit.getText())) {
			showMessage(getString(R.string.codeisnull));
			return false;
		}

		if (stockInfo == null) {
			showMessage("无此证券代码！");
			return false;
		}
		int retNo = NumberValidator.checkAmount(amountEdit.getText().toString());
		if (retNo != 0) {
			showMessage(getString(retNo));
			return false;
		}

		return true;
	}

	/**
	 * Builds and sends the collateral transfer, whose reply is function 712. Fund account, client
	 * id, seat and branch come from the current client session; the Comm fields come from the
	 * screen and from the parent session in account. OK calls it directly, or the 711 reply calls
	 * it once a freeze serial is known.
	 */
	private void submitCollateral() {
		if (validateInput()) {
			WinnerApplication
					.getInstance()
					.getTradeConfigManager()
					.getClientSession()
					.getSortedPairs();
			showLoadingDialog();

			MarginSecuCreditSubmitPacket creditTransferRequest = new MarginSecuCreditSubmitPacket();
			TradeRequestSender.fillCommonFields(creditTransferRequest);

			creditTransferRequest.setFundAccount(WinnerApplication.getInstance()
					.getTradeConfigManager().getClientSession()
					.getFundAccount());
			creditTransferRequest.setStockCode(stockInfo.getPlainCode());
			creditTransferRequest.setExchangeType(marketCode);
			creditTransferRequest.setStockAccount(getSelectedAccount(accountSpinner));
			creditTransferRequest.setOccurAmount(amountEdit.getText().toString());

			// Only a non-blank freeze serial is attached. OK resets it to empty after each press,
			// so a direct submit without a freeze carries none.
			if (unlockSerialNo != null && unlockSerialNo.trim().length() > 0) {
				creditTransferRequest.setSerialNo(unlockSerialNo);
			}
			creditTransferRequest.setClientId(WinnerApplication.getInstance()
					.getTradeConfigManager().getClientSession().getClientId());
			// The seat is looked up for the market and the spinner's account, so it follows the
			// spinner entry that maskAccount selected for this market.
			creditTransferRequest.setSeatNo(WinnerApplication.getInstance()
					.getTradeConfigManager().getClientSession()
					.getSeatNo(marketCode, getSelectedAccount(accountSpinner)));
			creditTransferRequest.setBranchNo(WinnerApplication.getInstance()
					.getTradeConfigManager().getClientSession().getBranchNo());

			creditTransferRequest.setFundAccountComm(counterAccountView.getText().toString());

			// Guarantee mode 2 needs a typed shareholder account except for markets 1 and D. When
			// it is missing, any frozen amount is released before returning, because no 712 reply
			// will come to trigger the unfreeze.
			if (getGuaranteeMode() == 2) {
				if (shareholderAccountEdit.getText().toString().trim().length() <= 0
						&& !marketCode.equals("1") && !marketCode.equals("D")) {
					StringUtils2.showTip(this, "普通股东账号不能为空!");
					dismissLoadingDialog();
					if (unlockSerialNo != null && unlockSerialNo.trim().length() > 0) {
						unlockCollateral();
					}
					return;
				} else {
					creditTransferRequest.setStockAccountComm(shareholderAccountEdit.getText()
							.toString());
					creditTransferRequest.setSeatNoComm(seatNoEdit.getText().toString());
				}
			} else if (businessType == 1
					&& WinnerApplication
							.getInstance()
							.getDataCache()
							.getString("trade_dbw_one_stockaccount").equals("0")
					&& (marketCode.equals("1") || marketCode.equals("D"))) {
				// Business type 1 with trade_dbw_one_stockaccount set to "0" sends a blank
				// counterpart seat and account for markets 1 and D, matching the rows that
				// onStockSelectedFromQuery hides in that case.
				creditTransferRequest.setSeatNoComm("");
				creditTransferRequest.setStockAccountComm("");
			} else {
				// In all other cases the seat field and the picked account, passed through
				// TradeAccountHelper.stripPrefix, are sent.
				creditTransferRequest.setSeatNoComm(seatNoEdit.getText().toString());
				creditTransferRequest.setStockAccountComm(TradeAccountHelper
						.stripPrefix(ptStockAccountEdit.getText().toString()));
			}

			creditTransferRequest.setClientIdComm(this.account.getClientId());
			creditTransferRequest.setBranchNoComm(this.account.getBranchNo());
			creditTransferRequest.setOpStation(WinnerApplication.getInstance()
					.getFlowStore().getOpStation());
			// GhType separates the two directions: 1 for submit, 2 for return.
			if (isSubmit) {
				creditTransferRequest.setGhType("1");
			} else {
				creditTransferRequest.setGhType("2");
			}
			showLoadingDialog();
			WinnerApplication.getInstance().getQuoteMacs()
					.sendRequest(creditTransferRequest, responseHandler);
		}
	}

	/**
	 * Releases a freeze by its serial; the reply is function 718. The cancel amount is read from
	 * the amount field at call time, so this must run before clearForm empties that field; the
	 * failure paths that call it leave the form as it is.
	 */
	private void unlockCollateral() {
		SecuCreditUnfreezePacket cancelAmountQuery = new SecuCreditUnfreezePacket();
		cancelAmountQuery.setSerialNo(unlockSerialNo);
		cancelAmountQuery.setCancelAmount(amountEdit.getText().toString());
		// The occur date is the session's init_date, the same value the freeze request sent as its
		// init date.
		cancelAmountQuery.setOccurDate(WinnerApplication.getInstance()
				.getTradeConfigManager().getClientSession().getSessionParams()
				.get("init_date"));

		cancelAmountQuery.setFundAccount(counterAccountView.getText().toString());
		cancelAmountQuery.setPassword(this.account.getPassword());
		cancelAmountQuery.setBranchNo(this.account.getBranchNo());
		cancelAmountQuery.setClientId(this.account.getClientId());
		cancelAmountQuery
				.setSessionNo(this.account.getSessionParams().get("SessionNo"));

		cancelAmountQuery.addParam("UserCode",
				this.account.getSessionParams().get("UserCode"));
		cancelAmountQuery
				.addParam("op_entrust_way",
						WinnerApplication.getInstance()
								.getDataCache().getString("entrust_way_secu"));
		cancelAmountQuery.addParam("op_station", WinnerApplication.getInstance()
				.getFlowStore().getOpStation());
		WinnerApplication.getInstance().getQuoteMacs().sendRequest(
				cancelAmountQuery, responseHandler);

	}

	/**
	 * Refreshes the position list. Each branch that sends stores the request id in
	 * pendingRequestId, so the reply goes to onQueryResponse before any function-id match.
	 * Business types 1 and 2 in submit mode send nothing, and the list stays as it was.
	 */
	private void requestHoldings() {
		if (isSubmit) {
			if (businessType == 4 || businessType == 0) {
				showLoadingDialog();
				// Submit mode for types 0 and 4 queries through the parent session in account, so
				// account must be set before this runs.
				pendingRequestId = TradeRequestSender.sendTradeRequestWithAccount(responseHandler, null, stockCodeFilter, this.account, true);
			} else if (businessType == 3) {
				showLoadingDialog();
				pendingRequestId = TradeRequestSender.sendHoldingRequest(responseHandler, (String) null, (String) null, (String) null);
			} else if (businessType == 1) {
			} else if (businessType == 2) {
			}

		} else {
			showLoadingDialog();
			pendingRequestId = TradeRequestSender.sendStockPositionRequest(responseHandler, null, true);
		}
	}

	/**
	 * Spinner entries are "key-value" strings from fillAccountSpinner;
	 * TradeAccountHelper.stripPrefix turns the selected entry into the value sent as the stock
	 * account.
	 */
	private String getSelectedAccount(Spinner spinner) {
		return TradeAccountHelper.stripPrefix((String) spinner
				.getSelectedItem());
	}

	/**
	 * Modal tip used for results: setCancelable(false) blocks back and outside touches, so only
	 * its OK button closes it.
	 */
	public static void showTip(final Activity activity, String tipMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("温馨提示")
				.setPositiveButton(R.string.dialog_ok_btn_text, null)
				.setCancelable(false).setMessage(tipMessage);

		builder.show();
	}

	/**
	 * Installs the chosen stock and aligns the account spinner with marketCode through
	 * maskAccount. A null input still leaves a placeholder holding the typed code, so
	 * validateInput accepts it after the warning. An index (kind 0) is cleared instead, so
	 * validateInput rejects it.
	 */
	private void onStockInfoLoaded(NamedSecurityCode data) {
		stockInfo = data;
		String newCode = stockCodeEdit.getText().toString();
		maskAccount(newCode);
		amountEdit.setText("");
		clearAmount();
		if (stockInfo == null) {
			stockNameView.setText("");
			showMessage("股票代码在行情服务器中不存在,请确认!");
			stockInfo = new NamedSecurityCode();
			stockInfo.setPlainCode(newCode);
		} else {
			stockNameView.setText(stockInfo.getDisplayName());
			if (stockInfo.getKind() == 0) {
				showMessage("指数不能进行买卖,请重新输入!");
				stockInfo = null;
				clearAmount();
			}
		}
	}

	private void onPositionClicked(final String code, final String name,
			final String amount, String sellAvailable) {
		// Clearing stockInfo before writing the code makes the watcher treat even an
		// already-loaded code as new and start a lookup.
		stockInfo = null;
		stockCodeEdit.setText(code);
	}

	/**
	 * Handles the quote lookup reply; the first row whose code equals the field text decides. With
	 * more than one row, all rows are offered in a dropdown a quarter of the screen tall; with one
	 * row, it is selected at once. If no row matches, nothing happens. An empty reply shows a
	 * failure message.
	 */
	private void handleStockQuery(ExchangeStockRequest params) {
		if (params.getCount() > 0) {
			int recordCount = params.getCount();
			for (int i = 0; i < recordCount; i++) {
				params.selectRow(i);
				final String queryResultCode = params.getStockCode();
				if (this.stockCodeEdit.getText().toString()
						.equals(queryResultCode)) {// 查询结果只包含正确的股票代码
					if (recordCount > 1) {
						pendingStockList = params;
						stockCodeEdit
								.setDropDownHeight(displayMetrics.heightPixels / 4);
						showStockDropdown(params);
					} else {
						onStockSelectedFromQuery(params);
					}
					return;
				}
			}
		} else {
			showMessage("查找股票代码失败");
		}
	}

	/**
	 * Handles the 28036 holdings reply for the typed code. Each matching row adds a display entry
	 * and records its enable amount in stockAccountMap. Submit mode shows "market-account" entries
	 * in the account field, finding the market through findAccountCodeByValue; return mode selects
	 * matching spinner entries. No matching row, or no rows, opens the no-position dialog.
	 */
	private void handleShareholderResponse(MarginCorssSysStocksQuery params) {
		final String code = stockCodeEdit.getText().toString();
		final String name = stockNameView.getText().toString();
		if (params != null && params.getCount() > 0) {
			int pairCount = params.getCount();

			ArrayList<String> accountDisplayList = new ArrayList<String>();
			boolean hasPosition = false;
			for (int j = 0; j < pairCount; j++) {
				params.selectRow(j);
				if (params.getStockCode().equals(code)) {
					String amount = params.getEnableAmount();
					String accountNo = params.getStockAccount();
					String value;
					if (isSubmit) {
						value = StringUtils2.trimCode((CharSequence) findAccountCodeByValue(accountNo))
								+ "-" + accountNo;
					} else {
						value = TradeAccountHelper.getDisplayName(accountNo);
					}

					accountDisplayList.add(value);
					stockAccountMap.put(code, amount);
					hasPosition = true;
				}
			}
			if (hasPosition) {
				if (isSubmit) {
					accountList = accountDisplayList;
					this.ptStockAccountEdit.setText(accountList.get(0));
				} else {
					selectSpinnerItems(accountDisplayList, accountSpinner);
				}
			} else {
				showNoPositionDialog(false, code, name);
			}
		} else {
			showNoPositionDialog(false, code, name);
		}
	}

	/**
	 * Same handling as handleShareholderResponse, for the 403 holdings reply parsed as
	 * StockHoldingQuery.
	 */
	private void handleShareholderQuery(StockHoldingQuery params) {
		final String code = stockCodeEdit.getText().toString();
		final String name = stockNameView.getText().toString();
		if (params != null && params.getCount() > 0) {
			int pairCount = params.getCount();

			ArrayList<String> accountDisplayList = new ArrayList<String>();
			boolean hasPosition = false;
			for (int j = 0; j < pairCount; j++) {
				params.selectRow(j);
				if (params.getStockCode().equals(code)) {
					String amount = params.getEnableAmount();
					String accountNo = params.getStockAccount();
					String value;
					if (isSubmit) {
						value = StringUtils2.trimCode((CharSequence) findAccountCodeByValue(accountNo))
								+ "-" + accountNo;
					} else {
						value = TradeAccountHelper.getDisplayName(accountNo);
					}

					accountDisplayList.add(value);
					stockAccountMap.put(code, amount);
					hasPosition = true;
				}
			}
			if (hasPosition) {
				if (isSubmit) {
					accountList = accountDisplayList;
					this.ptStockAccountEdit.setText(accountList.get(0));
				} else {
					selectSpinnerItems(accountDisplayList, accountSpinner);
				}
			} else {
				showNoPositionDialog(false, code, name);
			}
		} else {
			showNoPositionDialog(false, code, name);
		}
	}

	private void fillSpinner(ArrayList<String> data, Spinner spinner) {
		fillSpinnerWithOption(data, spinner, true);
	}

	/**
	 * With shouldAddOption each entry passes through TradeAccountHelper.getDisplayName; without it
	 * the entries are shown as given. The drop-down rows use a check-item layout.
	 */
	@SuppressWarnings("unchecked")
	private void fillSpinnerWithOption(ArrayList<String> data, Spinner spinner,
			boolean shouldAddOption) {
		ArrayList<String> accountDisplayList = data;
		CharSequence[] list = new CharSequence[accountDisplayList.size()];
		for (int i = 0; i < accountDisplayList.size(); i++) {
			if (shouldAddOption) {
				list[i] = TradeAccountHelper.getDisplayName(accountDisplayList
						.get(i));
			} else {
				list[i] = accountDisplayList.get(i);
			}
		}

		ArrayAdapter adapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		spinner.setAdapter(adapter);

	}

	private void refreshAccountSpinner(boolean reloadData) {
		// Rebuilds the spinner from the current client session's sorted pairs on every call,
		// whatever the flag says.
		fillAccountSpinner(WinnerApplication.getInstance()
				.getTradeConfigManager().getClientSession()
				.getSortedPairs(), accountSpinner);
	}

	/**
	 * Warns that the stock has no holding. Reset clears the form and puts focus back on the code
	 * field. Continue only closes the dialog and keeps the entries, so the user can still go
	 * ahead.
	 */
	private void showNoPositionDialog(boolean isPosition, String code,
			String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String msg = isSubmit
				? new StringBuilder().append("代码为:").append(code).append("的股票 ")
						.append(name).append(" 当前没有持仓,不能做担保提交!").toString()
				: new StringBuilder().append("代码为:").append(code).append("的股票 ")
						.append(name).append(" 当前没有持仓,不能做担保返还!").toString();
		msg = msg + "是否继续委托?";
		builder.setTitle("温馨提示");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(msg);
		builder.setNegativeButton("重置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// 重置
				clearForm();
				stockCodeEdit.requestFocus();
				stockCodeEdit.requestFocusFromTouch();

			}
		});
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// 继续委托
			}
		});
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * Single-choice list with nothing preselected. A pick writes the chosen display string into
	 * ptStockAccountEdit, and requests later strip its prefix.
	 */
	private void showAccountChooser(final String[] accountStrings) {
		ContextThemeWrapper context = new ContextThemeWrapper(
				this, android.R.style.Theme_Light);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, accountStrings);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择股东账号");
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ptStockAccountEdit.setText(accountStrings[which]);
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dlg = builder.create();
		dlg.show();
	}

	/**
	 * Row 0 of collection holds the keys that maskAccount compares with marketCode, and row 1 the
	 * values. Entry i becomes trimCode(row0[i]) + "-" + row1[i], so spinner positions match the
	 * pair columns; maskAccount and the type 1 and 3 account queries rely on this. A null
	 * collection leaves the spinner unchanged.
	 */
	private void fillAccountSpinner(CharSequence[][] collection,
			Spinner spinner) {
		if (collection != null) {
			String[] list = new String[collection[0].length];
			for (int i = 0; i < list.length; i++) {
				list[i] = StringUtils2.trimCode(collection[0][i]).toString() + "-"
						+ collection[1][i];
			}
			@SuppressWarnings("unchecked")
			ArrayAdapter adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			spinner.setAdapter(adapter);
		}
	}

	/**
	 * 从股票查询的结果进行股票选择
	 * 
	 * @param record
	 *            服务器返回的股票信息
	 */

	private void onStockSelectedFromQuery(ExchangeStockRequest record) {

		// Built from the row currently selected in record; both callers select that row first.
		NamedSecurityCode newStockInfo = new NamedSecurityCode(record.getStockCode(), (short) record.getStockType());
		newStockInfo.setDisplayName(record.getStockName());
		stockNameView.setText(record.getStockName());
		String newMarketCode = record.getExchangeType();
		// isSameMarket is true only when the new market is non-empty and equals the previous one.
		// After a typed code the watcher has blanked marketCode, so it is false then and
		// accountList is replaced below.
		boolean isSameMarket = false;
		if (newMarketCode.length() > 0) {
			if (newMarketCode.equals(marketCode)) {
				isSameMarket = true;
			}
		}

		marketCode = newMarketCode;

		// A row with a blank name or market counts as not found and goes to
		// onStockInfoLoaded(null).
		if (record.getStockName().trim().length() > 0
				&& marketCode.trim().length() > 0) {
			onStockInfoLoaded(newStockInfo);
			// The parent session's market-to-accounts map, used by the type 0 and 4 branch below.
			Map<String, List<String>> companyStockMap = account.getStockAccountMap();
			WinnerApplication.getInstance().getTradeConfigManager()
					.getClientSession().getParentSession().getSortedPairs();
			// Business type 1 hides the counterpart account and seat rows for markets 1 and D when
			// trade_dbw_one_stockaccount is "0" (submitCollateral then sends them blank). It then
			// asks for the counterpart accounts of this market, using row 1 of the pairs at the
			// spinner's selected position.
			if (businessType == 1) {
				if (WinnerApplication.getInstance().getDataCache()
						.getString("trade_dbw_one_stockaccount").equals("0")
						&& (marketCode.equals("1") || marketCode.equals("D"))) {
					stockAccountRow.setVisibility(View.GONE);
					seatNoRow.setVisibility(View.GONE);
				} else {
					stockAccountRow.setVisibility(View.VISIBLE);
					seatNoRow.setVisibility(View.VISIBLE);
				}
				CharSequence[][] companyNoStr = WinnerApplication.getInstance()
						.getTradeConfigManager().getClientSession()
						.getSortedPairs();
				if (companyNoStr != null) {
					TradeRequestSender.sendFundAccountRequestWithParams(
							responseHandler,
							WinnerApplication.getInstance()
									.getTradeConfigManager()
									.getClientSession(),
							marketCode,
							companyNoStr[1][accountSpinner
									.getSelectedItemPosition()].toString());
				}
			} else if (businessType == 3) {
				// Business type 3 sends the same account query and leaves row visibility alone.
				CharSequence[][] companyNoStr = WinnerApplication.getInstance()
						.getTradeConfigManager().getClientSession()
						.getSortedPairs();
				if (companyNoStr != null) {
					TradeRequestSender.sendFundAccountRequestWithParams(
							responseHandler,
							WinnerApplication.getInstance()
									.getTradeConfigManager()
									.getClientSession(),
							marketCode,
							companyNoStr[1][accountSpinner
									.getSelectedItemPosition()].toString());
				}
			} else if (businessType == 2) {
				// Business type 2 hides the account and seat rows for markets 1 and D and sends no
				// further query from here.
				if (marketCode.equals("1") || marketCode.equals("D")) {
					stockAccountRow.setVisibility(View.GONE);
					seatNoRow.setVisibility(View.GONE);
				} else {
					stockAccountRow.setVisibility(View.VISIBLE);
					seatNoRow.setVisibility(View.VISIBLE);
				}
			} else {
				// Types 0 and 4 with no cached accounts in the parent session fetch them first and
				// stop; the account reply handled in responseHandler carries the chain on.
				if (businessType == 0 || businessType == 4) {
					if (companyStockMap == null || companyStockMap.size() == 0) {
						TradeRequestSender
								.sendFundAccountRequest(responseHandler,
										this.account);
						return;
					}
				}
				Iterator<String> keys = companyStockMap.keySet().iterator();
				ArrayList<String> accountDisplayList = new ArrayList<String>();
				boolean hasPosition = false;
				// Only the entry for marketCode is used. Its first account fills seat, shareholder
				// account and counterpart fund account, and each of its accounts becomes a display
				// entry. For example, accounts A1 and A2 under the stock's market give two
				// entries, with A1 shown.
				while (keys.hasNext()) {
					String marketNo = keys.next();
					List<String> shareholderIds = companyStockMap.get(marketNo);

					if (marketNo.equals(marketCode)) {
						if (!hasPosition) {
							seatNo = account.getSeatNo(marketCode,
									shareholderIds.get(0));
							seatNoEdit.setText(seatNo);
							shareholderAccountEdit.setText(shareholderIds.get(0));
							counterAccountView.setText(account.getFundAccount());
							hasPosition = true;
						}
						for (String id : shareholderIds) {
							String value = StringUtils2.trimCode((CharSequence) marketNo)
									+ "-" + id;
							accountDisplayList.add(value);
						}
					}
				}
				if (!hasPosition) {
					showMessage("该股票找不到对应股东账号！");
				} else {
					if (!isSameMarket) {
						accountList = accountDisplayList;
						ptStockAccountEdit.setText(accountList.get(0));
					}
					// Types 0 and 4 continue with the eligibility query, which requestStockByCode
					// sends in submit mode only.
					if (businessType == 0 || businessType == 4) {
						requestStockByCode(stockCodeEdit.getText().toString());
					} else if (businessType == 1) {
						showLoadingDialog();
						if (isSubmit) {
							TradeRequestSender.sendHoldingRequest(responseHandler,
									marketCode, TradeAccountHelper
											.stripPrefix(ptStockAccountEdit
													.getText().toString()),
									stockInfo.getPlainCode());
						} else {
							TradeRequestSender
									.sendHoldingRequestByMarket(responseHandler,
											newMarketCode,
											stockInfo.getPlainCode());
						}
					}
				}
			}
		} else {
			onStockInfoLoaded((NamedSecurityCode) null);
		}
	}

	/**
	 * With no adapter yet, the spinner is filled from data. Otherwise each item is compared with
	 * the code part (StringUtils2.extractCode) of every entry, and the first equal entry is
	 * selected; when several items match, the last item's entry stays selected.
	 */
	private void selectSpinnerItems(ArrayList<String> data, Spinner spinner) {
		if (spinner != null) {
			if (spinner.getAdapter() == null) {
				if (isSubmit) {
					fillSpinner(data, spinner);
				} else {
					fillSpinner(data, spinner);
				}
			} else {
				for (String item : data) {
					if (spinner.getAdapter() != null) {
						int spinnerSize = spinner.getAdapter().getCount();
						for (int i = 0; i < spinnerSize; i++) {
							String compareItem = StringUtils2
									.extractCode((String) spinner.getAdapter()
											.getItem(i));
							if (item.equals(compareItem)) {
								spinner.setSelection(i);
								break;
							}
						}
					}
				}
			}
		}
	}

	private void showStockDropdown(ExchangeStockRequest params) {
		// stockMap is keyed by code, so rows that share a code overwrite each other there, while
		// tips keeps one "code-name" entry per row.
		HashMap<String, NamedSecurityCode> stockMap = new HashMap<String, NamedSecurityCode>(
				params.getCount());
		String[] tips = new String[params.getCount()];
		int i = 0;
		params.beforeFirst();
		while (params.nextRow()) {
			NamedSecurityCode stockInfo = new NamedSecurityCode(
					params.getStockCode(), (short) params.getStockType());
			stockInfo.setDisplayName(params.getStockName());
			stockMap.put(stockInfo.getCode(), stockInfo);
			tips[i] = params.getStockCode()+"-"+StringUtils2.trimForDisplay(params.getStockName().trim());
			i++;
		}
		CodeTipAdapter adapter = new CodeTipAdapter(this, stockMap,tips);
		// The adapter is filtered by the current text before it is attached, so the list opens
		// already narrowed to the typed code.
		adapter.getFilter().filter(stockCodeEdit.getText());
		stockCodeEdit.setAdapter(adapter);
		try {
			stockCodeEdit.showDropDown();
		} catch (Exception e) {
			// 忽略下拉框显示异常
		}
	}

	/**
	 * Only submit mode checks collateral eligibility; the 714 reply goes on to the holdings query
	 * when the status is "0". Return mode sends nothing here.
	 */
	private void requestStockByCode(String code) {
		if (isSubmit) {
			MarginSecuAssureInfoQuery assureRatioRequest = new MarginSecuAssureInfoQuery();
			assureRatioRequest.setStockCode(code);
			assureRatioRequest.setExchangeType(marketCode);

			TradeRequestSender.sendTrade(assureRatioRequest, responseHandler, false);
		}
	}

	/**
	 * Reverse lookup in the parent session's market-to-accounts map. It returns the first market,
	 * in the map's iteration order, whose list contains value, or null when none does or the map
	 * is empty.
	 */
	private String findAccountCodeByValue(String value) {
		Map<String, List<String>> marketStockMap = account.getStockAccountMap();
		if (marketStockMap.size() > 0) {
			Iterator<String> iterator = marketStockMap.keySet().iterator();
			while (iterator.hasNext()) {
				String marketCode = iterator.next();
				List<String> accounts = marketStockMap.get(marketCode);
				if (accounts != null && accounts.size() > 0) {
					Iterator<String> listIterator = accounts.iterator();
					while (listIterator.hasNext()) {
						String listValue = listIterator.next();
						if (value.equals(listValue)) {
							return marketCode;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * 提交前是否先冻结担保物
	 */
	protected boolean isAutoRetry() {
		// True only while businessType is 0, because initContent turns it off for every other
		// type.
		return autoRetry;
	}

	/**
	 * Order matters here. isSubmit and businessType are set before initViews, which hides the
	 * available-amount row in submit mode, and bindListeners runs after the views exist. Without a
	 * login the parent session is used at once and holdings are requested; with a login, that
	 * happens in the 200 reply.
	 */
	@Override
	public void initContent(Bundle savedInstanceState) {
		String activityId = getIntent().getStringExtra("next_activity_id");
		if (activityId == null) {
			activityId = getActivityId();
		}
		// Activity id 1-21-9-4-1 opens submit mode and 1-21-9-4-2 opens return mode; each checks
		// its own data-cache key to decide whether a login must come first.
		if (activityId.equals("1-21-9-4-1")) {
			if (this.onClose()) {
				this.queryTradeAccount();
			}
			isSubmit = true;
		} else if (activityId.equals("1-21-9-4-2")) {

			if (this.loadNextPage()) {
				this.queryTradeAccount();
			}
			isSubmit = false;
		}
		this.businessType = WinnerApplication.getInstance().getDataCache()
				.getInt("margin_guarantee_submit");
		if (businessType != 0) {
			autoRetry = false;
		}

		setContentView(R.layout.trade_securitiesmargin_dbw_activity);
		initViews();
		super.initContent(savedInstanceState);
		stockAccountMap = new HashMap<String, String>();
		bindListeners();
		if (!initialLoaded) {
			this.account = WinnerApplication.getInstance()
					.getTradeConfigManager().getClientSession()
					.getParentSession();
			requestHoldings();
		}
	}

	/**
	 * Shows the pending holdings reply in the position list and keeps it as positionData for the
	 * code watcher's available-amount lookup.
	 */
	protected void onQueryResponse(final ResponseMessage responseMessage) {
		final QueryResponse response = new QueryResponse(
				responseMessage.getData());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				positionListView.setDataSet(response);
				positionData = response;
			}
		});
	}

	/**
	 * 根据市场类别选择对应的股东账号
	 * 
	 * @param code
	 */
	protected void maskAccount(String code) {
		// Selects the spinner entry whose pair key equals marketCode, without consulting the code
		// argument. The first equal column wins; with no match the selection stays where it was.
		CharSequence[][] companyAccountPair = WinnerApplication.getInstance()
				.getTradeConfigManager().getClientSession()
				.getSortedPairs();
		if (companyAccountPair != null) {
			for (int i = 0; i < companyAccountPair[0].length; i++) {
				if (companyAccountPair[0][i].equals(marketCode)) {
					accountSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	@Override
	public CharSequence getTitleText() {
		return isSubmit ? getResources().getString(
				R.string.rr_dbwdtj) : getResources().getString(
				R.string.rr_dbwdfh);
	}

	/**
	 * A login is needed for submit mode when margin_guarantee_submit is 0 or 4 and the client
	 * session has no parent session yet.
	 */
	public boolean onClose() {
		int businessType = WinnerApplication.getInstance().getDataCache()
				.getInt("margin_guarantee_submit");
		if ((businessType == 0 || businessType == 4)
				&& WinnerApplication
						.getInstance()
						.getTradeConfigManager()
						.getClientSession()
						.getParentSession() == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The same check for return mode, read from margin_guarantee_back.
	 */
	public boolean loadNextPage() {
		int businessType = WinnerApplication.getInstance().getDataCache()
				.getInt("margin_guarantee_back");
		if ((businessType == 0 || businessType == 4)
				&& WinnerApplication
						.getInstance()
						.getTradeConfigManager()
						.getClientSession()
						.getParentSession() == null) {
			return true;
		} else {
			return false;
		}
	}

	// 私有事件绑定
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Submit mode validates and needs a positive whole number; with autoRetry it
				// freezes first through queryUnlockSerial, otherwise it submits directly. Return
				// mode goes straight to submitCollateral, which does its own validation.
				case R.id.ok_button :
					if (isSubmit) {
						if (validateInput()) {
							entrustAmount = 0;
							try {
								// If parsing still fails, for example for 1.5 or a value beyond
								// int range, break leaves the switch and no request is sent.
								entrustAmount = Integer.parseInt(amountEdit
										.getText().toString());
							} catch (Exception e) {
								showMessage("输入的数量不正确！");
								break;
							}
							if (entrustAmount > 0) {
								if (isSubmit && isAutoRetry()) {
									queryUnlockSerial();
								} else {
									submitCollateral();
								}
							} else {
								showMessage(getString(R.string.amountiszero));
							}
							// Runs right after the request is sent, and the handler delivers
							// replies later on the same thread. So this drops any serial from an
							// earlier attempt, while a new 711 reply can still store its own.
							unlockSerialNo = "";
						}
					} else {
						submitCollateral();
					}
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Single entry point for every reply. Failures, meaning an error number other than "0", are
	 * dispatched by function id; successes go first by request id to the position list and
	 * otherwise by function id. Several branches send the next request, so this handler drives the
	 * whole chain.
	 */
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Closed for every reply; senders such as submitCollateral and requestHoldings
					// open it again when they send the next step.
					dismissLoadingDialog();

					ResponseMessage responseMessage = (ResponseMessage) msg.obj;
					if (!"0".equals(responseMessage.getErrorNo())) {
						int functionId = responseMessage.getFunctionId();
						// A failed eligibility check resets the form and shows the server's
						// reason.
						if (functionId == 714) {
							clearForm();
							String msg = "该股票不具备担保资格!"
									+ responseMessage.getErrorInfo();
							AlertDialog.Builder builder = new AlertDialog.Builder(
									DanBWDActivity.this);
							builder.setTitle("验证失败");
							builder.setIcon(android.R.drawable.ic_dialog_info);
							builder.setMessage(msg);
							builder.setNegativeButton("确定", null);
							builder.setCancelable(false);
							builder.show();
						} else if (functionId == 712) {
							// A failed submit in auto-retry mode releases the freeze taken before
							// it, using the serial still held in unlockSerialNo.
							if (isSubmit) {
								String msg = "担保品提交失败!\n可能原因:"
										+ responseMessage.getErrorInfo();
								showTip(DanBWDActivity.this, msg);
								if (autoRetry) {
									unlockCollateral();
								}
							} else {
								Toast.makeText(DanBWDActivity.this,
										responseMessage.getErrorInfo(),
										Toast.LENGTH_SHORT).show();
							}
						} else if (functionId == 200) {
							// A failed login hands over to screen 1-21-9-4-6 with this screen's
							// intent and closes this one.
							ActivityNavigator.startMainWithId(DanBWDActivity.this, "1-21-9-4-6", getIntent());
							DanBWDActivity.this.finish();
						} else {
							// Any other failure only shows the server's error text.
							Toast.makeText(DanBWDActivity.this,
									responseMessage.getErrorInfo(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						int functionId = responseMessage.getFunctionId();
						byte[] data = responseMessage.getData();
						// Successful replies without data are dropped.
						if (data != null) {
							// Checked before the function id, so a reply to the pending holdings
							// request lands in the list whatever its function id. The id is then
							// reset, so later replies are dispatched normally.
							if(responseMessage.getRequestId() == pendingRequestId){
								onQueryResponse(responseMessage);
								pendingRequestId = -1;
							}else if (functionId == 28035) {
								SeatQueryRequest request = new SeatQueryRequest(
										data);
								if (request.getResult() != null) {
									int accountCount = request.getCount();
									if (accountCount == 0) {

										showMessage("该资金账号不存在股东帐号！");
									} else {
										int pairCount = request.getCount();
										WinnerApplication
												.getInstance()
												.getTradeConfigManager()
												.getClientSession()
												.getParentSession()
												.loadSimpleRows(request);
										account = WinnerApplication
												.getInstance()
												.getTradeConfigManager()
												.getClientSession()
												.getParentSession();
										ArrayList<String> accountDisplayList = new ArrayList<String>(
												pairCount);
										boolean hasPosition = false;
										for (int j = 0; j < pairCount; j++) {
											request.selectRow(j);
											String companyNo = request
													.getExchangeType();
											if (marketCode == null) {
												if (j == 0) {
													seatNo = request
															.getSeatNo();
													// Business type 3 with no seat hides the seat row
													// instead of writing an empty seat.
													if (businessType == 3&&TextUtils.isEmpty(seatNo)) {
														seatNoRow
																.setVisibility(View.GONE);
													} else {
														seatNoEdit
																.setText(seatNo);
													}
													counterAccountView
															.setText(request
																	.getCounterAccount());
													account.setFundAccount(request
															.getCounterAccount());

													account.setCounterClientId(request
															.getClientId());
													account.setBranchNo(request
															.getBranchNo());
												}
												hasPosition = true;
												String value = StringUtils2.trimCode(
														(CharSequence) request.getExchangeType())
														+ "-"
														+ request.getStockAccount();
												accountDisplayList.add(value);
											} else {
												if (companyNo.equals(marketCode)) {
													if (!hasPosition) {
														seatNo = request
																.getSeatNo();
														if (businessType == 3&&TextUtils.isEmpty(seatNo)) {
															seatNoRow
																	.setVisibility(View.GONE);
														} else {
															seatNoEdit
																	.setText(seatNo);
														}
														counterAccountView
																.setText(request
																		.getCounterAccount());

														account.setFundAccount(request
																.getCounterAccount());
														account.setCounterClientId(request
																.getClientId());
														account.setBranchNo(request
																.getBranchNo());
														hasPosition = true;
													}
													String value = StringUtils2.trimCode(
															(CharSequence) request.getExchangeType())
															+ "-"
															+ request
																	.getStockAccount();
													accountDisplayList
															.add(value);

												}
											}
										}
										if (!hasPosition) {

											showMessage("该股票找不到对应股东账号！");
										} else {
											accountList = accountDisplayList;
											ptStockAccountEdit
													.setText(accountList.get(0));
											// Continues the chain once a stock is loaded. Submit
											// mode for type 3 queries holdings for the picked
											// account and code; return mode queries holdings by
											// market and code.
											if (isSubmit) {
												if (businessType == 3 && stockInfo != null) {
													TradeRequestSender
															.sendHoldingRequest(
																	responseHandler,
																	marketCode,
																	TradeAccountHelper
																			.stripPrefix(ptStockAccountEdit
																					.getText()
																					.toString()),
																	stockInfo.getPlainCode());

												}
											} else if (stockInfo != null) {
												TradeRequestSender
														.sendHoldingRequestByMarket(
																responseHandler,
																marketCode,
																stockInfo.getPlainCode());
											}
										}
									}
								}
							} else if (functionId == 407) {
								// Shareholder account reply with the same matching as 28035. Here
								// the rows go into the parent session through
								// loadStockAccountRows, account is not replaced, and only the seat
								// and fund account fields are filled.
								HolderInfoQuery qs = new HolderInfoQuery(data);
								if (qs.getResult() != null) {
									int accountCount = qs.getCount();
									if (accountCount == 0) {

										showMessage("该资金账号不存在股东帐号！");
									} else {
										int pairCount = qs.getCount();
										WinnerApplication
												.getInstance()
												.getTradeConfigManager()
												.getClientSession()
												.getParentSession()
												.loadStockAccountRows(qs);
										ArrayList<String> accountDisplayList = new ArrayList<String>(
												pairCount);
										boolean hasPosition = false;
										for (int j = 0; j < pairCount; j++) {
											qs.selectRow(j);
											String companyNo = qs
													.getExchangeType();
											if (marketCode == null) {
												if (j == 0) {
													seatNo = qs.getSeatNo();
													seatNoEdit.setText(seatNo);
													counterAccountView
															.setText(qs.getFundAccount());
												}
												hasPosition = true;
												String value = StringUtils2.trimCode(
														(CharSequence) qs.getExchangeType())
														+ "-"
														+ qs.getStockAccount();
												accountDisplayList.add(value);
											} else {
												if (companyNo.equals(marketCode)) {
													if (!hasPosition) {
														seatNo = qs
																.getSeatNo();

														seatNoEdit
																.setText(seatNo);
														counterAccountView
																.setText(qs.getFundAccount());
														hasPosition = true;
													}
													String value = StringUtils2.trimCode(
															(CharSequence) qs.getExchangeType())
															+ "-"
															+ qs.getStockAccount();
													accountDisplayList
															.add(value);

												}
											}
										}
										if (!hasPosition) {

											showMessage("该股票找不到对应股东账号！");
										} else {
											accountList = accountDisplayList;
											ptStockAccountEdit
													.setText(accountList.get(0));

											// Types 0 and 4 go on to the eligibility check; the
											// other types query holdings for the code directly, by
											// account in submit mode.
											if (businessType == 0
													|| businessType == 4) {
												requestStockByCode(stockCodeEdit
														.getText().toString());
											} else {
												if (isSubmit) {
													TradeRequestSender
															.sendTradeRequestWithAccount(
																	responseHandler,
																	stockInfo
																			.getPlainCode(),
																	TradeAccountHelper
																			.stripPrefix(ptStockAccountEdit
																					.getText()
																					.toString()),
																	DanBWDActivity.this.account,
																	false);
												} else {
													TradeRequestSender
															.sendHoldingRequestByCode(
																	responseHandler,
																	stockInfo
																			.getPlainCode());

												}
											}
										}
									}
								}
							} else if (functionId == 217) {
								// Quote lookup reply for a typed code; rows are handled only when
								// the reply carries a result.
								ExchangeStockRequest params = new ExchangeStockRequest(
										data);
								if (params.getResult() != null)
									handleStockQuery(params);
							} else if (functionId == 711) {
								// 担保物冻结
								SecuCreditFreezePacket serialOccurReturn = new SecuCreditFreezePacket(
										data);
								// Freeze reply. A non-blank serial is kept in unlockSerialNo and
								// the submit goes out with it; a blank serial or no rows stops
								// here with a message, and nothing is submitted.
								if (serialOccurReturn.getResult() != null) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											DanBWDActivity.this);

									int recordCount = serialOccurReturn
											.getCount();
									if (recordCount > 0) {
										String serialNo = serialOccurReturn
												.getSerialNo();
										if (serialNo == null
												|| serialNo.trim().length() <= 0) {
											builder.setMessage("担保物冻结返回流水号失败!");
											builder.show();
										} else {
											unlockSerialNo = serialNo;
											submitCollateral();
										}
									} else {

										builder.setMessage("担保物冻结失败!");
										builder.show();
									}
								}
							} else if (functionId == 714) {
								MarginSecuAssureInfoQuery params = new MarginSecuAssureInfoQuery(
										data);

								if (params.getResult() != null) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											DanBWDActivity.this);

									int recordCount = params.getCount();
									if (recordCount > 0) {
										String stockCode = params
												.getStockCode();
										String stockName = params
												.getStockName();
										String ratio = params.getAssureRatio();
										String standRatio = params
												.getAssureRatioStd();
										String status = params
												.getAssureStatus();
										// Status "0" lets the chain go on to the holdings query.
										// "1" means suspended and shows the ratios. Any other
										// status, or no rows, counts as not eligible; both
										// refusals reset the form.
										if (status.equals("0")) {
											if (isSubmit) {
												if (responseHandler != null && stockInfo != null) {
													TradeRequestSender
															.sendTradeRequestWithAccount(
																	responseHandler,
																	stockInfo
																			.getPlainCode(),
																	TradeAccountHelper
																			.stripPrefix(ptStockAccountEdit
																					.getText()
																					.toString()),
																	DanBWDActivity.this.account,
																	false);
												}
											} else {
												if (responseHandler != null && stockInfo != null) {
													TradeRequestSender
															.sendHoldingRequestByCode(
																	responseHandler,
																	stockInfo
																			.getPlainCode());
												}
											}
										} else if (status.equals("1")) {

											clearForm();
											String msg = "股票代码:" + stockCode;
											msg += "\n股票名称:" + stockName;
											msg += "\n担保比率:" + ratio;
											msg += "\n标准担保比率:" + standRatio;
											msg += "\n当前状态为暂停担保";

											builder.setTitle("温馨提示");
											builder.setIcon(android.R.drawable.ic_dialog_info);
											builder.setMessage(msg);
											builder.setNegativeButton(
													"确定",
													null);
											builder.setCancelable(false);
											builder.show();
										} else {
											clearForm();
											builder.setTitle("验证失败");
											builder.setIcon(android.R.drawable.ic_dialog_info);
											builder.setMessage("该股票不具备担保资格!");
											builder.setNegativeButton("确定", null);
											builder.setCancelable(false);
											builder.show();
										}

									} else {
										clearForm();
										builder.setTitle("验证失败");
										builder.setIcon(android.R.drawable.ic_dialog_info);
										builder.setMessage("该股票不具备担保资格!");
										builder.setNegativeButton("确定", null);
										builder.setCancelable(false);
										builder.show();
									}
								}
							} else if (functionId == 403) {
								// 查询持仓数量
								StockHoldingQuery op = new StockHoldingQuery(data);
								// Holdings reply for the typed code, reached only when it did not
								// match pendingRequestId above.
								handleShareholderQuery(op);
							} else if (functionId == 28036) {

								// 查询持仓数量
								MarginCorssSysStocksQuery op = new MarginCorssSysStocksQuery(
										data);
								// Cross-system holdings reply, handled the same way by
								// handleShareholderResponse.
								handleShareholderResponse(op);
							} else if (functionId == 712) {
								// Submit or return reply. With an entrust number, holdings are
								// refreshed, the tip shows that number and the form is cleared; a
								// row without one ends the handling with no message.
								MarginSecuCreditSubmitPacket request = new MarginSecuCreditSubmitPacket(
										data);

								if (request.getResult() != null) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											DanBWDActivity.this);
									int recordCount = request.getCount();
									if (recordCount > 0) {
										String entrustNo = request
												.getEntrustNo();
										if (entrustNo == null
												|| entrustNo.trim().length() <= 0) {
											return;
										} else {
											requestHoldings();

											if (isSubmit) {
												String msg = "担保品提交成功!\n委托编号:"
														+ entrustNo;
												showTip(DanBWDActivity.this,
														msg);
												clearForm();
											} else {
												String msg = "担保品返还成功!\n委托编号:"
														+ entrustNo;
												showTip(DanBWDActivity.this,
														msg);
												clearForm();
											}

										}

									} else {
										// A 712 reply with no records counts as a failed submit.
										// With autoRetry the user must press the unlock button to
										// release the freeze. Otherwise unlockCollateral is sent
										// after the tip only when a freeze serial is held.
										if (isSubmit) {
											if (autoRetry) {
												String msg = "担保品提交失败!\n可能原因:"
														+ request
																.getErrorInfo();

												builder.setTitle("温馨提示");
												builder.setIcon(android.R.drawable.ic_dialog_info);
												builder.setMessage(msg);
												builder.setNegativeButton("解冻担保物",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																unlockCollateral();
															}
														});
												builder.show();
											} else {
												String msg = "担保品提交失败!\n可能原因:"
														+ request
																.getErrorInfo();
												showTip(DanBWDActivity.this,
														msg);
												if (unlockSerialNo != null
														&& unlockSerialNo.trim().length() > 0) {
													unlockCollateral();
												}
											}
										} else {
											showTip(DanBWDActivity.this,
													"担保品返还失败!");
										}
									}
								}
							} else if (functionId == 718) {
								// Unfreeze reply. Success lists the serial and the current and
								// available amounts, showing 0 for a missing amount; no rows shows
								// the error info.
								SecuCreditUnfreezePacket request = new SecuCreditUnfreezePacket(
										data);
								if (request.getResult() != null) {

									String msg = null;

									int recordCount = request.getCount();
									if (recordCount > 0) {
										String serialNo = request
												.getSerialNo();
										String currentAmount = request
												.getCurrentAmount();
										String enableAmount = request
												.getEnableAmount();

										msg = "解冻成功!";
										if (serialNo != null
												&& !"".equals(serialNo)) {
											msg += "\n解冻序列号:" + serialNo;
										}
										if (currentAmount != null
												&& !"".equals(currentAmount)) {
											msg += "\n当前数量:" + currentAmount;
										} else {
											msg += "\n当前数量:0";
										}
										if (enableAmount != null
												&& !"".equals(enableAmount)) {
											msg += "\n可用数量:" + enableAmount;
										} else {
											msg += "\n可用数量:0";
										}
									} else {
										msg = "解冻失败!";
										msg += "\n错误原因:"
												+ request.getErrorInfo();
									}
									showTip(DanBWDActivity.this, msg);
								}
							} else if (functionId == 200) {
								// Login reply, which needs a fund account. The branch falls back
								// as in queryTradeAccount, the session number to its legacy field,
								// and UserCode to the fund account; blank values become null.
								LoginResponse op = new LoginResponse(
										responseMessage.getData());
								Map<String, String> maps = new HashMap<String, String>();
								String fundAccount = op.getFundAccount();
								if (fundAccount != null
										&& fundAccount.trim().length() > 0) {
									String companyNo = op.getBranchNo();
									if (companyNo == null
											|| companyNo.trim().length() <= 0) {
										companyNo = tradeAccount.getRows() != null ? tradeAccount.getRows()[1][0]
												: "1001";
									}
									String sessionNo = op.getSessionNo();
									if (StringUtils2.isBlank((CharSequence) sessionNo)) {
										sessionNo = op.getSessionNoLegacy();
									}
									if (sessionNo == null
											|| sessionNo.trim().length() <= 0) {
										sessionNo = null;
									}

									/* FOR SESSION */
									maps.put("SessionNo", sessionNo);
									String userId = op.getUserCode();
									if (userId == null
											|| userId.trim().length() <= 0) {
										userId = null;
									}
									if (userId == null) {
										maps.put("UserCode",
												fundAccount);
									} else {
										maps.put("UserCode", userId);
									}
									/* END FOR SESSION */
									String businessKey = op.getClientId();
									if (businessKey == null
											|| businessKey.trim().length() <= 0) {
										businessKey = null;
									}
									String loginInfo = TradeAccountHelper
											.combineNameAndCode(
													op.getLoginDate(),
													op.getLoginTime());

									// The new session becomes the client session's parent, so
									// onClose and loadNextPage return false next time and the
									// login is skipped. Holdings are then requested with it.
									ClientSession tcs = new ClientSession();
									tcs.setLoginInfo(maps);
									tcs.setFundAccount(fundAccount);
									tcs.setBranchNo(companyNo);
									tcs.setOpBranchNo(companyNo);
									tcs.setLoginInfo(loginInfo);
									tcs.setCounterClientId(businessKey);
									tcs.setClientId(clientCode);
									tcs.setPassword(branchCode);
									tcs.setClientRight(tradeAccount);
									WinnerApplication.getInstance()
											.getTradeConfigManager()
											.getClientSession().setParentSession(tcs);
									account = tcs;
									requestHoldings();
								} else {
									Toast.makeText(DanBWDActivity.this,
											"柜台没有返回资金账号！",
											Toast.LENGTH_SHORT).show();
								}

							}
						}

					}
				}
			});
		}

	};

}
