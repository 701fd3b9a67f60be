package com.jalvirex.mobile.account.open.api.response.model;

/**
 * One agreement of a contract list: its id and version name the text to load, its title is shown.
 */
public class Contract {
    private int id;
    private String title;
    private String version;

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVersion() {
        return this.version;
    }
}
