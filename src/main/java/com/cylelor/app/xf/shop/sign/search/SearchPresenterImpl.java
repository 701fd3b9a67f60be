/*
 * Runs branch searches for the search screen. Each onSearch call issues a request for its keyword,
 * then passes the results, or an empty list on error, to the view along with that keyword.
 * requestData makes no request and only posts the content state.
 */
package com.cylelor.app.xf.shop.sign.search;

import android.content.Intent;
import android.widget.Toast;

import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.search.BranchListRequest;
import com.cylelor.app.xf.shop.sign.adviser.InvestAdviserActivity;
import com.cylelor.app.xf.shop.sign.search.SearchContract.SearchDataSource;
import com.cylelor.app.xf.shop.sign.search.SearchContract.SearchPresenter;
import com.cylelor.app.xf.shop.sign.search.SearchContract.SearchView;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索部门业务
 */
public class SearchPresenterImpl extends BasePresenter<SearchView> implements SearchPresenter {

    private SearchDataSource model;

    public SearchPresenterImpl(SearchDataSource dataSource) {

        model = dataSource;
    }

    @Override
    public void onBranchClick(SignBranchInfo info) {

        Intent intent  = new Intent(context, InvestAdviserActivity.class);
        // Same flags and extras as the department list, so the adviser screen is reached the same
        // way from both paths.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("shop_branch_info", info);
        intent.putExtra("shop_is_from_department", true);
        context.startActivity(intent);
    }

    @Override
    public void onSearch(final String keyword) {

        RequestTask task = RequestManager.with(context).request(new BranchListRequest(keyword));
        model.execute(new DataView<List<SignBranchInfo>>() {
            @Override
            public void onError(String errorText, int code) {
                // On error an empty list goes to the view, which shows its empty state, and the
                // error text appears as a short toast.
                view.showBranches(new ArrayList<SignBranchInfo>(), keyword);
                Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<SignBranchInfo> users) {
                view.showBranches(users, keyword);
            }
        }, task);
    }

    @Override
    public void requestData() {
        // There is no initial request: the page switches to content at once and waits for input.
        postContentMessage();
    }
}
