/*
 * Holds display settings for one text cell (text, colour, size and gravity) plus optional nested
 * cells. The defaults are "--", size 15 and centred gravity.
 */
package com.wellebex.winner.application.hsactivity.base.adapter2;

import android.view.Gravity;

public class ItemInfo {

    String text = "--";
    int textColor = 0xFFFFFFFF;
    float textSize = 15;
    int gravity = Gravity.CENTER;
    ItemInfo[] children = null;

    public ItemInfo() {
    }

    /**
     * A null text keeps the default "--", while setText stores null as given.
     */
    public ItemInfo(String text) {
        if (text != null) {
            this.text = text;
        }
    }

    public ItemInfo(String text, float textSize) {
        this(text);
        this.textSize = textSize;
    }

    /**
     * Delegates to the int-colour constructor, which sets text and colour, and then sets the size.
     */
    public ItemInfo(String text, float textSize, int textColor) {
        this(text, textColor);
        this.textSize = textSize;
    }

    /**
     * An int literal picks this overload over the float one. new ItemInfo("x", 15) sets the colour
     * to 15 and leaves the size at its default of 15; pass 15f to set the size instead.
     */
    public ItemInfo(String text, int textColor) {
        this(text);
        this.textColor = textColor;
    }

    public int getGravity() {
        return gravity;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChildren(ItemInfo[] children) {
        this.children = children;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public ItemInfo[] getChildren() {
        return children;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
