package com.jalvirex.mobile.account.open.api.response.model;

/**
 * The agreement of a third-party depository bank: its id and version name the text to load, its
 * title is shown.
 */
public class ThirdPartBankContract {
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
