/*
 * Lets the user choose a risk level on a five-position bar and save the matching strategy with a
 * base amount. The strategies and a starting level arrive in the launching intent. Each resume
 * reloads the user's assessed level through the level presenter, and its callback resets the bar,
 * the warning text, the amount hint and the shown fragment. Bar positions step by 25, so value /
 * 25 indexes the risk list and, when saving, the strategy list. Three chart tabs swap fragments
 * keyed by tab index plus strategy id. Saving is validated here and sent through the save
 * presenter, with canSubmit blocking a second submit until a callback or navigation resets it.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevel;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevelInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetSaveInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.contract.SaveContract;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.presenter.SaveLoaderImpl;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.ZntgRiskStyleBarView;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.adapters.ChartTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.fragments.IncomeTrendFragment;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.fragments.InvestPlanFragment;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.fragments.RateInfoFragment;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts.RiskLevelContract;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.presenters.RiskLevelPresenter;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.ZntgRiskAssessAnswerActivity;
import com.cylelor.app.xf.robo.advisor.pages.savesuccess.ZntgAssetSaveSuccessActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.view.ZntgErrorDialog;
import com.cylelor.app.xf.robo.advisor.pages.strategydelete.activity.ZntgStrategyDeleteActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.dialog.CommitFailDialog;
import com.cylelor.app.xf.robo.advisor.pages.util.ClickThrottle;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.StrategyDialogs;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 全能投
 * 调整
 */
public class ZntgRiskAdjustActivity extends BaseActivity implements SaveContract.SaveView, ZntgRiskStyleBarView.ProgressCallback, RiskLevelContract.LevelView  {

