package com.wellebex.winner.application.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The code search of the main screen's keyboard: a code the market doesn't hold shows the no-data layout; a held one is listed and opens. */
@RunWith(RobolectricTestRunner.class)
public class MySoftKeyBoardTest {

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
    public void leave() {
        QuoteTries.leave();
    }

    @Test
    public void searchShowsNoDataForAnUnknownCodeAndOpensAKnownOne() throws InterruptedException {
        HsMainActivity main = QuoteTries.startToMain();
        main.showSoftKeyboard();
        View keyboard = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        EditText code = keyboard.findViewById(R.id.code_edit);
        View noData = keyboard.findViewById(R.id.no_data_layout);

        code.setText("999999");
        typed(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());

        // typed by the keys: each key inserts its caption
        code.setText("");
        for (int key : new int[] {R.id.num_600, R.id.num_0}) {
            keyboard.findViewById(key).performClick();
        }
        assertEquals("6000", code.getText().toString());
        ListView list = keyboard.findViewById(R.id.stock_list);
        typed(() -> list.getAdapter() != null);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("600000,浦发银行,4353", ((Map<?, ?>) list.getAdapter().getItem(0)).get("codeAndName"));

        // enter takes the first row: its quote is asked, then its detail opens
        keyboard.findViewById(R.id.num_enter).performClick();
        typed(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity detail = QuoteTries.next(main);
        assertTrue(detail instanceof StockDetailActivity);
        assertEquals("600000", ((com.wellebex.winner.account.Stock) detail.getIntent().getSerializableExtra("stock_key")).getCode());
    }

    /** The keyboard asks 300 ms after the last key; then waits up to ten seconds for the answer to show. */
    private static void typed(BooleanSupplier shown) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
            QuoteTries.idle(20);
        }
    }
}
