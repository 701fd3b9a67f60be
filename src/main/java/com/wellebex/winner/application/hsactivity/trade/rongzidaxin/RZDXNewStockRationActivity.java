/*
 * Subscription entry screen for new stock, built on the buy activity. Editing the price, or an
 * error-free eligibility reply, triggers an enabled-balance query. Its reply (function 28763)
 * fills the amount and balance fields of the entrust view. onPrepare builds a buy order under
 * submit id 28761. handleEntrustResult shows the outcome, then clears the form and reloads through
 * a stock quote query. The entrust view is cast to TradeRZDXEntrustView throughout, so the layout
 * must supply that view.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.business.trade.pledge.EnableBalanceQuery;
import com.wellebex.armo.sdk.common.business.trade.pledge.EntrustOrder;
import com.wellebex.armo.sdk.common.business.trade.pledge.StockQuoteRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeRZDXEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * @desc 新股申购
 */
public class RZDXNewStockRationActivity extends TradeBuyActivity {

    @Override
    protected void initViews() {
        super.initViews();
        // The price field may be absent. In that case no listener is added, and balances refresh
        // only after an eligibility reply.
        EditText priceEdit = ((TradeRZDXEntrustView) entrustView).getPriceEdit();
        if(priceEdit != null) {
            final TextWatcher priceWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every non-empty edit sends a fresh balance query, so typing "12.5" sends up
                    // to four. Clearing the field sends none.
                    if(s.toString().length() > 0) queryEnableBalance();
                }
            };
            priceEdit.addTextChangedListener(priceWatcher);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Layout is set before super.initContent so the base setup finds its views in it.
        setContentView(R.layout.trade_stock_buynewstock2_activity);
        super.initContent(savedInstanceState);
    }

    @Override
    protected void onSubmit() {
        // Nothing is sent when canSubmit() refuses; otherwise the entrust view performs the
        // submit.
        if(canSubmit()) {
            ((TradeRZDXEntrustView) entrustView).performSubmit();
        }
    }

    /**
     * 清空控件中的数据
     */
    @Override
    protected void clearSelection(boolean hasCancel) {
        // Besides the base reset, blanks the three balance labels that the 28763 reply fills.
        super.clearSelection(hasCancel);
        ((TradeRZDXEntrustView) entrustView).setKeyong("");
        ((TradeRZDXEntrustView) entrustView).setZiyoukeyong("");
        ((TradeRZDXEntrustView) entrustView).setZhuanxiang("");
    }

    @Override
    public void onPrepare() {
        submitRequestId = 28761;

        EntrustOrder entrustOrder = new EntrustOrder();
        entrustOrder.setExchangeType(entrustView.getExchangeType());
        entrustOrder.setStockCode(entrustView.getCode()); // 股票代码
        entrustOrder.setEntrustPrice(entrustView.getPrice()); // 委托价格
        entrustOrder.setStockAccount(entrustView.getStockAccount()); // 股东代码
        entrustOrder.setEntrustAmount(entrustView.getAmount()); // 委托数量
        // Direction is fixed at "1"; this screen builds no other order direction.
        entrustOrder.setEntrustBs("1"); // 委托买卖方向
        submitOrder(entrustOrder);
    }

    @Override
    protected void updatePendingInfo(MarketSnapshot snapshot, RatioReport report) {
        super.updatePendingInfo(snapshot, report);
        // Adds the five-level price panel refresh on top of the base pending-info update.
        fivePriceView.updateFivePrices(stockItem, snapshot);
    }

    @Override
    protected void handleMaxBuyReply(EntrustEligibilityRequest request) {
        // stockName is taken from the eligibility reply's risk-match flag field before the error
        // check.
        stockName = request.getEligRiskmatchFlag();
        // An error number that is set and not "0" shows the error text, if any, and skips the
        // balance query. Otherwise balances are refreshed.
        if (!StringUtils2.isEmpty(request.getErrorNo())
                && !"0".equals(request.getErrorNo())) {
            if (!StringUtils2.isEmpty(request.getErrorInfo())) {
                showMessage(request.getErrorInfo());
            }
        } else {
            queryEnableBalance();
        }
    }

    private void queryEnableBalance(){
        // Built from the current exchange, code, price and account in the entrust view. It is sent
        // asynchronously with requestCallback, and its 28763 reply is consumed in shouldHandle.
        EnableBalanceQuery enableBalanceQuery = new EnableBalanceQuery();
        enableBalanceQuery.setExchangeType(entrustView.getExchangeType());
        enableBalanceQuery.setStockCode(entrustView.getCode());
        enableBalanceQuery.setEntrustPrice(entrustView.getPrice());
        enableBalanceQuery.setStockAccount(entrustView.getStockAccount());
        TradeRequestSender.sendBizRequestAsync(enableBalanceQuery, requestCallback, false);
    }

    @Override
    protected boolean shouldHandle(ResponseMessage response) {
        boolean result = true;
        // Balance reply: fills enable amount, enable balance, self balance and IPO balance, and
        // returns true. Any other function id goes to the base class.
        if(response.getFunctionId() == 28763) {
            EnableBalanceQuery enableBalanceQuery = new EnableBalanceQuery(response.getMessageBody());
            ((TradeRZDXEntrustView) entrustView).setEnableAmount(enableBalanceQuery.getEnableAmount());
            ((TradeRZDXEntrustView)entrustView).setKeyong(enableBalanceQuery.getEnableBalance());
            ((TradeRZDXEntrustView)entrustView).setZiyoukeyong(enableBalanceQuery.getSelfBalance());
            ((TradeRZDXEntrustView)entrustView).setZhuanxiang(enableBalanceQuery.getIpoBalance());
        } else {
            result = super.shouldHandle(response);
        }
        return result;
    }

    @Override
    public CharSequence getTitleText() {
        return "新股申购";
    }

    @Override
    protected void handleEntrustResult(ResponseMessage response) {
        dismissLoadingDialog();
        TradeRequest request = new TradeRequest(response.getMessageBody());
        // The default text is kept only when the error number is set, not "0", and there is no
        // error text. Example: an empty error number with entrust_no "123" gives "委托提交成功！
        // 委托编号：123".
        String msg = "委托失败！";
        if (StringUtils2.isEmpty(request.getErrorNo())
                || "0".equals(request.getErrorNo())) {
            msg = "委托提交成功！";

            String entrustNo = request.getString("entrust_no");
            if(!StringUtils2.isEmpty(entrustNo)) {
                msg = "委托提交成功！ 委托编号：" + entrustNo;
            }
        } else if(!StringUtils2.isEmpty(request.getErrorInfo())) {
            msg = request.getErrorInfo();
        }
        StringUtils2.showAlert(this, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs from the alert's button: clears the form, lets the base react to success,
                // then reloads.
                clearSelection(true);
                onSubmitSuccess();
                loadNextPage();
            }
        });
    }

    @Override
    protected void loadNextPage() {
        // queryRequestId 107 marks the stock quote reply that follows.
        queryRequestId = 107;
        TradeRequestSender.sendBizRequestAsync(new StockQuoteRequest(), requestCallback, true);
    }
}
