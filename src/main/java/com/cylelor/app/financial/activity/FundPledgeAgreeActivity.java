/*
 * Shows one pledge agreement page at a time in a web view, with an agree button that can be locked
 * behind a countdown. The page URL and the countdown flag come from autoFundUrlList at the static
 * FundOutsideAgreeActivity.agreeIndex. Agreeing on any page but the last increments that index and
 * starts a new instance of this activity; going back decrements it. Agreeing on the last page
 * opens FundPledgeWebViewActivity with autoFundBuyUrl and broadcasts finish actions that close
 * this chain and the earlier agreement screens. The countdown is cancelled in onPause and
 * restarted from the remaining time in onResume.
 */
package com.cylelor.app.financial.activity;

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
import com.cylelor.app.financial.model.AutoFundUrlListBean;
import com.cylelor.app.financial.util.ClickThrottle;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;

import java.util.ArrayList;

/**
 * 基金质押协议确认界面,逐个显示协议页面
 */

public class FundPledgeAgreeActivity extends BaseFinancialActivity implements View.OnClickListener {
    protected FZWebView webView;
    protected PresenterContract.Presenter webViewHelper;
    private Button agreeButton, noAgreeButton;
    private boolean hasCountdown;
    private String url, autoFundBuyUrl;
    /**
     * Remaining lock time in ms. Starting at 10100 makes the first tick read 10s (10100 / 1000 =
     * 10) instead of 9s.
     */
    private long millisInFuture = 10100L;
    private CountDownTimer timerCount;
    private ArrayList<AutoFundUrlListBean> autoFundUrlList = null;
    private PledgeFinishReceiver finishReceiver;
    private String fundName = "";

    private void startCountDown(long time) {
        // Any earlier timer is cancelled so only one timer updates the button.
        if (timerCount != null) {
            timerCount.cancel();
        }
        // Ticks once a second. With a time of 0 the timer finishes at once, so the button is
        // enabled without any tick.
        timerCount = new CountDownTimer(time, 1000) {
            @Override
            public void onFinish() {
                // Stored as 0 so a later onResume restarts with 0 and the button stays enabled.
                millisInFuture = 0;
                agreeButton.setText("我已阅读并同意签署");
                agreeButton.setEnabled(true);
                agreeButton.setBackgroundResource(AppResources.Drawable2.agree_read);
                if (timerCount != null) {
                    timerCount.cancel();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is saved so a pause and resume continue from it instead of
                // restarting at 10s.
                millisInFuture = millisUntilFinished;
                // Integer division drops the fraction, e.g. 7400 ms left shows "(7s)".
                agreeButton.setText("我已阅读并同意签署(" + millisUntilFinished / 1000 + "s)");
                agreeButton.setBackgroundResource(AppResources.Drawable2.agree_no_read);
                agreeButton.setEnabled(false);
            }
        };
        timerCount.start();
    }

    private void initWebViewHelper() {
        webViewHelper = new ExtendWebViewPresenter(this, webView);
    }

    private void initLayout() {
        initViews();
        setContentLayout(AppResources.Layout2.appropriate_agree_activity);
        agreeButton = (Button) findViewById(AppResources.Id.btn_read_agree);
        webView = (FZWebView) findViewById(AppResources.Id.webView_agree);
        noAgreeButton = (Button) findViewById(AppResources.Id.btn_read_noAgree);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        fundName = bundle.getString("fundName");
        autoFundBuyUrl = bundle.getString("autoFundBuyUrl");
        autoFundUrlList = bundle.getParcelableArrayList("autoFundUrlList");
        if (autoFundUrlList != null && autoFundUrlList.size() > 0) {
            // The shared index must be within the list. For a null or empty list, url stays null
            // and hasCountdown stays false.
            url = autoFundUrlList.get(FundOutsideAgreeActivity.agreeIndex).getUrl();
            hasCountdown = autoFundUrlList.get(FundOutsideAgreeActivity.agreeIndex).isHasCountdown();
        }
        // Registered here rather than in onCreate, and unregistered in onDestroy.
        finishReceiver = new PledgeFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylelor.app.financial.FundPledgeAgree_finish");
        registerReceiver(finishReceiver, intentFilter);
    }

    private void gotoPledgeAgree() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("fundName", fundName);
        bundle.putString("autoFundBuyUrl", autoFundBuyUrl);
        bundle.putParcelableArrayList("autoFundUrlList", autoFundUrlList);
        intent.putExtras(bundle);
        // Opens a new instance of this activity for the next page. The current page stays on the
        // stack, so Back returns to it.
        intent.setClass(this, FundPledgeAgreeActivity.class);
        startActivity(intent);
    }

