/*
 * Buy-side stock order page: it asks the server how many shares can be bought at a price, fills
 * the price field from quotes, and submits buy orders. Replies arrive through handleResponseData,
 * which routes them by function id. The buyable-amount reply also fills the delisting fields and
 * riskFlag, which submit reads later, so that reply must come before submit for them to apply.
 * sendSubmitRequest keeps the order in mSubmitTablePacket, and for plates "Z" and "S" under
 * requirement "1-27" it holds the order behind warning dialogs, a risk match and an
 * agreement-signing round trip. Each later step that sends the order resends that stored packet.
 */
package com.cylelor.trade.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.trade.stock.view.StockBusinessErrorView;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginRiskSignPacket;
import com.wellebex.armo.sdk.common.busi.mdb.trade.stock.MdbStockBuyAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.otc.OTCGainCanBuyCount;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuSignRiskPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.base.RiskWarnTool;
import com.wellebex.winner.views.tab.TabViewPagerController;

import org.apache.commons.lang.StringUtils;

public class TradeStockBusinessBuyPage extends TradeStockBusinessBasePage {

	/**
	 * The order built by submit, kept so that dialog buttons and sign replies can send it after
	 * the user confirms or signs.
	 */
	protected TablePacket mSubmitTablePacket;
	private Context mContext;
	/**
	 * Risk match flag copied from the last ordinary buyable-amount reply; submit puts it on the
	 * order only under requirement "1-21-4-27".
	 */
	protected String riskFlag;
	/**
	 * Runs the risk match for plate "S". Its continue callback leads to the risk warning dialog,
	 * and its exit callback cancels the submit.
	 */
	protected RiskWarnTool riskWarnTool;

	/** 退市股票相关信息 */
	protected String mStockPlate;//股票所属板块
	protected String mDelistDate;//最后交易日
	protected String mResidualDays;//剩余天数
	protected String mWarningInfo;//警示信息
	
	public TradeStockBusinessBuyPage(Context context, TabViewPagerController pager) {
		super(context, pager);
		mContext = context;
		// Marks the page as the buy side before the info index is set and the risk tool is built.
		setIsBuyPage(true);
		initShowingInfoIndex();
		riskWarnTool = new RiskWarnTool(context, new RiskWarnTool.ContinueEntruest() {
			
			@Override
			public void nextStepEntruest() {
				showDelistRiskWarnning();
			}

			@Override
			public void exitMatchEntruest() {
				
				submitView.cancelSubmit();
			}
		});
	}
	@Override
	protected void initShowingInfoIndex() {
		setShowingInfoViewIndex(0);
	}
	/**
	 * 点击切换到卖出页面
	 */
	public void switchTabPage() {
		Bundle bundle = new Bundle();
		if (mStock != null) {
		}
		// The bundle is passed empty, because the mStock check adds nothing to it.
		changePage("1-21-4-2", bundle);
	}

	
	protected void queryEnableAmount(String businessPrice) {
		if (mStock != null) {

			StockAccount stockAccount = getSelectedStockAccount();

			// A missing or empty account number shows an error view and sends no query.
			if (stockAccount == null
					|| stockAccount.getStockAccountNo() == null
					|| stockAccount.getStockAccountNo().length() <= 0) {
				StockBusinessErrorView stockBusinessErrorView = new StockBusinessErrorView(mContext);
				stockBusinessErrorView.show(this.stockAccount, "证券账户控制表字段不存在!");
				return;
			}

			String entrustProp = getEntrustProp();

			// Any non-blank entrust prop other than Keys.PROP_VALUE_0 sends price "1", whatever is
			// typed. With PROP_VALUE_0 or a blank prop, the typed price must be a float, so "" or
			// "abc" returns without a request.
			if (!Tool.isTrimEmpty(entrustProp) && !Keys.PROP_VALUE_0.equals(entrustProp)) {
				businessPrice = "1";
			} else {
				if (Tool.isTrimEmpty(businessPrice) || !Tool.isFloat(businessPrice)) {
					return;
				}
			}

			EntrustPricePacket tablePacket = new EntrustPricePacket();
			Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
			// Margin sessions send the query to sub-system 112; other sessions keep the packet
			// default.
			if(session != null && session.isMarginType()){
				tablePacket.setSubSystemNo(112);
			}
			tablePacket.setStockAccount(stockAccount.getStockAccountNo());
			tablePacket.setExchangeType(mStock.getExchangeType());
			tablePacket.setStockCode(mStock.getCode());
			tablePacket.setEntrustPrice(businessPrice);
			tablePacket.setEntrustProp(entrustProp);
			// Entrust side "1" is the buy direction, the same value submit uses.
			tablePacket.setEntrustBs("1");
			// The reply returns through handler to handleResponseData.
			RequestAPI.sendJYrequest(tablePacket, handler);
		}
	}

