/*
 * Shows a fund disclosure document in a web view and lets the user agree only after a countdown.
 * Agreeing runs an eligibility check; the result either opens FundOutsideAgreeActivity or shows a
 * risk-assessment or error dialog. The countdown pauses with the activity and resumes from the
 * time left. It restarts from full only when the static FundOutsideAgreeActivity.userBackedOut
 * flag is set and the timer had already run out. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, lets another screen close this one. A pledge flow also fetches
 * auto-buy URLs in the background and forwards them to the next screen.
 */
package com.cylelor.app.financial.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.model.AutoFundUrl;
import com.cylelor.app.financial.model.MatchingInfo;
import com.cylelor.app.financial.model.OpenFundPreDetail;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.EligibleCheckRequest;
import com.cylelor.app.financial.request.FundPreDetailRequest;
import com.cylelor.app.financial.request.PreDetailRequest;
import com.cylelor.app.financial.util.ClickThrottle;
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

public class FundRevelateAgreeActivity extends BaseFinancialActivity implements View.OnClickListener{

    /**
     * Time left on the agree countdown, in milliseconds. onTick updates it and onFinish sets it to
     * 0, so onResume can continue from where onPause stopped. With 10100 the first tick shows
     * 10100 / 1000 = 10 seconds.
     */
    private long countdownMillis = 10100;
    private String url, fundName, fundCode, fundCompany;
    private Intent intent;
    private Button agreeButton, disagreeButton;
    private CountDownTimer countDownTimer;
    private FinishReceiver finishReceiver;
    private RiskPromptDialog riskDialog;
    /**
     * Set only by loadAutoFundUrl when that request succeeds. It stays null if the request has not
     * returned by the time the user agrees.
     */
    private AutoFundUrl autoFundUrl;
    private boolean fundPledge;

    protected PresenterContract.Presenter jsBridge;
    protected FZWebView webView;

