/*
 * Walks the user through a list of agreements, one screen instance per entry. Each instance loads
 * readList at RevelationAgreeActivity.currentIndex, a static index shared by every instance, and
 * keeps its agree button disabled behind a countdown of about ten seconds. Agreeing either starts
 * a fresh instance for the next entry and advances the index, or, on the last entry, opens a
 * signing screen chosen by product id. Going back steps the shared index down and sets the static
 * FinancialFlags.enabled, so the screen beneath restarts its countdown when it resumes.
 */
package com.cylelor.app.financial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.financial.AppResources.Drawable2;
import com.cylelor.app.financial.AppResources.Id;
import com.cylelor.app.financial.AppResources.Layout2;
import com.cylelor.app.financial.model.Agreement;
import com.cylelor.app.financial.config.FinancialFlags;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;

import java.util.ArrayList;

public class ContractAgreeActivity extends BaseFinancialActivity implements View.OnClickListener {

    protected FZWebView webView;
    protected PresenterContract.Presenter webViewHelper;
    private Button agreeButton;
    private Button noAgreeButton;
    private Intent intent;
    private String outsideBatchNo;
    private String productId;
    private int productType;
    private String productName;
    private String url;
    private ArrayList<Agreement> readList;

    /**
     * Remaining countdown time kept across pause and resume. onPause cancels the timer and
     * onResume starts a new one from this value.
     */
    private CountDownTimer countDownTimer;
    /**
     * 10100 rather than 10000 so the first tick reports 10100 / 1000 = 10 and shows "(10s)".
     */
    private long countDownMillis = 10100L;

    /**
     * Cancels any running timer first, so each instance has at most one countdown ticking every
     * second.
     */
    private void startCountDown(long startDate) {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(startDate, 1000) {
            @Override
            public void onFinish() {
                // Zero lets onResume recognise a finished countdown (below 1000) and restart it,
                // but only when returning via back.
                countDownMillis = 0;
                agreeButton.setText("我已阅读并同意签署");
                agreeButton.setEnabled(true);
                agreeButton.setBackgroundResource(Drawable2.agree_read);
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countDownMillis = millisUntilFinished;
                // Integer division truncates, so 7400 ms left shows "(7s)".
                agreeButton.setText("我已阅读并同意签署" + "(" + millisUntilFinished / 1000 + "s)");
                agreeButton.setBackgroundResource(Drawable2.agree_no_read);
                agreeButton.setEnabled(false);
            }
        };
        countDownTimer.start();
    }

    private void initWebViewHelper() {
        webViewHelper = new ExtendWebViewPresenter(this, webView);
    }

    /**
     * The base initViews and setContentLayout must run before the findViewById calls, which look
     * up views in that layout.
     */
    private void initViews2() {
        initViews();
        setContentLayout(Layout2.appropriate_agree_activity);
        agreeButton = (Button) findViewById(Id.btn_read_agree);
        webView = (FZWebView) findViewById(Id.webView_agree);
        noAgreeButton = (Button) findViewById(Id.btn_read_noAgree);
    }

    private void parseIntent() {
        intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras are read without a null check, so the launch must always carry a bundle.
        outsideBatchNo = extras.getString("outsideBatchNo");
        productName = extras.getString("productName");
        productType = extras.getInt("productType", 0);
        productId = extras.getString("productId");
        readList = extras.getParcelableArrayList("readList");
        if (readList != null && readList.size() > 0) {
            // The URL comes from the shared static index, so the entry shown depends on the index
            // being advanced before this instance is created.
            url = readList.get(RevelationAgreeActivity.currentIndex).getUrl();
        }
    }

    /**
     * 跳转到下一个协议
     */
    private void openNextAgreement() {
        Intent intent = new Intent();
        Bundle busBundle = new Bundle();
        busBundle.putString("outsideBatchNo", outsideBatchNo);
        busBundle.putString("productId", productId);
        busBundle.putInt("productType", productType);
        busBundle.putString("productName", productName);
        busBundle.putParcelableArrayList("readList", readList);
        intent.putExtras(busBundle);
        intent.setClass(ContractAgreeActivity.this, ContractAgreeActivity.class);
        startActivity(intent);
    }

    /**
     * 打开签署协议的页面
     */
    private void goToSign() {
        Intent intent = new Intent();
        intent.putExtra("outsideBatchNo", outsideBatchNo);
        intent.putExtra("productId", productId);
        intent.putExtra("productType", productType);
        // These two product ids route to SignBuyActivity and every other id to SignBuyJdbActivity.
        // Both receive the batch number, product id and product type.
        if ("000797".equals(productId) || "D10003".equals(productId)) {
            intent.setClass(ContractAgreeActivity.this, SignBuyActivity.class);
        } else {
            intent.setClass(ContractAgreeActivity.this, SignBuyJdbActivity.class);
        }
        startActivity(intent);
        // This screen finishes, so the index is stepped back to the entry of the screen beneath
        // it.
        previousAgreement();
        finish();
    }

    /**
     * 加载url
     */
    private void loadUrl() {
        // The JavaScript context is attached by build before loadPage runs, so the page can reach
        // it from the start.
        new WebViewBuilder(this)
                .setJavaScriptContext(webViewHelper.getJavaScriptContext())
                .build(webView);
        webView.loadPage(url);
    }

    public void previousAgreement() {
        // Clamped at zero so repeated back navigation never pushes the shared index negative.
        if (RevelationAgreeActivity.currentIndex > 0)
            RevelationAgreeActivity.currentIndex--;
    }

    @Override
    public void onBack(View view) {
        super.onBack(view);
        previousAgreement();
        // Read by onResume of the screen beneath, which restarts its countdown if it had already
        // run out.
        FinancialFlags.enabled = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        previousAgreement();
        FinancialFlags.enabled = true;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == Id.btn_read_agree) {
            // More entries remain while index < size - 1. With three entries, index 0 and 1 open
            // the next screen and index 2 goes to signing.
            if (RevelationAgreeActivity.currentIndex < readList.size() - 1) {
                openNextAgreement();
                // Incrementing after startActivity still works because the new instance's onCreate
                // runs after this click handler returns, so its parseIntent reads the advanced
                // index.
                RevelationAgreeActivity.currentIndex++;
            } else {
                goToSign();
            }
        }
        else if (id == Id.btn_read_noAgree) {
            // Declining sends these two broadcast actions and then closes this screen.
            Intent intent = new Intent("com.cylelor.app.financial.revelation_finish");
            sendBroadcast(intent);
            Intent outsideFinish = new Intent("com.cylelor.app.financial.outside_finish");
            sendBroadcast(outsideFinish);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must come first to supply the url and productName. initViews2 assigns
        // webView, which the presenter and loadUrl both use.
        parseIntent();
        initViews2();
        initWebViewHelper();
        loadUrl();
        setTitle(productName);
        agreeButton.setOnClickListener(this);
        noAgreeButton.setOnClickListener(this);
        showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // countDownMillis keeps the last tick's value, so onResume continues the countdown from
        // where it stopped.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A full ten-second countdown is restored only when returning via back after the previous
        // countdown ended. Otherwise the remaining time resumes, and on first display that is the
        // initial 10100.
        if (FinancialFlags.enabled) {
            if(countDownMillis<1000){
                countDownMillis = 10100L;
            }
        }
        // Cleared so later resumes, not caused by a back from the next agreement, keep the
        // remaining time instead of restarting.
        FinancialFlags.enabled = false;
        startCountDown(countDownMillis);
    }
}
