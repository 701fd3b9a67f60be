/*
 * Feeds text messages to IMChatReceiveListener and checks where they land. With a consultation
 * holding both a user and a contact, the message is stored as received in that session and shown
 * in an open ChatActivity. Without a consultation, or with one that lacks a contact, nothing is
 * stored and no broadcast goes out. Setup reopens the MessageDatabase singleton for the test
 * application before initialising ImSdk, and teardown clears the consultation.
 */
package com.cylelor.app.im.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylelor.app.im.R;
import com.cylelor.app.im.activity.ChatActivity;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgType;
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
import org.robolectric.Robolectric;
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
        // helper is private and looked up by name, so renaming that field breaks this setup with
        // NoSuchFieldException.
        helper.setAccessible(true);
        helper.set(database, null);
        database.init(app);
        ImSdk.getInstance().init(app);
    }

    @After
    public void endConsultation() {
        // ImSdk is a singleton, so without this a consultation set in one test would still be
        // there in the next.
        ImSdk.getInstance().setConsultation(null);
    }

    /**
     * Sets only the body: sender and receiver are not set on the message, so the stored ones come
     * from the consultation.
     */
    private static ECMessage text(String text) {
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
        ecMessage.setBody(new ECTextMessageBody(text));
        return ecMessage;
    }

    @Test
    public void incomingMessageIsStoredInTheConsultationAndShownInTheOpenChat() {
        Consultation consultation = new Consultation();
        consultation.setUserId("u1");
        consultation.setContactId("kf01");
        ImSdk.getInstance().setConsultation(consultation);
        // The chat is opened on the same user and contact as the consultation, so it shows that
        // session.
        Intent open = new Intent(app, ChatActivity.class).putExtra(ChatActivity.EXTRA_USER_ID, "u1")
                .putExtra(ChatActivity.EXTRA_CONTACT_ID, "kf01").putExtra(ChatActivity.EXTRA_CONTACT_NAME, "service");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();

        new IMChatReceiveListener().onReceivedMessage(text("hello, how can I help?"));
        // Runs whatever is left on the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> session = MessageDatabase.getInstance().getSessionMessages("u1", "kf01", 0, 10);
        assertEquals(1, session.size());
        Message stored = session.get(0);
        assertEquals(MsgType.text, stored.getType());
        assertEquals("hello, how can I help?", stored.getContent().getTitle());
        assertEquals(MsgDirection.RECEIVE, stored.getDirection());
        assertEquals("kf01", stored.getSender());
        assertEquals("u1", stored.getReceiver());
        // A received message is stored unread.
        assertEquals(0, stored.getReadState());

        ListAdapter shown = ((ListView) chat.findViewById(R.id.ac_listView)).getAdapter();
        assertEquals(1, shown.getCount());
        // The same msgId shows the list item is the record just stored.
        assertEquals(stored.getMsgId(), ((Message) shown.getItem(0)).getMsgId());
        assertEquals("hello, how can I help?", ((Message) shown.getItem(0)).getContent().getTitle());
    }

    @Test
    public void messageWithoutAConsultationIsDropped() {
        new IMChatReceiveListener().onReceivedMessage(text("lost"));

        // A consultation with a user but no contact id.
        Consultation noContact = new Consultation();
        noContact.setUserId("u1");
        ImSdk.getInstance().setConsultation(noContact);
        new IMChatReceiveListener().onReceivedMessage(text("lost too"));

        assertTrue(MessageDatabase.getInstance().getSessionMessages("u1", "kf01", 0, 10).isEmpty());
        // The string null checks that the contact-less message was not stored under the text form
        // of a missing contact id.
        assertTrue(MessageDatabase.getInstance().getSessionMessages("u1", "null", 0, 10).isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
