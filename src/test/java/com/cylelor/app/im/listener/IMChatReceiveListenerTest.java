package com.cylelor.app.im.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.sdk.ActionSdk;
import com.cylelor.app.im.sdk.ImSdk;
import com.cylelor.app.im.sdk.model.Consultation;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMChatReceiveListenerTest {

    private Application app;

    @Before
    public void openImAndDatabase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MessageDatabase database = MessageDatabase.getInstance();
        // each test runs in a new application, so the singleton opens the database again
        Field helper = MessageDatabase.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(database, null);
        database.init(app);
        ImSdk.getInstance().init(app);
    }

    @After
    public void endConsultation() {
        ImSdk.getInstance().setConsultation(null);
    }

    private static ECMessage text(String text) {
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
        ecMessage.setBody(new ECTextMessageBody(text));
        return ecMessage;
    }

    @Test
    public void incomingMessageIsStoredInTheConsultationAndAnnouncedToTheChat() {
        Consultation consultation = new Consultation();
        consultation.setUserId("u1");
        consultation.setContactId("kf01");
        ImSdk.getInstance().setConsultation(consultation);

        new IMChatReceiveListener().onReceivedMessage(text("hello, how can I help?"));

        List<Message> session = MessageDatabase.getInstance().getSessionMessages("u1", "kf01", 0, 10);
        assertEquals(1, session.size());
        Message stored = session.get(0);
        assertEquals(MsgType.text, stored.getType());
        assertEquals("hello, how can I help?", stored.getContent().getTitle());
        assertEquals(MsgDirection.RECEIVE, stored.getDirection());
        assertEquals("kf01", stored.getSender());
        assertEquals("u1", stored.getReceiver());
        assertEquals(0, stored.getReadState());

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(ActionSdk.ACTION_CHAT_ACTIVITY_NEW_MSG, last.getAction());
        assertEquals(stored.getMsgId(), last.getStringExtra("msgId"));
        assertEquals("hello, how can I help?",
                MessageDatabase.getInstance().getMessage("u1", "kf01", stored.getMsgId()).getContent().getTitle());
    }

    @Test
    public void messageWithoutAConsultationIsDropped() {
        new IMChatReceiveListener().onReceivedMessage(text("lost"));

        Consultation noContact = new Consultation();
        noContact.setUserId("u1");
        ImSdk.getInstance().setConsultation(noContact);
        new IMChatReceiveListener().onReceivedMessage(text("lost too"));

        assertTrue(MessageDatabase.getInstance().getSessionMessages("u1", "kf01", 0, 10).isEmpty());
        assertTrue(MessageDatabase.getInstance().getSessionMessages("u1", "null", 0, 10).isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
