/*
 * A base order-entry screen: the user types a six-digit code, a price and an amount, and the class
 * sends quote, name, fund, holder and enable-amount requests whose replies all come back through
 * one Handler. mHandler passes each successful reply's function id and body to defaultHandle on
 * the UI thread, which fills the name, usable funds, enable amount and, from the quote reply, a
 * default price and amount. initParam reads mCurrentTradeType from inside initComponent, so a
 * subclass has to set the type before initComponent runs. Submitting checks the fields, asks for
 * confirmation and sends the order packet; the order reply resets the form and refreshes funds.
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
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryHolderPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SellablePacket;
import com.wellebex.armo.sdk.common.busi.trade.three_block.ThirdMarketEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.three_block.ThirdMarketNewQuoteQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;

/**
 * Holds the form widgets, the order fields derived from the trade type, and the flags shared by
 * the text watchers and the reply handling.
 */
public class NewthridmarketEntrustBaseActivity extends TradeAbstractActivity {

	/**
	 * 交易类型
	 */
	public static enum TradeType {
		/**
		 * initParam maps each B/S pair to one mEntrustProp letter, with the B member giving
		 * mEntrustBs "1" and the S member "2"; HC, OC and IC have no case there and leave both
		 * fields as they were.
		 */
		HB, HS, HC,
		OB, OS, OC,
		IB, IS, IC,
		EB, ES
	};

	/**
	 * Defaults to HB, so initParam sets buy labels and fields unless a subclass picks another type
	 * first.
	 */
	protected TradeType mCurrentTradeType = TradeType.HB;

	/**
	 * Set by getStockAccount(String) on a spinner match or by the holder reply in defaultHandle;
	 * otherwise it keeps its last value, which may be null.
	 */
	protected String mStockAccount;
	protected String mSeatNo;
	// ////////////////////////////////////
	// /********** 界面组件 ************///
	// ////////////////////////////////////
	/**
	 * 股东代码
	 */
	protected Spinner mStockAccountSP;
	/**
	 * 证券代码
	 */
	protected EditText mStockCodeET;
	/**
	 * 证券名称
	 */
	protected TextView mStockNameTV;
	/**
	 * 可用金额
	 */
	protected TextView mUsableMoneyTV;
	/**
	 * 委托价格
	 */
	protected EditText mPriceET;
	/**
	 * 可卖数量
	 */
	protected TextView mKemaishuliangTV;
	/**
	 * 委托数量
	 */
	protected EditText mNumberET;
	/**
	 * 委托价格title
	 */
	protected TextView mPriceNameTV;
	/**
	 * 可卖数量title
	 */
	protected TextView mKemaishuliangNameTV;
	/**
	 * 委托数量title
	 */
	protected TextView mNumberNameTV;
	/**
	 * 委托价格减
	 */
	protected ImageButton mPriceReduceBt;
	/**
	 * 委托价格加
	 */
	protected ImageButton mPriceAddBt;
	/**
	 * 委托数量减
	 */
	protected ImageButton mNumberReduceBt;
	/**
	 * 委托数量加
	 */
	protected ImageButton mNumberAddBt;
	/**
	 * 提交按钮
	 */
	protected Button mSubmitBt;
	/**
	 * 委托交易相关参数
	 */
	protected String mExchangeType = "9";
	/**
	 * Both are filled by initParam and copied into the order and enable-amount packets.
	 */
	protected String mEntrustProp;
	protected String mEntrustBs;

	/**
	 * When false, the quote reply empties the amount field and leaves the price untouched.
	 */
	boolean isNeedPrice = true;
	/**
	 * When false, the code watcher's listener ignores every change to the code field.
	 */
	protected boolean mEnableCodeChangeEvent = true;
	protected StockInfo mCodeInfo;
	/**
	 * Set once the queries for a six-digit code have gone out, so further six-digit edits do not
	 * resend them; cleared when the code drops below six characters.
	 */
	private boolean isRequest;

