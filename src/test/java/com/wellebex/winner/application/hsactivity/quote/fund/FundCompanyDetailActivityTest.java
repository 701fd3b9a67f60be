package com.wellebex.winner.application.hsactivity.quote.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.BaseActivity;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.data.fund.ShBankFundManager;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A fund company's fund list, here the bank's own company listed from its local file
 * (shBankFund.xml): a full page (pageSize rows) leaves "more pages" on, a shorter one turns
 * loading more off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class FundCompanyDetailActivityTest {

    private static final String COMPANY = "80000222";

    @Before
    public void forgetTheParsedFile() throws Exception {
        // the manager keeps the file it parsed for the life of the process; each test writes its own
        Field instance = ShBankFundManager.class.getDeclaredField("instance");
        // Clearing the static field makes the next getInstance() build a new manager, so loadXml
        // reads this test's file and not one parsed by an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void fullPageKeepsMorePages() throws Exception {
        FundCompanyDetailActivity page = openWithFunds(20);

        assertEquals(20, page.getListView().getAdapter().getCount());
        // Both paging tests call loadNextPage with the same arguments; only the row count differs,
        // 20 here against 3 below, which is what turns the flag from true to false.
        page.loadNextPage((short) 19, 10);
        assertTrue(loadMoreEnabled(page));
    }

    @Test
    public void shortPageEndsLoadingMore() throws Exception {
        FundCompanyDetailActivity page = openWithFunds(3);

        assertEquals(3, page.getListView().getAdapter().getCount());
        page.loadNextPage((short) 2, 10);
        assertFalse(loadMoreEnabled(page));
        // a fund's order button offers 申购, 认购 and 赎回
        page.findViewById(R.id.order).performClick();
        // The order button opens a popup window, so its choices are read from the latest popup the
        // application shadow saw, not from the activity's views.
        ViewGroup choice = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("申购", ((TextView) choice.getChildAt(0)).getText().toString());
    }

    /** A company of the gateway's fund market (651, 天弘基金): its funds of products/funds with their navs, 交易 offering 申购. */
    @Test
    public void gatewayCompanyListsItsFunds() throws Exception {
        try (StandIns standIns = StandIns.start()) {
            HsMainActivity main = QuoteTries.startToMain();
            ActivityNavigator.navigateWithIntent(main, "1-17-1", new Intent().putExtra("fund_company_tcode_key", "99"));
            ListView list = ((FundCompanyDetailActivity) QuoteTries.next(main)).getListView();
            QuoteTries.idle(2000);
            List<String> expected = new ArrayList<>();
            List<String> shown = new ArrayList<>();
            // Row i of the table is compared with adapter view i (shown.size() before the add), so
            // the assertion also checks that the list keeps the table's order; only the first
            // three visible texts of each row are joined.
            for (Map<String, String> fund : standIns.data().table("products/funds").where("fund_company", "99")) {
                expected.add(fund.get("fund_name") + " " + fund.get("fund_code") + " " + fund.get("nav"));
                shown.add(String.join(" ", QuoteTries.texts(list.getAdapter().getView(shown.size(), null, list)).subList(0, 3)));
            }
            assertEquals(expected, shown);
            // a fund's detail dialog shows each value beside its caption
            list.getAdapter().getView(0, null, list).findViewById(R.id.funddetailcompanyRow).performClick();
            // subList(1, 13) skips the dialog's first visible text and takes the twelve that
            // follow, six caption and value pairs.
            assertEquals(Arrays.asList("基金名称", "天弘余额宝货币", "基金代码", "000198", "净值", "1.0000", "状态", "正常开放", "风险等级", "1", "等级名称", "低风险"),
                    QuoteTries.texts(ShadowDialog.getLatestDialog().findViewById(R.id.TV_fund_name_value).getRootView()).subList(1, 13));
            list.getAdapter().getView(0, null, list).findViewById(R.id.order).performClick();
            ViewGroup choice = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("申购", ((TextView) choice.getChildAt(0)).getText().toString());
        } finally {
            QuoteTries.leave();
        }
    }

    private static FundCompanyDetailActivity openWithFunds(int count) throws Exception {
        WinnerApplication app = WinnerApplication.getInstance();
        StringBuilder xml = new StringBuilder("<company company_code=\"" + COMPANY + "\" fund_company=\"" + COMPANY
                + "\" company_name=\"Bank Fund\">");
        // Fund codes run "5100" plus 10 + i, so i = 0 gives 510010 and i = 19 gives 510029; they
        // stay six digits and distinct up to 90 funds.
        for (int i = 0; i < count; i++) {
            xml.append("<fund fund_code=\"5100").append(10 + i).append("\" fund_name=\"Fund ").append(i)
                    .append("\" nav=\"1.000\" total_nav=\"1.000\" status_name=\"open\"/>");
        }
        xml.append("</company>");
        // getFileStreamPath points at the app's private files directory, the place loadXml is
        // expected to read shBankFund.xml from.
        try (OutputStream out = new FileOutputStream(app.getFileStreamPath("shBankFund.xml"))) {
            out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        ShBankFundManager.getInstance().loadXml();

        Intent intent = new Intent(app, FundCompanyDetailActivity.class).putExtra("fund_company_tcode_key", COMPANY);
        ActivityController<FundCompanyDetailActivity> controller = Robolectric.buildActivity(FundCompanyDetailActivity.class, intent);
        // the page asks for a custom title, which the platform's default theme (with its action bar)
        // refuses; the manifest names no theme yet
        controller.get().setTheme(android.R.style.Theme_Light);
        FundCompanyDetailActivity page = controller.setup().get();
        // Idling the main looper runs work the screen posted while starting, so the adapter is in
        // place before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no fund list shown", page.getListView().getAdapter());
        return page;
    }

    private static boolean loadMoreEnabled(BaseActivity page) throws Exception {
        // loadMoreEnabled is a private field of BaseActivity, so it is read by reflection;
        // renaming that field breaks both paging tests.
        Field field = BaseActivity.class.getDeclaredField("loadMoreEnabled");
        field.setAccessible(true);
        return field.getBoolean(page);
    }
}
