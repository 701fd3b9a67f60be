/*
 * Builds the set of colours, drawables and sizes the home screen reads for one skin, chosen by a
 * style number. createStyle returns a Skin1Style for 1, a Skin2Style for 2 and the plain HomeStyle
 * defaults for any other number. All three are inner classes, so they read resources through the
 * factory's activity. The base field initializers run first and resolve some colours and a
 * drawable at once. Each skin constructor then overwrites only the values it changes, and callers
 * read the public fields directly.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.cylelor.app.activitystack.R;

public class HomeStyleFactory {

	/**
	 * Must be non-null before createStyle is called, because HomeStyle field initializers call
	 * getResources on it while the object is being built.
	 */
	Activity activity;

	public HomeStyleFactory(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Style numbers are not checked: 0, negatives and anything above 2 all fall to the default, so
	 * createStyle(3) gives a plain HomeStyle.
	 */
	public HomeStyle createStyle(int style) {
		HomeStyle homeStyle = null;
		switch (style) {
		case 1:
			homeStyle = new Skin1Style();
			break;
		case 2:
			homeStyle = new Skin2Style();
			break;
		default:
			homeStyle = new HomeStyle();
			break;
		}
		return homeStyle;
	}

	/**
	 * Defaults for every themed value. A skin subclass changes only what it assigns, so a field it
	 * leaves alone, such as titleTextColor in Skin2Style, keeps the value set here.
	 */
	public class HomeStyle {

		/**
		 * Left at 0 here, because only the two skin constructors assign a background drawable id.
		 * The default style therefore carries 0.
		 */
		public int backgroundRes;

		/**
		 * 首页指数区域
		 * 
		 */
		public int zsNameColor = 0xff060606;// 指数名称颜色
		public int zsMoneyColor = 0xff4a4848;// 指数点位颜色
		public int zsFlagRes = R.drawable.skin2zsflag;// 指数标记图片

		/**
		 * 首页新股信息tab
		 * 
		 */
		public int tabSelLeftRes = R.drawable.s_tabs_sel_l;
		public int tabSelCenterRes = R.drawable.s_tabs_sel_c;
		public int tabSelRightRes = R.drawable.s_tabs_sel_r;

		public int normalTabLeftRes = R.drawable.s_tabs_l;
		public int normalTabCenterRes = R.drawable.s_tabs_c;
		public int normalTabRightRes = R.drawable.s_tabs_r;
		
		public int bottomTabLeftRes = R.drawable.s_tabs_l;
		public int bottomSelTabLeftRes = R.drawable.s_tabs_sel_l;
		public int bottomTabCenterRes = R.drawable.s_tabs_c;
		public int bottomSelTabCenterRes = R.drawable.s_tabs_sel_c;
		public int bottomTabRightRes = R.drawable.s_tabs_r;
		public int bottomSelTabRightRes = R.drawable.s_tabs_sel_r;

		/**
		 * 首页自选股票背景图
		 * 
		 */
		public int infoBgRes = R.drawable.home_info_bg;
		/**
		 * Resolved to a Drawable when the object is built, unlike the int resource ids around it,
		 * which the caller must still load.
		 */
		public Drawable dividerDrawable = activity.getResources().getDrawable(R.drawable.xuxian);// 底部分割线颜色

		/**
		 * 页面布局模式
		 * 
		 */
		public int layoutMode = 1;// 页面布局模式 1：新的主页面布局 其它：系统默认布局

		/**
		 * 首页公共样式
		 * 
		 */
		public int titleTextColor = resolveColor(R.color.home_text_color);// 标题的字体颜色
		public int listTextColor = 0xff0042ff;// 列表的字体颜色
		/**
		 * Holds a resolved ARGB value, not a resource id, unlike the fields whose names end in
		 * Res.
		 */
		public int bgColor = resolveColor(R.color.background_gray);
		public int functionBtnBgRes = R.drawable.widget_btn_backgound_states;// 标题
																				// 底部跳转标题背景

		/**
		 * 首页功能设置按钮样式
		 * 
		 */
		public int btnBgRes = R.drawable.shape_home_btn_background;
		public int functionTextColor = 0xff373737;// 标题按钮跳转的文字颜色

		/**
		 * 首页列表
		 * 
		 */
		public int textSize = 12;// 字体大小
		public int itemBgColor = Color.WHITE;
		public int stockNameColor = Color.BLACK;// 股票名称字体颜色
		public int stockCodeColor = Color.BLACK;// 股票代码字体颜色
		public int stockPriceColor = Color.BLACK;// 股票价格字体颜色
		public int stockUpDownColor = Color.WHITE;// 涨跌幅颜色
		public int dividerRes = R.drawable.xuxian;// 分割线
		public int itemHeight = 40;// item item高度

		/**
		 * 首页公告设置按钮样式
		 * 
		 */
		public int noticeTextColor = Color.BLACK;// 公告字体颜色
		public int announceBgRes =R.drawable.announce_bgd;// 公告背景
		public int noticeHeight = 30;// 公告高度
		public int noticeTextSize = 16;// 公告字体大小

		/**
		 * Both helpers go through the outer activity's Resources, so they work from field
		 * initializers and from skin constructors alike.
		 */
		protected int resolveColor(int color) {
			return activity.getResources().getColor(color);
		}

		protected Drawable resolveDrawable(int drawable) {
			return activity.getResources().getDrawable(drawable);
		}
	}

	/**
	 * Runs after all HomeStyle field initializers, so each assignment replaces a default. Several
	 * lines set the same ids the base already holds.
	 */
	public class Skin1Style extends HomeStyle {
		public Skin1Style() {
			super();
			zsNameColor = activity.getResources().getColor(R.color.skin1_home_zs_name_color);// 指数名称颜色
			zsMoneyColor = resolveColor(R.color.skin1_home_zs_money_color);// 指数点位颜色
			backgroundRes = R.drawable.s_skin2background;
			zsFlagRes = R.drawable.skin2zsflag;

			tabSelLeftRes = R.drawable.s_tabs_sel_l;
			tabSelCenterRes = R.drawable.s_tabs_sel_c;
			tabSelRightRes = R.drawable.s_tabs_sel_r;
			normalTabLeftRes = R.drawable.s_tabs_l;
			normalTabCenterRes = R.drawable.s_tabs_c;
			normalTabRightRes = R.drawable.s_tabs_r;

			infoBgRes = R.drawable.home_info_bg;
			dividerDrawable = resolveDrawable(R.drawable.xuxian);

			layoutMode = 1;
			titleTextColor = resolveColor(R.color.skin1_home_new_titletext_color);
			listTextColor = resolveColor(R.color.skin1_home_new_listtext_color);
			bgColor = resolveColor(R.color.skin1_home_new_bg_color);
			functionBtnBgRes = R.drawable.widget_btn_backgound_states;
			functionTextColor = resolveColor(R.color.skin1_home_function_text_color);

			textSize = 12;
			// Must come after the bgColor assignment so list items take this skin's page colour
			// rather than the base value.
			itemBgColor = bgColor;
			stockNameColor = resolveColor(R.color.skin1_home_mystock_name_color);
			stockCodeColor = resolveColor(R.color.skin1_home_mystock_code_color);
			stockPriceColor = resolveColor(R.color.skin1_home_mystock_price_color);

			noticeTextColor = resolveColor(R.color.skin1_home_notice_text_color);
		}
	}

	/**
	 * Replaces the split left, centre and right tab images with one selected and one unselected
	 * image used in all three positions. Unlike Skin1Style, it also sets stockUpDownColor and
	 * keeps the base titleTextColor.
	 */
	public class Skin2Style extends HomeStyle {
		public Skin2Style() {
			super();
			zsNameColor = resolveColor(R.color.skin2_home_zs_name_color);// 指数名称颜色
			zsMoneyColor = resolveColor(R.color.skin2_home_zs_money_color);// 指数点位颜色
			backgroundRes = R.drawable.s_skin2background;
			zsFlagRes = R.drawable.skin2zsflag;

			tabSelLeftRes = R.drawable.s_select_tab;
			tabSelCenterRes = R.drawable.s_select_tab;
			tabSelRightRes = R.drawable.s_select_tab;
			normalTabLeftRes = R.drawable.noselect_tab;
			normalTabCenterRes = R.drawable.noselect_tab;
			normalTabRightRes = R.drawable.noselect_tab;

			infoBgRes = R.drawable.skin2listviewbg;
			dividerDrawable =resolveDrawable(R.drawable.xuxian);

			layoutMode = 1;
			listTextColor = resolveColor(R.color.skin2_home_new_listtext_color);
			bgColor = resolveColor(R.color.skin2_home_new_bg_color);
			functionBtnBgRes = R.drawable.skin2functionbtnbg;
			functionTextColor = resolveColor(R.color.skin2_home_function_text_color);

			textSize = 12;
			itemBgColor = bgColor;
			stockNameColor = resolveColor(R.color.skin2_home_mystock_name_color); // 股票名称颜色
			stockCodeColor = resolveColor(R.color.skin2_home_mystock_code_color);
			stockPriceColor = resolveColor(R.color.skin2_home_mystock_price_color);
			stockUpDownColor = resolveColor(R.color.skin2_home_mystock_updownpercent_color);

			noticeTextColor = resolveColor(R.color.skin2_home_notice_text_color);
		}
	}
}
