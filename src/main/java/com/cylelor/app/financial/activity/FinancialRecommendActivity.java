/*
 * Shows a pull-to-refresh list of financial products fetched over HTTP, with a popup filter by
 * remaining term and a header that cycles the profit-rate sort between default, descending and
 * ascending. Each fetch is built by buildRequest and createRequest; its handler copies the server
 * list into defaultList and displayList, hands it to the adapter and splits it by status into
 * openProducts and endedProducts. Clicking the term header rebuilds the term lists from those
 * status lists in the current sort order, and the popup buttons then show one term list. Profit
 * sorting re-splits the chosen term list by status, sorts each part and lists open products before
 * ended ones. sortMode and the text of deadlineText are shared state that every rebuild reads, so
 * both are reset whenever data is reloaded.
 */
package com.cylelor.app.financial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.adapter.FinancialProductAdapter;
import com.cylelor.app.financial.request.ProductWorthyRequest;
import com.cylelor.app.financial.model.FinancialProduct;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements OnRefreshListener for the swipe gesture and OnClickListener for the term and profit
 * headers, which bindClickListeners registers.
 */
public class FinancialRecommendActivity extends BaseFinancialActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Picks the request flavour: INIT shows the full-screen loading and failure states, RELOAD
     * comes from the swipe gesture and must stop its spinner, LOGIN refreshes silently on a
     * broadcast.
     */
    enum LoadMode {
        INIT, RELOAD, LOGIN
    }

    private FinancialProductAdapter adapter;  //产品适配器
    private ArrayList<FinancialProduct> defaultList; //初始化数据之后的list
    /**
     * After a profit sort, this list is refilled and handed to the adapter, so its order is what
     * the user sees.
     */
    private ArrayList<FinancialProduct> displayList; //显示的list，用于进行收益排序的list
    private ArrayList<FinancialProduct> openProducts; //初始list中的所有在售产品
    private ArrayList<FinancialProduct> endedProducts; //初始list中所有非在售产品
    private ArrayList<FinancialProduct> filteredOpenProducts; //期限筛选后的new list中的所有在售产品
    private ArrayList<FinancialProduct> filteredEndedProducts; //期限筛选后非在售产品
    /**
     * These three term lists and allProducts are filled only by classifyByTerm, which runs when
     * the term header is clicked, not when a response arrives.
     */
    private ArrayList<FinancialProduct> term1to3Products; //一至三个月
    private ArrayList<FinancialProduct> term4to6Products; //四至六个月
    private ArrayList<FinancialProduct> term6PlusProducts; //六个月以上
    private ArrayList<FinancialProduct> allProducts; //全部期限
    private ArrayList<FinancialProduct> sortedOpenProducts; //收益率排序后的所有在售产品
    private ArrayList<FinancialProduct> sortedEndedProducts; //收益率排序后所有非在售产品

    private RefreshReceiver refreshReceiver;
    private SwipeRefreshLayout refreshLayout; //刷新layout
    private ListView productList; //产品列表
    private Button oneToThreeButton; // 1-3个月
    private Button fourToSixButton; // 4-6个月
    private Button sixMonthsButton; // 6个月以上
    private Button allButton; // 全部期限
    private LinearLayout loadingLayout; //加载layout
    private LinearLayout failureLayout; //加载失败layout
    private LinearLayout contentLayout; //成功加载layout
    private LinearLayout emptyLayout; //空数据显示layout
    private LinearLayout profitLayout; //收益layout
    private LinearLayout deadlineAllLayout; //全部期限layout
    private TextView deadlineText; //期限text
    private ImageView profitArrow; //收益排序箭头
    private ImageView deadlineArrow; //期限筛选箭头
    private PopupWindow filterPopup;  //期限筛选菜单
    private View divider; //分割线


    /**
     * onClick steps this value 0 to 1 to -1 and back to 0; onRefresh and the failure-layout retry
     * force it back to 0.
     */
    private int sortMode; //收益排序模式：默认为0、降序1、升序-1

    public FinancialRecommendActivity() {
        this.sortMode = 0;
    }

    /**
     * Scales a dp value by the screen density and truncates it, e.g. 120 dp at density 2.0 gives
     * 240 px.
     */
    public static int dipToPx(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Maps each load mode to the two handler flags (show loading state, came from a swipe
     * refresh); LOGIN clears both, so its success updates the list without any loading screen.
     */
    private HttpRequest buildRequest(FinancialRecommendActivity.LoadMode mode) {
        HttpRequest request;
        switch(mode) {
            case INIT:
                request = createRequest(true, false);
                break;
            case RELOAD:
                request = createRequest(false, true);
                break;
            case LOGIN:
                request = createRequest(false, false);
                break;
            // Unreachable while LoadMode has only these three values; it behaves like RELOAD.
            default:
                request = createRequest(false, true);
        }
        return request;
    }

    /**
     * Builds the request for a new ProductWorthyRequest task; the handler captures the two flags,
     * so each call gets its own behaviour and nothing here is shared between requests.
     */
    private HttpRequest createRequest(final boolean showLoadingState, final boolean fromRefresh) {
        RequestTask requestTask = RequestManager.getInstance(this).createTask(new ProductWorthyRequest());
        final HttpRequest httpRequest = new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP).setHandler(new StandardInfoHandler() {

                    // Only INIT swaps the screen to the loading layout before the call; refreshes
                    // keep the current list visible.
                    @Override
                    public void preExecute() {
                        if (showLoadingState) {
                            showLoading();
                        }
                    }

                    // Tells the handler to parse the body as a standard response wrapping a list
                    // of products.
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<FinancialProduct>>>() {
                        }.getType();
                    }

                    // The response is cast to a product list without a check, so the handler's
                    // parsed payload must be that list.
                    @Override
                    public void successWithStandardResponse(Object response) {
                        handleProducts((ArrayList<FinancialProduct>) response);
                    }

                    // Failure always logs; the failure layout appears only for INIT, so a failed
                    // LOGIN refresh leaves the screen unchanged.
                    @Override
                    public void onFailure(Exception e) {
                        logException(e);
                        if(fromRefresh) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (showLoadingState) {
                            showLoadFailure();
                        }
                    }

                    // A null or empty response shows the empty layout instead of the list;
                    // otherwise the list replaces all earlier data.
                    public void handleProducts(ArrayList<FinancialProduct> response) {
                        if(response != null && response.size() != 0) {
                            if(fromRefresh) {
                                refreshLayout.setRefreshing(false);
                            }
                            emptyLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            defaultList.clear();
                            displayList.clear();
                            // defaultList and displayList both restart from the raw server order,
                            // dropping any earlier sort.
                            defaultList.addAll(response);
                            displayList.addAll(response);
                            // The adapter gets the response list itself, so products whose status
                            // is outside 1 to 6 are visible here but vanish after any sort or term
                            // filter, since those rebuild from the status lists.
                            adapter.setProducts(response);
                            adapter.notifyDataSetChanged();
                            showContent();
                            // Only the status split happens here; the term lists keep old data
                            // until the term header is clicked again.
                            classifyByStatus(response);
                        } else {
                            // showContent makes the swipe layout visible so the user can pull to
                            // refresh from the empty state.
                            showContent();
                            refreshLayout.setRefreshing(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                        }
                    }

                }).build(requestTask);

        return httpRequest;
    }

    /**
     * Substitutes EMPTY when the exception has no message so the log line is never built from a
     * null.
     */
    private void logException(Exception exception) {
        Logger.error("EXCEPTION", "FinancialRecommendView.initData, HTTP POST request failed with message: " + (exception.getMessage() == null ? "EMPTY" : exception.getMessage()));
    }

    /**按期限分类**/
    private void classifyByTerm(ArrayList<FinancialProduct> list) {
        // Rebuilds allProducts and the three term buckets from the given list, keeping its order,
        // and reveals the popup button for each bucket that receives a product; buttons are never
        // hidden again here.
        allProducts.clear();
        term6PlusProducts.clear();
        term4to6Products.clear();
        term1to3Products.clear();
        if (list != null && list.size() > 0) {
            allProducts.addAll(list);
            double originalValue;
            for (int i = 0; i < list.size(); i++) {
                String remainTimeText = list.get(i).getSecondValue();
                // Drops the last character, the unit after the number, before parsing; e.g. a
                // value of 120 followed by one unit character becomes 120 and lands in the 4-6
                // month bucket.
                String remainTimePure = TextUtils.isEmpty(remainTimeText) ? ""
                        : remainTimeText.substring(0, remainTimeText.length() - 1).trim();
                if (!TextUtils.isEmpty(remainTimePure)) {
                    try {
                        originalValue = Double.parseDouble(remainTimePure);
                    } catch (Exception e) {
                        // An unparsable term counts as 0, which falls in no bucket, so that
                        // product appears only under 全部期限.
                        Logger.info("TAG", e.getMessage().toString());
                        originalValue = 0;
                    }
                    // Day ranges: 1 to 90 is 1-3 months, 91 to 180 is 4-6 months, above 180 is 6
                    // months plus; values below 1 are left out of every bucket.
                    if ((originalValue >= 1) && (originalValue <= 90)) {
                        term1to3Products.add(list.get(i));
                        oneToThreeButton.setVisibility(View.VISIBLE);
                    } else if ((originalValue > 90) && (originalValue <= 180)) {
                        term4to6Products.add(list.get(i));
                        fourToSixButton.setVisibility(View.VISIBLE);
                    } else if (originalValue > 180) {
                        term6PlusProducts.add(list.get(i));
                        sixMonthsButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**按收益率升序排序，较小的排在前**/
    private void sortByExpectRate(ArrayList<FinancialProduct> list) {
        // Sorts in place in ascending order of the number before the first percent sign; callers
        // reverse the list afterwards for descending order.
        Collections.sort(list, new Comparator<FinancialProduct>() {

            @Override
            public int compare(FinancialProduct lhs,
                               FinancialProduct rhs) {
                String originalValueText = lhs.getExpectRate();
                String targetValueText = rhs.getExpectRate();
                double originalValue = 0.0;
                double targetValue = 0.0;
                // Two ready rates compare numerically, e.g. 5.5% against 4.8% gives 1, so the 5.5%
                // product sorts later.
                int result = -1;
                if (!TextUtils.isEmpty(originalValueText)
                        && !TextUtils.isEmpty(targetValueText)
                        && originalValueText.contains("%")
                        && targetValueText.contains("%")) {
                        // Only the text before the first percent sign is parsed, so any trailing
                        // text after it is ignored.
                        String originalPure = originalValueText.substring(0,
                                originalValueText.indexOf("%"));
                        String targetPure = targetValueText.substring(0,
                                targetValueText.indexOf("%"));
                    try {
                        // 两个值都解析成功后才采用，否则都按0处理
                        double parsedOriginal = Double.parseDouble(originalPure);
                        targetValue = Double.parseDouble(targetPure);
                        originalValue = parsedOriginal;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (originalValue > targetValue) {
                        result = 1;
                    } else if (originalValue == targetValue) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                } else {
                    // When either side lacks a percent sign, the one that has it sorts after the
                    // one that does not; two missing rates compare equal and keep their relative
                    // order.
                    result = (hasRate(originalValueText) ? 1 : 0) - (hasRate(targetValueText) ? 1 : 0);
                }
                return result;
            }
        });
    }
    /**
     * True only for non-empty text containing a percent sign, the same test the numeric branch
     * applies.
     */
    private static boolean hasRate(String rateText) {
        return !TextUtils.isEmpty(rateText) && rateText.contains("%");
    }

    /**将初始获取的list按是否在售分成两部分**/
    private void classifyByStatus(ArrayList<FinancialProduct> response) {
        // Splits products by status code: 1 and 2 are on sale, 3 to 6 have ended, and any other
        // status, null included, goes into neither list.
        openProducts.clear();
        endedProducts.clear();
        if (response != null && response.size() > 0) {
            FinancialProduct product;
            for (int i = 0; i < response.size(); i++) {
                product = response.get(i);
                String status = product.getStatus();
                // Comparing with the literal first avoids a NullPointerException when a product
                // has no status.
                if ("1".equals(status) || "2".equals(status)) {
                    openProducts.add(product);
                } else if ("3".equals(status) || "5".equals(status)
                        || "4".equals(status) || "6".equals(status)) {
                    endedProducts.add(product);
                }
            }
        }
    }

    /**
     * Must run before the first request, since the response handler clears and fills these lists.
     */
    private void initLists() {
        defaultList = new ArrayList<FinancialProduct>();
        displayList = new ArrayList<FinancialProduct>();
        openProducts = new ArrayList<FinancialProduct>();
        endedProducts = new ArrayList<FinancialProduct>();
        filteredOpenProducts = new ArrayList<FinancialProduct>();
        filteredEndedProducts = new ArrayList<FinancialProduct>();
        term1to3Products = new ArrayList<FinancialProduct>();
        term4to6Products = new ArrayList<FinancialProduct>();
        term6PlusProducts = new ArrayList<FinancialProduct>();
        allProducts = new ArrayList<FinancialProduct>();
        sortedOpenProducts = new ArrayList<FinancialProduct>();
        sortedEndedProducts = new ArrayList<FinancialProduct>();
    }

    /**
     * The popup buttons get their listeners in initPopup; only the two header layouts use this
     * activity as listener.
     */
    private void bindClickListeners() {
        deadlineAllLayout.setOnClickListener(this);
        profitLayout.setOnClickListener(this);
    }

    /**
     * Must run before any listener or request touches these views; the popup buttons are not in
     * this layout and are found in initPopup.
     */
    private void findViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        productList = (ListView) findViewById(R.id.listView);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        deadlineAllLayout = (LinearLayout) findViewById(R.id.financial_deadLine_all);
        failureLayout = (LinearLayout) findViewById(R.id.loadFailure);
        profitArrow = (ImageView) findViewById(R.id.iv_financial_profit);
        deadlineArrow = (ImageView) findViewById(R.id.iv_financial_deadLine);
        profitLayout = (LinearLayout) findViewById(R.id.financial_profit_layout);
        deadlineText = (TextView) findViewById(R.id.tv_product_deadLine);
        divider = findViewById(R.id.divider);
        contentLayout = (LinearLayout) findViewById(R.id.layout_financial_all);
    }

    /**
     * Inflates the term menu and wires each button to show one term list; every term button starts
     * with whatever visibility the menu layout gives it until classifyByTerm reveals it.
     */
    private void initPopup() {
        View filterView = LayoutInflater.from(this).inflate(
                R.layout.pop_layout_financial, null);
        allButton = (Button) filterView.findViewById(R.id.pop_all);
        sixMonthsButton = (Button) filterView.findViewById(R.id.pop_six);
        fourToSixButton = (Button) filterView.findViewById(R.id.pop_four_six);
        oneToThreeButton = (Button) filterView.findViewById(R.id.pop_one_three);
        // 120 dp wide, sized to its content in height, created unfocusable and made focusable just
        // below.
        filterPopup = new PopupWindow(filterView, dipToPx(this, 120),
                LayoutParams.WRAP_CONTENT, false);
        // A background is set so that, on older platform versions, an outside touch dismisses the
        // popup.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);

        // Each button also sets deadlineText to its own label, which collectFilteredProducts later
        // matches exactly, so the label strings here and there must stay identical.
        allButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        filterPopup.dismiss();
        deadlineText.setText("全部期限");
        deadlineArrow
                .setImageResource(R.drawable.pulldown);
        adapter.setProducts(allProducts);
        adapter.notifyDataSetChanged();
        }
        });

        sixMonthsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        filterPopup.dismiss();
        deadlineText.setText("6个月以上");
        deadlineArrow
                .setImageResource(R.drawable.pulldown);
        adapter.setProducts(term6PlusProducts);
        adapter.notifyDataSetChanged();
        }
        });

        fourToSixButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        filterPopup.dismiss();
        deadlineText.setText("4-6个月");
        deadlineArrow
                .setImageResource(R.drawable.pulldown);
        adapter.setProducts(term4to6Products);
        adapter.notifyDataSetChanged();
        }
        });

        oneToThreeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        filterPopup.dismiss();
        deadlineText.setText("1-3个月");
        deadlineArrow
                .setImageResource(R.drawable.pulldown);
        adapter.setProducts(term1to3Products);
        adapter.notifyDataSetChanged();
        }
        });
        // Resets the arrow however the popup closes, including an outside touch where no button
        // runs.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                deadlineArrow
                        .setImageResource(R.drawable.pulldown);
            }
        });
    }

    /**
     * Picks the source list from the label shown in deadlineText and splits it into open and ended
     * parts with the same status rules as classifyByStatus; a label matching none of the five
     * cases leaves both parts empty.
     */
    private void collectFilteredProducts() {
        filteredOpenProducts.clear();
        filteredEndedProducts.clear();
        // 产品期限 is the label after a load or refresh, before any term is chosen, so the whole
        // status split is used unchanged.
        if ("产品期限".equals(deadlineText.getText().toString())) {
            filteredOpenProducts.addAll(openProducts);
            filteredEndedProducts.addAll(endedProducts);
        } else if ("全部期限".equals(deadlineText.getText().toString())) {
            if (allProducts != null && allProducts.size() > 0) {
                FinancialProduct product;
                for (int i = 0; i < allProducts.size(); i++) {
                    product = allProducts.get(i);
                    String status = product.getStatus();
                    if ("1".equals(status) || "2".equals(status)) {
                        filteredOpenProducts.add(product);
                    } else if ("3".equals(status) || "5".equals(status)
                            || "4".equals(status) || "6".equals(status)) {
                        filteredEndedProducts.add(product);
                    }
                }
            }
        } else if ("6个月以上".equals(deadlineText.getText().toString())) {
            if (term6PlusProducts != null && term6PlusProducts.size() > 0) {
                FinancialProduct product;
                for (int i = 0; i < term6PlusProducts.size(); i++) {
                    product = term6PlusProducts.get(i);
                    String status = product.getStatus();
                    if ("1".equals(status) || "2".equals(status)) {
                        filteredOpenProducts.add(product);
                    } else if ("3".equals(status) || "5".equals(status)
                            || "4".equals(status) || "6".equals(status)) {
                        filteredEndedProducts.add(product);
                    }
                }
            }
        } else if ("4-6个月".equals(deadlineText.getText().toString())) {
            if (term4to6Products != null && term4to6Products.size() > 0) {
                FinancialProduct product;
                for (int i = 0; i < term4to6Products.size(); i++) {
                    product = term4to6Products.get(i);
                    String status = product.getStatus();
                    if ("1".equals(status) || "2".equals(status)) {
                        filteredOpenProducts.add(product);
                    } else if ("3".equals(status) || "5".equals(status)
                            || "4".equals(status) || "6".equals(status)) {
                        filteredEndedProducts.add(product);
                    }
                }
            }
        } else if ("1-3个月".equals(deadlineText.getText().toString())) {
            if (term1to3Products != null && term1to3Products.size() > 0) {
                FinancialProduct product;
                for (int i = 0; i < term1to3Products.size(); i++) {
                    product = term1to3Products.get(i);
                    String status = product.getStatus();
                    if ("1".equals(status) || "2".equals(status)) {
                        filteredOpenProducts.add(product);
                    } else if ("3".equals(status) || "5".equals(status)
                            || "4".equals(status) || "6".equals(status)) {
                        filteredEndedProducts.add(product);
                    }
                }
            }
        }
    }

    /**
     * Full-screen load used at start and by the retry on the failure layout.
     */
    private void loadInitialData() {
        buildRequest(FinancialRecommendActivity.LoadMode.INIT).execute();
    }

    /**
     * Used by pull-to-refresh; its handler stops the spinner on both success and failure.
     */
    private void reloadData() {
        buildRequest(FinancialRecommendActivity.LoadMode.RELOAD).execute();
    }

    /**
     * Hides the swipe layout and failure view so only the spinner layout shows.
     */
    @Override
    protected void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.refreshLayout.setVisibility(View.GONE);
        this.failureLayout.setVisibility(View.GONE);
    }

    /**
     * Hides every content-related view, including the empty layout and divider, so only the retry
     * area is left.
     */
    @Override
    protected void showLoadFailure() {
        this.loadingLayout.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.GONE);
        this.failureLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        this.divider.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Only toggles the three top-level states; the caller decides between the content and empty
     * layouts.
     */
    @Override
    protected void showContent() {
        this.loadingLayout.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.failureLayout.setVisibility(View.GONE);
    }

    /**
     * A null view is ignored; any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.financial_deadLine_all:
                    // Shows the popup first, then rebuilds the term lists from the status lists in
                    // the current sort order, so a term chosen afterwards keeps that order.
                    deadlineArrow.setImageResource(R.drawable.pullup);
                    filterPopup.showAsDropDown(deadlineAllLayout, dipToPx(this, -30), 0);
                    // Default mode: open products first, then ended ones, each in server order.
                    if (sortMode == 0) {
                        defaultList.clear();
                        defaultList.addAll(openProducts);
                        defaultList.addAll(endedProducts);
                        classifyByTerm(defaultList);
                    } else if (sortMode == 1) {
                        displayList.clear();
                        sortedOpenProducts.clear();
                        sortedEndedProducts.clear();
                        sortedOpenProducts.addAll(openProducts);
                        sortedEndedProducts.addAll(endedProducts);
                        sortByExpectRate(sortedOpenProducts);
                        // Reversing the ascending sort also reverses the order of ties, so equal
                        // rates appear opposite to their ascending order.
                        Collections.reverse(sortedOpenProducts);
                        displayList.addAll(sortedOpenProducts);
                        sortByExpectRate(sortedEndedProducts);
                        Collections.reverse(sortedEndedProducts);
                        displayList.addAll(sortedEndedProducts);
                        classifyByTerm(displayList);
                    } else if (sortMode == -1) {
                        displayList.clear();
                        sortedOpenProducts.clear();
                        sortedEndedProducts.clear();
                        sortedOpenProducts.addAll(openProducts);
                        sortedEndedProducts.addAll(endedProducts);
                        sortByExpectRate(sortedOpenProducts);
                        displayList.addAll(sortedOpenProducts);
                        sortByExpectRate(sortedEndedProducts);
                        displayList.addAll(sortedEndedProducts);
                        classifyByTerm(displayList);
                    }
                    break;
                // Each click advances sortMode one step and rebuilds the shown list from the term
                // currently selected in the label.
                case R.id.financial_profit_layout:
                    // 0 to 1: the filtered open and ended parts are each sorted descending and
                    // joined, open first.
                    if (sortMode == 0) {
                        profitArrow
                                .setImageResource(R.drawable.sort_down);
                        sortMode = 1;
                        displayList.clear();
                        collectFilteredProducts();
                        sortByExpectRate(filteredOpenProducts);
                        Collections.reverse(filteredOpenProducts);
                        displayList.addAll(filteredOpenProducts);
                        sortByExpectRate(filteredEndedProducts);
                        Collections.reverse(filteredEndedProducts);
                        displayList.addAll(filteredEndedProducts);
                        // displayList becomes the adapter's list here, so later changes to
                        // displayList change what the adapter holds.
                        adapter.setProducts(displayList);
                        adapter.notifyDataSetChanged();

                    } else if (sortMode == 1) {
                        profitArrow
                                .setImageResource(R.drawable.sort_up);
                        sortMode = -1;
                        displayList.clear();
                        collectFilteredProducts();
                        sortByExpectRate(filteredOpenProducts);
                        displayList.addAll(filteredOpenProducts);
                        sortByExpectRate(filteredEndedProducts);
                        displayList.addAll(filteredEndedProducts);
                        adapter.setProducts(displayList);
                        adapter.notifyDataSetChanged();
                    } else if (sortMode == -1) {
                        profitArrow
                                .setImageResource(R.drawable.sort_normal);
                        sortMode = 0;
                        defaultList.clear();
                        defaultList.addAll(openProducts);
                        defaultList.addAll(endedProducts);
                        // The term lists are first rebuilt from the unsorted status lists so that
                        // collectFilteredProducts sees server order rather than the ascending
                        // order left by the last sort.
                        classifyByTerm(defaultList);
                        // Cleared again because collectFilteredProducts refills it from the
                        // label's term only, not from every product.
                        defaultList.clear();
                        collectFilteredProducts();
                        defaultList.addAll(filteredOpenProducts);
                        defaultList.addAll(filteredEndedProducts);
                        adapter.setProducts(defaultList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financial_recommend);
        setTitle("定期理财");
        findViews();
        // The retry only fires with a network; it reloads with the INIT flow and resets the sort
        // and term label so the header matches the fresh server order.
        this.failureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();
                if (NetworkUtils.isNetworkAvailable(ctx)) {
                    loadInitialData();
                    profitArrow
                            .setImageResource(R.drawable.sort_normal);
                    sortMode = 0;
                    deadlineText.setText("产品期限");
                } else {
                    Toast.makeText(ctx, R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Lists and adapter exist before loadInitialData because the response handler writes into
        // both.
        initLists();
        adapter = new FinancialProductAdapter(this);
        productList.setAdapter(adapter);
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cylelor.app.xf.FinancialRecommendView.Refresh");
        filter.addAction("com.cylelor.app.xf.FinancialRecommendActivity.Finish");
        // The receiver stays registered until onDestroy: one action reloads silently with the
        // LOGIN flow, the other closes this screen.
        registerReceiver(refreshReceiver, filter);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(R.color.gold);
        this.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        this.refreshLayout.setProgressViewOffset(true, 40, 80);

        // The popup is built after the request starts; the response handler never touches the
        // popup buttons, only classifyByTerm does.
        loadInitialData();
        initPopup();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering means a second pass here will not unregister
        // twice.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Without a network the spinner is stopped at once and a toast shown; the sort and label are
     * then left as they were.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            reloadData();
            profitArrow
                    .setImageResource(R.drawable.sort_normal);
            // Sort mode and label are reset before the response arrives, matching the server order
            // the handler will restore.
            sortMode = 0;
            deadlineText.setText("产品期限");
        }
        else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Inner class so it can call buildRequest and finish on this activity.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cylelor.app.xf.FinancialRecommendView.Refresh".equals(intent.getAction())) {
                // A LOGIN load neither shows the loading screen nor touches the swipe spinner, and
                // its failure is only logged.
                buildRequest(FinancialRecommendActivity.LoadMode.LOGIN).execute();
            } else if ("com.cylelor.app.xf.FinancialRecommendActivity.Finish".equals(intent.getAction())) {
                finish();
            }
        }

    }
}
