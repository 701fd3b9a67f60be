/*
 * Buy-side order entry page. A buy is first checked through an eligibility request, which caps the
 * buyable amount shown; the order is then built from the entry view and sent. A submit stores the
 * packet in the shared request field and opens the confirm dialog. The overridden sendRequest
 * keeps the packet and starts the risk-notice flow, and confirming that flow resends the same
 * packet through the base class. Replies are routed in handleOtherResponse by function number.
 * That step also copies the plate, delisting and warning fields that feed the notice dialog and
 * the two-way assessment check in submit. initView must run before sendRequest, because it creates
 * the notice helper.
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request2.EnableAmountQuery;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade.request.product.EnableAmountResponse;
import com.wellebex.armo.sdk.common.trade3.BatchOperation;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.trade.request.response.ErrorResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.suitability.StockNoticeDialogs;
import com.wellebex.winner.util.ParseUtils;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * 买入页面
 * @see com.wellebex.winner.trade.bus.entrust2.SellEntrustPage
 */
@SuppressLint("ViewConstructor")
public class BuyEntrustPage extends EntrustBasePage {
	/**证券板块（stock_plate）*/
	protected String stockPlate;
	/**退市日期*/
	protected String delistDate;
	/**剩余天数*/
	protected String residualDays;
	/**风险通知文字*/
	protected String warningInfo;

	/**请求数据包*/
	protected ArmoPacket request;

	/**风险书弹窗，用于进行股票提示弹出*/
	protected StockNoticeDialogs submitHelper;

	public BuyEntrustPage(Context context,
			com.wellebex.winner.views.tab.TabPageController tabController) {
		super(context, tabController);
	}
	
	/**
	 * 处理可买数量查询结果
	 */
	private void handleEnableAmount (EnableAmountQuery enableAmountQuery){
		// An empty or "0" error number counts as success. An error that carries no info text
		// changes nothing on screen.
		if(StringUtils2.isEmpty(enableAmountQuery.getErrorNo()) || "0".equals(enableAmountQuery.getErrorNo())){
			//无错误信息则设置可买数量到界面
			entrustView.setEnableAmount(enableAmountQuery.getEnableAmount());
		}else if(!StringUtils2.isEmpty(enableAmountQuery.getErrorInfo())){
			//有错误信息提示
			((WinnerBaseActivity)getContext()).updateTitleState(enableAmountQuery.getErrorInfo());
		}
	}

	/**
	 * 委托结果反馈
	 */
	private void handleEntrustResult(BatchOperation batchOperation){
		// A non-empty code other than "0" is a failure, and submit is re-enabled so the user can
		// retry. On success the account flag is stored and the saved request is sent again through
		// readBundleArgs.
		if (!"0".equals(batchOperation.getErrorCode()) && !StringUtils2.isEmpty(batchOperation.getErrorCode())) {
			//报错了，设置下界面，按钮可见，按钮事件可用
			setEntrustEnable(true);
			((WinnerBaseActivity)getContext()).updateTitleState(batchOperation.getErrorResult());
		}else {
			//委托没有报错
			TradeAccountHelper.storeFlagOther(entrustView.getExchangeType(), entrustView.getStockAccount());
			readBundleArgs();
		}
		// Account data is reloaded after both outcomes.
		TradeAccountHelper.reload();
	}

	/**
	 * 提交后返回结果
	 */
	private void handleCheckResult(ErrorResponse errorResponse){
		// The method acts only when neither the error info nor the error number reports an error.
		// Otherwise nothing is resent, and only the account reload below runs.
		if (StringUtils2.isEmpty(errorResponse.getErrorInfo())) {
			if (StringUtils2.isEmpty(errorResponse.getErrorNo()) || errorResponse.getErrorNo().equals("0")) {

				// Within the success case, a non-empty error code other than "0" still re-enables
				// submit and shows the result. Any other code stores the flag and sends the saved
				// request through the base sendRequest, which skips the notice flow.
				if (!"0".equals(errorResponse.getErrorCode()) && !StringUtils2.isEmpty(errorResponse.getErrorCode())) {
					//有错误信息
					setEntrustEnable(true);
					((WinnerBaseActivity)getContext()).updateTitleState(errorResponse.getErrorResult());
				}else {
					//买入卖出接口调用
					TradeAccountHelper.storeFlag(entrustView.getExchangeType(), entrustView.getStockAccount());
					super.sendRequest(request);
				}
			}
		}
		TradeAccountHelper.reload();
	}

