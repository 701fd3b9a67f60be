/*
 * Carries one row for DbpQueryAdapter as four strings, name, code, ratio and state, with plain
 * getters and setters that do no checks, so any field stays null until it is set.
 */
package com.cylelor.trade.margin.fzquery;

public class DbpQueryItem {
    private String code;
    private String ratio;
    private String name;
    private String state;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


}