	/**
	 * 初始化组件
	 */
	protected void initComponent() {
		// 界面组件
		this.mStockAccountSP = (Spinner) findViewById(R.id.newthridmarket_entrust_base_stock_sp);
		this.mStockCodeET = (EditText) findViewById(R.id.newthridmarket_entrust_base_code_et);
		this.mStockNameTV = (TextView) findViewById(R.id.newthridmarket_entrust_base_name);
		this.mUsableMoneyTV = (TextView) findViewById(R.id.newthridmarket_entrust_base_money);

		this.mPriceET = (EditText) findViewById(R.id.edit_newthridmarket_entrust_price);
		this.mKemaishuliangTV = (TextView) findViewById(R.id.newthridmarket_entrust_base_amount_can);
		this.mNumberET = (EditText) findViewById(R.id.newthridmarket_entrust_base_amount_et);

		this.mPriceNameTV = (TextView) findViewById(R.id.newthridmarket_entrust_base_price_name);
		this.mKemaishuliangNameTV = (TextView) findViewById(R.id.newthridmarket_entrust_base_amount_can_name);
		this.mNumberNameTV = (TextView) findViewById(R.id.newthridmarket_entrust_base_amount_name);

		this.mPriceReduceBt = (ImageButton) findViewById(R.id.newthridmarket_entrust_base_price_bt_reduce);
		// All five buttons share mBtnListener, which dispatches on the view id.
		this.mPriceReduceBt.setOnClickListener(mBtnListener);
		this.mPriceAddBt = (ImageButton) findViewById(R.id.newthridmarket_entrust_base_price_bt_add);
		this.mPriceAddBt.setOnClickListener(mBtnListener);

		this.mNumberReduceBt = (ImageButton) findViewById(R.id.newthridmarket_entrust_base_amount_bt_reduce);
		this.mNumberReduceBt.setOnClickListener(mBtnListener);
		this.mNumberAddBt = (ImageButton) findViewById(R.id.newthridmarket_entrust_base_amount_bt_add);
		this.mNumberAddBt.setOnClickListener(mBtnListener);

		this.mSubmitBt = (Button) findViewById(R.id.newthridmarket_entrust_base_bt_submit);
		this.mSubmitBt.setOnClickListener(mBtnListener);

		// Must come after the label views are found, because initParam sets their text.
		this.initParam();
		this.mPriceET.addTextChangedListener(new TextWatcher() {
			boolean error = false;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					String str = s.toString();
					// The case-insensitive pattern matches text whose letters form one contiguous
					// run, such as "12a" or "ab3"; "a1b", with two runs, does not match.
					if (str.matches("(?i)[^a-z]*[a-z]+[^a-z]*")) {
						// The flag is raised before the setText calls, which re-enter this
						// watcher, so a nested call that still sees letters does not toast again;
						// the final empty setText re-enters with no letters and lowers the flag,
						// leaving the field empty.
						if (!error) {
							error = true;
							mPriceET.setText((count == 1) ? "" : s.subSequence(0, count - 1));
							Editable et = mPriceET.getText();
							mPriceET.setSelection(et.length());
							showToast("请输入数字!");
							mPriceET.setText("");
						}
						return;
					}

					// Every non-empty accepted price edit re-runs setEnableAmount, because the buy
					// enable amount depends on the price.
					if (s.length() > 0) {
						setEnableAmount();
					}
				}
				error = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Applies the same letter rejection as the price field, but an amount edit sends no
		// request.
		this.mNumberET.addTextChangedListener(new TextWatcher() {
			boolean error = false;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					String str = s.toString();
					if (str.matches("(?i)[^a-z]*[a-z]+[^a-z]*")) {
						if (!error) {
							error = true;
							mNumberET.setText((count == 1) ? "" : s.subSequence(0, count - 1));
							Editable et = mNumberET.getText();
							mNumberET.setSelection(et.length());
							showToast("请输入数字!");
							mNumberET.setText("");
						}
						return;
					}
				}
				error = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		ScrollView sv = (ScrollView) findViewById(R.id.newthridmarket_entrust_scroller);
		mSoftKeyBoardForEditText.setScrollView(sv);

		mSoftKeyBoardForEditText.bindEditText(mStockCodeET);
		mSoftKeyBoardForEditText.bindEditText(mPriceET);
		mSoftKeyBoardForEditText.bindEditText(mNumberET);

		watcher = new TextViewWatcher(1, 6);
		watcher.setTextSizeListener(new TextSizeListener() {
			@Override
			public void handler(CharSequence s) {
				if (mEnableCodeChangeEvent) {
					// Any length other than six clears the name, price, enable amount and amount;
					// for example, deleting one digit of "123456" empties the form.
					if (s.toString().length() != 6) {
						clear();
					}
					// A six-digit code with an account table present and no request yet sends
					// three queries: the code query (its reply fills the name), the quote query
					// (its reply fills price and amount) and the fund query.
					if (isValidCode() && isStockAccountExists() && !isRequest) {
						mCodeInfo = new StockInfo();
						mCodeInfo.setCode(s.toString());
						RequestAPI.requestCodeQuery(mHandler, 0L, mCodeInfo.getCode());
						String transType = null;
						// IB sends "6S" and IS sends "6B"; every other trade type passes null.
						if (mCurrentTradeType == TradeType.IB) {
							transType = "6S";
						} else if (mCurrentTradeType == TradeType.IS) {
							transType = "6B";
						}
						RequestAPI.queryNewthridmarketPriceAndAmount(transType, mCodeInfo.getCode(), mHandler);
						queryMoney();
						isRequest = true;
					}
					// The flag is reset only below six, so retyping the last digit sends the
					// queries again, while edits that keep six characters do not.
					if (s.toString().length() < 6) {
						isRequest = false;
					}
				}
			}
		});
		mStockCodeET.addTextChangedListener(watcher);
		mStockCodeET.requestFocus();
	}

	/**
	 * Kept as a field so clearAll can detach it while emptying the code.
	 */
	TextViewWatcher watcher;

	/**
	 * Returns false and toasts only when the session has no account table; it does not check for
	 * any particular exchange type.
	 */
	protected boolean isStockAccountExists() {
		boolean ret = true;
		final CharSequence[][] accounts = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
		if (accounts == null) {
			showToast("请重新进入当前页面，获取股东账号");
			ret = false;
		}
		return ret;
	}

	/**
	 * Leaves the code and the usable money as they are; the code watcher calls this on every
	 * length change away from six.
	 */
	protected void clear() {
		mStockNameTV.setText("");
		mPriceET.setText("");
		mKemaishuliangTV.setText("");
		mNumberET.setText("");
	}

	/**
	 * Detaching the watcher stops the emptied code from running clear and the isRequest reset;
	 * isRequest stays as it was until the next code's first digits bring it back to false before
	 * the sixth digit.
	 */
	protected void clearAll() {
		mStockCodeET.removeTextChangedListener(watcher);
		mStockCodeET.setText("");
		mStockNameTV.setText("");
		mPriceET.setText("");
		mKemaishuliangTV.setText("");
		mNumberET.setText("");
		mStockCodeET.addTextChangedListener(watcher);
	}

	/**
	 * Row 0 of the table holds exchange types and row 1 holds account numbers, and entry i shows
	 * Tool.getMarketName of accounts[0][i], a dash and accounts[1][i]. Spinner position therefore
	 * equals column index, which getStockAccount(String) relies on. Without an account table the
	 * spinner keeps no adapter.
	 */
	protected void getStockAccount() {
		final CharSequence[][] accounts = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
		if (accounts != null) {
			final CharSequence[] item = new CharSequence[accounts[0].length];
			for (int i = 0; i < item.length; ++i) {
				item[i] = Tool.getMarketName(accounts[0][i]) + "-" + accounts[1][i];
			}
			final ArrayAdapter<CharSequence> mSRArrayAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_selected_item, item);
			mSRArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			mStockAccountSP.setAdapter(mSRArrayAdapter);
		}
	}

	/**
	 * HB and HS use the hq_ price and amount labels, and every other handled type uses the bond_
	 * ones; the enable-amount label follows the buy or sell side.
	 */
	protected void initParam() {
		switch (mCurrentTradeType) {
		case HB:
			mPriceNameTV.setText(R.string.hq_weituo_jiage);
			mKemaishuliangNameTV.setText(R.string.entrust_buy_enable_amount);
			mNumberNameTV.setText(R.string.hq_weituo_num);
			mEntrustProp = "a";
			mEntrustBs = "1";
			break;
		case HS:
			mPriceNameTV.setText(R.string.hq_weituo_jiage);
			mKemaishuliangNameTV.setText(R.string.entrust_sell_enable_amount);
			mNumberNameTV.setText(R.string.hq_weituo_num);
			mEntrustProp = "a";
			mEntrustBs = "2";
			break;

		case OB:
			mPriceNameTV.setText(R.string.bond_weituo_jiage);
			mKemaishuliangNameTV.setText(R.string.entrust_buy_enable_amount);
			mNumberNameTV.setText(R.string.bond_weituo_num);
			mEntrustProp = "b";
			mEntrustBs = "1";
			break;
		case OS:
			mPriceNameTV.setText(R.string.bond_weituo_jiage);
			mKemaishuliangNameTV.setText(R.string.entrust_sell_enable_amount);
			mNumberNameTV.setText(R.string.bond_weituo_num);
			mEntrustProp = "b";
			mEntrustBs = "2";
			break;

		case IB:
			mPriceNameTV.setText(R.string.bond_weituo_jiage);
			mKemaishuliangNameTV.setText(R.string.entrust_buy_enable_amount);
			mNumberNameTV.setText(R.string.bond_weituo_num);
			mEntrustProp = "c";
			mEntrustBs = "1";
			break;
		case IS:
			mPriceNameTV.setText(R.string.bond_weituo_jiage);
			mKemaishuliangNameTV.setText(R.string.entrust_sell_enable_amount);
			mNumberNameTV.setText(R.string.bond_weituo_num);
			mEntrustProp = "c";
			mEntrustBs = "2";
			break;

		case EB:
			mPriceNameTV.setText(R.string.bond_weituo_jiage);
			mKemaishuliangNameTV.setText(R.string.entrust_buy_enable_amount);
			mNumberNameTV.setText(R.string.bond_weituo_num);
			mEntrustProp = "e";
			mEntrustBs = "1";
			break;
		case ES:
			mPriceNameTV.setText(R.string.bond_weituo_jiage);
			mKemaishuliangNameTV.setText(R.string.entrust_sell_enable_amount);
			mNumberNameTV.setText(R.string.bond_weituo_num);
			mEntrustProp = "e";
			mEntrustBs = "2";
			break;
		default:
			break;
		}
	}

	/**
	 * Because getString trims and returns null for empty text, " 123456 " counts as valid and an
	 * empty field does not.
	 */
	protected boolean isValidCode() {
		String tempCode = this.getStockCode();
		if (tempCode != null && tempCode.length() == 6) {
			return true;
		}
		return false;
	}

	protected String getStockCode() {
		return getString(this.mStockCodeET);
	}

	protected String getAmount() {
		return getString(this.mNumberET);
	}

	protected String getPrice() {
		return getString(this.mPriceET);
	}

	/**
	 * Whitespace-only text is not empty to TextUtils, so "  " returns "" rather than null.
	 */
	protected String getString(EditText editText) {
		if (editText != null) {
			String str = editText.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				return str.trim();
			}
		}
		return null;
	}

