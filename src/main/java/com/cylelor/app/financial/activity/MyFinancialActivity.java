/*
 * Shows the signed-in client's wealth holdings: a grand total, a current-account product card, a
 * list of fixed-term products sorted by days to expiry, and a list of open-fund positions. Loading
 * is a chain of callbacks. The exchange-fund flag is fetched first, then, only when the home-page
 * config turns on quanyouliMode, a second flag that governs the quanyouli row, and finally the
 * main holdings payload. A LoadState value travels along the chain and decides whether a full
 * loading or failure screen is shown or only the pull-to-refresh spinner is stopped. Once data has
 * arrived, every section is rebuilt from the stored financialInfo and the per-client showHideState
 * preference, which masks amounts with asterisks. That lets the mask toggle re-render the page
 * without a network call.
 */
package com.cylelor.app.financial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.model.FinancialInfo;
import com.cylelor.app.financial.model.HasFund;
import com.cylelor.app.financial.model.HasQuanyouli;
import com.cylelor.app.financial.model.MyFinancialInfo;
import com.cylelor.app.financial.model.MyOpenFundPosition;
import com.cylelor.app.financial.model.OpenFundPosition;
import com.cylelor.app.financial.model.TermsFinancialInfo;
import com.cylelor.app.financial.request.BjhgShareRequest;
import com.cylelor.app.financial.request.ProductHasExchangeFundRequest;
import com.cylelor.app.financial.request.ProductMinev3Request;
import com.cylelor.app.financial.util2.PreferenceUtils;
import com.cylelor.app.message.util.CategoryUtils;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.util.ActivityNavigator;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that acts as its own pull-to-refresh listener and as the click handler for the
 * not-signed row, the get button and the show/hide toggle; onClick tells these apart by view id.
 */
