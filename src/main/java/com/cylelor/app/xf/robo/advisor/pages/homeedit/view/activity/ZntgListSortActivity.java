/*
 * Lets the user reorder their strategies by dragging and saves each new order. initViews reads the
 * strategy list from the launching intent, shares it with GroupSortAdapter and NewDragListView,
 * and calls submitSortOrder when a drag stops or the adapter's top action fires. submitSortOrder
 * joins the ids into a comma-separated string and hands it to HomeEditPresenterImpl. On back, the
 * current list is returned to the caller under sortResultKey.
 */
package com.cylelor.app.xf.robo.advisor.pages.homeedit.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.homeedit.contract.HomeEditContract;
import com.cylelor.app.xf.robo.advisor.pages.homeedit.presenter.HomeEditPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.homeedit.view.activity.adapter.GroupSortAdapter;
import com.cylelor.app.xf.robo.advisor.pages.view.NewDragListView;

import java.util.ArrayList;
import java.util.List;

public class ZntgListSortActivity extends BaseActivity implements HomeEditContract.HomeEditView {

    /**
     * The extra key under which the reordered list is returned; the caller must read the result
     * with this same key.
     */
    public static String sortResultKey = "1";

    private List<MyStrategy> strategyList;
    private NewDragListView dragListView;
    private GroupSortAdapter adapter;

    private HomeEditContract.HomeEditPresenter presenter;

    private void initViews() {
        TextView tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvTitleName.setText(getResources().getString(R.string.list_edit));

        // The intent must carry a Bundle extra "bundle" holding a parcelable list
        // "my_strategy_list"; if the extra is missing, bundle is null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        strategyList = bundle.getParcelableArrayList("my_strategy_list");

        presenter = new HomeEditPresenterImpl(this);

        dragListView = ((NewDragListView) findViewById(R.id.lv_group));
        adapter = new GroupSortAdapter(this, strategyList);
        adapter.setListener(new GroupSortAdapter.OnTopClickListener() {
            @Override
            public void onTop() {
                submitSortOrder();
            }
        });
        dragListView.setAdapter(adapter);
        dragListView.setDragImageSourceId(R.id.iv_sort); // 注意这里要设置拖图图像的控件id
        dragListView.setOnStopDragListener(new NewDragListView.OnStopDragListener() {
            @Override
            public void onStopDrag() {
                submitSortOrder();
            }
        });
    }

    private void submitSortOrder() {
        // comma-separated strategy ids in their current order
        String params = null;
        // For ids 7, 3 and 9 in that order the loop builds "7,3,9"; an empty list leaves params
        // null, so no request is sent.
        for (int i = 0; i < strategyList.size(); i++) {
            if (params == null) {
                params = String.valueOf(strategyList.get(i).getId());
            } else {
                params = params + "," + strategyList.get(i).getId();
            }
        }
        if (params != null) {
            presenter.saveSortOrder(this, params);
        }
    }

    @Override
    public void showLoading() {}

    @Override
    public void onSaveSuccess(String msg) {}

    @Override
    public void onSaveFailure(String msg) {}

    @Override
    public void onBack(View view) {
        returnSortResult();
        super.onBack(view);
    }

    private void returnSortResult() {
        Intent i = new Intent();
        // The cast holds because strategyList came from getParcelableArrayList, which returns an
        // ArrayList.
        i.putParcelableArrayListExtra(sortResultKey, (ArrayList<MyStrategy>) strategyList);
        setResult(RESULT_OK, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_list_sort);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result before delegating, as onBack does, so the caller gets the list from
            // either back path.
            returnSortResult();
        }
        return super.onKeyDown(keyCode, event);
    }
}
