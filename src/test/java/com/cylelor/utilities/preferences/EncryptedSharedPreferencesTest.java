/*
 * These tests write values through EncryptedSharedPreferences under a StringCipher key and read
 * them back through a second getInstance overload. They also read the same file through the
 * platform SharedPreferences to confirm the stored string differs from the plaintext. clearKey
 * empties the shared "runtime_config" instance and resets the key after each test.
 */
package com.cylelor.utilities.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cylelor.utilities.crypto.StringCipher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedSharedPreferencesTest {

    @After
    public void clearKey() {
        // the instances are kept per name for the process: the next test's application would read this one's phone
        EncryptedSharedPreferences.getInstance(RuntimeEnvironment.getApplication(), "runtime_config").edit().clear().commit();
        StringCipher.setKey(null);
    }

    @Test
    public void valuesRoundTripAndStringsAreStoredEnciphered() {
        // The key is set before anything is written, so the write and the reads below use the same
        // key.
        StringCipher.setKey("k3y".getBytes());
        Context context = RuntimeEnvironment.getApplication();
        EncryptedSharedPreferences.getInstance(context, "runtime_config").edit()
                .putString("user_telephone", "13800000000").putInt("count", 3).commit();

        EncryptedSharedPreferences again = EncryptedSharedPreferences.getInstance(context, "runtime_config", Context.MODE_PRIVATE);
        assertEquals("13800000000", again.getString("user_telephone", ""));
        assertEquals(3, again.getInt("count", 0));
        assertEquals("13800000000", again.getAll().get("user_telephone"));
        // This bypasses the wrapper and reads the underlying file by the same name, which holds
        // the stored form of the value.
        String stored = context.getSharedPreferences("runtime_config", Context.MODE_PRIVATE).getString("user_telephone", null);
        assertFalse("13800000000".equals(stored));
    }

    @Test
    public void missingAndRemovedKeysGiveTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        EncryptedSharedPreferences preferences = EncryptedSharedPreferences.getDefaultInstance(context);
        preferences.edit().putString("activeToken", "t").commit();
        // Removing the key after writing it tests that a deleted key gives the default, not only a
        // key that was never written.
        preferences.edit().remove("activeToken").commit();

        assertEquals("", preferences.getString("activeToken", ""));
        assertNull(preferences.getString("never", null));
    }
}
