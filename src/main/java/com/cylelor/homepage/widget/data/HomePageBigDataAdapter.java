/*
 * Binds a list of big-data entries to grid cells, each showing a name, subtitle and icon in theme
 * colors from ResourceManager. The owner supplies the list and a listener. setModels swaps the
 * list and redraws, and a click on a cell passes that cell's entry to the listener. refreshTheme
 * samples the dark flag. Each recycled cell remembers the flag its colors were last applied under,
 * so a theme change followed by notifyDataSetChanged recolors cells as they are rebound.
 */
package com.cylelor.homepage.widget.data;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.List;

public class HomePageBigDataAdapter extends BaseAdapter{
	
	private static final String TAG = HomePageBigDataAdapter.class.getSimpleName();
	/**
	 * Theme state captured at the last refreshTheme call; each cell compares its own copy against
	 * it.
	 */
	private boolean dark = false;
	
	private List<HomePageBigDataMoudle> models;
	
	private HomePageBigDataContract.HomePageBigDataListener listener;
	
	public HomePageBigDataAdapter(List<HomePageBigDataMoudle> data,HomePageBigDataContract.HomePageBigDataListener listener){
		this.models = data;
		this.listener = listener;
		refreshTheme();
	}
	
	public HomePageBigDataMoudle getModel(int position) {
        return models.get(position);
    }
	
	/**
	 * Records the current flag in the holder so getView can later tell whether this cell needs
	 * recoloring.
	 */
	private void applyTheme(ViewHolder holder) {
        holder.dark = dark;
        holder.name.setTextColor(ResourceManager.getColorValue("home_features_content_color"));
        holder.subtitle.setTextColor(ResourceManager.getColorValue("home_finance_description_color"));
        holder.dividerLine.setBackgroundColor(ResourceManager.getColorValue("home_title_content_divide_line"));
        holder.bottomLine.setBackgroundColor(ResourceManager.getColorValue("home_title_content_divide_line"));
    }
	
	public void refreshTheme() {
        dark = ResourceManager.isBlack();
    }
	
	public void setModels(List<HomePageBigDataMoudle> models) {
        this.models = models;
        notifyDataSetChanged();
    }

	public int getCount() {
		return models.size();
	}

	public Object getItem(int i) {
		return getModel(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_big_data_layout, parent, false);
			//  把采集到的主题类型放入ViewHolder以动态修改主题
	        holder.dark = dark;
	        holder.name = (TextView) convertView.findViewById(R.id.tv_bigData_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tv_bigData_title);
			holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon_bigData);
			holder.dividerLine = convertView.findViewById(R.id.vertical_divide);
			holder.bottomLine = convertView.findViewById(R.id.line_bottom_bigData_item);
			convertView.setTag(holder);
			applyTheme(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset first because cells are recycled and an earlier binding may have hidden the line.
		holder.bottomLine.setVisibility(View.VISIBLE);
		//  采集到最后两个item时，隐藏横向分割线
		if (models != null && models.size() > 1) {
			// With five entries, positions 3 and 4 hide the line. A single-entry list keeps it
			// visible because the size check fails.
			if (position == models.size() - 1 || position == models.size() - 2) {
				holder.bottomLine.setVisibility(View.GONE);
			}
		}
		final HomePageBigDataMoudle moudle = getModel(position);
		String name = moudle.getName();
		String subtitle = moudle.getSubtitle();
		String icon = moudle.getIcon();
		if (icon != null) {
			if (icon.contains("local://")) {
				icon = icon.substring(icon.lastIndexOf("/") + 1, icon.length());				// 拿到item的图片资源文件名称
				if ("hot_search_icon".equals(icon)) {
					holder.icon.setImageResource(R.drawable.hot_search_icon);					// 热搜
				} else if ("limit_icon".equals(icon)) {
					holder.icon.setImageResource(R.drawable.limit_icon);						// 涨跌停
				} else if ("operation_icon".equals(icon)) {										
					holder.icon.setImageResource(R.drawable.operation_icon);
				} else if ("stop_complex_icon".equals(icon)) {
					holder.icon.setImageResource(R.drawable.stop_complex_icon);
				} else if ("trend_icon".equals(icon)) {											
					holder.icon.setImageResource(R.drawable.trend_icon);
				} else if ("warehouse_icon".equals(icon)) {
					holder.icon.setImageResource(R.drawable.warehouse_icon);
				}
			} else {
				// Any other value is treated as a URI and loaded through the Fresco view.
				Uri uri = Uri.parse(icon);
				holder.icon.setImageURI(uri);
			}
		}
		holder.name.setText(name);
		holder.subtitle.setText(subtitle);
		// Recolor only cells styled under a different theme than the one refreshTheme last read.
		if (holder.dark != dark) {
			applyTheme(holder);
		}
		// Set on every bind so the click reports the entry at the current position, not one from
		// an earlier binding of this recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(moudle);
			}
		});
		return convertView;
	}

	private class ViewHolder{
		TextView name;
		SimpleDraweeView icon;
		TextView subtitle;
        boolean dark;
        View dividerLine;
        View bottomLine;
	}
}
