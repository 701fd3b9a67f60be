/*
 * Runs the warrant-exercise form. The user picks a shareholder account, and typing a six-character
 * code triggers a name lookup. A matching reply stores the market code, selects the account for
 * that market and queries the exercisable amount, which is shown in a tappable row that copies it
 * into the amount field. Submitting asks for confirmation and then sends an entrust packet. Every
 * reply goes to one handler that dispatches on function id: 217 for the lookup, 300 for the
 * amount, 407 for the holder accounts and 302 for the entrust result. The handler writes the
 * shared fields stockCode, marketCode, shareholderCode and stockItem, which queryRightsInfo and
 * submitExercise read later.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade3.FundAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 权证行权
 */
public class QuanZhengActivity extends TradeAccountActivity {

	/**
	 * Spinner positions index the columns of the session's getStockAccounts() table, where row 0
	 * holds market codes and row 1 holds shareholder codes.
	 */
	private Spinner stockAccountSpinner;
	private EditText codeEdit = null;

	private EditText amountEdit = null;
	private TableRow amountRow = null;
	private Button okButton = null;
	/**
	 * Set once the code field reaches six characters, and compared against each row of the lookup
	 * reply.
	 */
	private String stockCode = null;
	/**
	 * Exchange type taken from the lookup reply. It chooses the spinner row and is sent in the
	 * entrust packet, and stays null until a lookup has matched.
	 */
	private String marketCode;
	private String shareholderCode;
	/**
	 * Only its display name is read, for the confirmation text.
	 */
	private NamedSecurityCode stockItem;

	private TextView enableAmountView = null;

	@Override
	public void initContent(Bundle bundle) {
		// initViews must run first, because initKeyboard binds the edit fields it finds and
		// loadAccounts fills the spinner it finds.
		setContentView(R.layout.trade_stock_quanzhengxingquan_activity);
		initViews();
		initKeyboard();
		loadAccounts();
	}

