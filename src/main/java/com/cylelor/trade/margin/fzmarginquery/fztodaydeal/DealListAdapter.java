/*
 * Adapts a list of DealItem objects to ListView rows. Each row's looked-up views are kept in an
 * ItemHolder stored in the view's tag, so recycled rows can reuse them. getView fills each column
 * through one of three binders, each of which trims the value and shows "--" when it is blank. It
 * then colours the direction cell by its value and greys the time, code and balance cells.
 * Drawables and colours are loaded once in the constructor and shared by all rows.
 */
package com.cylelor.trade.margin.fzmarginquery.fztodaydeal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontLoader;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class DealListAdapter extends BaseAdapter{
	/**
	 * Replaced by the constructor argument; getCount treats null as empty and getItem returns null
	 * for it.
	 */
	private List<DealItem> items = new ArrayList<DealItem>();
	private Context context;
	private Drawable normalBackground;
	private Drawable buyBackground;
	private Drawable sellBackground;
	private int buyTextColor;
	private int sellTextColor;
	private int neutralTextColor;

	private LayoutInflater inflater;
	public DealListAdapter(Context context, List<DealItem> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		normalBackground = this.context.getResources().getDrawable(
				R.drawable.bg_normal_withdraw);
		buyBackground = this.context.getResources().getDrawable(
				R.drawable.bg_buy_withdraw);
		sellBackground = this.context.getResources().getDrawable(
				R.drawable.bg_sell_withdraw);
		buyTextColor = this.context.getResources().getColor(
				R.color.bg_f21612);
		sellTextColor = this.context.getResources().getColor(
				R.color._007aff);
		neutralTextColor = Color.parseColor("#7A848A");
	}
	

	
	/**
	 * Applies the DIN medium typeface, then sets the trimmed value, or "--" when the value is null
	 * or blank.
	 */
	private void bindText(TextView  hlvTextView, String  dataIn){
		hlvTextView.setTypeface(FontLoader.getInstance(context)
				.getDinMediumTypeface());
		if(!StringUtils2.isBlank(dataIn)){
			dataIn = dataIn.trim();
			hlvTextView.setText(dataIn);
		}else{
			hlvTextView.setText("--");
		}
	}
	
	/**
	 * Used for stock names and keeps the view's current typeface. After trimming, names longer
	 * than four characters get the smallest font size and shorter ones the smaller size. A blank
	 * name gets "--" and keeps whatever size the recycled view had.
	 */
	private void bindSizedText(TextView  hlvTextView, String  dataIn){
		if(!StringUtils2.isBlank(dataIn)){
			dataIn = dataIn.trim();
			if(dataIn.length() > 4)
				hlvTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_smallest));
			else 
				hlvTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_smaller));
			hlvTextView.setText(dataIn);
		}else{
			hlvTextView.setText("--");
		}
	}
	
	/**
	 * Splits a status of exactly four characters into two lines of two; for example "ABCD" becomes
	 * "AB\nCD". The two listed pending-cancel statuses stay on one line. Blank values show "--".
	 */
	private void bindMultilineText(TextView  hlvTextView, String  dataIn){
		hlvTextView.setTypeface(FontLoader.getInstance(context)
				.getDinMediumTypeface());
		if(!StringUtils2.isBlank(dataIn)){
			dataIn = dataIn.trim();
			if(dataIn.length() == 4 && !dataIn.equals("已报待撤") && !dataIn.equals("部成待撤")){
				StringBuffer hlvSb = new StringBuffer(dataIn);
				hlvSb.insert(2, "\n");
				dataIn = hlvSb.toString();
			}
		}else{
			dataIn = "--";
		}
		hlvTextView.setText(dataIn);
	}
    @Override
    public int getCount() {
	return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
	return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ItemHolder holder;
	// Views are looked up only when a row is first inflated. Recycled rows take their holder from
	// the tag.
	if (convertView == null) {
		holder = new ItemHolder();
	    convertView = inflater.inflate(R.layout.title_withdraw_list_item, null);
	    holder.directionView = (TextView) convertView.findViewById(R.id.buy_mode);
	    // Saved before any colour is applied, so that a recycled row that is neither buy nor sell
	    // can go back to the layout's own colours.
	    holder.defaultDirectionColors = holder.directionView.getTextColors();
	    holder.timeView = (TextView) convertView.findViewById(com.facebook.react.R.id.time);
	    holder.stockNameView = (TextView) convertView.findViewById(R.id.title_list_item_1);
	    holder.stockCodeView = (TextView) convertView.findViewById(R.id.title_list_item_2);
	    holder.priceView = (TextView) convertView.findViewById(R.id.title_list_item_3);
	    holder.balanceView = (TextView) convertView.findViewById(R.id.title_list_item_4);
	    holder.amountView = (TextView) convertView.findViewById(R.id.title_list_item_5);
	    holder.statusView = (TextView) convertView.findViewById(R.id.title_list_item_7);
	    // 隐藏此列
	    convertView.findViewById(R.id.title_list_item_6).setVisibility(View.GONE);
	    
	    convertView.setTag(holder);
	}else{
		holder = (ItemHolder) convertView.getTag();
	}
	
	DealItem item = items.get(position);
	
	bindText(holder.directionView, item.getDirection());
	bindText(holder.timeView, item.getTime());
	bindSizedText(holder.stockNameView, item.getStockName());
	bindText(holder.stockCodeView, item.getStockCode());
	bindText(holder.priceView, item.getPrice());
	bindText(holder.balanceView, item.getBalance());
	bindText(holder.amountView, item.getAmount());
	bindMultilineText(holder.statusView, item.getStatus());

	// Only the exact values "买入" and "卖出", after trimming, get the buy or sell background and
	// colour. Any other direction gets the normal background and the layout's original colour.
	String direction = item.getDirection() == null ? "" : item.getDirection().trim();
	if (direction.equals("买入")) {
		holder.directionView.setBackground(buyBackground);
		holder.directionView.setTextColor(buyTextColor);
	} else if (direction.equals("卖出")) {
		holder.directionView.setBackground(sellBackground);
		holder.directionView.setTextColor(sellTextColor);
	} else {
		holder.directionView.setBackground(normalBackground);
		holder.directionView.setTextColor(holder.defaultDirectionColors);
	}
	
	//设置灰色部分的颜色
    holder.timeView.setTextColor(neutralTextColor);
	holder.stockCodeView.setTextColor(neutralTextColor);
	holder.balanceView.setTextColor(neutralTextColor);
	
	
	
	
    return convertView;
    }

    /**
     * Caches a row's views so that getView does not repeat findViewById on recycled rows.
     */
    class ItemHolder {
	public TextView directionView;
	public ColorStateList defaultDirectionColors;
	public TextView stockNameView;
	public TextView stockCodeView;
	public TextView timeView;
	public TextView priceView;
	public TextView amountView;
	public TextView balanceView;
	public TextView statusView;
    }

}
