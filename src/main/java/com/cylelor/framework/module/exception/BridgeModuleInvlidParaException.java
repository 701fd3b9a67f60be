/*
 * Checked exception whose message names a bridged module and the required parameter key it lacked.
 */
package com.cylelor.framework.module.exception;

public class BridgeModuleInvlidParaException extends Exception{
	public BridgeModuleInvlidParaException(String bridgeModule, String invalidParaKey) {
		super(String.format("Module requested to be bridged: %s, without necessary parameter: %s", bridgeModule, invalidParaKey));
	}
}
