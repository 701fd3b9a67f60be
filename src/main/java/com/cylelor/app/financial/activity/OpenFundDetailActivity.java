/*
 * Shows an open fund's purchase screen: a web page plus native buy buttons, driven by a pre-detail
 * request for the fund code taken from the launching intent. onCreate reads the extras and
 * registers a finish receiver, builds the views and the web presenter, then runs the pre-detail
 * request in page mode. That response supplies the base url, which buildUrl extends with query
 * parameters before applyPreDetail loads the page and sets up the buttons. A buy tap sets
 * fundPledge, checks login and runs the same request in dialog mode. That request's success opens
 * FundRevelateAgreeActivity with the fresh risk url and the flag.
 */
package com.cylelor.app.financial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cylelor.app.financial.request.PreDetailRequest;
import com.cylelor.app.financial.model.OpenFundPreDetail;
import com.cylelor.app.financial.util.ClickThrottle;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class OpenFundDetailActivity extends BaseFinancialActivity {

    /**
     * Registered in initData and removed in onDestroy; the null check there skips unregistering
     * when no receiver is held.
     */
    private OpenFundDetailActivity.FinishReceiver finishReceiver;

    protected FZWebView webView;
    /**
     * Built in initWebClient from webView, so it exists only after initViews2 has found the view;
     * loadWebView reads its JavaScript context.
     */
    protected PresenterContract.Presenter chromeClient;

    private Button leftButton;
    private Button rightButton;
    private Button bottomButton;
    private LinearLayout bottomLayout;

    private String fundCode;
    private String fundName;
    private String url;
    /**
     * Latest pre-detail response, kept so applyPreDetail and openAgreement can read the buy flags,
     * risk url and fund company; null until the first success.
     */
    private OpenFundPreDetail preDetail;
    /**
     * Each call to requestPreDetail stores its new request in the field that matches its mode,
     * page or dialog.
     */
    private HttpRequest activityRequest;
    private HttpRequest dialogRequest;
    /**
     * Set to true by subscribePledge and to false by subscribe just before the dialog-mode
     * request, then read by openAgreement when that request succeeds, so the button pressed last
     * decides the extra that is sent.
     */
    private boolean fundPledge = false;

    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finish action registered in initData closes the screen; any other action is
            // ignored.
            if("com.cylelor.app.xf.OpenFundDetailActivity.Finish".equals(intent.getAction()))
            {
                finish();
            }
        }
    }

    private void initWebClient() {
        chromeClient = new ExtendWebViewPresenter(this,webView) {
            @Override
            public void setProgress(int newProgress) {
                super.setProgress(newProgress);
                // Above 30 the fund name is shown, otherwise the fixed title; e.g. progress 30
                // keeps the fixed title and 31 shows fundName, which may already have been
                // replaced by the name from the response.
                if(newProgress > 30) {
                    OpenFundDetailActivity.this.setTitle(fundName);
                } else {
                    OpenFundDetailActivity.this.setTitle("\u8d2d\u4e70\u57fa\u91d1");
                }
            }
        };
    }

    private void initViews2() {
        // Base-class views are prepared before the content layout is inserted and its child views
        // are looked up.
        initViews();
        setContentLayout(R.layout.open_fund_detail);
        setTitle("\u8d2d\u4e70\u57fa\u91d1");
        // Both request fields start empty; requestPreDetail fills one of them per call.
        dialogRequest = null;
        activityRequest = null;
        webView = (FZWebView) findViewById(R.id.fund_detail_webView);
        bottomButton = (Button)findViewById(R.id.btn_bottom);
        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
        leftButton = (Button)findViewById(R.id.btn_left);
        rightButton = (Button)findViewById(R.id.btn_right);
    }

    private void initData() {
        Intent intent = getIntent();
        fundCode = intent.getStringExtra("fundCode");
        fundName = intent.getStringExtra("fundName");
        // Defaults to empty when the extra is missing, so the title set during page load is never
        // null.
        if(fundName==null){
          fundName="";
        }
        finishReceiver = new OpenFundDetailActivity.FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylelor.app.xf.OpenFundDetailActivity.Finish");
        // Registered before any view exists and kept until onDestroy.
        registerReceiver(finishReceiver,intentFilter);
    }

    private void loadWebView() {
        WebViewBuilder webViewBuilder = new WebViewBuilder(this)
                .setJavaScriptContext(chromeClient.getJavaScriptContext());
        webViewBuilder.build(webView);
    }

    /**
     * Reached only from the dialog-mode success path, after preDetail has been replaced by the
     * fresh response.
     */
    private void openAgreement() {
        Intent intent = new Intent();
        intent.putExtra("fundCode",fundCode);
        intent.putExtra("fundName",fundName);
        intent.putExtra("url",preDetail.getRiskShowUrl());
        intent.putExtra("isFundPledge",fundPledge);
        intent.putExtra("fundCompany",preDetail.getFundCompany());
        intent.setClass(OpenFundDetailActivity.this,FundRevelateAgreeActivity.class);
        startActivity(intent);
    }

    private void requestDetailForPage() {
        requestPreDetail(true).execute();
    }

    private void requestDetailForDialog() {
        requestPreDetail(false).execute();
    }

    private void buildUrl() {
        // Appends to url in place, so the caller must first reset url from the response, or the
        // parameters would repeat; e.g. fund code F1, no user name and version V give a url ending
        // in ?fundCode=F1&versionName=V.
        url += "?" + "fundCode=" + fundCode;
        final String token = LoginHistoryManager.getInstance().getCurrentUserName();
        // The token parameter is added only when a current user name exists; versionName is always
        // appended.
        if (!TextUtils.isEmpty(token)) {
            url += "&" + "token=" + token;
        }
        final String version = DeviceInfo.getAppVersion(this);
        url += "&" + "versionName=" + version;
    }

    private void applyPreDetail() {
        // The page loads even when preDetail is null; only the button setup depends on it.
        webView.loadPage(url);
        if(preDetail != null) {
            // A flag value of 1 selects the two-button layout with the pledge button on the left;
            // any other value uses the single bottom button.
            if(1 == preDetail.getAutoFundFlag())
            {
                bottomButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                // The left pledge button is wired regardless of canBuy; only the right button
                // reflects whether buying is allowed.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ClickThrottle reports as too frequent are dropped, so rapid
                        // taps do not start several requests.
                        if (!ClickThrottle.isTooFrequent()) {
                            subscribePledge();
                        }
                    }
                });
                if(preDetail.getCanBuy())
                {
                    rightButton.setText(R.string.fundSubscribe);
                    rightButton.setBackgroundResource(R.drawable.agree_read);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isTooFrequent()) {
                                subscribe();
                            }

                        }
                    });
                }
                else
                {
                    // When buying is not allowed, no click listener is set here; the button shows
                    // the server's reason, or the default cannot-subscribe text when that reason
                    // is empty.
                    if(!TextUtils.isEmpty(preDetail.getReason())) {
                        rightButton.setText(preDetail.getReason());
                    } else {
                        rightButton.setText(R.string.fundCannotSub);
                    }
                    rightButton.setBackgroundResource(R.drawable.negative_btn_bg);
                }
            } else {
                if(preDetail.getCanBuy())
                {
                    bottomButton.setText(R.string.fundSubscribe);
                    bottomButton.setBackgroundResource(R.drawable.agree_read);
                    bottomButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isTooFrequent()) {
                                subscribe();
                            }

                        }
                    });
                }
                else
                {
                    if(!TextUtils.isEmpty(preDetail.getReason())) {
                        bottomButton.setText(preDetail.getReason());
                    } else {
                        bottomButton.setText(R.string.fundCannotSub);
                    }
                    bottomButton.setBackgroundResource(R.drawable.negative_btn_bg);
                }
                bottomButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the request without executing it. forPage selects the whole-page loading mode and
     * applyPreDetail on success; false selects a progress dialog and openAgreement. The request is
     * stored in activityRequest or dialogRequest to match, and that same object is returned.
     */
    HttpRequest requestPreDetail(final boolean forPage) {
        final RequestTask requestTask = RequestManager.getInstance(this).create(new PreDetailRequest(fundCode));
        final HttpRequest request = new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<OpenFundPreDetail>(
                        OpenFundDetailActivity.this, OpenFundDetailActivity.this,
                        forPage ? ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD
                                : ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,
                        null) {
                    @Override
                    public void onSuccess2(OpenFundPreDetail preDetail) {
                        // The response's fund name replaces the intent's name only when it is
                        // non-empty.
                        if(!TextUtils.isEmpty(preDetail.getFundName()))
                        {
                            fundName = preDetail.getFundName();
                        }
                        OpenFundDetailActivity.this.preDetail = preDetail;
                        // Resetting url to the server's base url on every success keeps buildUrl
                        // from appending to an earlier result.
                        url = preDetail.getUrl();
                        buildUrl();
                        if(forPage) {
                            applyPreDetail();
                        }
                        else
                        {
                            openAgreement();
                        }
                    }

                    @Override
                    public void onError(String errorText) {
                        // Errors in both modes are shown as a confirm dialog carrying the server's
                        // text.
                        OpenFundDetailActivity.this.showConfirmDialog(null, errorText, false, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Gson needs this full generic type to turn the wrapped response into an
                        // OpenFundPreDetail.
                        return new TypeToken<StandardHttpResponse<OpenFundPreDetail>>() {}.getType();
                    }
                }).build(requestTask);
        if(forPage) {
            activityRequest = request;
        } else {
            dialogRequest = request;
        }
        return forPage ? activityRequest : dialogRequest;
    }

    @Override
    protected void onRetry() {
        // Retry repeats the page-mode request, which re-runs applyPreDetail on success.
        requestDetailForPage();
    }

    public void subscribePledge()
    {
        fundPledge = true;
        // When ensureLoggedIn returns false no request is sent, but fundPledge keeps its new
        // value.
        if(RegistrationGate.ensureLoggedIn(this,true))
        {
            requestDetailForDialog();
        }
    }

    public void subscribe()
    {
        fundPledge = false;
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("fundCode", fundCode);
        // The event is logged before the login check, so every tap that passes the throttle is
        // counted even without a login.
        Analytics.trackEventWithParams("900019", attributes);
        if(RegistrationGate.ensureLoggedIn(this,true))
        {
            requestDetailForDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegistrationGate sees every result first; then an OK result for
        // ActivityUtils.REQUEST_CODE_EXTERNAL repeats the dialog-mode request using the fundPledge
        // value set last.
        RegistrationGate.handleRegisterResult(this,requestCode,resultCode,data);
        if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode && RESULT_OK == resultCode) {
            requestDetailForDialog();
        }
    }

    @Override
    public void onBack(View v) {
        // Both the toolbar back action and the system back key only finish this activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData sets fundName and the receiver, initViews2 finds webView,
        // initWebClient needs webView, loadWebView needs the presenter's context, and the page
        // request comes last so its callback finds every view ready.
        initData();
        initViews2();
        initWebClient();
        loadWebView();
        requestDetailForPage();
    }

    @Override
    protected void onDestroy() {
        if(finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hands this activity to LockTimer.
        LockTimer.getInstance().setActivity(this);
    }
}
