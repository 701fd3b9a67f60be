package com.cylelor.utilities.level2.switchable;

/**
 * Interface for objects which can provide the enable or disable status of a certain function,
 * extending {@link Switchable}.
 *
 */
public interface ExtendedSwitchable extends Switchable {


}
