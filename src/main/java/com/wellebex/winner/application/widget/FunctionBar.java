/*
 * A horizontal tab bar of equal-width text buttons that keeps one tab highlighted. Call initBar
 * before setTitle, because setTitle gives each button the click listener that initBar creates.
 * setTitle builds one button per title, tags each with its index and marks the first as selected.
 * A click reaches the FunctionbarListener, and the highlight moves only when that listener returns
 * true; forceRefresh can later move it to the last clicked tab. The view field holds the
 * highlighted button, and its Integer tag together with len picks the left, middle or right
 * background.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.hsactivity.base.hsinterface.FunctionbarListener;
import com.wellebex.winner.tools.ColorUtils;

import java.util.ArrayList;

public class FunctionBar extends LinearLayout{
	/**
	 * Title count from the last setTitle; the tab whose tag equals len - 1 gets the right-end
	 * background.
	 */
	private int len;
	FunctionbarListener onClickListener;
	OnClickListener privateOnClickListener;
	
	/**鼠标之前按下的view*/
	View view;
	/**本次按下的view*/
	View thisTimeView;
	
	/**
	 * Tags of tabs that still notify the listener when clicked again while already selected.
	 */
	ArrayList<Integer> excludeList = new ArrayList<Integer>();
	
	/**0表示默认样式，其他值使用另一套颜色*/
	private int colorStyle = 0;
	
	public FunctionBar(Context context) {
		super(context);
	}

	public void initBar(int colorStyle) {
		this.colorStyle = colorStyle;
		setOrientation(HORIZONTAL);
		setBackgroundColor(colorStyle == 0 ? ColorUtils.getColor(R.color.functionbar_background) : ColorUtils.getColor(R.color.functionbar_background_dark));
		
		android.widget.LinearLayout.LayoutParams lp = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.functionbar_height) + 10);
		setLayoutParams(lp);
		((LinearLayout.LayoutParams) getLayoutParams()).setMargins(0, 0, 0, 0);
		
		privateOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				thisTimeView = v;
				// 重复点击当前项时，只有在排除列表中的项才会再次响应
				if (v == view && !excludeList.contains((Integer) v.getTag())) {
					return;
				}
				// A false return leaves the highlight where it was, while thisTimeView still
				// records the click for forceRefresh.
				if(onClickListener.onClick(v)) {
					lostFoucs(view);
					view = v;
					foucsView(view);
				}
			}
		};
		
		
	}
	/**
	 * pos is the tab index and must name an existing button; for example, pos 2 is child 4, after
	 * button 0, a divider, button 1 and a divider.
	 */
	public void select(int pos){
		lostFoucs(view);
		// 按钮之间插有分隔线，所以按钮位于偶数下标
		view = this.getChildAt(pos*2);
		foucsView(view);
	}

	@Override
	public void addView(View child) {
		if (getChildCount() != 0) {
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundResource(R.drawable.tab_down_line);
			// This is the width/height overload, which is not overridden here, so a 2-pixel-wide,
			// full-height divider is added without recursion and before the new button.
			this.addView(imageView, 2, LayoutParams.MATCH_PARENT);
		}
		super.addView(child);
	}

	public void forceRefresh() {
		if (view != thisTimeView) {
			lostFoucs(view);
			view = thisTimeView;
			foucsView(view);
		}
	}

	protected void foucsView(View view) {
		int position = (Integer) view.getTag();
		if (view instanceof Button) {
			((Button) view).setTextColor(ColorUtils.getColor(R.color.text_red));
		}
		if (position == 0) {
			view.setBackgroundResource(R.drawable.ash_tab_select_left);
		} else if (position == len - 1) {
			view.setBackgroundResource(R.drawable.ash_tab_select_right);
		} else {
			view.setBackgroundResource(R.drawable.ash_tab_select_middle);

		}
	}

	public void setTitle(String[] titles, FunctionbarListener onClickListener) {
		this.onClickListener = onClickListener;
		// One zero-width LayoutParams with weight 1 is shared by all buttons, so each gets an
		// equal share of the bar width.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.setMargins(0, 0, 0, 0);

		len = titles.length;
		int i = 0;
		for (String text : titles) {
			Button button = new Button(getContext());
			button.setPadding(0, 0, 0, 0);
			button.setSingleLine(true);
			button.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			button.setTextColor(colorStyle == 0 ? getResources().getColor(
					R.color.functionbar_text) : getResources().getColor(
					R.color.functionbar_text_dark));
			button.setText(text);
			button.setBackgroundResource(R.drawable.transparent);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.textSize14));
			// The first tab starts selected without going through foucsView; later tabs get the
			// unselected end or middle background.
			if (i == 0) {
				view = button;
				button.setBackgroundResource(R.drawable.ash_tab_select_left);
				button.setTextColor(ColorUtils.getColor(R.color.text_red));
			} else if (i == titles.length - 1) {
				button.setBackgroundResource(R.drawable.function_bar_bg_right);
			} else {
				button.setBackgroundResource(R.drawable.function_bar_bg_middle);
			}

			button.setTag(i++);
			button.setOnClickListener(privateOnClickListener);
			button.setLayoutParams(params);
			addView(button);

		}
	}
	public void setTitle(String[] titles, FunctionbarListener onClickListener,ArrayList<Integer> excludeList){
		this.excludeList = excludeList;
		setTitle(titles,onClickListener);
	}
	/**
	 * Restores the unselected text colour for the current colorStyle and the background chosen by
	 * the view's Integer tag.
	 */
	private void lostFoucs(View v) {
		int position = (Integer) v.getTag();
		if (v instanceof Button) {
			((Button) v).setTextColor(colorStyle == 0 ? ColorUtils
					.getColor(R.color.functionbar_text) : ColorUtils
					.getColor(R.color.functionbar_text_dark));
		}
		if (position == 0) {
			v.setBackgroundResource(R.drawable.function_bar_select_left);
		} else if (position == len - 1) {
			v.setBackgroundResource(R.drawable.function_bar_bg_right);
		} else {
			v.setBackgroundResource(R.drawable.function_bar_bg_middle);
		}
	}
}
