/*
 * Business request payload: name-value fields, their packed byte form, and the routing numbers.
 */
package com.wellebex.armo.sdk.interfaces.business;

import java.util.Map;

public interface IBizPacket {

	public Map<String, String> getNVMap();
	public byte[] pack();
	public int getSubSystemNo();
	public int getFunctionId();
	public int getSystemNo();
	
}
