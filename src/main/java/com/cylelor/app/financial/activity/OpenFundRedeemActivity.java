/*
 * Lets the user redeem shares of one open-ended fund, identified by the fundCode intent extra.
 * onCreate wires the views and then asks the server for redemption info. The success handler
 * stores that info and fills in the fund name, the redeemable shares, the input hint and the tip
 * rows. The confirm button runs validateAmount against the stored enableShare and minHoldShare,
 * and a valid amount opens the confirmation dialog. Confirming sends the redeem request, whose
 * success broadcasts refreshes and opens FundOperateSuccessActivity, while an error from either
 * request goes to the inherited six-argument showConfirmDialog with the server message.
 */
package com.cylelor.app.financial.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.FundRedeemInfoRequest;
import com.cylelor.app.financial.request.FundRedeemRequest;
import com.cylelor.app.financial.model.FundOperateResult;
import com.cylelor.app.financial.model.FundRedeemInfo;
import com.cylelor.app.financial.model.FundRedeemResult;
import com.cylelor.app.financial.view.RedeemConfirmDialog;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 赎回开放式基金
 */
public class OpenFundRedeemActivity extends BaseFinancialActivity {

    // 基金代码
    private String fundCode;

    // 产品名称
    private TextView fundNameText;

    // 可赎回份额
    private TextView enableSharesText;

    // 赎回份额
    private EditText amountInput;

    // 份额错误提示layout,提示信息textview
    private LinearLayout amountErrorLayout;
    private TextView amountErrorText;

    // 基金赎回提示信息的父布局
    private LinearLayout redeemTipContainer;

    // 赋值可赎回份额,全部按钮
    private Button redeemAllButton;

    // 可赎回份额显示
    private LinearLayout enableSharesLayout;

    // 赎回确认弹框
    private RedeemConfirmDialog confirmDialog2;

    // 份额格式化类
    private DecimalFormat shareFormat = new DecimalFormat("#,##0.00##");

    // 可赎回份额、最低持有份额
    private double enableShare = 0;
    /**
     * Both stay 0 until the info request succeeds; with enableShare at 0 any positive input fails
     * the upper-bound check, so the dialog, which reads redeemInfo, cannot open before the data
     * has arrived.
     */
    private double minHoldShare = 0;

    /**
     * Listeners are wired before some of the layouts they use are looked up, which works because
     * they only fire on later user input; fundCode is read just before the info request, which
     * needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(R.layout.redeem_open_fund);
        setTitleText("赎回基金");

        fundNameText = (TextView) findViewById(R.id.tvFundName);
        enableSharesText = (TextView) findViewById(R.id.tvEnableShares);
        amountErrorText = (TextView) findViewById(R.id.tvAmountError);
        amountInput = (EditText) findViewById(R.id.etAmount);
        Button confirmRedeemButton = (Button) findViewById(R.id.btnConfirmRedeem);
        confirmRedeemButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears any earlier error and the redeemable-shares line so that only the result
                // of this validation is shown.
                amountErrorLayout.setVisibility(View.GONE);
                enableSharesLayout.setVisibility(View.GONE);
                validateAmount();
            }
        });
        redeemTipContainer = (LinearLayout) findViewById(R.id.llRedeemTipList);
        enableSharesLayout = (LinearLayout) findViewById(R.id.llEnableShares);
        amountErrorLayout = (LinearLayout) findViewById(R.id.llAmountError);
        Button allSharesButton = (Button) findViewById(R.id.btnAllShares);
        allSharesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses an ungrouped pattern rather than shareFormat so Double.parseDouble can read
                // the text back; for example 12345.6 becomes "12345.6" instead of "12,345.60", and
                // at most four decimals are kept.
                DecimalFormat df = new DecimalFormat("#.####");
                amountInput.setText(df.format(enableShare));
            }
        });
        // Fills the same value as the all-shares button; validateAmount hides it at the start of
        // each pass and shows it only beside the low-remainder error.
        redeemAllButton = (Button) findViewById(R.id.btnRedeemAll);
        redeemAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DecimalFormat df = new DecimalFormat("#.####");
                amountInput.setText(df.format(enableShare));
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error; an empty field brings back the redeemable-shares line
                // while typed text hides it, and in both cases the cursor is moved to the end,
                // including after the buttons set the full amount.
                if (s.toString().length() == 0) {
                    amountErrorLayout.setVisibility(View.GONE);
                    enableSharesLayout.setVisibility(View.VISIBLE);
                    amountInput.setSelection(amountInput.getText().length());
                } else {
                    amountErrorLayout.setVisibility(View.GONE);
                    enableSharesLayout.setVisibility(View.GONE);
                    amountInput.setSelection(amountInput.getText().length());
                }
            }
        });
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with an empty field shows the redeemable line; losing focus, or
                // gaining it with text present, hides it.
                if (hasFocus && amountInput.getText().toString().trim().length() == 0) {
                    amountErrorLayout.setVisibility(View.GONE);
                    enableSharesLayout.setVisibility(View.VISIBLE);
                    amountInput.setSelection(amountInput.getText().length());
                } else {
                    enableSharesLayout.setVisibility(View.GONE);
                    amountInput.setSelection(amountInput.getText().length());
                }
            }
        });
        // Null if the caller sent no fundCode extra; the value is passed unchanged to both
        // requests.
        fundCode = getIntent().getStringExtra("fundCode");
        requestRedeemInfo();
    }

    /**
     * 基金赎回信息
     */
    private FundRedeemInfo redeemInfo;

