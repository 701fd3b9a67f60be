/*
 * Renders one row of a horizontally scrolling watchlist. A fixed left part holds name, code and
 * two badge icons, and a container holds one right-aligned value cell per column after the first.
 * bindData fills the row from a quote, or "--" placeholders for null, then restores the shared
 * horizontal scroll offset. lastCode and lastPrice persist across binds of a recycled row, so a
 * later bind of the same code whose price rose or fell briefly highlights the value area.
 */
package com.cylelor.mystock.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.DinMediumTextView;
import com.cylelor.mystock.data.StockQuote;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

public class MyStockListItem extends LinearLayout {
	private Context context;
	private View itemView;
	private TextView nameText;
	private TextView codeText;
	private ImageView tongIcon;
	private ImageView marginIcon;
	private LinearLayout valueContainer;
	private LayoutParams firstParams;
	private int columnCount;
	private LayoutParams valueParams;
	private String[] columnKeys;
	private String lastCode;
	/**
	 * Price seen on the previous bind of lastCode; the next bind of that code compares against it
	 * to choose the rise or fall highlight.
	 */
	private float lastPrice = 0;
	/**
	 * Each transition fades from a highlight layer to a plain background colour, white or the dark
	 * colour, and each instance is reused for every flash in its direction and theme.
	 */
	private TransitionDrawable increaseDrawable, reduceDrawable, currentDrawable, increaseDarkDrawable, reduceDarkDrawable;
	private Resources resources = WinnerApplication.getInstance().getResources();

	public MyStockListItem(Context context, LayoutParams params, int columnCount, LayoutParams segParams, String[] columnKeys, int maxLength) {
		super(context);
		this.context = context;
		firstParams = params;
		this.columnCount = columnCount;
		valueParams = segParams;
		this.columnKeys = columnKeys;
		initDrawables();
		initViews();
	}

	public void applyTheme() {
		nameText.setTextColor(ResourceManager.getColorValue("stockDragItemName"));
		marginIcon.setImageResource(ResourceManager.getResourceId("stockDragItemMargin"));
		tongIcon.setImageResource(ResourceManager.getResourceId("stockDragItemTong"));
		// Clears the value container background, dropping any flash drawable left from an earlier
		// bind.
		valueContainer.setBackgroundResource(0);
		setBackground(ResourceManager.getDrawable("stockWidgetListViewSelector"));
	}

