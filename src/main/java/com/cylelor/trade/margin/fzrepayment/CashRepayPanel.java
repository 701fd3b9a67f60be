/*
 * Runs a sell-securities-to-repay page. initView and every activate send a fund balance query, and
 * the function-705 reply stores the need-return balance in debitBalance, which initViews then
 * shows. Setting a price sends an enable-amount query, and its function-700 reply sets the
 * sellable amount. The repayment-order popup switches between automatic order and chosen
 * contracts. Choosing contracts opens another screen through ActivityNavigator, and
 * onContractResult reads back the chosen contract ids. onOrderPrepared then adds those ids to the
 * DebitEntrustRequest2 order.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cylelor.trade.margin.assetdetail.MarginTradePage;
import com.cylelor.trade.margin.withdrawlist.SortPopupWindow;
import com.cylelor.trade.stock.model.BusinessStock;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.DebitEntrustRequest2;
import com.wellebex.armo.sdk.common.trade.EnableAmountQueryRequest;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 卖券还款
 */
public class CashRepayPanel extends MarginTradePage implements SortPopupWindow.OnSortSelectedListener {

    /**
     * Need-return balance from the last 705 reply; when it is blank, initViews shows "--".
     */
    private String debitBalance;
    /**
     * Contract ids joined with commas by onContractResult. Null or blank means automatic order,
     * and in that case compact_id_str is left out of the order.
     */
    private String selectedContractIds;
    private String stockAccount;
    private SortPopupWindow contractPopup;
    /**
     * Width of repaymentSortText, measured on its first layout and used as the popup width. It is
     * 0 if the popup opens before that layout.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * Passed to ActivityNavigator when contracts are chosen, and replaced by the intent returned
     * to onContractResult. It is created in initView, which must run before initViews touches it.
     */
    private Intent contractIntent;

    private Context pageContext;

    public CashRepayPanel(Context context, TabPageController tabPageController) { // 卖券还款
        super(context, tabPageController);
        pageContext = context;
        setMarginState(new CashRepayState());
    }

    /**
     * Queries the fund balance with money type "0". The reply goes to the base page's
     * resultHandler, and onResponse reads a function-705 reply as a FundBalanceResponse.
     */
    private void initLevel2() { // 获取委托期间的资金情况 初始化

        FundBalanceResponse request = new FundBalanceResponse();
        request.setMoneyType("0");

        TradeRequestSender.sendRequest(request, resultHandler);
    }

    /**
     * Resets to automatic order: it drops the contract list from contractIntent so the next
     * contract screen starts without it, clears selectedContractIds, and shows debitBalance
     * through formatVolume.
     */
    private void initViews() {
        contractIntent.removeExtra("contract_id_list");
        selectedContractIds = null;
        repaymentSortText.setText("自动顺序还款");
        if (StringUtils2.isBlank(debitBalance))
            assetsText.setText("--");
        else
            assetsText.setText(formatVolume(debitBalance));
    }

