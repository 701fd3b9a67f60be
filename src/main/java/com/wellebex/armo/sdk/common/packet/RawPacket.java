package com.wellebex.armo.sdk.common.packet;

/**
 * A reply whose body is plain bytes rather than a dataset; subclasses read their fields from the
 * bytes in parseBytes.
 */
public class RawPacket {

	protected byte[] data;

	private int subFunctionId;

	public RawPacket(byte[] data) {
		this.data = data;
	}

	public void setSubFunctionId(int subFunctionId) {
		this.subFunctionId = subFunctionId;
	}

	public boolean parseBytes(byte[] src) {
		this.data = src;
		return src != null;
	}
}
