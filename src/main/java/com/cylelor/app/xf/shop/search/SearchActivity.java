/*
 * Drives the shop search screen in one of two modes, chosen by the "search_type" extra: 0 searches
 * products and 1 searches advisers. Each edit to the search box either shows that mode's saved
 * history, when the trimmed text is empty, or asks the presenter to search. The presenter answers
 * through showProductInfo or showSearchItems, which refill the shared result list. Tapping a
 * result opens the matching screen and records the item in SearchHistory; tapping a history entry
 * opens the same screen without recording it. showHistoryPanel and setResultVisible together
 * decide which of the history, result and no-data areas is visible.
 */
package com.cylelor.app.xf.shop.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.adapter.SearchHistoryAdapter;
import com.cylelor.app.xf.shop.adapter.ShopSearchAdapter;
import com.cylelor.app.xf.shop.bean.search.ShopSearchInfo;
import com.cylelor.app.xf.shop.bean.search.ShopSearchItem;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.app.xf.shop.product.list.ShopProductActivity;
import com.cylelor.app.xf.shop.session.SearchHistory;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends PresenterActivity<SearchContract.SearchPresenter, SearchContract.SearchView> implements SearchContract.SearchView {


    private EditText searchInput;

    private LinearLayout noDataLayout;

    private ListView stockList;

    private FrameLayout bgLayout;

    private LinearLayout historyLayout;

    //0：产品搜索 ；1：投顾搜索
    int searchType;

    /**
     * Draws searchItems; the result methods refill that same list in place, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private ShopSearchAdapter stockAdapter;
    /**
     * Bound to either the product or the adviser history list, depending on the mode; result
     * clicks refresh it after adding an entry.
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * Backing list for stockAdapter, shared by reference, so it is always cleared and refilled
     * rather than replaced.
     */
    private List<ShopSearchItem> searchItems = new ArrayList<>();
    private ListView historyList;

    private void initTitle() {
        setTitle("搜索");
    }

    /**
     * Wires the search box, result list and history list for the given mode, then opens on the
     * history panel; only 0 and 1 get a hint and a history adapter.
     */
    private void initViews(final int type) {
        noDataLayout = (LinearLayout) findViewById(R.id.shop_no_data_layout);
        bgLayout = (FrameLayout) findViewById(R.id.shop_ll_bg);
        searchInput = (EditText) findViewById(R.id.shop_search_input);
        switch (type) {
            case 0:
                searchInput.setHint("请输入产品名称");
                break;
            case 1:
                searchInput.setHint("请输入投顾姓名");
                break;
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke with non-blank text sends a new search:
                // typing "ab" searches "a" and then "ab". Clearing back to "" or "  " trims to
                // empty and returns to the history panel instead of searching.
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showHistoryPanel(true);
                } else {
                    presenter.search(keyword, type);
                }
            }
        });

        stockAdapter = new ShopSearchAdapter(SearchActivity.this, searchItems,type);
        stockList = (ListView) findViewById(R.id.shop_stock_list);
        stockList.setAdapter(stockAdapter);
        stockList.setVerticalScrollBarEnabled(false);
        stockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchItems, which is the list stockAdapter shows. Product
                // results open the detail screen by product id; adviser results open
                // ShopProductActivity with type 4 plus the adviser, team and branch values. Either
                // way the tapped item is added to that mode's history, an analytics event is
                // logged and the history adapter refreshes, so the entry is there when the panel
                // shows again.
                switch (type){
                    case 0://产品
                        Intent intent = new Intent(SearchActivity.this, ShopProductDetailActivity.class);
                        intent.putExtra("shop_product_id", searchItems.get(position).getProductId());
                        startActivity(intent);
                        SearchHistory.getInstance().addProductHistory(searchItems.get(position));
                        Analytics.onEvent("320027");
                        historyAdapter.notifyDataSetChanged();
                        break;

                    case 1://投顾
                        Intent adviserIntent = new Intent(SearchActivity.this, ShopProductActivity.class);
                        adviserIntent.putExtra("shop_product_type", 4);
                        adviserIntent.putExtra("shop_product_adviserid", searchItems.get(position).getAdviserId());
                        adviserIntent.putExtra("shop_product_teamId", searchItems.get(position).getTeamId());
                        adviserIntent.putExtra("shop_product_branchCode", searchItems.get(position).getBranchCode());
                        startActivity(adviserIntent);
                        SearchHistory.getInstance().addAdviserHistory(searchItems.get(position));
                        Analytics.onEvent("320028");
                        historyAdapter.notifyDataSetChanged();
                        break;
                }

            }
        });

        historyList = (ListView) findViewById(R.id.shop_history_list);

        // History entries open the same screens as results but are not added again; a clear
        // returns to the history panel, which hides the history area once that mode's list is
        // empty.
        switch (type) {
            case 0:
                historyAdapter = new SearchHistoryAdapter(this, SearchHistory.getInstance().getProductHistory(),type);
                historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnSearchHistoryListener() {
                    @Override
                    public void onHistoryItemClick(ShopSearchItem shopSearchItem) {
                        Intent intent = new Intent(SearchActivity.this, ShopProductDetailActivity.class);
                        intent.putExtra("shop_product_id", shopSearchItem.getProductId());
                        startActivity(intent);
                    }

                    @Override
                    public void onHistoryCleared() {
                        showHistoryPanel(true);
                    }
                });
                historyList.setAdapter(historyAdapter);
                break;
            case 1:
                historyAdapter = new SearchHistoryAdapter(this, SearchHistory.getInstance().getAdviserHistory(),type);
                historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnSearchHistoryListener() {
                    @Override
                    public void onHistoryItemClick(ShopSearchItem item) {
                        Intent adviserIntent = new Intent(SearchActivity.this, ShopProductActivity.class);
                        adviserIntent.putExtra("shop_product_type", 4);
                        adviserIntent.putExtra("shop_product_adviserid", item.getAdviserId());
                        adviserIntent.putExtra("shop_product_teamId", item.getTeamId());
                        adviserIntent.putExtra("shop_product_branchCode", item.getBranchCode());
                        startActivity(adviserIntent);
                    }

                    @Override
                    public void onHistoryCleared() {
                        showHistoryPanel(true);
                    }
                });
                historyList.setAdapter(historyAdapter);
                break;
        }
        // Must be looked up before showHistoryPanel runs, because that method sets this layout's
        // visibility.
        historyLayout = (LinearLayout) findViewById(R.id.shop_search_history_ll);

        // Starts on the history view, so results stay hidden until the first search answers.
        showHistoryPanel(true);
    }

    /**
     * Chooses between the no-data layout and the background frame that holds results; it is called
     * only after showHistoryPanel(false) has made the result list visible.
     */
    private void setResultVisible(boolean visible) {
        if (visible) {
            noDataLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);

        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showLoading() {
        // Creates the presenter over a SearchModelImpl that uses this activity as its context.
        presenter = new SearchPresenterImpl(new SearchModelImpl(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // History has to be initialised and loaded before initViews, which hands the product or
        // adviser list to the history adapter and checks its size.
        SearchHistory.init(this);
        SearchHistory.getInstance().loadHistory();
        setContentLayout(R.layout.activity_shop_search);
         // Bundle.getInt returns 0 when the key is absent, so a missing extra falls back to
         // product search.
         searchType = getIntent().getExtras().getInt("search_type");
        initTitle();
        initViews(searchType);
        // Asks the presenter for its initial data once all views are bound.
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void showProductInfo(ShopSearchInfo searchInfo) {
        // A null response or a null product list shows the no-data layout. A non-null but empty
        // list still shows the result area, with zero rows.
        showHistoryPanel(false);

        if (searchInfo == null || searchInfo.getProductBriefInfoModelList() == null) {
            setResultVisible(false);
        } else {
            setResultVisible(true);
            searchItems.clear();
            searchItems.addAll(searchInfo.getProductBriefInfoModelList());
            stockAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchItems(List<ShopSearchItem> searchInfos) {
        showHistoryPanel(false);

        // Unlike showProductInfo, an empty list counts as no data here, so zero advisers shows the
        // no-data layout.
        if (searchInfos == null || searchInfos.size() <= 0) {
            setResultVisible(false);
        } else {
            setResultVisible(true);
            searchItems.clear();
            searchItems.addAll(searchInfos);
            stockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True hides results and no-data, then shows the history area only when the current mode's
     * history has at least one entry. False shows the result list and hides history, leaving
     * setResultVisible to choose between results and no-data.
     */
    public void showHistoryPanel(boolean visible) {
        if (visible) {
            noDataLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
            stockList.setVisibility(View.GONE);
            switch (searchType){
                case 0:
                    if (SearchHistory.getInstance().getProductHistory().size()>0){
                        historyLayout.setVisibility(View.VISIBLE);
                    }else {
                        historyLayout.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (SearchHistory.getInstance().getAdviserHistory().size()>0){
                        historyLayout.setVisibility(View.VISIBLE);
                    }else {
                        historyLayout.setVisibility(View.GONE);
                    }
                    break;
            }

        } else {
            noDataLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
            stockList.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        }
    }
}
