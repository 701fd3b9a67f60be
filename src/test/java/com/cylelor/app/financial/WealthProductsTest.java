/*
 * Checks the wealth home tab against product data from StandIns. The tab must show the cash
 * product's title and three regular products, and the regular block must lead to the recommended
 * list. The cash item must open its detail, and the fund block must open the fund lists and a
 * fund's web detail. The tab view is built on a bare host activity; each click only records an
 * intent, and the test turns that intent into the next activity itself.
 */
package com.cylelor.app.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.financial.activity.OpenFundActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.financial.model.FinancialProduct;
import com.wellebex.winner.application.base.viewImpl.FinancialView.FinanceHomePageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

import java.util.function.BooleanSupplier;

/** The wealth tab lists the products from the stand-in, and a product opens its detail; its fund block lists the funds, a fund opens its page. */
@RunWith(RobolectricTestRunner.class)
public class WealthProductsTest {

    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        standIns.close();
    }

    /**
     * Polls the condition for up to 15,000 ms, idling the main looper and sleeping 20 ms between
     * checks so posted work and replies can land. It ends with one more idle and returns without
     * failing on timeout, so the assertion after it is what reports a condition never met.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wealthTabListsProductsAndOpensOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The tab view is built directly on the host, and its root is set as content so that its
        // views belong to the host's window.
        FinanceHomePageView tab = new FinanceHomePageView(host, "financial", null);
        View page = tab.getRootView();
        host.setContentView(page);
        TextView cash = page.findViewById(R.id.tv_xianjin_title);
        await(() -> cash.getText().length() > 0);
        assertEquals("金晓宝", cash.getText().toString());
        ViewGroup regular = page.findViewById(R.id.ll_regular_list);
        // Three rows sit in the regular block once the cash title has loaded.
        assertEquals(3, regular.getChildCount());

        page.findViewById(R.id.rl_regular).performClick();
        // Each click records one started intent and each getNextStartedActivity consumes one, so
        // every read here follows its own click: regular, then the current item, then fund.
        Intent recommend = shadowOf(host).getNextStartedActivity();
        FinancialRecommendActivity list = Robolectric.buildActivity(FinancialRecommendActivity.class, recommend).setup().get();
        ListView products = list.findViewById(R.id.listView);
        await(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        assertEquals(3, products.getAdapter().getCount());
        // Index 1 is the second product of the list.
        assertEquals("进取180天", ((FinancialProduct) products.getAdapter().getItem(1)).getName());

        page.findViewById(R.id.rl_current_item).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The cash item must open the detail of product 000797.
        assertEquals("000797", open.getStringExtra("productId"));
        FinancialDetailActivity detail = Robolectric.buildActivity(FinancialDetailActivity.class, open).setup().get();
        Button buy = detail.findViewById(R.id.btn_bottom);
        await(() -> buy.getVisibility() == View.VISIBLE);
        // For this product the buy button carries the cash-finance start text.
        assertEquals(detail.getString(R.string.startCashFinance), buy.getText().toString());
        assertEquals("金晓宝", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // the fund block: the fund list, a fund's detail page showing the fund asked
        page.findViewById(R.id.rl_fund).performClick();
        OpenFundActivity funds = Robolectric.buildActivity(OpenFundActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView often = funds.findViewById(R.id.continuous_listview);
        await(() -> often.getAdapter().getCount() > 0);
        // Two funds are in the continuous list, and one is in the other list.
        assertEquals(2, often.getAdapter().getCount());
        assertEquals(1, ((ListView) funds.findViewById(R.id.listView)).getAdapter().getCount());
        // A row for the second fund is built anew and clicked, and that click must open the fund's
        // detail screen.
        often.getAdapter().getView(1, null, often).performClick();
        OpenFundDetailActivity fund = WealthTests.next(funds, OpenFundDetailActivity.class);
        WebView web = WealthTests.find(fund.getWindow().getDecorView(), WebView.class);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String text = WealthTests.pageText(shadowOf(web).getLastLoadedUrl());
        // The page text must hold the fund's name and code, and 3.4560.
        assertTrue(text, text.contains("易方达消费行业 110022") && text.contains("3.4560"));
    }
}
