/*
 * Checked exception whose message names a module that was requested for bridging but is not
 * registered.
 */
package com.cylelor.framework.module.exception;

public class BridgeModuleNotFoundException extends Exception{
	public BridgeModuleNotFoundException(String bridgeModule) {
		super(String.format("Module requested to be bridged is not registered: %s", bridgeModule));
	}
}
