/*
 * Describes one menu entry: a title given as text or as a string resource, a sort order, a route,
 * optional child items, an action and a visibility flag.
 */
package com.wellebex.winner.account;

import android.content.Context;

public class MenuItem2 {

    public int id;

    public int titleResId;

    public int sortOrder;

    public String title;

    public Object extra = null;

    private String route;

    private MenuItem2[] children;

    private String action;

    private boolean visible = true;

    public MenuItem2() {
    }

    /**
     * Uses id both as the item id and as titleResId; extra is kept boxed as an Integer.
     */
    public MenuItem2(int id, String title, int sortOrder, int extra) {
        super();

        this.title = title;
        this.sortOrder = sortOrder;
        this.extra = Integer.valueOf(extra);
        this.titleResId = id;

        this.id = id;
    }

    /**
     * Takes the title as a resource id, leaving title null so resolveTitle looks it up.
     */
    public MenuItem2(int title, int sortOrder, String route, MenuItem2[] children,
                     String action) {
        super();
        this.titleResId = title;
        this.sortOrder = sortOrder;
        this.route = route;
        this.children = children;
        this.action = action;
    }

    public MenuItem2(String title, int sortOrder, String route, MenuItem2[] children,
                     String action) {
        super();
        this.title = title;
        this.sortOrder = sortOrder;
        this.route = route;
        this.children = children;
        this.action = action;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Prefers the text title; only when it is null is titleResId read from the context's
     * resources.
     */
    public CharSequence resolveTitle(Context context) {
        return (this.title != null) ? this.title : context.getResources()
                .getString(titleResId);
    }

    public boolean isVisible() {
        return visible;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getRoute() {
        return route;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Shows the resource id, not the text title.
        return titleResId + " menu";
    }

    /** The page id the item opens. */
    public String getFunctionId() {
        return getRoute();
    }
}
