/*
 * Runs the electronic-contract signing flow for one fund, starting as soon as the object is built.
 * The constructor reads the sign-type config, sizes the open-account dialog and wraps a
 * SuitabilityChecker, then loadParams copies the fund fields, decides needSign and calls
 * checkRequirement. From there the user may be asked to open an account, then shown the risk
 * disclosure; agreeing runs a product suitability check whose confirm step calls startSign. When
 * needSign is set, the client's rights are checked for the e-signature agreement tag, and the
 * agreement is signed first if the tag is absent. Every trade request shares responseListener,
 * which picks the next step by the response's function id, so the fund fields and needSign must
 * stay set for the whole flow.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.account.fund2.FundCompanyLogin;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundOpenAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.CustomerAddAuthority;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebViewClient;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.suitability.SuitabilityChecker;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class FundEtcAgreementSigner {
    private WinnerBaseActivity context;
    private SuitabilityChecker signHelper;
    private LinearLayout.LayoutParams layoutParams;

    private String fundCompany;
    private String companyName;
    private String fundCode;
    private String chargeType;
    private String endDate;
    private String ofundType;
    /**
     * The "0" default lasts only until the constructor replaces it with the configured value.
     */
    private String signTypeConfig = "0";
    private String emptyText = "";

    /**
     * Set by loadParams from the fund packet and overwritten by the function-7439 response; true
     * sends the user through agreement and contract signing before the suitability submit.
     */
    private boolean needSign;

    private SignCallback callback;

    public FundEtcAgreementSigner(WinnerBaseActivity context, SignCallback callback, FundDetailPacket fundDetail) {
        this.context = context;
        this.callback = callback;
        // Replaces the "0" default. A missing key gives whatever getConfig returns for it.
        signTypeConfig = WinnerApplication.getInstance().getParamConfig().getConfig("trade_etc_contract_sign_type");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer division runs first, so the height is two-thirds of the screen rounded down to a
        // multiple of 2. For example, 1000 pixels gives 1000 / 3 = 333, then 333 * 2 = 666. Only
        // the open-account dialog uses these params.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dm.heightPixels / 3 * 2
        );
        // onError ends the flow through the caller's callback. onConfirm moves on to signing.
        // onCancel does nothing, so the flow just stops.
        signHelper = new SuitabilityChecker(context, new SuitabilityChecker.Listener() {

            @Override
            public void onError() {
                callback.onComplete();
            }

            @Override
            public void onConfirm() {
                startSign();
            }

            @Override
            public void onCancel() {
            }
        });
        // Field initializers such as responseListener and signClickListener run before this
        // constructor body. They are therefore in place when loadParams starts sending requests.
        loadParams(fundDetail);
    }

    /**
     * With the "1-21-5-15" function configured, the account at the fund company is queried first,
     * and the response decides between the open-account and risk dialogs. Without it, the risk
     * dialog is shown directly.
     */
    private void checkRequirement() {
        if (
                WinnerApplication.getInstance().getFunctionConfig().getFunctionMap().containsKey("1-21-5-15")) {
            queryContractStatus();
        } else {
            showRiskDialog();
        }
    }

    private void queryContractStatus() {
        FundCompanyLogin request = new FundCompanyLogin();
        request.setFundCompany(fundCompany);
        TradeRequestSender.sendTrade(request, responseListener, false);
    }

    /**
     * Uses a plain substring test on the cached client_rights string. If either the rights or the
     * configured tag is empty, the agreement dialog is shown and no request is sent.
     */
    private void checkRightsSigned() {
        String rights = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().get("client_rights");
        String etcRightKey = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag");
        if (StringUtils2.isEmpty(rights) || StringUtils2.isEmpty(etcRightKey) || !rights.contains(etcRightKey)){
            showAgreementDialog();
        }else{
            submitSign();
        }
    }

    /**
     * Its response comes back through responseListener like every other request here.
     */
    private void submitSign() {
        TradeRequestSender.sendFundCodeCompanyBiz(fundCode, fundCompany,responseListener);
    }

    /**
     * The page URL is built from ofundType. The agree checkbox gets a countdown of 10 before the
     * dialog shows. Pressing the positive button starts the suitability product check with type 1,
     * whose listener continues at startSign or ends at onError.
     */
    private void showRiskDialog() {
        WinnerDialog dialog = new WinnerDialog(context);
        dialog.adjustLayoutHeight();
        dialog.setTitle("风险揭示书");
        WinnerWebView webView = new WinnerWebView(context);
        webView.setWebViewClient(new WinnerWebViewClient(context, webView));
        String url = StringUtils2.buildUrl(ofundType);
        webView.loadUrl(url);
        dialog.setContentView(webView);
        CheckBox agreeCheckbox = dialog.enableAgreementCheck(-1);
        dialog.disableClose();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signHelper.requestProductCheck(1, fundCode, fundCompany);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
        if (!dialog.isShowing()) {
            agreeCheckbox.setChecked(false);
            ViewUtils.startCountdown(agreeCheckbox, 10, true);
            dialog.show();
        }

    }

    /**
     * Nothing is shown while the activity is finishing. The text comes from config, with literal
     * backslash-n pairs turned into real line breaks, and an empty value is passed to setMessage
     * unchanged.
     */
    private void showAgreementDialog() {
        if(!context.isFinishing()){
            WinnerDialog dialog = new WinnerDialog(context);
            dialog.adjustLayoutHeight();
            dialog.setTitle("电子签名约定书");
            String doc = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_doc_details");
            if (!TextUtils.isEmpty(doc)) {
                doc = doc.replace("\\n", "\n");
            }
            dialog.setMessage(doc);
            CheckBox agreeCheckbox = dialog.enableAgreementCheck(-1);
            dialog.disableClose();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "签署协议", signClickListener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
            if (!dialog.isShowing()) {
                agreeCheckbox.setEnabled(false);
                ViewUtils.startCountdown(agreeCheckbox, 10, true);
                dialog.show();
            }
        }
    }

    /**
     * Only the positive button grants the agreement right. It sends the configured tag as the
     * right to add, and the reply is handled in the function-207 branch of responseListener.
     */
    private DialogInterface.OnClickListener signClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                CustomerAddAuthority request = new CustomerAddAuthority();
                String etcRightKey = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag");
                request.setClientRights(etcRightKey);
                TradeRequestSender.sendTrade(request, responseListener, false);
            }
        }
    };

    /**
     * Follows the same rule as the function-7439 branch: with needSign set it sends the sign
     * request with risk flag "1" and the end date, otherwise it submits the suitability check
     * directly.
     */
    private DialogInterface.OnClickListener contractClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (needSign) {
                    TradeRequestSender.sendFundSignRequestWithRisk(fundCode, fundCompany, chargeType, "1", endDate, responseListener);
                } else {
                    signHelper.submit();
                }
            }
        }
    };


    /**
     * Skipped while the activity is finishing. A configured document gets a custom dialog with a
     * consent checkbox; without one, a plain confirm dialog titled by the configured function name
     * is used. Both send the same open-account request with open type "1".
     */
    private void showOpenAccountDialog() {
        if(!context.isFinishing()){
            String doc = WinnerApplication.getInstance().getParamConfig().getConfig("fund_open_account_doc_details");
            if (!StringUtils2.isEmpty(doc)) {
                final WinnerDialog dialog = new WinnerDialog(context);
                dialog.setTitle(companyName + "开户");
                LinearLayout dialogContent = new LinearLayout(context);

                dialogContent.setLayoutParams(layoutParams);
                dialogContent.setOrientation(LinearLayout.VERTICAL);

                // The layout's own submit button, status text and tip are hidden, so only the text
                // and the checkbox are shown. The dialog's buttons handle the action.
                View view = context.getLayoutInflater().inflate(R.layout.fund_etc_agreement_sign_activity, null);
                doc = doc.replace("\\n", "\n");
                TextView textView = (TextView) view.findViewById(R.id.agreement_text);
                textView.setText(doc);
                Button agreeBtn = (Button) view.findViewById(R.id.agreement_submit);
                agreeBtn.setVisibility(View.GONE);



                CheckBox agreeCheck = (CheckBox) view.findViewById(R.id.agreement_check);
                agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking the checkbox is the only thing that enables the confirm button.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
                    }
                });
                // The button may not exist before the dialog is shown, so this call is
                // null-guarded. The button is disabled again after show() so it starts out
                // unusable.
                if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
                TextView status = (TextView) view.findViewById(R.id.agreement_status);
                status.setVisibility(View.GONE);
                TextView tip = (TextView) view.findViewById(R.id.textView1);
                tip.setVisibility(View.GONE);
                dialogContent.addView(view);
                dialog.setContentView(dialogContent);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认开户?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FundOpenAccountRequest req = new FundOpenAccountRequest();
                        req.setOpenType("1");
                        req.setFundCompany(fundCompany);
                        TradeRequestSender.sendFundOpenAccountRequest(req, responseListener);
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
                if (!dialog.isShowing()) {
                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            } else {
                String etcFundOpenAccount = WinnerApplication.getInstance().getFunctionConfig().getFunctionName("基金公司开户");
                new AlertDialog.Builder(context)
                        .setTitle(etcFundOpenAccount)
                        .setMessage("确认开户?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FundOpenAccountRequest req = new FundOpenAccountRequest();
                                req.setOpenType("1");
                                req.setFundCompany(fundCompany);
                                TradeRequestSender.sendFundOpenAccountRequest(req, responseListener);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }

    /**
     * Dispatches on the response function id and moves the flow one step forward. Ids not handled
     * here are ignored.
     */
    ResponseHandler responseListener = new ResponseHandler() {

        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            // The reply is read as a company-login result. No records opens the account dialog;
            // any record skips straight to the risk disclosure.
            if (message.getFunctionId() == 7414) {
                FundCompanyLogin login = new FundCompanyLogin(message.getData());
                if (login.getRecordCount() <= 0) {
                    showOpenAccountDialog();
                } else {
                    showRiskDialog();
                }
            } else if (message.getFunctionId() == 7418) {
                StringUtils2.showToast("开户申请已提交！");
                showRiskDialog();
            } else if (message.getFunctionId() == 207) {
                CustomerAddAuthority request = new CustomerAddAuthority(message.getData());
                if (!"0".equals(request.getReturnCode())) {
                    StringUtils2.showAlert(context, "电子签名约定书签署失败,错误信息：" + request.getErrorInfo());
                } else {
                    StringUtils2.showToast("电子签名约定书签署成功！");
                    String rights = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().get("client_rights");
                    String etcRightKey = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag");
                    rights += etcRightKey;
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().put("client_rights", rights);
                    submitSign();
                }
            } else if (message.getFunctionId() == 7439) {
                TradeRequest signRequest = new TradeRequest(message.getData());
                if (signRequest.getRecordCount() > 0) {
                    needSign = false;
                } else {
                    needSign = true;
                }
                if (needSign) {
                    TradeRequestSender.sendFundSignRequestWithRisk(fundCode, fundCompany, chargeType, "1", endDate, responseListener);
                } else {
                    signHelper.submit();
                }

            } else if (message.getFunctionId() == 7437) {
                StringUtils2.showToast("电子合同签署成功！");
                signHelper.submit();
            }
        }
    };

    /**
     * The shown code calls it only from the suitability checker's onError.
     */
    public interface SignCallback {
        void onComplete();
    }

    /**
     * Reached from the suitability checker's confirm step. Without needSign it submits at once;
     * otherwise the agreement rights are checked first.
     */
    public void startSign() {
        if (needSign) {
            checkRightsSigned();
        } else {
            signHelper.submit();
        }
    }


    /**
     * Resets needSign on every call. A null packet keeps the earlier fund fields and still
     * restarts the flow. A non-empty contract_type decides alone, needing "1": for example, "2"
     * gives false whatever en_other_flag holds. An empty contract_type falls back to
     * en_other_flag, so "1,7" gives true.
     */
    public void loadParams(FundDetailPacket packet) {
        needSign = false;
        if (packet != null) {
            this.fundCompany = packet.getString("fund_company");
            this.companyName = packet.getString("company_name");
            this.fundCode = packet.getString("fund_code");
            this.chargeType = packet.getString("charge_type");
            this.endDate = packet.getString("end_date");
            this.ofundType = packet.getString("ofund_type");
            String etcContractType = packet.getString("contract_type");
            if (StringUtils2.isEmpty(etcContractType)) {
                String chargeStyles = packet.getString("en_other_flag");
                if (chargeStyles.contains("7")){
                    needSign = true;
                }
            } else {
                if (etcContractType.equals("1")) {
                    needSign = true;
                }
            }
        }
        // Runs on every call, so each call to loadParams starts the whole flow again.
        checkRequirement();
    }

}
