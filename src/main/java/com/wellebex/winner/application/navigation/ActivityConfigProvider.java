/*
 * Lets an Activity expose its ActivityConfig; ActivityStack casts its entries to this type.
 */
package com.wellebex.winner.application.navigation;

public interface ActivityConfigProvider {
    public ActivityConfig getConfig();
}
