/*
 * Supplies only a body: getContent returns the array given to the constructor, function, type and
 * tag46 read as 0, and params read as null.
 */
package com.wellebex.armo.sdk.common.data;

import com.wellebex.armo.sdk.api.data.DataSource;

import java.util.Map;

/**
 * A body given as bytes, with nothing else set.
 */
public class BytesDataSource implements DataSource {

	private final byte[] content;

	public BytesDataSource(byte[] content) {
		this.content = content;
	}

	@Override
	public byte[] getContent() {
		return content;
	}

	@Override
	public int getFunctionId() {
		return 0;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getTag46() {
		return 0;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
