/*
 * List adapter that shows level-two tick rows. setTickData stores the caller's list by reference,
 * and getCount reports its size, or 0 when no list is set. getView binds one Level2MingxiItem to a
 * recycled or new Level2MingxiDetailView. Because the list is not copied, later changes by the
 * caller appear on the next getView.
 */
package com.cylelor.trade.detail.widget.level2mingxi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylelor.trade.detail.model.ResourceManager;

import java.util.List;

public class Level2MingxiAdapter extends BaseAdapter {
	private Context mContext;
	protected List<Level2MingxiItem> mingXiList = null;
	private boolean hasMulSkin = false;

	public Level2MingxiAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mingXiList != null ? mingXiList.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;
		// Positions past the end of the current list return null instead of a row.
		if (position >= mingXiList.size()) {
			return null;
		}

		// convertView is cast to Level2MingxiDetailView, the only row type this adapter builds.
		Level2MingxiDetailView view = (convertView != null) ? (Level2MingxiDetailView) convertView : new Level2MingxiDetailView(mContext);

		// The time color is set on every bind, so recycled rows pick up the current skin color.
		view.setTimeColor(ResourceManager.getColorValue("five_price_title_text_color"));

		Level2MingxiItem level2MingxiItem = mingXiList.get(position);
		view.setMingxiData(level2MingxiItem.getTime(), level2MingxiItem.getPrice(), level2MingxiItem.getAmount(), level2MingxiItem.getColorAmount(), level2MingxiItem.getColorPrice());

		ret = view;

		return ret;
	}

	public void setTickData(List<Level2MingxiItem> data) {
		mingXiList = data;
	}
}
