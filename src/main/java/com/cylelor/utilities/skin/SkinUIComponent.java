/*
 * Names the UI components a skin can style; each constant holds a string name that toString
 * returns and that fromName maps back to the constant.
 */
package com.cylelor.utilities.skin;

public enum SkinUIComponent {
    COMMON("common"),
    TITLE_BAR("titleBar"),
    PAGE_HEADER("pageHeader"),
    LIST("list"),
    LIST_ITEM("listItem"),
    INNER_LIST("innerList"),
    INFO_PANE("infoPane"),
    TAB_BAR("tabBar"),
    TYPE_AHEAD("typeAhead"),
    TIME_SHARING("timeSharing"),
    MESSAGE_BOX("messageBox");

    String componentName;

    SkinUIComponent(String compName) {
        componentName = compName;
    }

    @Override
    public String toString() {
        return componentName;
    }

    /**
     * Scans every constant and compares names case-insensitively, so "TitleBar" finds TITLE_BAR;
     * an unknown name, or null, yields null because equalsIgnoreCase never matches null.
     */
    static public SkinUIComponent fromName(String compName) {
        for(SkinUIComponent comp : SkinUIComponent.values()) {
            if(comp.componentName.equalsIgnoreCase(compName)) {
                return comp;
            }
        }
        return null;
    }
}
