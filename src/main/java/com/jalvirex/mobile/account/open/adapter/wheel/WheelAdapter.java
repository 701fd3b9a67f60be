/*
 * Supplies rows for a wheel-style picker of BankItem entries and highlights the item whose id
 * matches selectedId. The owner sets the highlighted id with setSelectedId, and getView compares
 * each item's id against it on every bind. Selected rows get bold text, with one of two color
 * schemes chosen by optionalInfo. Other rows use the normal text color on either a gray or a white
 * background, set by the constructor flag. Items of type 1 that carry a non-empty red packet get
 * an icon drawn after their name.
 */
package com.jalvirex.mobile.account.open.adapter.wheel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.account.R;
import com.cylelor.utilities.device.DeviceInfo;

import java.util.List;

/**
 * wheel控件适配器
 */

public class WheelAdapter extends BaseAdapter {

	private List<BankItem> items;
	private Context context;
	/**
	 * Starts at -1, so no row is highlighted until setSelectedId is called, unless some item has
	 * the id -1.
	 */
	private int selectedId = -1;
	private boolean grayBackground;

	public WheelAdapter(Context context, List<BankItem> items, boolean grayBackground) {
		this.context = context;
		this.items = items;
		this.grayBackground = grayBackground;
	}

	/**
	 * Only stores the id; rows show the new highlight after the list is redrawn, for example
	 * through notifyDataSetChanged.
	 */
	public void setSelectedId(int id) {
		selectedId = id;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WheelHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wheelview, null);
			holder = new WheelHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		} else {
			holder = (WheelHolder) convertView.getTag();
		}
		// Selection is matched by the item's id, not by its position in the list.
		if (items.get(position).getId() == selectedId) {
			// With optionalInfo present the selected row shows brand-colored text on light gray;
			// without it the colors swap to white text on a brand-colored background.
			if (items.get(position).getOptionalInfo() != null) {
				holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.main_btn_normal));
				holder.nameView.setBackgroundResource(R.color._f5f5f5);
			} else {
				holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
				holder.nameView.setBackgroundResource(R.color.main_btn_normal);
			}
			holder.nameView.getPaint().setFakeBoldText(true);
		} else {
			// Each branch sets the background and the bold flag again, because a recycled row may
			// still carry the selected styling.
			if (grayBackground) {
				holder.nameView.setBackgroundResource(R.color._f5f5f5);
			} else {
				holder.nameView.setBackgroundResource(R.color.white);
                // When DeviceInfo.isApi16() is true the white is also applied as a plain color, on
                // top of the resource background.
                if(DeviceInfo.isApi16()){
                    holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
			}
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
			holder.nameView.getPaint().setFakeBoldText(false);
		}
		// The icon is shown only for type 1 items whose redPacket is neither null nor the empty
		// string; every other item shows its plain name.
		if(items.get(position).getType() == 1 && items.get(position).getRedPacket() != null && !items.get(position).getRedPacket().equals("")){
			Drawable drawable= context.getResources().getDrawable(R.drawable.redpacket);
			// ImageSpan draws the drawable inside its bounds, so the bounds are set to the
			// drawable's natural size before it is wrapped.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
			String content= items.get(position).getName() + "  ";
			SpannableString spannableString = new SpannableString(content);
			// Two spaces are appended and the span covers only the last one. For example "Bank"
			// becomes "Bank  " (length 6), so the span is 5..6: the first space leaves a gap and
			// the second is drawn as the icon.
			spannableString.setSpan(imageSpan, spannableString.length()-1,spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.nameView.setText(spannableString);
		}else{
			holder.nameView.setText(items.get(position).getName());
		}

		return convertView;
	}

	class WheelHolder {
		TextView nameView;
	}
}
