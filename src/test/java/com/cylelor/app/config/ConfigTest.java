/*
 * Checks that the Config singleton, once initialised with the Robolectric application, returns the
 * configured server address and the retry interval after a failed bulletin fetch, and returns null
 * for a metadata key it lacks.
 */
package com.cylelor.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	@Test
	public void readsServerAddressesAndNumbersFromTheManifest() {
		com.cylelor.app.config.Config config = com.cylelor.app.config.Config.getInstance();
		config.init(RuntimeEnvironment.getApplication());
		assertEquals("http://127.0.0.1:18080/", config.getServerAddress());
		assertEquals(60000, config.getBulletinRetrieveAfterFail());
		assertNull(config.getMetaData("NO_SUCH_KEY"));
	}
}