	private boolean isParsableDouble(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * True only when at least one non-whitespace character is present.
	 */
	public static boolean isNotEmptyNorNull(String str) {
		if (str != null && str.trim().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
	}

	/**
	 * The reply arrives as function id 405 and fills mUsableMoneyTV.
	 */
	protected void queryMoney() {
		RequestAPI.queryMoney(0, mHandler);
	}

	/**
	 * 从Handler只接受消息用的对象
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();

			final INetworkEvent event = (INetworkEvent) msg.obj;
			if (event.getReturnCode() != 0) {
				onNetworkError(event);
			} else {
				final int funcID = event.getFunctionId();
				final byte[] data = event.getMessageBody();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						defaultHandle(funcID, data);
					}
				});
			}
		}
	};

	/**
	 * The reply, function id 407, stores the seat number and stock account that later account
	 * lookups fall back on.
	 */
	public void queryStockAccountAndSeatNo(String stockCode) {
		QueryHolderPacket mQueryHolderPacket = new QueryHolderPacket();
		mQueryHolderPacket.setStockCode(stockCode);
		mQueryHolderPacket.setExgType(this.mExchangeType);
		RequestAPI.sendJYrequest(mQueryHolderPacket, mHandler);
	}

	/**
	 * Scans the spinner's entries and selects the first whose exchange type equals exchtype. For
	 * example, if position 0 holds another type and position 1 holds exchtype, position 1 is
	 * selected and accounts[1][1] is returned. With no adapter or no match, the previous
	 * mStockAccount comes back unchanged, possibly null.
	 */
	protected String getStockAccount(String exchtype) {
		if (mStockAccountSP.getAdapter() != null) {
			int count = mStockAccountSP.getAdapter().getCount();
			CharSequence[][] accounts = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
			for (int i = 0; i < count; i++) {
				if (accounts[0][i].equals(exchtype)) {
					this.mStockAccountSP.setSelection(i);
					mStockAccount = accounts[1][i].toString();
					break;
				}
			}
		}
		return mStockAccount;
	}

	/**
	 * Needs a non-empty code. Without an account it only sends the holder query, so the enable
	 * amount waits for a later call. HB and OB query the buy enable amount, HS and OS query the
	 * sellable amount, and other trade types send nothing.
	 */
	protected void setEnableAmount() {
		String code = mStockCodeET.getText().toString();
		if (isNotEmptyNorNull(code)) {
			String stockAccount = getStockAccount(mExchangeType);
			if (stockAccount == null) {
				queryStockAccountAndSeatNo(code);
			} else {
				if (mCurrentTradeType == TradeType.HB) {
					queryEnableAmount(stockAccount);
				} else if (mCurrentTradeType == TradeType.HS) {
					querySellableStockAmount(stockAccount);
				} else if (mCurrentTradeType == TradeType.OB) {
					queryEnableAmount(stockAccount);
				} else if (mCurrentTradeType == TradeType.OS) {
					querySellableStockAmount(stockAccount);
				}
			}
		}
	}

	/**
	 * The reply, function id 300, fills the enable amount. The direction is fixed at "2" rather
	 * than taken from mEntrustBs.
	 */
	protected void querySellableStockAmount(String stockAccount) {
		SellablePacket sellable = new SellablePacket();
		sellable.setStockAccount(stockAccount);
		sellable.setExchangeType(this.mExchangeType);
		sellable.setStockCode(this.mStockCodeET.getText().toString());
		sellable.setEtstProp(mEntrustProp);
		sellable.setEtstBs("2");
		RequestAPI.sendJYrequest(sellable, mHandler);
	}

	/**
	 * Sends nothing while the price field is empty, since the buyable amount is computed at the
	 * entered price; the reply is function id 301.
	 */
	protected void queryEnableAmount(String stockAccount) {
		String price = this.mPriceET.getText().toString();
		if (price != null && price.length() != 0) {
			EntrustPricePacket buyable = new EntrustPricePacket();
			buyable.setStockAccount(stockAccount);
			buyable.setExchangeType(this.mExchangeType);
			buyable.setStockCode(this.mStockCodeET.getText().toString());
			buyable.setEntrustPrice(this.mPriceET.getText().toString());
			buyable.setEntrustProp(mEntrustProp);
			buyable.setEntrustBs("1");
			RequestAPI.sendJYrequest(buyable, mHandler);
		}
	}

	/**
	 * Default amount filled in from a quote reply; the amount buttons step by the same 1000.
	 */
	private String YI_XIANG_SHU_LIANG_MIN = "1000";

	/**
	 * Reads only the first row. A non-empty quote amount (with isNeedPrice) sets the fixed default
	 * amount, not the quoted value. The quoted price is copied or emptied, and setText on mPriceET
	 * also runs the price watcher, which calls setEnableAmount itself for non-empty text.
	 */
	private void queryTmtQuotationHandlerReturnDo(ThirdMarketNewQuoteQuery thirdMarketQuoteQuery) {
		if (thirdMarketQuoteQuery != null && thirdMarketQuoteQuery.getRowCount() > 0) {
			thirdMarketQuoteQuery.beforeFirst();
			thirdMarketQuoteQuery.nextRow();

			String yxsbslStr = thirdMarketQuoteQuery.getEntrustAmount();
			if (isNotEmptyNorNull(yxsbslStr) && isNeedPrice) {
				mNumberET.setText(YI_XIANG_SHU_LIANG_MIN);
			} else {
				mNumberET.setText("");
			}

			String yxsbjgStr = thirdMarketQuoteQuery.getEntrustPrice();
			if (isNeedPrice) {
				if (yxsbjgStr != null && yxsbjgStr.trim().length() > 0) {
					mPriceET.setText(yxsbjgStr);
				} else {
					mPriceET.setText("");
				}
				if (isNotEmptyNorNull(mPriceET.getText().toString())) {
					setEnableAmount();
				}
			}
		}
	}

	/**
	 * 客户端数据校验
	 * 
	 * @param aStockCode
	 *            证券代码
	 * @param aPrice
	 *            委托价格
	 * @param aAmount
	 *            委托数量
	 * @return 客户端校验是否通过
	 */
	protected boolean clientDataCheck(String aStockCode, String aPrice, String aAmount) {
		// Checks run in a fixed order, and the first failure toasts and returns false: code
		// present, price present, price non-zero and numeric, price without letters, amount
		// present, amount non-zero and numeric, amount without letters. "0" is caught by the
		// string test; "0.00" is caught only after parsing.
		boolean retResult = true;
		if (TextUtils.isEmpty(aStockCode)) {
			this.showToast(R.string.inputstkcode);
			retResult = false;
		} else if (TextUtils.isEmpty(aPrice)) {
			this.showToast(R.string.entrust_price_null);
			retResult = false;
		} else if (aPrice.equals("0")) {
			this.showToast("委托价格不能为0");
			retResult = false;
		} else {
			try {
				if (Double.parseDouble(aPrice) == 0) {
					this.showToast("委托价格不能为0");
					retResult = false;
					return retResult;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.showToast(R.string.entrust_price_error);
				retResult = false;
				return retResult;
			}
			if (Tool.isContainLetter(aPrice)) {
				this.showToast(R.string.entrust_price_error);
				retResult = false;
			} else if (TextUtils.isEmpty(aAmount)) {
				this.showToast(R.string.entrust_amount_null);
				retResult = false;
			} else {
				try {
					Double db = Double.parseDouble(aAmount);
					if (db.doubleValue() == 0) {
						this.showToast("委托数量不能为0");
						retResult = false;
						return retResult;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					this.showToast(R.string.entrust_amount_error);
					retResult = false;
					return retResult;
				}
				if (Tool.isContainLetter(aAmount)) {
					this.showToast(R.string.entrust_amount_error);
					retResult = false;
				}
			}
		}
		return retResult;
	}

	protected void doTrade() {
		// 从界面得到数据
		String stockCode = getStockCode();
		// Amount and price are the raw field text rather than getString, so an empty field reaches
		// clientDataCheck as "", which TextUtils.isEmpty rejects.
		String amount = mNumberET.getText().toString();
		String price = mPriceET.getText().toString();
		boolean retResult;
		// 进行校验
		retResult = clientDataCheck(stockCode, price, amount);
		if (retResult) {
			final ThirdMarketEntrustPacket aThirdMarketEntrustPacket = new ThirdMarketEntrustPacket();
			// The packet's exchange type and the account lookup both use "9" directly, independent
			// of mExchangeType.
			aThirdMarketEntrustPacket.setMarketFlag("1");// 固定
			aThirdMarketEntrustPacket.setExchangeType("9");

			aThirdMarketEntrustPacket.setStockCode(stockCode);
			aThirdMarketEntrustPacket.setEntrustAmount(amount);
			aThirdMarketEntrustPacket.setEntrustPrice(price);
			aThirdMarketEntrustPacket.setEntrustProp(mEntrustProp);
			aThirdMarketEntrustPacket.setEntrustBs(mEntrustBs);

			String aStockAccount = getStockAccount("9");
			// Without an account the order is abandoned and a holder query is sent; once its reply
			// stores mStockAccount, a second submit finds it.
			if (aStockAccount == null) {
				showToast("无对应股东账号!");
				queryStockAccountAndSeatNo(stockCode);
				return;
			}
			aThirdMarketEntrustPacket.setStockAccount(aStockAccount);
			{
				// 确认对话框的取消按钮
				DialogInterface.OnClickListener negaDialogOnClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dismissProgressDialog();
						dialog.dismiss();
					}
				};
				// 确认对话框的确认按钮
				DialogInterface.OnClickListener posiDialogOnClickListener = new DialogInterface.OnClickListener() {
					// Once pressed, later clicks on this listener do nothing, so one confirmation
					// sends at most one order packet.
					private boolean keydown = false;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!keydown) {
							keydown = true;
							dialog.dismiss();
							showProgressDialog();
							RequestAPI.sendJYrequest(aThirdMarketEntrustPacket, mHandler);
						}
					}
				};
				// 进行确认
				String message = "股东代码：" + aStockAccount;
				message += "\n证券代码：" + stockCode + "\n委托价格：" + price + "\n委托数量：" + amount;
				message += "\n买卖方向：" + getCustomeTitle();
				message += "\n";
				message += "\n确定要发出该委托吗?";
				AlertDialog.Builder confirmAlertDialog = new AlertDialog.Builder(this);
				confirmAlertDialog.setTitle(R.string.entrust_confirm);
				confirmAlertDialog.setIcon(android.R.drawable.ic_menu_agenda);
				confirmAlertDialog.setMessage(message);
				confirmAlertDialog.setPositiveButton(R.string.comm_confirm, posiDialogOnClickListener);
				confirmAlertDialog.setNegativeButton(R.string.comm_cancel, negaDialogOnClickListener);
				confirmAlertDialog.show();
			}
		}
	}

