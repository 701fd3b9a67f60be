/*
 * Shows an electronic contract page from the "url" extra and signs it for the "productId" extra
 * when the bottom button is pressed. The web view is built with a presenter whose client prints
 * load failures to standard output, plus the presenter's JavaScript context. Signing sends
 * EContractSignRequest with a progress dialog. Success sets RESULT_OK and finishes; an error shows
 * its message in a dialog and leaves the screen open.
 */
package com.cylelor.app.financial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.cylelor.app.financial.AppResources.Id;
import com.cylelor.app.financial.AppResources.Layout2;
import com.cylelor.app.financial.AppResources.StringRes;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.EContractSignRequest;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.webview.internal.DefaultWebViewClient;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

public class EleSignAgreementActivity extends BaseFinancialActivity {

    protected FZWebView webView;
    protected PresenterContract.Presenter webViewHelper;
    /**产品代码*/
    private String productId;
    private String url;
    private Button bottomButton;

    private void initWebViewHelper() {
        // The presenter takes the webView field, so initViews3 must run first or it would receive
        // null.
        webViewHelper = new ExtendWebViewPresenter(this, webView) {
            @Override
            public WebViewClient getWebViewClient() {

                return new DefaultWebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Calling super first keeps the default error handling; the override only
                        // adds printing of the failing URL, code and description.
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        System.out.println("failingUrl: " + failingUrl);
                        System.out.println("error: " + errorCode + "--" + description);
                    }
                };

            }

        };
    }

    private void readIntent() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        url = intent.getStringExtra("url");
    }

    private void initViews3() {
        initViews();
        setContentLayout(Layout2.sub_ele_sign_agreement);
        webView = (FZWebView) findViewById(Id.webView);
        bottomButton = (Button) findViewById(Id.btn_bottom);
    }

    /**
     * 加载用户电子签约url
     */
    private void loadWebContent() {
        // The client and JavaScript context are set on the builder so build applies them before
        // loadPage starts loading.
        new WebViewBuilder(this)
                .setWebViewClient(webViewHelper.getWebViewClient())
                .setJavaScriptContext(webViewHelper.getJavaScriptContext())
                .build(webView);
        webView.loadPage(url);
    }

    /**
     * 用户电子签约
     */
    private void signContract() {
        createSignRequest().execute();
    }

    /**
     * 电子签约请求
     */
    HttpRequest createSignRequest() {
        // Builds the request without executing it; signContract executes it, so each button press
        // sends a new request.
        RequestManager requestManager = RequestManager.getInstance(this);
        EContractSignRequest signRequest = new EContractSignRequest(productId);
        RequestTask requestTask = requestManager.createTask(signRequest);

        return new HttpRequest.RequestBuilder().
                setRequestType(RequestType.HTTP).
                setHandler(new BaseFinancialHandler<String>(this,
                        this,
                        ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,
                        null) {

                    @Override
                    public void onSuccess2(String signFinal) {
                        finishSign(signFinal);
                    }

                    @Override
                    public void onError(String msg) {
                        EleSignAgreementActivity.this.showMessageDialog(msg, null, true, null);
                    }

                    public void finishSign(String signFinal) {
                        // The returned string is ignored, and the caller receives only RESULT_OK
                        // with no data.
                        EleSignAgreementActivity.this.setResult(RESULT_OK);
                        EleSignAgreementActivity.this.finish();

                    }

                    @Override
                    public java.lang.reflect.Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<String>>() {
                        }.getType();
                    }
                }).
                build(requestTask);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntent supplies url and productId before loading. initViews3 must precede
        // initWebViewHelper, which needs the web view.
        readIntent();
        initViews3();
        initWebViewHelper();
        loadWebContent();
        setTitleRes(StringRes.eContract);

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signContract();
            }
        });

        showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