    private ZntgRiskStyleBarView riskStyleBar;
    private FrameLayout fragmentContainer;
    private EditText basicMoneyInput;
    private Button saveButton;
    /**
     * Period and chart-tab selection copied out of the last income-trend fragment and handed to
     * the next one, so the choice survives switching strategies; initViews sets the defaults.
     */
    private int selectedTab;
    private int selectedValue;
    /**
     * Tag of the fragment now shown, passed as the outgoing tag on the next switch.
     */
    private String currentTag;
    /**
     * Tag of the last income-trend fragment, read before a new one is shown.
     */
    private String previousTag;
    private InvestPlanFragment adjustFragment;
    /**
     * Cleared when a save is sent and set again by the result, error, back and re-assessment
     * paths, so one tap sends at most one save.
     */
    private boolean canSubmit = true;
    private SaveContract.SaveLoader adjustPresenter;
    private RiskLevelContract.LevelLoader assessPresenter;
    //当前风险等级
    private String riskLevel;
    //当前选中的策略id信息
    private String strategyId;
    //策略信息
    private List<IntellSAStrategy> strategies;
    // 得到点击进度值
    private int progressValue=-1;
    /**
     * One-based level of the bar position last chosen or loaded; the income-trend tab reads
     * risks[userLevel - 1].
     */
    private int userLevel;
    private TextView riskWarningText;
    private List<AssetRiskLevel> risks;
    private TextView hintText;
    private String maxBalance;
    /**
     * Index of the shown chart tab: 0 is the plan, 1 is income trend, and any other value is rate
     * info.
     */
    private int currentTab =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_risk_adjust);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including on return from the assessment or save screens, so
        // onLevelLoaded moves the bar back to the loaded level each time.
        assessPresenter.loadRiskLevel(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        canSubmit = true;
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
        canSubmit = true;
    }

    /**
     * 点击进度条
     */
    @Override
    public void onProgressSelected(int value) {
        //全能投-风格选择风险结果
        Analytics.onEvent("290024");
        // Bar values step by 25, so value / 25 gives the risk index: 50 picks risks[2], and that
        // entry's level becomes userLevel.
        userLevel = Integer.parseInt(risks.get(value / 25).getLevel());
        IntellSAStrategy strategy = null;
        // Picks the strategy whose risk name equals that level's message. If several match, the
        // last one wins; if none match, strategyId keeps its old value and the hint is left
        // unchanged.
        for (IntellSAStrategy intellSAStrategy : strategies) {
            if(TextUtils.equals(intellSAStrategy.getRiskName(),risks.get(value/25).getMsg())){
                strategy = intellSAStrategy;
                strategyId = intellSAStrategy.getId();
            }
        }
        // Redraws the current tab for the chosen strategy; the tag includes the id, so another
        // strategy gets its own fragment.
        switchTab(currentTab,strategyId);
        // Warns when the chosen index is above the assessed one: with riskLevel "3" the limit
        // index is 2, so value 75 (index 3) shows the warning and value 50 does not.
        if (value / 25 > Integer.valueOf(riskLevel) - 1) {
            riskWarningText.setText(R.string.risk_warning);
            riskWarningText.setTextColor(getResources().getColor(R.color.text_e39300));
        }else {
            String level = "【"+risks.get(Integer.valueOf(riskLevel) -1).getMsg()+"】";
            riskWarningText.setText(getResources().getString(R.string.your_risk_result_is)+level);
            riskWarningText.setTextColor(getResources().getColor(R.color.text_90a0ba));
        }
        // Stored only after the lookups above; onSave and submitSave derive the strategy index
        // from it.
        progressValue = value;
        if (null != strategy) {
            hintText.setHint(getString(R.string.fund_balance_start, FormatUtils.formatThousands(strategy.getMinBalance())));
        }
    }

    /**
     * 重新测评
     */
    public void onReEvaluate(View view) {
        // Re-enables saving before leaving, since the level and fragment are rebuilt from the
        // assessment result.
        canSubmit = true;
        //全能投-风格点击风险测评
        Analytics.onEvent("290033");
        Intent intent = new Intent(this,ZntgRiskAssessAnswerActivity.class);
        Bundle bundle = new Bundle();
        // The assessment screen receives the same strategy list, and request code 11 brings its
        // result back to onActivityResult.
        bundle.putParcelableArrayList("origDatas",(ArrayList) strategies);
        intent.putExtra("bundle", bundle);
        //重新评价入口标识
        intent.putExtra("reflag", "2");
        startActivityForResult(intent, 11);
    }

    public void onSave(View view) {
        //全能投-风格保存按钮
        Analytics.onEvent("290034");
        if(!ClickThrottle.isRapidClick()){
            String money = basicMoneyInput.getText().toString();
            String minBalance = strategies.get(progressValue/25).getMinBalance();
            // This local shadows the field. The upper-limit check and the message both use this
            // strategy's value, and an empty value means no upper limit.
            String maxBalance = strategies.get(progressValue/25).getMaxBalance();
            // Checks run in order: empty input, below the minimum, then above the maximum. With
            // minBalance "1000" and maxBalance "50000.00", 800 fails the minimum, 60000 exceeds
            // 50000 once the fraction is cut, and 20000 goes on to submitSave.
            if (money.equals("")) {
                showStrategyDialog(null, getString(R.string.fund_balance_is_empty));
            } else if (Long.valueOf(money) < Integer.valueOf(minBalance)) {
                showStrategyDialog(null, getString(R.string.fund_balance_least, minBalance));
            } else if (!TextUtils.isEmpty(maxBalance) && Long.valueOf(money) > Integer.valueOf(maxBalance.split("\\.")[0])) {
                showStrategyDialog(null, getString(R.string.fund_balance_max, maxBalance));
            } else {
                // Drops the tap while a save is still pending; the flag is cleared before the
                // request starts.
                if (canSubmit) {
                    canSubmit = false;
                    submitSave();
                }
            }
        }
    }

    @Override
    public void onLevelStart() {
    }

    @Override
    public void onLevelLoaded(AssetRiskLevelInfo riskLevelInfo) {
        if (null != riskLevelInfo) {
            // The loaded level is a one-based string, and strategies are matched here by their
            // risk code, not by position.
            riskLevel = riskLevelInfo.getUserLevel();
            for (IntellSAStrategy strategy : strategies) {
                if(TextUtils.equals(strategy.getRisk(),riskLevel)){
                    strategyId = strategy.getId();
                }
            }
            // risks must be replaced before updateRiskChart and the text below, which index it by
            // level.
            risks = riskLevelInfo.getRisks();
            updateRiskChart();
            String level = "【" + risks.get(Integer.valueOf(riskLevel) - 1).getMsg() + "】";
            riskWarningText.setText(getResources().getString(R.string.your_risk_result_is) + level);
            riskWarningText.setTextColor(getResources().getColor(R.color.text_90a0ba));
            // Level 3 gives progress 50, the same position the bar is moved to below, so later
            // value / 25 lookups give index 2.
            progressValue = (Integer.valueOf(riskLevel)-1)*25;
            hintText.setHint(getString(R.string.fund_balance_start, FormatUtils.formatThousands(strategies.get(progressValue / 25).getMinBalance())));
            userLevel = Integer.valueOf(riskLevel);
            riskStyleBar.setProgress((Integer.valueOf(riskLevel)-1)*25);
            // Called after the fields above are set, because the fragment factories read
            // strategyId, userLevel and the input.
            switchTab(currentTab,strategyId);
        }
    }

    @Override
    public void onLevelFailure(String error) {
        // Only re-enables saving; the screen keeps its earlier level.
        canSubmit = true;
    }

    @Override
    public void showSaveResult(AssetSaveInfo strategyInfo) {
        // Reset before leaving, so saving works again when the user returns.
        canSubmit = true;
        Intent intent = new Intent(this, ZntgAssetSaveSuccessActivity.class);
        intent.putExtra("strategy", strategyInfo);
        startActivity(intent);
    }

    @Override
    public void showError(final String msg) {
        canSubmit = true;
        // Errors come as code-message, e.g. "1003-text" gives code "1003" and content "text". A
        // message without a dash is ignored, and text after a second dash is dropped.
        String[] params = msg.split("-");
        if (params.length >= 2){
            // Code 1001 asks for confirmation and opens the strategy deletion screen on confirm.
            if(TextUtils.equals(params[0],"1001")){
                final ZntgErrorDialog deleteAssetDialog = new ZntgErrorDialog(ZntgRiskAdjustActivity.this, R.style.zntg_dialog);
                StrategyDialogs.showDeleteConfirm(deleteAssetDialog, null, new ZntgErrorDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteAssetDialog.dismiss();
                        Intent intent = new Intent(ZntgRiskAdjustActivity.this, ZntgStrategyDeleteActivity.class);
                        ZntgRiskAdjustActivity.this.startActivity(intent);
                    }
                },this,false);
                deleteAssetDialog.show();
            }
            // Code 1003 shows the message part in a titled prompt; other codes show nothing.
            if("1003".equals(params[0])){
                showStrategyDialog(getString(R.string.zntg_error_prompt),params[1]);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * 响应回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 1057 submits again without rerunning the onSave checks, using the
        // current input and bar position.
        if (1057 == requestCode && RESULT_OK == resultCode) {
            submitSave();
        }
        //重新测评结果
        if (requestCode == 11 && data != null) {
            riskLevel = data.getStringExtra("riskLevel");
            // Resets to the plan tab before switching, so the new strategy opens on it.
            currentTab = 0;
            // Unlike onLevelLoaded, the strategy is taken by position here: level 2 selects
            // strategies[1].
            strategyId = strategies.get(Integer.valueOf(riskLevel) - 1).getId();
            String level = "【" + risks.get(Integer.valueOf(riskLevel) -1).getMsg() + "】";
            riskWarningText.setText(getResources().getString(R.string.your_risk_result_is) + level);
            riskWarningText.setTextColor(getResources().getColor(R.color.text_90a0ba));
            progressValue = (Integer.valueOf(riskLevel) - 1) * 25;
            hintText.setHint(getString(R.string.fund_balance_start, FormatUtils.formatThousands(strategies.get(progressValue / 25).getMinBalance())));
            userLevel = Integer.valueOf(riskLevel);
            riskStyleBar.setProgress((Integer.valueOf(riskLevel) - 1) * 25);
            switchTab(currentTab,strategyId);
        }
     }

    private class TabSelectListener implements TabSelector.TabSelectListener {
        @Override
        public boolean canSelect(int i) {
            return true;
        }

        @Override
        public void onSelected(int i) {
            // Switches before currentTab is updated, because readFragmentValues inside switchTab
            // checks the tab being left.
            switchTab(i,strategyId);
            currentTab = i;
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText(getResources().getString(R.string.xiao_fang_niu));
        Button transferButton = (Button) findViewById(R.id.btn_right);
        transferButton.setVisibility(View.VISIBLE);
        hintText = (TextView) findViewById(R.id.tv_hint);
        //全能投-调整界面PV统计
        Analytics.onEvent("290073");
        riskStyleBar = (ZntgRiskStyleBarView) findViewById(R.id.bar_risk_style);
        riskStyleBar.setCallback(this);
        basicMoneyInput = (EditText) findViewById(R.id.et_basic_money);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment_container);
        riskWarningText = (TextView) findViewById(R.id.tv_risk_warring);
        saveButton = (Button) findViewById(R.id.btn_save);
        // The launching intent must carry a bundle with the strategy list under origDatas and the
        // starting level under riskLevel.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        strategies = bundle.getParcelableArrayList("origDatas");
        riskLevel = bundle.getString("riskLevel");
        if(!TextUtils.isEmpty(strategies.get(currentTab).getMaxBalance())){
            maxBalance = strategies.get(currentTab).getMaxBalance().split("\\.")[0];
        }

        basicMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint over the field is visible only while the input is empty.
                if (TextUtils.isEmpty(s)) {
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the plan tab shows a balance, so other tabs are not updated while typing;
                // they read the input when next created.
                if (currentTab == 0) {
                    updateFragmentBalance(currentTag);
                }
            }
        });
        basicMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    //全能投-调整基准资产点击
                    Analytics.onEvent("290025");
                }
            }
        });
        // Defaults handed to the first income-trend fragment until values are read back from one.
        selectedTab = 0;
        selectedValue = 30;

        // Created here in onCreate, before onResume calls loadRiskLevel on it.
        assessPresenter = new RiskLevelPresenter(this);
        assessPresenter.setView(this);

        initTabs();
        adjustPresenter = new SaveLoaderImpl(this);
    }

    /**
     * fragment切换
     * @param type
     * @param strategyId
     */
    private void switchTab(final int type,final String strategyId){
        // Tags join tab and strategy id, e.g. tab 1 with id "S7" gives "1S7", so each pair keeps
        // its own fragment.
        final String suffix = strategyId;
        String tag = String.valueOf(type)+suffix;
        if (type == 0) {
            Analytics.onEvent("290026");
            FragmentSwitcher.switchFragmentDetach(getFragmentManager(), R.id.fl_fragment_container, currentTag, tag, new FragmentSwitcher.FragmentFactory() {
                @Override
                public Fragment createFragment(String tag) {
                    String inputString = basicMoneyInput.getText().toString();
                    // Empty input gives the plan a base amount of 0.
                    double basicMoney = TextUtils.isEmpty(inputString) ? 0:Double.parseDouble(inputString);
                    Bundle bundle = new Bundle();
                    adjustFragment = new InvestPlanFragment();
                    bundle.putString(InvestPlanFragment.ARG_ASSET_ID,suffix);
                    bundle.putDouble(InvestPlanFragment.ARG_BASE_MONEY,basicMoney);
                    adjustFragment.setArguments(bundle);
                    return adjustFragment;
                }
            });
            // Pushes the current input into the plan fragment in case one stored under this tag
            // was reused with an older amount.
            updateFragmentBalance(tag);
        } else if (type == 1) {
            Analytics.onEvent("290027");
            // Reads the period and chart tab from the last trend fragment before it is replaced,
            // so the new one can restore them.
            readFragmentValues(previousTag);
            FragmentSwitcher.switchFragmentDetach(getFragmentManager(), R.id.fl_fragment_container, currentTag, tag, new FragmentSwitcher.FragmentFactory() {
                @Override
                public Fragment createFragment(String tag) {
                    String inputString = basicMoneyInput.getText().toString();
                    // Empty input defaults to 50000 here, unlike the plan tab's 0; Integer.valueOf
                    // throws for input that is not a whole number.
                    int basicMoney = TextUtils.isEmpty(inputString) ? 50000 : Integer.valueOf(inputString);
                    return IncomeTrendFragment.newInstance(suffix, basicMoney,
                            risks.get(userLevel - 1).getLevel(), selectedValue, selectedTab);
                }
            });
            previousTag = tag;
            // Applies the carried selection to the fragment now stored under the new tag, which
            // covers a reused fragment built with older arguments.
            updateFragmentRisk(tag);
        } else {
            Analytics.onEvent("290032");
            FragmentSwitcher.switchFragmentDetach(getFragmentManager(), R.id.fl_fragment_container, currentTag, tag, new FragmentSwitcher.FragmentFactory() {
                @Override
                public Fragment createFragment(String tag) {
                    String inputString = basicMoneyInput.getText().toString();
                    int basicMoney = TextUtils.isEmpty(inputString) ? 50000 : Integer.valueOf(inputString);
                    return RateInfoFragment.newInstance(suffix, basicMoney);
                }
            });
        }
        // Recorded last, so the next switch passes this tag as the one to replace.
        currentTag = tag;
    }


    /**
     * 显示提示对话框
     * @param title
     * @param content
     */
    private void showStrategyDialog(String title, String content) {
        // Validation messages pass a null title.
        CommitFailDialog dialog = new CommitFailDialog(ZntgRiskAdjustActivity.this);
        dialog.setContent(null, title, content);
        dialog.show();
    }

    /**
     * Does nothing when the tag is empty or no fragment is stored under it; otherwise that
     * fragment must be the plan fragment, and empty input is sent as "0".
     */
    private void updateFragmentBalance(String tag) {
        Fragment fragment = null;
        if (!TextUtils.isEmpty(tag)) {
            fragment = getFragmentManager().findFragmentByTag(tag);
        }
        if (fragment != null) {
            adjustFragment = (InvestPlanFragment) fragment;
            String inputString = basicMoneyInput.getText().toString();
            String basicMoney = TextUtils.isEmpty(inputString) ? "0" : inputString;
            adjustFragment.updateBaseMoney(basicMoney);
        }
    }

    private void readFragmentValues(String tag) {
        // Returns when the tab being left is the plan tab; when leaving rate info it still reads
        // the trend fragment stored under previousTag.
        if (currentTab == 0) {
            return;
        }
        Fragment fragment = null;
        if (!TextUtils.isEmpty(tag)) {
            fragment = getFragmentManager().findFragmentByTag(tag);
        }
        if (fragment != null) {
            IncomeTrendFragment frg = (IncomeTrendFragment) fragment;
            selectedValue = frg.getPeriod();
            selectedTab = frg.getSelectedTab();
        }
    }

    private void updateRiskChart(){
        // Expects at least five risks, one per bar position 0, 25, 50, 75 and 100, and fills the
        // yield labels and names in that order.
        String[] yearYields = new String[]{FormatUtils.formatPercent(risks.get(0).getYearYield()),
                FormatUtils.formatPercent(risks.get(1).getYearYield()),
                FormatUtils.formatPercent(risks.get(2).getYearYield()),
                FormatUtils.formatPercent(risks.get(3).getYearYield()),
                FormatUtils.formatPercent(risks.get(4).getYearYield())};
        riskStyleBar.setRiskValues(yearYields);
        String[] riskName = new String[]{risks.get(0).getMsg(),risks.get(1).getMsg(),
                risks.get(2).getMsg(),risks.get(3).getMsg(),risks.get(4).getMsg()};
        riskStyleBar.setRiskName(riskName);
    }

    /**
     * Does nothing when no fragment is found; a fragment under the tag must be an income-trend
     * one.
     */
    private void updateFragmentRisk(String tag) {
        Fragment fragment = null;
        if (!TextUtils.isEmpty(tag)) {
            fragment = getFragmentManager().findFragmentByTag(tag);
        }
        if (fragment != null) {
            IncomeTrendFragment frg = (IncomeTrendFragment) fragment;
            frg.restoreSelection(selectedTab, selectedValue);
        }
    }


    private void initTabs() {
        LinearLayout tabContainer = (LinearLayout) findViewById(R.id.ll_chart_tabs);
        TabSelector selector = new TabSelector(tabContainer);
        // Tab labels come from the risk_tabs array, and their order sets the indexes that
        // switchTab maps to the plan, trend and rate fragments.
        String[] stringArray = getResources().getStringArray(R.array.risk_tabs);
        int dpi = -1 * getResources().getDisplayMetrics().densityDpi / 160;
        selector.setAdapter(new ChartTabAdapter(Arrays.asList(stringArray)));
        selector.setListener(new TabSelectListener());
    }

    private void submitSave() {
        // Sends the strategy at the bar position and the input as a double; callers must have
        // checked the input, because an empty field cannot be parsed.
        adjustPresenter.saveAsset(ZntgRiskAdjustActivity.this, strategies.get(progressValue / 25).getId(), Double.valueOf(basicMoneyInput.getText().toString()));
    }
}
