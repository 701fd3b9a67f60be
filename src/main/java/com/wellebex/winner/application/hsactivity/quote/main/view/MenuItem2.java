/*
 * Plain holder for one menu entry: code names the page to open, type and marketName go into that
 * page's Bundle, and visible decides whether QuoteExpandView draws it.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

public class MenuItem2 {

    private String code;
    private int type;
    private boolean visible;
    private String marketName;


    public String getCode() {
        return code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketNmame) {
        this.marketName = marketNmame;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }
}
