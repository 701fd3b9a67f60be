/*
 * Walks the robo advisor's screens on Robolectric against StandIns servers that are started and
 * closed around each test. Each test checks both what the screens show and the rows the servers'
 * tables end up holding. The long flow logs in, opens templates, signs the contracts in turn,
 * answers the risk questions, saves a plan and then a strategy, searches codes and deletes a plan.
 * Each step gets its next screen from the intent the previous screen started, through next, and
 * waits on asynchronous loads with await. The shorter tests each build one screen from extras made
 * by hand, and some run their own HTTP server. savedOrder and planRows read the saved asset order
 * and the adjust page's rows.
 */
package com.cylelor.app.xf.robo;

import static com.cylelor.app.financial.WealthTests.await;
import static com.cylelor.app.financial.WealthTests.logIn;
import static com.cylelor.app.financial.WealthTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.WatchScreens.clickText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.financial.WealthTests;
import com.cylelor.app.xf.R;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.ZntgRiskAssessActivity;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.ZntgRiskAssessAnswerActivity;
import com.cylelor.app.xf.robo.advisor.pages.asset.evaluation.widget.InvestPreferenceView;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.activity.ZntgRiskAdjustActivity;
import com.cylelor.app.xf.robo.advisor.pages.assethold.view.activity.ZntgAssetHisHoldActivity;
import com.cylelor.app.xf.robo.advisor.pages.assetcreate.view.activity.ZntgAssetAllocateActivity;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.activity.ZntgMyAssetDetailActivty;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.app.xf.robo.advisor.pages.homeedit.view.activity.ZntgListSortActivity;
import com.cylelor.app.xf.robo.advisor.pages.middle.ZntgMiddleActivity;
import com.cylelor.app.xf.robo.advisor.pages.savesuccess.ZntgAssetSaveSuccessActivity;
import com.cylelor.app.xf.robo.advisor.pages.savesuccess.ZntgStrategySaveSuccessActivity;
import com.cylelor.app.xf.robo.advisor.pages.search.activity.ZntgSearchActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.activity.ZntgMyDetailActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;
import com.cylelor.app.xf.robo.advisor.pages.sdx.SdxActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.SharedPrefsUtils;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.activity.ZntgIntellCombFillDemandRobotActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.activity.ZntgIntellCombFillDemandSelfActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevel;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistory;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.activity.ZntgIntellCombSelectStrategyActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategydelete.activity.ZntgStrategyDeleteActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.activity.ZntgStrategySelfSelectActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandIns;

/** The robo advisor: a plan template opens the contracts to sign, the risk questions, the plan's fund, and the plan with its operations, positions and income trend; a strategy is chosen and saved; the delete page deletes a plan. */
@RunWith(RobolectricTestRunner.class)
public class RoboAdvisorTest {

    /**
     * One phone number is used for the login and for every table lookup by mobile, tying the
     * servers' rows to this user.
     */
    private static final String PHONE = "13800138000";

