/*
 * Drives a block-trade order form: typing a six-character stock code starts a code lookup, and the
 * replies fill in the stock name and exchange type, pick the matching shareholder account and
 * request a quote. The quote's latest price then goes into the price field, which triggers
 * requests for available money and for the largest quantity that can be entered. Every network
 * reply lands in the one mHandler, which moves to the UI thread and branches on the function id.
 * loadBaseView must run first, because it binds the views that every other method and the handler
 * use. The price buttons step the price by a spread that depends on the code and the market.
 */
package com.wellebex.winner.application.hsactivity.trade.blocktrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.blocktrade.BlockTradeEnableAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.blocktrade.BlockTradeEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.blocktrade.BlockTradeQuoteQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.BuyablePacket;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

/**
 * 大宗交易 Base
 */
public class BlockTradeBaseActivity extends TradeAbstractActivity implements View.OnClickListener {
	/**
	 * Set in loadEntrustMaxCount from the second row of the session's account table at the
	 * spinner's position, and cleared to null by a full reset.
	 */
	protected String tradeAccount = "";
	/**
	 * The six-character code last sent for lookup, or null while the field holds any other length;
	 * the 217 branch only accepts rows whose code equals it.
	 */
	public String mCode;
	/**
	 * Filled from the code-query reply; it chooses the spinner row in selectStockAccount, is sent
	 * with quantity requests and sets a 0.01 price step when it equals "9".
	 */
	public String mCurExchangeType;
	public EditText mBlockTradeStockCode;
	public Spinner mBlockTradeStockAccount;
	/**
	 * When true, the maximum quantity is requested as soon as a code resolves, both in requestCode
	 * and in the name-fallback path of the 217 branch.
	 */
	public boolean isLoadEnableAmount = false;
	public EditText mBlockTradeEntrustPriceET;
	public TextView mBlockTradeStockName;
	public Button entrustBtn;
	public TextView mEnableMoneyTV;
	public TextView mEntrustMaxCountTV;
	/**
	 * Shown in the confirmation dialog when an order confirmation reply has zero rows.
	 */
	public String errorMessage;
	public String entrustProp;
	/**
	 * "1" makes loadEntrustMaxCount send a BuyablePacket, which needs a price, and "2" sends a
	 * BlockTradeEnableAmountPacket; any other value, including null, sends nothing.
	 */
	public String entrustBs;

	/**
	 * Registered on the code field through a TextViewWatcher in loadBaseView, so each text change
	 * reaches mBlockTradeStockCodeChangeOnClickListenerDo.
	 */
	private TextSizeListener mLFPStockCodeChangeOnClickListener = new TextSizeListener() {

		@Override
		public void handler(CharSequence s) {
			mBlockTradeStockCodeChangeOnClickListenerDo(s);

		}
	};
	public ImageView subPriceBtn;
	public ImageView addPriceBtn;
	/**
	 * Built in loadEntrustPrice. While it is null the price buttons do nothing; once set, it
	 * supplies the decimal format and the spread, and quote replies are matched against it.
	 */
	public CodeInfo codeInfo;

	// 复写方法
	protected void mBlockTradeStockCodeChangeOnClickListenerDo(CharSequence s) {
		// Only a complete six-character code starts a lookup; any other length drops the current
		// code and also clears the exchange type and account.
		if (s.length() == 6) {
			// A lookup is sent for the first full code, or when the field now differs from mCode,
			// so retyping the same code sends no second request.
			if (mCode == null && isValidCodeName() || mCode != null && !mBlockTradeStockCode.getText().toString().equals(mCode)) {
				mCode = mBlockTradeStockCode.getText().toString();// 更新当前的code
				showProgressDialog();
				// The reset passes true so that mCode survives it, because the code-query reply is
				// matched against mCode.
				doBlockTradeReset(true);
				RequestAPI.requestJyCodeQuery(mHandler, 4, mCode);// 查询代码信息

			}
		} else {
			mCode = null;
			doBlockTradeReset(false);

		}
	}

