/*
 * Runs the fund risk-suitability checks for a trading screen. It fetches the client's risk rating,
 * stores it in the current session, and shows blocking dialogs that either let the user continue
 * or close the activity. queryFundCustomerRiskRating sends a 7424 request only when the session
 * has no rating. Its reply reaches mRiskHandler, is parsed by one of two routines picked by the
 * fund_new_rule flow value, and then checkClientRiskLevel runs the dialog chain. At trade time,
 * checkClientFundRiskAtTrade sends a FundTradeRiskPacket. Its 7423 reply either forwards at once
 * to the submit handler or shows a confirmation document that must be signed first. The session
 * keys fund_rules_status, valid_flag, client_risklevel and op_status carry state from the parsing
 * step to the checking step.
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
import android.view.WindowManager;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.ClientRiskLevelPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundTradeRiskPacket;
import com.wellebex.armo.sdk.common.trade3.RiskAssessmentRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.base.items.FundAlerDialog;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

/**
 * One helper serves one host activity. Replies to every request it sends come back through the
 * single mRiskHandler, which chooses the handling by function id, so the shared fields hold the
 * latest call's data.
 */
public class FundNewRulesHelper {

    /**
     * Host activity used for progress dialogs, toasts, alert dialogs, UI-thread posting and
     * finish(). It is set in the constructor and never replaced.
     */
    private AbstractActivity mActivity;
    /**
     * Read once from the fund_new_rule config in the constructor. A value of 1 selects the jsd
     * parser and makes the check methods read op_status instead of fund_rules_status. Any other
     * value uses the default parser and fund_rules_status.
     */
    private int              flow         = 0;

    /**
     * 处理外部提交逻辑
     */
    private Handler          mSubmitHandler;

    /**
     * Only the five-argument checkClientFundRiskAtTrade overload sets these three fields. With the
     * three-argument overload they keep their empty defaults or the previous trade's values when
     * the confirmation text and signing info are built.
     */
    String                   mFundCode    = "";
    String                   mFundName    = "";
    String                   mRiskLevel   = "";

    /**
     * 客户风险等级相关请求的回调
     */
    private Handler          mRiskHandler = new HsHandler() {
                                              // Every reply first dismisses the progress dialog
                                              // and is then dispatched by function id. Ids other
                                              // than 7424, 7423 and 7425 are ignored after that
                                              // dismissal.
                                              @Override
                                              public void hsHandleMessage(
                                                      Message msg) {

                                                  INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
                                                  mActivity.dismissProgressDialog();

                                                  // The 7424 body is read as a generic table.
                                                  // handleQueryFundCustomerRiskRating parses it and
                                                  // then always runs the check chain.
                                                  if (7424 == iNetworkEvent
                                                          .getFunctionId()) {
                                                      TablePacket aTable = new TablePacket(
                                                              iNetworkEvent
                                                                      .getMessageBody());
                                                      handleQueryFundCustomerRiskRating(aTable);
                                                  } else if (7423 == iNetworkEvent
                                                          .getFunctionId()) {
                                                      // The 7423 body is parsed into a
                                                      // FundTradeRiskPacket, whose enable flag decides
                                                      // between submitting and showing the confirmation
                                                      // document.
                                                      FundTradeRiskPacket aFundTradeRiskPacket = new FundTradeRiskPacket(
                                                              iNetworkEvent
                                                                      .getMessageBody());
                                                      checkClientFundRiskAtTradeHandlerSuccess(aFundTradeRiskPacket);
                                                  } else if (7425 == iNetworkEvent
                                                          .getFunctionId()) {
                                                      // For 7425 a zero return code only shows a toast.
                                                      // Any other code shows a non-cancelable dialog with
                                                      // the server's error text.
                                                      if (iNetworkEvent
                                                              .getReturnCode() == 0) {
                                                          mActivity.showToast("设置成功.");
                                                      } else {

                                                          mActivity
                                                                  .runOnUiThread(new Runnable() {
                                                                      @Override
                                                                      public void run() {

                                                                          new AlertDialog.Builder(
                                                                                  mActivity)
                                                                                  .setTitle(
                                                                                          2131296636)
                                                                                  .setMessage(
                                                                                          iNetworkEvent
                                                                                                  .getErrorInfo())
                                                                                  .setCancelable(
                                                                                          false)
                                                                                  .setPositiveButton(
                                                                                          android.R.string.ok,
                                                                                          new DialogInterface.OnClickListener() {
                                                                                              @Override
                                                                                              public void onClick(
                                                                                                      DialogInterface dialog,
                                                                                                      int which) {

                                                                                                  // Only fund_rules_status, valid_flag and
                                                                                                  // client_risklevel are cleared.
                                                                                                  // client_risklevel_name and op_status keep their
                                                                                                  // stored values while the activity closes.
                                                                                                  clearFundRiseLevel();
                                                                                                  mActivity
                                                                                                          .finish();
                                                                                              }
                                                                                          })
                                                                                  .show();
                                                                      }
                                                                  });
                                                      }
                                                  }
                                              }

                                              @Override
                                              public void errorResult() {

                                              }

                                              @Override
                                              public void error(
                                                      INetworkEvent event) {

                                                  mActivity
                                                          .dismissProgressDialog();
                                                  // An error reply for 7424 only dismisses the
                                                  // progress dialog. No status is saved and no check
                                                  // runs. An error reply for 7423 is parsed and
                                                  // handled like a success when it carries an enable
                                                  // flag; otherwise it is reported as an error.
                                                  if (7424 != event
                                                          .getFunctionId()) {

                                                      if (7423 == event
                                                              .getFunctionId()) {
                                                          FundTradeRiskPacket aFundTradeRiskPacket = new FundTradeRiskPacket(
                                                                  event.getMessageBody());
                                                          if (TextUtils.isEmpty(aFundTradeRiskPacket.getEnableFlag())) {
                                                              super.error(event);
                                                          } else {
                                                              checkClientFundRiskAtTradeHandlerSuccess(aFundTradeRiskPacket);
                                                          }
                                                      } else {
                                                          super.error(event);
                                                      }
                                                  }

                                              };
                                          };

