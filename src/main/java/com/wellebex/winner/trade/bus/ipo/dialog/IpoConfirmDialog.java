/*
 * Shows a confirmation dialog that lists one or more IPO purchases and, on confirm, submits them
 * either as a single entrust or as one batch order. The caller sets the stock list with setStocks
 * and the mode with setBatchMode before show, and show rebuilds the content from that list each
 * time. Confirm dismisses the dialog, shows the host activity's loading dialog and calls
 * submitPurchase. messageHandler later hides the loading dialog and shows the outcome, telling
 * single and batch replies apart by function id 302 or 1731. The context must be a
 * WinnerBaseActivity, because it is cast to one for the loading dialog.
 */
package com.wellebex.winner.trade.bus.ipo.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.ipo.views.IpoItem;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认对话框
 */
@SuppressLint("InflateParams")
public class IpoConfirmDialog extends Dialog {
    private Context context;
    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout contentLayout;
    /**
     * Copy made in setStocks. createView and submitPurchase both read it, so it must be set before
     * show or confirm.
     */
    private List<IpoItem> stocks;
    /**
     * Shareholder code set by setShareholderAccount; it is null when the market has none.
     */
    private String stockAccount;

    private DisplayMetrics displayMetrics;

    /**
     * Chooses between the batch request (1731) and a single entrust in submitPurchase.
     */
    private boolean batchMode = false;

    /**
     * 账户加载回调只重新加载一次
     */
    private boolean reloadRequested = false;

