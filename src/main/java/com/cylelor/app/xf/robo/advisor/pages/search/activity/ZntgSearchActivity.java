/*
 * Lets the user search stocks and toggle them in or out of a selection that is handed back to the
 * caller. The starting intent supplies the current selection, which is copied into selectedStocks.
 * The list first shows locally saved search history marked against that selection. Each text edit
 * is sent to the presenter, and the view callbacks showResults, appendResults and showEmpty update
 * the list. Row clicks from the adapter go through saveHistory, which updates both the selection
 * and the saved history; stocks whose stop flag is 1 get a toast instead. Leaving by the back key
 * or the back view returns the filtered selection in the result intent.
 */
package com.cylelor.app.xf.robo.advisor.pages.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;
import com.cylelor.app.xf.robo.advisor.pages.search.adapter.SearchStockAdapter;
import com.cylelor.app.xf.robo.advisor.pages.search.contract.SearchContract;
import com.cylelor.app.xf.robo.advisor.pages.search.presenter.SearchPresenter;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.SharedPrefsUtils;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ZntgSearchActivity extends BaseActivity implements SearchContract.SearchView {

    private TextView backButton, noDataText;
    private ListView listView;
    private Toast stopToast;
    private EditText searchInput;
    private SearchStockAdapter adapter;
    private SearchPresenter presenter;
    private ImageView searchIcon, resetButton;
    /**
     * searchResults follows the list most recently given to the adapter, initialStocks is the
     * selection received from the intent, and selectedStocks is the working selection that onBack
     * returns.
     */
    private List<SearchStock> searchResults, initialStocks, selectedStocks;
    /**
     * Holds the clear-history view inside the footer, not the footer root. It is null until
     * history is first shown with entries, and once set it tells loadHistory that the footer was
     * already added.
     */
    private View footerView;

    private LinearLayout noDataLayout;
    /**
     * Written by saveHistory's scan of selectedStocks: the scan leaves it false when a matching
     * code is found, and true when it goes through a non-empty list without a match; it is read
     * right after that scan.
     */
    private boolean pendingAdd = true;

    /**
     * 保存数据
     *
     * @param data 历史搜索股票
     */
    private void saveHistory(SearchStock data, String flag) {
        List<SearchStock> local = new ArrayList<>();
        try {
            local = SharedPrefsUtils.loadList(ZntgSearchActivity.this, "searchStockHis", SearchStock.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed load leaves the empty list from above in place, and a null result is replaced
        // here, so the steps below always have a list.
        if (local == null) {
            local = new ArrayList<SearchStock>();
        }

        // Every earlier history entry with the clicked code is removed, stepping i back after each
        // removal so the next element is not skipped. Later the clicked stock goes to the front,
        // so its code appears once, at the newest position.
        for (int i = 0; i < local.size(); i++) {
            if (TextUtils.equals(local.get(i).getStockCode(), data.getStockCode())) {
                local.remove(i);
                i--;
            }
        }
        // A stock already in the selection takes on the delete and check state the adapter just
        // toggled, which carries a removal or re-add into the returned selection; a stock not yet
        // selected is prepended instead.
        for (int i = 0; i < selectedStocks.size(); i++) {
            if (TextUtils.equals(selectedStocks.get(i).getStockCode(), data.getStockCode())) {
                selectedStocks.get(i).setIsDelete(data.getIsDelete());
                selectedStocks.get(i).setCheckType(data.getCheckType());
                pendingAdd = false;
                break;
            } else {
                pendingAdd = true;
            }
        }
        if (pendingAdd) {
            // 添加至新的集合
            selectedStocks = ListUtils.prependItem(selectedStocks, data);
        }
        // 缓存时，保存不带点击状态
        data.setCheckType("0");
        // History is capped at 17 entries: 16 saved entries plus the new one make 17, and with 17
        // saved the last (oldest) is dropped before the new one is prepended.
        if (local.size() < 17) {
            local = ListUtils.prependItem(local, data);
        } else if (local.size() == 17) {
            local.remove(local.size() - 1);
            local = ListUtils.prependItem(local, data);

        }
        SharedPrefsUtils.saveList(ZntgSearchActivity.this, "searchStockHis", local);
        // 恢复点击状态
        data.setCheckType(flag);

    }

    private void initViews() {
        // initViews copies this list into selectedStocks, so the starting intent must supply "searchStock".
        initialStocks = getIntent().getParcelableArrayListExtra("searchStock");
        Analytics.onEvent("290068");
        this.presenter = new SearchPresenter(this);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        backButton = (TextView) findViewById(R.id.tv_back);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        listView = (ListView) findViewById(R.id.lv_search);
        resetButton = (ImageView) findViewById(R.id.iv_reset);
        searchInput = (EditText) findViewById(R.id.et_search);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata_tip);
        searchResults = new ArrayList<>();
        selectedStocks = new ArrayList<>();
        selectedStocks.addAll(initialStocks);
        this.adapter = new SearchStockAdapter(ZntgSearchActivity.this, searchResults);
        listView.setAdapter(adapter);
        // 无数据时显示相同文案
        noDataText.setText(R.string.stock_no_attach);
        // Rows whose stop flag is 1 only show the toast; the adapter has left their check state
        // unchanged, and nothing is saved.
        adapter.setItemListener(new SearchStockAdapter.ItemClickListener() {
            @Override
            public <T> void onItemClick(View view, T item) {
                SearchStock stock = (SearchStock) item;
                if (1 == stock.getStopFlag()) {
                    showStopToast(stock);
                } else {
                    // 点击事件 保存历史记录
                    saveHistory(stock, stock.getCheckType());
                }
            }
        });
        // Every text change, including clearing the box, goes straight to the presenter with no
        // delay.
        searchInput.addTextChangedListener(new SearchTextWatcher());
        loadHistory();
    }

    /**
     * Only the stored preference key is removed; the caller must empty the adapter itself, as the
     * footer click does.
     */
    private void clearHistory() {
        SharedPrefsUtils.removeKey(getApplicationContext(), "searchStockHis");
    }

    private void loadHistory() {
        // Mode 0 turns off keyword highlighting in the adapter's code column.
        adapter.setMode(0);
        List<SearchStock> list = new ArrayList<>();
        try {
            list = SharedPrefsUtils.loadList(ZntgSearchActivity.this, "searchStockHis", SearchStock.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // History entries whose code is in the current selection are marked as added.
        for (int i = 0; i < selectedStocks.size(); i++) {
            for (int j = 0; j < list.size(); j++) {

                if (!TextUtils.equals(selectedStocks.get(i).getIsDelete(), "1")
                        && TextUtils.equals(selectedStocks.get(i).getStockCode(), list.get(j).getStockCode())) {
                    list.get(j).setCheckType("1");  // 在之前选中的列表里 置为1，已添加
                }
            }
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        // The footer is inflated and added only once; later calls that find history just make the
        // stored clear view visible again.
        if (list.size() > 0 && this.footerView != null) {
            this.footerView.setVisibility(View.VISIBLE);
        } else if (list.size() > 0) {
            View footerView = getLayoutInflater().inflate(R.layout.zntg_search_footer_item, null);
            // The field keeps only the inner clear view, while the click listener sits on the
            // inflated root, so a tap anywhere on the footer clears history.
            this.footerView = footerView.findViewById(R.id.ll_search_his_clear);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistory();
                    adapter.setItems(new ArrayList<SearchStock>());
                    ZntgSearchActivity.this.footerView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            });
            listView.addFooterView(footerView);
        }
        adapter.notifyDataSetChanged();
        // Keeps searchResults pointing at the list the adapter now shows, so showEmpty can clear
        // it.
        searchResults = list;
    }

    public void showStopToast(SearchStock stock) {
        LayoutInflater inflater = getLayoutInflater();
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        View layout = inflater.inflate(R.layout.zntg_stop_toast, (ViewGroup) findViewById(R.id.ll_toast));
        TextView toastText = (TextView) layout.findViewById(R.id.tv_stop_stock);
        toastText.setText(String.format(getResources().getString(R.string.stop_stock), stock.getStockName()));
        stopToast = new Toast(getApplicationContext());
        // Places the toast a quarter of the screen height below the top; on a 1920-pixel-high
        // display that is 480 pixels.
        stopToast.setGravity(Gravity.TOP, 0, windowHeight / 4);
        stopToast.setDuration(Toast.LENGTH_SHORT);
        stopToast.setView(layout);
        stopToast.show();
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showResults(List<SearchStock> results) {
        // The list is not touched here; the results are handed to the presenter's refreshPrices
        // instead.
        presenter.refreshPrices(results);
    }

    @Override
    public void appendResults(List<SearchStock> results) {
        // Mode 1 makes the adapter highlight the typed keyword in each code.
        adapter.setMode(1);
        searchResults = results;
        noDataLayout.setVisibility(View.GONE);
        // For each result, the inner loop stops with check type 1 at the first selected stock with
        // the same code. Otherwise each pass writes 0, so a result missing from a non-empty
        // selection ends at 0. Example: with selection codes A and B, result B gets 0 after A,
        // then 1 at B.
        for (int i = 0; i < searchResults.size(); i++) {
            for (int j = 0; j < selectedStocks.size(); j++) {

                if (TextUtils.equals(searchResults.get(i).getStockCode(), selectedStocks.get(j).getStockCode())) {
                    searchResults.get(i).setCheckType("1");  // 在之前选中的列表里 置为1，已添加
                    break;
                }
                searchResults.get(i).setCheckType("0");
            }
        }

        // The history footer stays hidden while search results are listed.
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        adapter.setItems(searchResults);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Clearing this list also empties what the adapter shows, because it is the list last
        // passed to setItems.
        searchResults.clear();
        adapter.notifyDataSetChanged();
        // An empty or whitespace-only query brings the history back; any other query that found
        // nothing shows the no-data tip.
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            loadHistory();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onBack() {
        Intent intent = new Intent();
        ArrayList<SearchStock> ss = new ArrayList<>();
        // Drops selected entries whose delete flag is 2, stepping i back after each removal so
        // adjacent matches are not skipped.
        for (int i = 0; i < selectedStocks.size(); i++) {
            if (TextUtils.equals(selectedStocks.get(i).getIsDelete(), "2")) {
                selectedStocks.remove(i);
                i--;
            }
        }
        ss.addAll(selectedStocks);
        intent.putParcelableArrayListExtra("searchStockList", ss);
        // Result code 0 equals Activity.RESULT_CANCELED, so the selection under the key
        // searchStockList is delivered with the canceled code.
        setResult(0, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void onClickBack(View view) {
        onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_search);
        initViews();
    }

    public void onreset(View view) {
        // Clearing the text fires the watcher, which sends an empty query to the presenter. The
        // reset icon is hidden here because the watcher only ever shows it.
        searchInput.setText("");
        resetButton.setVisibility(View.GONE);
    }

    class SearchTextWatcher implements TextWatcher {
        private final int maxLength = 10;
        private CharSequence previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                resetButton.setVisibility(View.VISIBLE);
            }
            // The adapter receives the keyword before the search runs, so rows bound afterwards
            // highlight the current text.
            adapter.setKeyword(s.toString());
            presenter.search(s.toString());
        }
    }
}
