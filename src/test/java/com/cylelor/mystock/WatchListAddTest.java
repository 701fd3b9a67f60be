package com.cylelor.mystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.WatchScreens.waitFor;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.data.fund.RuntimeConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.WatchScreens;

import java.io.IOException;
import java.time.Duration;

/** Adding to the watch list from the main screen's search: the code typed is looked up at the quote server, and a row's add button puts the stock first in the list. */
@RunWith(RobolectricTestRunner.class)
public class WatchListAddTest {

    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    @After
    public void leave() {
        QuoteTries.leave();
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp")
    public void aStockFoundBySearchIsAddedFirst() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        RuntimeConfig store = WinnerApplication.getInstance().getFlowStore();
        store.setConfig("my_stocks", "4353-600000");

        main.findViewById(R.id.search_button).performClick();
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) search.getContentView().findViewById(R.id.code_edit)).setText("600");
        // the keyboard asks 300 ms after the last key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ListView results = search.getContentView().findViewById(R.id.stock_list);
        // 600000 and 600519 begin with it; 600000 is in the list already
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        shadowOf(results).populateItems();
        assertTrue(((TextView) results.getChildAt(0).findViewById(R.id.exist_mystock)).getText().length() > 0);

        results.getChildAt(1).findViewById(R.id.add_mystock_view).performClick();
        waitFor(() -> "4353-600519,4353-600000".equals(store.getMyStocksString()));
        assertTrue(store.containsMyStock(new SecurityCode("600519", 4353)));

        // the 自选 tab shows both rows under a header row of a header's height
        WatchScreens.clickText(main.findViewById(R.id.main_down_layout), "自选");
        waitFor(() -> main.findViewById(R.id.my_stock_list) != null && ((ListView) main.findViewById(R.id.my_stock_list)).getChildCount() == 2);
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.quote_title_height), main.findViewById(R.id.my_stock_title_layout).getHeight());
    }
}
