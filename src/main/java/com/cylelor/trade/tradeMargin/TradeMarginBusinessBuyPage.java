/*
 * Drives the buy side of a trade entry page for ordinary stock and margin sessions. It queries the
 * buyable amount, fills in a default price from quotes, builds the order packet and routes it
 * through plate-dependent warning and agreement-signing steps before sending. submit stores the
 * packet in mSubmitTablePacket. The overridden sendSubmitRequest then reads mStockPlate, which
 * getDelistInfo sets from the last amount response, to choose between a direct send, a delisting
 * notice, or a risk match followed by a risk notice and an agreement check. Signing responses come
 * back through handleResponseData and resume the send from mSubmitTablePacket, so that field must
 * be set before any of these dialogs or requests run.
 */
package com.cylelor.trade.tradeMargin;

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

/**
 * The page runs in buy mode for both session kinds: entrustBsType, the order packets and the
 * amount query all use direction "1".
 */
@SuppressLint("ViewConstructor")
/**
 * 融资融券买入
 */
public class TradeMarginBusinessBuyPage extends TradeMarginBusinessBasePage  {


    /**
     * Plate, last trading day, residual days and warning text are refreshed together by
     * getDelistInfo from the latest amount response, and read later by the submit flow and the
     * notice dialogs; they stay null until a response with rows arrives.
     */
    protected String mResidualDays; //剩余交易天数
    protected String mWarningInfo;  //风险提示
    protected String mStockPlate;  //证券板块
    protected String mDelistDate;  //最后交易日
    /**
     * This order packet waits here between steps, because the dialogs and signing responses finish
     * asynchronously and then send this stored packet rather than a new one.
     */
    protected TablePacket mSubmitTablePacket; // 交易提交的数据包
    /**
     * It is created in onCreate, runs the risk match for plate S stocks and reports back through
     * the two callbacks set there.
     */
    protected RiskWarnTool riskWarnTool;

