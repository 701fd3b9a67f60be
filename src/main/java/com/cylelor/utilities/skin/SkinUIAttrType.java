/*
 * Lists the kinds of skin attribute, each paired with a fixed string name held in a
 * package-visible field.
 */
package com.cylelor.utilities.skin;

public enum SkinUIAttrType {
    COLOR("color"),
    TEXT_COLOR("textColor"),
    TEXT_COLOR_SELECTOR("textColorSelector"),
    HINT_COLOR("hintColor"),
    BACKGROUND("background"),
    FOREGROUND("foreground")
    ;

    String attrName;
    SkinUIAttrType(String attrName) {
        this.attrName = attrName;
    }
}
