package com.jalvirex.mobile.account.open.api.response.model;

/**
 * The text of one agreement: its title and its HTML body.
 */
public class ContractContent {
    private String title;
    private String content;

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }
}
