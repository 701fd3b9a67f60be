/*
 * Exercises DataStoragePlugin inside a real MainActivity. call hands the plugin one JSON object
 * wrapped in a one-element array under the action "storage", then returns the CallbackContext so
 * the test can read its success flag and result. The tests cover a saved value read back, a second
 * key that yields the same stored token, a phone-activity flag derived from the runtime_config
 * preferences, and the error texts for a missing action or key.
 */
package com.cylelor.app.jlr.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cylelor.app.jlr.MainActivity;

import org.apache.cordova.cylelor.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoragePluginTest {

    /**
     * The real argument is the first element of the JSONArray; the callback is fresh per call, so
     * each result belongs to exactly one execute.
     */
    private static CallbackContext call(DataStoragePlugin plugin, JSONObject argument) throws Exception {
        CallbackContext callback = new CallbackContext("storage");
        plugin.execute("storage", new JSONArray().put(argument), callback);
        return callback;
    }

    @Test
    public void pageSavesAValueAndReadsItBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataStoragePlugin plugin = new DataStoragePlugin();
        plugin.initialize(activity);

        CallbackContext save = call(plugin, new JSONObject().put("action", "setItem").put("key", "token").put("value", "t-42"));
        assertTrue(save.isSucceeded());

        CallbackContext read = call(plugin, new JSONObject().put("action", "getItem").put("key", "token"));
        assertTrue(read.isSucceeded());
        assertEquals("t-42", ((JSONObject) read.getResult()).getString("value"));
        // Reading "new_token" returns the value saved under "token", so the plugin answers both
        // keys from the same stored entry.
        CallbackContext copy = call(plugin, new JSONObject().put("action", "getItem").put("key", "new_token"));
        assertEquals("t-42", ((JSONObject) copy.getResult()).getString("value"));
    }

    @Test
    public void phoneActivityComesFromTheRuntimeTelephoneAndBadCallsAreRefused() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataStoragePlugin plugin = new DataStoragePlugin();
        plugin.initialize(activity);

        // With no user_telephone in runtime_config yet, the flag comes back as the string "false",
        // not a boolean.
        JSONObject inactive = (JSONObject) call(plugin, new JSONObject().put("action", "getItem").put("key", "is_phone_active")).getResult();
        assertEquals("false", inactive.getString("_isActived"));
        // commit writes synchronously, so the very next getItem sees the telephone; once it is
        // present, the flag turns "true" and the number comes back as tradeMobileNum.
        activity.getSharedPreferences("runtime_config", Activity.MODE_PRIVATE).edit()
                .putString("user_telephone", "13800000000").commit();
        JSONObject active = (JSONObject) call(plugin, new JSONObject().put("action", "getItem").put("key", "is_phone_active")).getResult();
        assertEquals("true", active.getString("_isActived"));
        assertEquals("13800000000", active.getString("tradeMobileNum"));

        // The refusal result is a plain string message, not a JSONObject; action is checked first,
        // then key.
        CallbackContext noAction = call(plugin, new JSONObject().put("key", "token"));
        assertFalse(noAction.isSucceeded());
        assertEquals("读写标识[action]不能为空", noAction.getResult());
        CallbackContext noKey = call(plugin, new JSONObject().put("action", "getItem"));
        assertFalse(noKey.isSucceeded());
        assertEquals("数据的键[key]不能为空", noKey.getResult());
    }
}
