/*
 * Shows new stocks not yet issued as a table. requestData asks for their share records, and the
 * base class's dataListener hands the reply to onDataLoaded. onDataLoaded builds one row per
 * record and, in the same order, adds a suffixed quote code to codeList; it keeps the raw records
 * in detailData for the detail screen. snapshotListener reads a quote snapshot keyed by those
 * codes and fills price and change into the matching rows.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.cylelor.common.macs.MacsManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.http.client.Response2;
import com.wellebex.winner.http.client.ResponseListener;
import com.wellebex.winner.http.request.RealQuoteRequest;
import com.wellebex.winner.http.request.ShareInfoRequest;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

/**
 * 新股申购列表
 *
 */
@SuppressLint("SimpleDateFormat")
public class IpoNewStockListView extends IpoTabBaseView {

	private TitleListAdapter listView;
	/**
	 * Raw records in list order; a tapped row's position indexes it directly.
	 */
	private JSONArray detailData;
	private ArrayList<TitleListItem> itemList; //列表数据
	/**
	 * Entry i holds the quote code for itemList row i, and snapshotListener relies on this
	 * parallel order.
	 */
	private ArrayList<String> codeList = new ArrayList<String>(); //存放需要从服务器请求行情的codes

	/**
	 * 监听器
	 */
	ResponseListener snapshotListener = new ResponseListener() {

		@Override
		public void onResponse(Response2 response) {
			RealQuoteRequest dataRequest = new RealQuoteRequest(response);
			JSONObject content = dataRequest.getQuoteData();
			JSONObject snapshot;
			try {
				snapshot = content.getJSONObject("data").getJSONObject("snapshot");
				// 处理数据
				for (int i=0; i<codeList.size(); i++) {
					// Each code maps to an array whose index 2 is used as the price, with index 3
					// used instead when that is not positive. A code absent from the snapshot
					// gives a null array, and the resulting exception is swallowed, leaving that
					// row unchanged.
					String priceStr = snapshot.optJSONArray(codeList.get(i)).optString(2);
					try{
						float price = Float.valueOf(priceStr);
						if (price <= 0) {
							priceStr = snapshot.optJSONArray(codeList.get(i)).optString(3);
							price = Float.valueOf(priceStr);
						}
						
						itemList.get(i).setColumn7(new CellText(priceStr)); //最新价
						//计算涨跌
						Float onPrice = Float.valueOf(itemList.get(i).getColumn3().getText()); //发行价
						// Change is (price - issue price) / issue price * 100 with two decimals,
						// so 12.5 against 10 gives "25.00%". It goes into column 8, replacing the
						// issue date set in onDataLoaded. A non-numeric issue price text such as
						// "" makes Float.valueOf throw, so that row gets no change cell.
						CellText changeRateText = new CellText(priceFormat.format((price - onPrice)/onPrice*100) + "%");
						changeRateText.setColor(StockColors.getCompareColor(price, onPrice));
						itemList.get(i).setColumn8(changeRateText);
					}
					catch (Exception e) {
					}
				}

				listView.setItems(itemList);
				// The adapter refresh is posted to the handler so it runs on the thread that
				// created this view, not on the reply's thread.
				handler.post(new Runnable(){
					@Override
					public void run() {
						listView.notifyDataSetChanged();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	};

	public IpoNewStockListView(Context context) {
		super(context);
	}

	@Override
	protected void onDataLoaded(ShareInfoRequest dataRequest) {
		// Fresh lists on every load keep itemList and codeList aligned and drop rows from earlier
		// loads.
		itemList = new ArrayList<TitleListItem>();
		codeList = new ArrayList<String>();
		
		JSONObject data = dataRequest.getShareInfo();
		try {
			JSONObject dataObj = data.getJSONArray("data").getJSONObject(0);
			// Records are the array under the first name of the first element of "data".
			detailData = dataObj.optJSONArray(dataObj.names().optString(0));

			for (int i=0; i<detailData.length(); i++) {
				JSONObject obj = detailData.optJSONObject(i);
				IpoTitleItem item = new IpoTitleItem();
				item.setColumn1(new CellText(obj.optString("prod_name")));
				CellText cellText = new CellText(obj.optString("prod_code"));
				
				//取codes
				String code = obj.optString("prod_code");
				// Codes starting with 6 or 7 get ".XSHG" and all others get ".XSHE": 600123
				// becomes 600123.XSHG, and 000123 becomes 000123.XSHE.
				if (code.startsWith("6") || code.startsWith("7")) {
					code += ".XSHG";
				}
				else {
					code += ".XSHE";
				}
				codeList.add(code);
				
				item.setColumn2(cellText);

				//发行价
				String price;
				price = obj.optString("issue_price");
				if (obj.optString("issue_price").equals("")) {
					price = "";
				}
				
				try{
					// Numeric prices get two decimals, so "8.5" becomes "8.50"; empty or
					// non-numeric text fails to parse and is kept as it is.
					price = priceFormat.format(Double.valueOf(price));
				}
				catch(Exception e) { }

				item.setColumn3(new CellText(price));
				
				//市盈率
				String earning = "";
				earning = obj.optString("diluted_pe_ratio");
				try {
					earning = priceFormat.format(Double.valueOf(earning));
				} catch (Exception e) {	}
				
				item.setColumn4(new CellText(null));
				
				CellText time = new CellText("--");
				// A present date is cut from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", and a missing
				// one shows "--".
				if(obj.optString("prospectus_date").equals(""))
				{
					time = new CellText("--");
				}else
				{
					time = new CellText(StringUtils2.formatDate(obj.optString("prospectus_date"), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
				}
				
				item.setColumn5(null);

				//中签率
				String winRate = "";
				winRate = obj.optString("lot_rate_online");
				try {
					double rate = Double.valueOf(winRate);
					winRate = priceFormat.format(rate*100)+"%"; //将比例转换为%格式
				} catch (Exception e) { }
				
				item.setColumn6(new CellText(null));
				item.setColumn7(null);
				item.setColumn8(time);
				itemList.add(item);
			}
			listView.setItems(itemList);
			handler.post(new Runnable(){
				@Override
				public void run() {
					listView.notifyDataSetChanged();
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void requestData() {
		ShareInfoRequest request = new ShareInfoRequest("not_issued");
		// Only the first 200 records are requested; the reply reaches onDataLoaded through
		// dataListener.
		request.setPageCount("200");
		MacsManager.sendTrade(request, dataListener);
	}

	@Override
	protected void initList() {
		// 标题
		ColumnValues column2Values = new ColumnValues("申购代码", null,
				"发行价", null, "", null, "发行日", null);

		// The adapter is built here because the base initView calls initList before requestData,
		// so it exists when data arrives.
		listView = new TitleListAdapter(getContext());
		listView.setColumnValues(column2Values);
		listView.setItemListener(new OnItemMenuClickListener() {

			@Override
			public void onItemClick(int position) {
				
				Intent jumpto = new Intent(getContext(),IPOStockDetailActivity.class);
				try {
				// The tapped position indexes detailData, and that record is passed as its JSON
				// text. Before any data has loaded, detailData is null, the exception is caught,
				// and nothing opens.
				jumpto.putExtra("detail", String.valueOf(detailData.optJSONObject(position)));
				jumpto.putExtra("activity_id", "1-94-1");
				getContext().startActivity(jumpto);
				} catch (Exception e) { 
					e.printStackTrace();
				}
				
			}
			

			@Override
			public void onMenuItemClick(TitleListAdapter adapter, MenuItem2 item,
					int actionId, int position) {
				
				
			}
		});
		titleList.setAdapter(listView);
	}

}
