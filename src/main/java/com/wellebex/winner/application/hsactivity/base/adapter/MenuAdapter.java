/*
 * Shows each MenuItem as a Button that carries the item in its tag. One shared click listener
 * reads that tag and forwards the item and view to the registered OnMenuItemClickListener. The
 * entry whose jump page id equals mActivityId is drawn selected and disabled.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.List;

/**
 * 菜单Adapter
 */
public class MenuAdapter extends BaseAdapter {
	private List<MenuItem> mMenuItems;
	private Context mContext;
	OnMenuItemClickListener menuItemClickListener;
	private int mSize;
	private String mActivityId;

	/**
	 * Shared by all buttons; clicks are dropped when no listener is registered.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MenuItem menuItem = (MenuItem) v.getTag();
			if (menuItemClickListener != null) {
				menuItemClickListener.onMenuItemClick(menuItem, v);
			}
		}
	};

	public MenuAdapter(Context cxt, List<MenuItem> mItems, int size) {
		this.mContext = cxt;
		this.mMenuItems = mItems;
		this.mSize = size;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Button button ;
		// A new button is built only when there is nothing to recycle; a recycled button keeps its
		// layout params.
		if(convertView==null){
			button  = new Button(mContext);
			
			button.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}else{
			button = (Button) convertView;
		}
		MenuItem menu = mMenuItems.get(position);
		button.setText(menu.getTitle(mContext));
		// A size of 0 or less keeps the button's default text size.
		if (mSize > 0) {
			button.setTextSize(mSize);
		}
		button.setGravity(Gravity.CENTER_HORIZONTAL);
		button.setPadding(0, 5, 0, 5);
		button.setTextColor(mContext.getResources().getColorStateList(
				2131624579));
		button.setBackgroundResource(2130837875);
		button.setOnClickListener(menuClickListener);
		button.setCompoundDrawablesWithIntrinsicBounds(0, menu.mIcon, 0, 0);
		button.setTag(menu);
		// State is reset on every bind so that a recycled button does not keep the selected or
		// disabled look of the item it showed before.
		button.setSelected(false);
		button.setEnabled(true);
		// 如果跳转的activityid和该按钮一致
		if (!Tool.isTrimEmpty(mActivityId)&&mActivityId.equals(menu.getmJumpPageId())) {
			// The current page's entry cannot be clicked and uses a separate text color.
			button.setSelected(true);
			button.setEnabled(false);
			button.setTextColor(ColorUtils.getColor(2131624392));
		} else if (!menu.isEnable()) {
			// A disabled item only looks selected; it stays enabled and clickable.
			button.setSelected(true);
		}
		return button;
	}

	@Override
	public final int getCount() {
		return mMenuItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return mMenuItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	/**
	 * 菜单项点击监听
	 */
	public interface OnMenuItemClickListener {
		/**
		 * 点击菜单项
		 */
		public void onMenuItemClick(MenuItem menuItem, View view);
	}
}
