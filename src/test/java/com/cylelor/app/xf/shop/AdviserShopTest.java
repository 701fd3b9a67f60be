package com.cylelor.app.xf.shop;

import static com.cylelor.app.financial.WealthTests.assertTitle;
import static com.cylelor.app.financial.WealthTests.await;
import static com.cylelor.app.financial.WealthTests.find;
import static com.cylelor.app.financial.WealthTests.logIn;
import static com.cylelor.app.financial.WealthTests.next;
import static com.cylelor.app.financial.WealthTests.pageText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.app.xf.shop.order.detail.ShopOrderDetailActivity;
import com.cylelor.app.xf.shop.order.more.ShopOrderMoreActivity;
import com.cylelor.app.xf.shop.order.myorder.ShopOrderActivity;
import com.cylelor.app.xf.shop.search.SearchActivity;
import com.cylelor.app.xf.shop.unsign.reason.ShopUnsignReasonActivity;
import com.cylelor.app.xf.shop.unsign.unsignsuccess.ShopUnsignSuccessActivity;
import com.cylelor.app.xf.shop.sign.adviser.InvestAdviserActivity;
import com.cylelor.app.xf.shop.sign.protocol.ShopProtocolWebViewActivity;
import com.cylelor.app.xf.shop.sign.sign.ShopSignActivity;
import com.cylelor.app.xf.shop.sign.signsuccess.SignSuccessActivity;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.homepage.widget.ninecase.HomePageNineCaseModel;
import com.cylelor.homepage.widget.ninecase.NineCasePresenter;
import com.cylelor.homepage.widget.ninecase.NineCaseWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.TradeTries;

import java.util.Map;

