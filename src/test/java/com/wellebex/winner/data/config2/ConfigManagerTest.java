/*
 * Feeds a hand-built server config reply into the app's config cache and checks which of its
 * records become readable settings. The reply's three rows test key trimming and lowercasing, a
 * group-2 "version" row stored under "version_site", and a key with no setting. The cache and the
 * account store behind it are app-wide singletons, so the test puts the two written values back
 * afterwards.
 */
package com.wellebex.winner.data.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.cylelor.app.storage.AccountStore;
import com.wellebex.armo.sdk.common.event.CommonEvent;
import com.wellebex.armo.sdk.common.packet.info.ClientConfigRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The client configuration's sync with the server: the reply's records stored as the settings the
 * app reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class ConfigManagerTest {

    @Test
    public void replyRecordsAreStoredByTheirGroup() {
        ConfigManager config = WinnerApplication.getInstance().getDataCache();
        String bundledVersion = config.getValue("version");

        try {
            // Rows are {group, key, value}. The padded, mixed-case key and the unknown key are
            // both in group 1, so only the key text decides how each row is handled.
            config.applyServerConfig(reply(
                    new String[] {"1", " Network_Timeout ", "30"},
                    new String[] {"2", "version", "9"},
                    new String[] {"1", "no_such_setting", "x"}));

            assertEquals("keys are trimmed and lowercased", "30", config.getValue("network_timeout"));
            assertEquals("a site's version is kept apart", "9", config.getValue("version_site"));
            assertEquals(bundledVersion, config.getValue("version"));
            // Null means a key with no bundled setting is dropped, not added.
            assertEquals(null, config.getValue("no_such_setting"));
        } finally {
            // the store outlives this test (a singleton): the bundled values back
            AccountStore store = AccountStore.getInstance(WinnerApplication.getInstance());
            store.update("network_timeout", "15", "");
            store.update("version_site", "0", "");
        }
    }

    /** A config reply of function 300 whose rows are {group, key, value}. */
    private static ResponseMessage reply(String[]... records) {
        ClientConfigRequest body = new ClientConfigRequest();
        // The body starts with one row, so a new row is appended only from the second record on.
        // Three records give two appendRow calls and three filled rows, with no empty row left at
        // the end.
        for (int i = 0; i < records.length; i++) {
            if (i > 0) {
                body.getDataset().appendRow();
            }
            body.setValue("group", records[i][0]);
            body.setValue("key", records[i][1]);
            body.setValue("value", records[i][2]);
        }
        // Built as an answer event for function 300, so the cache treats it as a server reply.
        CommonEvent event = new CommonEvent(1, 300, CommonEvent.EVENT_ANSWER);
        event.setBizPacket(body);
        // Fails here if setting the packet produced no message body, which would make the test
        // apply an empty reply.
        assertNotNull(event.getMessageBody());
        return event;
    }
}