	/**
	 * 发送已保存的委托请求
	 */
	private void readBundleArgs(){
		// This calls the base sendRequest directly so the packet goes out without restarting the
		// notice flow. It is used by the notice confirm callback and by the 264 success path.
		super.sendRequest(request);
	}

	/**
	 * 保存请求并先走风险提示流程，确认后再发送
	 */
	@Override
	protected void sendRequest(ArmoPacket result) {
		// The packet must be saved before startSignFlow, because the dialog's confirm callback
		// later sends whatever this field holds.
		this.request = result;
		submitHelper.startSignFlow();
	}

	/**
	 * 处理买入前校验结果，更新可买数量
	 */
	protected void handleQueryResult(EntrustEligibilityRequest entrustEligibilityRequest) {
		// The risk-match flag is kept in priceTypeText. When function "1-21-4-27" is enabled,
		// submit copies it into the type-1 order packet.
		priceTypeText = entrustEligibilityRequest.getEligRiskmatchFlag();
		if(!StringUtils2.isEmpty(entrustEligibilityRequest.getResultCode()) && !"0".equals(entrustEligibilityRequest.getResultCode())){
			//有错误信息提示
			if(!StringUtils2.isEmpty(entrustEligibilityRequest.getErrorInfo())){
				StringUtils2.showMessage(entrustEligibilityRequest.getErrorInfo());
			}
		}else {
			//按每手数量取整可买数量
			String perAmount = entrustEligibilityRequest.getString("amount_per_hand");
			String amountEnable = entrustEligibilityRequest.getEnableAmount();//可买股票数量
			if (!StringUtils2.isEmpty(perAmount)) {
				int iPerAmount = ParseUtils.parseInt(perAmount, 1);//股票每手的数量
				// The amount is rounded down to whole lots. With 100 per hand and 1234 available,
				// 1234 / 100 = 12, so 1200 is shown. A per-hand value that fails to parse becomes
				// 1, which leaves the amount unchanged. An unparsable amount becomes 0.
				amountEnable = String.valueOf(iPerAmount * (ParseUtils.parseLong(amountEnable, 0L) / iPerAmount));//能够成交的正整数倍手数
			}
			entrustView.setEnableAmount(amountEnable);
		}
	}

