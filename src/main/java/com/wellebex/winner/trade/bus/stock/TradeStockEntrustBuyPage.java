/*
 * Implements the buy side of a stock entrust page: it fills a default price from quotes, asks how
 * many shares can be bought, builds a buy order packet for normal or margin sessions, and holds
 * orders for stocks on special plates behind warning and agreement dialogs. Enable-amount replies
 * parsed in handleResponseData refresh the plate, last trading day and warning text, and submit
 * and sendSubmitRequest read whatever the latest reply stored. The order packet chosen in submit
 * is kept in mSubmitTablePacket, and whichever dialog or sign reply finally lets the order go
 * sends that stored packet. Cancel paths call setEntrustEnable(true) so the user can enter again.
 */
package com.wellebex.winner.trade.bus.stock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginRiskSignPacket;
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
import com.wellebex.winner.tools.StringUtils;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.base.RiskWarnTool;
import com.wellebex.winner.views.tab.TabViewPagerController;

@SuppressLint("ViewConstructor")
public class TradeStockEntrustBuyPage extends AbstractTradeStockEntrustPage {

    /**
     * Plate code from the latest enable-amount reply; "Z" and "S" select the delisting and
     * risk-warning paths in submit and sendSubmitRequest, and null means neither.
     */
    protected String mStockPlate;
    /**
     * Last trading day, shown in the delisting dialogs.
     */
    protected String mDelistDate;
    protected String mResidualDays;
    /**
     * Warning text appended to the risk and delisting notices.
     */
    protected String mWarningInfo;
    /**
     * Created in onCreate; drives the risk-match step for S-plate orders.
     */
    protected RiskWarnTool riskWarnTool;
    /**
     * Order packet waiting to be sent; set in submit and again in sendSubmitRequest so dialogs and
     * sign replies that arrive later can send the same packet.
     */
    protected TablePacket mSubmitTablePacket;

    public TradeStockEntrustBuyPage(Context context, TabViewPagerController tabScrollViewHelper) {
        super(context, tabScrollViewHelper);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Marks this page as the buy side; "1" is also the direction written into each packet
        // below that sets one.
        this.entrustBsType = "1";
        // The risk-match callbacks either continue an S-plate order to the risk-warning notice or
        // re-enable the entrust button when the match is left.
        riskWarnTool = new RiskWarnTool(getContext(), new RiskWarnTool.ContinueEntruest() {


            @Override
            public void nextStepEntruest() {
                showDelistRiskWarnning();
            }

            @Override
            public void exitMatchEntruest() {
                setEntrustEnable(true);
            }
        });
    }