    @Override
    protected void initView() {
        super.initView();
        // Must exist before initLevel2 runs below, because the 705 reply calls initViews, which
        // uses contractIntent.
        contractIntent = new Intent();
        queryFunctionId = 704;

        // Measures the sort text once, on its first layout, then removes itself so later layouts
        // do not change the popup size.
        repaymentSortText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                popupWidth = repaymentSortText.getMeasuredWidth();
                popupHeight = repaymentSortText.getMeasuredHeight();

                repaymentSortText.removeOnLayoutChangeListener(this);
            }
        });

        repaymentSortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first click and reused after that; the listener is set
                // again on every click.
                if (contractPopup == null) {
                    contractPopup = new SortPopupWindow(pageContext, 0, popupWidth);
                }
                contractPopup.setListener(CashRepayPanel.this);
                contractPopup.showOrDismiss(searchCodeLayout, 0, StringUtils2.dpToPx(2.0F), repaymentHeight);
            }
        });

        initLevel2();
    }

    @Override
    protected void activate() {
        // Refreshes the debt each time the page becomes active, before the base activation runs.
        initLevel2();
        super.activate();
    }

    @Override
    public void onSortSelected(String selected) {
        // selected must be non-null, because equals is called on it; any text other than the two
        // handled here is ignored.
        if (selected.equals("自动顺序还款")) {
            initViews();
        } else if (selected.equals("指定合约还款")) {
            // contractIntent goes along with whatever extras it holds at that moment; after
            // automatic order is chosen, initViews has already removed its contract list.
            ActivityNavigator.navigateWithLogin(getContext(), "1-21-9-2-3-1", contractIntent);

        }
    }

    @Override
    protected void onEntrustInfoReady(String weibiLevel2, String zuoScan, String soldOne, String soldTwo,
            String soldThree) {

        boolean isStringEmpty = StringUtils.isEmpty(pricePanel.getTradeValue());
        try {
            if (isStringEmpty) {
                // Each value is parsed only when it is not empty. A non-numeric value throws,
                // and the catch leaves the price as it was.

                if (!StringUtils2.isEmpty((CharSequence) weibiLevel2) && Float.parseFloat(weibiLevel2) > priceEpsilon) {
                    pricePanel.setPriceValue(weibiLevel2);
                } else if (!StringUtils2.isEmpty((CharSequence) soldOne) && Float.parseFloat(soldOne) > priceEpsilon) {
                    pricePanel.setPriceValue(soldOne);
                } else if (!StringUtils2.isEmpty((CharSequence) soldTwo) && Float.parseFloat(soldTwo) > priceEpsilon) {
                    pricePanel.setPriceValue(soldTwo);
                } else if (!StringUtils2.isEmpty((CharSequence) soldThree) && Float.parseFloat(soldThree) > priceEpsilon) {
                    pricePanel.setPriceValue(soldThree);
                } else {
                    pricePanel.bindViews();
                }

                // The stock's new price follows soldOne only, even when an earlier level set the
                // price. soldTwo and soldThree are parsed only when the chain reaches them.
                if (!StringUtils2.isEmpty((CharSequence) soldOne) && Float.parseFloat(soldOne) > priceEpsilon) {
                    currentStock.setNewPrice(Float.parseFloat(soldOne));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onOrderPrepared(BusinessStock stock) {

        // The order uses entrust type "6" and direction "2", with the account stored by the last
        // onPriceSet.
        DebitEntrustRequest2 request = new DebitEntrustRequest2();

        request.setStockAccount(stockAccount);
        request.setStockCode(currentStock.getCode());
        request.setExchangeType(currentStock.getExchangeType());
        request.setEntrustAmount(amountPanel.getTradeValue());
        request.setEntrustType("6"); // 卖券还款
        request.setEntrustBs("2");

        // A limit order carries the price from pricePanel; every other entrust property sends "1"
        // as the price.
        if (TradeConstants.limitEntrust.equals(entrustSelector.getEntrusPropName())) {
            request.setEntrustPrice(pricePanel.getStringPrice());
        } else {
            request.setEntrustPrice("1"); // 委托价格 默认为1
        }

        request.setEntrustProp(entrustSelector.getEntrustProp());

        // A blank value means automatic order, so no contract ids are sent.
        if (!StringUtils2.isBlank(selectedContractIds)) {
            request.setField("compact_id_str", selectedContractIds);
        }

        submitPresenter.setPending(TradeRequestSender.sendBizRequest(request, resultHandler));
    }

    /**
     * 查询结果返回函数
     * 
     * @param message
     */
    @Override
    protected void onResponse(ResponseMessage message) {
        if (705 == message.getFunctionId()) {
            FundBalanceResponse response = new FundBalanceResponse(message.getBody());
            // debitBalance ends up as the need-return balance, because the next line replaces the
            // enable-return value read here.
            debitBalance = response.getEnableReturnBalance();
            debitBalance = response.getNeedReturnBalance();
            initViews();
        } else if (700 == message.getFunctionId()) {
            EnableAmountQueryRequest response = new EnableAmountQueryRequest(message.getBody());
            // A reply without a dataset leaves the sellable amount as it was.
            if (null != response.getDataset()) {
                setSellableAmount(response);
            }
        }
    }

    /**
     * 设置可用金额
     * 
     * @param response
     */
    private void setSellableAmount(EnableAmountQueryRequest response) {

        // A null packet leaves the amount unchanged, zero rows show "0", and otherwise row 0's
        // enable amount is shown.
        if (null != response) {
            if (response.getRowCount() <= 0) {
                setStockEnableAmount("0");
            } else {
                response.setIndex(0);
                setStockEnableAmount(response.getEnableAmount());
            }
        }
    }

    @Override
    protected void onPriceSet(String price) {
        if (null != currentStock) {
            // Assumes an account is selected; a null selection would throw here.
            stockAccount = accountSelector.getSelectedStockAccount().getStockAccountNo();

            EnableAmountQueryRequest request = new EnableAmountQueryRequest();
            request.setExchangeType(currentStock.getExchangeType());
            request.setEntrustProp(entrustSelector.getEntrustProp());
            request.setStockCode(currentStock.getCode());
            request.setStockAccount(stockAccount);
            // Sent asynchronously to resultHandler with the entrust property chosen at that
            // moment; the price argument is not sent.
            TradeRequestSender.sendBizRequestAsync(request, resultHandler, false);
        }

    }

    /**
     * Acts only on request code 1 with RESULT_OK, and any other result changes nothing. data must
     * be non-null here.
     */
    public void onContractResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                contractIntent = data;
                if (data.getBooleanExtra("use_selected_contract_order", false)) {
                    ArrayList<CharSequence> contractId = data.getCharSequenceArrayListExtra("contract_id_list");
                    if (null != contractId && contractId.size() > 0) {
                        selectedContractIds = "";
                        // Joins the ids with commas: A1, B2 and C3 give "A1,B2,C3", and a single
                        // id gives just that id.
                        for (int k = 0; k < contractId.size() - 1; k++) {
                            selectedContractIds += contractId.get(k) + ",";
                        }
                        selectedContractIds += contractId.get(contractId.size() - 1);
                        String debitBalance = data.getStringExtra("debit_balance");
                        if (!StringUtils2.isBlank(debitBalance)) {
                            // The returned debit balance is shown as given, without formatVolume.
                            assetsText.setText(debitBalance);
                        }
                        repaymentSortText.setText("指定合约还款");
                    }
                } else {
                    // With the flag off, the page falls back to automatic order. With the flag on
                    // but an empty list, the earlier selection stays.
                    initViews();
                }

                // The base page sees the result only when this method has accepted it.
                super.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

}
