/*
 * Names the parts within a component that a skin can style, grouped by the component they usually
 * appear in. Each constant carries a string name used by toString and by the reverse lookup in
 * fromName. SkinView pairs a part with a SkinUIComponent to look up attributes, so the same part
 * name can serve several components.
 */
package com.cylelor.utilities.skin;

public enum SkinUIPart {
    //CommonPart
    LINK_TEXT("linkText"),
    LINK_BUTTON("linkButton"),
    BACK_BUTTON("backButton"),
    SEARCH_BUTTON("searchButton"),
    DETAIL_BUTTON("detailButton"),
    BUY_BUTTON("buyButton"),
    SELL_BUTTON("sellButton"),
    CLEAR_BUTTON("clearButton"),
    BODY("body"),
    TITLE("title"),
    HEADING("heading"),
    SUB_HEADING("subHeading"),
    HINT("hint"),
    SEPARATOR("separator"),

    //List Item Parts
    SHOW_DETAIL_BUTTON("showDetailButton"),
    SHOW_SIMPLE_BUTTON("showSimpleButton"),
    DETAIL_LABEL("detailLabel"),
    DETAIL_VALUE("detailValue"),

    //MessagePart
    MESSAGE("message"),

    //TAB Bar
    TAB_ITEM("tabItem"),
    TAB_SELECTED_ITEM("tabSelectedItem"),
    TAB_LEFT_ITEM("tabLeftItem"),
    TAB_RIGHT_ITEM("tabRightItem"),
    TAB_FLAT_ITEM("tabFlatItem"),

    //Info Icon
    INFO_ICON("infoIcon"),

    //TypeAhead
    INPUT("input"),
    INPUT_BLINK("inputBlink"),
    HISTORY("history"),
    HISTORY_ITEM("historyItem"),
    HISTORY_HINT("historyHint"),
    CLEAR_HISTORY_BUTTON("clearHistoryButton"),
    ITEM("item"),

    //AlertDialog
    LABEL("label"),
    NEGATIVE_BUTTON("negativeButton"),
    POSITIVE_BUTTON("positiveButton");

    String partName;

    SkinUIPart(String partName) {
        this.partName = partName;
    }

    @Override
    public String toString() {
        return partName;
    }

    /**
     * Searches every constant case-insensitively, so "backbutton" finds BACK_BUTTON; an unmatched
     * or null name returns null, which SkinView then stores as its part.
     */
    static public SkinUIPart fromName(String partName) {
        for(SkinUIPart part : SkinUIPart.values()) {
            if(part.partName.equalsIgnoreCase(partName)) {
                return part;
            }
        }
        return null;
    }
}
