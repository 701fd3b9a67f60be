/*
 * Shows a swipe-refreshable list of recommended financial products fetched over HTTP, switching
 * among a loading pane, a failure pane and the list. Every fetch goes through getAccess, whose
 * mode decides whether the loading pane is shown and whether the swipe spinner is stopped; the
 * first fetch starts from onCreateView, swipes start RELOAD, and a refresh broadcast starts a
 * silent LOGIN fetch. The receiver is registered at creation, unregistered when the view leaves
 * its window and registered again when it returns.
 */
package com.cylelor.app.financial.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelor.app.constants.Constants;
import com.cylelor.app.financial.adapter.FinancialRecommendAdapter;
import com.cylelor.app.financial.http.financial.RecommendPath;
import com.cylelor.app.financial.model.FinancialProduct;
import com.cylelor.app.xf.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FinancialRecommendView extends JtView implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Non-null exactly while registered; the attach listener relies on this to avoid registering
     * twice or unregistering a receiver that is not registered.
     */
    private Receiver receiver;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ListView listView;

    private FinancialRecommendAdapter adapter;

    private LinearLayout llLoading;

    private LinearLayout llLoadFailure;

    public FinancialRecommendView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        View view = View.inflate(context, com.cylelor.app.financial.R.layout.financial_recommend, null);
        llLoading = (LinearLayout) view.findViewById(R.id.loading);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.cylelor.app.financial.R.id.swipeRefreshLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        llLoadFailure = (LinearLayout) view.findViewById(R.id.loadFailure);
        // Retrying from the failure pane repeats the first-load path, so the loading pane shows
        // again; offline, only a toast appears.
        llLoadFailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(view.getContext())) {
                    initData();
                } else {
                    Toast.makeText(view.getContext(), R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
                }

            }
        });
        adapter = new FinancialRecommendAdapter(context);
        listView.setAdapter(adapter);

        // Registered now because onCreateView runs before the view is attached; the first attach
        // then finds receiver non-null and skips, and each detach clears it so the next attach
        // registers a fresh one.
        receiver = new Receiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_FINANCIAL_RECOMMEND_VIEW_REFRESH);
        context.registerReceiver(receiver, filter);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (receiver == null) {
                    receiver = new Receiver();
                    v.getContext().registerReceiver(receiver, filter);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (receiver != null) {
                    v.getContext().unregisterReceiver(receiver);
                    receiver = null;
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.gold);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // The spinner scales in and travels from 40 to 80 pixels below the top.
        swipeRefreshLayout.setProgressViewOffset(true, 40, 80);
        // Runs inside JtView's constructor, so the first request is sent as soon as this view
        // object is built.
        initData();
        return view;
    }

    private void logAccessException(Exception ex) {
        Log.v("EXCEPTION", "FinancialRecommendView.initData, HTTP POST request failed with message: "
                + (ex.getMessage() != null ? ex.getMessage() : "EMPTY"));
    }

    /**
     * Maps the mode to createAccess(showLoading, disableRefreshing): INIT gives (true, false),
     * LOGIN gives (false, false), and RELOAD falls to default and gives (false, true).
     */
    private RepoAccess getAccess(accessFor type) {
        RepoAccess access = null;
        switch (type) {
            case INIT:
                access = createAccess(true, false);
                break;
            case LOGIN:
                access = createAccess(false, false);
                break;
            default:
                access = createAccess(false, true);
        }
        return access;
    }

    /**
     * Each call builds a new parameter from RecommendPath and a new handler capturing the two
     * flags, so overlapping fetches keep their own modes.
     */
    private RepoAccess createAccess(final boolean showLoading, final boolean disableRefreshing) {
        HttpParameter parameter = ParameterBuilder.getInstance(context)
                .build(new RecommendPath());
        RepoAccess access = new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new GsonStandardHttpHandler<ArrayList<FinancialProduct>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<FinancialProduct>>>() {
                        }.getType();
                    }

                    @Override
                    public void successWithStandardResponse(ArrayList<FinancialProduct> products) {
                        // Only RELOAD comes from a swipe, so only it stops the spinner.
                        if (disableRefreshing) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Any successful fetch replaces the whole list and shows the list pane, so
                        // a LOGIN refresh also clears a failure pane left by INIT.
                        adapter.setProducts(products);
                        adapter.notifyDataSetChanged();
                        FinancialRecommendView.this.showContent();
                    }

                    @Override
                    public void preExecute() {
                        if (showLoading) {
                            FinancialRecommendView.this.showLoading();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure INIT shows the failure pane; RELOAD only stops the spinner
                        // and LOGIN only logs, both keeping the current list.
                        FinancialRecommendView.this.logAccessException(e);
                        if (disableRefreshing) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (showLoading) {
                            FinancialRecommendView.this.showLoadFailure();
                        }
                    }
                })
                .Build(parameter);
        return access;
    }

    private void initData() {
        getAccess(accessFor.INIT).execute();
    }

    private void reloadData() {
        getAccess(accessFor.RELOAD).execute();
    }

    @Override
    public void onRefresh() {
        // Offline, no request is sent and the spinner the swipe started is stopped at once.
        if (NetworkUtils.isConnected(context)) {
            reloadData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(context, R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * LOGIN is used only by the refresh broadcast.
     */
    enum accessFor {
        INIT, RELOAD, LOGIN
    }

    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.ACTION_FINANCIAL_RECOMMEND_VIEW_REFRESH.equals(intent.getAction())) {
                getAccess(accessFor.LOGIN).execute();
            }
        }
    }

    /**
     * Each of the three show methods leaves exactly one pane visible.
     */
    private void showLoading() {
        llLoading.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        llLoadFailure.setVisibility(View.GONE);
    }

    private void showLoadFailure() {
        llLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        llLoadFailure.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        llLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        llLoadFailure.setVisibility(View.GONE);
    }

}
