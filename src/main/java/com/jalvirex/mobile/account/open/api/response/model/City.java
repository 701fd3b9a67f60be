package com.jalvirex.mobile.account.open.api.response.model;

import java.util.List;

/**
 * A city of the branch list, with its branches (offices).
 */
public class City {
    private int id;
    private String name;
    private List<Office> offices;

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public List<Office> getOffices() {
        return this.offices;
    }
}
