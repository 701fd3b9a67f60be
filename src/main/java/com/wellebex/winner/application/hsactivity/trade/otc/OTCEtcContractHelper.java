/*
 * Runs the pre-purchase checks for an over-the-counter product: whether the account's risk
 * assessment is valid, the product's electronic contract, the one-time electronic signature
 * agreement and, for flag "2", risk-level matching. Construction stores the product fields and at
 * once either prompts for a risk assessment or sends a contract query. Every server reply arrives
 * in mHandler, which branches on the function id and then sends the next request, shows a dialog
 * or calls the callback. Signing state is shared through econtract_flag, isSignContract and the
 * current session's user info. The flow ends by calling verifyEtcContractPass or
 * verifyRiskMatchingPass on the caller's callback.
 */
package com.wellebex.winner.application.hsactivity.trade.otc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cylelor.trade.stock.util.UIUtil;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_bank.FinanceBankCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CustomerAddAuthority;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebViewClient;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;

import java.util.ArrayList;

public class OTCEtcContractHelper {

    /**
     * Static, so one value is shared by every helper instance. It is set true whenever the
     * agreement dialog opens and false once the agreement is signed; after that the agreement
     * check box no longer toggles the submit button, and the submit listener sends nothing.
     */
    private static boolean isEnable = true;// 按钮是否可用

    private Activity mActivity;
    private String prodspell_code;// 产品spell代码
    private String fund_code;// 基金代码
    private String prod_tano;// ta编码
    private String prod_type;// 产品类型

    /**
     * Only "1" and "2" lead to the signing-status query and to signing. With "2", a signed record
     * that is found leads to risk matching instead of a direct pass. The constructor replaces this
     * default before it is used.
     */
    private String econtract_flag = "1";// 电子合同标志
    /**
     * Set from the row count of the signing-status reply and read by the contract dialog's agree
     * button, which skips the sign request when it is true and the flag is "2".
     */
    private boolean isSignContract = false;// 是否已经查询到相关的合同 true-查询到，false-未查询到

    private String econtract_content = "";// 电子合同内容
    private ArrayList<CheckBox> mAgreeBoxList;

    private OTCEtcContractInterface otcEtcinterface;// 风险测评和合同签署成功的回调
    private String prodRisk_level = "";// 产品的风险等级
    private boolean openAccountRisk = true;//开启账户风险等级判断

    private WinnerDialog mSignDialog;// 电子合同信息Dialog
    private WinnerDialog mSignAgreementDialog;// 电子签署协议Dialog

