/*
 * Drives the Level-2 screens end to end against data served by a StandIns instance shared by the
 * class, for two phones: PHONE, whose entitlement has expired and which has a ticket to claim, and
 * BUYER, which never had Level-2. registered() sets the phone in the flow store and signs Level-2
 * in. Each screen is then built from the intent its predecessor started, read through
 * shadowOf(...).getNextStartedActivity(), so any intent left unconsumed would be picked up by the
 * next build. Waits poll the UI because answers come back asynchronously, and two tests restart a
 * screen's lifecycle to check what it reloads or shows on return.
 */
package com.cylelor.trade.detail.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.WatchScreens.clickText;
import static standin.WatchScreens.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.level2.certification.CertificationStatus;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;
import standin.WatchScreens;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;

/** Level-2: a registered phone whose entitlement ran out opens Level-2, chooses a product and pays for it. */
@RunWith(RobolectricTestRunner.class)
public class Level2OrderTest {

    /** A phone with a privilege to claim (stubs/data/level2/tickets) and an entitlement that ran out in 2020. */
    private static final String PHONE = "13900000001";

    /** A phone the counter registered that never had Level-2. */
    private static final String BUYER = "13900000002";

    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    @Test
    public void claimsAPrivilegeAndSeesItsOrderAndValidity() throws Exception {
        WinnerApplication app = registered(PHONE);
        Level2Certification certification = Level2Certification.getOrCreate(app);
        // PHONE's entitlement has run out, so the certification must settle on EXPIRED before the
        // order screens open.
        waitFor(() -> certification.getState() == CertificationStatus.EXPIRED);
        Level2OrderDetailActivity detail = openLevel2();

        clickText(detail.getWindow().getDecorView(), "我的权限");
        Level2OrderPrivilegeActivity privileges = Robolectric.buildActivity(Level2OrderPrivilegeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView tickets = privileges.findViewById(R.id.lv_product_info);
        // The only ticket the data holds for PHONE is T1.
        waitFor(() -> tickets.getAdapter().getCount() == 1);
        // populateItems creates the rows, and performItemClick needs those child views to exist.
        shadowOf(tickets).populateItems();
        shadowOf(tickets).performItemClick(0);
        clickText(privileges.getWindow().getDecorView(), "立即领取");
        // peek leaves the intent in place, so the getNextStartedActivity call below still receives
        // it.
        waitFor(() -> shadowOf(privileges).peekNextStartedActivity() != null);
        Level2ActivateAgreeActivity agree = Robolectric.buildActivity(Level2ActivateAgreeActivity.class,
                shadowOf(privileges).getNextStartedActivity()).setup().get();
        ((CheckBox) agree.findViewById(R.id.cb_level2_read_agreement)).setChecked(true);
        agree.findViewById(R.id.bt_level2_agree).performClick();
        waitFor(agree::isFinishing);

        // the privilege's seven days run from today: the order list shows them, and Level-2 signs in
        String end = LocalDate.now().plusDays(6).toString();
        Level2OrderDetailActivity again = openLevel2();
        // The claimed privilege gives seven days counted from today, so the last day shown is
        // today plus six.
        waitFor(() -> end.equals(((TextView) again.findViewById(R.id.tv_level2_expire)).getText().toString()));
        // The days left are shown as six, not seven.
        assertEquals("6", ((TextView) again.findViewById(R.id.tv_level2_expire_date)).getText().toString());
        waitFor(() -> certification.getState() == CertificationStatus.SUCCESS);
        // Claiming the privilege marks ticket T1 as used in level2/tickets.
        assertEquals("已使用", standIns.data().table("level2/tickets").first("id", "T1").get("status"));
    }

    /** A phone registered as 1-3 leaves it, and Level-2 asked at the main screen's start. */
    private static WinnerApplication registered(String phone) throws Exception {
        // The connection is made before the flow store values are set and Level-2 signs in with
        // them.
        WatchScreens.connect();
        WinnerApplication app = WinnerApplication.getInstance();
        app.getFlowStore().setConfig("user_telephone", phone);
        app.getFlowStore().setConfig("user_cert", "CERT" + phone);
        app.getFlowStore().setConfig("is_registed", "true");
        // Resetting before login makes every state the test awaits afterwards come from this
        // login, not from an earlier test.
        Level2Certification.getOrCreate(app).reset();
        Level2Certification.getOrCreate(app).login();
        return app;
    }

    private static Level2OrderDetailActivity openLevel2() {
        // A bare host activity only captures the intent that ActivityNavigator.openLevel2Order
        // starts, and the detail screen is then built from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLevel2Order(host);
        return Robolectric.buildActivity(Level2OrderDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void buysAProductAndSeesItsOrderAndValidity() throws Exception {
        WinnerApplication app = registered(BUYER);
        Level2Certification certification = Level2Certification.getOrCreate(app);
        // registered with the counter, not yet for Level-2
        waitFor(() -> certification.getState() == CertificationStatus.UNREGISTERED);
        Level2OrderDetailActivity detail = openLevel2();
        TextView days = detail.findViewById(R.id.tv_level2_expire_date);
        // A phone with no Level-2 order shows 0 days, and the expiry field shows the placeholder
        // "--".
        waitFor(() -> "0".equals(days.getText().toString()));
        assertEquals("--", ((TextView) detail.findViewById(R.id.tv_level2_expire)).getText().toString());

        clickText(detail.getWindow().getDecorView(), "立即订购");
        Level2SelectValidityActivity select = Robolectric.buildActivity(Level2SelectValidityActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView products = select.findViewById(R.id.lv_product_info);
        // Three products are offered, and the item at index 1 is the one priced 80.00.
        waitFor(() -> products.getAdapter().getCount() == 3);
        shadowOf(products).populateItems();
        shadowOf(products).performItemClick(1);
        waitFor(() -> "80.00".equals(((TextView) select.findViewById(R.id.tv_pay_money)).getText().toString()));

        // paid with the fund account the trade login left
        logIn();
        select.findViewById(R.id.ll_pay_now).performClick();
        // The latest popup window is the payment confirmation, and has_know_button accepts it.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.has_know_button).performClick();
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Level2PaySuccessActivity paid = Robolectric.buildActivity(Level2PaySuccessActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        assertEquals("80.00", ((TextView) paid.findViewById(R.id.tv_pay_success_money)).getText().toString());

        // ninety days from today: the validity, the order under my orders, and Level-2 signs in
        String end = LocalDate.now().plusDays(89).toString();
        Level2OrderDetailActivity again = openLevel2();
        waitFor(() -> end.equals(((TextView) again.findViewById(R.id.tv_level2_expire)).getText().toString()));
        clickText(again.getWindow().getDecorView(), "我的订单");
        Level2OrderStatusActivity orders = Robolectric.buildActivity(Level2OrderStatusActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        ListView list = orders.findViewById(R.id.lv_product_info);
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        ArrayList<View> row = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects the first row's views whose text contains the end date,
        // and exactly one must match.
        list.getChildAt(0).findViewsWithText(row, end, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, row.size());
        waitFor(() -> certification.getState() == CertificationStatus.SUCCESS);
    }

    @Test
    public void thePhoneHelpOpensAgainAfterTheBackKeyClosedIt() throws Exception {
        registered(PHONE);
        Level2OrderStatusActivity orders = Robolectric.buildActivity(Level2OrderStatusActivity.class).setup().get();
        View phone = orders.findViewById(R.id.phone_info_layout);
        phone.performClick();
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing());
        // the back key closes it before its three seconds are up
        help.dismiss();
        phone.performClick();
        assertTrue(help.isShowing());
    }

    @Test
    public void payTappedBeforeAProductIsChosenAsksNothingOnReturn() throws Exception {
        registered(BUYER);
        logIn();
        // The controller is kept so the screen's lifecycle can be stepped by hand below.
        ActivityController<Level2SelectValidityActivity> controller = Robolectric.buildActivity(Level2SelectValidityActivity.class).setup();
        Level2SelectValidityActivity select = controller.get();
        ListView products = select.findViewById(R.id.lv_product_info);
        waitFor(() -> products.getAdapter().getCount() == 3);
        // Tapping pay while no product is selected is the case under test.
        select.findViewById(R.id.ll_pay_now).performClick();
        // the user leaves the screen and comes back
        controller.pause().stop().restart().start().resume();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // After the screen returns, either no popup exists or the latest one is not showing.
        assertFalse(confirm != null && confirm.isShowing());
    }

    @Test
    public void aPrivilegeGivenWhileAwayShowsOnReturn() throws Exception {
        registered(BUYER);
        // BUYER starts with no ticket, so the empty view must show first.
        ActivityController<Level2OrderPrivilegeActivity> controller = Robolectric.buildActivity(Level2OrderPrivilegeActivity.class).setup();
        Level2OrderPrivilegeActivity privileges = controller.get();
        View empty = privileges.findViewById(R.id.empty_list_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The ticket row is added to level2/tickets while the screen is away, and it is not used,
        // so it can be claimed.
        standIns.data().table("level2/tickets").add(Map.of("id", "T9", "mobile", BUYER, "duration", "7天", "days", "7",
                "description", "新用户体验", "validTime", "2099-12-31", "source", "注册赠送", "status", "未使用"));
        // the user leaves the screen and comes back
        controller.pause().stop().restart().start().resume();
        ListView tickets = privileges.findViewById(R.id.lv_product_info);
        // After the restart the list must have reloaded and hold the new ticket. The list and the
        // claim area become visible, and the empty view goes away.
        waitFor(() -> tickets.getAdapter().getCount() == 1);
        waitFor(() -> tickets.getVisibility() == View.VISIBLE && privileges.findViewById(R.id.ll_get_level2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** A stock trade session, as the trade login leaves it. */
    private static void logIn() {
        // Column config with sort column 1, the value this session uses as a stock-trade right.
        ColumnConfig stockTrade = new ColumnConfig();
        stockTrade.setSortColumn(1);
        ClientSession session = new ClientSession();
        session.setFundAccount("100001");
        session.setClientId("100001");
        session.setBranchNo("1001");
        session.setPassword("111111");
        session.setClientRight(stockTrade);
        // The session saved here is the one the payment flow reads for the fund account 100001.
        WinnerApplication.getInstance().getTradeConfigManager().saveSession(session, true);
    }
}
