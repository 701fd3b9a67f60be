/*
 * Shows up to three fund lists and an optional ad banner, filled by two HTTP requests that are
 * always sent together: on create, on pull-to-refresh, and when the failure panel is tapped. The
 * fund-list handler switches between the loading, failure and content panels, decides which
 * sections are visible, and sizes each ListView to its row count. When the ad request returns both
 * an image URL and a target URL, the ad is kept in fundAd and a third request fetches the image
 * for the banner; the banner click then opens that target. A broadcast receiver, registered in
 * onCreate and removed in onDestroy, closes the screen when its finish action arrives.
 */
package com.cylelor.app.financial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.adapter.ContinuousFundAdapter;
import com.cylelor.app.financial.adapter.ExchangeFundAdapter;
import com.cylelor.app.financial.adapter.OpenFundAdapter;
import com.cylelor.app.financial.request.FundAdRequest;
import com.cylelor.app.financial.request.FundListV2Request;
import com.cylelor.app.financial.model.FundAd;
import com.cylelor.app.financial.model.OpenFundInfo;
import com.cylelor.app.financial.util.BitmapUtil;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.RawStreamHandler;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OpenFundActivity extends BaseFinancialActivity implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout loadingView2;
    private SwipeRefreshLayout refreshLayout;
    private ImageView fundAdImage;
    private TextView subFundTitle;
    private RelativeLayout subFundLayout;
    private RelativeLayout cyFundLayout;
    private ListView fundListView;
    private ListView continuousListView;
    private ListView exchangeListView;
    private LinearLayout emptyView;
    private LinearLayout loadFailureView2;
    private OpenFundAdapter fundAdapter;
    private ExchangeFundAdapter exchangeAdapter;
    private ContinuousFundAdapter continuousAdapter;

    private FundAd fundAd;

    private FinishReceiver finishReceiver;

    /**
     * Picks which UI feedback the fund-list request drives: INIT shows the loading and failure
     * panels, RELOAD only stops the pull-to-refresh spinner, LOGIN shows neither.
     */
    private enum LoadType {
        INIT, RELOAD, LOGIN
    }

    private HttpRequest buildFundListRequest(LoadType loadType) {
        return (loadType == LoadType.INIT) ? createFundListRequest(true, false) :
               (loadType == LoadType.LOGIN) ? createFundListRequest(false, false) :
               createFundListRequest(false, true);
    }

    /**
     * showLoadingView turns on the loading panel before the request and the failure panel if it
     * fails; isRefresh stops the refresh spinner on both success and failure. With both false, a
     * failure is only logged and the current screen stays as it is.
     */
    private HttpRequest createFundListRequest(final boolean showLoadingView, final boolean isRefresh) {
        final RequestTask task = RequestManager.getInstance(OpenFundActivity.this).newTask(new FundListV2Request());
        return new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler() {
                    @Override
                    public void onFailure(Exception e) {
                        logError(e);
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (showLoadingView) {
                            showLoadFailure();
                        }
                    }

                    @Override
                    public void preExecute() {
                        if (showLoadingView) {
                            showLoading();
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The response is parsed as a standard wrapper around OpenFundInfo, and
                        // the cast in successWithStandardResponse depends on this type matching.
                        return new TypeToken<StandardHttpResponse<OpenFundInfo>>() { }.getType();
                    }

                    @Override
                    public void successWithStandardResponse(Object data) {
                        applyFundInfo((OpenFundInfo) data);
                    }

                    public void applyFundInfo(OpenFundInfo fundData) {
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (fundData != null) {
                            // Visibility rules: all three lists empty shows only the empty view;
                            // plain and exchange lists both empty hides the subFund section;
                            // otherwise an empty continuous list hides the cyFund section.
                            // Example: 2 plain funds, 0 exchange, 0 continuous leaves subFund
                            // visible and hides cyFund.
                            if (fundData.getFundList().size() == 0 && fundData.getExchangeFundList().size() == 0 && fundData.getContinuousFundList().size() == 0) {
                                subFundLayout.setVisibility(View.GONE);
                                cyFundLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                subFundLayout.setVisibility(View.VISIBLE);
                                cyFundLayout.setVisibility(View.VISIBLE);
                                if (fundData.getFundList().size() == 0 && fundData.getExchangeFundList().size() == 0) {
                                    subFundLayout.setVisibility(View.GONE);
                                } else {
                                    if (fundData.getContinuousFundList().size() == 0) {
                                        cyFundLayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                            ViewGroup.LayoutParams params = fundListView.getLayoutParams();
                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            // Each row is treated as 104dp and converted to pixels; multiplying
                            // before dividing keeps integer precision. Example: 3 funds at 480 dpi
                            // give 3 * 104 * 480 / 160 = 936 px, so the list shows every row
                            // without scrolling inside the outer layout.
                            int height = fundData.getFundList().size() * 104 * dm.densityDpi / 160;
                            params.height = height;
                            fundListView.setLayoutParams(params);
                            // The adapter is refreshed even when the list is empty, so an earlier
                            // result does not linger after a refresh returns nothing.
                            fundAdapter.setFundList(fundData.getFundList());
                            fundAdapter.notifyDataSetChanged();

                            ViewGroup.LayoutParams exchangeParams = exchangeListView.getLayoutParams();
                            exchangeParams.height = fundData.getExchangeFundList().size() * 104 * dm.densityDpi / 160;
                            exchangeListView.setLayoutParams(exchangeParams);
                            exchangeAdapter.setExchangeFunds(fundData.getExchangeFundList());
                            exchangeAdapter.notifyDataSetChanged();

                            ViewGroup.LayoutParams continuousParams = continuousListView.getLayoutParams();
                            continuousParams.height = fundData.getContinuousFundList().size() * 104 * dm.densityDpi / 160;
                            continuousListView.setLayoutParams(continuousParams);
                            continuousAdapter.setFundList(fundData.getContinuousFundList());
                            continuousAdapter.notifyDataSetChanged();
                        } else {
                            subFundLayout.setVisibility(View.GONE);
                            cyFundLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Every successful response ends on the content panel, including the empty
                        // state.
                        showContent();
                    }
                })
                .build(task);
    }

    /**
     * Fetches the image directly from the ad's own URL with a GET; a failure does nothing, so the
     * banner keeps whatever visibility it had.
     */
    private void loadAdImage(final FundAd ad) {
        final RequestTask task = new RequestTask.DnsRequestBuilder()
                .setUrl(ad.getImgUrl())
                .setMethod(RequestMethods.HttpMethod.GET)
                .build();
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new RawStreamHandler() {
                    @Override
                    public void onFailure(Exception e) {

                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // The raw-stream handler hands the body over as a String, which BitmapUtil
                        // decodes.
                        showAd((String) data);
                    }

                    protected void showAd(String rawData) {
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // Bounds are 375dp by 160dp in pixels; at 320 dpi that is 750 by 320 px,
                        // which BitmapUtil uses when scaling the image.
                        int maxWidth = (375 * dm.densityDpi / 160);
                        int maxHeight = (160 * dm.densityDpi / 160);
                        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(rawData, maxWidth, maxHeight);
                        fundAdImage.setImageBitmap(bitmap);
                        fundAdImage.setVisibility(View.VISIBLE);
                    }
                })
                .build(task)
                .execute();
    }

    private void logError(Exception e) {
        // A null exception message is logged as "EMPTY".
        Logger.d("EXCEPTION", "OpenFundView.initData, HTTP POST request failed with message: " + (e.getMessage() == null ? "EMPTY" : e.getMessage()));
    }

    private HttpRequest buildAdRequest() {
        final RequestTask task = RequestManager.getInstance(OpenFundActivity.this).newTask(new FundAdRequest());
        return new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.d("EXCEPTION", "OpenFundView.initAdData, HTTP POST request failed with message: " + (e.getMessage() == null ? "EMPTY" : e.getMessage()));
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<FundAd>>() { }.getType();
                    }

                    @Override
                    public void successWithStandardResponse(Object data) {
                        applyAd((FundAd) data);
                    }

                    public void applyAd(FundAd data) {
                        // An ad needs both an image URL and a target URL; otherwise the banner is
                        // hidden. fundAd keeps its earlier value, but the hidden banner cannot be
                        // clicked.
                        if (data == null || TextUtils.isEmpty(data.getImgUrl()) || TextUtils.isEmpty(data.getUrl())) {
                            fundAdImage.setVisibility(View.GONE);
                            return;
                        }
                        // Stored before the image request so the click handler already has the
                        // target once the image appears.
                        fundAd = data;
                        loadAdImage(data);
                    }
                })
                .build(task);
    }

    private void loadInitialData() {
        // The ad and fund-list requests run independently, so their responses may arrive in either
        // order.
        buildAdRequest().execute();
        buildFundListRequest(LoadType.INIT).execute();
    }

    private void reloadData() {
        buildAdRequest().execute();
        // Same pair of requests as the initial load, but the fund list only drives the refresh
        // spinner instead of the full-screen loading panel.
        buildFundListRequest(LoadType.RELOAD).execute();
    }

    @Override
    protected void showLoading() {
        // Loading, content (the swipe layout) and failure are exclusive: each of these three
        // methods shows exactly one of them.
        loadingView2.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loadFailureView2.setVisibility(View.GONE);
    }

    @Override
    protected void showLoadFailure() {
        loadingView2.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        loadFailureView2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showContent() {
        loadingView2.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        loadFailureView2.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.open_fund);
        this.setTitleText("基金");

        this.loadingView2 = (LinearLayout) this.findViewById(R.id.loading);
        this.refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        this.fundAdImage = (ImageView) this.findViewById(R.id.fundAdImg);
        this.subFundTitle = (TextView) this.findViewById(R.id.tv_subFund);
        this.cyFundLayout = (RelativeLayout) this.findViewById(R.id.rl_cyFund);
        this.subFundLayout = (RelativeLayout) this.findViewById(R.id.rl_subFund);
        this.fundListView = (ListView) this.findViewById(R.id.listView);
        this.exchangeListView = (ListView) this.findViewById(R.id.cn_listView);
        this.continuousListView = (ListView) this.findViewById(R.id.continuous_listview);
        this.emptyView = (LinearLayout) this.findViewById(R.id.empty_layout_fund);
        this.loadFailureView2 = (LinearLayout) this.findViewById(R.id.loadFailure);

        {
            // 点击重新加载初始化数据
            this.loadFailureView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the retry only shows a toast, and the failure panel stays.
                    if (NetworkUtils.isNetworkAvailable(v.getContext())) {
                        loadInitialData();
                    } else {
                        Toast.makeText(v.getContext(), R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        {
            fundAdapter = new OpenFundAdapter(this);
            this.fundListView.setAdapter(fundAdapter);
            exchangeAdapter = new ExchangeFundAdapter(this);
            this.exchangeListView.setAdapter(exchangeAdapter);
            continuousAdapter = new ContinuousFundAdapter(this);
            continuousListView.setAdapter(continuousAdapter);
        }

        {
            fundAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a stored ad with a non-empty target URL opens FinanceWebViewActivity,
                    // which receives that URL as the "url" extra.
                    if (fundAd != null && fundAd.getUrl() != null && fundAd.getUrl().length() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(OpenFundActivity.this, FinanceWebViewActivity.class);
                        intent.putExtra("url", fundAd.getUrl());
                        startActivity(intent);
                    }
                }
            });
        }

        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(R.color.gold);
        this.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // The refresh indicator starts at 40 and ends at 80, in pixels.
        this.refreshLayout.setProgressViewOffset(true, 40, 80);

        // The first load starts before the finish receiver is registered; a finish broadcast sent
        // earlier than this is not seen.
        loadInitialData();
        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylelor.app.xf.OpenFundActivity.Finish");
        this.registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only once; the null assignment makes a second pass skip it.
        if (this.finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            this.finishReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Offline, no request is sent to stop the spinner, so it is stopped here directly.
        if (NetworkUtils.isNetworkAvailable(OpenFundActivity.this)) {
            reloadData();
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(OpenFundActivity.this, R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
        }
    }

    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter allows only this one action.
            if ("com.cylelor.app.xf.OpenFundActivity.Finish".equals(intent.getAction())) {
                OpenFundActivity.this.finish();
            }
        }
    }
}
