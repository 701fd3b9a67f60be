package com.wellebex.armo.sdk.api.data;

import java.util.Map;

/**
 * Where a message takes its body from when it is built: the body bytes, and the function, type,
 * field 46 and parameters that go with them (0 or null when it sets none).
 */
public interface DataSource {

	byte[] getContent();

	int getFunctionId();

	int getType();

	int getTag46();

	Map<String, String> getParams();
}
