/*
 * One test saves a single auth server URL in the preferences named Network.AUTH, under the key
 * Network.AUTH. It then calls getAuthServerIP and checks that Network's server map holds exactly
 * that URL for both AUTH and ECHO.
 */
package com.drateto.core.network;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void signInUsesTheAuthServersSavedInTheAuthPreferenceOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // The same constant is used as both the preferences file name and the key inside it.
        context.getSharedPreferences(Network.AUTH, Context.MODE_PRIVATE).edit()
                .putString(Network.AUTH, "http://127.0.0.1:22016").commit();
        Network network = Network.getInstance();
        network.setContext(context);

        // The return value is ignored; the test checks network.server after the call instead.
        network.getAuthServerIP();

        assertArrayEquals(new String[]{"http://127.0.0.1:22016"}, network.server.get(Network.AUTH));
        assertArrayEquals(new String[]{"http://127.0.0.1:22016"}, network.server.get(Network.ECHO));
    }
}
