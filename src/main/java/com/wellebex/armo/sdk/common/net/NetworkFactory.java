/*
 * Hands out network managers: either one shared instance, built lazily from the configured address
 * list and preferred address, or a fresh unconfigured NetworkService on each call.
 */
package com.wellebex.armo.sdk.common.net;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;

public class NetworkFactory {

	private	static NetworkManager manager = null;
	
	private NetworkFactory(){
		manager = new NetworkService();
		manager.setNetworkAddrList(DtkConfig.getInstance().getNetworkAddrs());

	}
	
	public static NetworkManager getStaticNetManager()
	{
		// The first call builds and configures the shared manager. Later calls reset that same
		// instance and return it instead of building a new one.
		if (manager == null)
		{
			manager = new NetworkService();
			manager.setNetworkAddrList(DtkConfig.getInstance().getNetworkAddrs());
			manager.setPreferAddr(DtkConfig.getInstance().getPreferAddr());
		}
		else
			manager.reset();
		
		return manager;
	}
	
	public static NetworkManager getNetManager()
	{
		return new NetworkService();
	}
	
	
}