	private void initViews() {
		// AbsListView layout params because the row is added to a list-type parent as an item.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(HORIZONTAL);
		setMinimumHeight(StringUtils2.dip2px(55.5f));
		setGravity(Gravity.CENTER_VERTICAL);
		//初始化固定列视图
		itemView = LayoutInflater.from(context).inflate(R.layout.mystock_list_fixed_item_layout, null);
		// Writes the width into the params object the caller passed, so any other view sharing
		// that object gets the same width.
		firstParams.width = StringUtils2.dip2px(MyStockWidget.fixedTitleWidth);
		itemView.setLayoutParams(firstParams);
		itemView.setPadding(StringUtils2.dip2px(MyStockWidget.fixedTitlePadding), 0, 0, 0);
		//初始化控件
		nameText = (TextView) itemView.findViewById(R.id.name);
		codeText = (DinMediumTextView) itemView.findViewById(R.id.code);
		marginIcon = (ImageView) itemView.findViewById(R.id.stock_margin);
		tongIcon = (ImageView) itemView.findViewById(R.id.stock_tong);
		addView(itemView);

		//初始化value视图
		valueContainer = new LinearLayout(context);
		LayoutParams valueParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		valueParams.gravity = Gravity.CENTER_VERTICAL;
		valueContainer.setLayoutParams(valueParams);

		// Column 0 is the fixed title part, so only columnCount - 1 cells are made; cell i - 1
		// shows columnKeys[i]. Example: columnCount 5 gives four cells for keys 1 to 4.
		for (int i = 1; i < columnCount; i++) {
			DinMediumTextView textView = new DinMediumTextView(context);
			// Padding is converted from dp, but columnWidth is passed to the layout params as a
			// raw pixel value.
			textView.setPadding(0, 0, StringUtils2.dip2px(MyStockWidget.itemPadding), 0);
			LayoutParams layoutParams = new LayoutParams(
					MyStockWidget.columnWidth,
					LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			textView.setSingleLine(true);
			valueContainer.addView(textView);
		}

		addView(valueContainer);
		applyTheme();
	}

	/**
	 * 初始化涨跌闪动背景
	 */
	private void initDrawables() {
		//涨
		increaseDrawable = new TransitionDrawable(new Drawable[]{
				resources.getDrawable(R.drawable.quote_color_capion_increase),
				(new ColorDrawable(0xFFFFFFFF))});
		//跌
		reduceDrawable = new TransitionDrawable(new Drawable[]{
				resources.getDrawable(R.drawable.quote_color_capion_reduce),
				(new ColorDrawable(0xFFFFFFFF))});
		//黑色背景-涨
		increaseDarkDrawable = new TransitionDrawable(new Drawable[]{
				resources.getDrawable(R.drawable.quote_color_capion_increase_dark),
				(new ColorDrawable(0xFF151C21))});
		//黑色背景-跌
		reduceDarkDrawable = new TransitionDrawable(new Drawable[]{
				resources.getDrawable(R.drawable.quote_color_capion_reduce_dark),
				(new ColorDrawable(0xFF151C21))});
	}

	/**
	 * scrollX is applied on every bind so a reused row lines up with the offset the header was
	 * last dragged to.
	 */
	public void bindData(StockQuote stockQuote, int scrollX) {
		if (stockQuote == null) {
			this.nameText.setText("--");
			this.codeText.setText("--");
			this.marginIcon.setVisibility(GONE);
			this.tongIcon.setVisibility(GONE);
			if (valueContainer != null) {
				for (int i = 1; i < columnCount; i++) {
					TextView textView = (TextView) valueContainer.getChildAt(i - 1);
					// The "-1" flag matches neither "0" nor "1", so each placeholder cell gets its
					// column's default colour from setValueColor.
					String[] bindArray = new String[]{"--", "-1"};
					if (bindArray.length > 0 && textView != null) {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MyStockWidget.itemTextSize);
						textView.setText(bindArray[0]);
						if (bindArray.length == 2) {
							setValueColor(textView, bindArray[1], i);
						}
					}
				}
				valueContainer.scrollTo(scrollX, 0);
			}
		} else {
			String name = stockQuote.getName();
			if (TextUtils.isEmpty(name)) {
				nameText.setText("--");
			} else {
				StringUtils2.fitText(nameText, StringUtils2.dip2px(MyStockWidget.fixedTitleWidth - MyStockWidget.fixedTitlePadding), name.trim(), MyStockWidget.titleTextSize);
			}
			String code = stockQuote.getCode();
			if (TextUtils.isEmpty(code)) {
				codeText.setText("--");
			} else {
				codeText.setText(code.trim());
			}
			setMarginAndTong(stockQuote);
			//处理自选滚动部分
			if (valueContainer != null) {
				for (int i = 1; i < columnCount; i++) {
					TextView textView = (TextView) valueContainer.getChildAt(i - 1);
					// Column values come as "text;flag". For example, "12.30;1" shows 12.30 in the
					// red colour key. A value without ';' only sets the text, so the cell keeps
					// whatever colour its last bind gave it.
					String[] bindArray = stockQuote.getColumnValue(columnKeys[i]).split(";");
					if (bindArray.length > 0 && textView != null) {
						StringUtils2.fitText(textView, MyStockWidget.columnWidth, bindArray[0], MyStockWidget.itemTextSize);
						if (bindArray.length == 2) {
							setValueColor(textView, bindArray[1], i);
						}
					}
				}
				//滚动到上次拖动的位置
				valueContainer.scrollTo(scrollX, 0);
				//实现自选闪动效果
				final boolean isBackGroundBlack = WinnerApplication.getInstance().isBackgroundBlack();
				final String currentCode = stockQuote.getCode();
				// A row bound to a different code, whether a first bind or a recycled row, only
				// records the price; flashing needs two binds of the same code.
				if (!currentCode.equals(lastCode)) {
					lastCode = currentCode;
					//记录最新价格
					lastPrice = stockQuote.getLatestPrice();
				} else {
					// While DragToScrollItemListView.scrollEnabled is false, the price is still
					// tracked but no flash is started.
					if (!DragToScrollItemListView.scrollEnabled) {
						//记录最新价格
						lastPrice = stockQuote.getLatestPrice();
						return;
					}
					// When this config is not "true", lastPrice is not updated, so comparisons
					// stay against the price recorded when the code was last stored.
					if (WinnerApplication.getInstance().getFlowStore().getConfig("zixuan_page_push").equals("true")) {
						final float currentPrice = stockQuote.getLatestPrice();
						if (isBackGroundBlack) {
							// An unchanged price returns early and leaves the background
							// untouched.
							if (currentPrice > lastPrice) {
								currentDrawable = increaseDarkDrawable;
							} else if (currentPrice < lastPrice) {
								currentDrawable = reduceDarkDrawable;
							} else {
								return;
							}
						} else {
							if (currentPrice > lastPrice) {
								currentDrawable = increaseDrawable;
							} else if (currentPrice < lastPrice) {
								currentDrawable = reduceDrawable;
							} else {
								return;
							}
						}
						// The drawable is attached and then startTransition fades it over 1500 ms
						// from the highlight to the plain colour; the call restarts the shared
						// instance from its first layer.
						valueContainer.setBackground(currentDrawable);
						currentDrawable.startTransition(1500);
						//记录最新价格
						lastPrice = currentPrice;
					}
				}
			}
		}
	}

	/**
	 * 设置融资融券、沪港通标识
	 */
	private void setMarginAndTong(StockQuote data) {
		// The market value is narrowed to int before the checks. The two flags are tested
		// independently, so both badges can show at once.
		long value = data.getMarketValue();
		if (StringUtils2.isMarginStock((int) value)) {
			marginIcon.setVisibility(VISIBLE);
		} else {
			marginIcon.setVisibility(GONE);
		}
		if (StringUtils2.isStockConnect((int) value)) {
			tongIcon.setVisibility(VISIBLE);
		} else {
			tongIcon.setVisibility(GONE);
		}
	}

	/**
	 * 根据不同类型设置文字颜色
	 */
	private void setValueColor(TextView textView, String color, int index) {
		// Flag "0" picks the green colour key and "1" the red. Any other flag falls back by column
		// index, not by key: indexes 1, 2, 3, 9, 11, 12 and 13 use the black colour key, and every
		// other index uses cDragItemNormal.
		if ("0".equals(color)) {
			textView.setTextColor(ResourceManager.getColorValue("myStock_TextColor_GREEN"));
		} else if ("1".equals(color)) {
			textView.setTextColor(ResourceManager.getColorValue("myStock_TextColor_RED"));
		} else {
			switch (index) {
				case 1:
				case 2:
				case 3:
				case 9:
				case 11:
				case 12:
				case 13:
					textView.setTextColor(ResourceManager.getColorValue("myStock_TextColor_BLACK"));
					break;
				default:
					textView.setTextColor(ResourceManager.getColorValue("cDragItemNormal"));
					break;
			}
		}
	}
}
