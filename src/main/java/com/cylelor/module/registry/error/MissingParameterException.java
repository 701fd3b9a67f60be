/*
 * Checked exception whose message names the module and the missing parameter.
 */
package com.cylelor.module.registry.error;

public class MissingParameterException extends Exception {

    public MissingParameterException(String module, String parameter) {
        super("Module requested to be bridged: " + module + ", without necessary parameter: " + parameter);
    }

}
