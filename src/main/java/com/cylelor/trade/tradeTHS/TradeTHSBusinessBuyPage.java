/*
 * Runs the buy side of a stock order page: it asks the server how many shares the selected account
 * can buy, fills in a default price, and sends the buy order with its delisting and risk checks.
 * Every request goes through RequestAPI with the shared handler, and every reply comes back
 * through handleResponseData, which sorts it by function id. A buy-amount reply also stores the
 * stock's plate, last trading day and warning text. submit later reads those values to choose
 * between sending at once, a delisting dialog, or a risk-match and signing chain. The order
 * waiting in mSubmitTablePacket is sent only once that chain ends in a confirmation.
 */
package com.cylelor.trade.tradeTHS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.trade.stock.model.StockAccount;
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

public class TradeTHSBusinessBuyPage extends TradeTHSBusinessBasePage {

    /**
     * Taken from each non-margin buy-amount reply, and copied into the confirm packet only when
     * requirement "1-21-4-27" is present, so its value comes from the last amount query before
     * submit.
     */
    protected String riskFlag;
    /**
     * Drives the risk-match step for plate "S" stocks; its two callbacks either cancel the submit
     * or carry on to the risk-warning dialog.
     */
    protected RiskWarnTool riskWarnTool;

    public TradeTHSBusinessBuyPage(Context context, TabViewPagerController viewPagerController) {
        super(context, viewPagerController);
        setIsBuyPage(true);
        // The exit callback resets the submit button through submitView.cancelSubmit. The
        // next-step callback opens showDelistRiskWarnning, which can lead to signing and then
        // sending the stored order.
        riskWarnTool = new RiskWarnTool(context,new RiskWarnTool.ContinueEntruest() {
            @Override
            public void exitMatchEntruest() {
                submitView.cancelSubmit();
            }

            @Override
            public void nextStepEntruest() {
                showDelistRiskWarnning();
            }
        });
    }

    /**
     * Sends a buy-amount query only when a stock is chosen and the selected account has a
     * non-empty account number; a missing number shows an error instead. For a non-default entrust
     * property the price text is replaced by "1", even when blank, so the query still runs.
     * Otherwise a blank or non-numeric price returns early and sends no request.
     */
    @Override
    protected void queryEnableAmount(String value) {
        if (mStock != null) {
            StockAccount stockAccount = accountSelector.getSelectedStockAccount();
            if (stockAccount != null && stockAccount.getStockAccountNo() != null
                    && stockAccount.getStockAccountNo().length() > 0) {
                String entrustProp = entrustSelector.getEntrustProp();
                if (!Tool.isTrimEmpty(entrustProp)
                        && !Keys.PROP_VALUE_0.equals(entrustProp)) {
                    value = "1";
                } else if (Tool.isTrimEmpty(value) || !Tool.isFloat(value)
                        ) {
                    return;// ---不请求数据
                }
                EntrustPricePacket packet = new EntrustPricePacket();
                Session session = WinnerApplication.getInstance().getTradeConfig()
                        .getCurrentSession();
                // Margin sessions route the query to sub-system 112. Other sessions leave the
                // packet's default sub-system.
                if (session != null && session.isMarginType()) {
                    packet.setSubSystemNo(112);
                }
                packet.setStockAccount(stockAccount.getStockAccountNo());
                packet.setExchangeType(mStock.getExchangeType());
                packet.setStockCode(mStock.getCode());
                packet.setEntrustPrice(value);
                packet.setEntrustProp(entrustProp);
                packet.setEntrustBs("1");
                // The reply returns on the shared handler as function 301 and is parsed in
                // handleResponseData.
                RequestAPI.sendJYrequest(packet, handler);
            } else {
                errorView.show("证券账户控制表字段不存在!");
            }
        }
    }