	private void initKeyboard() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		this.secondarySoftKeyBoard.setScrollView(sv);
		this.secondarySoftKeyBoard.bindEditText(codeEdit);
		this.secondarySoftKeyBoard.bindEditText(amountEdit);
	}

	private void initViews() {
		stockAccountSpinner = (Spinner) findViewById(R.id.quanzheng_stockAccount_SP);

		codeEdit = (EditText) findViewById(R.id.quanzheng_code_et);

		amountEdit = (EditText) findViewById(R.id.amount_et);
		amountRow = (TableRow) findViewById(R.id.amountableRow);
		okButton = (Button) findViewById(R.id.ok_button);
		enableAmountView = (TextView) findViewById(R.id.amount_enable_value);
		enableAmountView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the shown amount into the amount field. After onClose the view holds "0",
				// which is not empty, so a tap then copies "0".
				if (!TextUtils.isEmpty(enableAmountView.getText())) {
					amountEdit.setText(enableAmountView.getText());

				}

			}
		});

		InputLimitWatcher codeWatcher = new InputLimitWatcher(1, 6);
		codeWatcher.setTextListener(new TextListener() {

			@Override
			public void onTextUpdated(CharSequence text) {
				// The lookup fires only when the text is exactly six characters long. Any later
				// edit that brings it back to six sends the lookup again.
				if (text.length() == 6) {
					stockCode = codeEdit.getText().toString();
					// 根据股票代码查询代码名称
					TradeRequestSender.sendStringQuery(resultHandler, 4,
							stockCode);
				}
			}

		});

		codeEdit.addTextChangedListener(codeWatcher);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitExercise();
			}
		});
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.st_quanzhengxingquan);
	}

	/**
	 * Called after a successful entrust. It resets only the widgets, so stockCode, marketCode,
	 * shareholderCode and stockItem keep the last lookup's values.
	 */
	public void onClose() {
		codeEdit.setText("");
		amountEdit.setText("");
		amountRow.setVisibility(View.GONE);
		enableAmountView.setText("0");
	}

	private void loadAccounts() {
		fillAccountSpinner(true);
	}

	/**
	 * Reads the shareholder code at the spinner's current position and sends it with stockCode,
	 * marketCode and the property "P". It returns silently when the session has no accounts.
	 */
	private void queryRightsInfo() {
		CharSequence[][] accountInfo = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
				.getStockAccounts();
		if (accountInfo == null || accountInfo[0].length == 0) {
			return;
		}
		if (accountInfo[1][stockAccountSpinner.getSelectedItemPosition()] == null) {
			showToast("股东代码不存在!");
			return;
		} else {
			shareholderCode = accountInfo[1][stockAccountSpinner.getSelectedItemPosition()].toString();
		}

		TradeRequestSender.sendFundFourFieldRequest(stockCode, marketCode, shareholderCode, "P", resultHandler);

	}

	/**
	 * Selects the first account whose market code equals marketCode. For example, with market
	 * codes {"1","2"} and marketCode "2", position 1 is selected; with no match the selection is
	 * left unchanged.
	 */
	protected void loadNextPage() {

		CharSequence[][] accountInfo = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
				.getStockAccounts();
		if (accountInfo == null) {
			return;
		}
		for (int i = 0; i < accountInfo[0].length; i++) {
			if (accountInfo[0][i].equals(marketCode)) {
				stockAccountSpinner.setSelection(i);
				break;
			}
		}

	}

	/**
	 * The argument is ignored; only the account selection is done.
	 */
	private void onStockInfoLoaded(NamedSecurityCode securityCode) {

		loadNextPage();

	}

	/**
	 * The loading dialog is dismissed for every reply before the error check. A non-"0" error
	 * number shows the server's error text, and a reply with null data is dropped.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ResponseMessage message = (ResponseMessage) msg.obj;

					dismissLoadingDialog();

					if (!"0".equals(message.getErrorNo())) {
						Toast.makeText(QuanZhengActivity.this, message
								.getErrorInfo(), Toast.LENGTH_SHORT).show();
					} else {
						int functionId = message.getFunctionId();
						byte[] data = message.getData();
						if (data == null) {
							return;
						}
						switch (functionId) {
						// Reveals the amount row with the available amount from the reply.
						case 300:
							StockEntrustRequest eoResult = new StockEntrustRequest(data);
							if (eoResult.getResponseData() == null) {
								break;
							}
							String amount = eoResult.getEnableAmount();

							amountRow.setVisibility(View.VISIBLE);
							enableAmountView.setText(amount);
							break;
						// Scans for the first row whose code equals stockCode. If there are no
						// rows it shows a toast; if rows exist but none match, nothing changes.
						case 217:
							ExchangeStockRequest eRequest = new ExchangeStockRequest(data);
							if (eRequest.getResponseData() != null) {
								if (eRequest.getRowCount() > 0) {

									for (int index = 0; index < eRequest.getRowCount(); index++) {
										eRequest.setIndex(index);
										if (stockCode.equals(eRequest.getStockCode())) {
											stockItem = new NamedSecurityCode(eRequest.getStockCode(), (short) eRequest
													.getStockType());
											stockItem.setDisplayName(eRequest.getStockName());
											marketCode = eRequest.getExchangeType();
											// Hides the old amount until the rights query answers.
											amountRow.setVisibility(View.GONE);
											if (eRequest.getStockName().trim().length() > 0
													&& marketCode.trim().length() > 0) {
												// The order matters: the spinner must be moved to
												// marketCode's account before queryRightsInfo reads
												// the selected position. Both calls are skipped when
												// the name or market is blank.
												onStockInfoLoaded(stockItem);
												queryRightsInfo();
											}
											break;
										}
									}
								} else {
									showToast("查找股票代码失败");
								}
							}
							break;
						// Stores the holder accounts in the session and refills the spinner with
						// requestServer false, so no further request is sent. A reply with zero
						// rows changes nothing.
						case 407:
							HolderInfoQuery ho = new HolderInfoQuery(data);
							if (ho.getResponseData() == null) {
								showToast("查询股东账号失败!");
								break;
							}
							if (ho.getRowCount() != 0) {
								WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
										.setHolderInfo(ho);
								fillAccountSpinner(false);
							}
							break;
						// Any rows mean success, which clears the form; zero rows mean failure.
						case 302:
							FundAccountRequest dFundAccountRequest = new FundAccountRequest(data);
							if (dFundAccountRequest.getResponseData() == null) {
								break;
							}
							if (dFundAccountRequest.getRowCount() <= 0) {
								showToast("委托失败！");
							} else {
								onClose();
								showToast("委托成功！");

							}
							break;
						default:
							break;
						}
					}
				}
			});

		}

	};

	/**
	 * Checks that the code and amount are not empty, resolves the shareholder code from the
	 * selected account, builds a confirmation listing account, name (only when known), code and
	 * amount, and sends the order only from the dialog's OK button.
	 */
	protected void submitExercise() {

		final String amount = amountEdit.getText().toString();
		final String rightsCode = codeEdit.getText().toString();
		if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(rightsCode)) {
			showToast("请确认行权代码和数量");
			return;
		}
		CharSequence[][] accountInfo = getWinnerApp().getTradeConfigManager().getCurrentSession().getStockAccounts();
		// Without a session account table nothing can be sent; an empty table gets its own
		// message.
		if (accountInfo == null || accountInfo[0] == null) {
			showToast("无股东账号！");
			return;
		} else if (accountInfo[0].length == 0) {
			showToast("股东账号获取错误！");
			return;
		} else {
			shareholderCode = accountInfo[1][stockAccountSpinner.getSelectedItemPosition()].toString();
		}
		if (shareholderCode == null) {
			showToast("股东代码不存在!");
			return;
		}

		String stockName = null;
		if (stockItem != null) {
			stockName = stockItem.getDisplayName();
		}
		String msg = "股东代码：" + shareholderCode;

		if (stockName != null) {
			msg += "\n权证名称：" + stockName;
		}
		msg += "\n行权代码：" + rightsCode;
		msg += "\n行权数量：" + amount;

		// The button stays disabled while the dialog is open. Either dialog button, or cancelling the
		// dialog, re-enables it;
		// OK does so right after sending, not when the reply arrives.
		okButton.setEnabled(false);

		AlertDialog.Builder builder = new AlertDialog.Builder(QuanZhengActivity.this).setTitle("确认行权").setMessage(msg)
				.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				showLoadingDialog();
				// The code comes from the edit field, not from stockCode. Property "P" matches the
				// one used by the rights query, and "2" and "1" are fixed values for direction and
				// price.
				EntrustConfirmPacket eoRequest = new EntrustConfirmPacket();
				eoRequest.setStockCode(rightsCode);
				eoRequest.setStockAccount(shareholderCode);
				eoRequest.setExchangeType(marketCode);
				eoRequest.setEntrustAmount(amount);
				eoRequest.setEntrustProp("P");
				eoRequest.setEntrustBs("2");
				eoRequest.setEntrustPrice("1");

				TradeRequestSender.sendEntrustRequest(eoRequest, resultHandler);
				okButton.setEnabled(true);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				okButton.setEnabled(true);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				okButton.setEnabled(true);
			}
		});
		builder.show();
	}

	/**
	 * With no accounts in the session, it can request them; the 407 reply calls back here with
	 * false so only one request goes out. Otherwise it builds one label per account index.
	 */
	private void fillAccountSpinner(boolean requestServer) {
		CharSequence[][] accountInfo = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
				.getStockAccounts();

		if (accountInfo == null) {
			if (requestServer) {
				showLoadingDialog();
				TradeRequestSender.sendTypedRequest(
						resultHandler, 1);

			}
			return;
		}
		int accountsNum = accountInfo[0].length;
		CharSequence[] items = new CharSequence[accountsNum];
		for (int i = 0; i < accountsNum; i++) {
			// Each label is the market name, a dash and the shareholder code at the same index, so
			// rows 0 and 1 must have equal lengths.
			items[i] = StringUtils2.getMarketName(accountInfo[0][i]).toString() + "-" + accountInfo[1][i];
		}

		// 添加Spinner显示内容
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item_mktbuy, items);
		// 设置显示模式
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		stockAccountSpinner.setAdapter(adapter);
	}
}
