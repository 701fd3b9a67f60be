/*
 * Shows one item's name as a selectable button. A tap first notifies the listener with the item
 * and this button, then marks the button selected. Selection shows an icon and switches the text
 * colour. Nothing here deselects other buttons, so a listener that wants single selection must
 * clear them itself.
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;

public class ZhiBiaoButton <T extends ZhiBiaoNameProvider> extends FrameLayout implements Selectable {
	
	private TextView nameView;
	private T zhiBiaoItem;
	private boolean selected = false;
	private OnButtonClickedListener<T> buttonClickListener;
	
	private ImageView selectedIcon;

	public ZhiBiaoButton(Context context, final T item) {
		super(context);
		zhiBiaoItem = item;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.kline_zhibiao_button_layout, this);
		nameView = (TextView)view.findViewById(R.id.zhibiao_name);
		
		nameView.setText(item.getZhiBiaoName());
		selectedIcon = (ImageView) findViewById(R.id.selected_icon);
		
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (buttonClickListener != null) {
					buttonClickListener.onClicked(item, ZhiBiaoButton.this);
				}
				// Runs after the listener, so the listener still sees the old state; a tap never
				// deselects, and a second tap keeps the button selected.
				setSelected(true);
			}
		});
		
		// The start colour matches the unselected state, because selected starts false and
		// refreshSelectedState is not run here.
		nameView.setTextColor(ResourceManager.getColorValue("zhibiao_button_text_color"));
	}
	
	
	private void refreshSelectedState() {
		if (selected) {
			selectedIcon.setVisibility(View.VISIBLE);
			nameView.setTextColor(ResourceManager.getColorValue("zhibiao_button_selected_text_color"));
		} else {
			selectedIcon.setVisibility(View.GONE);
			nameView.setTextColor(ResourceManager.getColorValue("zhibiao_button_text_color"));
		}
	}
	
	public T getZhiBiaoType() {
		return zhiBiaoItem;
	}
	
	public void setOnButtonClickedListener(OnButtonClickedListener<T> listener) {
		buttonClickListener = listener;
	}
	
	@Override
	public void setSelected(boolean newSelect) {
		// Calls that do not change the state are ignored, so repeated calls do not reload the icon
		// or colours.
		if (this.selected != newSelect) {
			this.selected = newSelect;
			refreshSelectedState();
		}
	}
}
