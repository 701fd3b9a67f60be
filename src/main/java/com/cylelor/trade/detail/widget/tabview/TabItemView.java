/*
 * A single tab cell: it inflates its layout into itself, holds a label and a notice icon, and
 * takes an equal share of the row width by layout weight. setText also measures the label in
 * pixels so the owning tab view can size its indicator. setSelected passes the state down to the
 * label. Subclasses change the layout by overriding inflateItemView, and getCreater wraps the
 * constructor as a TabViewCreater.
 */
package com.cylelor.trade.detail.widget.tabview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.wellebex.winner.util.UnitUtil;

public class TabItemView extends LinearLayout {
	protected Context context;
	protected View itemView;
	protected ImageView noticeIcon;
	private TextView textView;
	/**
	 * Separate from the view tag that MyTabViewWithNotice uses for positions.
	 */
	private int index;
	/**
	 * Pixel width of the label text, which stays 0 until setText is called.
	 */
	private float textValueWidth = 0;

	public TabItemView(Context context, Integer textSize, Integer tabHeight)
	{
		super(context);
		this.context=context;
		initViews(textSize, tabHeight);
	}

	public static TabViewCreater getCreater() {
		return new TabViewCreater() {
			@Override
			public TabItemView create(Context context, Integer textSize, Integer tabHeight) {
				return new TabItemView(context, textSize, tabHeight);
			}
		};
	}

	/**
	 * Called from the constructor, so overrides run before a subclass's own fields are set. With
	 * this as root, the layout is attached and the returned view is this cell itself.
	 */
	protected View inflateItemView() {
		return inflate(context, R.layout.my_tab_view_item_layout, this);
	}

	private void initViews(int textSize, int tabHeight)
	{
		this.itemView = inflateItemView();
		// Zero width with weight 1 makes the cells in a horizontal row split its width equally;
		// the height is converted from dp.
		LayoutParams layoutparams = new LayoutParams(0,UnitUtil.dipToPx((float) tabHeight),1.0f);
		itemView.setLayoutParams(layoutparams);
		textView = (TextView)this.itemView.findViewById(R.id.tab_text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		noticeIcon = (ImageView) this.itemView.findViewById(R.id.icon_notice);

	}

	public void setNoticeVisible(boolean show)
	{
		noticeIcon.setVisibility(show ? VISIBLE : GONE);
	}

	public void setIconState(final boolean down)
	{
		// Posted, so the rotation runs on the UI thread after work already queued there.
		this.post(new Runnable() {
			@Override
			public void run() {
				ViewUtils.rotateView(noticeIcon, down);
			}
		});
	}

	public int getIndex()
	{
		return index;
	}
	
	public View getLayoutView()
	{
		return this;
	}

	public String getText()
	{
		return textView.getText().toString();
	}

	public float getTextValueWidth()
	{
		return textValueWidth;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		textView.setSelected(selected);
	}
	
	public void setText(int resId)
	{
		setText(context.getResources().getString(resId));
	}

	public void setText(CharSequence text)
	{
		textView.setText(text);
		// Measured with the label's own paint, so it reflects the text size set in initViews.
		textValueWidth = textView.getPaint().measureText(text.toString());
	}

	public void setTextColor(int color)
	{
		textView.setTextColor(color);
	}

}
