/*
 * Backs a list of business types the user can choose from, turning each Business into a row with
 * its name, a check mark and a remark. A list view calls getCount and getItem to size and fill
 * itself, and calls getView for each visible row. getView reuses recycled rows through the
 * BusinessHolder stored in the row's tag. A row counts as checked only when the item's isChecked
 * value is the string "1".
 */
package com.jalvirex.mobile.account.open.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.account.R;
import com.jalvirex.mobile.account.open.api.response.model.Business;

import java.util.List;

/**
 * 业务类型的选择器页面展示列表适配器
 */

public class BusinessAdapter extends BaseAdapter{
	private List<Business> businesses;
	private Context context;

	public BusinessAdapter(Context context, List<Business> businesses){
		this.context = context;
		this.businesses = businesses;
	}

	@Override
	public int getCount() {
		return businesses.size();
	}

	@Override
	public Object getItem(int position) {
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item's hashCode, not from its position, so it depends on how
		// Business defines hashCode.
		return businesses.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessHolder holder;
		// A new row is inflated and its three child views are looked up only once; recycled rows
		// get them back from the tag, which skips repeated findViewById calls.
		if(convertView == null){
			holder = new BusinessHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_business_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.tv_business);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_selected);
			holder.remark = (TextView)convertView.findViewById(R.id.tv_remark);
			convertView.setTag(holder);
		}else{
			holder = (BusinessHolder)convertView.getTag();
		}
		Business business = businesses.get(position);
		holder.name.setText(business.getOperName());
		// Only isChecked equal to "1" gives the normal text color; any other value, including
		// null, gives the unselected color.
		holder.name.setTextColor(context.getResources().getColor(
				"1".equals(business.getIsChecked())?R.color.normal_text:R.color.unselected_text));
		// Passing null clears the icon, so a recycled row that was checked before does not keep
		// its check mark.
		holder.checkIcon.setImageDrawable("1".equals(business.getIsChecked())?context.getResources().getDrawable(R.drawable.item_checked):null);
		if(!TextUtils.isEmpty(business.getOperDesc())){
			holder.remark.setText(business.getOperDesc());
		}else{
			holder.remark.setText("");
		}

		return convertView;
	}

	public static class BusinessHolder{
		public TextView name;
		public ImageView checkIcon;
		public TextView remark;
	}
}
