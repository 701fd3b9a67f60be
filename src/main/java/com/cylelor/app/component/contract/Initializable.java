/*
 * Single-method contract for objects that need an explicit init call.
 */
package com.cylelor.app.component.contract;

public interface Initializable {
    void init();
}
