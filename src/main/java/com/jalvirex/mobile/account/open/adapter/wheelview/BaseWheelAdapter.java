/*
 * Feeds a wheel picker with one row per item, showing the item's name and, when its event type is
 * 1 and its event content is non-empty, a trailing icon from the redpacket drawable.
 */
package com.jalvirex.mobile.account.open.adapter.wheelview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.jalvirex.mobile.account.widget.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class BaseWheelAdapter extends AbstractWheelTextAdapter
{
	private List<BaseItem> baseItems;
	public BaseWheelAdapter(Context context, List<BaseItem> baseItems)
	{
		this(context);
		this.baseItems = baseItems;
	}

    /**
     * Constructor
     */
	protected BaseWheelAdapter(Context context)
    {
    	super(context);
    }

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = null;
		// Out-of-range indexes return null instead of a view.
		if (index >= 0 && index < getItemsCount()) {
			if (cachedView == null) {
				cachedView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(cachedView, itemTextResourceId);

			if (textView != null) {
				getItemText(index);

				if(baseItems.get(index).getEventType()==1&&baseItems.get(index).getEventContent()!=null&&!baseItems.get(index).getEventContent().equals(""))
				{
					// 名称后追加红包图标
					Drawable dd = (Drawable)parent.getResources().getDrawable(R.drawable.redpacket);
					// ImageSpan draws with the drawable's bounds, so they are set to its intrinsic
					// size first.
					dd.setBounds(0, 0, dd.getIntrinsicWidth(), dd.getIntrinsicHeight());
					ImageSpan imgSpan = new ImageSpan(dd,ImageSpan.ALIGN_BOTTOM);
					// Two spaces are appended and the span covers only the last, so the icon
					// replaces it and one space remains as a gap: "Gold" becomes length 6 with the
					// span on 5 to 6.
					String contentText = baseItems.get(index).getName()+"  ";
					SpannableString spanString = new SpannableString(contentText);
					spanString.setSpan(imgSpan, spanString.length()-1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					textView.setText(spanString);
				}else
				{
					textView.setText(baseItems.get(index).getName());
				}


				if (itemResourceId == -1) {
					configureTextView(textView);
				}
			}
			view = cachedView;
		}
		return view		;
	}


	@Override
	protected CharSequence getItemText(int index) {
		return baseItems.get(index).getName();
	}

    /**
     * Gets items count
     * @return the count of wheel items
     */
    @Override
    public int getItemsCount() {
        // A null list, as the protected constructor leaves it, counts as zero rows.
        return baseItems != null?baseItems.size(): 0;
    }

    
}
