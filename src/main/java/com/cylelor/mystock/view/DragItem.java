/*
 * Builds one list row for a stock: a fixed left part showing the name, code and two flag icons,
 * and a horizontal strip of data columns that `setDatas` scrolls to a caller-supplied offset. The
 * constructor prepares four colour-fade drawables and then builds the views. `setDatas` is called
 * on each bind; it fills every column from `MyStockInfo`. When the same code is bound again with a
 * changed price, it fades the strip's background red or green. `checkLightOrBlack` reapplies theme
 * colours and clears that background.
 */
package com.cylelor.mystock.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.common.DinMediumTextView;
import com.cylelor.mystock.model.MyStockInfo;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

/**
 * 可拖动的股票Item
 *
 */
public class DragItem extends LinearLayout {
	private Context mContext;
	/**
	 * Resources come from the application instance, not from the row's context.
	 */
	private Resources res = WinnerApplication.getInstance().getResources();
	/**
	 * 固定View的布局参数
	 */
	private LinearLayout.LayoutParams fixedLayoutParams;
	/**
	 * 字段数量
	 */
	private int columnCount;
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * 表头字段数组
	 */
	private String[] titles;
	/**
	 * 可以拖动的View
	 */
	private LinearLayout dragLayout;
	/**
	 * 固定的View
	 */
	private View fixedLayout;
	/**
	 * 股票名称TextView
	 */
	private TextView name;
	/**
	 * 股票代码TextView
	 */
	private TextView code;
	/**
	 * 融资融券图标
	 */
	private ImageView stockMargin;
	/**
	 * 沪港通图标
	 */
	private ImageView stockTong;
	/**
	 * `transition` points at one of the four prebuilt drawables below, picked per price move; it
	 * is never a new object.
	 */
	private TransitionDrawable transition, lightRedTransition, lightGreenTransition;
	private TransitionDrawable drakRedTransition, drakGreenTransition;
	/**
	 * `preNewPrice` and `preCode` hold the last bound stock. A recycled row then flashes only when
	 * the same code's price moves, not when it is rebound to another stock.
	 */
	private float preNewPrice;
	private String preCode;

	public DragItem(Context context, LayoutParams fixedLayoutParams, int horizontalCount, LayoutParams params,
			String[] titles, int titleLen) {
		super(context);
		this.preNewPrice = 0.0f;
		this.mContext = context;
		this.fixedLayoutParams = fixedLayoutParams;
		columnCount = horizontalCount;
		layoutParams = params;
		this.titles = titles;
		createTransition();
		initView();
	}

	private void initView() {
		setLayoutParams(new AbsListView.LayoutParams(-1, -1));
		setOrientation(LinearLayout.HORIZONTAL);
		setMinimumHeight(Tool.dpToPx(55.5f));
		setGravity(16);

		fixedLayout = LayoutInflater.from(mContext).inflate(R.layout.my_stock_item_fixed_part, null);
		fixedLayoutParams.width = Tool.dpToPx(MyStockWidget.FIRSTWIDTH);
		fixedLayout.setLayoutParams(fixedLayoutParams);
		fixedLayout.setPadding(Tool.dpToPx(MyStockWidget.fixPaddingLeft), 0, 0, 0);

		name = (TextView) fixedLayout.findViewById(R.id.stockname);
		code = (DinMediumTextView) fixedLayout.findViewById(R.id.stockcode);

		stockMargin = (ImageView) fixedLayout.findViewById(R.id.stockMargin);
		stockTong = (ImageView) fixedLayout.findViewById(R.id.stockTong);

		addView(fixedLayout);

		dragLayout = new LinearLayout(mContext);

		LayoutParams lp = new LayoutParams(-1, -1);
		lp.gravity = 16;
		dragLayout.setLayoutParams(lp);

		// Column 0 is the fixed part, so the loop starts at 1. With `columnCount` 5 it makes four
		// TextViews at child indexes 0..3; child i-1 later shows `titles[i]`.
		for (int i = 1; i < columnCount; i++) {
			DinMediumTextView txtTemp = new DinMediumTextView(mContext);
			txtTemp.setPadding(0, 0, Tool.dpToPx(MyStockWidget.datePaddingRight), 0);
			lp = new LayoutParams(MyStockWidget.dataWidth, -1);
			txtTemp.setLayoutParams(lp);
			txtTemp.setGravity(21);
			txtTemp.setSingleLine(true);
			dragLayout.addView(txtTemp);
		}
		addView(dragLayout);

		checkLightOrBlack();
	}

	public void setDatas(MyStockInfo myStockInfo, int offsetX) {
		// 无数据
		if (myStockInfo == null) {
			name.setText("--");
			code.setText("--");
			stockMargin.setVisibility(View.GONE);
			stockTong.setVisibility(View.GONE);
			if (dragLayout != null) {
				for (int i = 1; i < columnCount; i++) {
					TextView grandChildTxt = (TextView) dragLayout.getChildAt(i - 1);
					String[] value = { "--", "-1" };
					if (value.length > 0) {
						if (grandChildTxt != null) {
							grandChildTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									MyStockWidget.dateTextSize);
							grandChildTxt.setText(value[0]);
							if (value.length == 2) {
								setColor(grandChildTxt, value[1]);
							}
						}
					}
				}
				dragLayout.scrollTo(offsetX, 0);
			}
			return;
		}