    /**
     * Fills the price box only when it is empty, so a price the user has typed is never
     * overwritten, and in that case the stock's latest price is not refreshed either. The first
     * price above mixPrice is used, in the order sell, newPrice, open, close. For example, with
     * sellPrice blank and newPrice "10.50" above mixPrice, the box shows "10.50" and the stock's
     * new price becomes 10.5f. If no price qualifies, focus moves to the price box instead.
     */
    @Override
    protected void onPriceReceived(String buyPrice, String sellPrice,
                                   String newPrice, String openPrice, String closePrice) {
        String valueString = priceValue.getTradeValue();//--防止价格设置被覆盖
        boolean empty = StringUtils.isEmpty(valueString);
        try {
            if (empty) {// ------直接使用卖出一价
                // All four prices are parsed before any is chosen; a blank price is skipped. If one
                // fails to parse, the exception is caught and no default price is set at all.
                float sell = Tool.isTrimEmpty(sellPrice) ? 0 : Float.parseFloat(sellPrice);
                float buy = Tool.isTrimEmpty(newPrice) ? 0 : Float.parseFloat(newPrice);
                float open = Tool.isTrimEmpty(openPrice) ? 0 : Float.parseFloat(openPrice);
                float close = Tool.isTrimEmpty(closePrice) ? 0 : Float.parseFloat(closePrice);

                // A blank price counts as 0 above, but the isTrimEmpty check here skips it
                // outright, whatever mixPrice is.
                if (!Tool.isTrimEmpty(sellPrice) && sell > mixPrice) {
                    priceValue.setPriceValue(sellPrice);
                } else if (!Tool.isTrimEmpty(newPrice) && buy > mixPrice) {
                    priceValue.setPriceValue(newPrice);
                } else if (!Tool.isTrimEmpty(openPrice) && open > mixPrice) {
                    priceValue.setPriceValue(openPrice);
                } else if (!Tool.isTrimEmpty(closePrice) && close > mixPrice) {
                    priceValue.setPriceValue(closePrice);
                } else {
                    priceValue.requestEditFocus();
                }
                if (!Tool.isTrimEmpty(newPrice) && buy > mixPrice) {//如果有最新价，则用最新价更新，防止之前是粗略信息。
                    mStock.setNewPrice(Float.parseFloat(newPrice));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each reply is matched by function id in the order written. Function 301 is parsed as an
     * EntrustPricePacket for ordinary accounts and as a MarginEnabledAmountQuery for margin
     * accounts, chosen by TradeAccountUtils.isMarginTrade at the time the reply arrives. Both 301
     * forms, and 13001, refresh the delisting fields before anything else reads them.
     */
    @Override
    protected void handleResponseData(INetworkEvent event) {
        if (event != null) {
            if (301 == event.getFunctionId() && !TradeAccountUtils.isMarginTrade()) {
                EntrustPricePacket packet = new EntrustPricePacket(event.getMessageBody());
                getDelistInfo(packet);
                processEnableAmountResults(packet);
            } else if (819207 == event.getFunctionId()) {
                MdbStockBuyAmountPacket wrapper = new MdbStockBuyAmountPacket(
                        event.getMessageBody());
                setStockEnableAmount(wrapper.getEnableAmount());
            } else if (301 == event.getFunctionId() && TradeAccountUtils.isMarginTrade()) {// 融资买入可用查询
                MarginEnabledAmountQuery packet = new MarginEnabledAmountQuery(
                        event.getMessageBody());
                getDelistInfo(packet);
                processMarginEnableAmountResults(packet);
            } else if (262 == event.getFunctionId()) {// 退市签署响应数据
                DelistingSubscribePacket packet = new DelistingSubscribePacket(
                        event.getMessageBody());
                processSignResults(packet);
            } else if (264 == event.getFunctionId()) {// 签署响应数据
                SecuSignRiskPacket packet = new SecuSignRiskPacket(
                        event.getMessageBody());
                processRiskSignResults(packet);
            } else if (13001 == event.getFunctionId()) {
                //------------OTC查询可买信息（13001）--返回退市、退市预警信息
                OTCGainCanBuyCount packet = new OTCGainCanBuyCount(
                        event.getMessageBody());
                // This reply only refreshes the stock plate and warning fields; no buy amount is
                // taken from it.
                getDelistInfo(packet);
            }
        }
    }

    /**
     * A blank or "0" error code counts as success. The account is then marked as signed for this
     * exchange, so a later checkDelistRiskSignedStatus sends straight away, and the stored order
     * goes out. On failure the submit view shows the server's error text.
     */
    private void processRiskSignResults(SecuSignRiskPacket packet) {
        if ("0".equals(packet.getErrorCode()) || Tool.isTrimEmpty(packet.getErrorCode())) {
            TradeAccountUtils.setSignedForDelistRisk(mStock.getExchangeType(),
                    accountSelector.getSelectedStockAccount().getStockAccountNo());
            RequestAPI.sendJYrequest(mSubmitTablePacket, handler);
            AnalyticsUtil.onEvent("400223");
        } else {
            submitView.showSubmitError(packet.getErrorResult());
        }
        // The stock account list is reloaded on both outcomes, after success or failure.
        TradeAccountUtils.loadStockAccount();
    }

    /**
     * Success here needs both a blank error info and an error number that is blank or "0". A
     * non-blank info with error number "0" still counts as failure.
     */
    private void processSignResults(DelistingSubscribePacket packet) {
        if (Tool.isTrimEmpty(packet.getErrorInfo()) && (
                Tool.isTrimEmpty(packet.getErrorNo()) || packet.getErrorNo().equals("0"))) {
            TradeAccountUtils.setSignedForDelist(mStock.getExchangeType(),
                    accountSelector.getSelectedStockAccount().getStockAccountNo());
            RequestAPI.sendJYrequest(mSubmitTablePacket, handler);
            AnalyticsUtil.onEvent("400223");
        } else {
            submitView.showSubmitError(packet.getErrorResult());
        }
        TradeAccountUtils.loadStockAccount();
    }

    /**
     * 融资买入可用查询
     *
     * @param packet
     */
    private void processMarginEnableAmountResults(final MarginEnabledAmountQuery packet) {
        // A blank or "0" error number counts as success. On failure a toast is shown only if the
        // server sent error text, and the enable amount is left unchanged.
        if (Tool.isTrimEmpty(packet.getErrorNo())
                || "0".equals(packet.getErrorNo())) {
            setStockEnableAmount(packet.getEnableAmount());
        } else {
            if (!Tool.isTrimEmpty(packet.getErrorInfo())) {
                ((AbstractActivity) getContext()).showToast(packet.getErrorInfo());
            }
        }
    }

    /**
     * The confirm packet is built only when the session's trade type value is 1. For any other
     * type the packet stays null, and that null is what sendSubmitRequest stores. With no session
     * at all, nothing is sent.
     */
    @Override
    protected void submit() {
        TablePacket packet;
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        if (session != null) {
            packet = null;
            boolean isExit = false;
            // With requirement "1-27" on and the last amount reply giving plate "Z" or "S", the
            // confirm flag is set to "1" below.
            if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27") && ("Z".equals(mStockPlate) || "S".equals(mStockPlate))) {
                //判断是否开启退市
                isExit = true;
            }
            if (session.getTradeType().getTypeValue() == 1) {
                EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket();
                entrustCfmPacket.setExchangeType(accountSelector.getSelectedStockAccount()
                        .getExchangeType());
                entrustCfmPacket.setStockCode(mStock.getCode());
                entrustCfmPacket.setEntrustAmount(amountValue.getTradeValue());
                entrustCfmPacket.setEntrustPrice(priceValue.getTradeValue());
                entrustCfmPacket.setEntrustBs("1");
                entrustCfmPacket.setEntrustProp(entrustSelector.getEntrustProp());
                entrustCfmPacket.setStockAccount(accountSelector.getSelectedStockAccount()
                        .getStockAccountNo());
                // riskFlag holds whatever the latest non-margin amount reply carried, and may be
                // null if none has arrived.
                if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-21-4-27")) {
                    entrustCfmPacket.setEligRiskmatchFlag(riskFlag);
                }

                //判断是否开启退市
                if (isExit) {
                    entrustCfmPacket.setConfirmFlag("1");
                }
                packet = entrustCfmPacket;
            }
            sendSubmitRequest(packet);

        }
    }

    /**
     * Holds the order between submit and the moment a dialog or a signing reply finally sends it.
     * Every delayed send path reads this field, not a parameter.
     */
    protected TablePacket mSubmitTablePacket;

    /**
     * Plate "Z" leads to a delisting dialog, or to a refusal when the "trade_enable_delist"
     * setting is false. Plate "S" starts the risk-match step, whose callbacks continue the chain.
     * Any other plate, or requirement "1-27" off, sends the order at once. Only that direct path
     * records the buy start time.
     */
    protected void sendSubmitRequest(TablePacket packet) {
        mSubmitTablePacket = packet;
        if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27") && "Z".equals(mStockPlate)) {
            //判断是否开启退市
            boolean enabledDelist = WinnerApplication.getInstance()
                    .getParamConfig().getConfigBoolean("trade_enable_delist");
            if (enabledDelist) {
                showDelistWarnning();
            } else {
                showForbiddenDelistWarnning();
            }
        } else if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27") && "S".equals(mStockPlate)) {
            // request300 is called before toRiskMatch, so the query for this stock is issued
            // before the match step starts.
            riskWarnTool.request300(mStock.getCode(), mStock.getExchangeType());
            riskWarnTool.toRiskMatch();
        } else {
            setBuyStartTime(System.currentTimeMillis());
            RequestAPI.sendJYrequest(packet, handler);
            AnalyticsUtil.onEvent("400223");
        }
    }