    public TradeMarginBusinessBuyPage(Context context,
                                      TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void onCreate() {
        // The parent is set up first, then the direction is forced to buy.
        super.onCreate();
        // 设置为买入
        entrustBsType = "1";
        // For the risk match, leaving the match re-enables entry so the user can try again, and
        // continuing opens the risk notice that leads to the agreement check.
        riskWarnTool = new RiskWarnTool(getContext(), new RiskWarnTool.ContinueEntruest() {
            @Override
            public void exitMatchEntruest() {
                setEntrustEnable(true);
            }

            @Override
            public void nextStepEntruest() {
                showDelistRiskWarnning();
            }
        });
    }

    /**
     *  融资融券买入时，交易提交
     */
    @Override
    protected void submit() {
        // When the entry view's validation fails, nothing is built or stored and no alert is
        // shown.
        if (mTradeNormalEntrustView.validate()) {
            Session session = WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession();
            TablePacket bizPacket = null;
            // This is set when requirement "1-27" is enabled and the plate from the last amount
            // response is Z or S. It makes both packet types carry confirm flag "1".
            boolean isExit = false;
            // Z、S板块的股票需要设置确认标志
            if (WinnerApplication.getInstance().getRequirmentConfig()
                    .hasThisRequirment("1-27")
                    && ("Z".equals(mStockPlate) || "S".equals(mStockPlate))) {
                isExit = true;
            }
            // Trade type 1 builds a plain order packet and type 3 a margin order packet; any other
            // type leaves bizPacket null, which is still stored and passed to the alert.
            if (session.getTradeType().getTypeValue() == 1) {
                EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket();
                entrustCfmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                entrustCfmPacket.setStockCode(mTradeNormalEntrustView.getCode());
                entrustCfmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
                entrustCfmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
                entrustCfmPacket.setEntrustBs("1"); //买入
                entrustCfmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
                entrustCfmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());

                if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment(
                        "1-21-4-27")) {
                    // The risk match flag comes from the last stock amount response (see
                    // processEnableAmountResults) and is attached only under requirement
                    // "1-21-4-27"; the margin packet never receives it.
                    entrustCfmPacket.setEligRiskmatchFlag(riskFlag);
                }
                if (isExit) {
                    entrustCfmPacket.setConfirmFlag("1");
                }
                bizPacket = entrustCfmPacket;


            }else if (session.getTradeType().getTypeValue() == 3) {
                MarginEntrustConfirmPacket mMarginEntrustConfirmPacket = new MarginEntrustConfirmPacket();
                mMarginEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                mMarginEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
                mMarginEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
                mMarginEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
                mMarginEntrustConfirmPacket.setEntrustBs("1"); //买入
                mMarginEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
                mMarginEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());

                if (isExit) {
                    mMarginEntrustConfirmPacket.setConfirmFlag("1");
                }
                bizPacket = mMarginEntrustConfirmPacket;
            }
            // The packet is stored before the pre-submit alert so that the later signing steps can
            // resend the same packet.
            mSubmitTablePacket = bizPacket;
            showAlterBeforeTradeSubmit(bizPacket);
        }
    }


    /**
     * 查询可买数量
     */
    @Override
    protected void queryEnableAmount(String nowEentrustPrice) {
        // Without a selected stock, no query is sent. A missing or empty stock account shows a
        // toast instead.
        if (mStock != null) {
            String tempStockAccount = mTradeNormalEntrustView.getStockAccount();
            if (tempStockAccount != null && tempStockAccount.length() > 0) {
                String prop = mTradeNormalEntrustView.getEntrustProp();
                String price = nowEentrustPrice;
                // An empty property is treated as property 0, which needs a numeric price: price
                // "" or "abc" stops the query, while "10.5" is sent with property 0. Any other
                // property is sent with price "1".
                if (Tool.isTrimEmpty(prop)
                        || Keys.PROP_VALUE_0.equals(prop)) {
                    // price不为空且为数字
                    if (Tool.isTrimEmpty(price) || !Tool.isFloat(price)) {
                        return;
                    }
                    prop = Keys.PROP_VALUE_0.toString();
                } else {
                    // 非限价委托时价格固定传1
                    price = "1";
                }
                EntrustPricePacket buyablePacket = new EntrustPricePacket();
                Session currentSession = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
                // 融资融券账户指定子系统号
                if (currentSession != null && currentSession.isMarginType()) {
                    // Margin sessions address the query to subsystem 112.
                    buyablePacket.setSubSystemNo(112);
                }
                // 股东账号
                buyablePacket.setStockAccount(tempStockAccount);
                //市场代码
                buyablePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                //股票代码
                buyablePacket.setStockCode(mStock.getCode());
                //委托价格
                buyablePacket.setEntrustPrice(price);
                //委托属性
                buyablePacket.setEntrustProp(prop);
                //买入
                buyablePacket.setEntrustBs("1");
                // The answer comes back through mHandler and is handled in handleResponseData
                // under function id 301.
                RequestAPI.sendJYrequest(buyablePacket, mHandler);
            } else {
                Tool.showToast("股东代码不存在!");
            }
        }
    }

    /**
     * 处理交易请求的返回
     */
    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        // This is true only for the two function 301 branches; signing and OTC responses return
        // false.
        boolean remderTheme = false;

        if (event != null) {
            // Function 301 is decoded as a stock or a margin amount packet depending on the
            // account kind. Both branches first refresh the delisting fields, so the plate used at
            // submit time comes from the latest amount query.
            if (301 == event.getFunctionId() && TradeAccountUtils.isStockTrade()) {
                // 股票可买数
                EntrustPricePacket buyablePacket = new EntrustPricePacket(
                        event.getMessageBody());

                getDelistInfo(buyablePacket);

                processEnableAmountResults(buyablePacket);
                remderTheme = true;
            }
            else if (301 == event.getFunctionId() && TradeAccountUtils.isMarginTrade()) {
                // 融资融券可买数
                MarginEnabledAmountQuery tp = new MarginEnabledAmountQuery(event.getMessageBody());
                getDelistInfo(tp);
                processMarginEnableAmountResults(tp);
                remderTheme = true;
            }else if (262 == event.getFunctionId()) {
                //证券签署退市整理期风险揭示书
                DelistingSubscribePacket delistingSubscribePacket = new DelistingSubscribePacket(event.getMessageBody());
                // Function 262 carries the delist-period agreement signing result and 264 the risk
                // warning agreement result; on success both resume the stored order.
                processSignResults(delistingSubscribePacket);
            }else if (264 == event.getFunctionId()) {
                //风险警示协议签署
                SecuSignRiskPacket secuSignRiskPacket = new SecuSignRiskPacket(event.getMessageBody());
                processRiskSignResults(secuSignRiskPacket);
            }else if (13001 == event.getFunctionId()) {
                //OTC 可买结构体
                OTCGainCanBuyCount buyablePacket = new OTCGainCanBuyCount(event.getMessageBody());
                // The OTC response only refreshes the delisting fields; no amount is shown.
                getDelistInfo(buyablePacket);
            }



        }
        return remderTheme;
    }



    @Override
    protected void onPriceReceived(String bPrice, String sPrice, String nPrice, String oPrice, String preClosePrice) {
        // Quote prices fill the price field only while it is empty, so a price the user typed is
        // not overwritten.
        String price = mTradeNormalEntrustView.getPrice();
        // Prices at or below this threshold, such as "0", count as missing.
        double form1010 = 1e-05;
        if (Tool.isTrimEmpty(price)) {
            float sp = Tool.isTrimEmpty(sPrice) ? 0 : Float.parseFloat(sPrice);
            float np = Tool.isTrimEmpty(nPrice) ? 0 : Float.parseFloat(nPrice);
            float op = Tool.isTrimEmpty(oPrice) ? 0 : Float.parseFloat(oPrice);
            float pp = Tool.isTrimEmpty(preClosePrice) ? 0 : Float.parseFloat(preClosePrice);
            // The first usable price wins, in the order sPrice, nPrice, oPrice, preClosePrice. For
            // example, sPrice "0" and nPrice "10.52" fills 10.52 and moves focus to the amount. If
            // none is above the threshold, the field stays empty.
            if (!Tool.isTrimEmpty(sPrice) && sp > form1010) {
                mTradeNormalEntrustView.setPriceAndFocusAmount(sPrice);

            } else if (!Tool.isTrimEmpty(nPrice) && np > form1010) {
                mTradeNormalEntrustView.setPriceAndFocusAmount(nPrice);

            } else if (!Tool.isTrimEmpty(oPrice) && op > form1010) {
                mTradeNormalEntrustView.setPriceAndFocusAmount(oPrice);

            } else if (!Tool.isTrimEmpty(preClosePrice) && pp > form1010) {
                mTradeNormalEntrustView.setPriceAndFocusAmount(preClosePrice);
            }
        }
    }



    /**
     *  处理股票可买数返回
     */
    protected void processEnableAmountResults(EntrustPricePacket buyablePacket) {

        // The flag is saved before the error check, so even a failed response overwrites the flag
        // that submit later attaches to the order.
        riskFlag = buyablePacket.getEligRiskmatchFlag();
        //当错误号不为空且不为0
        if ((!Tool.isTrimEmpty(buyablePacket.getErrorNum())) && !("0".equals(buyablePacket.getErrorNum()))) {
            if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
                Tool.showToast(buyablePacket.getErrorInfo());
            }
        }else {
            // When the response gives a lot size, the amount is rounded down to whole lots. An
            // unparsable lot size becomes 1 and an unparsable amount becomes 0.
            String sMinTradeUnit = buyablePacket.getInfoByParam("amount_per_hand");

            String sEnableAmount = buyablePacket.getEnableAmount();
            if (!Tool.isTrimEmpty(sMinTradeUnit)) {
                int unitAmount = StringUtils.toInteger(sMinTradeUnit, 1);
                long ilen = StringUtils.toLong(sEnableAmount, 0l);
                // Integer division drops the partial lot: with 1234 available and 100 per hand,
                // 1234 / 100 = 12, and 12 * 100 = 1200 is shown.
                sEnableAmount = String.valueOf(ilen / unitAmount * unitAmount);
            }

            mTradeNormalEntrustView.setEnableAmount(sEnableAmount);
        }


    }

    /**
     *  获取退市信息
     */
    protected void getDelistInfo(TablePacket tablePacket){
        // Fields are taken from the response's rows; a response without rows clears them.
        if (tablePacket != null && tablePacket.getRowCount() > 0) {
            mStockPlate = tablePacket.getInfoByParam("stock_plate");  //证券板块
            mDelistDate = tablePacket.getInfoByParam("delist_date");  //最后交易日
            mResidualDays = tablePacket.getInfoByParam("residual_days");  //剩余交易天数
            mWarningInfo = tablePacket.getInfoByParam("warning_info");  //风险提示
        } else {
            mStockPlate = null;
            mDelistDate = null;
            mResidualDays = null;
            mWarningInfo = null;
        }
    }

    /**
     * An empty or "0" error code marks the exchange type and stock account as signed, then sends
     * the stored order through the parent's send, which skips this class's plate checks. Otherwise
     * entry is re-enabled and the error result is shown.
     */
    private void processRiskSignResults(SecuSignRiskPacket secuSignRiskPacket) {
        // 错误号为空或“0”为成功
        if ("0".equals(secuSignRiskPacket.getErrorCode()) || Tool.isTrimEmpty(secuSignRiskPacket.getErrorCode())) {
            TradeAccountUtils.setSignedForDelistRisk(mTradeNormalEntrustView.getExchangeType(), mTradeNormalEntrustView.getStockAccount());
            super.sendSubmitRequest(mSubmitTablePacket);
        } else {
            setEntrustEnable(true);
            ((AbstractActivity) getContext()).showToast(secuSignRiskPacket.getErrorResult());
        }
        // Stock accounts are reloaded after either outcome.
        TradeAccountUtils.loadStockAccount();
    }

    /**
     * Success needs an empty error info, an empty or "0" error number and an empty or "0" error
     * code. The account is then marked signed for delisting and the stored order is sent through
     * the parent. A failure re-enables entry and shows the error result or the error info.
     */
    private void processSignResults(DelistingSubscribePacket delistingSubscribePacket) {
        if (Tool.isTrimEmpty(delistingSubscribePacket.getErrorInfo()) && (Tool.isTrimEmpty(delistingSubscribePacket.getErrorNo()) || delistingSubscribePacket.getErrorNo().equals("0"))) {
            if ("0".equals(delistingSubscribePacket.getErrorCode()) || Tool.isTrimEmpty(delistingSubscribePacket.getErrorCode())) {
                TradeAccountUtils.setSignedForDelist(mTradeNormalEntrustView.getExchangeType(), mTradeNormalEntrustView.getStockAccount());
                super.sendSubmitRequest(mSubmitTablePacket);
            } else {
                setEntrustEnable(true);
                ((AbstractActivity) getContext()).showToast(delistingSubscribePacket.getErrorResult());
            }
        } else {
            setEntrustEnable(true);
            ((AbstractActivity) getContext()).showToast(delistingSubscribePacket.getErrorInfo());
        }
        // Stock accounts are reloaded after either outcome.
        TradeAccountUtils.loadStockAccount();
    }




    /**
     * 处理融资融券股票可买数返回
     */
    private void processMarginEnableAmountResults(MarginEnabledAmountQuery buyablePacket) {
        //当错误号不为空且不为0
        if ((!Tool.isTrimEmpty(buyablePacket.getErrorNo())) && !("0".equals(buyablePacket.getErrorNo()))) {
            // Unlike the stock case, the margin amount is shown as received, with no lot rounding,
            // and riskFlag is not updated.
            if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
                ((AbstractActivity) getContext()).showToast(buyablePacket.getErrorInfo());
            }
        } else {
            mTradeNormalEntrustView.setEnableAmount(buyablePacket.getEnableAmount());
        }
    }

    // 按证券板块决定提交前的提示流程
    @Override
    protected void sendSubmitRequest(TablePacket tablePacket) {
        // The packet is stored again here because the later dialogs and callbacks send
        // mSubmitTablePacket rather than this argument.
        mSubmitTablePacket = tablePacket;

        // 判断股票是否是退市整理期   Z->退市整理期
        if (WinnerApplication.getInstance().getRequirmentConfig()
                .hasThisRequirment("1-27")
                && "Z".equals(mStockPlate)) {
            // For a Z plate stock, the "trade_enable_delist" setting decides between a notice that
            // lets the user continue and one that only blocks the order.
            boolean bEnableDelist = WinnerApplication.getInstance().getParamConfig().getConfigBoolean("trade_enable_delist");
            if (bEnableDelist) {
                showDelistWarnning();
            } else {
                showForbiddenDelistWarnning();
            }
        }
        // S板块的股票先进行风险匹配
        else if (WinnerApplication.getInstance().getRequirmentConfig()
                .hasThisRequirment("1-27")
                && "S".equals(mStockPlate)) {
            // An S plate stock first sends a request for its code and exchange type, then starts
            // the risk match; the outcome arrives through the callbacks set in onCreate.
            riskWarnTool.request300(mTradeNormalEntrustView.getCode(), mTradeNormalEntrustView.getExchangeType());
            riskWarnTool.toRiskMatch();
        } else {
            // With requirement "1-27" off, or for any other plate, the order goes straight to the
            // parent's send.
            super.sendSubmitRequest(tablePacket);
        }
    }

    /**
     * 请求签署风险警示协议
     */
    protected void sendRiskSignRequest() {
        // Both packet kinds carry the same batch info, the exchange type and the stock account
        // joined by a comma; the answer arrives through mHandler.
        if (TradeAccountUtils.isMarginTrade()) {
            MarginRiskSignPacket marginRiskSignPacket = new MarginRiskSignPacket();

            String batchInfo = mTradeNormalEntrustView.getExchangeType()
                    + "," + mTradeNormalEntrustView.getStockAccount();
            marginRiskSignPacket.setBatchInfo(batchInfo);
            RequestAPI.sendJYrequest(marginRiskSignPacket, mHandler);
        }else{
            SecuSignRiskPacket secuSignRiskPacket = new SecuSignRiskPacket();

            String batchInfo = mTradeNormalEntrustView.getExchangeType()
                    + "," + mTradeNormalEntrustView.getStockAccount();
            secuSignRiskPacket.setBatchInfo(batchInfo);
            RequestAPI.sendJYrequest(secuSignRiskPacket, mHandler);
        }

    }

    /**
     * 显示签署风险协议书弹窗，tip为地址时在webView中展示，否则作为文字展示
     *
     * @param tip
     */
    protected void showDelistRiskSignDialog(String tip) {
        // The dialog can't be dismissed outside its buttons. Cancel re-enables entry and OK sends
        // the signing request.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("风险警示协议签署").setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setEntrustEnable(true);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // This guards against a second tap sending a duplicate signing request before
                    // the dialog closes.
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

        // A tip starting with "http" is loaded as a page in a WebView; any other text is shown as
        // the message.
        if (tip.startsWith("http")) {
            WebView webView = new WebView(getContext());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    // Returning false lets the WebView handle followed links itself, so they open
                    // inside the dialog.
                    return false;
                }
            });
            webView.loadUrl(tip);
            alertDialog.setView(webView);
        } else {
            alertDialog.setMessage(tip);
        }
        alertDialog.show();
    }

    // 已签署风险协议则直接提交委托，否则提示签署
    protected void checkDelistRiskSignedStatus() {

        // Signed status is looked up per exchange type and stock account, the same pair the
        // signing handlers record.
        if (TradeAccountUtils.isSignedForRiskDelist(mTradeNormalEntrustView.getExchangeType(), mTradeNormalEntrustView.getStockAccount())) {
            super.sendSubmitRequest(mSubmitTablePacket);
        } else {
            // A non-empty "trade_forbidden_sign" text blocks signing in the app: it is shown in a
            // plain dialog, entry is re-enabled and no order is sent.
            String hint = WinnerApplication.getInstance().getParamConfig().getConfig("trade_forbidden_sign");
            if (Tool.isTrimEmpty(hint)) {
                // The stock's market picks the agreement text: one bourse value reads
                // "special_block_sh_s" and another "special_block_sz_s". Any other market leaves
                // tip empty, so the dialog opens with an empty message.
                int bourse = MarketTypeUtils.MakeBourseMarket(mStock.getCodeType());

                String tip = "";
                if (bourse == 4352) {
                    //上证协议
                    tip = WinnerApplication.getInstance().getParamConfig().getConfig("special_block_sh_s");
                } else if (bourse == 4608) {
                    //深圳协议
                    tip = WinnerApplication.getInstance().getParamConfig().getConfig("special_block_sz_s");
                }
                showDelistRiskSignDialog(tip);
            } else {
                setEntrustEnable(true);
                new AlertDialog.Builder(getContext()).setTitle("协议签署提示").setMessage(hint).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        }
    }

    /**
     * This notice appears when the S plate risk match continues. OK moves on to the agreement
     * check, and cancel re-enables entry.
     */
    private void showDelistRiskWarnning() {
        String code = mStock.getCode();
        String stockName = mTradeNormalEntrustView.getStockName();
        String warningInfo = mWarningInfo;
        new AlertDialog.Builder(getContext())
                .setTitle("风险警示股票通知")
                .setMessage("股票代码：" + code + "\n" + "股票名称：" + stockName + "\n" + warningInfo)
                .setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setEntrustEnable(true);
                    }
                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The same single-tap guard as the signing dialog makes the agreement check
                    // run once.
                    boolean isClicked = false;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isClicked) {
                            isClicked = true;
                            dialog.dismiss();
                            checkDelistRiskSignedStatus();
                        }
                    }
                }).show();
    }

    /**
     * 退市整理股票通知
      */
    protected void showDelistWarnning() {
        // This notice is for Z plate stocks when delisting trades are enabled. OK sends the stored
        // order directly through RequestAPI, without going through the parent's send.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("退市股票通知").setMessage(getWarnningInfo()).setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setEntrustEnable(true);
                            }
                        }).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            boolean isClicked = false;
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (!isClicked) {
                                    isClicked = true;
                                    dialog.dismiss();
                                    // It sends mSubmitTablePacket, which sendSubmitRequest set
                                    // before this dialog opened.
                                    RequestAPI.sendJYrequest(mSubmitTablePacket, mHandler);
                                }
                            }
                        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Code, name, last trading day and warning text are joined into one message, one item per
     * line.
     */
    protected String getWarnningInfo() {
        return "股票代码：" + mStock.getCode() + "\n" + "股票名称："
                + mTradeNormalEntrustView.getStockName() + "\n"
                + "最后交易日：" + mDelistDate + "\n" + mWarningInfo;
    }
    /**
     * This dialog is shown when Z plate orders are disabled. Its only button re-enables entry, and
     * the order is dropped.
     */
    protected void showForbiddenDelistWarnning() {
        String code = mStock.getCode();
        String stockName = mTradeNormalEntrustView.getStockName();
        String delistDate = mDelistDate;
        new AlertDialog.Builder(getContext()).setTitle("退市股票通知").setMessage("股票代码：" + code + "\n" + "股票名称：" + stockName + "\n" + "最后交易日："
                + delistDate + "\n" + "不允许进行委托！").setCancelable(false).setPositiveButton(
                android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setEntrustEnable(true);
                        dialog.dismiss();
                    }
                }).show();
    }

}
