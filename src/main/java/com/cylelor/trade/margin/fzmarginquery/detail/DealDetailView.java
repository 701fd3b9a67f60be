/*
 * Builds one card that shows a stock's name and code above a list of label/value rows, for either
 * an entrust record (type 0) or a deal record (type 1). Each constructor stores its record and the
 * type, then initViews inflates the card layout, pairs a title array with values read from the
 * record by index, and hands the rows to KeyValueAdapter. A go-down arrow signals that rows remain
 * below. For entrusts it is updated from scroll events; for deals it is set once while the card is
 * built and then on each touch.
 */
package com.cylelor.trade.margin.fzmarginquery.detail;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzmarginquery.fzhistorydeal.DealRecord;
import com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust.FzHisEntrustRecord;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class DealDetailView extends LinearLayout {
	private View itemView;
	private Context context;
	/**
	 * Passed to KeyValueAdapter as is, so the adapter reads this same list.
	 */
	private List<KeyValueItem> items = new ArrayList<KeyValueItem>();
	private ListView listView;
	private ImageView goDownView;
	private TextView stockNameView, stockCodeView;
	private KeyValueAdapter adapter;
	
	private FzHisEntrustRecord entrustDetail;
	private DealRecord dealDetail;
	/**
	 * Only 0 and 1 are handled; any other value leaves the name, code and list unfilled.
	 */
	private int viewType;//0委托，1成交

	/**
	 * Titles pair with values by index, so their order must match the order in which the type-0
	 * branch adds values; there are 11 entries.
	 */
	private String[] entrustTitles = { "委托日期", "委托时间", "委托价格", "委托数量", "成交价格", "成交数量", "买卖标志", "委托类别","状态说明", "委托编号", "股东代码" };
	/**
	 * Has 14 entries, matched by index to the values added in the type-1 branch.
	 */
	private String[] dealTitles = { "成交日期", "成交时间", "成交价格", "成交数量", "成交金额", "备注", "买卖标志", "佣金", "印花税", "过户费", "其他费", "成交编号", "委托编号", "股东代码" };
	
	/**
	 * Leaves entrustDetail null, so type must be 1; with 0, initViews would read the null entrust
	 * record.
	 */
	public DealDetailView(Context context, DealRecord record, int type) {
		super(context);
		this.context = context;
		this.dealDetail = record;
		this.viewType = type;
		initViews();
	}
	/**
	 * Leaves dealDetail null, so type must be 0.
	 */
	public DealDetailView(Context context, FzHisEntrustRecord record, int type) {
		super(context);
		this.context = context;
		this.entrustDetail = record;
		this.viewType = type;
		initViews();
	}

	
	private void initViews(){
		// Inflating with this view as root attaches the layout to it and returns this view, so the
		// lookups below search the card's children.
		itemView = inflate(getContext(), R.layout.fzhisentrust_details_item, this);
		stockNameView = (TextView) itemView.findViewById(R.id.stock_name);
		stockCodeView = (TextView) itemView.findViewById(R.id.stock_code);
		listView = (ListView) itemView.findViewById(R.id.listView);
		if(viewType == 0){
			stockNameView.setText(entrustDetail.getStockName());
			stockCodeView.setText(entrustDetail.getStockCode());
			List<String> contents = new ArrayList<String>();
			contents.add(entrustDetail.getBusinessAmount());//委托日期
			contents.add(entrustDetail.getEntrustBs());//委托时间
			contents.add(FormatUtils.formatPrice(entrustDetail.getBusinessTime()));//委托价格
			contents.add(entrustDetail.getBusinessNo());//委托数量
			contents.add(FormatUtils.formatPrice(entrustDetail.getBusinessBalance()));//成交价格
			contents.add(entrustDetail.getDate());//成交数量
			contents.add(entrustDetail.getFare0());//买卖标志
			contents.add(entrustDetail.getFarex());//委托类别
			contents.add(entrustDetail.getFare1());//状态说明
			contents.add(entrustDetail.getBusinessPrice());//委托编号
			contents.add(entrustDetail.getRemark());//股东代码
			// Title i labels value i; a contents list longer than entrustTitles would throw
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < contents.size(); i++) {
				KeyValueItem item = new KeyValueItem();
				item.setKey(entrustTitles[i]);
				item.setValue(contents.get(i));
				items.add(item);
			}
			adapter = new KeyValueAdapter(context, items);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			goDownView = (ImageView)itemView.findViewById(R.id.go_down);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The arrow hides only when the last row is on screen and fits fully. Its
					// child index is the last minus the first visible position, e.g. positions 3
					// to 10 give child 7, and that child's bottom must not exceed this card's
					// measured height.
					if(listView.getLastVisiblePosition() == listView.getCount()-1){
						if(listView.getChildAt(listView.getLastVisiblePosition()-listView.getFirstVisiblePosition())!= null
								&& listView.getChildAt(listView.getLastVisiblePosition()-listView.getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()){
							goDownView.setVisibility(GONE);
						}else{
							goDownView.setVisibility(View.VISIBLE);
						}  
					}else{
						goDownView.setVisibility(View.VISIBLE);
					}
				}
			});
		}else if(viewType == 1){
			stockNameView.setText(dealDetail.getStockName());
			stockCodeView.setText(dealDetail.getStockCode());
			List<String> contents = new ArrayList<String>();
			contents.add(dealDetail.getDealDate());//成交日期
			contents.add(dealDetail.getDealTime());//成交时间
			contents.add(FormatUtils.formatPrice(dealDetail.getDealPrice()));//成交价格
			contents.add(dealDetail.getDealQuantity());//成交数量
			contents.add(dealDetail.getDealAmount());//成交金额
			contents.add(dealDetail.getRemark());//备注
			contents.add(dealDetail.getTradeType());//买卖标志
			contents.add(dealDetail.getCommission());//佣金
			contents.add(dealDetail.getStampDuty());//印花税
			contents.add(dealDetail.getTransferFee());//过户费
			contents.add(dealDetail.getOtherFee());//其他费
			contents.add(dealDetail.getDealNo());//成交编号
			contents.add(dealDetail.getEntrustNo());//委托编号
			contents.add(dealDetail.getShareholderCode());//股东代码
			for (int i = 0; i < contents.size(); i++) {
				KeyValueItem item = new KeyValueItem();
				item.setKey(dealTitles[i]);
				item.setValue(contents.get(i));
				items.add(item);
			}
			adapter = new KeyValueAdapter(context, items);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			goDownView = (ImageView)itemView.findViewById(R.id.go_down);
			// 首次显示，判断是否能滚动
			if (listView.canScrollVertically(1)) {
				// Direction 1 means downward, so the arrow shows while rows remain below the
				// visible ones.
				goDownView.setVisibility(View.VISIBLE);
			} else {
				goDownView.setVisibility(View.GONE);
			} 
			// Rechecks on every touch event; returning false leaves the event to the list so it
			// still scrolls.
			listView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 判断是否能滚动
					if (listView.canScrollVertically(1)) {
						goDownView.setVisibility(View.VISIBLE);
					} else {
						goDownView.setVisibility(View.GONE);
					}  
					return false;  
				}  
			});  
		}
		
	} 

}
