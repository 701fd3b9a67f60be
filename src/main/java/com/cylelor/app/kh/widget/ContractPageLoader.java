/*
 * Shows a contract either from a URL or from HTML fetched over HTTP, in a WebView placed inside a
 * LoadingStateView frame. Both load methods check the network first and show a failure message in
 * the frame when it is down; the WebView is inflated once by ensureWebView and made the frame's
 * custom view when a page load starts or content arrives. loadMode picks which load a tap on the
 * failure message repeats, using the url or the contract id and type stored by the last call.
 */
package com.cylelor.app.kh.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.ContractContentOpenRequest;
import com.cylelor.app.kh.http.request.ContractContentRequest;
import com.cylelor.app.res.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.ContractContent;

import java.lang.reflect.Type;

public class ContractPageLoader {

    private static final String TAG = ContractPageLoader.class.getSimpleName();

    private WebView webView;
    private Context context;

    private LoadingStateView loadingView;

    private String url;

    private String contractId;
    private String contractType;
    private ContractContent contract;

    private WebTitleListener titleListener;

    /**
     * Only the exact value "url" retries the URL; any other value, null included, retries
     * loadContract.
     */
    private String loadMode = "url";//url时重试加载地址，否则重试加载合同内容

    public interface WebTitleListener {
        void onTitleReceived(WebView view, String title);
    }

    public ContractPageLoader(FrameLayout loadingLayout) {
        this.context = loadingLayout.getContext();

        loadingView = new LoadingStateView(loadingLayout);
        loadingView.setRetryListener(new LoadingStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                if("url".equals(ContractPageLoader.this.loadMode)) {
                    ContractPageLoader.this.loadUrl(url);
                } else {
                    ContractPageLoader.this.loadContract(contractId, contractType);
                }
            }
        });
    }

    /**
     * Creates the WebView once; the title callback reads titleListener when it fires, so
     * setTitleListener may be called before or after creation.
     */
    private void ensureWebView() {
        if (webView == null) {
            webView = (WebView) View.inflate(context, R.layout.custom_web_view, null);

            webView.setWebViewClient(new WebViewClient(){});
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (titleListener != null) titleListener.onTitleReceived(view, title);
                }
            });

            webView.getSettings();

            webView.setWebViewClient(new WebViewClient(){});
        }
    }

    public void setTitleListener(WebTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void loadUrl(String url) {
        // Stored before the network check so a retry after a failure reloads the same address.
        this.url = url;

        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
            loadingView.showMessage(context.getString(R.string.load_failure));
            return;
        }

        ensureWebView();
        // The WebView is made the visible custom view before the load starts.
        loadingView.showCustomView(webView);

        webView.loadUrl(url);
    }

    public void loadContract(String id, String type) {
        this.contractId = id;
        this.contractType = type;

        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
            loadingView.showMessage(context.getString(R.string.load_failure));
            return;
        }

        RequestTask requestTask;

        // A null or empty id sends the request without a contract id; otherwise id and type are
        // both sent.
        if(TextUtils.isEmpty(contractId)) {
            requestTask = KhRequests.createPostRequest(new ContractContentOpenRequest(context));
        } else {
            requestTask = KhRequests.createPostRequest(new ContractContentRequest(context, contractId, contractType));
        }

        new HttpRequest.RequestBuilder()
            .setRequestType(RequestType.HTTP)
            .setCallback(new KhHttpCallback(context) {
                @Override
                public Type getResponseType() {
                    // Tells the callback to parse the body as KhHttpResponse<ContractContent>,
                    // which is what makes the cast of getInfo below hold.
                    return new TypeToken<KhHttpResponse<ContractContent>>() {
                    }.getType();
                }

                @Override
                protected void handleResponse(KhHttpResponse rawResponse) {
                    super.handleResponse(rawResponse);
                    // With no response or no info this method leaves the frame as preExecute set
                    // it.
                    if(rawResponse != null && rawResponse.getInfo() != null) {
                        contract = (ContractContent) rawResponse.getInfo();

                        ensureWebView();
                        loadingView.showCustomView(webView);
                        // The HTML string is loaded with no base URL.
                        webView.loadDataWithBaseURL(null, contract.getContent(), "text/html", "UTF-8", null);
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    // Falls back to a fixed log text when the exception has no message.
                    String text = TextUtils.isEmpty(e.getMessage()) ? "interface(get user contract) failure" : e.getMessage();
                    Log.e(TAG, text, e);

                    loadingView.showMessage(context.getString(R.string.load_failure));
                }

                @Override
                protected void onSuccess(Object o) {
                    handleResponse((KhHttpResponse) o);
                }

                @Override
                public void preExecute() {
                    super.preExecute();
                    // The loading layer is shown before the request runs.
                    loadingView.showLoading();
                }
            }).setTask(requestTask).execute();
    }

    public void setLoadMode(String loadMode) {
        this.loadMode = loadMode;
    }
}