    /**
     * pSubmitHandler may be null, in which case fundSubmit sends nothing. The flow field keeps the
     * config value from construction time.
     */
    public FundNewRulesHelper(AbstractActivity pActivity,
            Handler pSubmitHandler) {
        mSubmitHandler = pSubmitHandler;
        mActivity = pActivity;
        flow = WinnerApplication.getInstance().getParamConfig()
                .getConfigInt("fund_new_rule");
    }

    // 根据配置的流程去查询
    public void queryFundCustomerRiskRating() {
        // A non-empty stored level skips the network round trip, and the check chain runs at once
        // on the session keys already saved.
        String aRiskFlag = getSession().getFundRiskLevel();// 客户风险评估等级
        if (TextUtils.isEmpty(aRiskFlag)) {// 获取风险等级
            // 从服务器端获取用户风险等级
            TablePacket aTable = new TablePacket(103, 7424);
            // No progress dialog is shown for this request. The handler's dismissProgressDialog
            // call on the reply is then harmless.
            RequestAPI.sendJYrequest(aTable, mRiskHandler);
        } else {
            checkClientRiskLevel();
        }
    }

    /**
     * 这个保存是只保存最新的，因为只要判断当前的一些状态
     */
    private void saveClientRiskLevel(String status, String pValidFlag,
            String pLevel, String riskName, String op_status) {

        // All five keys are overwritten together, so only the latest query's state survives. A
        // null op_status argument (flow 0 and setFundRisk) stores null for that key. With no
        // session nothing is written.
        if (getSession() != null) {
            getSession().setUserInfoString("fund_rules_status", status);
            getSession().setUserInfoString("valid_flag", pValidFlag);
            getSession().setUserInfoString("client_risklevel", pLevel);
            getSession()
                    .setUserInfoString("client_risklevel_name", riskName);
            getSession().setUserInfoString("op_status", op_status);
        }
    }

    /**
     * Used when the server rejects a locally set level, so the next query in
     * queryFundCustomerRiskRating no longer trusts the stale values.
     */
    private void clearFundRiseLevel() {
        if (getSession() != null) {
            getSession().setUserInfoString("fund_rules_status", null);
            getSession().setUserInfoString("valid_flag", null);
            getSession().setUserInfoString("client_risklevel", null);
        }
    }

    /**
     * 查询客户风险等级返回后的处理，flow=1 时使用另一套解析
     * 
     * @param table
     */
    private void handleQueryFundCustomerRiskRating(TablePacket table) {

        // The check runs even when the parser saved nothing, for example on an empty table. It
        // then works from whatever keys the session already holds.
        if (flow == 1) {
            jsdQueryFundCustomerRiskRatingHandler(table);
        } else {
            ProccessResult7424(table);
        }
        checkClientRiskLevel();
    }

