/*
 * Supplies home-screen skin values: colors resolved from the activity's resources, and drawable
 * resource ids. createSkin picks a skin by flag. Each skin is an inner class, so it reads
 * resources through the factory's activity, which must be non-null before createSkin is called.
 * SkinBase's field initializers set the defaults; the Skin1 and Skin2 constructors run after them
 * and overwrite chosen fields, leaving the rest at the base values. Callers read the public fields
 * directly.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.wellebex.winner.R;

public class SkinFactory {

    /**
     * Source of every resource lookup made by the inner skin classes; it must be set before any
     * skin is built.
     */
    Activity activity;

    public SkinFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Flag 1 gives Skin1 and flag 2 gives Skin2; any other value, such as 0, gives the SkinBase
     * defaults.
     */
    public SkinBase createSkin(int skinFlag) {
        SkinBase base;
        switch (skinFlag) {
            case 1:
                base = new Skin1();
                break;
            case 2:
                base = new Skin2();
                break;
            default:
                base = new SkinBase();
                break;
        }
        return base;
    }

    /**
     * Overrides index, news, function-button, my-stock and announcement values. Fields it does not
     * touch, such as Home_NewsTitleTab_Color, keep the SkinBase value.
     */
    public class Skin2 extends SkinBase {
        public Skin2() {
            super();
            Home_ZsName_Color = getMyColor(R.color.hs_home_zs_skin2_name_color);
            Home_Zs_Money_Color = getMyColor(R.color.hs_home_zs_skin2_money_color);
            Home_Zs_Bg_Drawable = R.drawable.hs_home_zs_skin2_bg;
            Home_Zs_Flag_Drawable = R.drawable.zx_zssjl_jindie2;

            // Chained assignment: the three selected-tab fields all get one drawable, and the
            // three normal-tab fields below do the same.
            Home_NewsTitleSelect_left_Drawable = Home_NewsTitleSelect_center_Drawable = Home_NewsTitleSelect_right_Drawable
                    = R.drawable.zixun_tab_press_bg;
            Home_NewsTitleNormal_left_Drawable = Home_NewsTitleNormal_center_Drawable = Home_NewsTitleNormal_right_Drawable
                    = R.drawable.zixun_tab_normal_bg;
            Home_NewsListSelect_Drawable = R.drawable.trade_listview_rowbg_selected;
            Home_NewsDivider_ResourceDrawable = getMyDrawable(R.drawable.index_item_divide);
            Home_NewsDividerHeight = 1;
            Home_NewsListContent_Color = getMyColor(R.color.hs_home_news_skin2_list_content_color);
            Home_NewsBg_Color = getMyColor(R.color.hs_home_news_skin2_bg_color);

            Home_FunctionBtnBg_Drawable = R.drawable.trade_buystocks_btnbg;
            Home_FunctionBtnText_Color = getMyColor(R.color.hs_home_function_skin2_btn_text_color);
            Home_FunctionBtnTextSize = 12;

            // Copies this skin's news background, so it must stay after the Home_NewsBg_Color
            // assignment above.
            Home_MyStockBg_Color = Home_NewsBg_Color;
            Home_MyStockName_Color = getMyColor(R.color.hs_home_mystock_skin2_stock_name_color);
            Home_MyStockCode_Color = getMyColor(R.color.hs_home_mystock_skin2_stock_code_color);
            Home_MyStockPrice_Color = getMyColor(R.color.hs_home_mystock_skin2_stock_cjjg_color);
            MyStockUpDownPersentColor = getMyColor(R.color.hs_home_mystock_skin2_ud_color);
            Home_AnnounceText_Color = getMyColor(R.color.hs_home_zs_skin2_announce_color);
        }
    }

    /**
     * Fields hold either colors already resolved or drawable resource ids; the one exception is
     * the divider, which holds a Drawable object.
     */
    public class SkinBase {
        public int Home_ZsName_Color = 0xff060606;//指数名称字体颜色
        public int Home_Zs_Money_Color = 0xff4a4848;
        /**
         * Has no initializer, so it is 0 in SkinBase; both subclasses assign it.
         */
        public int Home_Zs_Bg_Drawable;
        public int Home_Zs_Flag_Drawable = R.drawable.zx_zssjl_jindie2;

        public int Home_NewsTitleSelect_left_Drawable = R.drawable.zx_tab_press_left;
        public int Home_NewsTitleSelect_center_Drawable = R.drawable.zx_tab_press_center;
        public int Home_NewsTitleSelect_right_Drawable = R.drawable.zx_tab_press_right;
        public int Home_NewsTitleNormal_left_Drawable = R.drawable.zx_tab_normal_left;
        public int Home_NewsTitleNormal_center_Drawable = R.drawable.zx_tab_normal_center;
        public int Home_NewsTitleNormal_right_Drawable = R.drawable.zx_tab_normal_right;

        /**
         * Copied once while SkinBase initializes, so a subclass that later reassigns the left,
         * center or right fields leaves these six unchanged.
         */
        public int Home_NewsTitle0Normal_Drawable = Home_NewsTitleNormal_left_Drawable;
        public int Home_NewsTitle0Select_Drawable = Home_NewsTitleSelect_left_Drawable;
        public int Home_NewsTitle1Normal_Drawable = Home_NewsTitleNormal_center_Drawable;
        public int Home_NewsTitle1Select_Drawable = Home_NewsTitleSelect_center_Drawable;
        public int Home_NewsTitle2Normal_Drawable = Home_NewsTitleNormal_right_Drawable;
        public int Home_NewsTitle2Select_Drawable = Home_NewsTitleSelect_right_Drawable;

        public int Home_NewsListSelect_Drawable = R.drawable.gray_gradient;
        /**
         * Resolved from the activity while the object is built, as are the resource colors below;
         * subclasses fetch a fresh Drawable when they reassign it.
         */
        public Drawable Home_NewsDivider_ResourceDrawable = activity.getResources().getDrawable(R.drawable.index_item_divide);
        public int Home_NewsDividerHeight = 1;
        public int Home_NewsTitleTab_Color = getMyColor(R.color.hs_home_news_title_tab_color);
        public int Home_NewsListContent_Color = 0xff0042ff;
        public int Home_NewsBg_Color = getMyColor(R.color.hs_home_news_bg_color);

        public int Home_FunctionBtnBg_Drawable = R.drawable.icon_soutuo_normal;
        public int Home_FangZhengFunctionBtnBg_Drawable = R.drawable.trade_btn_yellow;
        public int Home_FunctionBtnText_Color = 0xff373737;
        public int Home_FunctionBtnTextSize = 12;

        public int Home_MyStockBg_Color = 0xffffffff;//我的自选股背景色
        public int Home_MyStockName_Color = 0xff000000;//我的自选股股票名称字体颜色
        public int Home_MyStockCode_Color = 0xff000000;//我的自选股股票代码字体颜色
        public int Home_MyStockPrice_Color = 0xff000000;//我的自选股当前成交及涨跌额字体颜色
        public int MyStockUpDownPersentColor = 0xffffffff;//我的自选股股票涨跌率

        public int MyStockPaddingLine = R.drawable.index_item_divide;
        public int MyStockFilpperDefaultHeight = 40;

        public int Home_AnnounceText_Color = 0xff000000;//公告文字颜色
        public int Home_AnnounceBg_Drawable = R.drawable.ic_gonggao;//公告背景
        public int Home_AnnounceFilpperDefaultHeight = 30;
        public int Home_AnnounceTextSize = 16;

        /**
         * Helpers for the initializers and subclasses; each resolves a resource id through the
         * factory's activity.
         */
        protected int getMyColor(int resId) {
            return activity.getResources().getColor(resId);
        }

        protected Drawable getMyDrawable(int resId) {
            return activity.getResources().getDrawable(resId);
        }
    }

    /**
     * Sets the same tab drawables as the base defaults, plus its own colors; it leaves
     * MyStockUpDownPersentColor at the base value.
     */
    public class Skin1 extends SkinBase {
        public Skin1() {
            super();
            Home_ZsName_Color = activity.getResources().getColor(R.color.hs_home_zs_skin1_name_color);
            Home_Zs_Money_Color = getMyColor(R.color.hs_home_zs_skin1_money_color);
            Home_Zs_Bg_Drawable = R.drawable.hs_home_zs_skin2_bg;
            Home_Zs_Flag_Drawable = R.drawable.zx_zssjl_jindie2;

            Home_NewsTitleSelect_left_Drawable = R.drawable.zx_tab_press_left;
            Home_NewsTitleSelect_center_Drawable = R.drawable.zx_tab_press_center;
            Home_NewsTitleSelect_right_Drawable = R.drawable.zx_tab_press_right;
            Home_NewsTitleNormal_left_Drawable = R.drawable.zx_tab_normal_left;
            Home_NewsTitleNormal_center_Drawable = R.drawable.zx_tab_normal_center;
            Home_NewsTitleNormal_right_Drawable = R.drawable.zx_tab_normal_right;
            Home_NewsListSelect_Drawable = R.drawable.gray_gradient;
            Home_NewsDivider_ResourceDrawable = getMyDrawable(R.drawable.index_item_divide);
            Home_NewsDividerHeight = 1;
            Home_NewsTitleTab_Color = getMyColor(R.color.hs_home_news_skin1_list_title_tab_color);
            Home_NewsListContent_Color = getMyColor(R.color.hs_home_news_skin1_list_content_color);
            Home_NewsBg_Color = getMyColor(R.color.hs_home_news_skin1_bg_color);

            Home_FunctionBtnBg_Drawable = R.drawable.icon_soutuo_normal;
            Home_FunctionBtnText_Color = getMyColor(R.color.hs_home_function_skin1_btn_text_color);
            Home_FunctionBtnTextSize = 12;

            // Must follow the Home_NewsBg_Color assignment, so it copies this skin's color and not
            // the base one.
            Home_MyStockBg_Color = Home_NewsBg_Color;
            Home_MyStockName_Color = getMyColor(R.color.hs_home_mystock_skin1_stock_name_color);
            Home_MyStockCode_Color = getMyColor(R.color.hs_home_mystock_skin1_stock_code_color);
            Home_MyStockPrice_Color = getMyColor(R.color.hs_home_mystock_skin1_stock_cjjg_color);

            Home_AnnounceText_Color = getMyColor(R.color.hs_home_zs_gray_color);
        }
    }
}