	@Override
	protected void onPriceReceived(String sBuy1, String sell1, String newPrice, String openPrice, String closePrice) {
		String stockBusinessPriceTextContent = stockBusinessPrice.getText().toString();

		// Quotes fill the price only while the field is empty, so a price the user typed is never
		// overwritten.
		if (StringUtils.isEmpty(stockBusinessPriceTextContent)) {
			// Each string is parsed only after its emptiness check. If a checked string is not a
			// number, the catch is taken and no price is filled in.
			try {

				// The first quote above mixPrice wins, in the order sell1, newPrice, openPrice,
				// closePrice. For example, with mixPrice 0, sell1 "0" and newPrice "10.5", the
				// field gets 10.5. If none qualifies, focus moves to the price field.
				if (!Tool.isTrimEmpty(sell1) && Float.parseFloat(sell1) > mixPrice) {
					setPriceValueAndFocusAmount(sell1);
				} else if (!Tool.isTrimEmpty(newPrice) && Float.parseFloat(newPrice) > mixPrice) {
					setPriceValueAndFocusAmount(newPrice);
				} else if (!Tool.isTrimEmpty(openPrice) && Float.parseFloat(openPrice) > mixPrice) {
					setPriceValueAndFocusAmount(openPrice);
				} else if (!Tool.isTrimEmpty(closePrice) && Float.parseFloat(closePrice) > mixPrice) {
					setPriceValueAndFocusAmount(closePrice);
				} else {
					focusPrice();
				}

				if (!Tool.isTrimEmpty(newPrice) && Float.parseFloat(newPrice) > mixPrice) {
					mStock.setNewPrice(Float.parseFloat(newPrice));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void handleResponseData(INetworkEvent message) {
		if (null != message) {
			// Function id 301 is read as EntrustPricePacket for ordinary accounts and as
			// MarginEnabledAmountQuery for margin accounts. Both refresh the delisting fields
			// before the amount is shown.
			if (301 == message.getFunctionId() && !TradeAccountUtils.isMarginTrade()) {
				EntrustPricePacket buyablePacket = new EntrustPricePacket(message.getMessageBody());
				getDelistInfo(buyablePacket);
				processEnableAmountResults(buyablePacket);
			}else if(819207 == message.getFunctionId()){
				// This reply sets the amount directly, with no error check.
				MdbStockBuyAmountPacket stockBuyAmountPacket = new MdbStockBuyAmountPacket(message.getMessageBody());
				setStockEnableAmount(stockBuyAmountPacket.getEnableAmount());
			}
			else if (301 == message.getFunctionId()
					&& TradeAccountUtils.isMarginTrade()) {
				MarginEnabledAmountQuery buyablePacket = new MarginEnabledAmountQuery(
						message.getMessageBody());
				getDelistInfo(buyablePacket);
				processMarginEnableAmountResults(buyablePacket);
			}  else if (262 == message.getFunctionId()) {
				DelistingSubscribePacket delistingSubscribePacket = new DelistingSubscribePacket(message.getMessageBody());
				// Signing replies continue or fail the stored order; see processSignResults and
				// processRiskSignResults.
				processSignResults(delistingSubscribePacket);
			}else if (264 == message.getFunctionId()) {
				SecuSignRiskPacket secuSignRiskPacket = new SecuSignRiskPacket(message.getMessageBody());
				processRiskSignResults(secuSignRiskPacket);
			}else if(message.getFunctionId() == 13001){
				// This reply only refreshes the delisting fields; the amount is not shown.
				OTCGainCanBuyCount buyablePacket = new OTCGainCanBuyCount(message.getMessageBody());
				getDelistInfo(buyablePacket);
			}

		}
	}

	private void processRiskSignResults(SecuSignRiskPacket secuSignRiskPacket) {
		// A code of "0" or a blank code counts as success. The signed state for this exchange type
		// and account is recorded, so checkDelistRiskSignedStatus skips signing next time, and
		// then the stored order is sent.
		if("0".equals(secuSignRiskPacket.getErrorCode()) || Tool.isTrimEmpty(secuSignRiskPacket.getErrorCode())){
			//记录已签署的交易类别和股东代码
			TradeAccountUtils.setSignedForDelistRisk(mStock.getExchangeType(), getSelectedStockAccount().getStockAccountNo());
			RequestAPI.sendJYrequest(mSubmitTablePacket, handler);
			AnalyticsUtil.onEvent("400223");	
		} else {
			submitView.showSubmitError(secuSignRiskPacket.getErrorResult());
		}
		// The stock account list reloads after both success and failure.
		TradeAccountUtils.loadStockAccount();
	}
	private void processSignResults(DelistingSubscribePacket delistingSubscribePacket) {
		// Success here is stricter than in processRiskSignResults: the error info must be blank,
		// and the error number must be blank or "0".
		if(Tool.isTrimEmpty(delistingSubscribePacket.getErrorInfo()) && (Tool.isTrimEmpty(delistingSubscribePacket.getErrorNo()) || delistingSubscribePacket.getErrorNo().equals("0"))){
			//记录已签署的交易类别和股东代码
			TradeAccountUtils.setSignedForDelist(mStock.getExchangeType(), getSelectedStockAccount().getStockAccountNo());
			RequestAPI.sendJYrequest(mSubmitTablePacket, handler);
			AnalyticsUtil.onEvent("400223");	
		} else {
			submitView.showSubmitError(delistingSubscribePacket.getErrorResult());
		}
		TradeAccountUtils.loadStockAccount();
	}
	private void processMarginEnableAmountResults(MarginEnabledAmountQuery buyablePacket) {
		// A non-blank error number other than "0" is an error. A toast appears only if the server
		// sent error text; otherwise nothing is shown and the amount stays unchanged.
		if (!Tool.isTrimEmpty(buyablePacket.getErrorNo()) && !"0".equals(buyablePacket.getErrorNo())) {
			if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
				((AbstractActivity)getContext()).showToast(buyablePacket.getErrorInfo());
			}
		} else {
			setStockEnableAmount(buyablePacket.getEnableAmount());
		}
	}



	/**
	 * 提交委托数据
	 */
	protected void submit() {

		Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
		if (session != null) {
			TablePacket tablePacket = null;
			boolean isExit = false;
			// isExit is true only for plates "Z" and "S" under requirement "1-27", and it makes
			// the order carry confirm flag "1".
			if(WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27")){
				if("Z".equals(mStockPlate) || "S".equals(mStockPlate)){
					isExit = true;
				}
			}
			// An order packet is built only when the session trade type value is 1.
			if (session.getTradeType().getTypeValue() == 1) {
				EntrustConfirmPacket entrustPacket = new EntrustConfirmPacket();
				entrustPacket.setExchangeType(getSelectedStockAccount().getExchangeType());
				entrustPacket.setStockCode(mStock.getCode());
				entrustPacket.setEntrustAmount(getBusinessAmount());
				entrustPacket.setEntrustPrice(getBusinessPrice());
				entrustPacket.setEntrustBs("1");
				entrustPacket.setEntrustProp(getEntrustProp());
				entrustPacket.setStockAccount(getSelectedStockAccount().getStockAccountNo());
				if(WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-21-4-27")){
					entrustPacket.setEligRiskmatchFlag(riskFlag);
				}
				if(isExit)
					entrustPacket.setConfirmFlag("1");
				
				tablePacket = entrustPacket;
			}

			sendSubmitRequest(tablePacket);
		}
	}
	protected void sendSubmitRequest(TablePacket tablePacket){
		
		// Stored before branching, because every dialog and sign path sends this field and not the
		// parameter.
		mSubmitTablePacket = tablePacket;

		if(WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27") && "Z".equals(mStockPlate) ){
			//退市相关
			boolean enabledDelist = WinnerApplication.getInstance().getParamConfig().getConfigBoolean("trade_enable_delist");
			if(enabledDelist){
				// The config switch decides between a warning the user can confirm and a dialog
				// that only cancels.
				showDelistWarnning();		
			} else {
				showForbiddenDelistWarnning();
				
			}
			
		} else if(WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27") && "S".equals(mStockPlate)) {
			// Sends the risk request, then starts the match. The order continues only through the
			// tool's nextStepEntruest callback.
			riskWarnTool.request300(mStock.getCode(), mStock.getExchangeType());
			riskWarnTool.toRiskMatch();
		}
		else {
			// Only this path and the OK button in showDelistWarnning record the buy start time
			// before sending.
			setBuyStartTime(System.currentTimeMillis());
			RequestAPI.sendJYrequest(tablePacket, handler);
			
			AnalyticsUtil.onEvent("400223");	
		}	
		
	}
	/**
	 * Reached from the risk tool's continue callback for plate "S"; OK leads on to the signing
	 * check.
	 */
	private void showDelistRiskWarnning(){
		String code = mStock.getCode();
		String name = mStock.getName();
		String mWarningInfo = this.mWarningInfo;
		new AlertDialog.Builder(getContext())
		.setTitle("风险警示股票通知")
		.setMessage("股票代码：" + code + "\n股票名称：" + name + "\n" + mWarningInfo)
		.setCancelable(false)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitView.cancelSubmit();
			}
		})
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			// The flag makes repeated taps on OK run the signing check only once.
			boolean isClicked;
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!isClicked){
					isClicked = true;
					dialog.dismiss();
					checkDelistRiskSignedStatus();
				}
			}
		})
		.show();
	}

	
	/**
	 * @description 检查协议签署状态，若签署过则直接提交委托，未签署则先签署
	 */
	protected void checkDelistRiskSignedStatus(){
		// Signed state is stored per exchange type and account number, as recorded in
		// processRiskSignResults.
		if(TradeAccountUtils.isSignedForRiskDelist(mStock.getExchangeType(), getSelectedStockAccount().getStockAccountNo())){
			RequestAPI.sendJYrequest(mSubmitTablePacket, handler);
			AnalyticsUtil.onEvent("400223");
		}
		else {
			//检测是否有协议签署提示
			String isSign = WinnerApplication.getInstance().getParamConfig().getConfig("trade_forbidden_sign");
			// A non-blank trade_forbidden_sign config blocks signing: its text is shown, and OK
			// only cancels the order.
			if(!Tool.isTrimEmpty(isSign)){
				AlertDialog alertDialog = new AlertDialog.Builder(getContext())
				.setTitle("协议签署提示")
				.setMessage(isSign)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 取消交易
						submitView.cancelSubmit();
					}
				})
				.create();
				alertDialog.show();
			}
			else{
				// The tip config key depends on the bourse value. Any bourse other than the two
				// compared keeps an empty tip, so the dialog shows no text.
				int bouse = MarketTypeUtils.MakeBourseMarket(mStock.getCodeType());
				String tip = "";
				if(bouse == 4352){//上海
					tip = WinnerApplication.getInstance().getParamConfig().getConfig("special_block_sh_s");
				}else if(bouse == 4608){//深圳
					tip = WinnerApplication.getInstance().getParamConfig().getConfig("special_block_sz_s");
				}
				showDelistRiskSignDialog(tip);
			}

		}
	}
	
	protected void showDelistRiskSignDialog(String tip){
		AlertDialog alertDialog = new AlertDialog.Builder(getContext())
		.setTitle("风险警示协议签署")
		.setCancelable(false)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitView.cancelSubmit();
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			// Guards against double taps sending two sign requests.
			boolean isClicked;
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!isClicked){
					isClicked = true;
					dialog.dismiss();
					sendRiskSignRequest();
				}
			}
		})
		.create();
		// A tip starting with "http" is shown as a page in a WebView; any other tip is shown as
		// plain text.
		if(tip.startsWith("http")){
			WebView wv = new WebView(getContext());
			wv.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links load inside the same WebView instead of leaving the dialog.
					view.loadUrl(url);
					return false;
				}
				
			});
			wv.loadUrl(tip);
			alertDialog.setView(wv);
		}else {
			alertDialog.setMessage(tip);
		}
		alertDialog.show();
	}
	
	protected void sendRiskSignRequest(){
		if(TradeAccountUtils.isMarginTrade()){//两融
			MarginRiskSignPacket tablePacket = new MarginRiskSignPacket();
			// Batch info joins exchange type and account number with a comma; for example, type 1
			// and account A001 give "1,A001".
			String batchInfo = mStock.getExchangeType() + "," + getSelectedStockAccount().getStockAccountNo() ;
			tablePacket.setBatchInfo(batchInfo);
			RequestAPI.sendJYrequest(tablePacket, handler);
		}else {//普通交易
			SecuSignRiskPacket tablePacket = new SecuSignRiskPacket();
			String batchInfo = mStock.getExchangeType() + "," + getSelectedStockAccount().getStockAccountNo() ;
			tablePacket.setBatchInfo(batchInfo);
			// The reply, function id 264, reaches processRiskSignResults, which sends the stored
			// order on success.
			RequestAPI.sendJYrequest(tablePacket, handler);
		}
	}

	/**
	 * 退市提示
	 */
	protected void showDelistWarnning(){
		// Reached for plate "Z" when delisting trades are enabled; OK sends the stored order
		// without any signing step.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle("退市股票通知")
				.setMessage(getWarnningInfo())
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitView.cancelSubmit();
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					
					// Makes repeated taps send the order only once.
					boolean isClicked;
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!isClicked){
							isClicked = true;
							dialog.dismiss();
							setBuyStartTime(System.currentTimeMillis());
							RequestAPI.sendJYrequest(mSubmitTablePacket, handler);	
							AnalyticsUtil.onEvent("400223");
						}
					}
				});
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * 禁止交易提示
	 */
	protected void showForbiddenDelistWarnning(){
		// Reached for plate "Z" when delisting trades are disabled. It has only an OK button, and
		// that button cancels the order.
		String code = mStock.getCode();
		String name = mStock.getName();
		String mDelistDate = this.mDelistDate;
		new AlertDialog.Builder(getContext())
		.setTitle("退市股票通知")
		.setMessage("股票代码：" + code + "\n股票名称：" + name + "\n最后交易日：" + mDelistDate + "\n不允许进行委托！")
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					submitView.cancelSubmit();
			}
		})
		.show();
	}
	
	/** 生成退市提示信息 */
	protected String getWarnningInfo() {
		// Null delisting fields appear as the text "null" here.
		return "股票代码：" + mStock.getCode() + "\n股票名称：" + mStock.getName() + "\n最后交易日：" + mDelistDate + "\n" + mWarningInfo;
	}
	
	/** 获取退市信息的参数*/
	protected void getDelistInfo(TablePacket tablePacket) {
		// If the reply has no rows, the delist fields are cleared.
		if (tablePacket != null && tablePacket.getRowCount() > 0) {
			// These values remain until the next buyable-amount reply, and submit branches on
			// mStockPlate.
			mStockPlate = tablePacket.getInfoByParam("stock_plate");
			mDelistDate = tablePacket.getInfoByParam("delist_date");
			mResidualDays = tablePacket.getInfoByParam("residual_days");
			mWarningInfo = tablePacket.getInfoByParam("warning_info");
		} else {
			mStockPlate = null;
			mDelistDate = null;
			mResidualDays = null;
			mWarningInfo = null;
		}
	}

	/** 普通交易获取可委托量 */
	protected void processEnableAmountResults(EntrustPricePacket buyablePacket) {
		//此处处理风控信息
		riskFlag = buyablePacket.getEligRiskmatchFlag();
		// riskFlag is updated above even when the reply carries an error; the amount changes only
		// on success.
		if (!Tool.isTrimEmpty(buyablePacket.getErrorNum()) && !"0".equals(buyablePacket.getErrorNum())) {
			if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
				Tool.showToast(buyablePacket.getErrorInfo());
			}
		} else {
			setStockEnableAmount(buyablePacket.getEnableAmount());
		}
	}
}
