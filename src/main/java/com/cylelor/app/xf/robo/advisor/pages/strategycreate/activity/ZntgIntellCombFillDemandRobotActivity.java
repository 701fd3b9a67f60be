/*
 * Shows a template strategy's stocks, collects an investment amount, checks it against the
 * strategy's minimum and maximum balance, and saves the strategy with the template's own stocks.
 * onCreate runs readIntent and then initViews, which asks the presenter for the stocks; showStocks
 * then asks for their quotes, and showStockInfo merges the prices into the same list. onSave
 * validates the amount and calls submitStrategy, guarded by canSave; showSaveResult or showError
 * re-enable saving. onSelfSelect hands off to stock self-selection with request code 5, and a
 * result flag of 1 from there closes this screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategySave;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.adapter.RobotStockAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.contract.StrategyCreateContract;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.presenter.StrategyCreatePresenter;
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
import java.util.List;

public class ZntgIntellCombFillDemandRobotActivity extends BaseActivity implements StrategyCreateContract.StrategyCreateView {

    /**
     * Template strategy from the "strategy" extra, or an empty IntellSAStrategy when the extra is
     * absent; its id, name, minimum and maximum balance drive loading, labels and validation.
     */
    private IntellSAStrategy strategy;
    private TextView combNameView;
    private TextView titleView;
    private TextView hintView;

    private InnerListView stockListView;
    private Button saveButton;
    private Button selfSelectButton;
    private RobotStockAdapter stockAdapter;

    /**
     * Template stocks, replaced wholesale by showStocks; showStockInfo writes prices into these
     * same objects, and submitStrategy serializes them.
     */
    private List<SAStrategyStock> stocks;

    private StrategyCreatePresenter presenter;

    private EditText basicMoneyInput;

    private HashMap<String, Object> params;

    // 加载进度条
    private LinearLayout progressLayout;

    // 暂无数据
    private LinearLayout noDataTip;
    private TextView noDataText;

    /**
     * Blocks a second save while one is pending: onSave clears it before submitting, and
     * showSaveResult or showError set it back.
     */
    private boolean canSave;
    /**
     * Integer part of the maximum balance, e.g. "50000" from "50000.00"; used only in the too-high
     * message, and it stays null when no maximum is set.
     */
    private String maxBalanceInt;

    private void showDialog(String title, String message) {
        CommitFailDialog failDialog = new CommitFailDialog(this);
        failDialog.setContent(null, title, message);
        failDialog.show();
    }

    /**
     * 提交策略
     */
    private void submitStrategy(String fund) {
        // Request carries templateId, the joined stock list, the typed fund text and
        // isTemplateStocks 1, which marks that the template's own stocks are used.
        params = new HashMap<>();
        params.put("templateId", strategy.getId());

        String fromStocks = "";
        // Each stock is written as code-market, with commas only between entries: codes 600000 and
        // 000001 with markets 1 and 0 give "600000-1,000001-0", and an empty list gives "".
        for (int i = 0; i < stocks.size(); i++) {
            SAStrategyStock stock = stocks.get(i);
            fromStocks += stock.getStockCode() + "-" + stock.getMarket();
            if (i < stocks.size() - 1) {
                fromStocks += ",";
            }
        }
        params.put("stocks", fromStocks);
        params.put("fund", fund);
        params.put("isTemplateStocks", 1);
        presenter.saveStrategy(this, params);
    }

    private void readIntent() {
        // Must run before initViews, which reads strategy; canSave starts true so the first save
        // goes through.
        canSave = true;
        strategy = getIntent().getParcelableExtra("strategy");
        if (strategy == null) {
            strategy = new IntellSAStrategy();
        }
    }

    private void initViews() {
        // Starts empty so showEmpty and submitStrategy see an empty list, not null, before the
        // stocks arrive.
        stocks = new ArrayList<>();

        Analytics.onEvent("290066");

        noDataTip = (LinearLayout) findViewById(R.id.ll_nodata_tip);
        progressLayout = (LinearLayout) findViewById(R.id.ll_pro);
        noDataText = (TextView) findViewById(R.id.tv_no_data);

        hintView = (TextView) findViewById(R.id.tv_hint);

        presenter = new StrategyCreatePresenter(this);

        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getString(R.string.xiao_fang_niu));

        combNameView = (TextView) findViewById(R.id.tv_comb_name);
        combNameView.setText(strategy.getName());
        stockListView = (InnerListView) findViewById(R.id.lv_stock);
        selfSelectButton = (Button) findViewById(R.id.tv_self_select);

        basicMoneyInput = (EditText) findViewById(R.id.et_basic_money);

        saveButton = (Button) findViewById(R.id.btn_save);
        // Hint shows the minimum balance with thousands separators and is the only prompt for the
        // lower bound until a save is tried.
        hintView.setText(getString(R.string.fund_balance_start, FormatUtils.formatThousands(strategy.getMinBalance())));

        // Requests the template's stocks by strategy id; showStocks, which receives them, then
        // requests their quotes.
        presenter.loadStocks(this, strategy.getId());
        basicMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hint is visible only while the field is empty.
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
        // For a maximum of "50000.00" the integer part "50000" limits the field width to 5 ems and
        // becomes maxBalanceInt; without a maximum, neither is set.
        if (!TextUtils.isEmpty(strategy.getMaxBalance())) {
            basicMoneyInput.setMaxEms(strategy.getMaxBalance().split("\\.")[0].length());
            maxBalanceInt = strategy.getMaxBalance().split("\\.")[0];
        }
        basicMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Analytics.onEvent("290011");
                }
            }
        });
    }

    private void refreshAdapter() {
        // A fresh adapter over the current stocks reference is set on each call, so a list
        // replaced by showStocks is picked up.
        stockAdapter = new RobotStockAdapter(stocks);
        stockListView.setAdapter(stockAdapter);
        stockAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSaveResult(SAStrategySave result) {
        // Forwards the save result, the strategy and the typed amount to the success screen and
        // closes this one; CLEAR_TOP removes any activities above an existing success screen.
        canSave = true;
        Intent intent = new Intent(ZntgIntellCombFillDemandRobotActivity.this,
                ZntgStrategySaveSuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SAStrategySave", result);
        intent.putExtra("strategy", strategy);
        intent.putExtra("basicMoney", basicMoneyInput.getText().toString());
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(String msg) {
        noDataTip.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

        canSave = true;
        // Errors arrive as code-text split on hyphens, and a message without a hyphen shows
        // nothing; "1003-Text" shows "Text", and any text after a second hyphen is not shown.
        String[] temp = msg.split("-");

        if (temp.length >= 2) {
            // Code 1001 shows a confirm dialog whose button opens the strategy delete screen,
            // leaving this screen open beneath it.
            if (TextUtils.equals(temp[0], "1001")) {
                final ZntgErrorDialog errorDialog = new ZntgErrorDialog(ZntgIntellCombFillDemandRobotActivity.this, R.style.zntg_dialog);
                StrategyDialogs.showDeleteConfirm(errorDialog, null, new ZntgErrorDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        errorDialog.dismiss();
                        Intent intent = new Intent(ZntgIntellCombFillDemandRobotActivity.this, ZntgStrategyDeleteActivity.class);
                        ZntgIntellCombFillDemandRobotActivity.this.startActivity(intent);
                    }
                }, this, false);
                errorDialog.show();
            }

            if (TextUtils.equals(temp[0], "1002")) {
                // For code 1002 the dialog text is built from the code itself by formatTitleList,
                // not from the text after the hyphen.
                msg = FormatUtils.formatTitleList(temp[0]);
                final ZntgErrorDialog errorDialog = new ZntgErrorDialog(ZntgIntellCombFillDemandRobotActivity.this, R.style.zntg_dialog);
                StrategyDialogs.showSaveFailure(errorDialog, null, null, msg);
                errorDialog.show();
            }
            if ("1003".equals(temp[0])) {
                showDialog(getString(R.string.zntg_error_prompt), temp[1]);
            }


        }

    }

    @Override
    public void showStocks(List<SAStrategyStock> result) {
        noDataTip.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

        // Shows the new list at once, without prices, then asks for quotes for the same list.
        stocks = result;
        refreshAdapter();
        presenter.loadStockInfo(result);
    }

    @Override
    public void showStockInfo(List<StockInfo> infos) {

        // Copies each quote's price onto every stock with the same code; quotes with no matching
        // stock are ignored, and the work grows as quotes times stocks.
        for (int i = 0; i < infos.size(); i++) {
            StockInfo info = infos.get(i);
            for (int j = 0; j < this.stocks.size(); j++) {
                SAStrategyStock tempStock = this.stocks.get(j);
                if (TextUtils.equals(info.getCode(), tempStock.getStockCode())) {
                    tempStock.setNewPriceStr(info.getNewPriceStr());
                }
            }
        }
        refreshAdapter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {
        // Also called when the quotes of listed stocks come back empty; the tip shows only when
        // no stock is listed.
        noDataTip.setVisibility(stocks.isEmpty() ? View.VISIBLE : View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1057 with RESULT_OK submits again with the current amount, without checking
        // canSave.
        if (1057 == requestCode && Activity.RESULT_OK == resultCode) {
            submitStrategy(basicMoneyInput.getText().toString());
        } else {
            try {
                // Request 5 comes from onSelfSelect, and result_flag 1 closes this screen too; the
                // catch also covers a null data Intent.
                if (5 == requestCode) {
                    int flag = data.getIntExtra("result_flag", 0);
                    if (flag == 1) {
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_intell_comb_fill_demand_robot);

        readIntent();
        initViews();
    }

    public void onSave(View v) {
        // Checks in order: empty amount, below minimum, above maximum, then a single submit until
        // a callback resets canSave.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        String fund = basicMoneyInput.getText().toString();

        if (TextUtils.isEmpty(fund)) {
            showDialog(null, getString(R.string.fund_balance_is_empty));
        } else {
            // The amount is parsed as a long and the bounds as ints, each with a default of 0; a
            // minimum of "10000" rejects "9999", and a maximum of "50000.00" is cut to "50000" and
            // rejects "50001".
            if (StringUtils2.parseLong(fund, 0L) < StringUtils2.parseInt(strategy.getMinBalance(), 0)) {
                String content = getString(R.string.fund_balance_least, strategy.getMinBalance());
                showDialog(null, content);
            } else if (!TextUtils.isEmpty(strategy.getMaxBalance()) && StringUtils2.parseLong(fund, 0L) > StringUtils2.parseInt(strategy.getMaxBalance().split("\\.")[0], 0)) {
                String content = getString(R.string.fund_balance_max, maxBalanceInt);
                showDialog(null, content);
            } else {
                if (canSave) {
                    canSave = false;
                    submitStrategy(fund);
                }
            }
        }
    }

    public void onSelfSelect(View v) {
        // The event is recorded before the throttle check, so rapid taps still count.
        Analytics.onEvent("290012");

        if (ClickThrottle.isRapidClick()) {
            return;
        }

        Intent intent = new Intent(ZntgIntellCombFillDemandRobotActivity.this, ZntgStrategySelfSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("strategy", strategy);
        // Passes the minimum balance as basicMoney and the typed amount as userbasicMoney, the
        // same extra names the self-fill screen reads; request code 5 ties the result to
        // onActivityResult.
        intent.putExtra("basicMoney", strategy.getMinBalance());
        intent.putExtra("userbasicMoney", basicMoneyInput.getText().toString());
        startActivityForResult(intent, 5);
    }

}
