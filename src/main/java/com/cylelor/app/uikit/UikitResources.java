/*
 * Gives the keyboard and edit-text kit fixed names for the app's resource ids. Each nested class
 * copies one group of the app's R (attributes, colours, drawables, view ids, layouts and one
 * style) into static fields, which are set when that nested class is first used. Kit code reads
 * these fields, so only this file refers to the app's R. If a resource is removed or renamed in
 * the app, this file stops compiling, and the gap shows at build time rather than at run time.
 */
package com.cylelor.app.uikit;

import com.cylelor.app.xf.R;

/**
 * The keyboard and edit-text kit's resources: the app's R under the names the kit uses.
 */
public final class UikitResources {

    /** R.attr under this name. */
    public static final class Attrs {
        /**
         * Attribute ids the kit uses for its editing and error states; each value is whatever the
         * app's R assigns, not a fixed number.
         */
        public static final int state_editing = R.attr.state_editing;
        public static final int state_error = R.attr.state_error;
    }

    /** R.color under this name. */
    public static final class Colors {
        /**
         * These are colour resource ids, not colour values; a caller must resolve them through
         * Resources before drawing with them.
         */
        public static final int ukGreyDark3 = R.color.ukGreyDark3;
        public static final int ukGreyLight3 = R.color.ukGreyLight3;
        public static final int ukWhite = R.color.ukWhite;
    }

    /** R.drawable under this name. */
    public static final class Drawables {
        /**
         * Drawable resource ids; like the colours, each is an id to resolve through Resources or
         * to set by id, not a drawable object.
         */
        public static final int info_light = R.drawable.info_light;
        public static final int keyboard_key_press = R.drawable.keyboard_key_press;
        public static final int keyboard_key_press_left = R.drawable.keyboard_key_press_left;
        public static final int keyboard_key_press_right = R.drawable.keyboard_key_press_right;
        public static final int text_edit_bg = R.drawable.text_edit_bg;
        public static final int uk_arrow_down = R.drawable.uk_arrow_down;
        public static final int warning_light = R.drawable.warning_light;
    }

    /** R.id under this name. */
    public static final class IdRes {
        /**
         * View ids the kit looks up in its inflated layouts; findViewById returns null for an id
         * that a given layout does not contain.
         */
        public static final int icon_clear = R.id.icon_clear;
        public static final int internal_edit = R.id.internal_edit;
        public static final int key_code_0 = R.id.key_code_0;
        public static final int key_code_000 = R.id.key_code_000;
        public static final int key_code_002 = R.id.key_code_002;
        public static final int key_code_1 = R.id.key_code_1;
        public static final int key_code_2 = R.id.key_code_2;
        public static final int key_code_3 = R.id.key_code_3;
        public static final int key_code_4 = R.id.key_code_4;
        public static final int key_code_5 = R.id.key_code_5;
        public static final int key_code_6 = R.id.key_code_6;
        public static final int key_code_600 = R.id.key_code_600;
        public static final int key_code_601 = R.id.key_code_601;
        public static final int key_code_7 = R.id.key_code_7;
        public static final int key_code_8 = R.id.key_code_8;
        public static final int key_code_9 = R.id.key_code_9;
        public static final int key_code_a = R.id.key_code_a;
        public static final int key_code_all = R.id.key_code_all;
        public static final int key_code_b = R.id.key_code_b;
        public static final int key_code_c = R.id.key_code_c;
        public static final int key_code_confirm = R.id.key_code_confirm;
        public static final int key_code_d = R.id.key_code_d;
        public static final int key_code_del = R.id.key_code_del;
        public static final int key_code_dot = R.id.key_code_dot;
        public static final int key_code_e = R.id.key_code_e;
        public static final int key_code_f = R.id.key_code_f;
        public static final int key_code_forth = R.id.key_code_forth;
        public static final int key_code_g = R.id.key_code_g;
        public static final int key_code_h = R.id.key_code_h;
        public static final int key_code_half = R.id.key_code_half;
        public static final int key_code_hidden = R.id.key_code_hidden;
        public static final int key_code_i = R.id.key_code_i;
        public static final int key_code_if = R.id.key_code_if;
        public static final int key_code_j = R.id.key_code_j;
        public static final int key_code_k = R.id.key_code_k;
        public static final int key_code_l = R.id.key_code_l;
        public static final int key_code_m = R.id.key_code_m;
        public static final int key_code_n = R.id.key_code_n;
        public static final int key_code_o = R.id.key_code_o;
        public static final int key_code_p = R.id.key_code_p;
        public static final int key_code_q = R.id.key_code_q;
        public static final int key_code_r = R.id.key_code_r;
        public static final int key_code_s = R.id.key_code_s;
        public static final int key_code_space = R.id.key_code_space;
        public static final int key_code_switch = R.id.key_code_switch;
        public static final int key_code_t = R.id.key_code_t;
        public static final int key_code_third = R.id.key_code_third;
        public static final int key_code_u = R.id.key_code_u;
        public static final int key_code_v = R.id.key_code_v;
        public static final int key_code_w = R.id.key_code_w;
        public static final int key_code_x = R.id.key_code_x;
        public static final int key_code_y = R.id.key_code_y;
        public static final int key_code_z = R.id.key_code_z;
        public static final int text = R.id.text;
        public static final int toast_content = R.id.toast_content;
        public static final int toast_icon = R.id.toast_icon;
        public static final int toast_message = R.id.toast_message;
        public static final int tv_char = R.id.tv_char;
    }

    /** R.layout under this name. */
    public static final class LayoutRes {
        /**
         * Layout resource ids to inflate; the views inside each layout must carry ids from IdRes
         * above for the kit's lookups to find them.
         */
        public static final int edit_text = R.layout.edit_text;
        public static final int history_edit_clear_item = R.layout.history_edit_clear_item;
        public static final int history_edit_info_item = R.layout.history_edit_info_item;
        public static final int keyboard_key_press_popup = R.layout.keyboard_key_press_popup;
        public static final int keyboard_login_password = R.layout.keyboard_login_password;
        public static final int keyboard_number_layout = R.layout.keyboard_number_layout;
        public static final int keyboard_trade_amount = R.layout.keyboard_trade_amount;
        public static final int keyboard_trade_number = R.layout.keyboard_trade_number;
        public static final int keyboard_trade_stock_code = R.layout.keyboard_trade_stock_code;
        public static final int keyboard_trade_stock_letter = R.layout.keyboard_trade_stock_letter;
        public static final int toast = R.layout.toast;
    }

    /** R.style under this name. */
    public static final class StyleRes {
        /**
         * The one style the kit names; like every field here, it holds the app's R value.
         */
        public static final int PopupAnimation = R.style.PopupAnimation;
    }
}
