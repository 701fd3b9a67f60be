/*
 * Drives online voting through the UI against the counter that StandIns serves. The meeting list
 * is read first, then a meeting's row is clicked, and the vote page is built by hand from the
 * intent that the click started. Every motion is chosen through the all row, and the votes table
 * and a fresh meeting list check the result. The counter's state is shared by the class and read
 * through standIns.data().
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;

/**
 * Online voting at the stand-in counter: the shareholder meetings (1-21-4-36, 7804), a meeting's
 * motions under its vote code (1-21-4-37, 7805), all of them voted for (28558); the meeting then
 * shows as voted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class NetVoteTest {

    /**
     * Started once for the class; its votes table shows the rows written by the submit.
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
    public void end() throws InterruptedException {
        TradeTries.end();
    }

    @Test
    public void aHolderVotesForEveryMotion() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        StockVoteMeeting meetings = TradeTries.open(StockVoteMeeting.class, "1-21-4-36");
        LinearLayout list = meetings.findViewById(R.id.vote_meeting_layout);
        // The meetings are added to the layout as child views, so the test waits for both of them.
        TradeTries.waitFor(() -> list.getChildCount() == 2);
        assertEquals("未投票", ((TextView) list.getChildAt(0).findViewById(R.id.vote_status)).getText().toString());
        // Clicking the first meeting's row asks for the vote page; under Robolectric that activity
        // is recorded, not started.
        TradeTries.click(list.getChildAt(0));

        // The recorded intent carries the meeting that the vote page needs.
        Intent next = shadowOf(meetings).getNextStartedActivity();
        ActivityController<StockNetVote> controller = Robolectric.buildActivity(StockNetVote.class, next);
        // The theme is set before setup() so that the page's views inflate.
        controller.get().setTheme(android.R.style.Theme_Light);
        StockNetVote vote = controller.setup().get();
        Spinner codes = vote.findViewById(R.id.net_vote_code_spinner);
        // The vote codes load asynchronously; this meeting has exactly one.
        TradeTries.waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 1);
        assertEquals("投票代码:738000", codes.getSelectedItem().toString());
        LinearLayout motions = vote.findViewById(R.id.net_vote_linear);
        // the two motions and the row that chooses for all of them
        TradeTries.waitFor(() -> motions.getChildCount() == 3);
        // all_r1 sits in the row that chooses for every motion, so a single click votes for both.
        TradeTries.click(motions.findViewById(R.id.all_r1));
        TradeTries.click(vote.findViewById(R.id.vote_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        // One vote row is written per motion, which gives two for the two motions.
        assertEquals(2, standIns.data().table("clients/votes").where("fund_account", "100001").size());

        // The list is opened again so that the status is read afresh from the counter.
        StockVoteMeeting again = TradeTries.open(StockVoteMeeting.class, "1-21-4-36");
        LinearLayout voted = again.findViewById(R.id.vote_meeting_layout);
        TradeTries.waitFor(() -> voted.getChildCount() == 2);
        assertEquals("已投票", ((TextView) voted.getChildAt(0).findViewById(R.id.vote_status)).getText().toString());
    }
}
