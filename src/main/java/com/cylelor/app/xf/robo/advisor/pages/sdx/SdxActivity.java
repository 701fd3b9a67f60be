/*
 * Walks the user through signing the contracts held in an SdxContractInfo. The current contract's
 * URL is loaded into a WebView inside a StatusViewHelper, which switches between loading, content
 * and a retryable failure. Tapping agree hands the stored user phone and the current contract to a
 * ContractSignPresenter. After a successful sign, the contract is marked signed and
 * getCurrentContract is asked again. The screen loads the returned contract, or finishes with
 * RESULT_OK when it returns null. A launch with no contract info or no current contract also
 * finishes with RESULT_OK at once.
 */
package com.cylelor.app.xf.robo.advisor.pages.sdx;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.ContractInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.pages.common.StatusViewHelper;
import com.cylelor.app.xf.robo.advisor.pages.sdx.contract.SignContract;
import com.cylelor.app.xf.robo.advisor.pages.sdx.signing.ContractSignPresenter;
import com.wellebex.winner.application.base.WinnerApplication;

public class SdxActivity extends BaseActivity implements SignContract.SignView {
    private String userPhone;
    private SdxContractInfo contractInfo;
    private View contractView;
    private WebView webView;
    private Button agreeButton;
    private SignContract.SignAction presenter;

    private StatusViewHelper pageLayout;
    private boolean loadFailed;
    private TextView titleText;

    /**
     * The contract layout is inflated and the WebView set up only on the first call; later calls
     * reuse them. loadFailed is cleared before loadUrl, so an error from the page shown before
     * cannot stop this page from appearing in onPageFinished.
     */
    private void loadContract(String contractUrl) {
        if (contractView == null) {
            contractView = View.inflate(this, R.layout.custom_zntg_sdx, null);
            webView = (WebView) contractView.findViewById(R.id.web_view);
            agreeButton = (Button) contractView.findViewById(R.id.btn_i_agree_to_sign);
            setupWebView();
        }
        contractView.setVisibility(View.GONE);
        pageLayout.showContent(contractView);
        pageLayout.showLoading();
        loadFailed = false;
        webView.loadUrl(contractUrl);
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            // An error counts as a page failure only when its URL equals the WebView's current
            // URL. Failures of sub-resources such as images or scripts leave the page shown.
            public void handleError(WebView view, String url, String description) {
                if (webView.getUrl().equals(url)) {
                    loadFailed = true;
                    pageLayout.showLoadFailure();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish that follows an error keeps the failure view, because loadFailed stays
                // true until the next loadContract.
                if (!loadFailed) pageLayout.showContent(contractView);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the request-based overload below handles errors. This older callback
                // acts only below M, so one error is not handled twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    handleError(view, failingUrl, description);
                }
            }

            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                handleError(view, request.getUrl().toString(), "");
            }

            @Override
            @TargetApi(23)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                handleError(view, request.getUrl().toString(), "");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The loaded page's title replaces the screen title.
                titleText.setText(title);
            }
        });
    }

    /**
     * Re-enables the agree button and restores its label, so the user can tap to sign again.
     */
    @Override
    public void showError(String errorMessage) {
        showToast(errorMessage);
        agreeButton.setClickable(true);
        agreeButton.setText(R.string.zntg_i_agree_to_sign);
    }

    @Override
    public void showLoading() {
        agreeButton.setClickable(false);
        agreeButton.setText(R.string.zntg_signing);
    }

    @Override
    public void onSignSuccess() {
        // Marks the contract just signed. This needs getCurrentContract to be non-null, since the
        // null check below only runs after this call.
        contractInfo.getCurrentContract().setHasSign(true);

        agreeButton.setClickable(true);
        agreeButton.setText(R.string.zntg_i_agree_to_sign);
        // A null current contract now means nothing is left to sign, so the result is RESULT_OK.
        // Otherwise the contract now returned is loaded into the same WebView.
        if (contractInfo.getCurrentContract() == null) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            loadContract(contractInfo.getCurrentContract().getContractUrl());
        }
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_frame_vertical);

        titleText = (TextView) findViewById(R.id.tv_title_name);
        pageLayout = new StatusViewHelper((FrameLayout) findViewById(R.id.content));
        // Retry reloads the URL of the current contract, which is the page that failed.
        pageLayout.setRetryListener(new StatusViewHelper.OnRetryListener() {
            @Override
            public void onRetry() {
                loadContract(contractInfo.getCurrentContract().getContractUrl());
            }
        });
        presenter = new ContractSignPresenter(this);
        // The phone number is read once, from the application flow store under "user_telephone",
        // and sent with every sign request.
        userPhone = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        contractInfo = (SdxContractInfo) getIntent().getParcelableExtra("SdxContractInfo");
        // A missing extra or an empty current contract ends the screen with RESULT_OK, the same
        // result as finishing after the last signature.
        if (contractInfo != null && contractInfo.getCurrentContract() != null) {
            loadContract(contractInfo.getCurrentContract().getContractUrl());
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * The contract is read at tap time, so each tap signs the contract whose page was loaded last.
     */
    public void onIAgreeToSign(View view) {
        // 签署合同
        ContractInfo contract = contractInfo.getCurrentContract();
        presenter.sign(SdxActivity.this, userPhone, contract);
    }

}
