/*
 * Shows the user's holding in one open fund as a web page with native buy and redeem buttons.
 * onCreate reads the fund code and name and registers a receiver for refresh and finish
 * broadcasts. It then builds the views and the web presenter and runs a pre-position request. That
 * request's success stores the response, rebuilds url with query parameters, loads the page and
 * sets the buttons from the canBuy and canRedeem flags. Buy buttons open FundRevelateAgreeActivity
 * and redeem buttons open OpenFundRedeemActivity, each after logging an analytics event.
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

import com.cylelor.app.financial.request.PrePositionRequest;
import com.cylelor.app.financial.model.OpenFundPrePosition;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.activitystack.R;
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

public class OpenFundPositionActivity extends BaseFinancialActivity {

    /**
     * Registered in initData; unregistered and cleared in onDestroy.
     */
    private OpenFundPositionActivity.PositionReceiver positionReceiver;

    protected FZWebView webView;
    protected PresenterContract.Presenter chromeClient;

    private Button leftButton;
    private Button rightButton;
    private Button bottomButton;
    private LinearLayout bottomLayout;

    private String fundCode;
    private String fundName;
    private String url;

    /**
     * Set only by a successful pre-position response; applyPrePosition reads its flags directly
     * and relies on it being set.
     */
    private OpenFundPrePosition prePosition;

    class PositionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.cylelor.app.xf.OpenFundPosition.Refresh".equals(intent.getAction()))
            {
                // A refresh reloads the current page without a new pre-position request, so the
                // buttons keep their current setup.
                webView.reload();
            }
            else if("com.cylelor.app.xf.OpenFundPosition.Finish".equals(intent.getAction()))
            {
                finish();
            }
            else
            {
                // The finish action and any other action both close the screen; only refresh keeps
                // it open.
                finish();
            }
        }
    }

    private void initWebClient() {
        chromeClient = new ExtendWebViewPresenter(this,webView) {
            @Override
            public void setProgress(int newProgress) {
                super.setProgress(newProgress);
                if(newProgress > 30) {
                    // Above 30 the fund name is shown, otherwise the fixed title; e.g. progress 20
                    // keeps the fixed title and 50 shows the name.
                    OpenFundPositionActivity.this.setTitle(""+fundName);
                } else {
                    OpenFundPositionActivity.this.setTitle("\u6211\u7684\u57fa\u91d1");
                }
            }
        };
    }

    private void initViews2() {
        initViews();
        setContentLayout(R.layout.open_fund_position);
        setTitle("\u6211\u7684\u57fa\u91d1");
        // webView has to be found here, because initWebClient passes it to the presenter.
        webView = (FZWebView) findViewById(R.id.fund_position_webView);
        bottomButton = (Button)findViewById(R.id.btn_bottom);
        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
        leftButton = (Button)findViewById(R.id.btn_left);
        rightButton = (Button)findViewById(R.id.btn_right);
    }

    private void initData() {
        final Intent intent = getIntent();
        fundCode = intent.getStringExtra("fundCode");
        fundName = intent.getStringExtra("fundName");

        positionReceiver = new OpenFundPositionActivity.PositionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylelor.app.xf.OpenFundPosition.Refresh");
        intentFilter.addAction("com.cylelor.app.xf.OpenFundPosition.Finish");
        // Both actions share one receiver, and onReceive tells them apart by action.
        registerReceiver(positionReceiver,intentFilter);
    }

    private void loadWebView() {
        WebViewBuilder webViewBuilder = new WebViewBuilder(this)
                .setJavaScriptContext(chromeClient.getJavaScriptContext());
        webViewBuilder.build(webView);
    }

    private void loadPrePosition() {
        requestPrePosition().execute();
    }

    private void buildUrl() {
        // Appends to url in place, so url must be reset from the response first; the token is
        // added only when a user name exists, and versionName is always appended.
        url += "?" + "fundCode=" + fundCode;
        final String token = LoginHistoryManager.getInstance().getCurrentUserName();
        if (!TextUtils.isEmpty(token)) {
            url += "&" + "token=" + token;
        }
        final String version = DeviceInfo.getAppVersion(this);
        url += "&" + "versionName=" + version;
    }

    /**
     * Passes only the fund code, the fund name and a fixed url extra; no risk url, pledge flag or
     * fund company is sent, unlike on the detail screen.
     */
    private void openAgreement() {
        Intent intent = new Intent();
        intent.putExtra("fundCode",fundCode);
        intent.putExtra("fundName",fundName);
        String fundUrl = "";
        intent.putExtra("url",fundUrl);
        intent.setClass(this,FundRevelateAgreeActivity.class);
        startActivity(intent);
    }

    private void applyPrePosition() {
        webView.loadPage(url);

        // The four branches cover every combination of canBuy and canRedeem; e.g. canBuy true with
        // canRedeem false takes the second branch and shows only the buy text on the bottom
        // button.
        if(prePosition.getCanBuy() && prePosition.getCanRedeem()) {
            /** 可买可卖 */
            bottomButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            // In the two-button layout the left button redeems and the right one buys, and each
            // logs its own event id before navigating.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("fundCode", fundCode);
                    // The redeem-only branch logs this same id, so both redeem paths are counted
                    // as one event.
                    Analytics.trackEventWithParams("900041", attributes);
                    Intent intent = new Intent();
                    intent.putExtra("fundCode",fundCode);
                    intent.setClass(getApplicationContext(),OpenFundRedeemActivity.class);
                    startActivity(intent);
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("fundCode", fundCode);
                    Analytics.trackEventWithParams("900040", attributes);
                    openAgreement();
                }
            });
        } else if(prePosition.getCanBuy() && !prePosition.getCanRedeem()) {
            /** 可买不可卖 */
            bottomButton.setText(R.string.fundPaceBuy);
            bottomButton.setBackgroundResource(R.drawable.positive_btn_bg);
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("fundCode", fundCode);
                    // The buy-only branch logs the same id as the right button in the two-button
                    // layout.
                    Analytics.trackEventWithParams("900040", attributes);
                    openAgreement();
                }
            });
            bottomButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else if(prePosition.getCanRedeem() && !prePosition.getCanBuy())  {
            /** 可卖不可买 */
            bottomButton.setText(R.string.redeem);
            bottomButton.setBackgroundResource(R.drawable.positive_btn_bg);
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("fundCode", fundCode);
                    Analytics.trackEventWithParams("900041", attributes);
                    Intent intent = new Intent();
                    intent.putExtra("fundCode",fundCode);
                    intent.setClass(getApplicationContext(),OpenFundRedeemActivity.class);
                    startActivity(intent);
                }
            });
            bottomButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            /** 都不可卖 */
            bottomButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            // With neither action allowed, the button shows the cannot-redeem text and has an
            // empty listener, so taps do nothing.
            bottomButton.setText(R.string.fundCannotRedeem);
            bottomButton.setBackgroundResource(R.drawable.negative_btn_bg);
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    protected void onRetry() {
        // Retry reruns the request, which reloads the page and rewires the buttons from the new
        // response.
        loadPrePosition();
    }

    /**
     * Builds the request without executing it, always in whole-page loading mode. Its success path
     * stores prePosition, resets url and applies the result.
     */
    HttpRequest requestPrePosition() {

        final RequestTask requestTask = RequestManager.getInstance(this).create(new PrePositionRequest(fundCode));
        final HttpRequest request = new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<OpenFundPrePosition>(
                        OpenFundPositionActivity.this, OpenFundPositionActivity.this,
                        ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD,
                        null) {
                    @Override
                    public void onSuccess2(OpenFundPrePosition fundPrePosition) {
                        prePosition = fundPrePosition;
                        // url is reset to the server's base url before buildUrl appends the
                        // parameters, so repeated successes do not stack them.
                        url = fundPrePosition.getUrl();
                        buildUrl();
                        applyPrePosition();
                    }

                    @Override
                    public void onError(String errorText) {
                        // Errors are shown as a confirm dialog with the server's text.
                        OpenFundPositionActivity.this.showConfirmDialog(null, errorText, false, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Gson needs this full generic type to turn the wrapped response into an
                        // OpenFundPrePosition.
                        return new TypeToken<StandardHttpResponse<OpenFundPrePosition>>() {}.getType();
                    }
                }).build(requestTask);
        return request;
    }

    @Override
    public void onBack(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same order as the detail screen: data and receiver, then views, then the presenter built
        // on webView, then the web view setup, and the request last.
        initData();
        initViews2();
        initWebClient();
        loadWebView();
        loadPrePosition();
    }

    @Override
    protected void onDestroy() {
        if(positionReceiver != null) {
            unregisterReceiver(positionReceiver);
            positionReceiver = null;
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
