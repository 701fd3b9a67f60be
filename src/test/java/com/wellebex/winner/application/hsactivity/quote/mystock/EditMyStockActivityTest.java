/*
 * Robolectric tests of the watch-list edit activity, driven through the my_stocks entry of the
 * application's flow store. Each test writes three codes to that entry, builds the activity and
 * populates the list's rows. The first test checks text contrast and that the row buttons line up
 * under the header captions. It then pins a row and deletes a checked one, reading the stored
 * order back after each step. The second test checks that select-all overrides a single row's
 * uncheck. StandIns is started once for the class and closed after its last test.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.data.fund.RuntimeConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;
import standin.WatchScreens;

import java.io.IOException;

/** The watch list's edit screen (1-7-1): a row's pin button puts it first, the checked rows go after the delete is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class EditMyStockActivityTest {

    /**
     * Shared by both tests; opened in start and closed in stop, so it lives for the whole class.
     */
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
    public void pinsARowAndDeletesTheCheckedOne() throws Exception {
        WatchScreens.connect();
        RuntimeConfig store = WinnerApplication.getInstance().getFlowStore();
        // The stored order is what the later assertions compare against: row 0 is 4353-600000, row
        // 1 4609-000001 and row 2 4353-600519.
        store.setConfig("my_stocks", "4353-600000,4609-000001,4353-600519");
        EditMyStockActivity edit = Robolectric.buildActivity(EditMyStockActivity.class).setup().get();
        ListView list = edit.findViewById(R.id.edit_mystock_list);
        // The list builds no child views by itself in the test; populating them is what lets
        // getChildAt return rows.
        shadowOf(list).populateItems();
        // the column captions read on the skin's colour under them
        TextView caption = edit.findViewById(R.id.quote_MyStock_Edit_Name);
        View under = caption;
        // Climbs the parents until one has a background, so the contrast is measured against the
        // colour actually drawn under the caption, not against the caption's own view.
        while (under.getBackground() == null) {
            under = (View) under.getParent();
        }
        assertTrue(QuoteTries.contrast(caption.getCurrentTextColor(), ((ColorDrawable) under.getBackground()).getColor()) >= 2);
        // a row's code reads on the list under it
        TextView code = list.getChildAt(0).findViewById(R.id.stock_code);
        under = code;
        while (under.getBackground() == null) {
            under = (View) under.getParent();
        }
        assertTrue(QuoteTries.contrast(code.getCurrentTextColor(), ((ColorDrawable) under.getBackground()).getColor()) >= 3);

        // the pin, bottom and drag buttons stand under their captions
        list.requestLayout();
        // Idling the main looper runs the requested layout pass, so getLocationInWindow reports
        // laid-out positions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(centre(edit.findViewById(R.id.quote_MyStock_Edit_Stick)), centre(list.getChildAt(0).findViewById(R.id.first_top)));
        assertEquals(centre(edit.findViewById(R.id.quote_MyStock_Edit_Sort)), centre(list.getChildAt(0).findViewById(R.id.setting_dragId)));

        // Row 2 holds 4353-600519; pinning it moves it to the front while the other two keep their
        // relative order.
        list.getChildAt(2).findViewById(R.id.first_top).performClick();
        assertEquals("4353-600519,4353-600000,4609-000001", store.getMyStocksString());

        // After the pin, the rows are rebuilt so that index 2 now refers to 4609-000001, which is
        // the row checked and then deleted.
        shadowOf(list).populateItems();
        list.getChildAt(2).findViewById(R.id.edit_my_stock_item_focus).performClick();
        edit.findViewById(R.id.download_mystock_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion is only expected after the confirm button is clicked and the looper has
        // run; the store and the adapter count are both checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4353-600519,4353-600000", store.getMyStocksString());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void selectAllAfterUncheckingARowChecksEveryRow() throws Exception {
        // select all, uncheck one row, select all again: every row is checked, none cleared
        WatchScreens.connect();
        WinnerApplication.getInstance().getFlowStore().setConfig("my_stocks", "4353-600000,4609-000001,4353-600519");
        EditMyStockActivity edit = Robolectric.buildActivity(EditMyStockActivity.class).setup().get();
        ListView list = edit.findViewById(R.id.edit_mystock_list);
        shadowOf(list).populateItems();
        edit.findViewById(R.id.all_stock_check_ll).performClick();
        shadowOf(list).populateItems();
        // Unchecking one row after select-all must clear the header checkbox, which the next
        // assertion checks first.
        list.getChildAt(1).findViewById(R.id.edit_my_stock_item_focus).performClick();
        assertFalse(((CheckBox) edit.findViewById(R.id.all_stock_check_box)).isChecked());
        edit.findViewById(R.id.all_stock_check_ll).performClick();
        shadowOf(list).populateItems();
        assertTrue(((CheckBox) edit.findViewById(R.id.all_stock_check_box)).isChecked());
        for (int row = 0; row < 3; row++) {
            assertTrue("row " + row, ((CheckBox) list.getChildAt(row).findViewById(R.id.my_stock_check_box)).isChecked());
        }
    }

    private static int centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Horizontal centre in window pixels, with integer division: left 40 and width 31 give 40
        // + 15 = 55.
        return at[0] + view.getWidth() / 2;
    }
}
