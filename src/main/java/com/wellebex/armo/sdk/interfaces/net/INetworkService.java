/*
 * Adds nothing to NetworkManager; it only gives implementations a service type.
 */
package com.wellebex.armo.sdk.interfaces.net;

public interface INetworkService extends NetworkManager{
	
}
