/*
 * Shows the user's strategies as a checkable list so that some of them can be deleted. The
 * presenter loads the list at startup and hands it back through onStrategiesLoaded. Each
 * MyStrategy holds its own check state in checkType, "1" for checked and "0" otherwise. The
 * adapter's checkbox listener and onSelectAll write that state, and every count and removal here
 * reads it. onDelete builds an id string and keeps it in selectedIds; once the user confirms the
 * dialog, confirmDelete sends it to the presenter, and onDeleteSuccess then drops the checked rows
 * locally.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydelete.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.strategydelete.adapter.StrategyDeleteAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategydelete.contract.StrategyDeleteContract;
import com.cylelor.app.xf.robo.advisor.pages.strategydelete.presenter.StrategyDeletePresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.view.ZntgErrorDialog;
import com.cylelor.app.xf.robo.advisor.pages.util.StrategyDialogs;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ZntgStrategyDeleteActivity extends BaseActivity implements StrategyDeleteContract.DeleteView {

    private StrategyDeletePresenter presenter;
    private StrategyDeleteAdapter adapter;
    private ListView listView;
    private TextView titleView;
    /**
     * The list the screen scans for checkType; onStrategiesLoaded points it at the same list
     * object that is given to the adapter.
     */
    private List<MyStrategy> strategies;
    /**
     * Scratch list, cleared and refilled with the checked items on every select-all or row click,
     * so only its size matters afterwards.
     */
    private List<MyStrategy> selectedStrategies;
    private ZntgErrorDialog confirmDialog;
    private LinearLayout selectAllLayout;
    private ImageView deleteIcon;
    private ImageView selectAllIcon;
    /**
     * Set in onDelete before the confirm dialog opens and read by confirmDelete; stays empty until
     * a delete is attempted.
     */
    private String selectedIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_strategy_delete);
        init();
    }

    /**
     * The adapter and both lists are created before loadStrategies runs, so any callback from the
     * presenter finds them ready.
     */
    private void init() {
        presenter = new StrategyDeletePresenter(this);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.delete_group));
        listView = (ListView) findViewById(R.id.lv_stock);
        strategies = new ArrayList<>();
        selectedStrategies = new ArrayList<>();
        adapter = new StrategyDeleteAdapter(strategies);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CheckItemClickListener());
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        selectAllIcon = (ImageView) findViewById(R.id.iv_select_all);
        presenter.loadStrategies(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onDeleteSuccess(String info) {
        StringUtils2.showToast(this, getString(R.string.delete_success));
        // After a removal, i is stepped back so the element that shifted into slot i is checked
        // too. For example, with A and B checked and C not, A goes at i=0, i becomes 0 again, and
        // B is removed before C is reached.
        for (int i = 0; i < strategies.size(); i++) {
            if (TextUtils.equals(strategies.get(i).getCheckType(), "1")) {
                strategies.remove(i);
                i = i - 1;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStrategiesLoaded(List<MyStrategy> resultList) {
        // The field is replaced rather than filled, so later scans work on the list the adapter
        // was given here.
        strategies = resultList;
        adapter.setItems(resultList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Public with a View parameter, the shape Android uses for click handlers.
     */
    public void onDelete(View view) {
        String ids = "";
        List<MyStrategy> strategyList = adapter.getItems();
        adapter.notifyDataSetChanged();
        if (strategyList != null) {
            int checkCounts = 0;
            // Ids of unchecked strategies are collected; checked ones are counted
            for (int i = 0; i < strategyList.size(); i++) {
                MyStrategy strategy = strategyList.get(i);
                if (!TextUtils.equals(strategy.getCheckType(), "1")) {
                    // Every id is followed by a comma, so two ids 7 and 9 give "7,9,".
                    ids += strategy.getId() + ",";
                } else {
                    checkCounts = checkCounts + 1;
                }
            }
            // If nothing is checked, only a toast is shown and no dialog or request follows.
            if (checkCounts == 0) {
                StringUtils2.showToast(this, getString(R.string.delete_fail_detail_one));
            } else {
                selectedIds = ids;
                confirmDialog = new ZntgErrorDialog(this, R.style.zntg_dialog);
                // Confirming sends the stored ids first and then closes the dialog.
                StrategyDialogs.showDeleteConfirm(confirmDialog, null
                        , new ZntgErrorDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmDelete();
                        confirmDialog.dismiss();
                    }
                }, this, true);
                confirmDialog.show();
            }
        }
    }

    public void confirmDelete() {
        presenter.deleteStrategies(this, selectedIds);
    }

    /**
     * Toggles everything. If every item is already checked, all are cleared and the unchecked icon
     * is shown; otherwise all are checked. An empty list takes the clearing branch, because 0
     * equals 0.
     */
    public void onSelectAll(View view) {
        selectedStrategies.clear();
        for (int i = 0; i < strategies.size(); i++) {
            MyStrategy strategy = strategies.get(i);
            if (TextUtils.equals(strategy.getCheckType(), "1")) {
                selectedStrategies.add(strategy);
            }
        }
        if (selectedStrategies.size() == strategies.size()) {
            selectAllIcon.setBackground(getResources().getDrawable(R.drawable.zntg_unchecked));
            for (int i = 0; i < strategies.size(); i++) {
                strategies.get(i).setCheckType("0");
            }
            // checkType has changed only in the data, so the rows are redrawn to bring the
            // checkboxes back in line.
            adapter.setItems(strategies);
            adapter.notifyDataSetChanged();

        } else {
            selectAllIcon.setBackground(getResources().getDrawable(R.drawable.zntg_select_all));
            for (int i = 0; i < strategies.size(); i++) {
                strategies.get(i).setCheckType("1");
            }
            adapter.setItems(strategies);
            adapter.notifyDataSetChanged();
        }
    }

    private class CheckItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes the row view is a RelativeLayout whose first child is the CheckBox; any
            // other layout makes these casts throw ClassCastException.
            RelativeLayout container = (RelativeLayout) view;
            CheckBox cb = (CheckBox) container.getChildAt(0);
            // Flipping the box fires the adapter's checkbox listener, so the item's checkType is
            // updated before the count below.
            cb.setChecked(!cb.isChecked());
            selectedStrategies.clear();
            for (int i = 0; i < strategies.size(); i++) {
                MyStrategy strategy = strategies.get(i);
                if (TextUtils.equals(strategy.getCheckType(), "1")) {
                    selectedStrategies.add(strategy);
                }
            }
            // The icon shows select-all only when every item is checked.
            if (selectedStrategies.size() == strategies.size()) {
                selectAllIcon.setBackground(getResources().getDrawable(R.drawable.zntg_select_all));
            } else {
                selectAllIcon.setBackground(getResources().getDrawable(R.drawable.zntg_unchecked));
            }
        }
    }

}