	private boolean isValidCodeName() {
		String tempCode = mBlockTradeStockCode.getText().toString();
		return (tempCode != null && tempCode.length() == 6);
	}

	/**
	 * 重置界面；参数为false时同时清空code、市场类别和股东账号
	 */
	public void doBlockTradeReset(boolean instructNone) {
		mBlockTradeStockName.setText("");
		mBlockTradeEntrustPriceET.setText("");

		if (mEntrustMaxCountTV != null) {
			mEntrustMaxCountTV.setText("");
		}
		if (!instructNone) {
			mCurExchangeType = null;
			mCode = null;
			tradeAccount = null;

		}
	}

	/**
	 * Every reply dismisses the progress dialog, even a reply to a request that never showed one.
	 * A non-zero return code only shows the error text; a null body is ignored.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					INetworkEvent event = (INetworkEvent) msg.obj;
					dismissProgressDialog();
					if (event.getReturnCode() != 0) {
						Toast.makeText(BlockTradeBaseActivity.this, event.getErrorInfo(), Toast.LENGTH_SHORT).show();
						Log.e("lcf", event.getErrorInfo());

					} else {
						byte[] bytes = event.getMessageBody();
						if (bytes != null) {
							switch (event.getFunctionId()) {
							case 6178:// 根据code请求stockName
								BlockTradeQuoteQuery packet = new BlockTradeQuoteQuery(bytes);
								mBlockTradeStockName.setText(packet.getStockName());
								break;

							// The accounts are saved to the session before the spinner is rebuilt
							// with upgrade false, so that if the session still has no accounts no
							// new request starts and the reply cannot loop.
							case 407:// 查询股东账号
								HolderInfoQuery holderPacket = new HolderInfoQuery(bytes);
								if (holderPacket.getAnsDataObj() != null) {
									// 保存了股东账号
									WinnerApplication.getInstance().getTradeConfig().getCurrentSession().setCurStockAccount(holderPacket);
									setStockAccount(false);
								}
								// The failure toast depends only on the row count, so it can
								// appear even after an answer object was stored.
								if (holderPacket.getRowCount() <= 0) {
									showToast("查询股东账号失败!");
								}

								break;
							// Scans the rows for the one whose code equals mCode, so a late reply
							// for an older code finds no match and returns silently. A match with
							// a non-empty name and exchange type goes through requestCode.
							// Otherwise a separate name query is sent, and its reply is handled by
							// the 6178 branch.
							case 217:// 根据code查询代码信息
								MacsStockExQuery stockExQuery = new MacsStockExQuery(bytes);
								if (stockExQuery.getAnsDataObj() != null) {
									if (stockExQuery.getRowCount() > 0) {
										for (int i = 0; i < stockExQuery.getRowCount(); i++) {
											stockExQuery.setIndex(i);
											if (stockExQuery.getStockCode().equals(mCode)) {
												StockInfo stockInfo = new StockInfo(stockExQuery.getStockCode(),
														(short) stockExQuery.getStockType());
												stockInfo.setStockName(stockExQuery.getStockName());
												mCurExchangeType = stockExQuery.getExchangeType();
												if (stockExQuery.getStockName().trim().length() > 0
														&& mCurExchangeType.trim().length() > 0) {
													requestCode(stockInfo);
													return;
												}
												if (isLoadEnableAmount) {
													loadEntrustMaxCount();
												}
												// 名称或市场为空时另行请求名称
												BlockTradeQuoteQuery quoteQuery = new BlockTradeQuoteQuery();
												quoteQuery.setStockCode(mCode);
												RequestAPI.sendJYrequest(quoteQuery, mHandler);
												return;
											}
										}
										return;
									}
									showToast("查找基金代码失败");
								}
								break;
							// setAnsCodeInfo reports whether all fields for codeInfo have arrived.
							// The price is written before the quantity is requested because
							// loadEntrustMaxCount reads the price field.
							case 1039:
								QuoteFieldsPacket quotePacket = new QuoteFieldsPacket(event.getMessageBody());
								if (quotePacket.getAnsDataObj() != null) {
									boolean isAllDataReturn = quotePacket.setAnsCodeInfo(codeInfo);
									if (isAllDataReturn) { // 数据全部返回后才进行处理
										mBlockTradeEntrustPriceET.setText(quotePacket.getNewPrice() + "");
										loadEnalbeMoney();
										loadEntrustMaxCount();
										Log.e("lcf", "total--1");
									}
								}

								break;
							// Only the first row's enable_balance is shown as the available money.
							case 7712:
								TradeQuery tradeQuery = new TradeQuery(bytes);
								Log.e("lcf", "total--" + tradeQuery.getRowCount());
								if (tradeQuery.getAnsDataObj() != null) {
									tradeQuery.setIndex(0);
									String amount = tradeQuery.getInfoByParam("enable_balance");
									if (mEnableMoneyTV != null) {
										mEnableMoneyTV.setText(amount);
									}

								}
								break;

							// Answer to the buy-side quantity request sent when entrustBs is "1".
							case 301:
								BuyablePacket buyablePacket = new BuyablePacket(event.getMessageBody());
								Log.e("lcf", "BuyablePacket--" + buyablePacket.getRowCount());
								if (buyablePacket.getAnsDataObj() != null && buyablePacket.getRowCount() > 0) {

									String enableAmount = buyablePacket.getEnableAmount();
									if (mEntrustMaxCountTV != null) {
										mEntrustMaxCountTV.setText(enableAmount);
									}
								}
								break;

							// Answer to the sell-side quantity request sent when entrustBs is "2".
							case 7713:
								BlockTradeEnableAmountPacket enableAmountPacket = new BlockTradeEnableAmountPacket(event.getMessageBody());
								Log.e("lcf", "BlockTradeEnableAmountPacket--" + enableAmountPacket.getRowCount());
								if (enableAmountPacket.getAnsDataObj() != null && enableAmountPacket.getRowCount() > 0) {
									String amount = enableAmountPacket.getEnableAmount();
									if (mEntrustMaxCountTV != null) {
										mEntrustMaxCountTV.setText(amount);
									}

								}
								break;
							// On success the entrust number is shown, then doClearData runs; a
							// reply with zero rows shows errorMessage instead.
							case 7714:
								BlockTradeEntrustConfirmPacket confireEntrustPacket = new BlockTradeEntrustConfirmPacket(event.getMessageBody());
								if (confireEntrustPacket.getAnsDataObj() != null) {
									if (confireEntrustPacket.getRowCount() > 0) {
										String entrustNo = confireEntrustPacket.getEntrustNo();
										// 成功后，将STOCKCODE，STOCKNAME，价格，和数量都清空

										BlockTradeBaseActivity.generalMethodShowClewDialog(BlockTradeBaseActivity.this, "委托成功,委托编号：" + entrustNo);
										doClearData();
									} else {
										BlockTradeBaseActivity.generalMethodShowClewDialog(BlockTradeBaseActivity.this, errorMessage);

									}
								}
								break;
							// Replies with this id fall through to the default branch and are
							// ignored.
							case 7800:

							default:

								break;
							}
						}
					}
				}

			});
		}
	};

	

	/**
	 * Binds the views and listeners; the fields it sets stay null until it runs, so it must come
	 * before initDo and before any reply arrives.
	 */
	public void loadBaseView() {

		mBlockTradeStockAccount = (Spinner) findViewById(R.id.entrust_code_stock_account_spinner);
		mBlockTradeStockCode = (EditText) findViewById(R.id.entrust_code_stock_code_et);
		mBlockTradeStockName = (TextView) findViewById(R.id.entrust_code_stock_name_tv);
		mBlockTradeEntrustPriceET = (EditText) findViewById(R.id.entrust_code_stock_entrust_price_et);

		subPriceBtn = (ImageView) findViewById(R.id.entrust_price_sub_im);
		addPriceBtn = (ImageView) findViewById(R.id.entrust_price_add_im);
		TextViewWatcher watcher = new TextViewWatcher(1, 6);
		watcher.setTextSizeListener(mLFPStockCodeChangeOnClickListener);
		mBlockTradeStockCode.addTextChangedListener(watcher);
		// Leaving the price field re-requests the maximum quantity, because the buy-side request
		// carries the price.
		mBlockTradeEntrustPriceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {
					loadEntrustMaxCount();
				}
			}
		});

		entrustBtn = (Button) findViewById(R.id.trade_block_entrust_trade_btn);
		entrustBtn.setOnClickListener(this);
		subPriceBtn.setOnClickListener(this);
		addPriceBtn.setOnClickListener(this);
		Log.e("lcf", "大宗交易");
	}
	
	// 设置键盘监听事件
	public void setBaseSoftInputListener() {
		// Attaches the custom keyboard to the code and price fields and gives it the scroll view
		// to work with.
		ScrollView sv = (ScrollView) findViewById(R.id.trade_base_main_layout);
		mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		mSoftKeyBoardForEditText.setScrollView(sv);
		mSoftKeyBoardForEditText.bindEditText(mBlockTradeStockCode);
		mSoftKeyBoardForEditText.bindEditText(mBlockTradeEntrustPriceET);
		mSoftKeyBoardForEditText.bindEditText(mBlockTradeStockCode);
	}

	/**
	 * Fills the account spinner from the session, or asks the server for the accounts when the
	 * session has none.
	 */
	public void initDo() {
		setStockAccount(true);
	}

	/**
	 * 根据股东账号设置账户下拉框；账号为空且upgrade为true时请求股东账号
	 */
	private void setStockAccount(boolean upgrade) {
		CharSequence[][] stockAccounts = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
		if (stockAccounts == null) {
			if (upgrade) {
				showProgressDialog();
				RequestAPI.getStockAccount(mHandler, 1);
			}
		} else {
			CharSequence[] stockBalanceString;
			int length = stockAccounts[0].length;
			stockBalanceString = new CharSequence[length];
			for (int i = 0; i < length; i++) {
				stockBalanceString[i] = Tool.getMarketName(stockAccounts[0][i]) + "-" + stockAccounts[1][i];
			}
			ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(this, R.layout.my_spinner_text_white,
					stockBalanceString);
			arrayAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_text_white);
			mBlockTradeStockAccount.setAdapter(arrayAdapter);

		}
	}

	/**
	 * The account is selected first so that a later quantity request uses the account for this
	 * market. A null stock or a kind of 0, which the toast calls an index, stops the flow before
	 * the name and price are loaded.
	 */
	private void requestCode(StockInfo stockInfo) {
		selectStockAccount();
		if (stockInfo == null) {
			showToast("代码错误,请重新输入!");
			return;
		}
		if (stockInfo.getKind() == 0) {
			showToast("指数不能进行买卖,请重新输入!");
			return;
		}
		mBlockTradeStockName.setText(stockInfo.getStockName());
		loadEntrustPrice(stockInfo);
		if (isLoadEnableAmount) {
			loadEntrustMaxCount();
		}
	}

	/**
	 * Requests quote fields for this single code; the 1039 branch handles the reply and uses the
	 * codeInfo stored here.
	 */
	public void loadEntrustPrice(StockInfo stockInfo) {

		ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();
		codeInfo = new CodeInfo(stockInfo.getCode(), stockInfo.getCodeType());
		codes.add(codeInfo);
		byte[] additional = new byte[] { 49 };
		MacsNetManager.getQuoteDataByField(codes, additional, null, mHandler);
	}

	public void loadEnalbeMoney() {
		RequestAPI.queryBlockTradeMoney(0, mHandler);
	}

	/**
	 * The spinner position indexes the session's account table. With no accounts in the session it
	 * only requests them, so no quantity is loaded on that call. A buy with an empty price sends
	 * nothing; a sell needs no price.
	 */
	public void loadEntrustMaxCount() {

		String code = mBlockTradeStockCode.getText().toString();
		String etstPrice = mBlockTradeEntrustPriceET.getText().toString();
		int i = mBlockTradeStockAccount.getSelectedItemPosition();
		CharSequence[][] temp = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();

		if (temp == null) {
			showProgressDialog();
			RequestAPI.getStockAccount(mHandler, 1);
		} else if (temp[0].length != 0) {

			tradeAccount = (temp[1][i]).toString();
			if (entrustBs != null && entrustBs.equals("1")) {
				if (etstPrice == null || etstPrice.length() == 0) {
					return;
				}
				BuyablePacket packet = new BuyablePacket();
				packet.setExchangeType(mCurExchangeType);
				packet.setStockAccount(tradeAccount);
				packet.setEtstProp(entrustProp);
				packet.setEtstPrice(etstPrice);
				packet.setStockCode(code);
				RequestAPI.sendJYrequest(packet, mHandler);
			}
			if (entrustBs != null && entrustBs.equals("2")) {
				BlockTradeEnableAmountPacket packet = new BlockTradeEnableAmountPacket();
				packet.setExchangeType(mCurExchangeType);
				packet.setStockAccount(tradeAccount);
				packet.setEntrustProp(entrustProp);
				packet.setStockCode(code);
				RequestAPI.sendJYrequest(packet, mHandler);

			}
		}
	}

	/**
	 * 选择与当前市场类别一致的股东账户
	 */
	protected void selectStockAccount() {
		CharSequence[][] temp = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
		if (temp != null) {
			int length = temp[0].length;
			for (int i = 0; i < length; i++) {
				if (temp[0][i].equals(mCurExchangeType)) {
					mBlockTradeStockAccount.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * Shows a modal dialog that cannot be cancelled and has one OK button, which only closes it.
	 */
	public static void generalMethodShowClewDialog(Activity tempActivity, String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(tempActivity);
		builder.setTitle("温馨提示");
		builder.setPositiveButton(R.string.common_ok, null);
		builder.setCancelable(false);
		builder.setMessage(string);
		builder.show();

	}

	public void doClearData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.entrust_price_sub_im:
		case R.id.entrust_price_add_im:
			if (codeInfo != null) {
				String priceString = mBlockTradeEntrustPriceET.getText().toString();
				boolean marketPrice = (priceString.indexOf("市") != -1);
				if (marketPrice)
					return;
				double spread = getSpread();
				double price = 0.0;
				try {
					price = Tool.stringToNumber(priceString);
				} catch (Exception e) {
					// 无法解析时按0处理
				}
				if (v.getId() == R.id.entrust_price_add_im) {
					price = price + spread;
				} else if (v.getId() == R.id.entrust_price_sub_im) {
					price = price - spread;
				}
				if (price < 0) {
					price = 0;
				}
				mBlockTradeEntrustPriceET.setText((
						QuoteSimpleInitPacket.getDecimalFormat(codeInfo)).format(price));
				loadEntrustMaxCount();
			}
			break;
		case R.id.trade_block_entrust_trade_btn:
			doBlockTradeEntrustTrade();
			break;
		default:

			break;

		}
	}

	public void doBlockTradeEntrustTrade() {

	}

	/**
	 * Codes starting with "204" step by 0.005 and market "9" steps by 0.01. Any other code steps
	 * by 0.1 raised to its decimal count, so three decimals give 0.001.
	 */
	protected double getSpread() {
		double spread;

		if (codeInfo.getCode().startsWith("204")) {
			spread = 0.005;
		} else if ("9".equals(mCurExchangeType)) {
			spread = 0.01;
		} else {
			int decimalPointSize = QuoteSimpleInitPacket.getDecimalPointSize(codeInfo);
			spread = Math.pow(0.1, (double) decimalPointSize);
		}
		return spread;
	}

}
