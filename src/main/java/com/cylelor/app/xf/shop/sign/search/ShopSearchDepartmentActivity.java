/*
 * Search screen for branches. Every text change sends the trimmed keyword to the presenter, and
 * showBranches switches between the results list and an empty-state layout. The branches list is
 * shared with the adapter and refilled in place. Tapping a row passes that branch to the
 * presenter. The presenter is created in showLoading, and loadData runs at the end of onCreate.
 */
package com.cylelor.app.xf.shop.sign.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.adapter.SearchBranchAdapter;
import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.sign.search.SearchContract.SearchPresenter;
import com.cylelor.app.xf.shop.sign.search.SearchContract.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索部门页面
 */
public class ShopSearchDepartmentActivity extends PresenterActivity<SearchPresenter, SearchView> implements SearchView {

    private EditText searchInput;
    private LinearLayout emptyLayout;
    private FrameLayout contentLayout;
    private ListView listView;
    private SearchBranchAdapter adapter;
    /**
     * Shared with SearchBranchAdapter and only changed in place, so the adapter's reference stays
     * valid.
     */
    private List<SignBranchInfo> branches = new ArrayList<>();

    private void initTitle() {
        setTitle("搜索部门");
    }

    private void initContentViews() {
        emptyLayout = findViewById(R.id.shop_no_data_layout);
        contentLayout = findViewById(R.id.shop_ll_bg);

        searchInput = findViewById(R.id.shop_search_input);
        searchInput.setHint("搜索营业部");
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a request with no delay. Trimming means input made only of
                // spaces searches with an empty keyword.
                String keyword = searchInput.getText().toString().trim();
                presenter.onSearch(keyword);
            }
        });

        adapter = new SearchBranchAdapter(this, branches);
        listView = findViewById(R.id.shop_stock_list);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes branches directly; no header rows are added to this list.
                presenter.onBranchClick(branches.get(position));
            }
        });
    }

    @Override
    protected void showLoading() {

        // presenter is only assigned here, so the base class must run this hook before onCreate
        // reaches loadData.
        presenter = new SearchPresenterImpl(new SearchRemoteDataSource(this));
    }

    @Override
    public void showBranches(List<SignBranchInfo> result, String keyword) {

        // For a null or empty result, only visibility changes: branches and the adapter keep the
        // previous results, hidden behind the empty layout.
        if (result != null && result.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            branches.clear();
            branches.addAll(result);

            // The keyword is set before notifyDataSetChanged, so the redrawn rows use the current
            // keyword.
            adapter.setKeyword(keyword);

            adapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shop_department_search);

        initTitle();

        initContentViews();

        // With SearchPresenterImpl this only posts the content state; results come from typing.
        presenter.loadData();
    }

}