		String stockName = myStockInfo.getStockName();
		if (TextUtils.isEmpty(stockName)) {
			name.setText("--");
		} else {
			// The width passed here is `FIRSTWIDTH` minus the left padding set on the fixed part
			// in `initView`, so the name is fitted to the space that is left.
			Tool.adjustTvTextSize(name, Tool.dpToPx(MyStockWidget.FIRSTWIDTH - MyStockWidget.fixPaddingLeft),
					stockName.trim(), MyStockWidget.fixCodeNameTextSize);
		}

		String stockCode = myStockInfo.getCode();
		if (TextUtils.isEmpty(stockCode)) {
			code.setText("--");
		} else
			code.setText(stockCode.trim());

		setMarginAndTong(myStockInfo);

		if (dragLayout != null) {
			for (int i = 1; i < columnCount; i++) {
				TextView grandChildTxt = (TextView) dragLayout.getChildAt(i - 1);
				// Field values have the form "text;colour". For example, "10.25;1" shows 10.25 in
				// the red key. A value with no ";" skips `setColor`, so the reused TextView keeps
				// its previous colour.
				String[] value = myStockInfo.getFieldValue(titles[i]).split(";");
				if (value.length > 0) {
					if (grandChildTxt != null) {
						Tool.adjustTvTextSize(grandChildTxt, MyStockWidget.dataWidth, value[0],
								MyStockWidget.dateTextSize);
						if (value.length == 2) {
							setColor(grandChildTxt, value[1]);
						}
					}
				}
			}
			// Every row is scrolled to the same `offsetX`, so the columns line up with the header
			// while the list is dragged sideways.
			dragLayout.scrollTo(offsetX, 0);

			boolean isBlack = WinnerApplication.getInstance().isBlackBG();
			String code = myStockInfo.getCode();
			// A new or null code only records the price. A flash is possible only on a later bind
			// with the same code.
			if (code == null || !code.equals(preCode)) {
				preCode = code;
				preNewPrice = myStockInfo.getNewPrice();
			} else {
				// While the list's `TRANSITION` flag is off, the price is tracked silently, so
				// turning it on does not flash an old difference.
				if (!DragToScrollItemListView.TRANSITION) {
					preNewPrice = myStockInfo.getNewPrice();
				} else {
					if (WinnerApplication
							.getInstance()
							.getRuntimeConfig()
							.getConfig("zixuan_page_push")
							.equals("true")) {
						float newPrice = myStockInfo.getNewPrice();
						if (isBlack) {
							if (newPrice > preNewPrice) {
								transition = drakRedTransition;
							} else if (newPrice < preNewPrice) {
								transition = drakGreenTransition;
							} else {
								// An unchanged price returns before the background is touched.
								return;
							}
						} else {
							if (newPrice > preNewPrice) {
								transition = lightRedTransition;
							} else if (newPrice < preNewPrice) {
								transition = lightGreenTransition;
							} else {
								return;
							}
						}
						// The strip's background becomes the chosen drawable.
						// `startTransition(1500)` fades from the first layer to the second over
						// 1500 ms.
						dragLayout.setBackground(transition);
						transition.startTransition(1500);
						preNewPrice = newPrice;
					}
				}
			}
		}
	}

	/**
	 * "0" maps to the green key and "1" to the red key. Any other value, including "-1" or null,
	 * maps to the black key.
	 */
	private void setColor(TextView view, String color) {
		if ("0".equals(color)) {
			view.setTextColor(ResourceManager.getColorValue("myStock_TextColor_GREEN"));
		} else if ("1".equals(color)) {
			view.setTextColor(ResourceManager.getColorValue("myStock_TextColor_RED"));
		} else {
			view.setTextColor(ResourceManager.getColorValue("myStock_TextColor_BLACK"));
		}
	}

	private void setMarginAndTong(MyStockInfo stockInfo) {
		// The marker is cast to int before the `Tool` checks. Each icon is shown or hidden on
		// every bind, so recycled rows don't keep a stale icon.
		long smarker = stockInfo.getSpecialMarker();

		if (Tool.isSmForMargin((int) smarker)) {
			stockMargin.setVisibility(View.VISIBLE);
		} else {
			stockMargin.setVisibility(View.GONE);
		}

		if (Tool.isSmForTong((int) smarker)) {
			stockTong.setVisibility(View.VISIBLE);
		} else {
			stockTong.setVisibility(View.GONE);
		}
	}

	public void checkLightOrBlack() {
		name.setTextColor(ResourceManager.getColorValue("stockDragItemName"));
		stockMargin.setImageResource(ResourceManager.getResourceId("stockDragItemMargin"));
		stockTong.setImageResource(ResourceManager.getResourceId("stockDragItemTong"));
		// Clearing the strip background removes any transition left from a flash before the theme
		// selector is applied to the row.
		dragLayout.setBackgroundResource(0);
		setBackground(ResourceManager.getDrawable("stockWidgetListViewSelector"));
	}

	/**
	 * Each drawable fades from a selector layer to a solid colour layer. The light and dark pairs
	 * differ only in their drawables and in the solid colour.
	 */
	private void createTransition() {
		lightRedTransition = new TransitionDrawable(new Drawable[] {
				res.getDrawable(R.drawable.my_stock_list_red_selector), new ColorDrawable(-1) });
		lightGreenTransition = new TransitionDrawable(new Drawable[] {
				res.getDrawable(R.drawable.my_stock_list_green_selector), new ColorDrawable(-1) });
		drakRedTransition = new TransitionDrawable(new Drawable[] {
				res.getDrawable(R.drawable.my_stock_list_drak_red_selector), new ColorDrawable(-15393759) });
		drakGreenTransition = new TransitionDrawable(new Drawable[] {
				res.getDrawable(R.drawable.my_stock_list_drak_green_selector), new ColorDrawable(-15393759) });
	}

}
