/*
 * Checks the current client's fund risk assessment and shows the prompt dialogs that gate fund
 * trading. startRiskCheck either evaluates the risk attributes already stored on the current
 * ClientSession, or first queries the level and evaluates once the 7424 reply has been parsed into
 * those attributes. checkRiskRules shows at most one blocking dialog, picking the mismatch,
 * out-of-date or default-level prompt from the stored status; several buttons end the activity.
 * The submitRiskInfo methods send a fund business request, and its 7423 reply either passes the
 * corp risk flag to callbackHandler or first asks the client to sign a confirmation. All requests
 * share replyHandler, and "fund_new_rule" decides whether status is read from "fund_rules_status"
 * or "op_status".
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.account.fund2.FundBusinessRequest;
import com.wellebex.armo.sdk.common.trade3.RiskAssessmentRequest;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.base.items.WinnerAlertDialog;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class FundRiskChecker {
    /**
     * Host screen that this checker uses for loading indicators, dialogs, UI-thread posting and
     * finish().
     */
    private WinnerBaseActivity activity;

    /**
     * Receives a Message carrying "corp_valid_flag" once the fund risk check has passed or been
     * signed; it may be null, and then nothing is sent.
     */
    private Handler            callbackHandler;

    /**
     * Mode read once in the constructor: 1 selects the new-rule query parsing and makes the
     * dialogs read "op_status"; any other value uses the legacy attributes.
     */
    private int                newRuleMode = 0;

    public FundRiskChecker(WinnerBaseActivity activity, Handler callbackHandler){
        this.callbackHandler = callbackHandler;
        this.activity = activity;
        newRuleMode = WinnerApplication.getInstance().getDataCache()
                .getInt("fund_new_rule");
    }

    /**
     * This method and getClientRiskLevel call straight through getUserInfo(), so a current session
     * must exist when they run.
     */
    public static String getRiskLevelName() {
        return getUserInfo().getCorpRiskLevelName();
    }
    
    public static ClientSession getUserInfo() {
        return WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
    }
    
    public static String getClientRiskLevel() {
        return getUserInfo().getClientRiskLevel();
    }

    public void startRiskCheck() {

        // TextUtils.isEmpty covers both null and "", so a missing level triggers a server query;
        // its 7424 reply then runs the rule check via onRiskQueried instead of it running here.
        if (TextUtils.isEmpty(getClientRiskLevel())) {
            // 本地没有客户风险等级时先查询
            TradeRequestSender.sendBizRequestD(
                    new ArmoPacket(103, 7424),
                    replyHandler);
        } else {
            checkRiskRules();
        }
    }

    /**
     * Resets only the status, valid flag and level; "client_risklevel_name" and "op_status" keep
     * their values. It is called when a failed 7425 reply's dialog is acknowledged.
     */
    private void clearRiskStatus() {
        if (getUserInfo() != null) {
            getUserInfo().putAttribute("fund_rules_status", null);
            getUserInfo().putAttribute("valid_flag", null);
            getUserInfo().putAttribute("client_risklevel", null);
        }
    }
    
    /**
     * Writes all five risk attributes on the current session, and does nothing when there is no
     * session; null arguments are stored as given.
     */
    private void saveRiskStatus(String status, String validFlag, String riskLevel, String levelName, String opStatus) {
        if (getUserInfo() != null) {
            getUserInfo().putAttribute("fund_rules_status", status);
            getUserInfo().putAttribute("valid_flag", validFlag);
            getUserInfo().putAttribute("client_risklevel", riskLevel);
            getUserInfo().putAttribute("client_risklevel_name", levelName);
            getUserInfo().putAttribute("op_status", opStatus);
        }
    }

    /**
     * Single handler for every request this class sends; replies are told apart only by function
     * id.
     */
    private Handler replyHandler = new ResponseHandler() {
                                     @Override
                                     public void handleResult(Message msg) {
                                         ResponseMessage bm = (ResponseMessage) msg.obj;
                                        
                                         // The loading dialog is dismissed for every reply,
                                         // whatever its function id.
                                         activity.dismissLoadingDialog();

                                         // 7424: 客户风险等级查询应答
                                         if (7424 == bm.getFunctionId()) {
                                             ArmoPacket packet = new ArmoPacket(bm.getMessageBody());
                                             onRiskQueried(packet);
                                         }
                                         // 7423: 基金业务风险匹配应答
                                         else if (7423 == bm.getFunctionId()) {
                                             FundBusinessRequest request = new FundBusinessRequest(bm.getMessageBody());
                                             handleRiskConfirm(request);
                                         }
                                         else if (7425 == bm.getFunctionId()) {
                                             // An error number of "0" counts as success and only
                                             // updates the title; any other value shows the
                                             // server's error text.
                                             if ("0".equals(bm.getErrorNo())) {
                                                 activity.updateTitleState("设置成功.");
                                             }
                                             else {
                                                 // The error dialog is posted to the UI thread, and
                                                 // it can only be closed through its OK button
                                                 // because it is not cancelable.
                                                 activity.runOnUiThread(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         new AlertDialog.Builder(activity)
                                                                 .setTitle(R.string.dialog_title_waring_defalut)
                                                                 .setMessage(bm.getErrorInfo())
                                                                 .setCancelable(false)
                                                                 .setPositiveButton(
                                                                         android.R.string.ok,
                                                                         new DialogInterface.OnClickListener() {
                                                                             @Override
                                                                             public void onClick(DialogInterface dialog, int which) {
                                                                                 // Clears the stored risk state before the screen is
                                                                                 // closed.
                                                                                 clearRiskStatus();
                                                                                 activity.finish();
                                                                             }
                                                                         }).show();
                                                     }

                                                 });
                                             }
                                         }

                                     }

                                     @Override
                                     public void onComplete() {

                                     }

                                     @Override
                                     public void dispatchResponse(ResponseMessage bm) {
                                         // In this path, 7424 replies do nothing beyond dismissing
                                         // the loading dialog. A 7423 reply is passed on to the
                                         // default dispatch when it carries no enable flag, and is
                                         // handled locally otherwise.
                                         activity.dismissLoadingDialog();
                                        
                                         if (7424 == bm.getFunctionId()) {
                                         }
                                         else if (7423 == bm.getFunctionId()) {
                                             FundBusinessRequest request = new FundBusinessRequest(bm.getMessageBody());
                                             if (TextUtils.isEmpty(request.getEnableFlag())) {
                                                 super.dispatchResponse(bm);
                                             } else {
                                                 handleRiskConfirm(request);
                                             }
                                         }
                                         else {
                                             super.dispatchResponse(bm);
                                         }
                                     }
                                 };
                                 
    /***
     * 风险评估
     * @param level 用户风险级别
     */
    protected void submitRiskLevel(String level) {
        // The level is sent as "client_risklevel". Because the status saved below equals the
        // level, a submitted "2" sets "fund_rules_status" to "2", which is the value
        // showDefaultRiskDialog reacts to.
        FundBusinessRequest request = new FundBusinessRequest();
        request.putParam("client_risklevel", level);
        TradeRequestSender.sendBizRequestD(request, replyHandler);
        // The local status is written before any reply arrives. The stored level name comes from
        // the submitted level.
        saveRiskStatus(level, "1", level, StringUtils2.getRiskLevelName(level), null);
    }
    
    /**
     * Fund details kept from the last submitRiskInfoWithStatus call for the confirmation text and
     * the signing request; they stay "" until that method runs.
     */
    String fundCode = "";
    String fundName = "";
    String fundType = "";
    /**
     * The enable flag decides the outcome: empty does nothing, "1" forwards the risk flag to
     * callbackHandler at once, and any other value shows the signing dialog first.
     */
    private void handleRiskConfirm(FundBusinessRequest request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String corpFlag = request.getRiskFlag();
                String enableFlag = request.getEnableFlag();
                if(!TextUtils.isEmpty(enableFlag)){
                    if(enableFlag.equals("1")){
                        notifyCorpValidFlag(corpFlag);
                    }else{
                        ClientSession userInfo = FundRiskChecker.getUserInfo();
                        //表示需要进行风险确认
                        WinnerAlertDialog.Builder builder = new WinnerAlertDialog.Builder(activity);
                        
                        //设置对话框标题
                        builder.setTitle("警示及确认");
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WinnerApplication.getInstance().getDataCache().getString("fund_super_danger_prompt");
                                dialog.dismiss();
                            }
                        });
                        
                        //设置对话框内容
                        String html = "<html><body><h3><center>您的风险等级与本产品风险等级不符,如需继续交易,您必须阅读并签署一下确认书。</center><h3>" +
                                "<table border=\"0\" width=\"100%\"><tr><td align=\"left\">姓名/名称</td><td align=\"right\">userName</td>" +
                                "</tr><tr><td align=\"left\">资金账号</td><td align=\"right\">account</td></tr></table>" +
                                "<h3><center>金融产品或金融服务不适当警示及客户投资确认书</center><h3>" +
                                "<h4><center>风险等级、投资期限、投资品种不匹配警示</center></h4>尊敬的客户:<br>" +
                                "您拟投资的金融产品\"fundName\",存在下列情况:<br><b>其风险等级为:\nCorpRiskName" +
                                "，高于您在客户风险评估中所显示的风险承受能力等级CorpRiskLevelName。投资该项产品，可能导致高出您自身承受能力的损失。</b>" +
                                "<br>我营业部就上述情况向您做出提示，并建议您应当审慎考察该产品的特征及风险，自行做出充分风险评估。<br>" +
                                "若您经审慎考虑后，仍坚持投资该产品，请签署下附投资确认书。<h4><center>客户投资确认书</center></h4>" +
                                WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("companyName").getAsString() +
                                "：<br>本人/本机构已认真阅读了贵司关于\"fundName\"产品或服务的相关提示，并已充分了解该产品或服务的特征和风险，充分知悉以下情况：<br><b>" +
                                "其风险等级高于本人/本机构的风险承受能力等级。</b><br>本人/本机构经审慎考虑后，仍坚持投资该项产品，并愿意承担该项投资可能引起的损失和其他后果。投资该项产品" +
                                "的决定，系本人/本机构独立、自主、真实的意思表示，与贵营业部及相关从业人员无关。<br><table border=\"0\" width=\"100%\"><tr><td align=\"right\">" +
                                "签署日期:signDate</td></tr></table></body></html>";
                        // The current time is converted to seconds as a string, because that is
                        // the form passed to formatDate here.
                        String dateString = StringUtils2.formatDate(System.currentTimeMillis()/1000 + "","yyyy年MM月dd日");
                        // String.replace substitutes every occurrence, so the fund name fills both
                        // of its places. A null client name, account or level name would throw
                        // here, because replace rejects a null replacement.
                        html = html.replace("userName", userInfo.getClientName())
                        .replace("account", userInfo.getFundAccount())
                        .replace("fundName", fundName)
                        .replace("CorpRiskName", StringUtils2.getRiskLevelName(request.getFundRisklevel()))
                        .replace("CorpRiskLevelName", userInfo.getCorpRiskLevelName())
                        .replace("signDate", dateString); 
                        builder.setMessage(html);
                        builder.setNegativeButton("我要签署", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //提交风险确认
                                RiskAssessmentRequest riskAssessmentRequest = new RiskAssessmentRequest();
                                ClientSession userInfo = FundRiskChecker.getUserInfo();
                                // The values are joined as semicolon-separated "id,value,0"
                                // entries ending with "100,1,0". With client "A", for example, the
                                // first entry is "93,A,0;", and the date entry uses the yyyyMMdd
                                // pattern.
                                String paramInfo = "93," + userInfo.getClientName() +",0" +";" +
                                                   "94," + userInfo.getFundAccount()   +",0" +";" +
                                                   "95," + fundName           +",0" +";" +
                                                   "96," + fundCode           +",0" +";" +
                                                   "97," + userInfo.getCorpRiskLevel()    +",0" +";" +
                                                   "98," + fundType           +",0" +";" +
                                                   "99," + StringUtils2.formatDate(System.currentTimeMillis()/1000 + "", "yyyyMMdd") + ",0" + ";" +
                                                   "100,1,0";
                                riskAssessmentRequest.setBatchEntrustInfo(paramInfo);
                                riskAssessmentRequest.putParam("paper_type", "d");
                                Log.e("test", paramInfo);
                                // The signing request is sent and the callback is notified right
                                // away, without waiting for the server's answer.
                                TradeRequestSender.sendBizRequestD(riskAssessmentRequest, replyHandler);
                                notifyCorpValidFlag(corpFlag);
                                dialog.dismiss();
                            }
                        });
                        WinnerAlertDialog dialog = builder.create();
                        dialog.show();
                        // The width is changed after show(), once the dialog's window exists, so
                        // the dialog spans the full display width.
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = display.getWidth();
                        dialog.getWindow().setAttributes(lp);
                    }
                }
                
            }
        });
    }

    /***
     * 保存查询到的客户风险等级，然后检查风险规则。
     */
    private void onRiskQueried(ArmoPacket response) {
        // 基金客户风险评估
        if (newRuleMode == 1) {
            // Which parser runs depends on the mode captured in the constructor. The rule check
            // below runs even when the parser returns early, and then it works on whatever
            // attributes were stored before.
            handleNewRuleQuery(response);
        }
        else {
            handleLegacyQuery(response);
        }
        checkRiskRules();
    }

    /**
     * Reads a single-record reply. For example, valid "0" with level "3" gives "3", which means
     * out of date; valid "1" with level "2" gives "1"; an empty flag or level gives "0". The same
     * result is stored as both status and valid flag.
     */
    private void handleNewRuleQuery(ArmoPacket packet) {
        // 仅处理单条记录的应答
        if (packet.getRecordCount() != 1)
            return;
        final String opStatus = packet.getString("op_status");
        final String riskLevel = packet.getString("client_risklevel");
        final String validFlag = packet.getString("valid_flag");
        final String riskLevelName = packet.getString("client_risklevel_name");

        String s = "0";
        if ("0".equals(validFlag)) {
            if (!TextUtils.isEmpty(riskLevel)) {
                s = "3";
            }
        }
        else if (!TextUtils.isEmpty(validFlag) && !TextUtils.isEmpty(riskLevel)) {
            s = validFlag;
        }
        // "op_status" is stored exactly as received, because in new-rule mode the dialogs decide
        // from it.
        saveRiskStatus(s, s, riskLevel, riskLevelName, opStatus);
    }

    /***
     * 根据客户风险等级，更新本地保存的客户风险等级和风险状态。
     */
    private void handleLegacyQuery(ArmoPacket packet) {

        // A reply without records leaves the stored attributes unchanged.
        if (packet.getRecordCount() < 1)
            return;

        String riskLevel = packet.getString("client_risklevel");
        String riskLevelName = packet.getString("client_risklevel_name");
        String validFlag = packet.getString("valid_flag");

        // A missing valid flag is taken as "1" when a real, non-zero level is present. For
        // example, flag "" with level "4" becomes flag "1" and status "1".
        if (TextUtils.isEmpty(validFlag) && !TextUtils.isEmpty(riskLevel)
                && !riskLevel.equals("0")) {
            validFlag = "1";
        }

        String s;

        // With flag "0", the status becomes "0" for no level or level "0", and "3" for any real
        // level. Otherwise the flag itself becomes the status, or "0" if the flag or level is
        // missing.
        if ("0".equals(validFlag)) {
            if (TextUtils.isEmpty(riskLevel) || riskLevel.equals("0")) {
                s = "0";
            } else {
                s = "3";
            }
        } else {
            if (TextUtils.isEmpty(validFlag) || TextUtils.isEmpty(riskLevel)) {
                s = "0";
            } else {
                s = validFlag;
            }
        }

        // Unlike the new-rule parser, this stores the possibly inferred flag rather than the
        // status as "valid_flag", and it clears "op_status".
        saveRiskStatus(s, validFlag, riskLevel, riskLevelName, null);
    }

    /***
     * 判断是否需要显示不匹配的提示。
     * 
     * @return 是否弹出了对话框
     */
    private boolean showRiskMismatchDialog() {
        // 若风险等级不匹配
        String riskStatus = getUserInfo().getAttributes().get(
                "fund_rules_status");
        // Under the new rules the decision comes from the server's op_status instead of the status
        // derived locally.
        if(newRuleMode == 1) {
            riskStatus = getUserInfo().getAttributes().get("op_status");
        }
        if (riskStatus != null && riskStatus.equals("0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.fund_risk_alert_title);
            int m;

            String navigateToID = "1-21-4-27";
            // When the evaluation function and its entry are both available, the message points
            // the client there. Otherwise the message depends on the "fund_risk_never_done"
            // setting.
            if (WinnerApplication.getInstance().getDataRepository()
                    .hasFunction(navigateToID)
                    && WinnerApplication.getInstance().getTradeSysConfig()
                            .isItemEnabled("1-21-4-27-1")) {
                m = R.string.fund_risk_level_error;
            }
            else {
                if (isNeverDone()) {
                    m = R.string.fund_risk_level_error_never;
                }
                else {
                    m = R.string.fund_risk_level_never_done;
                }
            }

            builder.setPositiveButton(R.string.dialog_ok_btn_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String navigateToID = "1-21-4-27";
                            // The click handler checks availability again when it runs, so the
                            // action matches the configuration at click time.
                            if (WinnerApplication.getInstance()
                                    .getDataRepository().hasFunction(navigateToID)
                                    && WinnerApplication.getInstance()
                                            .getTradeSysConfig()
                                            .isItemEnabled("1-21-4-27-1")) {
                                // 跳转到风险评测
                                ActivityNavigator.navigateTo(activity,
                                        "1-21-4-27-1");
                            }
                            else {
                                if (isNeverDone()) {
                                    // 提交配置的默认风险等级
                                    String savedLevel = WinnerApplication.getInstance()
                                            .getDataCache()
                                            .getString("fundrule_clientlevel");
                                    // Falls back to level "2" when no default is configured.
                                    // Submitting it stores status "2", so the next check would
                                    // show the default-level prompt.
                                    if (savedLevel == null || savedLevel.equals("")) {
                                        savedLevel = "2";
                                    }
                                    String riskLevel = savedLevel;
                                    submitRiskLevel(riskLevel);
                                }
                                else {
                                    activity.finish();
                                }
                            }
                        }
                    });
            builder.setNegativeButton(R.string.dialog_cancel_btn_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
            builder.setCancelable(false);
            builder.setMessage(m);
            builder.show();
            // Returning true stops the calling chain, so only one prompt is shown per check.
            return true;
        }

        return false;
    }

    /***
     * 判断并显示默认风险等级的提示。
     * 
     * @return 是否弹出了对话框
     */
    private boolean showDefaultRiskDialog() {
        // 若为默认风险等级弹出警报
        String riskStatus = getUserInfo().getAttributes().get(
                "fund_rules_status");
        if(newRuleMode == 1) {
            riskStatus = getUserInfo().getAttributes().get("op_status");
        }
        // Only reached from the new-rule check, because the legacy chain does not call this. OK
        // records "is_choice" and lets the client stay; Cancel closes the screen.
        if (riskStatus != null && riskStatus.equals("2")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.fund_risk_alert_title);
            builder.setPositiveButton(R.string.dialog_ok_btn_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getUserInfo().putAttribute("is_choice", "true");
                        }
                    });
            builder.setNegativeButton(R.string.dialog_cancel_btn_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
            builder.setCancelable(false);
            builder.setMessage(R.string.fund_risk_level_error_default);
            builder.show();
            return true;
        }

        return false;
    }

    /***
     * 弹出风险评级错误提示并且关闭当前页面。
     */
    private void showRiskErrorAndExit() {
        // The dialog is built on the calling thread and only shown on the UI thread, because the
        // legacy path may call this from a reply callback. OK is its only way out, and OK closes
        // the screen.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.fund_risk_alert_title);
        builder.setPositiveButton(R.string.dialog_ok_btn_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
        builder.setCancelable(false);
        builder.setMessage(R.string.fund_risk_level_error);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    /***
     * 判断并提示过期的情况，返回是否弹出对话框
     * 
     * @return 是否弹出了对话框
     */
    private boolean showOutOfDateDialog() {
        // 若风险评级过期弹出警报
        String riskStatus = getUserInfo().getAttributes().get(
                "fund_rules_status");
        if(newRuleMode == 1) {
            riskStatus = getUserInfo().getAttributes().get("op_status");
        }
        // isRiskCheckRequired always returns true, so in practice only status "3" decides this.
        if (isRiskCheckRequired() && riskStatus != null
                && riskStatus.equals("3")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.fund_risk_alert_title);
            builder.setPositiveButton(R.string.dialog_ok_btn_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When the setting is not "0", OK just dismisses the dialog. Otherwise
                            // it resubmits level "1" in legacy mode, or the client's current level
                            // in new-rule mode.
                            if (isNeverDone()) {
                                String riskLevel = "1";
                                if(newRuleMode == 1) {
                                    riskLevel = getClientRiskLevel();
                                }
                                submitRiskLevel(riskLevel);
                                ClientSession userInfo = FundRiskChecker.getUserInfo();
                                userInfo.putAttribute("is_choice", "true");
                            }
                        }
                    });
            builder.setNegativeButton(R.string.dialog_cancel_btn_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
            builder.setCancelable(false);
            builder.setMessage(R.string.fund_risk_level_error_outtime);
            builder.show();
            return true;
        }
        return false;
    }

    /***
     * 风险评测规则检查
     */
    private void checkRiskRulesOnUi() {
        // The checks run on the UI thread in a fixed order: mismatch, out of date, default level,
        // and finally an invalid flag. The first one that shows a dialog ends the run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRiskCheckEnabled()) {
                    if (showRiskMismatchDialog()) {
                        return;
                    }
                    if (showOutOfDateDialog()) {
                        return;
                    }
                    if (showDefaultRiskDialog()) {
                        return;
                    }
    
                    String riskStatus = getUserInfo().getAttributes().get(
                            "valid_flag");
    
                    // This is only reached when none of the prompts matched. In new-rule mode, for
                    // example, valid "0" with no level stores "0" as the flag, and that ends in
                    // the exit dialog.
                    if ("0".equals(riskStatus)) {
                        showRiskErrorAndExit();
                    }
                }
            }
        });
    }

    /***
     * 风险评测规则检查(兼容旧规则)
     */
    private void checkRiskRulesLegacy() {
        // Runs on the calling thread and skips the default-level prompt. Otherwise it uses the
        // same order as the new-rule check.
        if (isRiskCheckEnabled()) {
            if (showRiskMismatchDialog()) {
                return;
            }
            if (showOutOfDateDialog()) {
                return;
            }
            
            String riskStatus = getUserInfo().getAttributes().get("valid_flag");
            
            if ("0".equals(riskStatus)) {
                showRiskErrorAndExit();
            }
        }
    }

    private void checkRiskRules(){
        // Reads the setting again instead of using the field. Values other than 0 or 1 run no
        // check at all.
        int newRuleMode = WinnerApplication.getInstance().getDataCache().getInt("fund_new_rule");
        if(newRuleMode == 0){
            checkRiskRulesLegacy();
        }
        else if(1 == newRuleMode){
            // 新规
            checkRiskRulesOnUi();
        }
    }

    private boolean isRiskCheckEnabled() {
        String validId = "1-21-5-13";
        // The check is only active when the data repository reports this function.
        return WinnerApplication.getInstance().getDataRepository()
                .hasFunction(validId);
    }

    private boolean isRiskCheckRequired() {
        return true;
    }

    /**
     * Calls equals on the cached string directly, so the "fund_risk_never_done" key must have a
     * value.
     */
    private boolean isNeverDone() {
        return WinnerApplication.getInstance().getDataCache()
                .getString("fund_risk_never_done").equals("0");
    }
    
    /**
     * Stores the fund details for a later confirmation dialog, then sends the request. riskStatus
     * goes through setFundCompany, and the reply is handled by replyHandler.
     */
    public void submitRiskInfoWithStatus(String fundCode, String fundName, String fundType, String riskStatus,  String businessFlag){
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.fundType = fundType;
        activity.showLoadingDialog();
        FundBusinessRequest request = new FundBusinessRequest();
        request.setFundCode(fundCode);
        request.setFundCompany(riskStatus);
        request.setBusinessFlag(businessFlag);
        TradeRequestSender.sendBizRequestD(request, replyHandler);
    }
    
    /**
     * Same request as submitRiskInfoWithStatus, but the stored fund details are left as they were,
     * so a confirmation dialog would show the previous fund or empty text.
     */
    public void submitRiskInfo(String fundCode, String riskFlag, String businessFlag){
        activity.showLoadingDialog();
        FundBusinessRequest request = new FundBusinessRequest();
        request.setFundCode(fundCode);
        request.setFundCompany(riskFlag);
        request.setBusinessFlag(businessFlag);
        TradeRequestSender.sendBizRequestD(request, replyHandler);
    }
    
    private void notifyCorpValidFlag(String corpFlag){
        if(callbackHandler != null){
            // The message carries no what code, only the flag in its Bundle under
            // "corp_valid_flag"; the flag may be null.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("corp_valid_flag", corpFlag);
            msg.setData(data);
            callbackHandler.sendMessage(msg);
        }
    }
}