    private void gotoWebView(){
        // Nothing happens when autoFundBuyUrl is empty, and the chain stays open.
        if(!TextUtils.isEmpty(autoFundBuyUrl)){
            Intent intent = new Intent();
            intent.setClass(this, FundPledgeWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("url",autoFundBuyUrl);
            startActivity(intent);
            // Runs after the start, so the next screen is already launched when this chain and the
            // earlier screens close.
            finishAll();
        }
    }

    private void loadUrl() {
        // The web view gets the helper's JavaScript context before loading, so initWebViewHelper
        // must run before loadUrl.
        new WebViewBuilder(this).setJavaScriptContext(webViewHelper.getJavaScriptContext()).build(webView);

        webView.loadPage(url);
    }

    private void finishAll(){
        //finish FundOutsideAgreeActivity
        Intent intentFundOutsideFinish = new Intent("com.cylelor.app.financial.fundOutside_finish");
        sendBroadcast(intentFundOutsideFinish);
        //finish FundRevelationActivity
        Intent fundRevelationIntent = new Intent("com.cylelor.app.financial.fundRevelation_finish");
        sendBroadcast(fundRevelationIntent);
        //finish FundPledgeAgreeActivity
        Intent fundPledgeAgreeActivity = new Intent("com.cylelor.app.financial.FundPledgeAgree_finish");
        // Every live instance of this activity receives this, so the whole stack of agreement
        // pages closes.
        sendBroadcast(fundPledgeAgreeActivity);
        finish();
    }

    private void decrementAgreeIndex(){
        // The guard keeps the index from going below 0.
        if (FundOutsideAgreeActivity.agreeIndex > 0) {
            FundOutsideAgreeActivity.agreeIndex--;
        }
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
        // Undoes the increment made when this page opened, so the page now on top matches the
        // index again.
        decrementAgreeIndex();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        decrementAgreeIndex();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        if (v == null) {
            return;
        }
        if (v.getId() == AppResources.Id.btn_read_agree) {
            // Example with 3 URLs: at index 2 (2 >= 2) this is the last page and the web view
            // opens; at index 0 the index becomes 1 and the next page opens. A null list counts as
            // the last page.
            if (autoFundUrlList == null || FundOutsideAgreeActivity.agreeIndex >= autoFundUrlList.size() - 1) {
                gotoWebView();
            } else {
                FundOutsideAgreeActivity.agreeIndex++;
                gotoPledgeAgree();
            }
        } else if (v.getId() == AppResources.Id.btn_read_noAgree) {
            // Declining closes the whole chain and the earlier screens without opening the web
            // view.
            finishAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        readIntentExtras();
        // The helper must exist before loadUrl reads its JavaScript context.
        initWebViewHelper();
        loadUrl();
        setTitle(fundName);
        agreeButton.setOnClickListener(this);
        noAgreeButton.setOnClickListener(this);
        showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerCount != null) {
            timerCount.cancel();
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timerCount != null) {
            // Cancelling freezes millisInFuture at the last tick, and onResume continues from
            // there.
            timerCount.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages without a countdown use 0, so startCountDown finishes at once and enables the
        // button.
        if (!hasCountdown) {
            millisInFuture = 0;
        }
        startCountDown(millisInFuture);
    }

    class PledgeFinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.cylelor.app.financial.FundPledgeAgree_finish".equals(action)){
                FundPledgeAgreeActivity.this.finish();
            }
        }
    }
}
