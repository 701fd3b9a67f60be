package com.jalvirex.mobile.account.open.api.response.model;

import java.util.List;

/**
 * A province of the branch list, with its cities.
 */
public class Province {
    private int id;
    private String name;
    private List<City> cities;

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public List<City> getCities() {
        return this.cities;
    }
}
