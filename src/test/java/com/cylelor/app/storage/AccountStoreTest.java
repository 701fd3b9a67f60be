/*
 * Checks AccountStore on a fresh Robolectric application: one test writes, overwrites, reads back
 * and removes a keyed value, and the other inserts configuration rows and looks them up by type
 * and type name, or by type alone. Before each test the singleton's static field is cleared, so
 * getInstance opens the store again for the new application.
 */
package com.cylelor.app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStoreTest {

    private AccountStore store;

    @Before
    public void openFreshStore() throws Exception {
        // each test runs in a new application, so the singleton opens the store again
        Field instance = AccountStore.class.getDeclaredField("instance");
        // The field is private, so access has to be opened before it can be set; passing null as
        // the target works because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        store = AccountStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valueWrittenUnderAKeyIsReadBackUntilRemoved() {
        assertNull(store.getValue("account_his_list"));

        store.putValue("account_his_list", "1001,1002", null);
        // update replaces the whole value rather than adding to it: after it, only 1003 is read
        // back, not the earlier list.
        store.update("account_his_list", "1003", null);
        assertEquals("1003", store.getString("account_his_list"));

        store.remove("account_his_list");
        assertNull(store.getValue("account_his_list"));
    }

    @Test
    public void configurationRowsAreToldApartByTypeAndTypeName() {
        store.insert("quote_url", 1, "http://127.0.0.1:1/a", "sh", "1", "1");
        store.insert("quote_url", 1, "http://127.0.0.1:1/b", "sz", "2", "1");

        assertEquals("http://127.0.0.1:1/b", store.find("quote_url", 1, "sz"));
        // Type 2 was never inserted, so no row matches and find answers null, even though type
        // name sh exists under type 1.
        assertNull(store.find("quote_url", 2, "sh"));

        store.insert("version", 3, "site-7", "", "", "0");
        assertEquals("site-7", store.getConfigValue(3));
        assertNull(store.getConfigValue(4));
    }
}
