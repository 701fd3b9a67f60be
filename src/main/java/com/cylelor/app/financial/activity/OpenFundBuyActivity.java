/*
 * Drives the purchase screen for one open-ended fund, taking the fund code and a batch number from
 * the launching Intent. onCreate wires up the input views and starts loadFundBuyInfo. Only once
 * that response arrives does showFundInfo fill the screen and attach the confirm-button listener,
 * so no purchase can begin before fundBuyInfo exists. A tap then runs through the gates in order:
 * validateAmountAndBuy, ensureTaOpened (opening the TA account if needed), the risk-match check or
 * questionnaire, verifyBeforeOrder, and finally placeOrder. The flags on fundBuyInfo and the
 * fields amount and minAmount are shared across these asynchronous callbacks.
 */
package com.cylelor.app.financial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.BuyInfoRequest;
import com.cylelor.app.financial.request.EligibleMarkRequest;
import com.cylelor.app.financial.request.FundBuyRequest;
import com.cylelor.app.financial.request.FundOpenTaRequest;
import com.cylelor.app.financial.model.FundBuyInfo;
import com.cylelor.app.financial.model.FundBuyResult;
import com.cylelor.app.financial.model.FundOperateResult;
import com.cylelor.app.financial.model.FundTradeRule;
import com.cylelor.app.financial.view.RiskPromptDialog;
import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 开放式基金-购买
 */
public class OpenFundBuyActivity extends BaseFinancialActivity {

    // 布局
    private RelativeLayout contentLayout;

    /** 基金名称 */
    private TextView fundNameView;

    /** 可用余额 */
    private TextView enableBalanceView;

    /** 金额错误信息 */
    private TextView amountErrorView;

    /** 购买金额 */
    private EditText amountInput;

    /** 确认购买按钮 */
    private Button confirmBuyButton;

    /** 交易规则列表 */
    private LinearLayout tradeRuleContainer;

    /** 快捷金额按钮 */
    private Button quickAmount5WButton, quickAmount10WButton;

    /** 可用金额布局 */
    private LinearLayout enableBalanceLayout;

    /** 金额错误布局 */
    private LinearLayout amountErrorLayout;

    // 金额格式，保留2位小数，每3位逗号分隔
    private DecimalFormat amountFormat = new DecimalFormat("#,##0.00");

    /** 风险测评提示 */
    private RiskPromptDialog riskDialog;

    // 页面传递参数
    private String fundCode;// 基金代码
    /**
     * Batch number read from the "FundOutsideBatchNo" extra; it is sent only in the
     * EligibleMarkRequest made by verifyBeforeOrder.
     */
    private String outsideBatchNo;
    /**
     * Null until loadFundBuyInfo succeeds. Its hasOpenTa and riskMatch flags are updated in place
     * later, and validateAmountAndBuy reads those updated values when it runs again.
     */
    private FundBuyInfo fundBuyInfo;// 基金购买信息

    // 记录最小金额
    private double minAmount = 0, amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first, then initViews and setContentLayout, and only after that are
        // the views looked up by id.
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(AppResources.Layout2.sub_open_fund);
        setTitleText("\u8d2d\u4e70\u57fa\u91d1");

        // Filled in but only made visible in loadFundBuyInfo's success callback, after the fund
        // data arrives.
        contentLayout = (RelativeLayout) findViewById(AppResources.Id.layout_open_fund_buy);
        fundNameView = (TextView) findViewById(AppResources.Id.tvFundName);
        enableBalanceView = (TextView) findViewById(AppResources.Id.tvEnableBalance);
        amountErrorView = (TextView) findViewById(AppResources.Id.tvAmountError);
        amountInput = (EditText) findViewById(AppResources.Id.etAmount);
        confirmBuyButton = (Button) findViewById(AppResources.Id.btnConfirmBuy);
        tradeRuleContainer = (LinearLayout) findViewById(AppResources.Id.llTradeRuleList);
        enableBalanceLayout = (LinearLayout) findViewById(AppResources.Id.llEnableBalance);
        amountErrorLayout = (LinearLayout) findViewById(AppResources.Id.llAmountError);

