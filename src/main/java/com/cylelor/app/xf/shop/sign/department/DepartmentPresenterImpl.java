/*
 * Drives the department list. requestData builds a GET task for the all-branches request and hands
 * it to the data source, then forwards the result to the view only while the view is still
 * attached. Taps on a branch or on the search bar open the adviser or search activity using the
 * context inherited from BasePresenter.
 */
package com.cylelor.app.xf.shop.sign.department;

import android.content.Intent;

import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDepartmentsItem;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.trade.AllBranchesRequest;
import com.cylelor.app.xf.shop.sign.adviser.InvestAdviserActivity;
import com.cylelor.app.xf.shop.sign.department.DepartmentContract.DepartmentDataSource;
import com.cylelor.app.xf.shop.sign.department.DepartmentContract.DepartmentPresenter;
import com.cylelor.app.xf.shop.sign.department.DepartmentContract.DepartmentView;
import com.cylelor.app.xf.shop.sign.search.ShopSearchDepartmentActivity;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

/**
 * 选择部门业务
 */
public class DepartmentPresenterImpl extends BasePresenter<DepartmentView> implements DepartmentPresenter {
    /**
     * Set once by the constructor; requestData delegates all loading to it.
     */
    private DepartmentDataSource model;

    public DepartmentPresenterImpl(DepartmentDataSource dataSource) {

        model = dataSource;
    }

    @Override
    public void onBranchClick(SignBranchInfo info) {

        Intent intent  = new Intent(context, InvestAdviserActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an adviser activity already in the task and
        // drops the screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("shop_branch_info", info);
        // These extras match the search screen's branch click, so the adviser screen gets the same
        // input from both paths.
        intent.putExtra("shop_is_from_department", true);
        context.startActivity(intent);
    }

    @Override
    public void requestData() {
        RequestTask task = RequestManager
                .with(context)
                .createTask(new AllBranchesRequest(), RequestMethods.HttpMethod.GET);

        model.loadDepartments(new DataView<List<SignDepartmentsItem>>() {
            @Override
            public void onError(String errorText, int code) {
                // A result can arrive after the view has detached; the check keeps the callback
                // from touching a view that is gone. On failure postRetryMessage is called instead
                // of showing content.
                if (isViewAttached()) {
                    postRetryMessage();
                }
            }

            @Override
            public void onSuccess(List<SignDepartmentsItem> users) {
                if (isViewAttached()) {
                    // The list reaches the view before postContentMessage, so the content state
                    // appears with its rows already filled.
                    view.showDepartments(users);
                    postContentMessage();
                }
            }
        }, task);
    }

    @Override
    public void onSearchClick() {

        Intent intent = new Intent(context, ShopSearchDepartmentActivity.class);
        context.startActivity(intent);
    }
}
