/*
 * Provides the shared base for ETF trade forms: it inflates one fixed layout, fills a
 * shareholder-account spinner and reads the chosen account back from it. The spinner's adapter
 * comes from TradeAccountUtils, either at once or after an asynchronous load, and selection can be
 * steered by exchange type or by an account handed in beforehand. A separate path asks the user to
 * pick an account by blocking in a nested Looper loop until a dialog answers. Two inner components
 * each send a network query and write one field of the reply into a given TextView. Many of the
 * EntrusViewAction methods are left empty or return null, false or an empty string.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;

import java.util.ArrayList;

public abstract class TradeETFAbstractView extends LinearLayout implements EntrusViewAction {



	/**
	 * Both constructors inflate the layout right away; because inflate() and loadViews() can be
	 * overridden, a subclass override runs before that subclass's own field initialisers.
	 */
	public  TradeETFAbstractView(Context context) {
		super(context);
		inflate(context);
	}


	public TradeETFAbstractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context);
	}

	/**
	 * Fails, with a toast, only when the spinner has no selected item, the one case in which
	 * getStockAccount() returns null.
	 */
	public boolean checkAccount() {
		if(getStockAccount() == null){
			showToast("股东帐号不允许为空！");
			return false;
		}
		return true;
	}
	/** 刷新可用 */
	public void refreshMoney() {

		// Does nothing until a subclass sets refreshText. Each call builds a new
		// QueryMoneyComponent, whose reply later writes the available balance, or "0", into that
		// view.
		if (refreshText != null) {
			QueryMoneyComponent amountComponent = new QueryMoneyComponent();
			amountComponent.setShowText(refreshText);
			amountComponent.requery();

		}
	}

	public void setDividedMod(int subcontrac) {

	}

	protected void showToast(String msg) {
		Tool.showToast(msg);
	}

	protected void showToast(int msgId) {
		Tool.showToast(msgId);
	}




	/**
	 * Found in loadViews(); the account methods below assume it is already set.
	 */
	protected Spinner mAccountSP;
	protected TextView refreshText ;
	/**
	 * 传过来的股东帐号
	 */
	private String passStockAccount;

	/**
	 * May stay null, so every use checks it first.
	 */
	TradeNormalEntrustView.StatusListener mStatusChangedListener;

	/**
	 * 设置界面
	 * @param context
	 */
	protected void inflate(Context context) {
		// Orientation is set before inflating so the layout's children stack vertically inside
		// this view.
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.trade_etf_buy, this);
		loadViews();

	}

	protected void loadViews() {
		mAccountSP = (Spinner) findViewById(R.id.account_sp);

		// Every selection passes an empty string to the status listener, not the chosen account.
		mAccountSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(
					android.widget.AdapterView<?> parent, View s, int arg2,
					long arg3) {
				if(mStatusChangedListener != null)
					mStatusChangedListener.onAccountSelected("");
			}

			@Override
			public void onNothingSelected(
					android.widget.AdapterView<?> parent) {
			}
		});

		// Runs last so that mAccountSP is found before an adapter is set on it.
		loadStockAccount();
	}

	public void setPassStockAccount(String account) {
		passStockAccount = account;
	}

	/**
	 * Replaces the spinner's adapter with the accounts for the given exchange type, then selects
	 * the handed-in account if one was set, else the first account; with no accounts for the type
	 * nothing is selected here.
	 */
	public void selectStockAccountByType(String type)
	{
		ArrayList<String> accountSet = TradeAccountUtils.getStockAccountByExchangeType(type);
		ArrayAdapter<CharSequence> adatper = TradeAccountUtils.getStockAccountAdapter(getContext(), type);
		mAccountSP.setAdapter(adatper);
		if(accountSet.size()>0){
			if(passStockAccount!=null){
				selectStockAccount(passStockAccount);
				// Cleared so that later calls fall back to the first account.
				passStockAccount=null;
			}
			else
				selectStockAccount(accountSet.get(0));
		}
	}


	/**
	 * 清除对话框保存的值
	 */
	protected void clear(){
		result = null;
	}

	String result = null;
	/**
	 * 按交易类别取得股东代码
	 * @return
	 */
	public String getStockAccountByStringType(String exchangeType)
	{
		
		ArrayList<String> accountSet = TradeAccountUtils.getStockAccountByExchangeType(exchangeType);
		// The cached answer is returned whatever exchangeType is passed, so an account picked for
		// one type also answers for another until clear().
		if(result !=null){
			return result;
		}
		// Zero accounts returns null. One returns it. More than one blocks in a nested loop until
		// a choice is made or the dialog is cancelled. The answer is cached in result until clear()
		// is called.
		if(accountSet.size()==0 || accountSet.size()>1){//大于1的时候要去select
			if(accountSet.size()>1){
				// The click handler stores the picked account before calling dismissDialog(), so
				// the value is in place when the nested loop ends.
				showAccountSelectDialog(accountSet,new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mAccountAlertDialog != null) {
							mAccountAlertDialog.dismiss();
							mAccountAlertDialog = null;
							result = mAccountArray[which];
							dismissDialog();
						}
					}

				});
				// showAccountSelectDialog() has just set mAccountAlertDialog, so it is not null
				// here. Cancelling leaves result null, and the method then returns null.
				mAccountAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mAccountAlertDialog != null) {
							mAccountAlertDialog = null;
							dismissDialog();
						}
					}
				});
				try {
					// Runs a nested message loop on the current thread so the dialog can be
					// handled while this method waits; dismissDialog() ends it by throwing, and
					// the throw is caught and dropped here.
					Looper.loop();
				} catch (RuntimeException e2) {
				}
			}
		}else if (accountSet.size() == 1) {//取第一个
			result = accountSet.get(0);
		}

		return result;
	}
	protected void dismissDialog() {

		// new Handler() binds to the current thread's Looper, so this message is handled inside
		// the nested loop started in getStockAccountByStringType(), and its exception unwinds out
		// of Looper.loop() to the catch there.
		new Handler() {
			public void handleMessage(Message msg) {
				throw new RuntimeException(); // 结束Looper.loop()循环

			}
		}.sendEmptyMessage(0);

	}


	/**
	 * 将集合中的数据显示于对话框上
	 * @param accountSet
	 */
	private void showAccountSelectDialog(ArrayList<String> accountSet,DialogInterface.OnClickListener onClickListener) {
		// The list is copied to mAccountArray because the click listeners map the clicked index
		// back through it.
		int length = accountSet.size();
		mAccountArray = new String[length];
		for(int i=0; i<length;i++)
		{
			mAccountArray[i] = accountSet.get(i);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("请选择股东账号").setInverseBackgroundForced(true);
		// The first item is shown as checked, but result is only set once an item is actually
		// clicked.
		mAccountAlertDialog = builder.setSingleChoiceItems(mAccountArray, 0, onClickListener).show();
	}

	/**
	 * 将startndex停靠到account的位置上
	 * @param account
	 */
	public void selectStockAccount(String account) {
		// Selects the first adapter item whose text contains the account, so "A123" matches an
		// item shown as "SH-A123"; with no match the selection is left as it was.
		SpinnerAdapter adapter = mAccountSP.getAdapter();
		for(int i=0;i<adapter.getCount();i++){
			String ac = String.valueOf(adapter.getItem(i));
			if(ac.contains(account)){
				mAccountSP.setSelection(i,true);
				break;
			}
		}
	}
	/**
	 * Lets the load callback retry loadStockAccount() once; any later callback returns at once.
	 */
	private boolean isLoadStockAccount = false;

	private void loadStockAccount()
	{
		ArrayAdapter<CharSequence> adatper = TradeAccountUtils.getStockAccountAdapter(getContext());
		// With no cached accounts, starts a load and retries when it completes; if the adapter is
		// still null then, a second load starts whose callback does nothing.
		if(adatper == null)
		{

			TradeAccountUtils.loadStockAccountAndUserInfo(new TradeAccountUtils.ICompletedNotification() {

				@Override
				public void onCompleted() {
					if (isLoadStockAccount == true)
					{
						return;
					}
					isLoadStockAccount = true;
					loadStockAccount();
				}
			});
		}
		else
		{
			mAccountSP.setAdapter(adatper);
		}
	}

	AlertDialog mAccountAlertDialog;//股东账号选择对话框

	String[] mAccountArray;

	/**
	 * Unlike the listener in getStockAccountByStringType(), this one selects the clicked account
	 * in the spinner instead of storing it in result.
	 */
	DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mAccountAlertDialog != null) {
				selectStockAccount(mAccountArray[which]);
				mAccountAlertDialog.dismiss();
				mAccountAlertDialog = null;
			}
		}
	};

	@Override
	public String getStockAccount() {
		String account = null;
		if(mAccountSP.getSelectedItem()==null)
			return null;

		account = mAccountSP.getSelectedItem().toString();
		// Keeps the text after the first "-" only when the dash is not the first character and
		// something follows it: "SH-A123" gives "A123", while "-A123" and "SH-" come back
		// unchanged.
		if(account.indexOf("-")> 0 && account.length()>account.indexOf("-")+1)
			account = account.substring(account.indexOf("-")+1);
		return account;
	}

	@Override
	public String getEntrustProp() {
		return null;
	}

	@Override
	public void setPrice(String price) {
	}

	public String getEntrustPropName() {
		return null;
	}

	@Override
	public boolean isPriceEditorShown() {
		return false;
	}

	@Override
	public boolean getPriceEditorEnabled() {
		return false;
	}



	@Override
	public void setStatusChangedListener(TradeNormalEntrustView.StatusListener mIStatusChanged) {
		this.mStatusChangedListener = mIStatusChanged;
	}

	@Override
	public String getSubmitConfirmMessage() {
		return null;
	}


	public String getEnableAmount() {
		
		return "";
	}


	@Override
	public void setPriceAndFocusAmount(String price) {}

	@Override
	public void setEnableAmountLabel( String tip){}

	@Override
	public void setExchangeType(String exchangeType) {


	}

	@Override
	public String getFXPrice() {


		return null;
	}


	@Override
	public void setUseDayLayoutVisible(boolean flag) {


	}




	@Override
	public void setUseDay(String terminalCallName) {}


	/**
	 * Sends queryEtfStocks with getCode(), getStockAccount(), the margin flag and
	 * getExchangeType(), and shows the reply's enable_amount field in showTextView.
	 */
	class QueryEnableAmountComponent {
		TextView showTextView;

		/**
		 * 设置要显示在哪个TextView上
		 *
		 * @param t
		 */
		public void setShowText(TextView t) {
			this.showTextView = t;
		}

		HsHandler handler = new HsHandler() {

			@Override
			public void hsHandleMessage(Message msg) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				// Any event whose function id is not 403 is skipped.
				if(event.getFunctionId() != 403) return;
				final TradeQuery tradeQuery = new TradeQuery(event.getMessageBody());
				tradeQuery.setIndex(0);

				post(new Runnable() {
					@Override
					public void run() {
						// A failed lookup keeps "0", and an empty value is also shown as "0".
						String temp = "0";
						try{
							temp = tradeQuery.getInfoByParam("enable_amount");
						}
						catch(Exception e){
						}

						if (showTextView != null) {
							if (!Tool.isEmpty(temp)) {
								showTextView.setText(temp);
							} else {
								showTextView.setText("0");
							}
						}
					}
				});

			}

			@Override
			public void errorResult() {

			}
		};




		public void requery() {

			RequestAPI.queryEtfStocks(handler, getCode(), getStockAccount(),
					TradeAccountUtils.isMarginTrade(), getExchangeType());

		}

	}


	/**
	 * Same pattern as QueryEnableAmountComponent, but sends queryMoney, accepts only function id
	 * 405 and shows enable_balance, with empty shown as "0".
	 */
	class QueryMoneyComponent {
		TextView showTextView;

		/**
		 * 设置要显示在哪个TextView上
		 *
		 * @param t
		 */
		public void setShowText(TextView t) {
			this.showTextView = t;
		}

		HsHandler handler = new HsHandler() {

			@Override
			public void hsHandleMessage(Message msg) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				if(event.getFunctionId() != 405) return;

				final TradeQuery tradeQuery = new TradeQuery(event.getMessageBody());
				tradeQuery.setIndex(0);

				post(new Runnable() {
					@Override
					public void run() {
						if (showTextView != null) {
							if (!Tool.isEmpty(tradeQuery
									.getInfoByParam("enable_balance"))) {
								showTextView.setText(tradeQuery
										.getInfoByParam("enable_balance"));
							} else {
								showTextView.setText("0");
							}
						}
					}
				});
			}

			@Override
			public void errorResult() {
			}
		};


		public void requery() {
			RequestAPI.queryMoney(0, handler);
		}
	}


}
