/*
 * Shows the stocks the user ticked during self-selection, collects an investment amount, checks it
 * against the strategy's minimum and maximum balance, and saves the strategy with those stocks.
 * initViews reads all input from the Intent: the strategy, the full selection list, the minimum
 * amount and any amount already typed. It keeps only ticked stocks, one per code, in
 * checkedStocks, which is the list both shown and submitted. onSave validates and submits once
 * until onSaveSuccess or onSaveFailure resets canSave. onContinue and the 1002 failure dialog send
 * the full original list back to self-selection so nothing is lost.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategySave;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.adapter.SelfStockAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.contract.SaveStrategyContract;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.presenter.SaveStrategyPresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.view.ZntgErrorDialog;
import com.cylelor.app.xf.robo.advisor.pages.savesuccess.ZntgStrategySaveSuccessActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategydelete.activity.ZntgStrategyDeleteActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.activity.ZntgStrategySelfSelectActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.dialog.CommitFailDialog;
import com.cylelor.app.xf.robo.advisor.pages.util.ClickThrottle;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.StrategyDialogs;
import com.cylelor.app.xf.robo.advisor.pages.view.InnerListView;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class ZntgIntellCombFillDemandSelfActivity extends BaseActivity implements SaveStrategyContract.SaveStrategyView {

    private IntellSAStrategy strategy;
    private TextView combNameView;
    private TextView titleView;
    private InnerListView stockListView;
    private Button saveButton;
    private SelfStockAdapter stockAdapter;
    /**
     * Full list received from self-selection, sent back unchanged whenever the user returns to
     * edit the choice.
     */
    private ArrayList<SAStrategyStock> stocks;
    /**
     * Stocks with checkType "1" from stocks, one per stock code; this is the only list shown and
     * submitted.
     */
    private ArrayList<SAStrategyStock> checkedStocks;
    private SaveStrategyPresenter presenter;
    private EditText basicMoneyInput;
    private boolean canSave;

    private HashMap<String, Object> params;

    private TextView continueView;
    private TextView hintView;

    private void showDialog(String title, String message) {
        CommitFailDialog failDialog = new CommitFailDialog(this);
        failDialog.setContent(null, title, message);
        failDialog.show();
    }

    /**
     * Integer part of the maximum balance, used only in the too-high message.
     */
    private String maxBalanceInt;

    private void initViews() {
        // Missing strategy falls back to an empty IntellSAStrategy, so getName, getId and the
        // balance getters still have an object to call.
        strategy = getIntent().getParcelableExtra("strategy");
        if (strategy == null) {
            strategy = new IntellSAStrategy();
        }
        stocks = new ArrayList();
        checkedStocks = new ArrayList();
        canSave = true;

        // Replaces the empty list created above with the list passed in as selectSelfStock.
        stocks = getIntent().getParcelableArrayListExtra("selectSelfStock");
        // Keeps only stocks with checkType "1" and drops later entries with a code already kept;
        // [A ticked, B unticked, A ticked] becomes [A].
        for (int i = 0; i < stocks.size(); i++) {
            SAStrategyStock temp_Stock = stocks.get(i);
            if (TextUtils.equals(temp_Stock.getCheckType(), "1")) {
                boolean istrue = true;
                for (SAStrategyStock checkedStock : checkedStocks) {
                    if (TextUtils.equals(checkedStock.getStockCode(), temp_Stock.getStockCode())) {
                        istrue = false;
                    }
                }
                if (istrue) {
                    checkedStocks.add(temp_Stock);
                }
            }
        }


        // basicMoney is the minimum amount from the caller and feeds the hint; userBasicMoney
        // restores an amount typed earlier.
        basicMoney = getIntent().getStringExtra("basicMoney");
        userBasicMoney = getIntent().getStringExtra("userbasicMoney");
        presenter = new SaveStrategyPresenter(this);

        hintView = (TextView) findViewById(R.id.tv_hint);

        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getString(R.string.xiao_fang_niu));

        combNameView = (TextView) findViewById(R.id.tv_comb_name);
        combNameView.setText(strategy.getName());

        stockListView = (InnerListView) findViewById(R.id.lv_stock);

        saveButton = (Button) findViewById(R.id.btn_save);
        continueView = (TextView) findViewById(R.id.tv_edit_continue);

        basicMoneyInput = (EditText) findViewById(R.id.et_basic_money);
        // Restoring a typed amount hides the hint at once.
        if (!TextUtils.isEmpty(userBasicMoney)) {
            basicMoneyInput.setText(userBasicMoney);
            hintView.setVisibility(View.GONE);
        }
        // Hint text is the formatted minimum followed by a fixed suffix.
        hintView.setHint(FormatUtils.formatThousands(basicMoney) + "起投");
        basicMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!TextUtils.isEmpty(strategy.getMaxBalance())) {
            maxBalanceInt = strategy.getMaxBalance().split("\\.")[0];
        }
        // Adapter is bound to checkedStocks, not to the full stocks list.
        stockAdapter = new SelfStockAdapter(checkedStocks);

        stockListView.setAdapter(stockAdapter);
        refreshAdapter();
    }

    private String basicMoney;
    private String userBasicMoney;

    private void refreshAdapter() {
        // Resets the adapter to the same list and redraws the rows.
        stockAdapter.setItems(checkedStocks);
        stockAdapter.notifyDataSetChanged();
    }

    /**
     * 提交策略
     */
    private void submitStrategy() {
        // Same request shape as the template flow, but built from checkedStocks with
        // isTemplateStocks 0.
        String fund = basicMoneyInput.getText().toString();
        params = new HashMap<>();
        params.put("templateId", strategy.getId());

        String fromStocks = "";
        // Joins code-market pairs with commas only between entries; two ticked stocks with codes
        // 600000 and 000001 and markets 1 and 0 give "600000-1,000001-0".
        for (int i = 0; i < checkedStocks.size(); i++) {
            SAStrategyStock stock = checkedStocks.get(i);
            fromStocks += stock.getStockCode() + "-" + stock.getMarket();
            if (i < checkedStocks.size() - 1) {

                fromStocks += ",";
            }
        }
        params.put("stocks", fromStocks);
        params.put("fund", fund);
        params.put("isTemplateStocks", 0);
        presenter.saveStrategy(this, params);
    }

    @Override
    public void onSaveSuccess(SAStrategySave result) {
        // Opens the success screen with the result and the typed amount; unlike the template
        // screen, the strategy is not passed on.
        canSave = true;
        Intent intent = new Intent(ZntgIntellCombFillDemandSelfActivity.this,
                ZntgStrategySaveSuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SAStrategySave", result);
        intent.putExtra("basicMoney", basicMoneyInput.getText().toString());

        startActivity(intent);
        finish();
    }

    @Override
    public void onSaveFailure(String msg) {
        canSave = true;
        // Errors arrive as code-text split on hyphens, and only messages with at least one hyphen
        // produce a dialog.
        String[] temp = msg.split("-");
        if (temp.length >= 2) {
            // Code 1001 offers a confirm button that opens the strategy delete screen, with this
            // screen left open.
            if (TextUtils.equals(temp[0], "1001")) {
                final ZntgErrorDialog errorDialog = new ZntgErrorDialog(ZntgIntellCombFillDemandSelfActivity.this, R.style.zntg_dialog);
                StrategyDialogs.showDeleteConfirm(errorDialog, null, new ZntgErrorDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        errorDialog.dismiss();
                        Intent intent = new Intent(ZntgIntellCombFillDemandSelfActivity.this, ZntgStrategyDeleteActivity.class);
                        ZntgIntellCombFillDemandSelfActivity.this.startActivity(intent);
                    }
                }, this, false);
                errorDialog.show();
            }

            if (TextUtils.equals(temp[0], "1002")) {
                // For code 1002 the text comes from the code via formatTitleList, and confirming
                // returns to self-selection with the full list, minimum and typed amount.
                msg = FormatUtils.formatTitleList(temp[0]);
                final ZntgErrorDialog errorDialog = new ZntgErrorDialog(ZntgIntellCombFillDemandSelfActivity.this, R.style.zntg_dialog);
                StrategyDialogs.showSaveFailure(errorDialog, null, new ZntgErrorDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        errorDialog.dismiss();
                        Intent intent = new Intent(ZntgIntellCombFillDemandSelfActivity.this, ZntgStrategySelfSelectActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("strategy", strategy);
                        intent.putExtra("basicMoney", basicMoney);
                        intent.putParcelableArrayListExtra("selectSelfStock", stocks);
                        intent.putExtra("userbasicMoney", basicMoneyInput.getText().toString());
                        ZntgIntellCombFillDemandSelfActivity.this.startActivity(intent);
                    }
                }, msg);
                errorDialog.show();
            }
            if ("1003".equals(temp[0])) {
                // Code 1003 shows the text after the first hyphen under the error prompt title.
                showDialog(getString(R.string.zntg_error_prompt), temp[1]);
            }

        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1057 with RESULT_OK is handled, submitting again with the current amount.
        if (1057 == requestCode && Activity.RESULT_OK == resultCode) {
            submitStrategy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_intell_comb_fill_demand_self);
        initViews();
    }

    public void onContinue(View v) {
        // Returns to stock selection with the full list, the minimum and the typed amount, so both
        // survive the round trip; unlike onSave, it is not throttled.
        Intent intent = new Intent(ZntgIntellCombFillDemandSelfActivity.this, ZntgStrategySelfSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("strategy", strategy);
        intent.putExtra("basicMoney", basicMoney);
        intent.putParcelableArrayListExtra("selectSelfStock", stocks);
        intent.putExtra("userbasicMoney", basicMoneyInput.getText().toString());
        startActivity(intent);
    }

    public void onSave(View v) {
        // The event is recorded before the throttle check, so rapid taps still count.
        Analytics.onEvent("290016");
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        String fund = basicMoneyInput.getText().toString();
        if (TextUtils.isEmpty(fund)) {
            showDialog(null, getString(R.string.fund_balance_is_empty));
        } else {
            // Same checks as the template flow: the amount is parsed as a long and the bounds as
            // ints, each with a default of 0, and the maximum is cut to its integer part before
            // comparing.
            if (StringUtils2.parseLong(fund, 0L) < StringUtils2.parseInt(strategy.getMinBalance(), 0)) {
                String content = getString(R.string.fund_balance_least, strategy.getMinBalance());
                showDialog(null, content);
            } else if (!TextUtils.isEmpty(strategy.getMaxBalance()) && StringUtils2.parseLong(fund, 0L) > StringUtils2.parseInt(strategy.getMaxBalance().split("\\.")[0], 0)) {
                String content = getString(R.string.fund_balance_max, maxBalanceInt);
                showDialog(null, content);
            } else {
                if (canSave) {
                    canSave = false;
                    submitStrategy();
                }
            }
        }
    }

}
