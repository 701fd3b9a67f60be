/*
 * Checks that MessageDatabase stores messages per category and client, reads them back in pages,
 * keeps the notifier content fields and tracks read state. Before each test the singleton's
 * private helper is cleared by reflection and init is called with the current test application, so
 * each test works on a database opened for that application.
 */
package com.cylelor.app.im.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest {

    private MessageDatabase database;

    @Before
    public void openFreshDatabase() throws Exception {
        database = MessageDatabase.getInstance();
        // each test runs in a new application, so the singleton opens the database again
        Field helper = MessageDatabase.class.getDeclaredField("helper");
        // helper is private and looked up by name, so renaming that field makes this setup throw
        // NoSuchFieldException.
        helper.setAccessible(true);
        helper.set(database, null);
        database.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a text message with only the id, title and creation time the tests compare.
     */
    private static Message text(String msgId, String title, long createTime) {
        Message message = new Message();
        message.setMsgId(msgId);
        message.setType(MsgType.text);
        Message.Content content = new Message.Content();
        content.setTitle(title);
        message.setContent(content);
        message.setCreateTime(createTime);
        return message;
    }

    private static List<String> titles(List<Message> messages) {
        List<String> titles = new ArrayList<>();
        for (Message message : messages) {
            titles.add(message.getContent().getTitle());
        }
        return titles;
    }

    @Test
    public void storedMessagesAreReadBackByCategoryAndClientNewestPageFirst() {
        database.saveMessages("news", "c1", Arrays.asList(text("m1", "first", 100), text("m2", "second", 200),
                text("m3", "third", 300)));

        // With times 100, 200 and 300, offset 0 and count 2 give the two newest, second and third,
        // in ascending time within the page; offset 2 gives the one left, first.
        assertEquals(Arrays.asList("second", "third"), titles(database.getMessages("news", "c1", 0, 2)));
        assertEquals(Arrays.asList("first"), titles(database.getMessages("news", "c1", 2, 2)));
        // The same category under another client id shares nothing.
        assertTrue(database.getMessages("news", "c2", 0, 10).isEmpty());
        // Messages stored through saveMessages read back as read, state 1.
        assertEquals(1, database.getReadState("news", "c1", "m2"));
    }

    @Test
    public void notifierFieldsAreStoredAndReadBack() {
        Message notifier = text("m4", "notice", 400);
        notifier.setType(MsgType.notifier);
        notifier.getContent().setDescColor("#FF0000");
        notifier.getContent().setRemark("view");
        notifier.getContent().setKvMap("{\"amount\":\"100\"}");
        database.saveMessages("news", "c1", Arrays.asList(notifier));

        Message.Content content = database.getMessages("news", "c1", 0, 1).get(0).getContent();
        assertEquals("#FF0000", content.getDescColor());
        assertEquals("view", content.getRemark());
        assertEquals("{\"amount\":\"100\"}", content.getKvMap());
    }

    @Test
    public void pushedMessageIsUnreadUntilMarkedRead() {
        // -1 means no record, 0 unread and 1 read.
        assertEquals(-1, database.getReadState("news", "c1", "m9"));

        database.insertMessageOfPush("news", "m9", "c1", 500);
        assertEquals(0, database.getReadState("news", "c1", "m9"));

        database.setMessageReadState("news", "m9", "c1", 1);
        assertEquals(1, database.getReadState("news", "c1", "m9"));
    }
}