    /**
     * The no-title feature is requested here because Android accepts it only before content is
     * set; show sets the content later.
     */
    public IpoConfirmDialog(Context context) {
        super(context, R.style.centerDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        loadAccount();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_btn:
                    // The dialog closes before submitting. The loading dialog shown next is hidden
                    // by messageHandler on a reply or an error, or by submitPurchase when no
                    // shareholder code is found.
                    dismiss();
                    ((WinnerBaseActivity) context).showLoadingDialog();
                    submitPurchase();

                    break;
                case R.id.cancle_btn:
                    dismiss();
                    break;
            }
        }
    };

    Handler messageHandler = new ResponseHandler() {

        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message msg) {
            ((WinnerBaseActivity) context).dismissLoadingDialog();
            // Replies with any other function id are ignored once the loading dialog has been
            // hidden.
            if (msg.obj != null) {

                ResponseMessage message = (ResponseMessage) msg.obj;

                if (message.getFunctionId() == 302) {
                    handleEntrustResult(message);

                } else if (message.getFunctionId() == 1731) {
                    showBatchResult(message);

                }
            }
        }

        @Override
        public void dispatchResponse(ResponseMessage response) {
            StringUtils2.showToast(response.getErrorMessage());
            ((WinnerBaseActivity) context).dismissLoadingDialog();
        }

    };

    /**
     * Builds one line per reply row: the stock code, then either its entrust number or a failure
     * note. An entrust_no of "-1" marks a failure, whose text is error_result, or entrust_result
     * when error_result is blank. For example, a failed row with a blank error_result gives the
     * code, then "委托提交失败！", then entrust_result.
     */
    private void showBatchResult(ResponseMessage message) {
        ArmoPacket dataSet = new ArmoPacket(message.getBody());
        String result = "";
        for (int i = 0; i < dataSet.getRowCount(); i++) {
            dataSet.setIndex(i);
            result = result + dataSet.getString("stock_code");
            if ("-1".equals(dataSet.getString("entrust_no"))) {
                if (!StringUtils2.isBlank(dataSet.getString("error_result")))
                    result = result + "委托提交失败！" + dataSet.getString("error_result") + "\n";
                else
                    result = result + "委托提交失败！" + dataSet.getString("entrust_result") + "\n";
            } else
                result = result + " 委托号：" + dataSet.getString("entrust_no") + "\n";
        }
        StringUtils2.showAlertDialog(context, result, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * When TradeAccountHelper has no adapter yet, a callback is registered to try again once
     * accounts are loaded. reloadRequested limits this to one retry. If the retry still finds no
     * adapter, it registers one more callback, and running that callback does nothing.
     */
    private void loadAccount() {
        if (TradeAccountHelper.createAdapter(getContext()) == null) {
            TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
                @Override
                public void onComplete() {
                    if (!reloadRequested) {
                        reloadRequested = true;
                        loadAccount();
                    }
                }
            });
        }
    }

    /**
     * Inflates the layout, wires both buttons to clickListener, and adds a row plus a divider for
     * each stock with a non-empty issue volume. Each row has a name/code column of weight 1 and a
     * volume/price column of weight 2, so the right column takes two thirds of the width. A row's
     * tag is its index in stocks, which stays correct even when earlier stocks were skipped.
     */
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ipo_confirm_purchase, null);

        confirmButton = (Button) view.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(clickListener);
        cancelButton = (Button) view.findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(clickListener);

        contentLayout = (LinearLayout) view.findViewById(R.id.purchase_content);
        LinearLayout itemLayout;

        for (int i = 0; i < stocks.size(); i++) {
            final IpoItem item = stocks.get(i);

            if (item.getIssueVolume() == null || item.getIssueVolume().equals("") || item.getIssueVolume().equals(""))
                continue;

            itemLayout = new LinearLayout(context);
            itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setTag(i);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout v = new LinearLayout(context);
            v.setGravity(Gravity.CENTER);
            v.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.weight = 1;
            v.setLayoutParams(p);

            TextView tv = new TextView(context);
            tv.setText(item.getProdName());
            tv.setLayoutParams(params);
            tv.setTextColor(StockColors.getColor(R.color._454545));
            v.addView(tv);
            tv = new TextView(context);
            tv.setText(item.getProdCode());
            tv.setLayoutParams(params);
            v.addView(tv);

            v2: {
            }
            LinearLayout v2 = new LinearLayout(context);
            v2.setGravity(Gravity.CENTER);
            v2.setOrientation(LinearLayout.VERTICAL);
            p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.weight = 2;
            v2.setLayoutParams(p);

            tv = new TextView(context);
            tv.setText(item.getIssueVolume());
            tv.setTextColor(StockColors.getColor(R.color._454545));

            tv.setLayoutParams(params);
            v2.addView(tv);
            tv = new TextView(context);
            tv.setText(item.getIssuePrice());
            tv.setLayoutParams(params);
            tv.setTextColor(StockColors.getColor(R.color._454545));

            v2.addView(tv);
            itemLayout.addView(v);
            itemLayout.addView(v2);

            contentLayout.addView(itemLayout);
            View div = new View(context);

            // The divider height comes from the list_div_height dimension, which getDimension
            // converts to pixels.
            div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.list_div_height)));
            div.setBackgroundResource(R.drawable.list_div);
            contentLayout.addView(div);
        }

        return view;
    }

    protected void handleEntrustResult(ResponseMessage message) {
        // Success means an empty or "0" error number; the alert then includes the entrust number
        // when the reply has one.
        EntrustConfirmPacket aReply = new EntrustConfirmPacket(message.getBody());
        if (StringUtils2.isEmpty(aReply.getErrorNo()) || "0".equals(aReply.getErrorNo())) {
            String errorCode = aReply.getEntrustNo();

            if (!StringUtils2.isEmpty(errorCode)) {
                errorCode = "委托提交成功！ 委托号：" + aReply.getEntrustNo();
            } else {
                errorCode = "委托提交成功！";
            }
            StringUtils2.showAlertDialog(context, errorCode, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            // A failure shows a toast with the server's error info, or a fixed failure text when
            // that info is empty.
            if (!StringUtils2.isEmpty(aReply.getErrorInfo())) {
                String errorInfo = "委托失败. ";
                String info = aReply.getErrorInfo();
                errorInfo += info == null ? "" : info;
                StringUtils2.showToast(errorInfo);
            } else {
                String errorInfo = "委托失败. ";
                errorInfo += "委托失败！" == null ? "" : "委托失败！";
                StringUtils2.showToast(errorInfo);
            }
        }
    }

    protected void sendRequest(ArmoPacket aRequest) {
        // Replies come back through messageHandler.
        TradeRequestSender.sendBizRequestD(aRequest, messageHandler);
    }

    /**
     * This takes the first shareholder code for the market. If there is none, it toasts,
     * clears stockAccount to null and returns.
     */
    public void setShareholderAccount(String marketType) {
        ArrayList<String> accountArray = TradeAccountHelper.getSecondaryCodes(marketType);
        if (accountArray == null || accountArray.size() == 0) {
            StringUtils2.showToast("股东账号不存在");
            stockAccount = null;
            return;
        } else {
            stockAccount = accountArray.get(0);
        }

    }

    /**
     * Copies the caller's list into a new list, so later adds or removes on the caller's list do
     * not change what the dialog shows or submits.
     */
    public void setStocks(List<IpoItem> stocks) {
        this.stocks = new ArrayList<IpoItem>();
        this.stocks.addAll(stocks);
        if (batchMode) {

        } else {

        }

    }

    /**
     * 是否批量申购
     *
     * @param batchMode
     */
    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    public void submitPurchase() {

        // Function id 112 is used only for a session whose account type is 3; otherwise 103.
        int functionId = 103;
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            int accountType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getAccountType();
            if (accountType != 1
                    && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getAccountType() == 3) {
                functionId = 112;
            }
        }

        ArmoPacket aRequest = null;

        if (batchMode) {
            //批量申购
            aRequest = new ArmoPacket(functionId, 1731);

            // Each stock with an issue volume becomes "market,worth,code,1,price,volume,0" and the entries are joined
            // by ";". For two stocks A and B this gives "mA,wA,cA,1,pA,vA,0;mB,wB,cB,1,pB,vB,0".
            // An empty list sends an empty string.
            String batchInfo = "";
            for (int i = 0; i < stocks.size(); i++) {
                IpoItem stock = stocks.get(i);
                if (stock.getIssueVolume() == null || stock.getIssueVolume().equals(""))
                    continue;
                batchInfo += stock.getMarket() + "," + stock.getWorthValue() + "," + stock.getProdCode() + ",1,"
                        + stock.getIssuePrice() +
                        "," + stock.getIssueVolume() + ",0;";
            }
            // Drops the trailing ";" left by the last entry.
            if (batchInfo.endsWith(";"))
                batchInfo = batchInfo.substring(0, batchInfo.length() - 1);
            aRequest.put("batch_entrust_info", batchInfo);

        } else {
            //单只申购
            IpoItem stock = stocks.get(0);
            // Single mode submits only the first stock in the list. Account type 1 builds an
            // EntrustConfirmPacket and type 3 an EntrustOrderRequest2, both as entrust_bs "1" with
            // entrust prop "0" at the stock's issue price and volume.
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getAccountType() == 1) {
                aRequest = new EntrustConfirmPacket();
                ((EntrustConfirmPacket) aRequest).setExchangeType(stock.getMarket());
                // setShareholderAccount runs here so that stockAccount holds the code for this
                // stock's market before it is copied into the request below.
                setShareholderAccount(stock.getMarket());
                ((EntrustConfirmPacket) aRequest).setStockCode(stock.getProdCode());
                ((EntrustConfirmPacket) aRequest).setEntrustAmount(stock.getIssueVolume());
                ((EntrustConfirmPacket) aRequest).setEntrustPrice(stock.getIssuePrice());
                ((EntrustConfirmPacket) aRequest).setEntrustBs("1");
                ((EntrustConfirmPacket) aRequest).setEntrustProp("0");
                ((EntrustConfirmPacket) aRequest).setStockAccount(stockAccount);
            } else if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getAccountType() == 3) {
                aRequest = new EntrustOrderRequest2();
                ((EntrustOrderRequest2) aRequest).setExchangeType(stock.getMarket());
                setShareholderAccount(stock.getMarket());
                ((EntrustOrderRequest2) aRequest).setStockCode(stock.getProdCode());
                ((EntrustOrderRequest2) aRequest).setEntrustAmount(stock.getIssueVolume());
                ((EntrustOrderRequest2) aRequest).setEntrustPrice(stock.getIssuePrice());
                ((EntrustOrderRequest2) aRequest).setEntrustBs("1");
                ((EntrustOrderRequest2) aRequest).setStockAccount(stockAccount);
                ((EntrustOrderRequest2) aRequest).setEntrustProp("0");
            }
            // With no shareholder code, the toast from setShareholderAccount is the only feedback:
            // the loading dialog is hidden and nothing is sent.
            if (aRequest != null && stockAccount == null) {
                ((WinnerBaseActivity) context).dismissLoadingDialog();
                return;
            }
        }
        sendRequest(aRequest);
    }

    @Override
    public void show() {
        // The content is rebuilt on every show as a square three quarters of the screen width on
        // each side; for example, a 1080-pixel-wide screen gives 810 by 810 pixels.
        setContentView(createView(), new ViewGroup.LayoutParams(displayMetrics.widthPixels * 3 / 4, displayMetrics.widthPixels * 3 / 4));
        super.show();
    }
}