    /**
     * Reached from the risk tool's next-step callback. It shows the warning text from the last
     * amount reply. OK hands over to checkDelistRiskSignedStatus, and Cancel resets the submit.
     */
    private void showDelistRiskWarnning() {
        String code = mStock.getCode();
        String name = mStock.getName();
        String warningInfo = mWarningInfo;
        new AlertDialog.Builder(getContext())
                .setTitle("风险警示股票通知")
                .setMessage("股票代码：" + code + "\n股票名称：" + name + "\n" + warningInfo)
                .setCancelable(false)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitView.cancelSubmit();
                            }
                        })
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            boolean isClicked;
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // isClicked ignores a second tap made before the dialog closes, so
                                // the check and any request behind it run only once.
                                if (!isClicked) {
                                    isClicked = true;
                                    dialog.dismiss();
                                    checkDelistRiskSignedStatus();
                                }
                            }
                        }).show();
    }

    /**
     * An account already marked as signed for this exchange sends the stored order directly.
     * Otherwise the "trade_forbidden_sign" setting decides. When it is blank, the user is offered
     * an agreement to sign. When it has text, that text is shown and the submit is cancelled, so
     * no signing is possible.
     */
    protected void checkDelistRiskSignedStatus() {
        if (TradeAccountUtils.isSignedForRiskDelist(mStock.getExchangeType(),
                accountSelector.getSelectedStockAccount().getStockAccountNo())) {
            RequestAPI.sendJYrequest(mSubmitTablePacket, handler);
            AnalyticsUtil.onEvent("400223");
        } else {
            String configSignContent = WinnerApplication.getInstance()
                    .getParamConfig()
                    .getConfig("trade_forbidden_sign");
            if (Tool.isTrimEmpty(configSignContent)) {
                // The market value from the stock's code type picks the agreement setting. 4352
                // reads "special_block_sh_s", 4608 reads "special_block_sz_s", and any other value
                // keeps the empty string.
                int exchangeType = MarketTypeUtils.MakeBourseMarket(mStock.getCodeType());
                String content = "";
                if (exchangeType == 4352) {
                    content = WinnerApplication.getInstance()
                            .getParamConfig()
                            .getConfig("special_block_sh_s");
                } else if (exchangeType == 4608) {
                    content = WinnerApplication.getInstance()
                            .getParamConfig()
                            .getConfig("special_block_sz_s");
                }
                showDelistRiskSignDialog(content);
            } else {
                // This dialog has only a confirm button, and it cancels the submit, so the order
                // is never sent from this branch.
                new AlertDialog.Builder(getContext())
                        .setTitle("协议签署提示")
                        .setMessage(configSignContent)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        submitView.cancelSubmit();
                                    }
                                }).create().show();
            }
        }
    }

    /**
     * 展示退市风险股票协议签署对话框
     *
     * @param content 协议内容
     */
    protected void showDelistRiskSignDialog(String content) {
        // Cancel resets the submit. Confirm, guarded against double taps, sends the signing
        // request, and for non-margin accounts the reply returns as function 264 to
        // processRiskSignResults.
        AlertDialog signDialog = new AlertDialog.Builder(getContext())
                .setTitle("风险警示协议签署")
                .setCancelable(false)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitView.cancelSubmit();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            boolean isClicked;
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isClicked) {
                                    isClicked = true;
                                    dialog.dismiss();
                                    sendRiskSignRequest();
                                }
                            }
                        }
                )
                .create();
        // A value starting with "http" is treated as an address and shown in a WebView inside the
        // dialog. Any other value is shown as plain message text, and content must not be null
        // here because startsWith is called on it.
        if (content.startsWith("http")) {
            WebView webView = new WebView(getContext());
            // Links followed from the agreement page load in this same WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            });
            webView.loadUrl(content);
            signDialog.setView(webView);
        } else {
            signDialog.setMessage(content);
        }
        signDialog.show();
    }

    /**
     * Both account types send a batch-info string of exchange type and account number joined by a
     * comma. For example, exchange type 1 and account "A123" give "1,A123". Margin accounts use
     * MarginRiskSignPacket and ordinary accounts use SecuSignRiskPacket.
     */
    protected void sendRiskSignRequest() {
        if (TradeAccountUtils.isMarginTrade()) {
            MarginRiskSignPacket packet = new MarginRiskSignPacket();
            String accountInfo = mStock.getExchangeType() + ","
                    + accountSelector.getSelectedStockAccount().getStockAccountNo();
            packet.setBatchInfo(accountInfo);
            RequestAPI.sendJYrequest(packet, handler);
        } else {
            SecuSignRiskPacket packet = new SecuSignRiskPacket();
            String accountInfo = mStock.getExchangeType() + ","
                    + accountSelector.getSelectedStockAccount().getStockAccountNo();
            packet.setBatchInfo(accountInfo);
            RequestAPI.sendJYrequest(packet, handler);
        }
    }

    /**
     * 退市警示信息
     */
    protected void showDelistWarnning() {
        // Used for plate "Z" when delisting trades are allowed. OK sends the stored order once,
        // guarded by isClicked, and Cancel resets the submit.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("退市股票通知")
                .setMessage(getWarnningInfo()).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitView.cancelSubmit();
                            }
                        }).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            boolean isClicked;
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isClicked) {
                                    isClicked = true;
                                    dialog.dismiss();
                                    RequestAPI.sendJYrequest(mSubmitTablePacket, handler);
                                    AnalyticsUtil.onEvent("400223");
                                }
                            }
                        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 退市禁止交易警示
     */
    protected void showForbiddenDelistWarnning() {
        // Used for plate "Z" when the "trade_enable_delist" setting is false. The only button
        // cancels the submit, so the order is dropped.
        String code = mStock.getCode();
        String name = mStock.getName();
        String delistDate = mDelistDate;
        new AlertDialog.Builder(getContext())
                .setTitle("退市股票通知")
                .setMessage(
						"股票代码：" + code + "\n股票名称：" + name
								+ "\n最后交易日：" + delistDate
								+ "\n不允许进行委托！")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitView.cancelSubmit();
                            }
                        }).show();
    }

    protected String mStockPlate;// --退市标志：Z--退市整理期
    protected String mDelistDate;// --最后交易日
    protected String mResidualDays;
    protected String mWarningInfo;

    /**
     * Builds the text for the delisting dialog from the stock and the last reply's fields. A field
     * still null after a rowless reply is appended as the text "null".
     */
    protected String getWarnningInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("股票代码：").append(mStock.getCode()).append("\n")
                .append("股票名称：").append(mStock.getName()).append("\n")
                .append("最后交易日：").append(mDelistDate).append("\n").append(mWarningInfo);
        return builder.toString();
    }

    /**
     * Fields are taken from the reply's rows; a reply without rows clears them, so no previous
     * query's values steer sendSubmitRequest.
     */
    protected void getDelistInfo(TablePacket packet) {
        //判断这几个关键字段是否有返回数据
        if (packet != null && packet.getRowCount() > 0) {
            // Values are looked up by column name from the reply, so every reply type passed in
            // here must carry these columns to fill them.
            mStockPlate = packet.getInfoByParam("stock_plate");
            mDelistDate = packet.getInfoByParam("delist_date");
            mResidualDays = packet.getInfoByParam("residual_days");
            mWarningInfo = packet.getInfoByParam("warning_info");
        } else {
            mStockPlate = null;
            mDelistDate = null;
            mResidualDays = null;
            mWarningInfo = null;
        }
    }

    /**
     * riskFlag is stored before the error check, so even a failed reply replaces the previous
     * flag.
     */
    protected void processEnableAmountResults(EntrustPricePacket packet) {
        riskFlag = packet.getEligRiskmatchFlag();
        // A blank or "0" error number sets the enable amount. Otherwise the previous amount stays,
        // and a toast appears only when error text is present.
        if (Tool.isTrimEmpty(packet.getErrorNum())
                || "0".equals(packet.getErrorNum())) {
            setStockEnableAmount(packet.getEnableAmount());
        } else {
            if (!Tool.isTrimEmpty(packet.getErrorInfo())) {
                Tool.showToast(packet.getErrorInfo());
            }
        }
    }
}
