/*
 * Base screen for financing block trades: it binds a stock code field with auto-complete, looks
 * the code up through RequestAPI, shows the returned name, and lists holdings in a
 * TradeQueryListView. Network replies reach mHandler, which reposts them to its own queue and
 * handles 217, 407 and the entrust function id itself; doHandle routes the other function ids,
 * mostly to empty hooks that subclasses fill. The code lookup, funder query and quote handlers
 * share state through mStock, mExchangeType, keyong and price. onWellebexCreate builds the views
 * before loading data, and onResume asks for holdings each time the screen returns.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchaseHetongQuery;
import com.wellebex.armo.sdk.common.busi.trade.rzdx.RzdxFunderInfoQuery;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeSearchAdapter;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextCodeListener;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeQueryListView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 融资大宗交易的通用类
 *
 */
public class RZDXTradeBaseActivity extends TradeAbstractActivity {

	// 融资大宗交易查询到的市场类型
	protected String mExchangeType;

	/**
	 * Raised only while doClearData runs, so the text watcher skips the change events caused by
	 * clearing the code and name fields.
	 */
	private boolean isReset = false;
	/* 标记单击变量 */
	private boolean isCodeClickcomplete = false;
	// 股票代码
	protected AutoCompleteTextView codeText;
	// 股东代码
	protected String stockAccount;
	// 股票名
	protected TextView mNameTV;

	// 提交按钮
	protected Button okButton;

	// 重置按钮
	protected Button resetButton;

	// 持仓
	protected TradeQueryListView mTradeQueryListView;

	// 当前股票
	protected Stock mStock;

	/**
	 * Length at which a typed code counts as complete; setStockCodeListener overwrites it from
	 * getCodeWatcherLength before building the watcher.
	 */
	protected int mCodeWatcherLength = 6;

	/** 委托的请求功能号 **/
	protected int mEntrustFuncId = 302;

	/** 持仓的请求功能号 **/
	protected int mStockHoldFuncId = 403;

	// 限制条件下拉框
	protected Spinner limitSpinner;
	// 用途下拉框
	protected Spinner useSpinner;
	// 关联合同下拉框
	protected Spinner guanlianSp;
	// 待购回日期
	protected TextView dateBackTv;
	// 关联融资合同数量
	protected TextView zhiyaNumberTv;
	// 可用融资余额
	protected TextView keyongTv;
	// 融资最高可买数量
	protected TextView maxNumberTv;
	// 融资评级-评级标准
	protected TextView oldRatioTv;
	// 融资评级-维持担保比例
	protected TextView newRatioTv;
	// 可提出最大折算质押金额
	protected TextView maxZhiyaTv;
	// 申报数量增加按钮
	protected ImageView numberAdd;
	// 申报数量EditText
	protected EditText numberEditText;
	// 申报数量减少按钮
	protected ImageView numberSub;
	// 证券的市场类型
	protected String exchangeType;

	/**
	 * Set by processMoneyQuery from the function 405 reply and placed on its first row for
	 * subclasses to read.
	 */
	protected TradeQuery tradeQuery;

	/**
	 * These lists start empty and nothing in this class fills them; setDataToSpinner can show any
	 * of them once a subclass supplies entries.
	 */
	protected List<String> useList = new ArrayList<String>();
	protected List<String> dateList = new ArrayList<String>();
	protected List<String> hetongList = new ArrayList<String>();
	protected List<String> alertList = new ArrayList<String>();
	protected List<String> entrutList = new ArrayList<String>();

