/*
 * One grid cell that shows a model's name and icon. The name is taken from the model as it is. The
 * icon is found by looking up the model's icon value in a fixed table of label strings mapped to
 * local drawables. refreshTextColor reapplies the themed name colour after a theme change.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.homepage.widget.ninecase.HomePageNineCaseModel;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.HashMap;

public class LogoView extends LinearLayout {

	/**
	 * A fixed label-to-drawable table, filled in the initializer of an anonymous subclass and
	 * shared by every LogoView.
	 */
	private static final HashMap<String, Integer> ICON_MAP = new HashMap<String, Integer>() {{
		put("我要开户", R.drawable.icon_open_account);
		put("交易", R.drawable.icon_trade);
		put("资讯", R.drawable.icon_news);
		put("投资顾问", R.drawable.icon_invest);
		put("融资融券", R.drawable.icon_margin);
		put("持仓", R.drawable.icon_volume);
		put("银证转账", R.drawable.icon_bank);
		put("小方必应", R.drawable.icon_kfnew);
		put("Level2", R.drawable.logo_level2);
		put("小方大数据", R.drawable.logo_big_data);
		put("业务办理", R.drawable.logo_yewubanli);
		put("泉友商城", R.drawable.shop_label);
		put("相似K线", R.drawable.similar_kline);
		put("小方决策", R.drawable.adviser_decision);
		put("小方牛", R.drawable.cylelor_cow);
		put("自选", R.drawable.xm_my_stock);
		put("小方直播",R.drawable.zhibo_logo);
		put("龙虎榜",R.drawable.logo_longhubang);
		put("投资账单",R.drawable.logo_investment_bill);
	}};

	private final TextView nameText;

	public LogoView(Context context, HomePageNineCaseModel model) {
		super(context);

		View root = inflate(getContext(), R.layout.home_page_main_logo_widget, this);
		// Width 0 with weight 1 lets the cells in a horizontal row split the width evenly.
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		root.setLayoutParams(lp);
		nameText = (TextView) root.findViewById(R.id.logo_name);
		nameText.setText(model.getName());
		nameText.setTextColor(ResourceManager.getColorValue("logo_text_name_color"));
        // A null icon value, or one that is not a key, leaves the image the layout supplies. A
        // match sets the local drawable; for example "Level2" shows logo_level2.
        if (model.getIconUrl() != null) {
            ImageView imageView = (ImageView) root.findViewById(R.id.logo_icon_image);
            if (ICON_MAP.containsKey(model.getIconUrl())) {
                imageView.setImageResource(ICON_MAP.get(model.getIconUrl()));
            }
        }
	}

	/**
	 * Reads the current theme colour each time it is called; the icon is not reloaded.
	 */
	public void refreshTextColor() {
		nameText.setTextColor(ResourceManager.getColorValue("logo_text_name_color"));
	}

}