    /**
     * Because each branch only sends the next request, opens a dialog or calls back, the steps run
     * strictly in the order the replies arrive.
     */
    HsHandler mHandler = new HsHandler() {
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // 查询电子合同信息成功
            if (event.getFunctionId() == 10300) {
                FinanceBankCodeQuery packet = new FinanceBankCodeQuery(event.getMessageBody());
                // When rows are present, the returned flag decides: "1" or "2" sends the
                // signing-status query, and any other value passes the contract check at once.
                if (packet.getRowCount() > 0) {
                    // 1-需要签署 2-需要请求产品合同判断是否签署
                    econtract_flag = packet.getEcontractFlag();

                    if (econtract_flag.equals("1") || econtract_flag.equals("2")) {
                        RequestAPI.queryOTCEtcContract(prod_type, fund_code, prod_tano, mHandler);
                    } else if (otcEtcinterface != null) {
                        // 无需签署电子合同，可以提交申请
                        otcEtcinterface.verifyEtcContractPass();
                    }
                    econtract_content = packet.getEcontractContent();
                } else {
                    // 没有查到相关记录，请求产品合同方式是否已经签署
                    econtract_flag = "2";
                    // Forcing "2" here means that a signed record found by this query leads to
                    // processRiskMatching rather than a direct pass.
                    RequestAPI.queryOTCEtcContract(prod_type, fund_code, prod_tano, mHandler);
                }
            }
            // ETC签署查询成功
            else if (event.getFunctionId() == 28385) {
                TradePacket packet = new TradePacket(event.getMessageBody());
                int count = packet.getRowCount();
                // Any row means a signed contract already exists for this product.
                if (count > 0) {
                    isSignContract = true;
                    // 请求产品合同方式是否签署,已签署，验证风险等级匹配
                    if (econtract_flag.equals("2")) {
                        processRiskMatching();
                    }
                    // 已签署电子合同
                    else {
                        // Reached with any flag other than "2", so the contract passes without
                        // risk matching.
                        otcEtcinterface.verifyEtcContractPass();
                    }
                } else {
                    isSignContract = false;
                    // 电子签署
                    if (econtract_flag.equals("1") || econtract_flag.equals("2")) {
                        // With no record and signing required, doEtcContractSign first makes sure
                        // the electronic signature agreement is signed, then shows the contract.
                        doEtcContractSign();
                    }
                    // 无需签署电子合同，可以提交申请
                    else if (otcEtcinterface != null) {
                        otcEtcinterface.verifyEtcContractPass();
                    }
                }
            }
            // 账户增加协议签署
            else if (event.getFunctionId() == 207) {
                CustomerAddAuthority customerAddAuthority = new CustomerAddAuthority(event.getMessageBody());
                String errorNo = customerAddAuthority.getErrorNum();

                // Any error number other than "0", including null, counts as a failure and shows
                // the server's error text.
                if (!"0".equals(errorNo)) {
                    Tool.showSimpleDialog(mActivity, "签署失败,错误信息：" + customerAddAuthority.getErrorInfo());
                } else {
                    // Records the agreement in the session and appends the configured right tag to
                    // client_rights, so later calls to doEtcContractSign pass the agreement check
                    // without a new query; rights R with tag T become R followed by T.
                    WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getUserInfo().put("sign_otc_agreement", "true");
                    // 设置临时的权限标示
                    String right = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getUserInfo().get("client_rights");
                    String agreementRightTag = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag");

                    WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getUserInfo().put("client_rights", right + agreementRightTag);
                    Tool.showSimpleDialog(mActivity, "协议签署成功",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Disabling the button and clearing isEnable stop the check
                                    // box from enabling it again, so the agreement is not sent
                                    // twice; doEtcContractSign then finds the agreement and moves
                                    // on to the contract.
                                    mSignAgreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                    isEnable = false;
                                    doEtcContractSign();
                                }

                            });
                }
            }
            // 电子合同签署成功
            else if (event.getFunctionId() == 28384) {
                // Reached only after the contract dialog's agree button sent the sign request, so
                // mSignDialog already exists when it is dismissed here.
                isSignContract = true;
                mSignDialog.dismiss();
                Tool.showToast("签署成功！");
                // 合同已经签署，可以提交申请
                otcEtcinterface.verifyEtcContractPass();
            }
        }

        public void errorResult() {
        }
    };

    /**
     * The positive button of the agreement dialog sends function 207, which asks to add the
     * configured right tag to the client's rights; mHandler's 207 branch handles the reply.
     */
    private DialogInterface.OnClickListener mAgreeSubmitBtnClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                if (isEnable) {
                    CustomerAddAuthority customerAddAuthority = new CustomerAddAuthority();
                    String agreementRightTag = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag");
                    customerAddAuthority.setClientRights(agreementRightTag);
                    RequestAPI.sendJYrequest(customerAddAuthority, mHandler);
                }
            }
        }
    };

    /**
     * mActivity and the callback are set before initData because initData can open a dialog on the
     * activity, and the replies it triggers call the callback.
     */
    public OTCEtcContractHelper(Activity activity, OTCEtcContractInterface otcinterface,
                                String prodspell_code, String fund_code, String prod_tano, String econtract_flag,
                                String econtract_content, String prodRisk_level, String prod_type) {
        this.mActivity = activity;
        this.otcEtcinterface = otcinterface;

        initData(prodspell_code, fund_code, prod_tano, econtract_flag, econtract_content, prodRisk_level, prod_type);
    }

    /**
     * 处理otc etc 电子合同
     */
    public void processEtcContract() {
        // 合同标识不为空
        if (!TextUtils.isEmpty(econtract_flag)
                && (econtract_flag.equals("1") || econtract_flag.equals("2"))) {
            // 查询产品电子合同是否已经签署
            RequestAPI.queryOTCEtcContract(prod_type, fund_code, prod_tano, mHandler);
        } else {

            // 查询电子合同信息
            queryEtcContractInfo();
        }
    }

    /**
     * Shown when the account's assessment is not valid. The default text covers an expired
     * assessment, and corp_valid_flag "2" switches to the not-yet-assessed text. Choosing yes
     * opens the assessment screen for a result with the extra etc_contract set to 1; the contract
     * flow does not continue from this method.
     */
    private void processAccountRisk() {
        String title = "风险测评过期";
        String message = "您的风险承受能力评测已经过期，请重新评测！";
        if ("2".equals(TradeAccountUtils.getCurrentSessionUserInfo().get("corp_valid_flag"))) {
            title = "风险测评提示";
            message = "您尚未进行风险承受能力评测，请先进行评测！";
        }
        new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message).setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("etc_contract", 1);
                //进行风险测评
                ForwardUtils.forwardForResult(mActivity, "1-21-4-27-1", intent);
            }
        }).show();
    }

    /**
     * Public, so each call resets the product fields and restarts the whole check. When
     * Tool.isEmpty reports prod_type empty, it defaults to "5". openAccountRisk is never changed
     * here, so an invalid account assessment always stops the flow at the assessment prompt.
     */
    public void initData(String prodspell_code, String fund_code, String prod_tano, String econtract_flag,
                         String econtract_content, String prodRisk_level, String prod_type) {
        this.prodspell_code = prodspell_code;
        this.fund_code = fund_code;
        this.econtract_flag = econtract_flag;
        this.econtract_content = econtract_content;
        this.prod_tano = prod_tano;
        this.prodRisk_level = prodRisk_level;
        if (Tool.isEmpty(prod_type)) {
            this.prod_type = "5";
        } else {
            this.prod_type = prod_type;
        }
        if (openAccountRisk && !TradeAccountUtils.isAccountRiskValid()) {
            processAccountRisk();
        } else {
            processEtcContract();
        }

    }

    /**
     * A warning with a confirm button appears only when both levels are non-empty and the account
     * level is numerically lower. For example, account "2" and product "3" warns, while "3" and
     * "3" passes directly, as does a missing level. Both strings must parse as integers.
     * Cancelling the warning calls nothing back.
     */
    public void processRiskMatching() {
        ClientSession session = WinnerApplication.getInstance().getTradeConfigManager()
                .getCurrentSession();
        String accountLevel = session.getCorpRiskLevel();
        if (!TextUtils.isEmpty(accountLevel) && !TextUtils.isEmpty(this.prodRisk_level)
                && (Integer.valueOf(accountLevel) < Integer.valueOf(this.prodRisk_level))) {
            // 产品风险等级大于账户评测风险等级，提示风险
            String riskLevelName = session.getCorpRiskLevelName();
            // When the session has no level name, a name is derived from the level code instead.
            if (TextUtils.isEmpty(riskLevelName)) {
                riskLevelName = Tool.getCorpRiskName(accountLevel);
            }
            String msg = "当前账户风险等级：" + riskLevelName + ", 产品风险等级大于账户风险等级，是否确定购买？";
            new AlertDialog.Builder(mActivity).setTitle("风险提示").setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            otcEtcinterface.verifyRiskMatchingPass();
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        } else {
            // 风险等级匹配
            otcEtcinterface.verifyRiskMatchingPass();
        }

    }

    // 电子合同签署
    private void doEtcContractSign() {
        // The agreement counts as signed if the session flag equals "true" in any letter case or
        // client_rights contains the configured tag; the agreement dialog opens only when both
        // tests fail.
        String otcAgreement =
                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
                        .getUserInfo().get("sign_otc_agreement");
        String clientRights =
                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
                        .getUserInfo().get("client_rights");
        if ((TextUtils.isEmpty(otcAgreement) || !otcAgreement.equalsIgnoreCase("true"))
                && (Tool.isTrimEmpty(clientRights) || !clientRights.contains(WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag")))) {
            showSignAgreementDialog();
        } else {
            // Flag "1" or "2" shows the contract; any other flag passes without one.
            if (econtract_flag.equals("1") || econtract_flag.equals("2")) {
                showSignDialog();
            } else {
                otcEtcinterface.verifyEtcContractPass();
            }
        }
    }

    private void showSignAgreementDialog() {
        // A new dialog is built on every call, so the isShowing test below always runs on a fresh
        // instance.
        mSignAgreementDialog = new WinnerDialog(mActivity);
        mSignAgreementDialog.adjustLayoutHeight();
        mSignAgreementDialog.setTitle("电子签名约定书");
        isEnable = true;

        String message = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_doc_details");
        mSignAgreementDialog.setMessage(message);
        // The check box controls the positive button only while isEnable is true.
        CheckBox isAgree = mSignAgreementDialog.enableAgreementCheck(DialogInterface.BUTTON_POSITIVE);
        isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isEnable) {
                    mSignAgreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
                }
            }
        });
        mSignAgreementDialog.disableClose();
        mSignAgreementDialog.setButton(DialogInterface.BUTTON_POSITIVE, "签署协议",
                mAgreeSubmitBtnClickListener);
        mSignAgreementDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                (DialogInterface.OnClickListener) null);
        if (!mSignAgreementDialog.isShowing()) {
            mSignAgreementDialog.show();
        }

    }

    private void showSignDialog() {
        // The contract text is a web view loading the URL built from prodspell_code, and the
        // dialog cannot be closed except through its buttons.
        mSignDialog = new WinnerDialog(mActivity);
        mSignDialog.adjustLayoutHeight();
        mSignDialog.setTitle("电子合同相关介绍");

        // 创建webview
        WinnerWebView webView = new WinnerWebView(mActivity);
        webView.setWebViewClient(new WinnerWebViewClient(mActivity,
                webView));
        // 请求合同产品路径
        webView.loadUrl(Tool.getProdContractUrl(prodspell_code));
        mSignDialog.setContentView(webView);
        CheckBox isAgree = mSignDialog.enableAgreementCheck(DialogInterface.BUTTON_POSITIVE);
        mSignDialog.disableClose();
        mSignDialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意",
                mAgreeBtnClickListener);
        mSignDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                (DialogInterface.OnClickListener) null);
        if (!mSignDialog.isShowing()) {
            UIUtil.protectView(isAgree, 10, true);
            mSignDialog.show();
        }
    }

    private CompoundButton.OnCheckedChangeListener agreeCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mAgreeBoxList == null || mAgreeBoxList.size() == 0) {
                return;
            }
            boolean mIsEnable = true;
            for (CheckBox agreement : mAgreeBoxList) {
                if (!agreement.isChecked()) {
                    mIsEnable = false;
                    break;
                }
            }
            mSignDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(mIsEnable);
        }
    };
    private DialogInterface.OnClickListener mAgreeBtnClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                // 如果请求产品合同判断是否签署,已签署，直接通过，未签署，提交电子合同签署
                if (econtract_flag.equals("2") && isSignContract) {
                    mSignDialog.dismiss();
                    Tool.showToast("签署成功！");
                    // 合同已经签署，可以提交申请
                    otcEtcinterface.verifyEtcContractPass();
                } else {
                    // Sends the sign request for this fund and TA code; mHandler's 28384 branch
                    // handles the reply, closes this dialog and passes the check.
                    RequestAPI.signOTCEtcContract(fund_code, prod_tano, "a", mHandler);
                }
            }
        }
    };
    private View.OnClickListener readContractClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String url = v.getTag().toString();
            if (url.length() > 0) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mActivity.startActivity(intent);
            }
        }
    };

    private void queryEtcContractInfo() {
        // mHandler's 10300 branch parses the reply as FinanceBankCodeQuery and chooses the next
        // step from its contract flag.
        RequestAPI.queryFinanceBankCode(fund_code, mHandler,false);
    }

    /**
     * OTC ETC合同回调
     */
    public interface OTCEtcContractInterface {
        /**
         * 电子合同签署已通过
         */
        public void verifyEtcContractPass();

        /**
         * 风险等级匹配已通过
         */
        public void verifyRiskMatchingPass();
    }

}