    /**
     * Replaces any running timer, so repeated onResume calls never leave two timers writing to the
     * button. It ticks every second, keeping the agree button disabled and showing whole seconds
     * left. When it ends, the button is enabled. For example, resuming with 4300 ms shows 4s, then
     * 3s, and so on, and the button is enabled after about 4.3 seconds.
     */
    private void startCountDown(long millis) {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        this.countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onFinish() {
                countdownMillis = 0;
                agreeButton.setText("我已阅读并同意签署");
                agreeButton.setEnabled(true);
                agreeButton.setBackgroundResource(AppResources.Drawable2.agree_read);
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countdownMillis = millisUntilFinished;
                agreeButton.setText("我已阅读并同意签署(" + millisUntilFinished / 1000 + "s)");
                agreeButton.setBackgroundResource(AppResources.Drawable2.agree_no_read);
                agreeButton.setEnabled(false);
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must exist before the bridge wraps webView, the intent extras
        // must supply url before loadContent, and jsBridge must exist before loadContent reads its
        // JavaScript context.
        super.onCreate(savedInstanceState);
        initViews8();
        readIntentExtras();
        initJsBridge();
        loadContent();
        setTitleText(fundName);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        showContent();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the timer while the activity is hidden. countdownMillis keeps the last remaining
        // value, so onResume continues from there instead of counting in the background.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the full countdown again only when the user came back by backing out and the
        // previous countdown had finished (less than one second left). In every other case the
        // remaining time is kept.
        if(FundOutsideAgreeActivity.userBackedOut && countdownMillis < 1000) {
            countdownMillis = 10100;//返回后重新开始10s的计时
        }
        FundOutsideAgreeActivity.userBackedOut = false;//当再次回到本界面的时候，上一次的userBackedOut应被抹除。这样上面if语句不会每一次都重置10s
        startCountDown(countdownMillis);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The receiver was registered in readIntentExtras. Clearing the field keeps it from being
        // unregistered twice.
        if(finishReceiver != null){
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    /**
     * Builds the extras for the next agreement screen from the eligibility result. The title comes
     * from the first contract, so the contract list must hold at least one entry. The auto-buy
     * URLs are added only for a pledge flow whose URL request has already succeeded.
     */
    private void openOutsideAgreeActivity(MatchingInfo matchingInfo) {
        Intent intent = new Intent(FundRevelateAgreeActivity.this, FundOutsideAgreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("FundOutsideBatchNo", matchingInfo.getInstrBatchNo());
        bundle.putParcelableArrayList("FundOutsideList", matchingInfo.getContractList());
        bundle.putString("fundName", fundName);
        bundle.putString("fundOutsideTitle", matchingInfo.getContractList().get(0).getTitle());
        bundle.putBoolean("fundOutsideInappropriate" , matchingInfo.isMatch());
        bundle.putString("fundCode", fundCode);
        bundle.putBoolean("isFundPledge", fundPledge);
        if(fundPledge && autoFundUrl != null){
            bundle.putString("autoFundBuyUrl", autoFundUrl.getAutoFundBuyUrl());
            bundle.putParcelableArrayList("autoFundUrlList", autoFundUrl.getAutoFundUrlList());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The dialog is built once. The warning text and listener are set only on that first call, so
     * later calls show the dialog with its first message. Confirming opens the assessment page in
     * FinanceWebViewActivity. That URL is the server address from the manifest meta-data plus a
     * fixed path.
     */
    private void showRiskEvaluateDialog(String message) {
        if (riskDialog == null) {
            riskDialog = new RiskPromptDialog(FundRevelateAgreeActivity.this);
            riskDialog.setWarn(message);
            riskDialog.setButtonText("去测评");
            riskDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.setClass(FundRevelateAgreeActivity.this, FinanceWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String url = DeviceInfo.getMetaData(FundRevelateAgreeActivity.this, "BUSINESS_HANDLE_SERVER_ADDRESS") + "handheld/m/project/views/index.html";
                    intent.putExtra("url", url);
                    FundRevelateAgreeActivity.this.startActivity(intent);
                }
            });
        }
        if (!riskDialog.isShowing()) {
            riskDialog.show();
        }
    }

    private void initJsBridge() {
        jsBridge = new ExtendWebViewPresenter(this, webView);
    }

    private void initViews8() {
        initViews();
        setContentLayout(AppResources.Layout2.appropriate_agree_activity);
        agreeButton = (Button) findViewById(AppResources.Id.btn_read_agree);
        webView = (FZWebView) findViewById(AppResources.Id.webView_agree);
        disagreeButton = (Button) findViewById(AppResources.Id.btn_read_noAgree);
    }

    /**
     * The auto-buy URL request starts here, only for a pledge flow with a non-empty fund code and
     * fund company. It runs alongside the page load, so its result may arrive before or after the
     * user agrees.
     */
    private void readIntentExtras() {
        intent = getIntent();
        fundName = intent.getStringExtra("fundName");
        url = intent.getStringExtra("url");
        fundCode = intent.getStringExtra("fundCode");

        fundPledge = getIntent().getBooleanExtra("isFundPledge", false);
        fundCompany = getIntent().getStringExtra("fundCompany");
        if(fundPledge && !TextUtils.isEmpty(fundCode)&& !TextUtils.isEmpty(fundCompany)) {
            loadAutoFundUrl();
        }
        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylelor.app.financial.fundRevelation_finish");
        registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * Used when no url came with the intent. It asks the server for the fund's detail and loads
     * its risk-disclosure URL. A missing or empty URL leaves the web view blank without an error.
     */
    private void loadRiskShowUrl() {
        PreDetailRequest request = new PreDetailRequest(fundCode);
        RequestTask task = RequestManager.getInstance(this).createTask(request);
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<OpenFundPreDetail>(this,this, ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null){
                    @Override
                    public void onSuccess2(OpenFundPreDetail openFundPreDetail) {
                        url = openFundPreDetail.getRiskShowUrl();
                        if(!TextUtils.isEmpty(url))
                            webView.loadPage(url);
                    }

                    @Override
                    public void onError(String errorDescription) {
                        showConfirmDialog(null, errorDescription, false, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<OpenFundPreDetail>>(){}.getType();
                    }
                })
                .setTask(task)
                .execute();
    }

    /**
     * Fetches the auto-buy URLs for a pledge fund. A null body is ignored, so autoFundUrl keeps
     * its earlier value.
     */
    private void loadAutoFundUrl() {
        FundPreDetailRequest request = new FundPreDetailRequest(fundCode, fundCompany);
        RequestTask task = RequestManager.getInstance(this).createTask(request);
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<AutoFundUrl>(this,this, ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null){
                    @Override
                    public void onSuccess2(AutoFundUrl autoFundUrl) {
                        if(autoFundUrl != null) {
                            FundRevelateAgreeActivity.this.autoFundUrl = autoFundUrl;
                        }
                    }

                    @Override
                    public void onError(String errorDescription) {
                        showConfirmDialog(null, errorDescription, false, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<AutoFundUrl>>(){}.getType();
                    }
                })
                .setTask(task)
                .execute();
    }

    /**
     * Runs the investor eligibility check for this fund and shows a progress dialog while it runs.
     * A non-null result opens the next agreement screen.
     */
    private void loadMatchingInfo() {
        EligibleCheckRequest request = new EligibleCheckRequest("2", fundCode);
        RequestTask task = RequestManager.getInstance(this).createTask(request);
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<MatchingInfo>(this,this, ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null){
                    @Override
                    public void onSuccess2(MatchingInfo matchingInfo) {
                        if(matchingInfo != null){
                            openOutsideAgreeActivity(matchingInfo);
                        }
                    }

                    @Override
                    public void onError(String errorDescription) {
                        // An empty error text shows nothing. The exact message asking the user to
                        // complete a risk assessment gets the dialog with a button that leads to
                        // the assessment. Any other text gets a plain confirm dialog.
                        if(!errorDescription.isEmpty()) {
                            if("根据最新《证券期货投资者适当性管理办法》，请在\"业务办理\"中选择\"风险测评\"，测评完成后再继续购买。".equals(errorDescription))
                                showRiskEvaluateDialog(errorDescription);
                            else
                                showConfirmDialog(null, errorDescription, false, null, true, null);
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<MatchingInfo>>(){}.getType();
                    }
                })
                .setTask(task)
                .execute();
    }

    /**
     * The web view must be built with the bridge's JavaScript context before any page is loaded.
     * An empty url from the intent means the disclosure URL has to be fetched first.
     */
    private void loadContent() {
        new WebViewBuilder(this)
                .setJavaScriptContext(jsBridge.getJavaScriptContext())
                .build(webView);
        if("".equals(url)){
            loadRiskShowUrl();
        }else {
            webView.loadPage(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after the last one are dropped. This keeps a double tap on
        // agree from starting two eligibility checks and opening the next screen twice.
        if(ClickThrottle.isTooFrequent() || v == null){
            return;
        }
        int id = v.getId();
        if(id == AppResources.Id.btn_read_agree){
            loadMatchingInfo();
        }else if(id == AppResources.Id.btn_read_noAgree){
            finish();
        }
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
        // Sets the shared static flag that FundOutsideAgreeActivity also uses. It records that the
        // user left by going back.
        FundOutsideAgreeActivity.userBackedOut = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FundOutsideAgreeActivity.userBackedOut = true;
        finish();
    }

    /**
     * Closes this screen when the fund-revelation finish action is broadcast. This lets a later
     * screen in the flow close the whole chain.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.cylelor.app.financial.fundRevelation_finish".equals(action)){
                finish();
            }
        }
    }
}
