package com.cylelor.common.macs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.packet.info.TimeStampRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What a send returns is the number its answer carries, which the screens keep as their request
 * id and compare with each answer (getEventId, getSenderId) before they show it.
 */
@RunWith(RobolectricTestRunner.class)
public class MacsManagerTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @Test
    public void theAnswerCarriesTheIdTheSendReturned() throws InterruptedException {
        final List<ResponseMessage> answers = new ArrayList<>();
        // Only messages whose obj is a ResponseMessage are counted, so any other message posted to
        // this handler is ignored.
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof ResponseMessage) {
                    answers.add((ResponseMessage) msg.obj);
                }
            }
        };

        int first = WinnerApplication.getInstance().getTradeMacs().sendRequest(new TimeStampRequest(), screen);
        int second = WinnerApplication.getInstance().getTradeMacs().sendRequest(new TimeStampRequest(), screen);

        // Real time, not looper time: on timeout the loop ends and the size assertion fails.
        long deadline = System.currentTimeMillis() + 15000;
        while (answers.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, answers.size());
        // Answers are compared in arrival order, so the test needs the first answer to belong to
        // the first send.
        assertEquals(first, answers.get(0).getEventId());
        assertEquals(second, answers.get(1).getSenderId());
        // A return code of 0 is taken as success for the second answer.
        assertEquals(0, answers.get(1).getReturnCode());
    }
}
