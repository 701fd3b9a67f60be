/*
 * Shows either a web page by URL or a contract fetched over HTTP in one lazily created WebView,
 * while a CustomLoadDataController handles the loading and failure states in the same frame.
 * showUrl and showContract save their arguments first, so a tap on the failure message can repeat
 * the last request, and setType decides which of the two is repeated. For a contract, the HTML
 * content from the response is loaded straight into the WebView once the request succeeds. Page
 * titles are passed on to an optional title listener.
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

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.GetContractPath;
import com.cylelor.app.kh.http.kh.GetUserContractPath;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.ContractContent;
import com.jalvirex.mobile.account.open.fragment.base.model.JsObject;

import java.lang.reflect.Type;

/**
 * WebView控制器
 */
public class WebViewController {

    /**
     * 定义标题监听
     */
    public interface OnReceivedTitleListener {
        /**
         * 接收标题
         *
         * @param view
         * @param title
         */
        void onReceivedTitle(WebView view, String title);
    }

    private static final String TAG = WebViewController.class.getSimpleName();

    private Context context;
    private OnReceivedTitleListener onReceivedTitleListener;
    private WebView webView;
    private CustomLoadDataController customLoadDataController;
    private ContractContent contract;
    private String contractNo;
    private String version;
    private String url;
    /**
     * Any value other than "url" makes a reload call showContract with the saved contract number
     * and version.
     */
    private String type = "url";

    public WebViewController(FrameLayout parent) {
        this.context = parent.getContext();
        // The load controller is built on the same frame, so the WebView is later added there as
        // its content view.
        customLoadDataController = new CustomLoadDataController(parent);
        customLoadDataController.setOnReloadListener(new CustomLoadDataController.OnReloadListener() {
            @Override
            public void onReload() {
                if ("url".equals(type)) {
                    showUrl(url);
                } else {
                    showContract(contractNo, version);
                }
            }
        });
    }

    /**
     * 显示合同
     *
     * @param contractNo 合同编号
     * @param version    合同版本
     */
    public void showContract(String contractNo, String version) {
        // Saved before the network check so that a reload after a failed attempt uses the same
        // arguments.
        this.contractNo = contractNo;
        this.version = version;

        // With no connection no request is sent; a toast and the failure message are shown, and
        // tapping that message retries.
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
            customLoadDataController.showMessage(context.getString(R.string.load_failure));
            return;
        }

        String errorMsg = "interface(get user contract) failure";
        HttpParameter parameter;

        // An empty or null contract number fetches the user's contract; otherwise the given number
        // and version select the contract.
        if (TextUtils.isEmpty(contractNo)) {
            parameter = ParameterBuilder.build(new GetUserContractPath(context));
        } else {
            parameter = ParameterBuilder.build(new GetContractPath(context, contractNo, version));
        }

        final String finalErrorMsg = errorMsg;
        new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<ContractContent>(context) {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<KhHttpResponse<ContractContent>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // Switches the frame to the loading state when the handler's preExecute
                        // runs.
                        customLoadDataController.showLoading();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<ContractContent> response) {
                        super.onSuccess(response);
                        // A missing response or info counts as a load failure, so the message with
                        // retry is shown instead of an empty page.
                        if (response == null || response.getInfo() == null) {
                            customLoadDataController.showMessage(context.getString(R.string.load_failure));
                            return;
                        }

                        contract = response.getInfo();

                        // Creates the WebView only on the first success; later calls reuse it, and
                        // showView then just makes the same instance visible again.
                        initWebView();

                        customLoadDataController.showView(webView);

                        // The contract body is loaded as an HTML string in UTF-8, with no base URL
                        // and no history URL.
                        webView.loadDataWithBaseURL(null, contract.getContent(), "text/html", "UTF-8", null);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Falls back to the fixed text when the exception has no message, so the
                        // log line is never empty.
                        String msg = (TextUtils.isEmpty(e.getMessage())) ? finalErrorMsg : e.getMessage();
                        Log.e(TAG, msg, e);
                        customLoadDataController.showMessage(context.getString(R.string.load_failure));
                    }
                })
                .Build(parameter)
                .execute();
    }

    //初始化WebView
    private void initWebView() {

        // Set up only once; the same WebView and its clients serve every later URL or contract.
        if (webView == null) {
            webView = (WebView) View.inflate(context, R.layout.custom_web_view, null);

            webView.setWebViewClient(new WebViewClient());

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (onReceivedTitleListener != null) {
                        onReceivedTitleListener.onReceivedTitle(view, title);
                    }
                }
            });

            // With JavaScript on, scripts in the loaded page can reach the JsObject under the
            // global name nativeObject.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JsObject(this.context), "nativeObject");
            webView.setWebViewClient(new WebViewClient());
        }

    }

    /**
     * 显示Web url页面
     *
     * @param url
     */
    public void showUrl(String url) {
        this.url = url;

        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
            customLoadDataController.showMessage(context.getString(R.string.load_failure));
            return;
        }

        // The view is attached and shown before loadUrl, so the page loads in place of any loading
        // or message state.
        initWebView();
        customLoadDataController.showView(webView);
        webView.loadUrl(url);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 设置标题监听
     *
     * @param onReceivedTitleListener
     */
    public void setOnReceivedTitleListener(OnReceivedTitleListener onReceivedTitleListener) {
        this.onReceivedTitleListener = onReceivedTitleListener;
    }
}