    /**
     * 基金赎回信息请求
     */
    private void requestRedeemInfo() {
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new FundRedeemInfoRequest(fundCode));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new BaseFinancialHandler<FundRedeemInfo>(this, this, ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null) {

            @Override
            public void onSuccess2(FundRedeemInfo entity) {
                // The entity is stored before showRedeemInfo runs, because that method reads every
                // value from this field.
                redeemInfo = entity;
                showRedeemInfo();
            }

            @Override
            public void onError(String message) {
                showConfirmDialog(null, message, false, null, true, null);
            }

            @Override
            public Type getTypeClass() {
                // Returns the full generic type; the anonymous TypeToken subclass keeps
                // FundRedeemInfo as the type argument, which erasure would drop from a plain class
                // literal.
                return new TypeToken<StandardHttpResponse<FundRedeemInfo>>() {
                }.getType();
            }
        }).setTask(requestTask).execute();
    }

    /**
     * 展示可赎回金额、基金赎回提示、基金名称等页面信息。
     */
    private void showRedeemInfo() {
        fundNameText.setText(redeemInfo.getFundName());
        enableSharesText.setText("可赎回" + shareFormat.format(redeemInfo.getEnableShare()) + "份");
        // Cached as primitives for validateAmount. The text above uses shareFormat, so 12345.6
        // shows as "12,345.60" and 1.23456 shows as "1.2346".
        enableShare = redeemInfo.getEnableShare();
        minHoldShare = redeemInfo.getMinHoldShare();
        amountInput.setHint("可赎回" + shareFormat.format(redeemInfo.getEnableShare()));
        amountInput.requestFocus();
        amountErrorLayout.setVisibility(View.GONE);
        enableSharesLayout.setVisibility(View.VISIBLE);
        // 弹出键盘
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Tip rows are added only when the list is non-null and non-empty, with one inflated row
        // per tip in list order.
        if (redeemInfo.getRedeemTipList() != null && redeemInfo.getRedeemTipList().size() > 0) {
            for (String tip : redeemInfo.getRedeemTipList()) {
                View tipView = View.inflate(getApplication(), R.layout.fund_redeem_tip, null);
                ((TextView) tipView.findViewById(R.id.tvDesc)).setText(tip);
                LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts 10dp to pixels with integer math: at densityDpi 480 the margin is
                // 480*10/160 = 30px.
                tipLp.topMargin = getApplication().getResources().getDisplayMetrics().densityDpi * 10 / 160;
                redeemTipContainer.addView(tipView, tipLp);
            }

        }
    }

    /**
     * 检验赎回份额输入框数据合法性，若正确，提示确认信息弹框
     */
    private void validateAmount() {
        // Hidden first so it appears only when this pass ends in the low-remainder case.
        redeemAllButton.setVisibility(View.GONE);
        String inputAmountStr = amountInput.getText().toString().trim();
        double amount;
        try {
            // Empty or non-numeric text throws NumberFormatException, which is reported as a
            // missing amount and stops validation.
            amount = Double.parseDouble(inputAmountStr);
        } catch (Exception e) {
            amountErrorText.setText("请输入要赎回的份额");
            amountErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (amount <= 0) {
            amountErrorText.setText("请输入正确的赎回份额");
            amountErrorLayout.setVisibility(View.VISIBLE);
        } else if (amount > enableShare) {
            amountErrorText.setText("超出可赎回份额");
            amountErrorLayout.setVisibility(View.VISIBLE);
        } else if (enableShare - amount > 0 && enableShare - amount < minHoldShare) {
            amountErrorText.setText("剩余份额低于最低限额，建议");
            redeemAllButton.setVisibility(View.VISIBLE);
            amountErrorLayout.setVisibility(View.VISIBLE);
        } else {
            showConfirmDialog(amount);
        }

    }

    /**
     * 弹出份额确认页
     *
     * @param amount 赎回份额
     */
    private void showConfirmDialog(final double amount) {
        // The dialog is built once and reused; its listener is replaced on every call so that
        // confirming redeems the amount from the latest validation rather than an earlier one.
        if (confirmDialog2 == null) {
            confirmDialog2 = new RedeemConfirmDialog(this);
        }
        confirmDialog2.setConfirmListener(new RedeemConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                requestRedeem(amount);
            }
        });
        confirmDialog2.setFundName(redeemInfo.getFundName());
        confirmDialog2.setEntrustShares(amount);
        confirmDialog2.show();
    }

    /**
     * 展示赎回申请成功结果页
     *
     * @param result 赎回结果
     */
    private void showSuccessPage(FundRedeemResult result) {
        // Sends these two refresh actions before leaving, then opens the result page with
        // fundOperateType 3 and the name, amount and schedule list packed into a
        // FundOperateResult.
        sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundPosition.Refresh"));
        sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialView.Refresh"));

        Intent intent = new Intent();
        intent.putExtra("fundOperateType", 3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fundOperateResult", new FundOperateResult(result.getFundName(), result.getAmount(), result.getScheduleList()));
        intent.putExtras(bundle);
        intent.setClass(OpenFundRedeemActivity.this, FundOperateSuccessActivity.class);
        startActivity(intent);
        // finish removes the redeem form, so Back from the result page does not return to it.
        finish();
    }

    /**
     * 基金赎回请求
     *
     * @param amount 赎回份额
     */
    private void requestRedeem(final double amount) {
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new FundRedeemRequest(fundCode, amount));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new BaseFinancialHandler<FundRedeemResult>(this, this, ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {

            @Override
            public void onSuccess2(FundRedeemResult result) {
                // Logs two events: a counted event carrying fundCode with the redeemed amount,
                // then a result event built on a fresh map so that it carries only result=true.
                Map<String, String> keyValues = new HashMap<String, String>();
                keyValues.put("fundCode", fundCode);
                Analytics.trackEventWithCount("900036", keyValues, 1, amount);
                keyValues = new HashMap<String, String>();
                keyValues.put("result", "true");
                Analytics.trackEventWithParams("900039", keyValues);

                showSuccessPage(result);

            }

            @Override
            public void onError(String message) {
                // On failure, logs the same result event with result=false and the server message,
                // then shows that message.
                Map<String, String> keyValues = new HashMap<String, String>();
                keyValues.put("result", "false");
                keyValues.put("error", message);
                Analytics.trackEventWithParams("900039", keyValues);
                showConfirmDialog(null, message, false, null, true, null);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<FundRedeemResult>>() {
                }.getType();
            }
        }).setTask(requestTask).execute();
    }

}
