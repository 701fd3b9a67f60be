/*
 * Drives a LOF fund order screen: typing a six-digit code starts a chain of server requests whose
 * replies all return to one Handler, dispatched by function id. A code lookup reply leads to a
 * latest-price request. The price reply then leads, depending on entrustProp, to a split/merge
 * amount query. If isLoadEnableAmount is set, the lookup also leads to a maximum-quantity query.
 * Shared state (mCode, mCurExchangeType, tradeAccount, codeInfo) ties each reply to the next
 * request. loadBaseView must run before setBaseSoftInputListener, initDo or any input handling,
 * because those use the views it looks up.
 */
package com.wellebex.winner.application.hsactivity.trade.loffund;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFEntrustCommitPacket;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFMaxEntrustAmountPacket;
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
 * lof基金申购赎回页面
 * 
 */
public class LofFundBaseActivity extends TradeAbstractActivity implements View.OnClickListener{
	/** 相应码表的全局变量 */
	public Spinner mLofStockAccount;//股东账号
	public EditText mLofStockCode;//证券代码
	public TextView mLofStockName;//证券名称
	public EditText mLofEntrustPriceET;//委托价格
	public TextView mEnableMoneyTV;//可用金额
	/**
	 * Neither this view nor mEnableMoneyTV is assigned in this class, so every use checks it for
	 * null.
	 */
	public TextView mEntrustMaxCountTV;//委托最大数量

