/*
 * Drives two web flows on Robolectric, with StandIns servers running for the whole class. In the
 * first, a finance notice tapped in the message list opens in FZExtendWebViewActivity; its scripts
 * set the title and open the account screen through the page's bridge. The product centre's hybrid
 * page then calls a plugin that starts HybridBrowserActivity on an asset page. The second test
 * calls WinnerFramePlugin directly for a quote and reads the traded amount from the result it
 * sends. hasText and find search view trees depth first.
 */
package com.cylelor.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.PageScripts;
import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.wellebex.hybrid.HybridWebView;
import com.wellebex.hybrid.plugin.PluginResult;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.hybird.HybridBrowserActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoHybridActivity;
import com.wellebex.winner.application.hybrid.WinnerFramePlugin;
import com.wellebex.winner.util.ActivityNavigator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;

import java.io.IOException;

/**
 * Web pages whose scripts reach the app: a message's page in the web container calls the bridge
 * (nativeObject) handlers getAccount and setTitle as it loads and openAccount when tapped; the
 * product centre's hybrid page of the app's assets calls the WinnerFrame plugin, which opens
 * another of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class WebPagesTest {

    /**
     * Shared by both tests: it is started once before the class and closed once after it, so every
     * test talks to the same servers.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @After
    public void endTry() {
        Tries.end();
    }

    @Test
    public void aMessagesPageCallsTheBridgeAndTheProductCentreCallsAPlugin() throws IOException {
        HsMainActivity main = Tries.mainScreen();

        // the notice of the 理财提醒 category opens its page in the web container
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, new Intent()
                .putExtra("categoryId", "finance").putExtra("categoryName", "理财提醒")).setup().get();
        ListView list = messages.findViewById(R.id.am_listView);
        // The list fills asynchronously from the servers, so the test polls until exactly one
        // notice is listed before building its row.
        assertTrue(Tries.until(() -> list.getAdapter().getCount() == 1));
        // With a null convertView, getView inflates a fresh row; clicking its content view fires
        // the listener that starts the web container, and the shadow captures that start next.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ci_ll_content).performClick();
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(FZExtendWebViewActivity.class.getName(), opened.getComponent().getClassName());
        FZExtendWebViewActivity container = Robolectric.buildActivity(FZExtendWebViewActivity.class, opened).setup().get();
        WebView page = find(container.getWindow().getDecorView(), WebView.class);
        // The container loads the URL that the intent carries; the shadow records the last URL
        // handed to the web view.
        assertEquals("http://127.0.0.1:18080/pages/notice.html", shadowOf(page).getLastLoadedUrl());

        // Runs the page's scripts against this web view, so bridge calls made while the page
        // loads, such as setTitle, reach the activity.
        PageScripts notice = PageScripts.run(page);

        // The title arrives through the bridge, so the test polls for it anywhere in the decor
        // view tree instead of reading one fixed view.
        assertTrue("the page's title", Tries.until(() -> hasText(container.getWindow().getDecorView(), "理财提醒")));
        notice.click("open");
        Intent account = shadowOf(container).getNextStartedActivity();
        assertEquals(XFKaihuActivity.class.getName(), account.getComponent().getClassName());

        // the product centre (1-34) of the home grid, a hybrid page of the app's assets
        ActivityNavigator.navigateTo(main, "1-34");
        Intent centre = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoHybridActivity.class.getName(), centre.getComponent().getClassName());
        InfoHybridActivity hybrid = Robolectric.buildActivity(InfoHybridActivity.class, centre).setup().get();
        HybridWebView mall = find(hybrid.getWindow().getDecorView(), HybridWebView.class);
        // the page's own back button (below the title bar's) shows its image
        assertNotNull(((ImageButton) ((View) hybrid.findViewById(R.id.gapview).getParent()).findViewById(R.id.home_button)).getDrawable());
        PageScripts scripts = PageScripts.run(mall);
        scripts.click("product");
        // Settling first lets the plugin's start of the browser be recorded before
        // getNextStartedActivity reads it.
        Tries.settle();
        Intent product = shadowOf(hybrid).getNextStartedActivity();
        assertEquals(HybridBrowserActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("localhost://cpzx/mall/product.html", product.getStringExtra("web_url"));
        HybridBrowserActivity browser = Robolectric.buildActivity(HybridBrowserActivity.class, product).setup().get();
        // The plugin hands the browser a localhost-scheme path, and the browser loads it as a file
        // URL under the app's www asset folder.
        assertEquals("file:///android_asset/www/cpzx/mall/product.html",
                shadowOf(find(browser.getWindow().getDecorView(), HybridWebView.class)).getLastLoadedUrl());
    }

    @Test
    public void aPagesStockQuotesCarryTheDaysTradedAmount() throws JSONException {
        Tries.mainScreen();
        // A one-slot array lets the anonymous plugin pass its answer to the test, which polls the
        // slot from a lambda that can only capture effectively final locals.
        PluginResult[] sent = new PluginResult[1];
        WinnerFramePlugin plugin = new WinnerFramePlugin() {
            @Override
            public void sendResult(PluginResult result, String callbackId) {
                // Only the most recent result is kept; the poll below stops at the first non-null
                // one.
                sent[0] = result;
            }
        };
        // 上证指数 (0x1100-000001): its amount of stubs/data/market, 356820000000 yuan
        plugin.execute("getStocksQuote", new JSONArray().put("page#4352-000001"), "quotes");
        assertTrue(Tries.until(() -> sent[0] != null));
        // The sent JSON holds the quotes under message.data; the first entry belongs to the one
        // code that was asked for.
        JSONObject quote = new JSONObject(sent[0].getJSONString()).getJSONObject("message").getJSONArray("data").getJSONObject(0);
        // The amount is parsed as a double and compared with a tolerance of 1e6, so exponent form
        // also passes: 3.5682E11 parses to the same value as 356820000000.
        assertEquals(356820000000d, Double.parseDouble(quote.getString("totalAmount")), 1e6);
    }

    /**
     * Depth-first search for a TextView whose entire text equals the given string; a partial match
     * does not count, and a view that is neither a TextView nor a ViewGroup ends its branch.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first view of the given type in a depth-first, child-order walk that includes
     * the root itself, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