	/**
	 * 按钮响应
	 */
	private View.OnClickListener mBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.newthridmarket_entrust_base_bt_submit: {
				doTrade();
				break;
			}
			case R.id.newthridmarket_entrust_base_amount_bt_reduce: {
				// Steps down by 1000 only while the result stays above zero; 2500 becomes 1500,
				// but 1000 stays 1000. Empty or decimal text fails Integer.parseInt and is
				// ignored.
				String amountStr = mNumberET.getText().toString().trim();
				try {
					Integer amount = Integer.parseInt(amountStr);
					amount = amount - 1000;
					if (amount > 0) {
						mNumberET.setText(amount + "");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.newthridmarket_entrust_base_amount_bt_add: {
				String amountStr = mNumberET.getText().toString().trim();
				try {
					Integer amount = Integer.parseInt(amountStr);
					amount = amount + 1000;
					mNumberET.setText(amount + "");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.newthridmarket_entrust_base_price_bt_reduce: {
				// Integer prices drop by 1 only while the result stays above zero, so "1" stays
				// "1". Text with a dot skips this path and takes the decimal branch below.
				String priceStr = mPriceET.getText().toString();
				if (priceStr.indexOf(".") == -1) {
					// 整数
					try {
						Integer priceInt = Integer.parseInt(priceStr);
						priceInt = priceInt - 1;
						// 大于零才设置参数
						if (priceInt > 0)
							mPriceET.setText(priceInt + "");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				// 小数
				if (priceStr.indexOf(".") != -1 && isParsableDouble(priceStr)) {
					double priceDouble = Double.parseDouble(priceStr);
					int nums = priceStr.length() - priceStr.indexOf(".") - 1;
					switch (nums) {
					case 1:
						priceDouble = priceDouble - 0.1;
						if (priceDouble > 0) {
							DecimalFormat mFormat = new DecimalFormat("0.0");
							priceStr = mFormat.format(priceDouble);
						}
						break;
					case 2:
						priceDouble = priceDouble - 0.01;
						if (priceDouble > 0) {
							DecimalFormat mFormat = new DecimalFormat("0.00");
							priceStr = mFormat.format(priceDouble);
						}
						break;
					case 3:
						priceDouble = priceDouble - 0.001;
						if (priceDouble > 0) {
							DecimalFormat mFormat = new DecimalFormat("0.000");
							priceStr = mFormat.format(priceDouble);
						}
						break;
					case 4:
						priceDouble = priceDouble - 0.0001;
						if (priceDouble > 0) {
							DecimalFormat mFormat = new DecimalFormat("0.0000");
							priceStr = mFormat.format(priceDouble);
						}
						break;
					default:
						break;
					}
					mPriceET.setText(priceStr);
				}
				break;
			}
			case R.id.newthridmarket_entrust_base_price_bt_add: {
				String priceStr = mPriceET.getText().toString();
				// Integer prices rise by 1 with no upper limit, e.g. "9" becomes "10".
				if (priceStr.indexOf(".") == -1) {
					// 整数
					try {
						Integer priceInt = Integer.parseInt(priceStr);
						priceInt = priceInt + 1;
						mPriceET.setText(priceInt + "");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// 这里需要分为小数，进行判定
				if (priceStr.indexOf(".") != -1 && isParsableDouble(priceStr)) {
					double priceDouble = Double.parseDouble(priceStr);
					int nums = priceStr.length() - priceStr.indexOf(".") - 1;
					switch (nums) {
					case 1:
						priceDouble = priceDouble + 0.1;
						DecimalFormat mFormat = new DecimalFormat("0.0");
						priceStr = mFormat.format(priceDouble);
						break;
					case 2:
						priceDouble = priceDouble + 0.01;
						mFormat = new DecimalFormat("0.00");
						priceStr = mFormat.format(priceDouble);
						break;
					case 3:
						priceDouble = priceDouble + 0.001;
						mFormat = new DecimalFormat("0.000");
						priceStr = mFormat.format(priceDouble);
						break;
					case 4:
						priceDouble = priceDouble + 0.0001;
						mFormat = new DecimalFormat("0.0000");
						priceStr = mFormat.format(priceDouble);
						break;
					default:
						break;
					}
					mPriceET.setText(priceStr);
				}
				break;

			}
			case R.id.newthridmarket_entrust_base_amount_et: {
				showToast("深圳数量位数不能超过９位，上海委托数量不能超过８位");
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * 默认的Handler<br>
	 * 处理常用的一些消息，如行情数据请求、股东账号、资金股份等信息的请求
	 * 
	 * @param funcID
	 * @param data
	 */
	protected void defaultHandle(int funcID, byte[] data) {
		// Dispatches on the function id, and a reply with no body is ignored.
		if (data != null) {
			if (funcID == 393) {
				// 三板行情查询
				ThirdMarketNewQuoteQuery thirdMarketQuoteQuery = new ThirdMarketNewQuoteQuery(data);
				queryTmtQuotationHandlerReturnDo(thirdMarketQuoteQuery);
			} else if (funcID == 405) {
				// 金额查询
				TradeQuery tradeQuery = new TradeQuery(data);
				// No answer object or zero rows shows "--" with a toast; otherwise the first row's
				// enable_balance is shown.
				if (tradeQuery.getAnsDataObj() == null || tradeQuery.getRowCount() == 0) {
					showToast("无资金信息");
					mUsableMoneyTV.setText("--");
				} else {
					if (tradeQuery.getRowCount() > 0) {
						tradeQuery.setIndex(0);
						// 可用
						mUsableMoneyTV.setText(tradeQuery.getInfoByParam("enable_balance"));
					} else {
						mUsableMoneyTV.setText("--");
					}
				}
			} else if (funcID == 300) {
				// Ids 300 (sellable) and 301 (buyable) both end in setKemaishuliang, with "--"
				// when the reply has no rows.
				SellablePacket sellablePacket = new SellablePacket(data);
				if (sellablePacket.getRowCount() > 0) {
					setKemaishuliang(sellablePacket.getEnableAmount());
				} else {
					mKemaishuliangTV.setText("--");
				}
			} else if (funcID == 301) {
				EntrustPricePacket buyablePacket = new EntrustPricePacket(data);
				if (buyablePacket.getRowCount() > 0) {
					setKemaishuliang(buyablePacket.getEnableAmount());
				} else {
					mKemaishuliangTV.setText("--");
				}
			} else if (funcID == 200) {
				// 证券信息
				handleQuoteInfoQuery(data);
			} else if (funcID == 407) {
				// 获取股东账号和席位号
				QueryHolderPacket queryHold = new QueryHolderPacket(data);
				// After rewinding the cursor, the first row's seat and account are stored;
				// getStockAccount(String) returns this account when the spinner has no match.
				if (queryHold.getRowCount() > 0) {
					mSeatNo = queryHold.getSeatNum();
					queryHold.beforeFirst();
					queryHold.nextRow();
					mSeatNo = queryHold.getSeatNum();
					mStockAccount = queryHold.getStockAccount();
				} else {
					showToast("无对应股东账号!");
				}
			} else if ((funcID == 332))// 三板委托
			{
				// 委托完成
				ThirdMarketEntrustPacket aThirdMarketEntrustPacket = new ThirdMarketEntrustPacket(data);
				// Shows the entrust number only when the reply has rows, but the form reset and
				// the fund refresh run in either case.
				if (aThirdMarketEntrustPacket.getRowCount() > 0) {
					String entrustNo = aThirdMarketEntrustPacket.getEntrustNo();
					String warnstr = "委托成功.\n委托编号：" + entrustNo;
					new AlertDialog.Builder(NewthridmarketEntrustBaseActivity.this).setTitle(R.string.warm_info).setNegativeButton("确定", null)
							.setIcon(android.R.drawable.ic_menu_agenda).setMessage(warnstr).show();
				}

				// 清除界面
				clearAll();
				clear();
				queryMoney();
			}
		}
	}

	protected void setKemaishuliang(String aKemaishuliang) {
		String str = Tool.formatDouble(0, aKemaishuliang);
		this.mKemaishuliangTV.setText(str);

	}

	/**
	 * Only the first row is used. mCodeInfo is created if no code edit has made one yet, and a
	 * reply with no rows leaves the name field as it was.
	 */
	protected void handleQuoteInfoQuery(byte[] msgData) {
		final MacsCodeQuery macsCodeQuery = new MacsCodeQuery(msgData);
		macsCodeQuery.beforeFirst();
		if (macsCodeQuery.nextRow()) {
			if (mCodeInfo == null) {
				mCodeInfo = new StockInfo();
			}
			mCodeInfo.setStockName(macsCodeQuery.getStockName());
			mCodeInfo.setStockType((short) macsCodeQuery.getStockType());
			mStockNameTV.setText(macsCodeQuery.getStockName());
		}
	}

	/**
	 * 进行网络中断后的处理<br>
	 * 弹出提示信息
	 * 
	 * @param event
	 */
	protected void onNetworkError(INetworkEvent event) {
		// The progress dialog has already been dismissed by mHandler, so this only shows the
		// event's error text.
		showToast(event.getErrorInfo());
	}
}
