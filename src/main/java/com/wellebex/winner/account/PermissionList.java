/*
 * Wraps a list of PermissionItem entries behind one getter.
 */
package com.wellebex.winner.account;

import java.util.List;

public class PermissionList {

    private List<PermissionItem> items;

    public List<PermissionItem> getItems() {
        return items;
    }

}