	/**
	 * Account number taken from the selected spinner row in loadEntrustMaxCount; it is sent with
	 * the split/merge query and cleared by a full reset.
	 */
	protected String tradeAccount = "";
	public Button entrustBtn;//确认委托按钮
	/**
	 * Code of the current lookup, or null while the field does not hold six characters; it stops
	 * the same code from being queried twice and picks the matching row in the lookup reply.
	 */
	public String mCode;
	/**
	 * Market type from the lookup reply; used to preselect the account and in every later request.
	 */
	public String mCurExchangeType;
	/**
	 * Shown when a commit reply has no rows; this class never assigns it.
	 */
	public String errorMessage;
	/**
	 * "LFP" or "LFM" makes the price reply trigger the split/merge query; any other value uses the
	 * maximum-amount query instead.
	 */
	public String entrustProp;
	/**
	 * Set by loadEntrustPrice; the quote reply is accepted only if it matches this code.
	 */
	public CodeInfo codeInfo;
	/**
	 * When true, each successful lookup also requests the maximum entrust quantity.
	 */
	public boolean isLoadEnableAmount = false;
	private TextSizeListener mLFPStockCodeChangeOnClickListener = new TextSizeListener() {
		@Override
		public void handler(CharSequence s) {
			mLofStockCodeChangeOnClickListenerDo(s);
		}
	};
	/**
	 * Example: typing "16131" (five chars) nulls mCode and does a full reset. Typing a sixth digit
	 * gives a new code, so mCode is set, a partial reset runs and the lookup is sent. Retyping the
	 * same six digits sends nothing.
	 */
	protected void mLofStockCodeChangeOnClickListenerDo(CharSequence s) {
		if (s.length() == 6) {
			if ((mCode == null && isValidCodeName())|| mCode != null && !mLofStockCode.getText().toString().equals(mCode)) {
				mCode = mLofStockCode.getText().toString();
				showProgressDialog();
				// Must be a partial reset: passing false would null the mCode just stored, and the
				// lookup reply could then match no row.
				doLoffundReset(true);
				RequestAPI.requestJyCodeQuery(mHandler, 4, mCode);
			}
		} else {
			mCode = null;
			doLoffundReset(false);
		}
	}
	/**
	 * 判断输入框中是否是有效的代码
	 * 
	 * @return 输入框中是否为6位代码
	 */
	private boolean isValidCodeName() {
		String code = mLofStockCode.getText().toString();
		if (code != null && code.length() == 6) {
			return true;
		}
		return false;
	}
	/**
	 * 清空重置数据列表
	 * 
	 * @param sign
	 *            :表示是重置“证券代码”和“证券名称”数据的，还是全部数据的，如果sign为true就重置部分，否之全部重置
	 */
	public void doLoffundReset(boolean sign) {
		mLofStockName.setText("");
		mLofEntrustPriceET.setText("");
		if (mEntrustMaxCountTV != null) {
			mEntrustMaxCountTV.setText("");
		}
		// lefmc,文本请求成功后需要把申购金额，可合并/所就承购数量对应的文本框清空。注意不为空判断
		if (findViewById(R.id.lefmc_apply_textview) != null) {
			TextView leftmc_apply_textview = (TextView) findViewById(R.id.lefmc_apply_textview);
			leftmc_apply_textview.setText("");
		}
		if (findViewById(R.id.lefmc_merge_able_textview) != null) {
			TextView leftmc_able_textview = (TextView) findViewById(R.id.lefmc_merge_able_textview);
			leftmc_able_textview.setText("");
		}
		if (!sign) {
			mCurExchangeType = null;
			mCode = null;
			tradeAccount = null;
		}
	}
	/**
	 * The text watcher hooked here is what starts the whole lookup chain when the code field
	 * changes.
	 */
	public void loadBaseView(){
		mLofStockAccount = (Spinner) findViewById(R.id.lof_stock_account_text);
		mLofStockCode = (EditText) findViewById(R.id.lof_stock_code_text);
		mLofStockName = (TextView) findViewById(R.id.lof_stock_name_text);
		mLofEntrustPriceET = (EditText) findViewById(R.id.lof_entrust_price_text);
		TextViewWatcher textWather = new TextViewWatcher(1, 6);
		textWather.setTextSizeListener(mLFPStockCodeChangeOnClickListener);
		mLofStockCode.addTextChangedListener(textWather);
		entrustBtn = (Button) findViewById(R.id.trade_buy_buttom);
		entrustBtn.setOnClickListener(this);
	}
	/**
	 * 实现自定义软键盘的相关操作
	 */
	public void setBaseSoftInputListener(){
		// Needs loadBaseView to have run first, since it binds the two edit fields found there.
		ScrollView scroll = (ScrollView) findViewById(R.id.lof_scrollview);
		mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		mSoftKeyBoardForEditText.setScrollView(scroll);
		mSoftKeyBoardForEditText.bindEditText(mLofStockCode);
		mSoftKeyBoardForEditText.bindEditText(mLofEntrustPriceET);
		mSoftKeyBoardForEditText.bindEditText(mLofStockCode);
	}
	/**
	 * Fills the account spinner, or requests accounts from the server if the session has none.
	 */
	public void initDo(){
		setStockAccount(true);
	}
	/**
	 * 设置股东账户中的信息
	 * @param pop  当股东账号为空的时候是否弹出重新获取股东账号 
	 */
	private void setStockAccount(boolean pop){
		// Two parallel rows: [0] holds market codes and [1] account numbers at the same index, so
		// each label reads market name, "-", account.
		CharSequence[][] stockAccounts = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
		if(stockAccounts == null){
			// The 407 reply calls this with pop false, so an empty account reply cannot start a
			// request loop.
			if(pop){
				showProgressDialog();
				RequestAPI.getStockAccount(mHandler, 1);
			}
		}else{
			int count = stockAccounts[0].length;
			CharSequence[] stockAccount = new CharSequence[count];
			for (int i = 0; i < count; i++) {
				stockAccount[i] = Tool.getMarketName(stockAccounts[0][i])
						.toString()
						+ "-" + stockAccounts[1][i];
			}
			ArrayAdapter<CharSequence> stockAdapter = new ArrayAdapter<CharSequence>(
					this, R.layout.hs_spinner_blue_item, stockAccount);
			stockAdapter.setDropDownViewResource(R.layout.hs_spinner_item);
			mLofStockAccount.setAdapter(stockAdapter);
		}
	}
	/**
	 * Every network reply lands here and is handled on the UI thread. A non-zero return code only
	 * shows the error text. Otherwise the function id picks how the body is parsed.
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
						Toast.makeText(LofFundBaseActivity.this,
								event.getErrorInfo(), Toast.LENGTH_SHORT).show();
					} else {
						byte[] bytes = event.getMessageBody();
						if (bytes != null) {
							int fundCode = event.getFunctionId();
							// Holder-info reply: stores the accounts in the session and rebuilds
							// the spinner. A zero row count reports failure.
							if (fundCode == 407) {
								HolderInfoQuery squery = new HolderInfoQuery(bytes);
								if (squery.getAnsDataObj() != null) {
									WinnerApplication.getInstance().getTradeConfig().getCurrentSession().setCurStockAccount(squery);
									setStockAccount(false);
								}
								int count = squery.getRowCount();
								if (count <= 0) {
									showToast("查询股东账号失败!");
								}
							} else if (fundCode == 217) {
								MacsStockExQuery query = new MacsStockExQuery(bytes);
								if (query.getAnsDataObj() != null) {
									int count = query.getRowCount();
									if (count > 0) {
										for (int i = 0; i < count; i++) {
											query.setIndex(i);
											if (query.getStockCode().equals(mCode)) {
												StockInfo stock = new StockInfo( query.getStockCode(),(short) query.getStockType());
												stock.setStockName(query.getStockName());
												mCurExchangeType = query.getExchangeType();
												if (query.getStockName().trim().length() > 0 && mCurExchangeType.trim().length() > 0) {
													requestCode(stock);
												} else {
													if (isLoadEnableAmount) {
														loadEntrustMaxCount();
													}
													FundDetailPacket request = new FundDetailPacket();
													request.setFundCode(mCode);
													RequestAPI.queryXJCPCode(request, mHandler);
												}
												break;
											}
										}
									} else {
										showToast("查找基金代码失败");
									}
								}
							} else if (fundCode == 1039) { // 最新价格查询
								QuoteFieldsPacket json = new QuoteFieldsPacket(
										event.getMessageBody());
								if (json.getAnsDataObj() != null) {
									boolean setAns = json
											.setAnsCodeInfo(codeInfo);
									if (setAns) {
										// 填写申购价格，可申购合并数量，可赎回拆分数量
										mLofEntrustPriceET.setText(json
												.getNewPrice() + "");
										// The account and market come from state set earlier in
										// the chain, not from this reply.
										if("LFP".equals(entrustProp)||"LFM".equals(entrustProp)){
											TradeQuery query = new TradeQuery(103, 7800);
											query.setInfoByParam("exchange_type",mCurExchangeType);
											query.setInfoByParam("stock_account",tradeAccount);
											query.setInfoByParam("entrust_price",json.getNewPriceStr());
											query.setInfoByParam("stock_code",codeInfo.getCode());
											RequestAPI.sendJYrequest(query, mHandler);
										}
									}
								}
							} else if (fundCode == 405) {// 资金查询
								TradeQuery json = new TradeQuery(bytes);
								if (json.getAnsDataObj() != null) {
									json.setIndex(0);
									String avaliableFund = json.getInfoByParam("enable_balance");
									if (mEnableMoneyTV != null) {
										mEnableMoneyTV.setText(avaliableFund);
									}
								}
							} else if (fundCode == 28900) { // 委托可用数量查询
								SZLOFMaxEntrustAmountPacket json = new SZLOFMaxEntrustAmountPacket(event.getMessageBody());
								if (json.getAnsDataObj() != null) {
									int count = json.getRowCount();
									if (count > 0) {
										String highAmount = json.getHighAmount();
										if (mEntrustMaxCountTV != null) {
											mEntrustMaxCountTV.setText(highAmount);
										}
									}
								}
							} else if (fundCode == 28901) {
								SZLOFEntrustCommitPacket json = new SZLOFEntrustCommitPacket(event.getMessageBody());
								if (json.getAnsDataObj() != null) {
									int rows = json.getRowCount();
									if (rows>0) {
										String no = json.getEntrustNo();
										generalMethodShowClewDialog(
												LofFundBaseActivity.this,
												"委托成功,委托编号：" + no);
										doClearData();
									} else {
										generalMethodShowClewDialog(
												LofFundBaseActivity.this,
												errorMessage);
									}

								}
							}else if (fundCode == 7800) {
								TradeQuery tradeQueryPacket = new TradeQuery(event.getMessageBody());
								// Each row overwrites the same view, so the last row's amount is
								// what stays visible.
								while (tradeQueryPacket.nextRow()) {
									if("LFP".equals(entrustProp)){
										((TextView)findViewById(R.id.lefmc_apply_textview)).setText(tradeQueryPacket.getInfoByParam("split_amount"));
									}else if("LFM".equals(entrustProp)){
										((TextView)findViewById(R.id.lefmc_merge_able_textview)).setText(tradeQueryPacket.getInfoByParam("merge_amount"));
									}
								}
							
							} else if (fundCode == 7413) {
								FundDetailPacket json = new FundDetailPacket(event
										.getMessageBody());
								mLofStockName.setText(json.getProductName());
							} 
						}
					}
				}
			});
		}
	};
	/**
	 * 请求代码数据
	 * 
	 * @param curStockInfo
	 *            :当前的股票信息参数数据
	 */
	private void requestCode(StockInfo curStockInfo) {
		selectStockAccount();
		if (null == curStockInfo) {
			showToast("基金代码错误,请重新输入!");
			return;
		}
		int curStockType = curStockInfo.getCodeType();
		// Any code type other than 4360 is refused with a toast and a clear.
		if (curStockType != 4360) {
			showToast("本页面仅支持上证LOF委托，请输入上证LOF基金代码");
			doClearData();
			return;
		}
		mLofStockName.setText(curStockInfo.getStockName());
		loadEntrustPrice(curStockInfo);
		if (isLoadEnableAmount) {
			loadEntrustMaxCount();
		}
	}
	public void loadEntrustPrice(StockInfo queryItemsResult) {
		// 请求委托价格；
		ArrayList<CodeInfo> dataArray = new ArrayList<CodeInfo>();
		codeInfo = new CodeInfo(queryItemsResult.getCode(),queryItemsResult.getCodeType());
		dataArray.add(codeInfo);
		// A single quote field is requested for codeInfo only.
		byte[] fieldArray = { 49 };
		MacsNetManager.getQuoteDataByField(dataArray, fieldArray, null, mHandler);
	}
	/**
	 * The balance reply is shown in mEnableMoneyTV, if a subclass set it.
	 */
	public void loadEnalbeMoney(){
		RequestAPI.queryMoney(0, mHandler);
	}
	/**
	 * 可委托最大数量
	 */
	public void loadEntrustMaxCount() {
		String code = mLofStockCode.getText().toString();
		// 股东账号
		CharSequence[][] stockAccounts = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
		if (stockAccounts == null) {
			showProgressDialog();
			RequestAPI.getStockAccount(mHandler, 1);
		} else {
			if (stockAccounts[0].length == 0) {
			} else {
				// The spinner position indexes stockAccounts directly, which holds because
				// setStockAccount builds the spinner in the same order.
				tradeAccount = stockAccounts[1][mLofStockAccount.getSelectedItemPosition()].toString();
				// LFP and LFM skip this query; their amounts come from the query sent after the
				// price reply.
				if(!"LFP".equals(entrustProp) && !"LFM".equals(entrustProp)){
					SZLOFMaxEntrustAmountPacket packet = new SZLOFMaxEntrustAmountPacket();
					packet.setExchangeType(mCurExchangeType);
					packet.setStockAccount(tradeAccount);
					packet.setEntrustProp(entrustProp);
					packet.setStockCode(code);
					RequestAPI.queryFundEnableAmount(packet, mHandler);
				}
			}
		}
	}
	/**
	 * 选择股东账户
	 */
	protected void selectStockAccount() {
		CharSequence[][] stockAccounts = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
		if (null != stockAccounts) {
			int length = stockAccounts[0].length;
			for (int i = 0; i < length; i++) {
				if (stockAccounts[0][i].equals(mCurExchangeType)) {
					mLofStockAccount.setSelection(i);
					return;
				}
			}
		}
	}
	/**
	 * The dialog cannot be cancelled by back or outside touch; only OK closes it.
	 */
	public static void generalMethodShowClewDialog(Activity tempActivity,String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(tempActivity);
		dialog.setTitle("温馨提示");
		dialog.setPositiveButton(R.string.ok, null);
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_buy_buttom:// 确认委托
			doLofFundEntrustTrade();
			break;
		default:
			break;
		}
	}
	/**
	 *确认委托
	 */
	public void doLofFundEntrustTrade() {
		
	}
	/**
	 * Called after a successful commit and when a code type is refused; it does nothing in this
	 * class.
	 */
	public void doClearData(){}
}
