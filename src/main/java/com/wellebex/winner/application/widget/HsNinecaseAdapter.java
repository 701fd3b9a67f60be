/*
 * Adapts a list of HsNinecaseItem for a grid. Items with text are drawn as buttons with the icon
 * above the text, and items without text as blank cells of the same height and background.
 * setItems must be called first; it pads the list to a multiple of four and stores the one click
 * listener that every button shares.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.winner.model.HsNinecaseItem;

import java.util.List;

public class HsNinecaseAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<HsNinecaseItem> items;
	/**item的高度*/
	private int mItemHeight;
	/**点击事件*/
	private View.OnClickListener listener;
	/**每个item的背景资源*/
	private int mItemBackgroundColor = R.color.hs_ninecase_button_bg;
	public HsNinecaseAdapter(Context context) {
		mContext = context;
		mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.ninecase_item_hight);
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the branch in getView, so a recycled convertView is always of the kind
		// that branch casts to.
		return items.get(position).text != null ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HsNinecaseItem item = items.get(position);
		if(item.text != null){
			Button button;
			if(convertView == null){
				button = new Button(mContext);
				convertView = button;
				button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight)); 
				button.setBackgroundResource(mItemBackgroundColor);
				button.setPadding(0, 20, 0, 20);
				button.setCompoundDrawablePadding(10);
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				button.setTextColor(mContext.getResources().getColor(R.color.white));
				// The listener is bound on every bind, and the tag set below tells the items
				// apart.
			}else{
				button = (Button) convertView;
			}
			button.setOnClickListener(listener);
			String text = item.text;
			// An icon id of -1 means no top drawable; otherwise the resource is drawn above the
			// text.
			Drawable icon = item.icon == -1 ? null : mContext.getResources().getDrawable(item.icon);
			Object tag = item.tag;
			button.setText(text);
			button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			button.setTag(tag);
		}else{
			if(convertView == null){
				TextView empty = new TextView(mContext);
				convertView = empty;
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight)); 
				convertView.setBackgroundResource(mItemBackgroundColor);
				convertView.setPadding(0, 20, 0, 20);
			}
		}
		return convertView;
	}
	
	public void setItems(List<HsNinecaseItem> items,View.OnClickListener listener) {
		this.items = items;
		// 补齐空白项，使总数为4的倍数
		int pad = this.items.size() % 4;
		pad = pad > 0 ? 4 - pad : 0;
		for (int i = 0; i < pad; i++) {
			// These padding items land in the blank-cell branch only if their text is null.
			this.items.add(new HsNinecaseItem());
		}
		this.listener = listener;
	}
	public void setItemBackgroundColor(int color){
		mItemBackgroundColor = color;
	}
}
