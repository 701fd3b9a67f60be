/*
 * Opens the live list through the home grid's "zhibo_logo" entry and reads its first broadcast
 * row. It then taps the third row twice: once logged out, which starts phone registration with the
 * live page as the next destination, and once after logIn, which opens the live web view. The
 * shared WealthTests helpers follow started activities and wait on conditions. A second test
 * removes the active network and checks that the list shows its failure layout instead of loading.
 */
package com.cylelor.app.live;

import static com.cylelor.app.financial.WealthTests.await;
import static com.cylelor.app.financial.WealthTests.logIn;
import static com.cylelor.app.financial.WealthTests.next;
import static com.cylelor.app.financial.WealthTests.pageText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.live.webview.LiveWebViewActivity;
import com.cylelor.homepage.widget.ninecase.HomePageNineCaseModel;
import com.cylelor.homepage.widget.ninecase.NineCasePresenter;
import com.cylelor.homepage.widget.ninecase.NineCaseWidget;
import com.cylelor.trade.regist.view.RegisterMobileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The lives from the home grid: the first page of broadcasts; one that needs a login asks for the phone first, and opens once logged in. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    /**
     * Unlike the message and shell tests, the stands are started and closed around each test, so
     * no state carries from one test to the next.
     */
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
    public void listsLivesAndOpensOne() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The widget posts through a main-looper handler, so its work runs when helpers such as
        // await idle that looper.
        NineCasePresenter grid = new NineCasePresenter(new NineCaseWidget(home, new Handler(Looper.getMainLooper())));
        HomePageNineCaseModel entry = null;
        // Keeps the last item with that jump id; if none matches, entry stays null and onItemClick
        // receives null.
        for (HomePageNineCaseModel item : grid.getItems()) {
            entry = "zhibo_logo".equals(item.getJumpId()) ? item : entry;
        }
        grid.onItemClick(entry);
        ZhiboListActivity lives = next(home, ZhiboListActivity.class);
        ListView list = lives.findViewById(R.id.zhi_bo_list_view);
        // Header and footer views are counted by the adapter too, so the list has data only once
        // the count exceeds both.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Adapter positions start with the headers, so the first broadcast sits at the header
        // count; first + 2 below is the third broadcast.
        int first = list.getHeaderViewsCount();
        assertEquals("开盘前瞻：今日两市热点解读", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.zhibo_tittle_tv)).getText().toString());

        // 100004 (the third) needs a login: a new user registers the phone first, and goes on to the live
        list.performItemClick(null, first + 2, 0);
        // Logged out, the tap starts registration rather than the live, and the extra names the
        // page to continue to afterwards.
        Intent register = shadowOf(lives).getNextStartedActivity();
        assertEquals(RegisterMobileActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("zhi_bo_page", register.getStringExtra("next_activity_id"));

        logIn("100002", "222222", "13900139000");
        list.performItemClick(null, first + 2, 0);
        LiveWebViewActivity live = next(lives, LiveWebViewActivity.class);
        String page = shadowOf((android.webkit.WebView) live.findViewById(R.id.webView)).getLastLoadedUrl();
        // The live page URL carries the webinar address percent-encoded as its vhallUrl parameter,
        // and the mobile from logIn appended as its own parameter.
        assertTrue(page, page.startsWith("http://127.0.0.1:18080/live/vhall/page?vhallUrl=http%3A%2F%2F127.0.0.1%3A18080%2Fvhall%2Fwebinar%2F100004%3F"));
        assertTrue(page, page.contains("&mobile=13900139000"));
        assertTrue(pageText(page).contains("<h1>新能源板块深度研究</h1>"));
    }

    @Test
    public void withoutANetworkTheListOffersARetry() {
        // A null active network makes the list see no connection before it loads.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ZhiboListActivity lives = Robolectric.buildActivity(ZhiboListActivity.class).setup().get();
        // Lets the activity's posted work run so the views settle into the failure state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, lives.findViewById(R.id.loadFailure).getVisibility());
        assertEquals(View.GONE, lives.findViewById(R.id.loading).getVisibility());
    }
}