    /**
     * Derives fund_rules_status from valid_flag and client_risklevel, and does nothing when the
     * table has no rows. Worked cases: valid "" with level "3" becomes valid "1" and status "1".
     * Valid "0" with level "4" gives status "3" (expired). Valid "0" with level "0" or empty gives
     * status "0" (no questionnaire). Valid "2" with level "2" gives status "2". Valid "" with
     * level "0" stays empty and falls to status "0".
     */
    private void ProccessResult7424(TablePacket table) {
        if (table.getRowCount() >= 1) {
            String aRiskFlag = table.getInfoByParam("client_risklevel");

            String aRiskLevelName = table.getInfoByParam("client_risklevel_name");
            String aValidFlag = table.getInfoByParam("valid_flag");
            String aStatus = aValidFlag;
            // An empty valid flag with a real level (not empty and not "0") counts as valid, so a
            // server that omits the flag is not treated as having no questionnaire.
            if (TextUtils.isEmpty(aValidFlag) && !TextUtils.isEmpty(aRiskFlag)
                    && !aRiskFlag.equals("0")) {
                aValidFlag = "1";
                aStatus = aValidFlag;
            }
            if ("0".equals(aValidFlag)) {
                // 有风险等级但已失效
                if (!TextUtils.isEmpty(aRiskFlag) && !aRiskFlag.equals("0")) {
                    aStatus = "3";
                } else {
                    // 无值表示没有问卷
                    aStatus = "0";
                }

            } else if (!TextUtils.isEmpty(aValidFlag)
                    && !TextUtils.isEmpty(aRiskFlag)) {
                aStatus = aValidFlag;
            } else {
                aStatus = "0";
            }

            // The saved valid_flag may be the rewritten "1" rather than the raw server value.
            // op_status is always null in this flow.
            saveClientRiskLevel(aStatus, aValidFlag, aRiskFlag, aRiskLevelName,
                    null);

        }
    }

    /**
     * flow = 1 时查询结果的处理，状态同时保存 op_status
     * 
     * @param table
     */
    private void jsdQueryFundCustomerRiskRatingHandler(TablePacket table) {
        // Requires exactly one row, so a reply with zero or several rows saves nothing. It differs
        // from the flow-0 parser in that valid "0" with level "0" gives "3" here, because only an
        // empty level counts as no questionnaire. Valid "1" with level "2" is kept as "1". An
        // empty valid flag or an empty level gives "0".
        if (table.getRowCount() == 1) {
            // 指定参数编号字段的内容
            String opStatus = table.getInfoByParam("op_status");
            String aRiskFlag = table.getInfoByParam("client_risklevel");
            String aValidFlag = table.getInfoByParam("valid_flag");
            String aRiskLevelName = table.getInfoByParam("client_risklevel_name");
            if ("0".equals(aValidFlag)) {
                // 有风险等级但已失效
                if (!TextUtils.isEmpty(aRiskFlag)) {
                    aValidFlag = "3";
                } else {
                    // 无值表示没有问卷
                    aValidFlag = "0";
                }
            } else if (TextUtils.isEmpty(aValidFlag)
                    || TextUtils.isEmpty(aRiskFlag)) {
                aValidFlag = "0";

            }
            // The derived value is stored as both status and valid_flag, so a raw "0" becomes "3"
            // or "0" in the session. op_status is stored exactly as the server sent it, and the
            // flow-1 checks read that key.
            saveClientRiskLevel(aValidFlag, aValidFlag, aRiskFlag, aRiskLevelName,
                    opStatus);
        }
    }

    /**
     * The config is read again into a local variable rather than using the field. Values other
     * than 0 and 1 run no check at all.
     */
    private void checkClientRiskLevel() {
        int flow = WinnerApplication.getInstance().getParamConfig()
                .getConfigInt("fund_new_rule");

        if (flow == 0) {
            hsCheckFundRiseLevel();
        } else if (1 == flow) {
            HtCheckFundRiseLevel();
        }
    }

