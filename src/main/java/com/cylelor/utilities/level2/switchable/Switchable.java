package com.cylelor.utilities.level2.switchable;

/**
 * Interface for objects which can provide the enable or disable status of a certain function.
 *
 */
public interface Switchable {
    /**
     * Reports whether the function this object governs is currently enabled.
     */
    boolean isEnabled();
}
