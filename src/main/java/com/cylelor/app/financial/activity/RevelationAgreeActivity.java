/*
 * Shows one agreement page in a chain of agreement pages for a product and then runs the
 * eligibility check before handing off to OutsideAgreeActivity. Each instance loads the agreement
 * at the shared static OutsideAgreeActivity.sequenceIndex into a web view. A countdown keeps the
 * agree button disabled until it runs out. Agreeing either starts a new instance for the next
 * agreement and advances the index, or, on the last one, requests MatchingInfo and opens
 * OutsideAgreeActivity. Backing out lowers the index and sets the static AgreeStatus.backNavigated
 * flag, which the resumed previous instance reads to restart an expired countdown.
 */
package com.cylelor.app.financial.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.AppResources.Id;
import com.cylelor.app.financial.AppResources.Layout;
import com.cylelor.app.financial.common.AgreeStatus;
import com.cylelor.app.financial.model.Agreement;
import com.cylelor.app.financial.model.MatchingInfo;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.EligibleCheckRequest;
import com.cylelor.app.financial.view.RiskPromptDialog;
import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RevelationAgreeActivity extends BaseFinancialActivity implements View.OnClickListener {

    public static int currentIndex = 0;
    /**
     * Milliseconds left on the agree-button countdown; each tick writes the value back here, so a
     * pause and resume continue from it. The display truncates with /1000, so the extra 100 ms
     * makes the first tick (just under 10100) read 10s instead of 9s.
     */
    private long remainingMillis = 10100;
    private Button agreeButton;
    protected FZWebView webView;
    protected PresenterContract.Presenter presenter;
    private String productName, agreementUrl;
    /**
     * signList holds the agreements walked through one per instance, indexed by
     * OutsideAgreeActivity.sequenceIndex; readList is only forwarded to the next screen.
     */
    private ArrayList<Agreement> signList,readList;
    private CountDownTimer countDownTimer;
    private FinishReceiver finishReceiver;
    private int productType;
    private String productId;
    private Button noAgreeButton;
    private String checkType;

    /**
     * Action that makes every live instance finish through its own FinishReceiver.
     */
    private static final String PRODUCT_FINISH = "com.cylelor.app.financial.revelation_finish";
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras supply the URL and title, bindViews must find webView before
        // the presenter wraps it, and loadAgreement needs both the presenter and the view.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        bindViews();
        initPresenter();
        loadAgreement();
        setTitleText(productName);
        agreeButton.setOnClickListener(this);
        noAgreeButton.setOnClickListener(this);
        showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (finishReceiver != null) {
            // The receiver is registered in readIntentExtras, so each instance unregisters exactly
            // the one it registered.
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the timer is stopped; remainingMillis keeps the last tick so onResume can restart
        // from it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restart the full countdown when coming back after it had already run out
        if (AgreeStatus.backNavigated && (remainingMillis < 1000)) {
            remainingMillis = 10100;
        }
        // Clear the shared flag so a resume that does not follow a back press keeps the saved
        // time, e.g. paused at 4300 ms restarts from 4300 and shows 4s.
        AgreeStatus.backNavigated = false;
        startCountdown(remainingMillis);
    }

    private void startCountdown(long remainingMillis) {
        // Cancel any earlier timer so two timers never write to the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                RevelationAgreeActivity.this.remainingMillis = millisUntilFinished;
                // Integer division sets the label, e.g. 9100 ms shows 9s and 900 ms shows 0s,
                // while the button stays disabled.
                agreeButton.setText("我已阅读并同意签署(" + millisUntilFinished / 1000 + "s)");
                agreeButton.setBackgroundResource(AppResources.Drawable2.agree_no_read);
                agreeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Zero marks the countdown as done, so a later back-navigated resume sees a value
                // below 1000 and restarts the full 10100 ms.
                RevelationAgreeActivity.this.remainingMillis = 0;
                agreeButton.setText("我已阅读并同意签署");
                agreeButton.setEnabled(true);
                agreeButton.setBackgroundResource(AppResources.Drawable2.agree_read);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (view.getId() == AppResources.Id.btn_read_agree) {
            // With three agreements, indexes 0 and 1 open the next page, and index 2 (the last)
            // runs the eligibility check instead.
            if (OutsideAgreeActivity.sequenceIndex < signList.size() - 1) {
                goToNextRevelation();
                // The new instance reads sequenceIndex in its own onCreate, which runs after this
                // handler returns, so it sees the incremented value.
                OutsideAgreeActivity.sequenceIndex++;
            } else {
                checkEligibility();
            }
        } else if (view.getId() == AppResources.Id.btn_read_noAgree) {
            // Declining closes only this page and leaves sequenceIndex as it is.
            finish();
        }
    }

    /**
     * Finishes its activity when the PRODUCT_FINISH action arrives; any other action is ignored.
     */
    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PRODUCT_FINISH.equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * Requires a non-empty contract list, because the title comes from element 0. The match flag
     * from isMatch is passed under the key "outsideInappropriate".
     */
    private void openOutsideAgree(MatchingInfo matchingInfo) {
        Intent intent = new Intent(this, OutsideAgreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("outsideBatchNo", matchingInfo.getInstrBatchNo());
        bundle.putParcelableArrayList("outsideList",
                matchingInfo.getContractList());
        bundle.putString("productName", productName);
        bundle.putString("outsideTitle", matchingInfo.getContractList()
                .get(0).getTitle());
        bundle.putBoolean("outsideInappropriate", matchingInfo.isMatch());
        bundle.putParcelableArrayList("readList", readList);
        bundle.putInt("productType",productType);
        bundle.putString("productId",productId);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initPresenter() {
        presenter = new ExtendWebViewPresenter(this, webView);
    }

    private void bindViews() {
        initViews();
        // initViews runs before the layout is set, and both run before any findViewById lookup.
        setContentLayout(Layout.appropriate_agree_activity);

        agreeButton = (Button) findViewById(Id.btn_read_agree);
        webView = (FZWebView) findViewById(Id.webView_agree);
        noAgreeButton = (Button) findViewById(Id.btn_read_noAgree);
    }

    /**
     * Assumes the intent carries extras. If signList is null or empty, agreementUrl stays null and
     * the web view is given a null URL.
     */
    private void readIntentExtras() {
        Bundle bundle;
        intent = getIntent();
        bundle = intent.getExtras();
        productName = bundle.getString("productName");
        productType = bundle.getInt("productType",0);
        productId = bundle.getString("productId");
        readList = bundle.getParcelableArrayList("readList");
        signList = bundle.getParcelableArrayList("signList");
        if (signList != null && signList.size() > 0) {
            agreementUrl = signList.get(OutsideAgreeActivity.sequenceIndex).getUrl();
        }

        // Product id "D10003" selects check type "2"; every other id, including null, gets "1",
        // because equals is called on the literal.
        if ("D10003".equals(productId)) {
            checkType = "2";
        } else {
            checkType = "1";
        }

        // Registering here pairs with the unregister in onDestroy.
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PRODUCT_FINISH);
        registerReceiver(finishReceiver, filter);
    }

    /**
     * Sends checkType and productId and shows a progress dialog while the request runs. A non-null
     * MatchingInfo opens OutsideAgreeActivity.
     */
    private void checkEligibility() {
        RequestTask task = RequestManager.getInstance(this).createTask(
                new EligibleCheckRequest(checkType,productId));
        new HttpRequest.Builder().setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<MatchingInfo>(this, this,
                ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
                    @Override
                    public void onSuccess2(MatchingInfo result) {
                        if (result != null)
                            openOutsideAgree(result);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // An empty message shows nothing. An exact match on the risk-assessment
                        // text opens the risk prompt, and any other text goes to a plain message
                        // dialog.
                        if (!errorMessage.isEmpty()) {
                            if ("根据最新《证券期货投资者适当性管理办法》，请在\"业务办理\"中选择\"风险测评\"，测评完成后再继续购买。" .equals(errorMessage)) {
                                showRiskPrompt(errorMessage);
                            } else {
                                RevelationAgreeActivity.this.showMessageDialog(errorMessage, null, true, null);
                            }
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<MatchingInfo>>() {
                        }.getType();
                    }
                }).setTask(task).execute();
    }

    /**
     * sequenceIndex is not put in the bundle; the new instance reads the shared static value,
     * which onClick increments afterwards.
     */
    private void goToNextRevelation() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId",productId);
        bundle.putInt("productType",productType);
        bundle.putString("productName",productName);
        bundle.putParcelableArrayList("readList",readList);
        bundle.putParcelableArrayList("signList",signList);
        intent.putExtras(bundle);
        intent.setClass(this,RevelationAgreeActivity.class);
        startActivity(intent);
    }

    private RiskPromptDialog riskPromptDialog;

    private void showRiskPrompt(String message) {
        // The dialog is built once, so the warning text from the first call is kept on later
        // calls.
        if (riskPromptDialog == null) {
            riskPromptDialog = new RiskPromptDialog(this);
            riskPromptDialog.setWarn(message);
            riskPromptDialog.setButtonText("去测评");
            riskPromptDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.setClass(RevelationAgreeActivity.this, FinanceWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The base address comes from manifest meta-data, with a fixed page path
                    // appended.
                    intent.putExtra("url", DeviceInfo.getMetaData(RevelationAgreeActivity.this, "BUSINESS_HANDLE_SERVER_ADDRESS") + "handheld/m/project/views/index.html");
                    startActivity(intent);
                }
            });
        }

        // Guard against showing the same dialog twice when the check fails again while it is open.
        if (!riskPromptDialog.isShowing()) {
            riskPromptDialog.show();
        }
    }

    private void loadAgreement() {

        WebViewBuilder webViewBuilder = new WebViewBuilder(this);
        // The presenter's JavaScript context must be attached by the builder before the page
        // loads.
        webViewBuilder.setJavaScriptContext(presenter.getJavaScriptContext()).build(webView);
        webView.loadPage(agreementUrl);
    }

    /**
     * Floors the shared index at 0, so backing out of the first page does not make it negative.
     */
    public void decrementSequenceIndex() {
        if (OutsideAgreeActivity.sequenceIndex > 0) {
            OutsideAgreeActivity.sequenceIndex--;
        }
    }

    @Override
    public void onBack(android.view.View view) {
        // Both back paths decrement the index and raise the flag. The previous instance's onResume
        // runs only after this returns, so it sees the flag and restarts an expired countdown.
        super.onBack(view);
        decrementSequenceIndex();
        AgreeStatus.backNavigated = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        decrementSequenceIndex();
        AgreeStatus.backNavigated = true;
    }

}