/** The adviser shop from the home grid: search, a product, the risk check, signing and paying, the order, cancelling with the refund. */
@RunWith(RobolectricTestRunner.class)
public class AdviserShopTest {

    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        standIns.close();
    }

    @Test
    public void searchSignPayAndCancel() throws Exception {
        // Fund account 100001 is the same one whose client and funds rows are read below.
        logIn("100001", "111111", "13800138000");
        // A bare activity hosts the grid widget, so the shop can be reached from the grid and
        // followed with next.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NineCasePresenter grid = new NineCasePresenter(new NineCaseWidget(home, new Handler(Looper.getMainLooper())));
        HomePageNineCaseModel shopEntry = null;
        // Keeps the last grid item whose jump id is adviser_shop; with none, shopEntry stays null.
        for (HomePageNineCaseModel item : grid.getItems()) {
            shopEntry = "adviser_shop".equals(item.getJumpId()) ? item : shopEntry;
        }
        grid.onItemClick(shopEntry);
        ShopHomeActivity shop = next(home, ShopHomeActivity.class);
        assertTitle("示例商店", shop);

        shop.findViewById(R.id.ib_right).performClick();
        // The right title button opens a popup, which is taken from the application's shadow as
        // the latest one shown.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_server_product).performClick();
        SearchActivity search = next(shop, SearchActivity.class);
        ((EditText) search.findViewById(R.id.shop_search_input)).setText("金牛");
        ListView results = search.findViewById(R.id.shop_stock_list);
        // The search answers asynchronously, so the test waits for rows before asserting that
        // exactly one product matches.
        await(() -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        ShopProductDetailActivity product = next(search, ShopProductDetailActivity.class);
        // The detail loads asynchronously; the title is checked only once text has arrived.
        await(() -> ((TextView) product.findViewById(R.id.shop_title_tv)).getText().length() > 0);
        assertEquals("金牛选股", ((TextView) product.findViewById(R.id.shop_title_tv)).getText().toString());
        // its single fee kind keeps the layout's own heading
        await(() -> product.findViewById(R.id.fix_price) != null);
        assertEquals("保证金收费", ((TextView) product.findViewById(R.id.fix_price)).getText().toString());

        // a client with no risk assessment is first told to take one: the prompt shows its title
        Map<String, String> client = standIns.data().table("clients/clients").first("fund_account", "100001");
        client.put("corp_risk_level", "0");
        product.findViewById(R.id.shop_ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请先评测您的个人风险等级", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shop_tvTitle)).getText().toString());
        // The prompt's button closes it, and the level is then set back to 3 so the risk check
        // that follows passes.
        ShadowDialog.getLatestDialog().findViewById(R.id.shop_btn_bottom).performClick();
        client.put("corp_risk_level", "3");

        // the risk check (client level 3, product level 3) opens the risk agreement, whose page agrees through the bridge
        product.findViewById(R.id.shop_ok_btn).performClick();
        ShopProtocolWebViewActivity agreement = next(product, ShopProtocolWebViewActivity.class);
        // The agreement's WebView is taken as the first one found in the window's views.
        WebView web = find(agreement.getWindow().getDecorView(), WebView.class);
        String page = pageText(shadowOf(web).getLastLoadedUrl());
        // The page is checked for the bridge call it would make, and the test then calls the
        // registered nativeObject interface itself, because Robolectric's WebView runs no script.
        assertTrue(page, page.contains("稳健型") && page.contains("handleMsgWithParam('shopAgreeToJump'"));
        ((AbstractJavaScriptContext) shadowOf(web).getJavascriptInterface("nativeObject")).handleMsgWithParam("shopAgreeToJump", "");
        ShopSignActivity sign = next(agreement, ShopSignActivity.class);
        // The fee checkbox is ticked only after it is shown, before confirming the sign.
        await(() -> sign.findViewById(R.id.shop_fix_price_cb).isShown());
        ((CheckBox) sign.findViewById(R.id.shop_fix_price_cb)).setChecked(true);
        sign.findViewById(R.id.shop_ok_btn).performClick();
        SignSuccessActivity signed = next(sign, SignSuccessActivity.class);
        Map<String, String> order = standIns.data().table("shop/orders").first("product_id", "101");
        assertEquals("0", order.get("status"));

        // my orders: the order awaits payment; paying takes the fee from the client's money
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        shop.findViewById(R.id.shop_order_ll).performClick();
        ShopOrderActivity orders = next(shop, ShopOrderActivity.class);
        assertTitle("我的订单", orders);
        ListView list = find(orders.getWindow().getDecorView(), ListView.class);
        // the list shows its rows 100 ms after the answer (postDelayed): the looper's clock must run
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // turned, my orders are made again from their saved state and still list the order
        ShopOrderActivity turned = Robolectric.buildActivity(ShopOrderActivity.class).setup().recreate().get();
        ListView turnedList = find(turned.getWindow().getDecorView(), ListView.class);
        TradeTries.waitFor(() -> turnedList.getAdapter() != null && turnedList.getAdapter().getCount() > turnedList.getHeaderViewsCount() + turnedList.getFooterViewsCount());
        // The position skips the header rows, so the first real order is clicked.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        ShopOrderDetailActivity detail = next(orders, ShopOrderDetailActivity.class);
        // The listener is set only after the order detail has loaded, so this wait ensures the
        // button is live.
        await(() -> detail.findViewById(R.id.shop_positive_btn).hasOnClickListeners());
        assertEquals(detail.getString(R.string.shop_btn_pay), ((TextView) detail.findViewById(R.id.shop_positive_btn)).getText().toString());
        detail.findViewById(R.id.shop_positive_btn).performClick();
        next(detail, SignSuccessActivity.class);
        // Paying moves the order from status 0 to 1 and takes 99.00 from the balance, leaving
        // 199901.00.
        assertEquals("1", order.get("status"));
        assertEquals("199901.00", money.get("enable_balance"));

        // cancelling the order in effect: the refund of the unused days is shown and paid back
        ShopOrderDetailActivity effective = Robolectric.buildActivity(ShopOrderDetailActivity.class, detail.getIntent()).setup().get();
        await(() -> effective.findViewById(R.id.shop_negative_btn).hasOnClickListeners());
        effective.findViewById(R.id.shop_negative_btn).performClick();
        ShopOrderMoreActivity more = next(effective, ShopOrderMoreActivity.class);
        more.findViewById(R.id.shop_negative_btn).performClick();
        ShopUnsignReasonActivity reason = next(more, ShopUnsignReasonActivity.class);
        TextView notice = reason.findViewById(R.id.shop_notify_tv);
        await(() -> notice.getText().length() > 0);
        // The notice must show a refund of 99.0; 199901.00 plus 99.0 gives the 200000.00 asserted
        // after cancelling.
        assertTrue(notice.getText().toString(), notice.getText().toString().contains("99.0元"));
        ((CheckBox) reason.findViewById(R.id.shop_check_answer_3_cb)).setChecked(true);
        reason.findViewById(R.id.shop_positive_btn).performClick();
        next(reason, ShopUnsignSuccessActivity.class);
        // After cancelling, the order's status is 3 and the balance is back to 200000.00.
        assertEquals("3", order.get("status"));
        assertEquals("200000.00", money.get("enable_balance"));

        // an information product (102) has no adviser of its own: the order's adviser is picked from its branch's team
        ShopSignActivity info = Robolectric.buildActivity(ShopSignActivity.class, new Intent(shop, ShopSignActivity.class).putExtra("shop_product_id", "102")).setup().get();
        await(() -> info.findViewById(R.id.shop_adviser_ll).isShown());
        info.findViewById(R.id.shop_adviser_ll).performClick();
        ListView advisers = next(info, InvestAdviserActivity.class).findViewById(R.id.shop_adviser_lv);
        await(() -> advisers.getAdapter().getCount() > 0);
        assertEquals(standIns.data().table("shop/advisers").where("team_id", "11").size(), advisers.getAdapter().getCount());
    }
}