	/**
	 * 未输入价格时，按顺序取第一个有效的行情价格填入
	 */
	@Override
	protected void updateFields(String prevClosePrice, String newPrice,
			String nChiBuyPrice0, String nChiBuyPrice1, String nChiSellPrice0) {

		// A price the user has already typed is never overwritten.
		if(!StringUtils2.isEmpty(entrustView.getPrice()))
			return;
		// Each quote price is parsed only when it is reached and non-empty. If one is non-numeric,
		// the catch runs and nothing further is filled in.
		try {
			// The order tried is newPrice, nChiBuyPrice0, nChiBuyPrice1, then nChiSellPrice0, and
			// prevClosePrice is ignored on this page. Values at or below 0.00001 count as missing,
			// so a quoted 0 falls through to the next price.
			if (!StringUtils2.isEmpty(newPrice) && Float.parseFloat(newPrice) > 0.00001) {
				entrustView.setPriceAndFocusAmount(newPrice);
			} else if (!StringUtils2.isEmpty(nChiBuyPrice0) && Float.parseFloat(nChiBuyPrice0) > 0.00001) {
				entrustView.setPriceAndFocusAmount(nChiBuyPrice0);
			} else if (!StringUtils2.isEmpty(nChiBuyPrice1) && Float.parseFloat(nChiBuyPrice1) > 0.00001) {
				entrustView.setPriceAndFocusAmount(nChiBuyPrice1);
			}else if (!StringUtils2.isEmpty(nChiSellPrice0) && Float.parseFloat(nChiSellPrice0) > 0.00001) {
				entrustView.setPriceAndFocusAmount(nChiSellPrice0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理其它业务应答，返回是否已处理
	 */
	@Override
	protected boolean handleOtherResponse(ResponseMessage response) {
		// A null response returns false.
		if (response != null) {
			// Function 301 is read as an eligibility result for stock accounts and as an
			// enable-amount query for credit accounts. Only these two branches return true. The
			// 262, 264 and 13001 branches do their work and then return false.
			if (301 == response.getFunctionId() && TradeAccountHelper.isStockAccount()) {
				EntrustEligibilityRequest entrustEligibilityRequest = new EntrustEligibilityRequest(response.getData());
				loadQuoteFields(entrustEligibilityRequest);
				handleQueryResult(entrustEligibilityRequest); //处理证券买入验证功能返回的数据
				return true;
			} else if (301 == response.getFunctionId() && TradeAccountHelper.isCreditAccount()) {
				EnableAmountQuery enableAmountQuery = new EnableAmountQuery(response.getData());
				loadQuoteFields(enableAmountQuery);
				handleEnableAmount(enableAmountQuery);
				return true;
			} else if (262 == response.getFunctionId()){
				//点击“提交按钮”后返回结果
				handleCheckResult(new ErrorResponse(response.getData()));
			} else if (264 == response.getFunctionId()) {
				//委托结果
				handleEntrustResult(new BatchOperation(response.getData()));
			} else if(13001 == response.getFunctionId()){
				// A 13001 reply only refreshes the risk-notice fields.
				EnableAmountResponse resp = new EnableAmountResponse(response.getData());
				loadQuoteFields(resp);
			}
		}
		return false;
	}

    @Override
    protected void submitWithPrice(String newPrice) {
        // Nothing is sent when no stock is selected. An empty stock account shows a toast instead.
        if(stock != null){
            String stockAccount = entrustView.getStockAccount();
            if(stockAccount != null && stockAccount.length() > 0){
                String priceType = entrustView.getEntrustProp();
                //非默认委托属性时价格固定传"1"
                if(!(StringUtils2.isEmpty((priceType)) || TradeConstants.code0.equals(priceType))){
                    newPrice="1";
                }else{
                    //验证股票价格是否正确
                    if(StringUtils2.isEmpty((newPrice)) || !StringUtils2.isNumber(newPrice)){
                        return;
                    }else{
                        priceType = TradeConstants.code0.toString();
                    }
                }
                //买入前先发送校验请求
                EntrustEligibilityRequest pack = new EntrustEligibilityRequest();
                // Sessions of right type 3 mark the check with sub-system number 112. A missing
                // session leaves it unset.
                ClientSession curSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
                if(curSession != null){
                    if(curSession.isRightType3()){
                        pack.setSubSystemNo(112);
                    }
                }
                pack.setStockAccount(stockAccount);
                pack.setExchangeType(entrustView.getExchangeType());
                pack.setStockCode(stock.getCode());
                pack.setEntrustPrice(newPrice);
                pack.setEntrustProp(priceType);
                pack.setEntrustBs("1");
                TradeRequestSender.sendBizRequestD(pack, tradeHandler);
            }else{
                StringUtils2.showToast(getContext(), "股东代码不存在");
            }
        }
    }
	
	@Override
	protected void initView() {
		super.initView();
		// Direction "1" marks this page as buying.
		entrustDirection = "1";	//买入类型
        //风险提示弹窗，确认后发送委托请求
        submitHelper = new StockNoticeDialogs(getContext(), new StockNoticeDialogs.DialogHost() {
            @Override
            public void onConfirm() {
                readBundleArgs();
            }

            @Override
            public void onCancel() {
                setEntrustEnable(true);
            }

            @Override
            public String getMarketType() {
                return stockPlate;
            }

            @Override
            public String getLastTradeDate() {
                return delistDate;
            }

            @Override
            public String getNoticeMessage() {
                return warningInfo;
            }

            @Override
            public SecurityCode getStockInfo() {
                return stock != null ? stock.getSecurityCode() : null;
            }

			@Override
			public String getStockName() {
				return entrustView.getStockName();
			}

			@Override
			public String getClientId() {
				return entrustView.getExchangeType();
			}

			@Override
			public String getBranchNo() {
				return entrustView.getStockAccount();
			}
		}, tradeHandler);
	}

	/**
	 * 读取应答中的证券风险提示信息
	 */
	protected void loadQuoteFields(ArmoPacket result) {
		// Fields are taken from the reply's rows; an empty reply clears them.
		if(result != null && result.getRowCount() > 0){
			this.stockPlate = result.getString("stock_plate");
			this.delistDate = result.getString("delist_date");
			this.residualDays = result.getString("residual_days");
			this.warningInfo = result.getString("warning_info");
		} else {
			this.stockPlate = null;
			this.delistDate = null;
			this.residualDays = null;
			this.warningInfo = null;
		}
	}
	
	@Override
	protected void submit() {
	    // A disabled submit button makes this method a no-op.
	    if(!entrustView.isSubmitEnabled()){
	        return;
        }
	    ClientSession curSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
		// Two-way assessment applies only when function "1-27" is enabled and the last loaded
		// plate is "Z" or "S". When it applies, confirm flag "1" is set on either packet type.
		boolean isNeedBiPingEstimate = WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-27")
				&& ("Z".equals(stockPlate) || "S".equals(stockPlate));	//需要双向评估
		TradeRequest pk;
		// Right type 1 builds EntrustConfirmPacket, which may carry the risk-match flag. Type 3
		// builds EntrustOrderRequest2 without it. Any other type passes null to the confirm
		// dialog.
		if(curSession.getClientRight().getRightType() == 1){
        	EntrustConfirmPacket pack = new EntrustConfirmPacket();
        	pack.setExchangeType(entrustView.getExchangeType());
        	pack.setStockCode(entrustView.getCode());
        	pack.setEntrustAmount(entrustView.getAmount());
        	pack.setEntrustPrice(entrustView.getPrice());
        	pack.setEntrustBs("1");	//买入
        	pack.setEntrustProp(entrustView.getEntrustProp());
        	pack.setStockAccount(entrustView.getStockAccount());
        	if(WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-4-27")){
                pack.setEligRiskmatchFlag(priceTypeText);
            }

			if (isNeedBiPingEstimate){
			    pack.setConfirmFlag("1");
            }
			pk = pack;
        }else if(curSession.getClientRight().getRightType() == 3){
        	EntrustOrderRequest2 pack = new EntrustOrderRequest2();
        	pack.setExchangeType(entrustView.getExchangeType());
        	pack.setStockCode(entrustView.getCode());
        	pack.setEntrustAmount(entrustView.getAmount());
        	pack.setEntrustPrice(entrustView.getPrice());
        	pack.setEntrustBs("1");	// 买入
        	pack.setEntrustProp(entrustView.getEntrustProp());
        	pack.setStockAccount(entrustView.getStockAccount());

			if (isNeedBiPingEstimate){
			    pack.setConfirmFlag("1");
            }

			pk = pack;
        }else{
			pk = null;
		}
        // The packet is stored so the notice confirm and the 262 and 264 reply paths resend this
        // exact packet.
        request = pk;
        showConfirmDialog(pk);
	}
	
}