    @Override
    protected void submit() {
        // Nothing is built unless the entry view's own checks pass.
        if (mTradeNormalEntrustView.validate()) {
            Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
            TablePacket bizPacket = null;
            boolean isExit = false;
            // isExit is true only for a Z or S plate while requirement 1-27 is on, and it adds
            // confirm flag "1" to either packet.
            if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27")) {
                if ("Z".equals(mStockPlate) || "S".equals(mStockPlate)) {
                    isExit = true;
                }
            }
            // Type value 1 builds a normal confirm packet and 3 a margin one; for other values
            // bizPacket stays null.
            if (session.getTradeType().getTypeValue() == 1) {
                EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket();
                bizPacket = entrustCfmPacket;
                entrustCfmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                entrustCfmPacket.setStockCode(mTradeNormalEntrustView.getCode());
                entrustCfmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
                entrustCfmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
                entrustCfmPacket.setEntrustBs("1");
                entrustCfmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
                entrustCfmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
                // The risk-match flag comes from the last enable-amount reply and is only sent
                // under requirement 1-21-4-27; the margin packet never carries it.
                if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-21-4-27")) {
                    entrustCfmPacket.setEligRiskmatchFlag(riskFlag);
                }
                if (isExit) {
                    entrustCfmPacket.setConfirmFlag("1");
                }
            }else if(session.getTradeType().getTypeValue() == 3){
                MarginEntrustConfirmPacket mMarginEntrustConfirmPacket = new MarginEntrustConfirmPacket();
                bizPacket = mMarginEntrustConfirmPacket;
                mMarginEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                mMarginEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
                mMarginEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
                mMarginEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
                mMarginEntrustConfirmPacket.setEntrustBs("1");
                mMarginEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
                mMarginEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
                if (isExit) {
                    mMarginEntrustConfirmPacket.setConfirmFlag("1");
                }
            }
            // Stored before the confirmation step so the plate checks in sendSubmitRequest and the
            // later dialogs can send this same packet.
            mSubmitTablePacket = bizPacket;
            showAlterBeforeTradeSubmit(bizPacket);
        }
    }

    @Override
    protected void queryEnableAmount(String price) {
        // Without a selected stock no query is made.
        if (mStock != null) {
            String entrustProp = null;
            String stockAccount = mTradeNormalEntrustView.getStockAccount();
            // A missing stock account stops the query with a dialog before any packet is built.
            if (stockAccount == null || stockAccount.length() == 0) {
                Tool.showSimpleDialog(getContext(), "股东代码不存在");
                return;
            }
            entrustProp = mTradeNormalEntrustView.getEntrustProp();
            // A non-zero entrust property gets the fixed price "1"; otherwise a numeric price is
            // required and the property becomes PROP_VALUE_0. Example: PROP_VALUE_0 with price
            // "12.5" queries at 12.5, while PROP_VALUE_0 with a blank or non-numeric price returns
            // without a request.
            if (!Tool.isTrimEmpty(entrustProp) && !Keys.PROP_VALUE_0.equals(entrustProp)) {
                price = "1";
            } else if (!Tool.isTrimEmpty(price) && Tool.isFloat(price)) {
                entrustProp = Keys.PROP_VALUE_0.toString();
            } else {
                return;// price没有，也没有选择entrustProp, 所以此时无法查可委入数量
            }
            EntrustPricePacket buyablePacket = new EntrustPricePacket();
            Session currentSession = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
            // Margin sessions set sub-system number 112 on the same query packet.
            if (null != currentSession && currentSession.isMarginType()) {
                buyablePacket.setSubSystemNo(112);
            }
            buyablePacket.setStockAccount(stockAccount);
            buyablePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
            buyablePacket.setStockCode(mStock.getCode());
            buyablePacket.setEntrustPrice(price);
            buyablePacket.setEntrustProp(entrustProp);
            buyablePacket.setEntrustBs("1");// 买卖方向 买
            // The reply arrives asynchronously through mHandler.
            RequestAPI.sendJYrequest(buyablePacket, mHandler);
        }
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        // Only the two function-301 branches report the event as handled; the 262, 264 and 13001
        // branches still act on it but return false.
        boolean handled = false;
        if (event != null) {
            // The same function id is parsed as a stock or a margin packet depending on the
            // current trade type; the delist fields are read before the amount so they follow the
            // latest query.
            if (301 == event.getFunctionId() && TradeAccountUtils.isStockTrade()) {
                handled = true;
                EntrustPricePacket buyablePacket = new EntrustPricePacket(event.getMessageBody());
                getDelistInfo(buyablePacket);
                processEnableAmountResults(buyablePacket);
            } else if (301 == event.getFunctionId() && TradeAccountUtils.isMarginTrade()) {
                handled = true;
                MarginEnabledAmountQuery enableQuery = new MarginEnabledAmountQuery(event.getMessageBody());
                getDelistInfo(enableQuery);
                processMarginEnableAmountResults(enableQuery);
            } else if (262 == event.getFunctionId()) {
                DelistingSubscribePacket delistingSubscribePacket = new DelistingSubscribePacket(event.getMessageBody());
                processSignResults(delistingSubscribePacket);
            } else if (264 == event.getFunctionId()) {
                SecuSignRiskPacket secuSignRiskPacket = new SecuSignRiskPacket(event.getMessageBody());
                processRiskSignResults(secuSignRiskPacket);
            } else if (13001 == event.getFunctionId()) {
                // This reply only refreshes the delist fields; no amount is shown.
                OTCGainCanBuyCount buyablePacket = new OTCGainCanBuyCount(event.getMessageBody());
                getDelistInfo(buyablePacket);
            }
        }
        return handled;
    }

    @Override
    protected void onPriceReceived(String bidPrice1, String askPrice1, String nowPrice, String openPrice, String preClosePrice) {
        // 买： 卖1 > 最新价 > 开盘价 > 昨收价
        String price = mTradeNormalEntrustView.getPrice();
        // A default price is only filled while the price field is blank. Candidates are tried as
        // ask 1, latest, open, then previous close, and the first that is non-blank and above
        // 0.00001 is used, so a quote of "0.00" is skipped. Example: ask "0.00" and latest "10.52"
        // fills 10.52.
        if (Tool.isTrimEmpty(price)) {
            try {
                float sellSale = (float) Tool.stringToNumber(askPrice1);// 卖1
                float buySale = (float) Tool.stringToNumber(nowPrice);// 最新价
                float nowPriceF = (float) Tool.stringToNumber(openPrice);// 开盘价
                float openPriceF = (float) Tool.stringToNumber(preClosePrice);// 昨收价
                if (!Tool.isTrimEmpty(askPrice1) && sellSale > 0.00001) {
                    mTradeNormalEntrustView.setPriceAndFocusAmount(askPrice1);
                } else if (!Tool.isTrimEmpty(nowPrice) && buySale > 0.00001) {// 最新价
                    mTradeNormalEntrustView.setPriceAndFocusAmount(nowPrice);
                } else if (!Tool.isTrimEmpty(openPrice) && nowPriceF > 0.00001) {// 开盘价
                    mTradeNormalEntrustView.setPriceAndFocusAmount(openPrice);
                } else if (!Tool.isTrimEmpty(preClosePrice) && openPriceF > 0.00001) {// 昨收价
                    mTradeNormalEntrustView.setPriceAndFocusAmount(preClosePrice);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void processEnableAmountResults(EntrustPricePacket buyablePacket) {
        // riskFlag is kept even when the reply carries an error; submit reads it later.
        riskFlag = buyablePacket.getEligRiskmatchFlag();
        // A blank or "0" error number counts as success.
        if (Tool.isTrimEmpty(buyablePacket.getErrorNum()) || "0".equals(buyablePacket.getErrorNum())) {
            String amount_per_hand = buyablePacket.getInfoByParam("amount_per_hand");
            String enableAmount = buyablePacket.getEnableAmount();
            // Example: an enable amount of 1234 with 100 per lot becomes (1234 / 100) * 100 =
            // 1200; the fallbacks are 1 for the lot size and 0 for the amount.
            if (!Tool.isTrimEmpty(amount_per_hand)) {// 按每手数量向下取整
                int amount = StringUtils.toInteger(amount_per_hand, 1);
                long enable = StringUtils.toLong(enableAmount, 0L);
                enableAmount = String.valueOf((enable / amount) * amount);
            }
            mTradeNormalEntrustView.setEnableAmount(enableAmount);
        } else {
            // Errors appear as a toast only when the server gives text; the shown amount is left
            // unchanged.
            if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
                Tool.showToast(buyablePacket.getErrorInfo());
            }
        }
    }

    /**
     * Called for every reply that can carry delist data, so the plate and dates follow the most
     * recent query.
     */
    protected void getDelistInfo(TablePacket tablePacket) {
        // Fields are taken from the response's rows; an empty response clears them.
        if (tablePacket != null && tablePacket.getRowCount() > 0) {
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

    /**
     * Success (blank or "0" error code) records the signature for this exchange type and account,
     * then sends the stored packet through the base class, skipping this class's plate checks.
     */
    private void processRiskSignResults(SecuSignRiskPacket secuSignRiskPacket) {
        if ("0".equals(secuSignRiskPacket.getErrorCode()) || Tool.isTrimEmpty(secuSignRiskPacket.getErrorCode())) {
            TradeAccountUtils.setSignedForDelistRisk(mTradeNormalEntrustView.getExchangeType(), mTradeNormalEntrustView.getStockAccount());
            super.sendSubmitRequest(mSubmitTablePacket);
        } else {
            setEntrustEnable(true);
            ((AbstractActivity) getContext()).showToast(secuSignRiskPacket.getErrorResult());
        }
        // The stock account list is reloaded on both outcomes.
        TradeAccountUtils.loadStockAccount();
    }

    /**
     * Two layers of checks: the error info must be blank and the error number blank or "0" before
     * the error code decides between recording the signature and a toast; if the first layer
     * fails, only the account reload runs.
     */
    private void processSignResults(DelistingSubscribePacket delistingSubscribePacket) {
        if (Tool.isTrimEmpty(delistingSubscribePacket.getErrorInfo()) && (Tool.isTrimEmpty(delistingSubscribePacket.getErrorNo())
                || delistingSubscribePacket.getErrorNo().equals("0"))) {
            if ("0".equals(delistingSubscribePacket.getErrorCode())
                    || Tool.isTrimEmpty(delistingSubscribePacket.getErrorCode())) {
                // Records the delisting signature for this exchange type and account before the
                // stored packet is sent.
                TradeAccountUtils.setSignedForDelist(mTradeNormalEntrustView.getExchangeType(), mTradeNormalEntrustView.getStockAccount());
                super.sendSubmitRequest(mSubmitTablePacket);
            } else {
                setEntrustEnable(true);
                ((AbstractActivity) getContext()).showToast(delistingSubscribePacket.getErrorResult());
            }
        }
        TradeAccountUtils.loadStockAccount();

    }

    /**
     * Same success rule as the stock reply, but the amount is shown as returned, without rounding
     * to lots.
     */
    private void processMarginEnableAmountResults(MarginEnabledAmountQuery buyablePacket) {
        if (Tool.isTrimEmpty(buyablePacket.getErrorNo()) || "0".equals(buyablePacket.getErrorNo())) {
            String enableAmount = buyablePacket.getEnableAmount();
            mTradeNormalEntrustView.setEnableAmount(enableAmount);
        } else {
            if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
                AbstractActivity mActivity = (AbstractActivity) getContext();
                mActivity.showToast(buyablePacket.getErrorInfo());
            }
        }
    }

    /**
     * Routes Z and S plate orders through warnings while requirement 1-27 is on; other plates, or
     * the requirement off, go straight to the base send.
     */
    @Override
    protected void sendSubmitRequest(TablePacket tablePacket) {
        mSubmitTablePacket = tablePacket;
        if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27")) {
            if ("Z".equals(mStockPlate)) {
                // For the Z plate the trade_enable_delist setting chooses between a confirmable
                // warning and a notice that stops the order.
                if (WinnerApplication.getInstance().getParamConfig().getConfigBoolean("trade_enable_delist")) {
                    showDelistWarnning();
                } else {
                    showForbiddenDelistWarnning();
                }
            } else if ("S".equals(mStockPlate)) {
                // The S plate starts the risk-match flow, whose onCreate callbacks go on to
                // showDelistRiskWarnning or re-enable the button.
                riskWarnTool.request300(mTradeNormalEntrustView.getCode(), mTradeNormalEntrustView.getExchangeType());
                riskWarnTool.toRiskMatch();
            } else {
                super.sendSubmitRequest(tablePacket);
            }
        } else {
            super.sendSubmitRequest(tablePacket);
        }
    }

    /**
     * The batch info is the exchange type and stock account joined by a comma, the same pair the
     * signed status is recorded and checked under.
     */
    protected void sendRiskSignRequest() {
        // Margin sessions send the margin sign packet; others send the securities one, whose reply
        // is handled under function 264.
        if (TradeAccountUtils.isMarginTrade()) {
            MarginRiskSignPacket marginRiskSignPacket = new MarginRiskSignPacket();
            String batchInfo = mTradeNormalEntrustView.getExchangeType() + "," + mTradeNormalEntrustView.getStockAccount();
            marginRiskSignPacket.setBatchInfo(batchInfo);
            RequestAPI.sendJYrequest(marginRiskSignPacket, mHandler);
        } else {
            SecuSignRiskPacket secuSignRiskPacket = new SecuSignRiskPacket();
            String batchInfo = mTradeNormalEntrustView.getExchangeType() + "," + mTradeNormalEntrustView.getStockAccount();
            secuSignRiskPacket.setBatchInfo(batchInfo);
            RequestAPI.sendJYrequest(secuSignRiskPacket, mHandler);
        }
    }

    /**
     * Cancel re-enables entry; confirm sends the sign request once, the flag guarding against a
     * second tap before the dialog closes.
     */
    protected void showDelistRiskSignDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("风险警示协议签署").setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setEntrustEnable(true);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    boolean isClicked = false;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isClicked) {
                            isClicked = true;
                            dialog.dismiss();
                            sendRiskSignRequest();
                        }
                    }
                }).create();
        // A message starting with "http" is shown as a web page inside the dialog, with followed
        // links loaded in the same view; any other text becomes the plain dialog message.
        if (message.startsWith("http")) {
            WebView webView = new WebView(getContext());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            });
            webView.loadUrl(message);
            alertDialog.setView(webView);
        } else {
            alertDialog.setMessage(message);
        }
        alertDialog.show();
    }

    /**
     * An account that has already signed submits the stored packet at once. Otherwise a non-blank
     * trade_forbidden_sign setting blocks signing and shows its text; when it is blank, the
     * agreement text comes from special_block_sh_s or special_block_sz_s by the market code
     * MakeBourseMarket returns, and stays empty for any other market.
     */
    protected void checkDelistRiskSignedStatus() {
        if (TradeAccountUtils.isSignedForRiskDelist(mTradeNormalEntrustView.getExchangeType(), mTradeNormalEntrustView.getStockAccount())) {
            super.sendSubmitRequest(mSubmitTablePacket);
        } else {
            String isSign = WinnerApplication.getInstance().getParamConfig().getConfig("trade_forbidden_sign");
            if (Tool.isTrimEmpty(isSign)) {
                int makeBourse = MarketTypeUtils.MakeBourseMarket(mStock.getCodeType());
                String sign = "";
                if (makeBourse == 4352) {
                    sign = WinnerApplication.getInstance().getParamConfig().getConfig("special_block_sh_s");
                } else if (makeBourse == 4608) {
                    sign = WinnerApplication.getInstance().getParamConfig().getConfig("special_block_sz_s");
                }
                showDelistRiskSignDialog(sign);
            } else {
                setEntrustEnable(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("协议签署提示").setMessage(isSign)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * Called from the risk-match callback; confirming moves on to the signature check only once.
     */
    private void showDelistRiskWarnning() {
        String stockCode = mStock.getCode();
        String stockName = mTradeNormalEntrustView.getStockName();
        String warnInfo = mWarningInfo;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("风险警示股票通知")
                .setMessage("股票代码：" + stockCode + "\n股票名称：" + stockName + "\n" + warnInfo)
                .setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setEntrustEnable(true);
                    }
                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    boolean isClicked = false;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isClicked) {
                            isClicked = true;
                            dialog.dismiss();
                            checkDelistRiskSignedStatus();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Z-plate warning used when delisted trading is enabled; confirming sends the stored packet
     * with RequestAPI directly, not through the base send.
     */
    protected void showDelistWarnning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("退市股票通知").setMessage(getWarnningInfo())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setEntrustEnable(true);
                    }
                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    boolean isClicked = false;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isClicked) {
                            isClicked = true;
                            dialog.dismiss();
                            // 提交交易请求
                            RequestAPI.sendJYrequest(mSubmitTablePacket, mHandler);
                        }
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Used when trade_enable_delist is off: the order cannot go on, and OK only re-enables entry.
     */
    protected void showForbiddenDelistWarnning() {
        String stockCode = mStock.getCode();
        String stockName = mTradeNormalEntrustView.getStockName();
        String delistDate = mDelistDate;
        new AlertDialog.Builder(getContext()).setTitle("退市股票通知")
                .setMessage("股票代码：" + stockCode + "\n股票名称：" + stockName + "\n最后交易日：" + delistDate + "\n不允许进行委托！").setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setEntrustEnable(true);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the Z-plate warning from the stock code, name, last trading day and warning info; a
     * field that was never set prints as "null" through string concatenation.
     */
    protected String getWarnningInfo() {
        String stockCode = mStock.getCode();
        String stockName = mTradeNormalEntrustView.getStockName();
        String delistDate = mDelistDate;
        String warnInfo = mWarningInfo;
        return "股票代码：" + stockCode + "\n股票名称：" + stockName + "\n最后交易日：" + delistDate + "\n" + warnInfo;
    }
}