public class MyFinancialActivity extends BaseFinancialActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = MyFinancialActivity.class.getSimpleName();
    private LinearLayout loadingLayout;
    private LinearLayout loadFailureLayout;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout totalDataLayout, emptyLayout;
    private LinearLayout currentTotalLayout, currentRegularLayout;
    private FrameLayout totalLayout, currentLayout;
    private LinearLayout regularLayout, fundLayout;
    private RelativeLayout moreFundLayout;
    private RelativeLayout quanyouliRow;
    private TextView getButton;
    private TextView totalText, currentTotalText, regularTotalText, fundTotalText;
    private ImageView showHideIcon;
    private RelativeLayout noSignLayout, showHideLayout;
    private LinearLayout quanyouliLayout;

    /**
     * Registered in bindListeners and unregistered in onDestroy; it is set to null there so a
     * repeated destroy cannot unregister it twice.
     */
    private RefreshReceiver receiver;
    /**
     * Captured once in onCreate; showJxbView uses its densityDpi to turn a fixed dp height into
     * pixels.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Cache set as a side effect of hasFixedProducts(); showTotalView and showTermList read it
     * only after calling that method in the same pass.
     */
    private TermsFinancialInfo fixedView;
    /**
     * Cache set as a side effect of hasOpenFund(); showTotalView and showOpenFundList read it only
     * after calling that method.
     */
    private MyOpenFundPosition openFundView;
    /**
     * Set in showTotalView from the latest financialInfo; showJxbView reads its own local copy
     * instead.
     */
    private FinancialInfo jxbView;

    /**
     * Static, so it outlives this activity; it is written only when an auto-fund agreement row
     * with a non-empty URL is tapped.
     */
    public static String autoFundUrl;

    /**
     * Result of the first request; hasExchangeFund() treats null as having no exchange fund.
     */
    private HasFund hasFund;
    private double allMarketValue;

    /**
     * These view fields are reassigned each time a section is rebuilt, so after a list pass they
     * point at the views of the last row built.
     */
    private TextView jxbProfitText, jxbTotalAmountText, termInvestText, termExpectIncomeText, fundPositionText;
    private MyFinancialInfo financialInfo;
    private HasQuanyouli quanyouli;
    /**
     * Read from the home-page network config on each loadData. When true, the quanyouli request
     * runs between the fund and holdings requests, and the empty view shows the get button.
     */
    private boolean quanyouliMode;
    /**
     * Per-client preference value. Only the exact string "0" shows amounts, so null or any other
     * value masks them.
     */
    private String showHideState;
    private String accountId = null;
    private View currentLine;

    /**
     * Grouped two-decimal money format; 1234.5 becomes "1,234.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    /**
     * Fund net values are shown with four decimals, so 1.23 becomes "1.2300".
     */
    DecimalFormat navFormat = new DecimalFormat("#,##0.0000");
    /**
     * Rebuilt on each product-detail tap and shared between openProductDetail and
     * FinancialItemClickListener.
     */
    private Map<String, String> eventParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before bindViews looks up ids, and views must be bound
        // before bindListeners attaches handlers to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_financial);
        setTitleRes(R.string.myFinancial);
        bindViews();
        displayMetrics = getResources().getDisplayMetrics();
        bindListeners();
        // Starts the request chain only after listeners exist, so the refresh receiver and the
        // retry view are already wired when results come back.
        loadData();
    }

    /**
     * Re-reads client id, mode and mask state on every call, so a retry from the failure view
     * picks up any change to them before starting over with the INIT chain.
     */
    private void loadData() {
        accountId = CategoryUtils.getCurrentClientId();
        // Throws if the config lacks "quanyouliMode" or the value is not boolean-convertible,
        // since get returns null for a missing key.
        quanyouliMode = WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig()
                .get("quanyouliMode").getAsBoolean();
        // "0" shows the amounts, any other value masks them
        showHideState = PreferenceUtils.getString2(MyFinancialActivity.this,
                "showHideDir",
                this.accountId);

        // INIT makes the final holdings request show the loading screen first and the full failure
        // screen on error.
        fetchFund(LoadState.INIT).execute();
    }

    /**
     * Binds only the views that live in my_financial itself; the total, current-product and
     * list-row views are looked up later from layouts inflated at render time.
     */
    private void bindViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mf_srl_content);
        loadFailureLayout = (LinearLayout) findViewById(R.id.loadFailure);
        currentRegularLayout = (LinearLayout) findViewById(R.id.layout_current_regular);
        totalDataLayout = (LinearLayout) findViewById(R.id.ll_top_data);

        totalLayout = (FrameLayout) findViewById(R.id.fl_top_financial_total);
        currentLayout = (FrameLayout) findViewById(R.id.my_financial_current);
        regularLayout = (LinearLayout) findViewById(R.id.my_financial_regular);
        fundLayout = (LinearLayout) findViewById(R.id.llMyFund);
        moreFundLayout = (RelativeLayout) findViewById(R.id.rl_more_fund);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_myFinancial_empty);
        getButton = (TextView) findViewById(R.id.my_financial_get);
        noSignLayout = (RelativeLayout) findViewById(R.id.layout_current_noSign);

        quanyouliLayout = (LinearLayout) findViewById(R.id.layout_quanyouli_fund);
        quanyouliRow = (RelativeLayout) findViewById(R.id.rl_my_quanyouli);

    }


    private void bindListeners() {
        // Opens the fund trading screen through the login gate, passing tab index 3 and trade type
        // 1 as extras.
        moreFundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFound = new Intent();
                intentFound.putExtra("index", 3);
                intentFound.putExtra("tradeType", 1);
                ActivityNavigator.navigateAfterLogin(MyFinancialActivity.this, "1-21-4",
                        intentFound);
            }
        });


        quanyouliRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the login gate to the quanyouli route with no extra data.
                ActivityNavigator.navigateAfterLogin(MyFinancialActivity.this, "1-21-11", null);
            }
        });

        loadFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries in both branches; when no network is reported it also shows a toast, and
                // the retry then fails and shows this failure view again.
                if (NetworkUtils.isNetworkAvailable(v.getContext())) {
                    loadData();
                } else {
                    Toast.makeText(v.getContext(),
                            R.string.networkFailurePleaseTryAgainLater,
                            Toast.LENGTH_SHORT).show();
                    loadData();
                }
            }
        });

        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        // A Refresh broadcast reloads the data quietly and a Finish broadcast closes this screen;
        // see RefreshReceiver.
        filter.addAction("com.cylelor.app.xf.MyFinancialView.Refresh");
        filter.addAction("com.cylelor.app.xf.MyFinancialActivity.Finish");
        registerReceiver(receiver, filter);

        // Pull-to-refresh calls onRefresh, which starts the RELOAD chain; the spinner is stopped
        // by whichever step of that chain ends it.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.gold);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Lets the spinner scale in and places it between 40 and 80 pixels from the top.
        refreshLayout.setProgressViewOffset(true, 40, 80);
        noSignLayout.setOnClickListener(this);
        getButton.setOnClickListener(this);
    }


    /**
     * Handles the two actions registered in bindListeners. A refresh uses ONRECEIVE, so no loading
     * screen appears, the spinner is not touched, and a failure leaves the current content as it
     * is.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cylelor.app.xf.MyFinancialView.Refresh".equals(intent.getAction())) {
                fetchFund(LoadState.ONRECEIVE).execute();
            } else if ("com.cylelor.app.xf.MyFinancialActivity.Finish"
                    .equals(intent.getAction())) {
                MyFinancialActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Selects the feedback for one load: INIT shows the loading and failure screens, RELOAD only
     * stops the pull-to-refresh spinner, and ONRECEIVE shows neither.
     */
    enum LoadState {
        INIT,
        RELOAD,
        ONRECEIVE
    }

    /**
     * This adds days to date and formats the result as yyyy-MM-dd in the default time zone.
     * Calendar.add carries across month and year ends, and a negative days goes back.
     */
    public static String addDays(Date date, int days) {
        // A new Calendar and SimpleDateFormat are made on each call, so the method keeps no shared
        // formatter state.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }


    /**
     * First link of the load chain. On success it sets the more-fund row from the exchange-fund
     * flag and moves on either to the quanyouli request or straight to the holdings request; on
     * failure it hides that row and stops the chain.
     */
    private HttpRequest fetchFund(final LoadState state) {
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new ProductHasExchangeFundRequest());
        return new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<HasFund>>() {}.getType();
                    }

                    // Stores the result in hasFund before branching, because showFinancialInfo
                    // later calls hasExchangeFund() again to lay out the holdings page.
                    public void handleFund(HasFund fund) {
                        hasFund = fund;
                        if (hasExchangeFund()) {
                            moreFundLayout.setVisibility(View.VISIBLE);
                        } else {
                            moreFundLayout.setVisibility(View.GONE);
                        }
                        if (quanyouliMode) {
                            requestByState(state);
                        } else {
                            loadByState(state);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        moreFundLayout.setVisibility(View.GONE);
                        // The chain ends here, so neither later request runs; only INIT and RELOAD
                        // give any visible feedback.
                        handleLoadFailure(state);
                    }

                    @Override
                    public void successWithStandardResponse(Object responseEntity) {
                        handleFund((HasFund) responseEntity);
                    }
                }).build(requestTask);
    }

    /**
     * Passes the state through unchanged; RELOAD takes the default branch.
     */
    private void requestByState(LoadState state) {
        switch (state) {
            case INIT:
                fetchQuanyouli(LoadState.INIT).execute();
                break;
            case ONRECEIVE:
                fetchQuanyouli(LoadState.ONRECEIVE).execute();
                break;
            default:
                fetchQuanyouli(LoadState.RELOAD).execute();
                break;
        }
    }

    /**
     * Optional middle link used only in quanyouliMode. It stores the display flag, sets the
     * quanyouli row and then starts the holdings request with the same state.
     */
    private HttpRequest fetchQuanyouli(final LoadState state) {
        RequestTask requestTask = RequestManager.getInstance(this)
                .createTask(new BjhgShareRequest(), RequestMethods.HttpMethod.GET);
        return new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler() {

                    public void handleQuanyouli(HasQuanyouli result) {
                        // Stored so isQuanyouliVisible() can be asked again by hasAnyPosition and
                        // showFinancialInfo once the holdings arrive.
                        quanyouli = result;
                        if (isQuanyouliVisible()) {
                            quanyouliRow.setVisibility(View.VISIBLE);
                        } else {
                            quanyouliRow.setVisibility(View.GONE);
                        }
                        loadByState(state);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<HasQuanyouli>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        quanyouliRow.setVisibility(View.GONE);
                        // As with the fund request, a failure here stops the chain before the
                        // holdings request.
                        handleLoadFailure(state);
                    }

                    @Override
                    public void successWithStandardResponse(Object responseEntity) {
                        handleQuanyouli((HasQuanyouli) responseEntity);
                    }
                }).build(requestTask);
    }

    /**
     * Same state-preserving dispatch as requestByState, but it leads straight to the holdings
     * request.
     */
    private void loadByState(LoadState state) {
        switch (state) {
            case INIT:
                buildRequest(LoadState.INIT).execute();
                break;
            case ONRECEIVE:
                buildRequest(LoadState.ONRECEIVE).execute();
                break;
            default:
                buildRequest(LoadState.RELOAD).execute();
                break;
        }
    }

    /**
     * Null-safe: before the first fund response, or after a failed one, this reports false.
     */
    public boolean hasExchangeFund() {
        if (hasFund != null) {
            return hasFund.getHasExchangeFund();
        }
        return false;
    }

    /**
     * Turns the state into flags: INIT gives loading=true, RELOAD gives refresh=true, and
     * ONRECEIVE gives neither.
     */
    private HttpRequest buildRequest(final LoadState state) {
        HttpRequest httpRequest;

        switch (state) {
            case INIT:
                httpRequest = fetchMyFinancial(true, false);
                break;
            case ONRECEIVE:
                httpRequest = fetchMyFinancial(false, false);
                break;
            case RELOAD:
            default:
                httpRequest = fetchMyFinancial(false, true);
                break;
        }

        return httpRequest;
    }


    /**
     * Final link. loading shows the loading screen before the call and the failure screen after an
     * error, while refresh stops the pull-to-refresh spinner in both outcomes.
     */
    private HttpRequest fetchMyFinancial(final boolean loading, final boolean refresh) {
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new ProductMinev3Request());
        return new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<MyFinancialInfo>>() {}.getType();
                    }

                    public void handleInfo(MyFinancialInfo info) {
                        if (refresh) {
                            // Stops the spinner before rendering, so it does not keep spinning
                            // while the views rebuild.
                            refreshLayout.setRefreshing(false);
                        }
                        showFinancialInfo(info);
                        // Switches from the loading or failure screen to the scrolling content
                        // after the sections have been filled.
                        showContent();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Logs an empty message instead of null when the exception carries none.
                        Logger.error(TAG, (e.getMessage() == null ? ""
                                : e.getMessage()), e);
                        if (refresh) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (loading) {
                            showLoadFailure();
                            // Also tells the callback, when one is set, that the first load
                            // failed, passing code 5 and no data.
                            if (resultCallback != null) {
                                resultCallback.onResult(5, null);
                            }
                        }
                    }

                    @Override
                    public void preExecute() {
                        if (loading) {
                            showLoading();
                        }
                    }

                    @Override
                    public void successWithStandardResponse(Object responseEntity) {
                        handleInfo((MyFinancialInfo) responseEntity);
                    }
                }).build(requestTask);
    }

    /**
     * Only a display value of exactly 1 shows the row; a missing result counts as hidden.
     */
    private boolean isQuanyouliVisible() {
        return quanyouli != null && 1 == quanyouli.getDisplay();
    }

    /**
     * Stores the payload before the checks, because hasAnyPosition and every show* method read
     * financialInfo rather than taking it as a parameter.
     */
    private void showFinancialInfo(MyFinancialInfo info) {
        this.financialInfo = info;
        if (hasAnyPosition()) {
            totalDataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            noSignLayout.setVisibility(View.GONE);

            // The combined section is shown if either the quanyouli row or the more-fund row has
            // something to show, and each row is then set on its own.
            if (isQuanyouliVisible() || hasExchangeFund()) {
                quanyouliLayout.setVisibility(View.VISIBLE);

                if (hasExchangeFund()) {
                    moreFundLayout.setVisibility(View.VISIBLE);
                } else {
                    moreFundLayout.setVisibility(View.GONE);
                }

                if (isQuanyouliVisible()) {
                    quanyouliRow.setVisibility(View.VISIBLE);
                } else {
                    quanyouliRow.setVisibility(View.GONE);
                }
            } else {
                quanyouliLayout.setVisibility(View.GONE);
            }

            // Must run before showTermList and showOpenFundList, because it calls hasFixedProducts
            // and hasOpenFund, which fill the fixedView and openFundView caches.
            showTotalView();

            // With no fixed products and status 3 there is nothing for the current/regular block,
            // so it is hidden. showJxbView or showTermList will show it again if either has
            // content.
            if (!hasFixedProducts() && getJxbStatus() == 3) {
                currentRegularLayout.setVisibility(View.GONE);
            }
            showJxbView();
            showTermList();
            showOpenFundList();
        } else {
            showEmptyView();
        }
    }

    /**
     * The page counts as non-empty if any source has something: the exchange-fund flag, at least
     * one open-fund position, a visible quanyouli row, at least one fixed product, or a
     * current-product status other than 3.
     */
    private boolean hasAnyPosition() {
        return hasExchangeFund() || hasOpenFund()
                || isQuanyouliVisible()
                || hasFixedProducts()
                || getJxbStatus() != 3;
    }

    /**
     * Besides answering, this refreshes the fixedView cache from the current payload. A
     * hasProducts value of 1 or more counts as holding fixed products.
     */
    private boolean hasFixedProducts() {
        if (financialInfo != null) {
            fixedView = financialInfo.getFixedView();
            if (fixedView != null && fixedView.getHasProducts() >= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes openFundView as a side effect; a null or empty list counts as holding no open
     * funds.
     */
    private boolean hasOpenFund() {
        openFundView = financialInfo.getOpenFundView();
        return openFundView != null && openFundView.getOpenFundList() != null
                && openFundView.getOpenFundList().size() > 0;
    }

    /**
     * Returns 3 when the payload or its current-product view is missing, so the rest of the code
     * treats 3 as having no current product.
     */
    private int getJxbStatus() {
        return financialInfo != null && financialInfo.getJxbView() != null ? financialInfo
                .getJxbView().getStatus() : 3;
    }

    /**
     * For status 3 it shows the not-signed prompt. Otherwise it builds a fresh card, but attaches
     * it only when a yesterday-income value is present, so with an empty value the previous card,
     * if any, stays in place.
     */
    private void showJxbView() {
        FinancialInfo jxbView = financialInfo.getJxbView();
        if (3 == getJxbStatus()) {
            currentLayout.setVisibility(View.GONE);
            noSignLayout.setVisibility(View.VISIBLE);
        } else {
            currentLayout.setVisibility(View.VISIBLE);
            noSignLayout.setVisibility(View.GONE);
            currentRegularLayout.setVisibility(View.VISIBLE);
            View jxbLayout = View.inflate(MyFinancialActivity.this,
                    R.layout.my_financial_jxb_2, null);

            TextView currentProfitName = (TextView) jxbLayout
                    .findViewById(R.id.xjg_yesterdayProfit_name);
            jxbProfitText = (TextView) jxbLayout
                    .findViewById(R.id.tv_xjg_yesterdayProfit);
            jxbTotalAmountText = (TextView) jxbLayout
                    .findViewById(R.id.tv_xjg_totalAmount);
            currentLine = jxbLayout.findViewById(R.id.line_current);

            TextView jxbName = (TextView) jxbLayout.findViewById(R.id.tv_xjg_name);

            String jxbProfitString = jxbView.getYesterdayIncome();

            String totalString = "0.00";

            // Commas are stripped before parsing, so "1,234.5" becomes 1234.5 and is shown as
            // "1,234.50".
            if (!TextUtils.isEmpty(jxbProfitString)) {
                double jxbProfit = 0;
                // If the income fails to parse, jxbProfit stays 0; if the total fails, totalString
                // stays "0.00". Because both share one try, a bad income also leaves the total at
                // "0.00".
                try {
                    jxbProfit = Double.parseDouble(jxbProfitString.replace(",",
                            ""));
                    Double jxbTotal = Double.parseDouble(jxbView.getTotalAmount()
                            .replace(",", ""));
                    totalString = moneyFormat.format(jxbTotal);
                } catch (Exception e) {
                    Logger.debug("TAG", e.getMessage().toString());
                }

                // For this product code, an income of 0 makes the card show the next dividend day
                // instead of an amount.
                if ("D10003".equals(jxbView.getProductCode())) {
                    if (jxbProfit == 0) {
                        currentProfitName.setText("下次分红日");
                        if ("0".equals(showHideState)) {
                            jxbProfitText.setText(jxbView.getNextDivideDay());
                            jxbTotalAmountText.setText(totalString);
                        } else {
                            jxbProfitText.setText("*****");
                            jxbTotalAmountText.setText("*****");
                        }
                    } else {
                        currentProfitName.setText(R.string.lastDivideProfit);
                        if ("0".equals(showHideState)) {
                            jxbProfitText.setText(moneyFormat.format(jxbProfit));
                            jxbTotalAmountText.setText(totalString);
                        } else {
                            jxbProfitText.setText("*****");
                            jxbTotalAmountText.setText("*****");
                        }
                    }
                } else if ("000797".equals(jxbView.getProductCode())) {
                    currentProfitName.setText("上一交易日收益");
                    if ("0".equals(showHideState)) {
                        jxbProfitText.setText(moneyFormat.format(jxbProfit));
                        jxbTotalAmountText.setText(totalString);
                    } else {
                        jxbProfitText.setText("*****");
                        jxbTotalAmountText.setText("*****");
                    }
                }
                jxbName.setText(jxbView.getName());
                // The divider under the card is shown only when a fixed-term list follows it.
                if (!hasFixedProducts()) {
                    currentLine.setVisibility(View.GONE);
                } else {
                    currentLine.setVisibility(View.VISIBLE);
                }
                jxbLayout.setOnClickListener(new FinancialItemClickListener(
                        jxbView));

                // Clears the previous card so repeated renders, such as the mask toggle, do not
                // stack cards.
                currentLayout.removeAllViews();
                // Converts 118 dp to pixels using the baseline density of 160 in integer
                // arithmetic; at densityDpi 480 this gives 354 px.
                int currentHeight = 118 * displayMetrics.densityDpi / 160;
                currentLayout.addView(jxbLayout, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, currentHeight));
            }
        }
    }

    /**
     * Shown when hasAnyPosition is false. The get button, which opens the product web page, is
     * offered only in quanyouliMode.
     */
    private void showEmptyView() {
        totalDataLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        if (quanyouliMode) {
            getButton.setVisibility(View.VISIBLE);
        } else {
            getButton.setVisibility(View.GONE);
        }
        noSignLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new totals view on every call and replaces the old one, so the show/hide toggle can
     * call it again safely. Each amount is stripped of commas and formatted with moneyFormat, then
     * masked at the end when needed.
     */
    private void showTotalView() {
        totalLayout.setVisibility(View.VISIBLE);
        View totalView = View.inflate(this, R.layout.my_financial_total,
                null);
        totalText = (TextView) totalView
                .findViewById(R.id.tv_myFinancial_total);
        showHideIcon = (ImageView) totalView
                .findViewById(R.id.iv_show_hide);
        currentTotalText = (TextView) totalView
                .findViewById(R.id.tv_current_total);
        regularTotalText = (TextView) totalView
                .findViewById(R.id.tv_regular_total);
        fundTotalText = (TextView) totalView
                .findViewById(R.id.tv_fund_total);
        currentTotalLayout = (LinearLayout) totalView
                .findViewById(R.id.ll_total_current);
        showHideLayout = (RelativeLayout) totalView.findViewById(R.id.rl_show_hine);
        /* 总资产 */
        if (financialInfo.getOverview() != null) {
            String totalString = financialInfo.getOverview()
                    .getGrossPosition();
            // An empty gross position shows "0.00". A parse failure leaves the text as it was in
            // the freshly inflated layout.
            if (TextUtils.isEmpty(totalString)) {
                totalText.setText("0.00");
            } else {
                try {
                    double amount = Double.parseDouble(totalString
                            .replace(",", ""));
                    totalText.setText(moneyFormat.format(amount));
                } catch (Exception e) {
                    Logger.debug("TAG", e.getMessage().toString());
                }
            }
        } else {
            totalText.setText("0.00");
        }
        jxbView = financialInfo.getJxbView();
        if (jxbView != null) {
            String currentTotalString = jxbView.getTotalAmount();
            // A current product with status 3 is shown as a tappable link to the product detail
            // instead of an amount.
            if (getJxbStatus() == 3) {
                currentTotalText.setText("保证金理财 >");
                currentTotalLayout.setEnabled(true);
                currentTotalLayout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Analytics.onEvent("900058");
                                openProductDetail("D10003", "现金港");
                            }
                        });
            } else {
                // The current total is masked here because the shared masking block at the end
                // does not touch currentTotalText.
                if ("0".equals(showHideState)) {
                    if (TextUtils.isEmpty(currentTotalString)) {
                        currentTotalText.setText("0.00");
                    } else {
                        try {
                            double amount = Double.parseDouble(currentTotalString
                                    .replace(",", ""));
                            currentTotalText
                                    .setText(moneyFormat.format(amount));
                        } catch (Exception e) {
                            Logger.debug("TAG", e.getMessage().toString());
                        }
                    }
                } else {
                    currentTotalText.setText("*****");
                }
                // Disabled when an amount is shown, so the row is tappable only in the link case.
                currentTotalLayout.setEnabled(false);
            }
        } else {
            // No current-product data at all: the row shows the link text and is enabled, but no
            // click listener is set on this new view.
            currentTotalText.setText("保证金理财 >");
            currentTotalLayout.setEnabled(true);
        }
        // fundPosition
        String fundTotalString = "0.00";
        // hasOpenFund also refreshes openFundView, which the next line reads.
        if (hasOpenFund()) {
            allMarketValue = openFundView.getAllMarketValue();
            String allmarketvalueString = String.valueOf(allMarketValue);
            // String.valueOf(double) uses exponent notation from 1e7 upward. For example,
            // 12345678.9 becomes "1.23456789E7"; BigDecimal turns it back into "12345678.9", which
            // is then formatted as "12,345,678.90".
            if (allmarketvalueString.contains("E")) {
                BigDecimal big = new BigDecimal(allmarketvalueString);
                allmarketvalueString = big.toPlainString();
                try {
                    double amount = Double.parseDouble(allmarketvalueString);
                    fundTotalString = moneyFormat.format(amount);
                } catch (Exception e) {
                    Logger.debug("TAG", e.getMessage().toString());
                }
            } else {
                fundTotalString = moneyFormat.format(allMarketValue);
            }
            fundTotalText.setText(fundTotalString);
        } else {
            fundTotalText.setText("0.00");
        }
        // hasFixedProducts refreshes fixedView before getAllShared is read from it.
        if (hasFixedProducts()) {
            String regularTotalString = fixedView.getAllShared();
            if (TextUtils.isEmpty(regularTotalString)) {
                regularTotalText.setText("0.00");
            } else {
                try {
                    double amount = Double.parseDouble(regularTotalString
                            .replace(",", ""));
                    regularTotalText.setText(moneyFormat.format(amount));
                } catch (Exception e) {
                    Logger.debug("TAG", e.getMessage().toString());
                }
            }
        } else {
            regularTotalText.setText("0.00");
        }
        // 显示总计和是否可见的图标
        if ("0".equals(showHideState)) {
            showHideIcon
                    .setImageResource(R.drawable.financial_visible);
        } else {
            showHideIcon
                    .setImageResource(R.drawable.financial_invisible);
            totalText.setText("*****");
            regularTotalText.setText("*****");
            fundTotalText.setText("*****");
        }
        // The toggle sits inside the freshly inflated view, so its listener must be attached again
        // on every rebuild.
        showHideLayout.setOnClickListener(this);

        // Removes the old totals view so only one copy is ever shown.
        totalLayout.removeAllViews();
        totalLayout.addView(totalView);
    }


    /**
     * Rebuilds the fixed-term rows from fixedView after sorting them by days to expiry. Each row
     * opens its product detail, and the last row has no bottom divider.
     */
    private void showTermList() {
        if (hasFixedProducts()) {
            currentRegularLayout.setVisibility(View.VISIBLE);
            regularLayout.setVisibility(View.VISIBLE);
            View termLayout;
            TextView term_regularName, term_myInvestDesc, term_curExpectIncomeDesc, term_toExpiryDayDesc, term_toExpiryDay, term_incomeRatioDesc, term_incomeRatio;
            FinancialInfo termInfo;
            ArrayList<FinancialInfo> fixedList = fixedView.getList();
            // Sorts the list held in the payload in place, so later renders see it already sorted.
            sortByExpiryDay(fixedList);
            final int length = fixedList.size();
            // Cleared before the loop so re-renders replace the rows instead of appending.
            regularLayout.removeAllViews();
            for (int i = 0; i < length; i++) {
                termInfo = fixedList.get(i);
                termLayout = View.inflate(MyFinancialActivity.this,
                        R.layout.my_financial_term, null);
                termLayout.setOnClickListener(new FinancialItemClickListener(
                        termInfo));
                term_regularName = (TextView) termLayout
                        .findViewById(R.id.tv_term_name);
                term_myInvestDesc = (TextView) termLayout
                        .findViewById(R.id.tv_term_myInvestDesc);
                termInvestText = (TextView) termLayout
                        .findViewById(R.id.tv_term_myInvest);
                term_curExpectIncomeDesc = (TextView) termLayout
                        .findViewById(R.id.term_curExpectIncomeDesc);
                termExpectIncomeText = (TextView) termLayout
                        .findViewById(R.id.term_curExpectIncome);
                term_incomeRatioDesc = (TextView) termLayout
                        .findViewById(R.id.term_incomeRatioDesc);
                term_incomeRatio = (TextView) termLayout
                        .findViewById(R.id.term_incomeRatio);
                term_toExpiryDayDesc = (TextView) termLayout
                        .findViewById(R.id.term_toExpiryDayDesc);
                term_toExpiryDay = (TextView) termLayout
                        .findViewById(R.id.term_toExpiryDay);
                View line = termLayout.findViewById(R.id.line_term);
                term_regularName.setText(termInfo.getName());
                term_myInvestDesc.setText(termInfo.getMyInvestDesc());
                term_curExpectIncomeDesc.setText(termInfo
                        .getCurExpectIncomeDesc());
                term_incomeRatioDesc.setText(termInfo.getIncomeRatioDesc());
                term_incomeRatio.setText(termInfo.getIncomeRatio());
                term_toExpiryDayDesc.setText(getResources().getString(
                        R.string.remainingDays));
                // The divider is hidden only on the final row, so with one product no divider
                // shows.
                if (i == length - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                if ("0".equals(showHideState)) {
                    String myInvestString = termInfo.getMyInvest();
                    String incomeString = termInfo.getCurExpectIncome();
                    // The invested amount is formatted like the totals, while the expected income
                    // is shown as the text it arrived as; either one shows "0.00" when empty.
                    if (!TextUtils.isEmpty(myInvestString)) {
                        try {
                            double amount = Double.parseDouble(myInvestString
                                    .replace(",", ""));
                            termInvestText.setText(moneyFormat.format(amount));
                        } catch (Exception e) {
                            Logger.debug("TAG", e.getMessage().toString());
                        }
                    } else {
                        termInvestText.setText("0.00");
                    }
                    if (!TextUtils.isEmpty(incomeString)) {
                        termExpectIncomeText.setText(incomeString);
                    } else {
                        termExpectIncomeText.setText("0.00");
                    }
                } else {
                    termInvestText.setText("*****");
                    termExpectIncomeText.setText("*****");
                }
                // 计算到期日期
                if (TextUtils.isEmpty(termInfo.getToExpiryDay())) {
                    term_toExpiryDay.setText(R.string.hasExpired);
                } else {
                    int toExpiryDay = 0;
                    try {
                        toExpiryDay = Integer
                                .parseInt(termInfo.getToExpiryDay());
                    } catch (NumberFormatException e) {
                        Logger.error(TAG, (e.getMessage() == null ? ""
                                : e.getMessage()), e);
                    }
                    if (toExpiryDay <= 0) {
                        term_toExpiryDay.setText(R.string.hasExpired);
                    } else {
                        // The maturity date is counted from the date carried in the payload, not
                        // from the device clock.
                        Date date = new Date(financialInfo.getCurrentDate());
                        term_toExpiryDay.setText(MyFinancialActivity
                                .addDays(date, toExpiryDay));
                    }
                }
                regularLayout.addView(termLayout);
            }
        } else {
            regularLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Sorts ascending by days to expiry with Collections.sort, which is stable, so rows with equal
     * days keep their order. For example, "5", "" and "12" end up as "", "5", "12".
     */
    private void sortByExpiryDay(ArrayList<FinancialInfo> sortList) {
        Collections.sort(sortList, new Comparator<FinancialInfo>() {
            @Override
            public int compare(FinancialInfo lhs, FinancialInfo rhs) {
                // Unparsable values become 0, so they sort together with expired rows at the
                // front.
                int leftDay = parseDay(lhs.getToExpiryDay());
                int rightDay = parseDay(rhs.getToExpiryDay());
                // Compares explicitly instead of subtracting, so very large or negative day counts
                // cannot overflow the result.
                if (leftDay > rightDay) {
                    return 1;
                }
                if (leftDay == rightDay) {
                    return 0;
                }
                return -1;
            }

            // empty or invalid values count as expired
            private int parseDay(String day) {
                try {
                    return Integer.parseInt(day);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        });
    }


    /**
     * Builds one row per open-fund position from openFundView, which hasOpenFund refreshes just
     * before. Each row shows name, net value, value date, an optional agreement link and the
     * market value or its mask.
     */
    private void showOpenFundList() {
        if (hasOpenFund()) {
            fundLayout.setVisibility(View.VISIBLE);
            List<OpenFundPosition> openFundList = openFundView
                    .getOpenFundList();
            View openFundItem;
            TextView fundName, fundNetValue, fundDate;
            RelativeLayout agreement;
            View fundLine;

            // Cleared before the loop so repeated renders do not duplicate rows.
            fundLayout.removeAllViews();
            for (int i = 0; i < openFundList.size(); i++) {
                // Final so the click listeners below can capture the position of their own row.
                final OpenFundPosition fundPosition = openFundList.get(i);
                openFundItem = View.inflate(MyFinancialActivity.this,
                        R.layout.my_fund_item, null);
                fundName = (TextView) openFundItem
                        .findViewById(R.id.financial_fund_name);
                fundPositionText = (TextView) openFundItem
                        .findViewById(R.id.tvFundPosition);
                fundNetValue = (TextView) openFundItem
                        .findViewById(R.id.tvFundNetValue);
                fundDate = (TextView) openFundItem
                        .findViewById(R.id.tv_fund_date);
                agreement = (RelativeLayout) openFundItem
                        .findViewById(R.id.rl_pledge_agreement);
                fundLine = openFundItem.findViewById(R.id.line_fund);
                if (i == openFundList.size() - 1) {
                    fundLine.setVisibility(View.GONE);
                } else {
                    fundLine.setVisibility(View.VISIBLE);
                }
                fundName.setText(fundPosition.getFundName());
                fundNetValue.setText(navFormat.format(fundPosition.getNav()));
                // The value date is shown only when the net value is positive, formatted as
                // yyyy-MM-dd; "---" stays if formatting throws.
                if (fundPosition.getNav() > 0) {
                    Date fundDateString = new Date(fundPosition.getNavDate());
                    String date = "---";
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd")
                                .format(fundDateString);
                    } catch (Exception e) {
                        Logger.error(TAG, (e.getMessage() == null ? ""
                                : e.getMessage()), e);
                    }
                    fundDate.setText(date);
                    fundDate.setVisibility(View.VISIBLE);
                } else {
                    fundDate.setVisibility(View.GONE);
                }
                // Only a flag of exactly 1 shows the agreement link. Tapping it does nothing when
                // the position has no URL.
                if (fundPosition.getAutoFundFlag() == 1) {
                    agreement.setVisibility(View.VISIBLE);
                    agreement.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(fundPosition.getAutoFundUrl())) {
                                openWebView(fundPosition.getAutoFundUrl());
                                // Also kept in the static autoFundUrl after the web view is
                                // started.
                                autoFundUrl = fundPosition.getAutoFundUrl();
                            }
                        }
                    });
                } else {
                    agreement.setVisibility(View.GONE);
                }
                if ("0".equals(showHideState)) {
                    // A position still awaiting confirmation shows a fixed label instead of its
                    // market value.
                    fundPositionText
                            .setText(fundPosition.isToConfirm() ? "待确认"
                                    : moneyFormat.format(fundPosition
                                    .getMarketValue()));
                } else {
                    fundPositionText.setText("*****");
                }

                // Records an analytics event with the fund code, then opens the position detail
                // with the fund's code and name.
                openFundItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("fundCode", fundPosition.getFundCode());
                        Analytics.trackEventWithParams("900032", map);
                        Intent intent = new Intent();
                        intent.putExtra("fundCode", fundPosition.getFundCode());
                        intent.putExtra("fundName", fundPosition.getFundName());
                        intent.setClass(MyFinancialActivity.this,
                                OpenFundPositionActivity.class);
                        startActivity(intent);

                    }
                });
                fundLayout.addView(openFundItem);

            }
        } else {
            fundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the in-app web view on the given URL passed as the "url" extra.
     */
    private void openWebView(String url) {
        Intent intent = new Intent();
        intent.setClass(MyFinancialActivity.this, FinanceWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);

    }

    /**
     * Records a tracking event with device id, client id and source, then opens the product detail
     * by id and name. Both the not-signed row and the status-3 total link use it.
     */
    private void openProductDetail(String productId, String productName) {
        eventParams = new HashMap<String, String>();
        eventParams.put("deviceId", DeviceInfo.getImei(MyFinancialActivity.this));
        eventParams.put("clientId", accountId);
        eventParams.put("source", "FinancePosition");
        Analytics.trackEventWithParams("900052", eventParams);
        Intent i = new Intent();
        i.putExtra("productId", productId);
        i.putExtra("productName", productName);
        i.setClass(MyFinancialActivity.this, FinancialDetailActivity.class);
        startActivity(i);

    }

    // 点击跳转到详情页面
    class FinancialItemClickListener implements View.OnClickListener {
        private FinancialInfo info;

        public FinancialItemClickListener(FinancialInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Only this code also records the same tracking event as openProductDetail before the
            // shared events.
            if ("D10003".equals(info.getProductCode())) {
                eventParams = new HashMap<String, String>();
                eventParams.put("deviceId", DeviceInfo.getImei(MyFinancialActivity.this));
                eventParams.put("clientId", accountId);
                eventParams.put("source", "FinancePosition");
                Analytics.trackEventWithParams("900052", eventParams);
            }
            Map<String, String> mapPageSource = new HashMap<String, String>();
            mapPageSource.put("PageSource", "FinancePage");
            Analytics.trackEventWithParams("900003", mapPageSource);
            Intent i = new Intent();
            i.putExtra("productId", info.getProductCode());
            i.putExtra("productName", info.getName());
            i.putExtra("url", info.getDetailUrl());
            if ("000797".equals(info.getProductCode())
                    || "D10003".equals(info.getProductCode())) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("prodcode", info.getProductCode());
                String eventName = "";
                if (1 == info.getStatus()) {
                    eventName = "finance_myfinance_signed";// 签约
                } else {
                    eventName = "finance_myfinance_unsigned";// 未签约
                }
                Analytics.trackEventWithParams(MyFinancialActivity.this,
                        eventName, map);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("prodcode", info.getProductCode());
                Analytics.trackEventWithParams(MyFinancialActivity.this,
                        "finance_myfinance_fixedprod", map);
            }
            i.setClass(MyFinancialActivity.this, FinancialDetailActivity.class);
            startActivity(i);
        }
    }

    /**
     * Used by pull-to-refresh; it restarts the whole chain from the fund request with RELOAD.
     */
    private void reload() {
        fetchFund(LoadState.RELOAD).execute();
    }

    /**
     * Used by the first two requests. INIT shows the full failure screen, RELOAD stops the
     * spinner, and ONRECEIVE fails silently.
     */
    private void handleLoadFailure(LoadState state) {
        switch (state) {
            case INIT:
                showLoadFailure();
                break;
            case RELOAD:
                refreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one of the loading, content and failure areas is visible after each of these three
     * methods.
     */
    @Override
    protected void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loadFailureLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showLoadFailure() {
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        loadFailureLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showContent() {
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        loadFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped at once because no request will run to stop it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            reload();
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, R.string.networkFailurePleaseTryAgainLater,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int vid = v.getId();
            if (vid == R.id.layout_current_noSign) {
                // 保证金理财-去理财
                openProductDetail("D10003", "现金港");
            } else if (vid == R.id.rl_show_hine) {
                // Flips the stored value between "0" and "1", then reads it back so showHideState
                // matches what was saved.
                if ("0".equals(showHideState)) {
                    PreferenceUtils.putString2(MyFinancialActivity.this,
                            "showHideDir",
                            this.accountId, "1");
                } else {
                    PreferenceUtils.putString2(MyFinancialActivity.this,
                            "showHideDir",
                            this.accountId, "0");
                }
                showHideState = PreferenceUtils.getString2(
                        MyFinancialActivity.this,
                        "showHideDir",
                        this.accountId);

                // Re-renders every section from the stored payload with the new mask state, in the
                // same order and with the same visibility rule as showFinancialInfo, without
                // another network call.
                showTotalView();

                if (!hasFixedProducts() && getJxbStatus() == 3) {
                    currentRegularLayout.setVisibility(View.GONE);
                }
                showJxbView();
                showTermList();
                showOpenFundList();
            } else if (vid == R.id.my_financial_get) {
                // Opens the products web page built on the configured base URL.
                String url = AppSettings.getInstance().getBaseUrl() + "api/financial/h5/view/financial_products/financial_products.html";
                openWebView(url);
            }
        }
    }

    @Override
    public void onRight(View v) {
        // After the base handling, a non-null view clears the login history session and the app
        // session, then finishes every activity on the stack.
        super.onRight(v);
        if (v != null) {
            LoginHistoryManager.getInstance().clearSession();
            WinnerApplication.getInstance().getSessionManager().clear();
            ActivityStack.getInstance().finishAll();
        }
    }
}
