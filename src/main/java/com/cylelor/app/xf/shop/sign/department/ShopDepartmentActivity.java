/*
 * Shows the department list and forwards taps to the presenter. onCreate sets the layout, binds
 * the views, wires the adapter to the shared departments list and then asks the presenter to load.
 * showDepartments refills that same list in place, so the adapter shows the new rows after
 * notifyDataSetChanged.
 */
package com.cylelor.app.xf.shop.sign.department;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.adapter.DepartmentAdapter;
import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDepartmentsItem;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.sign.department.DepartmentContract.DepartmentPresenter;
import com.cylelor.app.xf.shop.sign.department.DepartmentContract.DepartmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示部门列表
 */
public class ShopDepartmentActivity extends PresenterActivity<DepartmentPresenter, DepartmentView> implements DepartmentView {

    private LinearLayout searchLayout;
    private ListView listView;
    private DepartmentAdapter adapter;
    /**
     * Shared with the adapter and only changed in place, never replaced, so the adapter keeps
     * reading the same instance.
     */
    private List<SignDepartmentsItem> departments = new ArrayList<>();

    private void initTitle() {
        setTitle("选择部门");
    }

    private void initContentViews() {
        searchLayout = findViewById(R.id.shop_department_search_ll);
        listView = findViewById(R.id.shop_department_lv);
    }

    private void initListeners() {

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSearchClick();
            }
        });

        adapter = new DepartmentAdapter(this, departments);
        listView.setAdapter(adapter);
        adapter.setOnDepartmentClickListener(new DepartmentAdapter.OnDepartmentClickListener() {
            @Override
            public void onDepartmentClick(int position) {
                // Assigning a list element to SignBranchInfo compiles only because
                // SignDepartmentsItem is a subtype of it, so the presenter receives the whole
                // item.
                SignBranchInfo info = departments.get(position);
                presenter.onBranchClick(info);
            }
        });
    }

    @Override
    protected void showLoading() {

        // presenter is only assigned here, so the loadData call at the end of onCreate requires
        // the base class to have run this hook during super.onCreate.
        presenter = new DepartmentPresenterImpl(new DepartmentRemoteDataSource(this));
    }

    @Override
    public void showDepartments(List<SignDepartmentsItem> users) {
        // A null list leaves the current rows unchanged.
        if (users != null) {
            departments.clear();
            departments.addAll(users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shop_department);

        initTitle();

        initContentViews();

        // This must run before loading, because showDepartments calls adapter.notifyDataSetChanged
        // and the adapter is created here.
        initListeners();

        presenter.loadData();
    }

}