    /**
     * A status of "0" means no questionnaire has been done. The method shows a blocking dialog and
     * returns true so the caller skips the later checks. Any other value, including null, returns
     * false without showing anything.
     */
    private boolean checkClientRiskLevelHasDone() {
        String status = getSession().getUserInfo().get(
                "fund_rules_status");
        if (flow == 1) { // flow=1 时使用 op_status
            status = getSession().getUserInfo().get("op_status");
        }

        if (status != null && status.equals("0")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
            dialog.setTitle(2131296787);
            int stringid = 2131296789;
            // With the assessment requirement and its trade item both enabled, the default message
            // is kept. Otherwise the message depends on whether the level may be set locally.
            if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-21-4-27") &&
                    WinnerApplication.getInstance().getTradeSysConfig().isItemEnabled("1-21-4-27-1")) {
                stringid = 2131296789;
            } else {
                if (this.isLocalSetLevel()) {
                    stringid = 2131296791;
                } else {
                    stringid = 2131296793;
                }
            }

            dialog.setPositiveButton(2131296634,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button follows the same three branches as the message.
                            // It opens the assessment function, or sets a configured level
                            // locally, or closes the activity when neither is allowed.
                            if (WinnerApplication.getInstance()
                                    .getRequirmentConfig()
                                    .hasThisRequirment("1-21-4-27") &&
                                    WinnerApplication.getInstance()
                                    .getTradeSysConfig()
                                    .isItemEnabled("1-21-4-27-1")) {
                                ForwardUtils.forward(mActivity,
                                        "1-21-4-27-1");
                            } else {
                                if (isLocalSetLevel()) {
                                    String level = WinnerApplication
                                            .getInstance()
                                            .getParamConfig()
                                            .getConfig("fundrule_clientlevel");
                                    // A missing or empty fundrule_clientlevel falls back to level
                                    // "2" before it is submitted.
                                    if (level == null || level.equals("")) {
                                        level = "2";
                                    }
                                    setFundRisk(level);
                                } else {
                                    mActivity.finish();
                                }
                            }
                        }
                    });
            dialog.setNegativeButton(2131296631,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.finish();
                        }
                    });
            // Not cancelable, so the back key cannot close the dialog and skip the required
            // choice.
            dialog.setCancelable(false);
            dialog.setMessage(stringid);
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the flow-1 chain calls this. Status "2" asks the user to accept a default level.
     * Accepting records is_choice "true" in the session and leaves the activity open. Declining
     * closes it.
     */
    private boolean checkClientRiskLevelIsDefault() {
        String status = getSession().getUserInfo().get(
                "fund_rules_status");
        if (flow == 1) { // flow=1 时使用 op_status
            status = getSession().getUserInfo().get("op_status");
        }

        if (status != null && status.equals("2")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
            dialog.setTitle(2131296787);
            int stringid = 2131296790;
            dialog.setPositiveButton(2131296634,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getSession().setUserInfoString("is_choice", "true");
                        }
                    });
            dialog.setNegativeButton(2131296631,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.finish();
                        }
                    });
            dialog.setCancelable(false);
            dialog.setMessage(stringid);
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shown when the other checks pass but valid_flag is still "0". Its only button closes the
     * activity. The dialog is posted to the UI thread because the flow-0 chain may call this from
     * the handler's thread.
     */
    private void clientRiskLevelHasUnnoknError() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle(2131296787);
        int stringid = 2131296789;
        dialog.setPositiveButton(2131296634,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.setMessage(stringid);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    /**
     * Status "3" means the rating exists but has expired. The isCheckOutTime gate comes first in
     * the condition, so the status is only compared when it allows the check.
     */
    private boolean checkClientRiskLevelIsOuttime() {
        String status = getSession().getUserInfo().get(
                "fund_rules_status");
        if (flow == 1) { // flow=1 时使用 op_status
            status = getSession().getUserInfo().get("op_status");
        }

        if (isCheckOutTime() && status != null && status.equals("3")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
            dialog.setTitle(2131296787);
            int stringid = 2131296792;
            dialog.setPositiveButton(2131296634,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When local setting is not allowed, the positive button only
                            // dismisses the dialog and the user stays on the screen. Otherwise
                            // flow 1 resubmits the session's current fund risk level, flow 0
                            // submits "1", and is_choice is set to "true".
                            if (isLocalSetLevel()) {

                                String level;
                                if (flow == 1)
                                    level = getClientRiskLevel();
                                else
                                    level = "1";
                                setFundRisk(level);// 提交
                                getSession().setUserInfoString("is_choice",
                                        "true");
                            }
                        }
                    });
            dialog.setNegativeButton(2131296631,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.finish();
                        }
                    });
            dialog.setCancelable(false);
            dialog.setMessage(stringid);
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * flow = 1 时的校验流程，在 UI 线程中执行
     */
    private void HtCheckFundRiseLevel() {
        // The order is: not done, expired, default, unknown. Each check that shows a dialog
        // returns true and stops the chain, so one call shows at most one dialog. Nothing runs
        // unless isCheckEnable passes.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isCheckEnable()) { // 满足检查条件，则开始控制流程
                    if (!checkClientRiskLevelHasDone()) {
                        if (!checkClientRiskLevelIsOuttime()) {
                            if (!checkClientRiskLevelIsDefault()) {
                                String aValidFlag = getSession()
                                        .getUserInfo().get("valid_flag");
                                if ("0".equals(aValidFlag)) {
                                    clientRiskLevelHasUnnoknError();
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * flow = 0 时的校验流程
     */
    private void hsCheckFundRiseLevel() {

        // The flow-0 chain has no default-level step and runs on the calling thread. Its dialogs
        // are shown directly, except the unknown-error one, which posts itself to the UI thread.
        if (isCheckEnable()) { // 满足检查条件，则开始控制流程
            if (!checkClientRiskLevelHasDone()) {
                if (!checkClientRiskLevelIsOuttime()) {
                    String aValidFlag = getSession()
                            .getUserInfo().get("valid_flag");
                    if ("0".equals(aValidFlag)) {
                        clientRiskLevelHasUnnoknError();
                    }
                }
            }
        }

    }

    /**
     * 交易时候调用的接口
     * 
     * @param fundCode
     * @param fundCompany
     * @param businessFlag
     */
    public void checkClientFundRiskAtTrade(String fundCode,
            String fundCompany, String businessFlag) {
        // This overload leaves mFundCode, mFundName and mRiskLevel unchanged. The progress dialog
        // shown here is dismissed by mRiskHandler when the 7423 reply or an error arrives.
        mActivity.showProgressDialog();
        // 查询基金风险评估等级查询信息
        FundTradeRiskPacket aFundTradeRiskPacket = new FundTradeRiskPacket();
        aFundTradeRiskPacket.setFundCode(fundCode);
        aFundTradeRiskPacket.setFundCompany(fundCompany);
        aFundTradeRiskPacket.setBusinessFlag(businessFlag);
        RequestAPI.sendJYrequest(aFundTradeRiskPacket, mRiskHandler);
    }

    /**
     * 交易时候调用的接口
     * 
     * @param fundCode
     * @param fundName
     * @param riskLevel
     * @param fundCompany
     * @param businessFlag
     */
    public void checkClientFundRiskAtTrade(String fundCode, String fundName,
            String riskLevel, String fundCompany, String businessFlag) {
        // Stored for the confirmation document and for the signing request, which run later on the
        // reply.
        mFundCode = fundCode;
        mFundName = fundName;
        mRiskLevel = riskLevel;
        mActivity.showProgressDialog();
        // 查询基金风险评估等级查询信息
        FundTradeRiskPacket aFundTradeRiskPacket = new FundTradeRiskPacket();
        aFundTradeRiskPacket.setFundCode(fundCode);
        aFundTradeRiskPacket.setFundCompany(fundCompany);
        aFundTradeRiskPacket.setBusinessFlag(businessFlag);
        RequestAPI.sendJYrequest(aFundTradeRiskPacket, mRiskHandler);
    }

    /**
     * 查询基金风险返回来后的处理
     */
    private void checkClientFundRiskAtTradeHandlerSuccess(
            final FundTradeRiskPacket pFundTradeRiskPacket) {
        // Enable flag "1" forwards straight to the submit handler. Any other non-empty value shows
        // the confirmation document. An empty flag does nothing here, and the error path reports
        // that case before reaching this method.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String aRiskFlag = pFundTradeRiskPacket.getRiskFlag();
                // 1-允许继续提交，其他值需签署确认书
                String aEnableFlag = pFundTradeRiskPacket.getEnableFlag();
                if (!TextUtils.isEmpty(aEnableFlag)) {
                    // 根据校验结果进行提交
                    if (aEnableFlag.equals("1")) {
                        fundSubmit(aRiskFlag);
                    } else {
                        // The session is read when the reply arrives, so the client name, account
                        // and level name shown match the current login.
                        Session session = WinnerApplication.getInstance()
                                .getTradeConfig().getCurrentSession();
                        FundAlerDialog.Builder builder = new FundAlerDialog.Builder(
                                mActivity);
                        builder.setTitle("警示及确认");
                        final String tittle = "fund_super_danger_prompt";
                        // The cancel button only dismisses the dialog. No submit message is sent,
                        // so the trade does not go on and the activity stays open.
                        builder.setPositiveButton(
                                "取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        WinnerApplication
                                                .getInstance()
                                                .getParamConfig()
                                                .getConfig(tittle);
                                        dialog.dismiss();
                                    }
                                });

                        // 替换确认书中的动态内容
                        String s = "<html><body><h3><center>您的风险等级与本产品风险等级不符,如需继续交易,您必须阅读并签署一下确认书。</center>"
                                + "<h3><table border=\"0\" width=\"100%\"><tr><td align=\"left\">姓名/名称</td><td align=\"right\">userName</td></tr>"
                                + "<tr><td align=\"left\">资金账号</td><td align=\"right\">account</td></tr></table>"
                                + "<h3><center>金融产品或金融服务不适当警示及客户投资确认书</center><h3>"
                                + "<h4><center>风险等级、投资期限、投资品种不匹配警示</center></h4>"
                                + "尊敬的客户:<br>"
                                + "您拟投资的金融产品\"fundName\",存在下列情况:<br>"
                                + "<b>其风险等级为:\nCorpRiskName，高于您在客户风险评估中所显示的风险承受能力等级CorpRiskLevelName。投资该项产品，可能导致高出您自身承受能力的损失。</b><br>"
                                + "我营业部就上述情况向您做出提示，并建议您应当审慎考察该产品的特征及风险，自行做出充分风险评估。<br>"
                                + "若您经审慎考虑后，仍坚持投资该产品，请签署下附投资确认书。"
                                + "<h4><center>客户投资确认书</center></h4>"
                                + "示例机构：<br>"
                                + "本人/本机构已认真阅读了贵司关于\"fundName\"产品或服务的相关提示，并已充分了解该产品或服务的特征和风险，充分知悉以下情况："
                                + "<br><b>其风险等级高于本人/本机构的风险承受能力等级。</b><br>"
                                + "本人/本机构经审慎考虑后，仍坚持投资该项产品，并愿意承担该项投资可能引起的损失和其他后果。投资该项产品的决定，系本人/本机构独立、自主、真实的意思表示，与贵营业部及相关从业人员无关。<br>"
                                + "<table border=\"0\" width=\"100%\"><tr><td align=\"right\">签署日期:signDate</td></tr></table></body></html>";

                        // Each replace changes every occurrence of its token, so both "fundName"
                        // mentions get the fund name. "CorpRiskName" is not a substring of
                        // "CorpRiskLevelName", so the two risk tokens do not interfere with each
                        // other.
                        s = s.replace("userName", session.getClientName());
                        s = s.replace("account", session.getFundAccount());
                        s = s.replace("fundName", mFundName);
                        s = s.replace("CorpRiskName", Tool
                                .getCorpRiskName(pFundTradeRiskPacket
                                        .getFundRisklevel()));
                        s = s.replace("CorpRiskLevelName",
                                session.getCorpRiskLevelName());

                        // currentTimeMillis is divided by 1000 because timeStamp2Date is given the
                        // time in seconds, as a string.
                        s = s.replace("signDate", Tool.timeStamp2Date(""
                                + System.currentTimeMillis() / 1000,
                                "yyyy年MM月dd日"));

                        // The filled HTML document becomes the dialog's message.
                        builder.setMessage1(s);

                        builder.setNegativeButton(
                                "我要签署",
                                new android.content.DialogInterface.OnClickListener() {
                                    // 用户点击签署的时候 上送校验
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // 提交适当性签署信息
                                        RiskAssessmentRequest tradeSuitableSubmitPacket = new RiskAssessmentRequest();
                                        // The session is fetched again inside the click, so the
                                        // values reflect the session at signing time rather than
                                        // at reply time.
                                        final Session session = WinnerApplication
                                                .getInstance().getTradeConfig()
                                                .getCurrentSession();
                                        // Entries are separated by ";" and each one is
                                        // "id,value,0". With name N, account A, fund F, code C,
                                        // client level L, fund level R and date D the string is
                                        // "93,N,0;94,A,0;95,F,0;96,C,0;97,L,0;98,R,0;99,D,0;100,1,0".
                                        // The date uses the yyyyMMdd format.
                                        String info = "93,"
                                                + session.getClientName()
                                                + ",0;94,"
                                                + session.getFundAccount()
                                                + ",0;95,"
                                                + mFundName
                                                + ",0;96,"
                                                + mFundCode
                                                + ",0;97,"
                                                + session.getCorpRiskLevel()
                                                + ",0;98,"
                                                + mRiskLevel
                                                + ",0;99,"
                                                + Tool.timeStamp2Date(""
                                                        + System
                                                                .currentTimeMillis()
                                                        / 1000, "yyyyMMdd")
                                                + ",0;100,1,0";
                                        tradeSuitableSubmitPacket
                                                .setBatchEntrustInfo(info);
                                        tradeSuitableSubmitPacket
                                                .setInfoByParam("paper_type",
                                                        "d");
                                        Log.e("test", info);
                                        // The signing request goes out and fundSubmit runs at once
                                        // in the same click, so the next step does not wait for
                                        // the signing reply.
                                        RequestAPI.sendJYrequest(
                                                tradeSuitableSubmitPacket,
                                                mRiskHandler);
                                        // 同意了之后就直接进入下一流程
                                        fundSubmit(aRiskFlag);
                                        dialog.dismiss();
                                    }
                                });
                        // The width is changed after show() and reapplied through setAttributes,
                        // which stretches the dialog to the full display width.
                        FundAlerDialog dialog = builder.create();
                        dialog.show();
                        WindowManager m = mActivity.getWindowManager();
                        Display d = m.getDefaultDisplay();
                        WindowManager.LayoutParams p = dialog.getWindow()
                                .getAttributes();
                        p.width = d.getWidth();
                        dialog.getWindow().setAttributes(p);
                    }
                }

            }
        });
    }

    /**
     * 进入下一流程
     * 
     * @param riskFlag
     */
    private void fundSubmit(String riskFlag) {
        // The risk flag travels under "corp_valid_flag" in the message data. No what code is set,
        // so the receiving handler has to read the bundle to tell this message apart.
        if (mSubmitHandler != null) {
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("corp_valid_flag", riskFlag);
            msg.setData(b);
            mSubmitHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the chosen level as client_risklevel. The reply arrives in mRiskHandler, where a
     * non-zero return code clears the saved keys and closes the activity.
     */
    protected void setFundRisk(String status) {
        ClientRiskLevelPacket tradeQuery = new ClientRiskLevelPacket();
        tradeQuery.setInfoByParam("client_risklevel", status);
        RequestAPI.sendJYrequest(tradeQuery, mRiskHandler);
        // The session is updated straight away without waiting for the 7425 reply. The level is
        // stored as both status and client_risklevel, with the name for that level. A
        // failed reply later clears these keys in mRiskHandler.
        saveClientRiskLevel(status, "1", status, Tool.getCorpRiskName(status), null);
    }

    /**
     * Gates both check chains. Without requirement "1-21-5-13" the stored rating is still saved,
     * but no dialog is ever shown.
     */
    private boolean isCheckEnable() {
        return WinnerApplication.getInstance().getRequirmentConfig()
                .hasThisRequirment("1-21-5-13");
    }

    private boolean isCheckOutTime() {
        return true;
    }

    /**
     * 参数 fund_risk_never_done 为 0 时，允许在本地设置风险等级
     * 
     * @return
     */
    private boolean isLocalSetLevel() {
        // True only when fund_risk_never_done is exactly "0". This decides whether the dialog
        // buttons submit a level locally or close the activity.
        return WinnerApplication.getInstance().getParamConfig()
                .getConfig("fund_risk_never_done").equals("0");
    }

    /**
     * The session is looked up on every call rather than cached, so the helper always works on the
     * trade config's current session.
     */
    public static Session getSession() {
        return WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession();

    }

    /**
     * The same value queryFundCustomerRiskRating checks for emptiness. The flow-1 expired-rating
     * dialog resubmits it as the new level.
     */
    public static String getClientRiskLevel() {
        return getSession().getFundRiskLevel();
    }

    /**
     * Reads the level name from the current session, the same source the confirmation document
     * uses for its CorpRiskLevelName token.
     */
    public static String getClientRiskLevelName() {
        return getSession().getCorpRiskLevelName();
    }
}