    /**
     * An instance field, not a static one: each test starts its own servers in start and closes
     * them in stop.
     */
    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        // Tries.end runs before the servers are closed.
        Tries.end();
        standIns.close();
    }

    @Test
    public void signAnswerAddAPlanAndSeeIt() throws Exception {
        // from the app's start: the stock pool's prices and the code search go on its trade connection
        Tries.mainScreen();
        logIn("100001", "111111", PHONE);
        ZntgHomeActivity home = Robolectric.buildActivity(ZntgHomeActivity.class).setup().get();
        ListView templates = home.findViewById(R.id.lv_comb);
        // Templates arrive asynchronously; populateItems then lays out the list's children, so
        // getChildAt returns real rows.
        await(() -> templates.getAdapter() != null && templates.getAdapter().getCount() > 0);
        shadowOf(templates).populateItems();
        // the plans' yearly yields, 3.2 % to 14.2 %
        assertEquals("+3.20 ~ +14.20%", ((TextView) templates.getChildAt(0).findViewById(R.id.tv_income_value)).getText().toString());

        // a stock-picking strategy: its choice screen with its period tabs
        shadowOf(templates).performItemClick(1);
        // Item 1's tap starts a screen whose result is handed straight back as RESULT_OK; home
        // then starts the strategy choice screen, which next builds.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        ZntgIntellCombSelectStrategyActivity strategy = next(home, ZntgIntellCombSelectStrategyActivity.class);
        assertEquals("[近一月, 近三月, 近半年, 近一年]", QuoteTries.texts(strategy.findViewById(R.id.ll_chart_tabs)).toString());
        // and its income trend, computed from the strategy's securities: the lines drawn, the no-trend tip hidden
        LineChart chart = strategy.findViewById(R.id.lc_income_display);
        await(() -> chart.getData() != null);
        // The chart's second data set must hold points, showing the trend was drawn from the
        // strategy's securities.
        assertTrue(((LineDataSet) chart.getData().getDataSets().get(1)).getValues().size() > 0);
        assertEquals(View.GONE, strategy.findViewById(R.id.ll_nodata_tip).getVisibility());

        // Item 0 is the template whose flow follows: contracts, questions, then the plan.
        shadowOf(templates).performItemClick(0);

        // the template asks for the contracts first: each is shown and signed in turn
        Intent toMiddle = shadowOf(home).getNextStartedActivity();
        ZntgMiddleActivity middle = Robolectric.buildActivity(ZntgMiddleActivity.class, toMiddle).setup().get();
        // The middle screen starts the contract screen only once its own work is done, so the test
        // waits for a pending start before taking it.
        await(() -> shadowOf(middle).peekNextStartedActivity() != null);
        // the contracts travel in a parcel, as between two screens of a device (the repository keeps its own copy)
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the intent to a parcel and reading it back sends its extras through Parcelable;
        // the position has to be reset to 0 before reading, or createFromParcel would start past
        // the written data.
        shadowOf(middle).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent toSdx = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // A first SdxActivity, built from the parcelled intent, is cancelled to check that cancel
        // finishes it; a second one, built from the same intent, does the signing.
        SdxActivity cancelled = Robolectric.buildActivity(SdxActivity.class, toSdx).setup().get();
        clickText(cancelled.getWindow().getDecorView(), cancelled.getString(R.string.cancel)); // 取消 leaves the contracts
        assertTrue(cancelled.isFinishing());
        SdxActivity sdx = Robolectric.buildActivity(SdxActivity.class, toSdx).setup().get();
        WebView page = WealthTests.find(sdx.getWindow().getDecorView(), WebView.class);
        // Three contracts are signed in order: each pass checks that the page shows the i-th
        // contract's title, taps agree, and waits until a new URL loads or, after the last
        // contract, the activity finishes.
        for (int i = 0; i < 3; i++) {
            // shown is captured before the tap, so a change of URL marks the move to the next
            // contract.
            String shown = shadowOf(page).getLastLoadedUrl();
            assertTrue(WealthTests.pageText(shown).contains(standIns.data().table("robo/contracts").rows().get(i).get("title")));
            sdx.findViewById(R.id.btn_i_agree_to_sign).performClick();
            await(() -> sdx.isFinishing() || !shown.equals(shadowOf(page).getLastLoadedUrl()));
        }
        await(sdx::isFinishing);
        // Each signing is stored on the servers, so this phone has three signed rows.
        assertEquals(3, standIns.data().table("robo/signed").where("mobile", PHONE).size());
        // Results are fed back by hand: the middle screen finishes on the contract screen's OK,
        // and home then gets the middle screen's OK and starts the allocation screen.
        shadowOf(middle).receiveResult(new Intent(middle, SdxActivity.class), Activity.RESULT_OK, new Intent());
        assertTrue(middle.isFinishing());
        shadowOf(home).receiveResult(toMiddle, Activity.RESULT_OK, new Intent());

        // no style yet: the questions, answered for 12 points (the balanced style)
        ZntgAssetAllocateActivity allocate = next(home, ZntgAssetAllocateActivity.class);
        // the button does nothing until the style request has answered
        await(() -> {
            clickText(allocate.getWindow().getDecorView(), allocate.getString(R.string.robo_select_this));
            return shadowOf(allocate).peekNextStartedActivity() != null;
        });
        assertEquals("[近一月, 近三月, 近半年, 近一年]", QuoteTries.texts(allocate.findViewById(R.id.ll_chart_tabs)).toString());
        ZntgRiskAssessActivity assess = next(allocate, ZntgRiskAssessActivity.class);
        clickText(assess.getWindow().getDecorView(), assess.getString(R.string.robo_begin));
        ZntgRiskAssessAnswerActivity answer = next(assess, ZntgRiskAssessAnswerActivity.class);
        // the question list is put in once the questions have come
        await(() -> answer.findViewById(R.id.list_view) != null && ((ListView) answer.findViewById(R.id.list_view)).getAdapter().getCount() == 4);
        ListView questions = answer.findViewById(R.id.list_view);
        shadowOf(questions).populateItems();
        // The second option is chosen on each of the four questions, giving the 12 points, which
        // the servers store as risk_level 3.
        for (int i = 0; i < 4; i++) {
            android.view.ViewGroup options = questions.getChildAt(i).findViewById(R.id.ll_options);
            options.getChildAt(1).performClick();
        }
        clickText(answer.getWindow().getDecorView(), answer.getString(R.string.submit));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3", standIns.data().table("robo/users").first("mobile", PHONE).get("risk_level"));
        // The dialog's button starts the adjust screen, which next takes from answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_generate_config_scheme).performClick();

        // the balanced plan with 100,000
        ZntgRiskAdjustActivity adjust = next(answer, ZntgRiskAdjustActivity.class);
        await(() -> ((TextView) adjust.findViewById(R.id.tv_risk_warring)).getText().length() > 0);
        TextView growth = adjust.findViewById(R.id.tv_positive_value);
        await(() -> growth.getText().length() > 0);
        assertEquals("10.50%", growth.getText().toString()); // the growth style's yearly yield
        // the plan's rows, without 暂无投资计划 under them; 重新测评 opens the questions again
        ListView planRows = adjust.findViewById(R.id.lv_invest_plan);
        await(() -> planRows.getAdapter() != null && planRows.getAdapter().getCount() > 0);
        assertFalse(adjust.findViewById(R.id.tv_no_data).isShown());
        clickText(adjust.getWindow().getDecorView(), adjust.getString(R.string.reEvaluate));
        assertEquals(ZntgRiskAssessAnswerActivity.class.getName(), shadowOf(adjust).getNextStartedActivity().getComponent().getClassName());
        // its 收益走势 tab holds the trend with its own period tabs
        android.view.ViewGroup riskTabs = adjust.findViewById(R.id.ll_chart_tabs);
        assertEquals("[投资计划, 收益走势, 更多信息]", QuoteTries.texts(riskTabs).toString());
        riskTabs.getChildAt(1).performClick();
        // Idling lets the selected tab's fragment attach before its own period tabs are read from
        // the container.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[近一月, 近三月, 近半年, 近一年]", QuoteTries.texts(adjust.findViewById(R.id.fl_fragment_container).findViewById(R.id.ll_chart_tabs)).toString());
        // Going back to the first tab puts the plan list in the container again for planRows.
        riskTabs.getChildAt(0).performClick();
        // another style on the bar (稳健型, 25) shows its plan (稳健配置, two rows); back to 平衡型
        SeekBar styleBar = adjust.findViewById(R.id.sb_income_rate);
        styleBar.setProgress(25);
        // setProgress alone does not call the listener, so onStopTrackingTouch is called by hand
        // to act as the finger's release.
        shadowOf(styleBar).getOnSeekBarChangeListener().onStopTrackingTouch(styleBar);
        // planRows answers -1 until the list exists, so the wait covers the list being created as
        // well as its count: 2 rows at 25 and 3 at 50.
        await(() -> planRows(adjust) == 2);
        assertEquals(2, planRows(adjust));
        styleBar.setProgress(50);
        shadowOf(styleBar).getOnSeekBarChangeListener().onStopTrackingTouch(styleBar);
        await(() -> planRows(adjust) == 3);
        assertEquals(3, planRows(adjust));
        ((EditText) adjust.findViewById(R.id.et_basic_money)).setText("100000");
        Thread.sleep(800); // the robo advisor's buttons take no second tap within 700 ms of the last
        adjust.findViewById(R.id.btn_save).performClick();
        ZntgAssetSaveSuccessActivity saved = next(adjust, ZntgAssetSaveSuccessActivity.class);
        assertEquals("平衡配置", ((TextView) saved.findViewById(R.id.tv_group_name)).getText().toString());
        Map<String, String> asset = standIns.data().table("robo/assets").first("mobile", PHONE);
        List<Map<String, String>> positions = standIns.data().table("robo/positions").where("asset_id", asset.get("asset_id"));
        // One stored position for each of the plan's three rows.
        assertEquals(3, positions.size());
        // 40% of 100,000 in 24国债09 at 101.28, in its lots of 10
        assertEquals("390", standIns.data().table("robo/positions").first("stock_code", "019547").get("amount"));

        // my plans: the plan, its operations and its income trend
        clickText(saved.getWindow().getDecorView(), saved.getString(R.string.robo_check_my));
        ZntgHomeActivity mine = next(saved, ZntgHomeActivity.class);
        ListView plans = WealthTests.find(mine.findViewById(R.id.rl_fragment_container), ListView.class);
        // Exactly one plan exists at this point, the one just saved.
        await(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 1);
        shadowOf(plans).populateItems();
        shadowOf(plans).performItemClick(0);
        ZntgMyAssetDetailActivty detail = next(mine, ZntgMyAssetDetailActivty.class);
        View yield = detail.findViewById(R.id.tv_income_rate);
        // The yield's label is the first child of the yield view's parent.
        assertEquals("累计收益率", ((TextView) ((android.view.ViewGroup) yield.getParent()).getChildAt(0)).getText().toString());
        ListView operations = detail.findViewById(R.id.lv_opera_suggest);
        await(() -> operations.getAdapter() != null && operations.getAdapter().getCount() == 3);
        TextView trendName = detail.findViewById(R.id.tv_Line_two_name);
        await(() -> "平衡配置".equals(trendName.getText().toString()));
        assertEquals("上证指数", ((TextView) detail.findViewById(R.id.tv_Line_one_name)).getText().toString());
        assertEquals("[近一月, 近三月, 近半年, 近一年]", QuoteTries.texts(detail.findViewById(R.id.ll_chart_tabs)).toString());
        assertEquals("[操作建议, 持仓个股]", QuoteTries.texts(detail.findViewById(R.id.ll_list_tabs)).toString());

        // the strategy chosen: its securities listed, saved with 60,000 under my plans
        clickText(strategy.getWindow().getDecorView(), strategy.getString(R.string.robo_select_this));
        ZntgIntellCombFillDemandRobotActivity fill = next(strategy, ZntgIntellCombFillDemandRobotActivity.class);
        ListView stocks = fill.findViewById(R.id.lv_stock);
        await(() -> stocks.getAdapter() != null && stocks.getAdapter().getCount() == 3);
        // 自选股票: the watch list's stocks, a row's tap checks and unchecks it; its search page's 取消 comes back, its 确定 with no stock chosen leaves
        WinnerApplication.getInstance().getFlowStore().addMyStock(new SecurityCode("600519", 0x1101));
        Thread.sleep(800);
        fill.findViewById(R.id.tv_self_select).performClick();
        ZntgStrategySelfSelectActivity self = next(fill, ZntgStrategySelfSelectActivity.class);
        ListView watched = self.findViewById(R.id.lv_stock);
        await(() -> watched.getAdapter().getCount() == 1);
        shadowOf(watched).populateItems();
        // A second tap on the same row unchecks it, so nothing is chosen when confirm is tapped
        // below.
        shadowOf(watched).performItemClick(0);
        assertTrue(((CheckBox) watched.getChildAt(0).findViewById(R.id.cb_select_stock)).isChecked());
        shadowOf(watched).performItemClick(0);
        self.findViewById(R.id.iv_right).performClick();
        ZntgSearchActivity search = next(self, ZntgSearchActivity.class);
        clickText(search.getWindow().getDecorView(), "取消");
        assertTrue(search.isFinishing());
        clickText(self.getWindow().getDecorView(), self.getString(R.string.confirm));
        assertTrue(self.isFinishing());
        ((EditText) fill.findViewById(R.id.et_basic_money)).setText("60000");
        Thread.sleep(800);
        fill.findViewById(R.id.btn_save).performClick();
        ZntgStrategySaveSuccessActivity strategySaved = next(fill, ZntgStrategySaveSuccessActivity.class);
        assertEquals("价值精选", ((TextView) strategySaved.findViewById(R.id.tv_group_name)).getText().toString());
        // The phone now has two assets: the plan and this strategy.
        assertEquals(2, standIns.data().table("robo/assets").where("mobile", PHONE).size());
        // its stock pool (股票池) lists the securities chosen, and 查看详情 takes them along
        clickText(strategySaved.getWindow().getDecorView(), strategySaved.getString(R.string.robo_check_my));
        ZntgHomeActivity myStrategies = next(strategySaved, ZntgHomeActivity.class);
        ListView myGroups = WealthTests.find(myStrategies.findViewById(R.id.rl_fragment_container), ListView.class);
        await(() -> myGroups.getAdapter() != null && myGroups.getAdapter().getCount() == 2);
        shadowOf(myGroups).populateItems();
        shadowOf(myGroups).performItemClick(0);
        ZntgMyDetailActivity strategyDetail = next(myStrategies, ZntgMyDetailActivity.class);
        ((android.view.ViewGroup) strategyDetail.findViewById(R.id.ll_list_tabs)).getChildAt(1).performClick();
        await(() -> strategyDetail.findViewById(R.id.lv_self_stock_pool) != null
                && ((ListView) strategyDetail.findViewById(R.id.lv_self_stock_pool)).getAdapter().getCount() == 3);
        assertEquals(3, ((ListView) strategyDetail.findViewById(R.id.lv_self_stock_pool)).getAdapter().getCount());
        strategyDetail.findViewById(R.id.tv_check_detail).performClick();
        // All three pool securities go to the next screen under pollsend.
        assertEquals(3, shadowOf(strategyDetail).getNextStartedActivity().getParcelableArrayListExtra("pollsend").size());

        // the robo's code search: the codes that start with the text typed, with their prices
        ZntgSearchActivity codeSearch = Robolectric.buildActivity(ZntgSearchActivity.class, new Intent()
                .putParcelableArrayListExtra("searchStock", new ArrayList<SearchStock>())).setup().get();
        ((EditText) codeSearch.findViewById(R.id.et_search)).setText("60131");
        ListView found = codeSearch.findViewById(R.id.lv_search);
        // The match arrives before its price, so the wait requires both the single row and its
        // price before the assertions.
        await(() -> found.getAdapter().getCount() == 1 && "45.88".equals(((SearchStock) found.getAdapter().getItem(0)).getNewPriceStr()));
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("中国平安", ((SearchStock) found.getAdapter().getItem(0)).getStockName());
        assertEquals("45.88", ((SearchStock) found.getAdapter().getItem(0)).getNewPriceStr());

        // the delete page: a row's tap checks it, the delete icon asks to confirm
        ZntgStrategyDeleteActivity delete = Robolectric.buildActivity(ZntgStrategyDeleteActivity.class).setup().get();
        ListView groups = delete.findViewById(R.id.lv_stock);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        shadowOf(groups).populateItems();
        shadowOf(groups).performItemClick(0);
        assertTrue(((CheckBox) groups.getChildAt(0).findViewById(R.id.cb_select_group)).isChecked());
        // The latest dialog is remembered so the check below proves that a new one opened, not
        // that an older one is still showing.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.iv_delete).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // confirmed: the checked one is gone, the other stays
        String checked = ((TextView) groups.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> standIns.data().table("robo/assets").where("mobile", PHONE).size() == 1);
        // Only the checked plan must be gone; the count of 1 above shows the other one stayed.
        assertTrue(standIns.data().table("robo/assets").where("name", checked).isEmpty());
    }

    @Test
    public void aStrategyWithNoUpperLimitSavesTheStocksChosen() throws Exception {
        logIn("100001", "111111", PHONE);
        // 价值精选 as a template list may give it, with no upper limit for the fund
        IntellSAStrategy value = new IntellSAStrategy();
        value.setId("101");
        value.setName("价值精选");
        value.setMinBalance("50000");
        SAStrategyStock maotai = new SAStrategyStock();
        maotai.setStockCode("600519");
        maotai.setStockName("贵州茅台");
        maotai.setMarket("4353");
        maotai.setCheckType("1");
        ArrayList<SAStrategyStock> chosen = new ArrayList<>();
        chosen.add(maotai);
        ZntgIntellCombFillDemandSelfActivity self = Robolectric.buildActivity(ZntgIntellCombFillDemandSelfActivity.class,
                new Intent().putExtra("strategy", value).putExtra("basicMoney", "50000").putParcelableArrayListExtra("selectSelfStock", chosen)).setup().get();
        ((EditText) self.findViewById(R.id.et_basic_money)).setText("60000");
        Thread.sleep(800);
        self.findViewById(R.id.btn_save).performClick();
        ZntgStrategySaveSuccessActivity saved = next(self, ZntgStrategySaveSuccessActivity.class);
        assertEquals("价值精选", ((TextView) saved.findViewById(R.id.tv_group_name)).getText().toString());
        // The saved strategy holds only the stock passed in under selectSelfStock.
        assertEquals("600519", standIns.data().table("robo/assets").first("mobile", PHONE).get("stocks"));
    }

    @Test
    public void aStockTakenOutOnTheSearchPageShowsAsNotAddedInItsHistory() throws Exception {
        // 贵州茅台 was searched before and is among the stocks the page starts with
        SearchStock searched = new SearchStock();
        searched.setStockCode("600519");
        searched.setStockName("贵州茅台");
        // The history is saved before the activity is built, so the page reads it as it starts.
        SharedPrefsUtils.saveList(RuntimeEnvironment.getApplication(), "searchStockHis", java.util.Collections.singletonList(searched));
        SearchStock held = new SearchStock();
        held.setStockCode("600519");
        held.setStockName("贵州茅台");
        held.setCheckType("1");
        held.setIsDelete("2");
        ArrayList<SearchStock> start = new ArrayList<>();
        start.add(held);
        ZntgSearchActivity search = Robolectric.buildActivity(ZntgSearchActivity.class, new Intent()
                .putParcelableArrayListExtra("searchStock", start)).setup().get();
        ListView history = search.findViewById(R.id.lv_search);
        // The history entry had no checkType when saved; it reads 1 here because the same code is
        // among the stocks the page started with.
        assertEquals("1", ((SearchStock) history.getAdapter().getItem(0)).getCheckType());
        // its row's button takes it out; the text cleared shows the history again
        shadowOf(history).populateItems();
        history.getChildAt(0).findViewById(R.id.cb_add).performClick();
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Clearing the search text lists the history again, now showing the stock as not added.
        assertEquals("0", ((SearchStock) history.getAdapter().getItem(0)).getCheckType());
    }

    @Test
    public void aStrategyMovedToTheTopIsSavedInItsNewOrder() throws Exception {
        logIn("100001", "111111", PHONE);
        // three of my strategies, listed A, B, C on the sort page
        ArrayList<MyStrategy> mine = new ArrayList<>();
        // Rows go into the servers' assets table so the saved order can be read back, and matching
        // MyStrategy objects go to the page in the same order.
        for (String id : new String[]{"901", "902", "903"}) {
            Map<String, String> row = new java.util.HashMap<>();
            row.put("asset_id", id);
            row.put("mobile", PHONE);
            standIns.data().table("robo/assets").add(row);
            MyStrategy strategy = new MyStrategy();
            strategy.setId(Long.parseLong(id));
            strategy.setName("组合" + id);
            mine.add(strategy);
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelableArrayList("my_strategy_list", mine);
        ZntgListSortActivity sort = Robolectric.buildActivity(ZntgListSortActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        ListView rows = sort.findViewById(R.id.lv_group);
        shadowOf(rows).populateItems();
        // C to the top: C, A, B is saved (the stand-in keeps the first listed last)
        rows.getChildAt(2).findViewById(R.id.iv_top).performClick();
        // Waits until the stored order differs from the order the rows were added in, then checks
        // the exact order stored.
        await(() -> !"[901, 902, 903]".equals(savedOrder()));
        assertEquals("[902, 901, 903]", savedOrder());
    }

    @Test
    public void aLateHistoryOfTheStrategyLeftIsNotShownUnderTheOneChosen() throws Exception {
        // a back end where the first strategy's history answers only when let go
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.atomic.AtomicBoolean answeredLate = new java.util.concurrent.atomic.AtomicBoolean();
        // Port 0 lets the system pick a free port, which getAddress reads back for the
        // SERVER_ADDRESS metadata.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // A cached thread pool lets the second request be answered while the first handler blocks
        // on the latch; without an executor, the server would run the handlers one at a time on
        // its own thread.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String asked = new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // The request body carries the strategy id, so alpha marks the first strategy's
            // requests.
            boolean first = asked.contains("alpha");
            boolean trades = exchange.getRequestURI().getPath().endsWith("robo/template/asset/history");
            String info = "{\"stocks\":[]}";
            // Only the history path gets trade infos, and every other path answers an empty stock
            // list; alpha and beta each name a different stock, so the name shown reveals which
            // answer the list kept.
            if (trades) {
                if (first) {
                    try {
                        letGo.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                info = "{\"tradeInfos\":[{\"stockCode\":\"" + (first ? "601318" : "600519") + "\",\"stockName\":\""
                        + (first ? "中国平安" : "贵州茅台") + "\",\"operationDate\":\"20240102\",\"tradeAmount\":100,\"entrustBs\":1,\"tradePrice\":10.0,\"market\":\"4353\"}]}";
            }
            byte[] body = ("{\"code\":200,\"status\":\"success\",\"message\":\"\",\"info\":" + info + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // The flag is set only after the body is written and the exchange closed, so when the
            // test sees it, the late answer has been sent.
            if (first && trades) {
                answeredLate.set(true);
            }
        });
        server.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            // Changing the installed package's metadata points the app's requests at this server.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("SERVER_ADDRESS", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            ArrayList<IntellSAStrategy> strategies = new ArrayList<>();
            ArrayList<AssetRiskLevel> levels = new ArrayList<>();
            for (String[] each : new String[][]{{"alpha", "保守型"}, {"beta", "稳健型"}}) {
                IntellSAStrategy strategy = new IntellSAStrategy();
                strategy.setId(each[0]);
                strategies.add(strategy);
                AssetRiskLevel level = new AssetRiskLevel();
                level.setMsg(each[1]);
                levels.add(level);
            }
            ZntgAssetHisHoldActivity hold = Robolectric.buildActivity(ZntgAssetHisHoldActivity.class, new Intent()
                    .putParcelableArrayListExtra("origDatas", strategies).putParcelableArrayListExtra("risk", levels)).setup().get();
            // the second tab chosen while the first one's history is still on its way
            clickText(hold.getWindow().getDecorView(), "稳健型");
            ListView history = hold.findViewById(R.id.lv_his_serial);
            // The count of 1 comes from beta's answer, as alpha's is still held.
            await(() -> history.getAdapter().getCount() == 1);
            letGo.countDown();
            await(answeredLate::get);
            // The main looper is idled repeatedly for about a second, giving the late alpha answer
            // time to be applied if the page were to apply it.
            for (int i = 0; i < 50; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, history.getAdapter().getCount());
            // The row still names beta's stock, not alpha's.
            assertEquals("贵州茅台", ((SAStrategyHistory) history.getAdapter().getItem(0)).getStockName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theRiskLevelsSetOnTheResultViewGiveItItsSize() throws Exception {
        // the result dialog's view, laid out before it has its levels
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(R.layout.dialog_invest_preference_result);
        // The idle lets layout run, so the zero height below is the view's laid-out size with no
        // levels.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        InvestPreferenceView levels = page.findViewById(R.id.invest_preference);
        assertEquals(0, levels.getHeight());
        levels.setItems(new String[]{"保守型", "稳健型", "平衡型"}, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // After setItems and another layout pass, the view has a height.
        assertTrue(levels.getHeight() > 0);
    }

    /** The asset ids of my plans and strategies in the stand-in's order. */
    private String savedOrder() {
        // The ids come in whatever order the table's where returns for this phone.
        List<String> ids = new ArrayList<>();
        for (Map<String, String> row : standIns.data().table("robo/assets").where("mobile", PHONE)) {
            ids.add(row.get("asset_id"));
        }
        return ids.toString();
    }

    /** The rows of the plan the adjust page shows, or -1 before they have come. */
    private static int planRows(Activity adjust) {
        ListView rows = adjust.findViewById(R.id.fl_fragment_container).findViewById(R.id.lv_invest_plan);
        // -1 tells "no list or adapter yet" apart from an empty plan, so a wait for a given count
        // cannot pass before the list exists.
        return rows == null || rows.getAdapter() == null ? -1 : rows.getAdapter().getCount();
    }
}
