/*
 * Checked exception naming a module that was looked up but never registered.
 */
package com.cylelor.module.registry.error;

public class UnregisteredModuleException extends Exception {

    public UnregisteredModuleException(String module) {
        super("Module requested to be bridged is not registered: " + module);
    }
}