	protected List<String> types = new ArrayList<String>();
	//当前股票价格
	protected double price = 10;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		// Views must exist first, because loadViews also installs the code watcher, the button
		// listeners and the keyboard binding.
		loadViews();
		loadInitData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so holdings are requested again each time the screen comes back;
		// the base requestChiCang does nothing.
		requestChiCang();
	}

	// 直接清空填写内容
	protected void setDataToSpinner(List<String> list, Spinner sp) {
		// A null list or spinner leaves the spinner untouched; otherwise the adapter is replaced
		// and the selection returns to position 0, dropping any earlier choice.
		if(list==null||sp==null){
			return ;
		}
	
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		mAdapter.setDropDownViewResource(R.layout.promote_spinner_item);
		sp.setAdapter(mAdapter);
		sp.setSelection(0);

	}

	/**
	 * 设置股票wather
	 */
	private void setStockCodeListener() {
		mCodeWatcherLength = getCodeWatcherLength();
		// 自动搜索wather
		TextViewWatcher watcher = new TextViewWatcher(3, mCodeWatcherLength);
		// Order of checks: a pending lock consumes exactly one change, changes made during a reset
		// are ignored, and text equal to the current stock's code is not looked up again. With
		// length 6, typing 60051 widens the drop-down and queries, while 600519 marks the entry
		// complete, detaches the adapter, hides the drop-down, clears the name and current stock,
		// and still queries.
		watcher.setTextSizeListener(new TextSizeListener() {
			@Override
			public void handler(CharSequence s) {
				if (isLock) {
					isLock = false;
				} else {
					if (!isReset) {
						if (mStock == null
								|| !mStock.getCode().equals(s.toString())) {
							// Text whose trimmed length exceeds the code length triggers nothing
							// at all.
							if (s.toString().trim().length() <= mCodeWatcherLength) {
								if (s.length() == mCodeWatcherLength) {// 去查询股票代码的信息
									isCodeClickcomplete = true;
									codeText.setAdapter((CodeSearchAdapter) null);

									codeText.setDropDownHeight(0);
									// The typed code is kept while mStock becomes null; the
									// completion flag tells processMacsStockExQuery217 to treat
									// the reply as a final pick rather than as suggestions.
									doClearData(false);

									mExchangeType = "";

								} else if (s.length() != 0) {
									codeText.setDropDownHeight(metrics.heightPixels / 4);
								}
								// Any non-empty text, complete or partial, sends a lookup; an
								// empty field sends none.
								if (s.length() > 0) {
									requestCode(s);
								}
							}
						}
					}
				}

			}

		});
		watcher.setTextCodeListener(new TextCodeListener() {
			@Override
			public void onTextOther(CharSequence s) {
				if (s.toString().equals("-")) {
					// When the watcher reports '-', the lock makes the size handler skip its next
					// call once, without a lookup.
					isLock = true;
				}
			}

		});
		codeText.addTextChangedListener(watcher);

	}

	/**
	 * One-shot flag: set when '-' is reported, cleared by the next size-change callback.
	 */
	private boolean isLock = false;

	/**
	 * 请求查询股票类型等基本信息<br>
	 * 功能号217
	 */
	private void requestCode(CharSequence s) {
		// The reply returns through mHandler, which passes function 217 to
		// processMacsStockExQuery217.
		RequestAPI.requestJyCodeQuery(mHandler, 4, s.toString());

	}

	/**
	 * 股票输入改变时，清空显示数据
	 */
	private void doClearData(boolean isClearCode) {
		// Clearing the code without the guard would fire the watcher and start a new lookup from
		// the cleared text.
		isReset = true;
		mStock = null;
		if (isClearCode) {
			clearText(codeText);
		}
		clearText(mNameTV);
		isReset = false;
	}

	/**
	 * Hook returning null here; subclasses may return a confirmation text.
	 */
	protected String getSubmitConfirmMessage() {
		return null;
	}

	public void clearText(TextView et) {
		// Skips setText on an already empty view, so attached watchers get no extra change event.
		if (!TextUtils.isEmpty(et.getText())) {
			et.setText("");
		}
	}

	private int getCodeWatcherLength() {
		return 6;
	}

	/**
	 * 请求持仓
	 */
	protected void requestChiCang() {

	}

	protected void loadInitData() {

		// Takes the second entry of the current session's stock accounts, so the session must hold
		// at least two; prefixing an empty string makes the value a String.
		stockAccount = ""
				+ WinnerApplication.getInstance().getTradeConfig()
						.getCurrentSession().getStockAccounts()[1];

	}

	protected void loadViews() {
		// 股票代码
		codeText = (AutoCompleteTextView) this.findViewById(R.id.trade_code);
		// 股票名称
		mNameTV = (TextView) findViewById(R.id.stock_name);
		// A drop-down pick moves the last 217 reply to the clicked position and rebuilds mStock,
		// the exchange type and the shown name from that row.
		codeText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long rowID) {

				if (macsStockExQuery != null) {
					macsStockExQuery.setIndex(index);
					mStock = new Stock();
					mStock.setCodeInfo(new CodeInfo(macsStockExQuery.getStockCode(),
							(short) macsStockExQuery.getStockType()));
					mStock.setStockName(macsStockExQuery.getStockName());
					mExchangeType = macsStockExQuery.getExchangeType();
					mNameTV.setText(macsStockExQuery.getStockName());
					// Only a non-blank name together with a non-blank exchange type counts as a
					// valid security; otherwise a toast reports it and onCodeInfoLoaded is not
					// called.
					if (macsStockExQuery.getStockName().trim().length() > 0
							&& mExchangeType.trim().length() > 0) {
						onCodeInfoLoaded();
					} else {
						showToast("无此证券代码");
					}
				}

			}
		});
		// 提交按钮
		okButton = (Button) this.findViewById(R.id.ok_button);
		// 重置按钮
		resetButton = (Button) this.findViewById(R.id.reset_button);
		// Suggestions may appear from the first character, in a drop-down a quarter of the screen
		// height tall.
		codeText.setThreshold(1);
		codeText.setDropDownHeight(metrics.heightPixels / 4);
		// 持仓
		mTradeQueryListView = (TradeQueryListView) this
				.findViewById(R.id.trade_mainlistlayout);
		mTradeQueryListView.init();
		mTradeQueryListView
				.setOnChiCangItemClickListener(new TradeQueryListView.OnChiCangItemClickListener() {
					@Override
					public void onClick(String stockCode, String stockAccount,
							String stockAmount, String seat) {
						// Setting the code text runs the watcher as if the code had been typed;
						// the hook then gets the row's code, account and amount, with the amount
						// as its third argument.
						codeText.setText(stockCode);

						doChiCangItemClick(stockCode, stockAccount,
								stockAmount);

					}
				});

		setStockCodeListener();
		okButton.setOnClickListener(listener);
		resetButton.setOnClickListener(listener);

		ScrollView sv = (ScrollView) this.findViewById(R.id.scrollview);
		// Touching the scroll view pulls focus onto it and away from the input fields; returning
		// false lets the touch still scroll.
		sv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				return false;
			}
		});
		// The custom keyboard is bound to the code field and given the scroll view.
		mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		mSoftKeyBoardForEditText.setScrollView(sv);
		mSoftKeyBoardForEditText.bindEditText(codeText);

	}

	/**
	 * Hook run by the submit button.
	 */
	protected void doTrade() {

	}

	protected boolean checkInput() {
		// Both the code and the name must be non-empty; the name is filled only from a lookup
		// reply, so a code that was never looked up fails here.
		if (codeText == null || codeText.getText().toString().length() <= 0) {
			Tool.showToast("股票代码不能为空");
			return false;
		}
		if (mNameTV != null && mNameTV.getText().toString().length() > 0) {

		} else {
			Tool.showToast("股票名称不能为空");
			return false;
		}
		return true;
	}

	protected void reset() {
		// Clearing the code fires the watcher with empty text, which sends no request.
		codeText.setText("");
		mNameTV.setText("");
	}

	/**
	 * 持仓列表点击事件
	 * 
	 * @param stockCode 股票代码
	 * @param stockAccount 股东账号
	 * @param seat 持仓列表传入的第三个值
	 */
	protected void doChiCangItemClick(String stockCode, String stockAccount,
			String seat) {

	}

	/**
	 * Shared by the submit and reset buttons and told apart by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 提交按钮
			case R.id.ok_button:
				doTrade();
				break;
			case R.id.reset_button:
				reset();
				break;

			default:
				break;
			}

		}
	};

	// 申报数量加减按钮，每次加减100
	View.OnClickListener moneyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps the quantity by 100: decreasing 250 gives 150 and anything under 100 gives 0,
			// while an empty field stays empty; increasing 250 gives 350 and an empty field
			// becomes 100.
			numberEditText.requestFocus();
			String numStr = numberEditText.getText().toString();
			switch (v.getId()) {
			// 减少
			case 2131689868:
				if (numStr.length() > 0) {
					String num1 = Tool.formatDouble(0, numStr);
					double num = Double.parseDouble(num1);
					String newNum;
					if (num >= 100) {
						newNum = Tool.numberToStringWithUnit(num - 100, 0, 1L);
					} else {
						newNum = "0";
					}
					numberEditText.setText(newNum);
					// Cursor goes to the end of the new text.
					numberEditText.setSelection(newNum.length());
				}
				break;
			// 增加
			case 2131689870:
				if (numStr.length() > 0) {
					// A 15-character value starting with thirteen 9s is refused with a toast and
					// left unchanged.
					if (numStr.startsWith("9999999999999") && numStr.length() == 15) {
						Tool.showToast("加减后的数值超出范围");
					} else {
						String num1 = Tool.formatDouble(0, numStr);
						double num = Double.parseDouble(num1);
						String newNum = Tool.numberToStringWithUnit(num + 100, 0, 1L);
						numberEditText.setText(newNum);
						numberEditText.setSelection(newNum.length());
					}
				} else {
					numberEditText.setText("100");
					numberEditText.setSelection("100".length());
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Routes the replies mHandler passes on, by function id; 36862 and 105 both go to
	 * processQuoteQuery. Only ids with no case reach handleResponseData, whose result is returned,
	 * and every routed case returns false.
	 */
	private boolean doHandle(INetworkEvent event) {

		if (event.getFunctionId() == 36862) {
			processQuoteQuery(event);
		} else if (event.getFunctionId() == 513) {
			processRealQuoteQuery(event);
		} else if (event.getFunctionId() == mStockHoldFuncId) {
			processStocksHolds(event);
		} else if (event.getFunctionId() == 105) {
			processQuoteQuery(event);
		} else if (event.getFunctionId() == 7785) {
			processQixianQuery(event);
		} else if (event.getFunctionId() == 7782) {

			processFunderInfoQuery(event);
		} else if (event.getFunctionId() == 7786) {

			processHetongQuery(event);
		} else if (event.getFunctionId() == 7797) {

			processZhiyaQuery(event);
		} else if (event.getFunctionId() == 28762) {

			processInitQuery(event);
		} else if (event.getFunctionId() == 405) {

			processMoneyQuery(event);
		} else {
			return handleResponseData(event);
		}
		return false;
	}

	/**
	 * 处理股票的实时报价
	 */
	protected void processRealQuoteQuery(INetworkEvent event) {

		QuoteRealTimePacket packet = new QuoteRealTimePacket(
				event.getMessageBody());
		// Stores the latest price; only when the maximum field already shows a value is it
		// recomputed as keyong over price, cut to an int: 10000 at price 12.5 gives 800.
		price = packet.getNewPrice();
		if (maxNumberTv != null && maxNumberTv.getText().length() > 0) {
			maxNumberTv.setText("" + (int) (keyong / price));
		}

	}
	// 可用融资余额
	protected double keyong;

	/**
	 * 融资资金查询返回
	 */
	protected void processFunderInfoQuery(INetworkEvent event)

	{

		RzdxFunderInfoQuery rzdxFunderInfoQuery = new RzdxFunderInfoQuery(
				event.getMessageBody());
		// Each row recomputes available funds as total minus used quota, and with several rows the
		// last one wins. Example: total 50000 and used 12000 give 38000.00 and, at the default
		// price 10, a maximum of 3800.
		rzdxFunderInfoQuery.beforeFirst();
		while (rzdxFunderInfoQuery.nextRow()) {
			
			String totalStr=rzdxFunderInfoQuery.getTotalQuota();
			String usedStr=rzdxFunderInfoQuery.getUsedQuota();
			double total=0;
			// A blank value, or one not above 0.000001, counts as 0.
			if(totalStr.length()>0&&Double.parseDouble(totalStr)>0.000001){
				total=Double.parseDouble(totalStr);
			}
			double used=0;
			if(usedStr.length()>0&&Double.parseDouble(usedStr)>0.000001){
				used=Double.parseDouble(usedStr);
			}
			keyong = total-used ;

			if(keyongTv!=null){
				DecimalFormat mFormat = new DecimalFormat("0.00");	
				keyongTv.setText(mFormat.format(keyong));
			}

			if(maxNumberTv!=null){
				int num=(int) (keyong /price);
				maxNumberTv.setText(""+num);
			}
		}

	}

	// 平仓期限查询
	protected void processQixianQuery(INetworkEvent event) {

	}

	protected void processZhiyaQuery(INetworkEvent event) {

	}

	// 大宗初始化查询
	protected void processInitQuery(INetworkEvent event) {

	}

	protected void processMoneyQuery(INetworkEvent event) {
		tradeQuery = new TradeQuery(event.getMessageBody());
		tradeQuery.setIndex(0);

	}

	// 合同查询
	protected void processHetongQuery(INetworkEvent event) {

	}

	/**
	 * 解析股东代码请求回来的包，设置当前股东账号
	 */
	private void processMacsStockHolderQuery(INetworkEvent event) {

		HolderInfoQuery stockholderQuery = new HolderInfoQuery(
				event.getMessageBody());
		// The holder reply becomes the current stock account of the session.
		WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
				.setCurStockAccount(stockholderQuery);

		RepurchaseHetongQuery repurchaseHetongQuery = new RepurchaseHetongQuery();
		repurchaseHetongQuery.setStockAccount(stockholderQuery
				.getStockAccount());
	}

	// 股票动态查询
	private MacsStockExQuery macsStockExQuery = null;

	private void processMacsStockExQuery217(INetworkEvent event) {
		// Kept in a field so later drop-down clicks can read rows from this reply.
		macsStockExQuery = new MacsStockExQuery(event.getMessageBody());
		if (macsStockExQuery.getAnsDataObj() != null) {

			int count = macsStockExQuery.getRowCount();
			// After a completed entry, exactly one row selects the stock directly, several rows
			// open the drop-down for a choice, and none gives the not-found toast; the flag is
			// then cleared. For partial input any rows just refresh the suggestions.
			if (isCodeClickcomplete) {
				if (count == 1) {// 返回包一条记录时，代表已经输入正确的代码，应该停止委托中心联想窗口的联想
					mStock = new Stock();
					mStock.setCodeInfo(new CodeInfo(macsStockExQuery
							.getStockCode(), (short) macsStockExQuery
							.getStockType()));
					mStock.setStockName(macsStockExQuery.getStockName());
					mExchangeType = macsStockExQuery.getExchangeType();
					mNameTV.setText(macsStockExQuery.getStockName());
					exchangeType = macsStockExQuery.getExchangeType();
					// Called before the validity check, so it also runs when the reply has a blank
					// name.
					codeOnload();

					if (macsStockExQuery.getStockName().trim().length() > 0
							&& mExchangeType.trim().length() > 0) {
						onCodeInfoLoaded();
					} else {
						showToast("无此证券代码");
					}

				} else if (count > 1) {// 弹出重名代码供用户选择
					codeText.setDropDownHeight(metrics.heightPixels / 4);
					doCodeAssociate(macsStockExQuery);

				} else if (macsStockExQuery.getRowCount() > 0) {
					return;
				} else {

					showToast("输入的代码不存在！");
				}
				isCodeClickcomplete = false;
			} else {
				if (count > 0) {
					doCodeAssociate(macsStockExQuery);
				}
			}

		}
	}

	/**
	 * Hook called on a single-row reply after a completed entry.
	 */
	protected void codeOnload() {

	}

	private void doCodeAssociate(MacsStockExQuery aMacsStockExQuery) {

		// Builds a code-keyed map and a parallel array of code-name labels, with names trimmed and
		// passed through Tool.ToDBC; duplicate codes keep only the last row in the map but every
		// row in the array.
		HashMap<String, StockInfo> codeList = new HashMap<String, StockInfo>(
				aMacsStockExQuery.getRowCount());
		String[] strings = new String[aMacsStockExQuery.getRowCount()];

		int i = 0;
		aMacsStockExQuery.beforeFirst();
		while (aMacsStockExQuery.nextRow()) {
			StockInfo stockInfo = new StockInfo(
					aMacsStockExQuery.getStockCode(), (short) aMacsStockExQuery
							.getStockType());
			stockInfo.setStockName(aMacsStockExQuery.getStockName());
			codeList.put(stockInfo.getCode(), stockInfo);
			strings[i] = aMacsStockExQuery.getStockCode() + "-"
					+ Tool.ToDBC(aMacsStockExQuery.getStockName().trim());
			i++;
		}
		CodeSearchAdapter codeSearchAdapter = new CodeSearchAdapter(this,
				codeList, strings);
		// Filters with the current text before attaching, and any exception from showDropDown is
		// ignored.
		codeSearchAdapter.getFilter().filter(codeText.getText());
		codeText.setAdapter(codeSearchAdapter);

		try {
			codeText.showDropDown();
		} catch (Exception e) {

		}

	}

	/**
	 * Every reply is reposted to this handler's queue. A null event only closes the progress
	 * dialog, a non-zero return code shows the error dialog, and successful replies for 217, 407
	 * and the entrust id are handled here, the rest by doHandle.
	 */
	protected HsHandler mHandler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {

			final INetworkEvent event = (INetworkEvent) msg.obj;

			post(new Runnable() {

				@Override
				public void run() {
					if (event == null) {
						errorResult();
					} else if (event.getReturnCode() != 0) {
						netWorkError(event);
					} else {

						if (event.getFunctionId() == 217) {
							// 股票动态查询
							processMacsStockExQuery217(event);
						} else if (event.getFunctionId() == 407) {
							processMacsStockHolderQuery(event);
						} else if (event.getFunctionId() == mEntrustFuncId) {
							processEntrustResult(event);
						} else {
							doHandle(event);
						}
					}

				}
			});

		}

		@Override
		public void errorResult() {
			if (isProgressDialogShowing()) {
				dismissProgressDialog();
			}
		};

		@Override
		protected void netWorkError(INetworkEvent event) {
			TablePacket packet = new TablePacket(event.getMessageBody());
			packet.getErrorInfo();
			// The dialog opens on whichever activity is topmost, which may not be this one.
			Tool.showSimpleDialog(
					HsActivityManager.getInstance().getTopActivity(),
					event.getErrorInfo());
			errorResult();
		}

	};

	protected void onConfirm() {

	}

	/**
	 * Hook run once a lookup yields a non-blank name and exchange type, whether from typing or
	 * from a drop-down pick.
	 */
	protected void onCodeInfoLoaded() {

	}

	/**
	 * Receives replies whose function id doHandle does not route.
	 */
	protected boolean handleResponseData(INetworkEvent event) {
		return false;
	}

	private void processStocksHolds(INetworkEvent event) {

		final TradeQuery tradeQuery = new TradeQuery(event.getMessageBody());
		// The list is updated through runOnUiThread, on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTradeQueryListView.setDataSet(tradeQuery);

			}
		});

	}

	private void processQuoteQuery(INetworkEvent event) {

	}

	/**
	 * 处理委托结果
	 */
	protected void processEntrustResult(INetworkEvent event) {

		TradePacket packet = new TradePacket(event.getMessageBody());
		// A blank or "0" error number means success: the dialog shows entrust_no and the form is
		// reset; otherwise the error info is shown and the inputs are kept.
		if (Tool.isTrimEmpty(packet.getErrorNum())
				|| "0".equals(packet.getErrorNum())) {
			Tool.showSimpleDialog(this, "委托成功，委托编号："
					+ packet.getInfoByParam("entrust_no") + "。");
			reset();
		} else {
			Tool.showSimpleDialog(this, "委托失败。" + packet.getErrorInfo());
		}
	}
}
