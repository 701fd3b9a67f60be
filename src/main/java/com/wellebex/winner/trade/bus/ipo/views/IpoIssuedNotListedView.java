/*
 * Loads the "issued_not_listed" share-info list and shows it in an IPO title list, opening a
 * detail screen when a row is clicked. requestData sends the request to dataListener, and
 * onDataLoaded builds one IpoTitleItem for each record that has a prospectus date. The records
 * that produced rows are stored in details in the same order as the rows, so the click listener
 * set up in initList can map a row position back to its JSON record. The adapter is created in
 * initList and used by onDataLoaded, so initList must have run first.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cylelor.common.macs.MacsManager;
import com.wellebex.winner.http.request.ShareInfoRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

/**
 * 已发行未上市
 *
 */
public class IpoIssuedNotListedView extends IpoTabBaseView {
	/**
	 * Created in initList; each load replaces its items through setItems2.
	 */
	private IpoTitleListAdapter adapter;
	/**
	 * Replaced as a whole on each successful load and read by the click listener.
	 */
	private JSONArray details;

	public IpoIssuedNotListedView(Context context) {
		super(context);
	}

	@Override
	protected void onDataLoaded(ShareInfoRequest request) {
		ArrayList<IpoTitleItem> myItems = new ArrayList<IpoTitleItem>();
		JSONObject json = request.getShareInfo();
		try {
			// getJSONArray and getJSONObject throw JSONException when "data" is missing or empty,
			// which skips the rest and leaves details and the adapter as they were.
			JSONObject data = json.getJSONArray("data").getJSONObject(0);
			// The shown records are kept as a field so the click listener can look up the
			// clicked record by its list position.
			JSONArray all = data.optJSONArray(data.names().optString(0));
			JSONArray shown = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject item = all.optJSONObject(i);
				IpoTitleItem row = new IpoTitleItem();
                // optString gives an empty string for a missing key, so a missing prospectus date
                // and an empty one are skipped alike.
                String prospectusDate = item.optString("prospectus_date");
                if(TextUtils.isEmpty(prospectusDate)){
                    //没有招股日期的记录不显示
                    continue;
                }
				row.setColumn1(new CellText(item.optString("prod_name")));
				row.setColumn2(new CellText(item.optString("prod_code")));
				String issuePrice = item.optString("issue_price");
				try {
					// Double.valueOf throws on empty or non-numeric text, and the empty catch
					// keeps the raw string, so a blank price shows as blank.
					issuePrice = priceFormat.format(Double.valueOf(issuePrice));
				} catch (Exception e) {
				}
				row.setColumn3(new CellText(issuePrice));
				String pe = item.optString("diluted_pe_ratio");
				try {
					pe = priceFormat.format(Double.valueOf(pe));
				} catch (Exception e) {
				}
				CellText extra = new CellText(pe);
				row.setColumn4(null);
				extra = new CellText(item.optString("allot_max"));
				row.setColumn5(null);
                String worthValue = item.optString("worth_value");
                try{
                    worthValue = StringUtils2.formatNumber(worthValue,2);
                }catch (Exception e){}
				row.setColumn6(new CellText(null));
				String date = StringUtils2.convertDateFormat(item.optString("listed_date"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
				// The time part is dropped by converting from "yyyy-MM-dd HH:mm:ss" to
				// "yyyy-MM-dd".
				row.setColumn7(new CellText(StringUtils2.convertDateFormat(prospectusDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
				row.setColumn8(null);
				// The record and its row are appended together, so index i in details and in
				// myItems always refers to the same record.
				shown.put(item);
				myItems.add(row);
			}
			details = shown;
			// The items are swapped on the calling thread, but the list redraws only when the
			// posted runnable runs on handler's thread.
			adapter.setItems2(myItems);
			handler.post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		} catch (JSONException e) {
			// A parse failure is only logged; the list keeps its earlier contents.
			e.printStackTrace();
		}
	}

	@Override
	protected void requestData() {
		ShareInfoRequest request = new ShareInfoRequest("issued_not_listed");
		request.setPageCount("200");
		MacsManager.sendTrade(request, dataListener);
	}

	@Override
	protected void initList() {
		adapter = new IpoTitleListAdapter(getContext());
		adapter.setColumnValues(new ColumnValues("申购代码", null, "发行价", null, "", null, "发行日期", null));
		adapter.setItemClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tag is cast to Integer and unboxed inside the try, so a missing tag is
				// logged instead of crashing.
				Integer position = (Integer) v.getTag();
				Intent intent = new Intent();
				JSONObject item;
				try {
					item = details.optJSONObject(position);
					// String.valueOf sends the record as JSON text, or the text "null" when the
					// position is outside details.
					intent.putExtra("detail", String.valueOf(item));
					intent.putExtra("activity_id", "1-94-1");
					intent.setClass(getContext(), IPOStockDetailActivity.class);
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		titleList.setAdapter(adapter);
	}
}