        // 快捷金额输入按钮
        quickAmount5WButton = (Button) findViewById(AppResources.Id.btn5W);
        quickAmount5WButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the TextWatcher below, which hides the balance row
                // because the field is no longer empty. Nothing is validated until the confirm
                // button is tapped.
                amountInput.setText("50000");
                Map<String, String> eventData = new HashMap<String, String>();
                eventData.put("button", "5W");
                // Both quick-amount buttons send the same event id and are told apart only by the
                // "button" parameter.
                Analytics.trackEventWithParams("900025", eventData);
            }
        });
        quickAmount10WButton = (Button) findViewById(AppResources.Id.btn10W);
        quickAmount10WButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText("100000");
                Map<String, String> eventData = new HashMap<String, String>();
                eventData.put("button", "10W");
                Analytics.trackEventWithParams("900025", eventData);
            }
        });

        /**
         * 购买金额输入监听
         */
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides a stale error message. The available-balance row shows only while
                // the field is empty, and the cursor is moved to the end in both branches.
                if (s.toString().length() == 0) {
                    amountErrorLayout.setVisibility(View.GONE);
                    enableBalanceLayout.setVisibility(View.VISIBLE);
                    amountInput.setSelection(amountInput.getText().length());
                } else {
                    amountErrorLayout.setVisibility(View.GONE);
                    enableBalanceLayout.setVisibility(View.GONE);
                    amountInput.setSelection(amountInput.getText().length());
                }
            }
        });

        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点且未输入时显示可用金额，否则隐藏
                if (hasFocus && amountInput.getText().toString().trim().length() == 0) {
                    // 可用金额区域显示
                    amountErrorLayout.setVisibility(View.GONE);
                    // Same rule as the TextWatcher: the balance row shows only when the field has
                    // focus and holds nothing but whitespace. Losing focus always hides it.
                    enableBalanceLayout.setVisibility(View.VISIBLE);
                    amountInput.setSelection(amountInput.getText().length());
                } else {
                    enableBalanceLayout.setVisibility(View.GONE);
                    amountInput.setSelection(amountInput.getText().length());
                }
            }
        });
        // Either extra may be absent, giving null. fundCode goes into the buy-info, TA-opening and
        // order requests.
        fundCode = getIntent().getStringExtra("fundCode");
        outsideBatchNo = getIntent().getStringExtra("FundOutsideBatchNo");
        // Starts the only load of fund data; everything after it on this screen waits for the
        // response.
        loadFundBuyInfo();
        // 统计事件
        Analytics.onEvent("900024");
    }

    /**
     * 关闭相关页面
     */
    public void closeRelatedPages() {
        // 发送广播，关闭相关基金页面
        sendBroadcast(new Intent("com.cylelor.app.financial.fundOutside_finish"));
        // Together with the previous broadcast, asks any fund pages listening for these actions to
        // close, then finishes this activity.
        sendBroadcast(new Intent("com.cylelor.app.financial.fundRevelation_finish"));
        finish();
    }

    /**
     * 买入购买
     */
    private void placeOrder(final double amount) {
        // Builds the order request from the fund code and the amount passed in. The parameter is
        // the value that validateAmountAndBuy stored in the amount field before verifyBeforeOrder
        // ran.
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new FundBuyRequest(this.fundCode, amount));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<FundBuyResult>(this, this, ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
                    @Override
                    public void onSuccess2(FundBuyResult fundBuyResult) {

                        // On success, a count event records the amount as its value, and a second
                        // event carries result "true".
                        Map<String, String> eventData = new HashMap<String, String>();
                        eventData.put("fundCode", fundCode);
                        Analytics.trackEventWithCount("900035", eventData, 1, amount);

                        Map<String, String> data = new HashMap<String, String>();
                        data.put("result", "true");
                        Analytics.trackEventWithParams("900037", data);

                        // Analytics are sent before onBuySuccess broadcasts and navigates away.
                        onBuySuccess(fundBuyResult);
                    }

                    @Override
                    public void onError(String errMsg) {
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("result", "false");
                        data.put("error", errMsg);
                        Analytics.trackEventWithParams("900037", data);
                        // If the server message equals this exact text, the reusable
                        // risk-assessment dialog is shown. Any other message, including null, goes
                        // to a plain confirm dialog.
                        if ("\u6839\u636e\u6700\u65b0\u300a\u8bc1\u5238\u671f\u8d27\u6295\u8d44\u8005\u9002\u5f53\u6027\u7ba1\u7406\u529e\u6cd5\u300b\uff0c\u8bf7\u5728\"\u4e1a\u52a1\u529e\u7406\"\u4e2d\u9009\u62e9\"\u98ce\u9669\u6d4b\u8bc4\"\uff0c\u6d4b\u8bc4\u5b8c\u6210\u540e\u518d\u7ee7\u7eed\u8d2d\u4e70\u3002"
                                .equals(errMsg)) {// 风险测评提示
                            showRiskAssessmentDialog(errMsg);
                        } else {
                            OpenFundBuyActivity.this.showConfirmDialog(null, errMsg, false, null, true, null);
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<FundBuyResult>>() {
                        }.getType();
                    }

                }).setTask(requestTask).start();
    }

    /**
     * Sends refresh and close broadcasts to other fund pages, then opens the result screen with
     * what the order response returned.
     */
    private void onBuySuccess(FundBuyResult fundBuyResult) {
        // 刷新理财信息
        sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialView.Refresh"));
        // 关闭基金持仓页面
        sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundPosition.Finish"));
        // 关闭基金详情页面
        sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundDetailActivity.Finish"));
        // Sends two more close broadcasts and calls finish. The Intent for the result screen is
        // still built and started after this call.
        closeRelatedPages();

        Intent intent = new Intent();
        // Fund status "1" gives operate type 1 to the success screen; any other status, including
        // null, gives 2.
        if ("1".equals(fundBuyInfo.getFundStatus())) {
            intent.putExtra("fundOperateType", 1);
        } else {
            intent.putExtra("fundOperateType", 2);
        }

        // Name, amount and flow list are copied from the order response into a serializable
        // FundOperateResult for the next activity.
        Bundle bundle = new Bundle();
        bundle.putSerializable("fundOperateResult",
                new FundOperateResult(fundBuyResult.getFundName(), fundBuyResult.getAmount(), fundBuyResult.getFlowList()));

        intent.putExtras(bundle);
        intent.setClass(OpenFundBuyActivity.this, FundOperateSuccessActivity.class);
        startActivity(intent);

        finish();

    }

    /**
     * Creates the dialog lazily on the first call and reuses it afterwards, so the warning text
     * and button are set only from the first message received.
     */
    private void showRiskAssessmentDialog(String msg) {
        if (riskDialog == null) {
            riskDialog = new RiskPromptDialog(this);
            riskDialog.setWarn(msg);
            // Confirming opens the web view at the meta-data server address followed by a fixed
            // page path.
            riskDialog.setButtonText("\u53bb\u6d4b\u8bc4");
            riskDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.setClass(OpenFundBuyActivity.this, FinanceWebViewActivity.class);
                    // With CLEAR_TOP, if a FinanceWebViewActivity is already in the task, the
                    // activities above it are removed instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("url",
                            DeviceInfo.getMetaData(OpenFundBuyActivity.this, "BUSINESS_HANDLE_SERVER_ADDRESS") + "handheld/m/project/views/index.html");
                    OpenFundBuyActivity.this.startActivity(intent);
                }
            });
        }

        // Prevents calling show on a dialog that is already showing when the same error arrives
        // again.
        if (!riskDialog.isShowing()) {
            riskDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the questionnaire started by validateAmountAndBuy; other codes and
        // non-OK results are ignored.
        if (2 == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                // A missing "flag" defaults to 2, which means no purchase is retried.
                final int flag = data.getIntExtra("flag", 2);
                // A missing "eligibleRisk" keeps the current riskMatch value. A returned true lets
                // the next validateAmountAndBuy go on to verifyBeforeOrder.
                fundBuyInfo.setRiskMatch(data.getBooleanExtra("eligibleRisk", fundBuyInfo.isRiskMatch()));

                // Flag 1 runs validation again from the text field's current content, not from an
                // amount stored earlier.
                if (1 == flag) {
                    // 确认则直接执行购买
                    validateAmountAndBuy();
                }
            }
        }
    }

    @Override
    public void onBack(View view) {
        // Whether leaving through the toolbar or the system back key, related fund pages are
        // closed too.
        super.onBack(view);
        closeRelatedPages();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeRelatedPages();
    }

    /**
     * 基金购买信息
     */
    private void loadFundBuyInfo() {
        // The progress mode here differs from the dialog mode used by the later requests.
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new BuyInfoRequest(fundCode));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<FundBuyInfo>(this, this, ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null) {
                    @Override
                    public void onSuccess2(FundBuyInfo fundBuyInfo) {
                        // Stores the response before showFundInfo runs, because that method and
                        // all later steps read this field.
                        OpenFundBuyActivity.this.fundBuyInfo = fundBuyInfo;
                        contentLayout.setVisibility(View.VISIBLE);
                        showFundInfo();
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On failure the content layout stays hidden and no confirm listener is
                        // attached, so no purchase can start.
                        OpenFundBuyActivity.this.showConfirmDialog(null, errMsg, false, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<FundBuyInfo>>() {
                        }.getType();
                    }

                }).setTask(requestTask).start();
    }

    /**
     * 显示基金信息
     */
    private void showFundInfo() {
        // 基金名称显示
        fundNameView.setText(fundBuyInfo.getFundName());

        // 设置基金可用余额
        double enableBalance = fundBuyInfo.getEnableBalance() == null ? 0 : fundBuyInfo.getEnableBalance();
        // A null available balance is shown as 0, for example "0.00" followed by the suffix.
        // 20000.5 is shown as "20,000.50" with the suffix.
        enableBalanceView.setText(amountFormat.format(enableBalance) + "\u5143\u53ef\u7528");

        // An account that has already bought this fund uses getMinPaceBalance as the minimum;
        // otherwise it uses getMinBalance. The chosen value is what validateAmountAndBuy compares
        // against.
        if (fundBuyInfo.isHasBuy()) {
            minAmount = fundBuyInfo.getMinPaceBalance();
        } else {
            minAmount = fundBuyInfo.getMinBalance();
        }
        // The hint shows the chosen minimum in the shared format; a minimum of 1000 gives
        // "1,000.00" plus the suffix.
        amountInput.setHint(amountFormat.format(minAmount) + "\u8d77\u8d2d");
        amountErrorLayout.setVisibility(View.GONE);
        enableBalanceLayout.setVisibility(View.VISIBLE);
        // 弹出输入键盘
        amountInput.setFocusable(true);
        amountInput.setFocusableInTouchMode(true);
        amountInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens as the field takes focus.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // A null or empty rule list adds no rows. Rows are appended to whatever the container
        // already holds.
        if (fundBuyInfo.getTradeRuleList() != null && fundBuyInfo.getTradeRuleList().size() > 0) {
            for (FundTradeRule ruleItem : fundBuyInfo.getTradeRuleList()) {
                // Inflated without a parent, so the LayoutParams built below decide the row's
                // width and height.
                View ruleView = View.inflate(OpenFundBuyActivity.this.getApplication(), AppResources.Layout2.fund_trade_rule, null);
                TextView tvTitle = (TextView) ruleView.findViewById(AppResources.Id.tvTitle);
                tvTitle.setText(ruleItem.getTitle() + "\uff1a");
                TextView tvDesc = (TextView) ruleView.findViewById(AppResources.Id.tvDesc);
                tvDesc.setText(ruleItem.getDesc());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                DisplayMetrics dm = getApplication().getResources().getDisplayMetrics();
                int top = 10;
                // Turns 10 dp into pixels with integer arithmetic: at densityDpi 480 the margin is
                // 10*480/160 = 30 px, and at 240 it is 15 px.
                params.topMargin = (top * dm.densityDpi / 160);
                tradeRuleContainer.addView(ruleView, params);
            }
        }

        // Attached only here, after the fund data exists, so validateAmountAndBuy never runs while
        // fundBuyInfo is null.
        confirmBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountErrorLayout.setVisibility(View.GONE);
                enableBalanceLayout.setVisibility(View.GONE);
                // Both info rows are hidden first, so at most the error row set by validation is
                // visible afterwards.
                validateAmountAndBuy();
            }
        });
    }

    /**
     * 验证输入金额
     */
    private void validateAmountAndBuy() {
        // Trimmed text is parsed as a double. An empty or non-numeric entry throws, and the catch
        // shows the "enter an amount" error and stops.
        String strAmount = amountInput.getText().toString().trim();
        try {
            // The parsed value is kept in the amount field because verifyBeforeOrder's callback
            // later passes it to placeOrder.
            amount = Double.parseDouble(strAmount);
        } catch (Exception ignore) {
            amountErrorView.setText("\u8bf7\u8f93\u5165\u8981\u8d2d\u4e70\u7684\u91d1\u989d");
            amountErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The minimum check comes first. A purchase continues only when the amount is at least
        // minAmount and the available balance is non-null and not exceeded. With minAmount 1000
        // and balance 20000, 500 fails the first check, 50000 fails the second, and 10000 passes.
        if (amount < minAmount) {
            amountErrorView.setText("\u4f4e\u4e8e\u6700\u5c0f\u91d1\u989d");
            amountErrorLayout.setVisibility(View.VISIBLE);
        } else if (fundBuyInfo.getEnableBalance() != null && !(amount > fundBuyInfo.getEnableBalance())) {
            // When the TA account is not open, ensureTaOpened shows the opening dialog and returns
            // false. Opening the account successfully brings control back into this method.
            if (ensureTaOpened()) {
                if (fundBuyInfo.isRiskMatch()) {
                    // 确认开户后执行校验下单
                    verifyBeforeOrder();
                } else {
                    // the fund's risk level is above the client's: the fund questionnaire, whose
                    // result comes back to onActivityResult (request 2)
                    Intent intent = new Intent(this, FundRiskEvaluateActivity.class);
                    intent.putExtra("fundRiskLevel", fundBuyInfo.getRiskLevel());
                    startActivityForResult(intent, 2);
                }
            }
        } else {
            // This branch is also taken when the available balance is null, not only when the
            // amount is too large.
            amountErrorView.setText("\u8d85\u51fa\u53ef\u7528\u91d1\u989d");
            amountErrorLayout.setVisibility(View.VISIBLE);
            // 统计事件
            Analytics.onEvent("900026");
        }
    }

    /**
     * 购买校验
     */
    private void verifyBeforeOrder() {
        // Runs a server-side eligibility check for the batch number; only if it succeeds is the
        // order placed.
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new EligibleMarkRequest(outsideBatchNo));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<Object>(this, this, ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
                    @Override
                    public void onSuccess2(Object object) {
                        // Reads the amount field rather than the input, so later edits to the text
                        // box do not change this order.
                        placeOrder(amount);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On failure a message dialog is shown and no order is sent.
                        OpenFundBuyActivity.this.showMessageDialog(errMsg, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }
                }).setTask(requestTask).start();
    }

    /**
     * 判断基金账号是否已开通对应的“基金TA账号”
     */
    private boolean ensureTaOpened() {
        // Returns true only when the account is already open. Otherwise it returns false right
        // after showing the dialog and does not wait for the user's answer.
        boolean hasOpenTa = false;
        if (fundBuyInfo.isHasOpenTa()) {
            // 已开通则允许购买
            hasOpenTa = true;
        } else {
            // 弹出确认框，执行基金TA账号开通
            showOpenTaDialog();
        }
        return hasOpenTa;
    }

    /**
     * 显示指定基金需要开通的基金TA账号确认框
     */
    private void showOpenTaDialog() {
        // An analytics event with the fund code is recorded each time the opening prompt is shown.
        Map<String, String> data1 = new HashMap<String, String>();
        data1.put("fundCode", fundCode);
        Analytics.trackEventWithParams("900022", data1);

        // The dialog text comes from the server's getOpenTaText; only the confirm button triggers
        // openTaAccount.
        showConfirmDialog(fundBuyInfo.getOpenTaText(), "", true, "\u7acb\u5373\u5f00\u901a", true, new ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                openTaAccount();
            }
        });
    }

    /**
     * 执行指定基金的基金TA账号开通
     */
    private void openTaAccount() {
        // Requests opening of the fund's TA account and records success or failure under the same
        // event id, told apart by "result".
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new FundOpenTaRequest(fundCode));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<Object>(this, this, ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
                    @Override
                    public void onSuccess2(Object object) {

                        Map<String, String> data = new HashMap<String, String>();
                        data.put("result", "true");
                        Analytics.trackEventWithParams("900023", data);

                        // 基金TA账号开通成功后继续执行验证和购买
                        fundBuyInfo.setHasOpenTa(true);
                        // Setting the local flag first lets this second pass through validation
                        // get past ensureTaOpened without another server call.
                        validateAmountAndBuy();
                    }

                    @Override
                    public void onError(String errMsg) {
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("result", "false");
                        data.put("error", errMsg);
                        Analytics.trackEventWithParams("900023", data);

                        // On failure the flag stays false, so the next confirm tap shows the
                        // opening dialog again.
                        OpenFundBuyActivity.this.showConfirmDialog(null, errMsg, false, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                }).setTask(requestTask).start();

    }

}
