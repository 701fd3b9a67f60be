/*
 * Loads home-page finance products from the server and routes list clicks to analytics and
 * navigation. The constructor registers the presenter with the view and builds one GET request.
 * That request's handler drives the view: loading before the call, then products or the empty
 * state after it. Each non-empty result is saved to FinanceCache as JSON. Whether that cache holds
 * anything decides if the loading and empty states may replace rows already on screen. loadData
 * only executes the prebuilt request.
 */
package com.cylelor.homepage.widget.finance;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.homepage.util.FinanceCache;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for finance listview in app homepage
 */

public class HomePageFinancePresenter implements FinanceContract.Presenter {

    private static final String TAG = HomePageFinancePresenter.class.getSimpleName();

    private final Context context;
    private final FinanceContract.View2 view;
    private final HttpRequest request;

    public HomePageFinancePresenter(FinanceContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
        // Must come before buildRequest, which reads context for the device and user-agent
        // headers.
        this.context = view.getHostContext();
        this.request = buildRequest();
    }

    private HttpRequest buildRequest() {
        String assetUrl = AppSettings.getInstance().getBaseUrl();
        // Ensures exactly one slash before the path: "base" becomes "base/" and then
        // "base/api/financial/products/apphome", while a base ending in "/" is left unchanged.
        assetUrl += assetUrl.endsWith("/") ? "" : "/";
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Op-Station", DeviceInfo.getDeviceInfo(context));
        headers.put("User-Agent", DeviceInfo.getUserAgent(context, true));
        RequestTask task = new RequestTask.DnsRequestBuilder().setBaseUrl(assetUrl).setHeaders(headers).setPath(
                "api/financial/products/apphome").setMethod(RequestMethods.HttpMethod.GET).build();
        return new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).
                setHandler(new StandardInfoHandler() {

                    @Override
                    public Type getTypeClass() {
                        // Tells the handler to parse the body as a StandardHttpResponse wrapping
                        // HomePageFinanceInfoModel, which successWithStandardResponse then casts
                        // its argument to.
                        return new TypeToken<StandardHttpResponse<HomePageFinanceInfoModel>>() {
                        }.getType();
                    }

                    @Override
                    public void successWithStandardResponse(Object object) {
                        handleInfo((HomePageFinanceInfoModel) object);
                    }

                    public void handleInfo(HomePageFinanceInfoModel item) {
                        try {
                            // A null body, or a null or empty product list, clears any saved cache
                            // and shows the empty state, so initView will not refill the list from
                            // an old cache later.
                            if (item == null || item.getDingqiList() == null || item.getDingqiList().size() == 0) {
                                if (!"".equals(FinanceCache.getFinanceJson(context))) {
                                    FinanceCache.clearFinanceJson(context);
                                }
                                view.showEmpty();
                                return;
                            }
                            ArrayList<HomePageFinanceModel> infoListD = item.getDingqiList();
                            if (infoListD != null && infoListD.size() > 0) {
                                // Shows the fresh rows, then saves them as JSON so initView can
                                // fill the list before the next request returns.
                                view.showProducts(infoListD);
                                String cacheJson = new Gson().toJson(infoListD);
                                FinanceCache.saveFinanceJson(context, cacheJson);
                            }
                        } catch (Exception e) {
                            // Any exception while showing or caching is logged and swallowed, so
                            // the view stays as it was.
                            Log.d(TAG, "Exception in onSuccess: " + e);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.i(TAG, "Exception with message: " +
                                (e.getMessage() == null ? "EMPTY." : e.getMessage()));
                        // When something is cached, the rows already on screen stay; only with an
                        // empty cached string does a failure show the empty state.
                        if ("".equals(FinanceCache.getFinanceJson(context))) {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // The loading state hides the list, so it is skipped whenever cached rows
                        // can be shown in the meantime.
                        if ("".equals(FinanceCache.getFinanceJson(context))) {
                            view.showLoading();
                        }
                    }
                }).build(task);
    }

    @Override
    public void loadData() {
        // Every load reuses the single request built in the constructor.
        request.execute();
    }

    @Override
    public void onProductClick(HomePageFinanceModel model) {
        // Records the click under several analytics events, then opens the detail screen with the
        // product code as productId and the name as productName.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("prodcode", model.getProductCode());
        Analytics.trackEventWithParams(context, "finance_product_click", attributes);
        Analytics.trackEvent(context,"300013");
        Analytics.trackEvent(context,"300015");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageSource", "HomePage");
        Analytics.trackEventWithParams("900003", params);
        Intent intent = new Intent();
        intent.putExtra("productId", model.getProductCode());
        intent.putExtra("productName", model.getProductName());
        intent.setClass(context, FinancialDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onMoreClick() {
        Analytics.trackEvent(context,"300013");
        Analytics.trackEvent(context,"300014");
        openFinancialTab();
    }

    public void openFinancialTab() {
        Intent intent = new Intent();
        intent.setClass(context, HsMainActivity.class);
        // CLEAR_TOP brings an existing main activity in the task forward and finishes the
        // activities above it; the extra selects its financial tab.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("home_tab_id", "financial");
        context.startActivity(intent);
    }
}
