/*
 * A Robolectric test that builds a SiteNameRequest message, fails it through HandlerEventWatcher,
 * and captures what a main-looper handler receives. The reply's ids, error number, error text and
 * arg1 are then compared with the request and with fixed values.
 */
package com.cylelor.common.macs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.message2.MessageFactory;
import com.wellebex.armo.sdk.common.packet.info.SiteNameRequest;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A request that fails before its reply comes reaches its handler as a reply of its own: the
 * request's number and function, and the error of the failure reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerEventWatcherTest {

    @Test
    public void failureReachesTheHandlerAsAnErrorReplyToTheRequest() {
        final List<Message> delivered = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after handleMessage returns, which clears obj and
                // arg1, so a copy is kept instead.
                delivered.add(Message.obtain(msg));
            }
        };
        ResponseMessage request = MessageFactory.create();
        request.setBizPacket(new SiteNameRequest());

        new HandlerEventWatcher(handler, request).fail(2, true);
        // The paused main looper runs nothing posted until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, delivered.size());
        ResponseMessage reply = (ResponseMessage) delivered.get(0).obj;
        // The reply carries the request's id, so a screen can match it to what it sent.
        assertEquals(request.getRequestId(), reply.getRequestId());
        assertEquals(232, reply.getFunctionId());
        assertEquals("-10300", reply.getErrorNo());
        // The message must be ErrorUtils's text for the same error number that getErrorNo returns
        // as a string.
        assertEquals(ErrorUtils.getErrorInfoByNo(-10300), ResponseHelper.getErrorMessage(reply));
        assertEquals(1, delivered.get(0).arg1);
    }
}
