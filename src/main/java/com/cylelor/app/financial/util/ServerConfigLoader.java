/*
 * Loads the network service configuration from the server_config raw resource. The resource is
 * opened through StringCipher.openStream and parsed as JSON by Gson into NetworkServiceConfig's
 * class type. Any exception is logged and yields null.
 */
package com.cylelor.app.financial.util;

import android.content.Context;
import android.util.Log;

import com.cylelor.app.financial.AppResources;
import com.cylelor.network.NetworkServiceConfig;
import com.cylelor.utilities.crypto.StringCipher;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;

public class ServerConfigLoader {

	public static NetworkServiceConfig load(Context context) {

		Gson gson = new Gson();

		InputStreamReader isr = null;
		JsonReader reader = null;
		try {
			isr = new InputStreamReader(
					StringCipher.openStream(context, AppResources.RawResources.server_config));
			reader = new JsonReader(isr);

			// The parsed result is returned only after the finally block has closed both readers.
			return gson.fromJson(reader, NetworkServiceConfig.getClassType());

		} catch (Exception e) {
			Log.e("TAG", e.getMessage(), e);
		} finally {
			// Close failures are logged, not rethrown, so they never replace the return value.
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					Log.e("TAG", e.getMessage(), e);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("TAG", e.getMessage(), e);
				}
			}
		}
		return null;
	}
}
