/*
 * Loads the "purchase_today" share-info list, turns each record into a table row and an IpoItem,
 * and tells the hosting calendar activity whether a purchase is possible. requestData sends the
 * request; onDataLoaded parses the reply and updates the adapter inside a runnable posted to
 * handler. details keeps the raw records in row order so onItemClick can pass the clicked record
 * to the detail screen, and purchaseItems collects the parsed items for callers of
 * getIpoPurchaseItems. initList creates the adapter, so it must run before data arrives.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.wellebex.winner.http.request.ShareInfoRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import com.wellebex.winner.trade.bus.ipo.activity.IPOCalendarActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日申购
 */
public class IpoPurchaseTodayView extends IpoTabBaseView {

    /**
     * Raw records from the latest load; a row position indexes this array directly.
     */
    protected JSONArray details;
    /**
     * Cast to IPOCalendarActivity wherever it is used; while it is null, the purchase flag is
     * simply not updated.
     */
    protected Activity activity;
    /**
     * The table adapter, created in initList and filled by onDataLoaded.
     */
    protected TitleListAdapter listView;
    /**
     * Created on the first load and reused afterwards.
     */
    protected ArrayList<TitleListItem> rows;
    /**
     * One IpoItem is added for each row, in the same order as the rows.
     */
    protected List<IpoItem> purchaseItems = new ArrayList<IpoItem>();

    public IpoPurchaseTodayView(Context context) {
        super(context);
    }

    @Override
    protected void onDataLoaded(ShareInfoRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rows == null) {
                    rows = new ArrayList<TitleListItem>();
                }


                JSONObject json = request.getShareInfo();
                try {
                    // optJSONArray returns null when "data" is missing, so the call on it throws
                    // and lands in the catch below, which disables purchase.
                    JSONObject data = json.optJSONArray("data").optJSONObject(0);
                    String key = data.names().optString(0);
                    details = data.optJSONArray(key);
                    // An empty or missing list disables purchase, but the adapter is still given
                    // rows and refreshed below.
                    if (details == null || details.length() == 0) {
                        if (activity != null) {
                            ((IPOCalendarActivity) activity).setPurchaseEnabled(false);
                        }
                    } else {
                        if (activity != null) {
                            ((IPOCalendarActivity) activity).setPurchaseEnabled(true);
                        }
                        for (int i = 0; i < details.length(); i++) {
                            IpoItem ipoItem = new IpoItem();
                            JSONObject item = details.optJSONObject(i);
                            IpoTitleItem row = new IpoTitleItem();

                            CellText text1 = new CellText(item.optString("prod_name"));
                            ipoItem.setProdName(item.optString("prod_name"));
                            row.setColumn1(text1);
                            CellText text2 = new CellText(item.optString("prod_code"));
                            ipoItem.setProdCode(item.optString("prod_code"));
                            row.setColumn2(text2);
                            String issuePrice = item.optString("issue_price");
                            ipoItem.setIssuePrice(StringUtils2.formatNumber(issuePrice, 2));
                            // This conversion has no local catch, so a blank or non-numeric issue
                            // price jumps to the outer catch, ends the loop early, disables
                            // purchase and leaves the adapter without the rows built so far.
                            issuePrice = priceFormat.format(Double.valueOf(issuePrice));
                            CellText text3 = new CellText(issuePrice);
                            row.setColumn3(null);
                            String pe = item.optString("diluted_pe_ratio");
                            pe = priceFormat.format(Double.valueOf(pe));
                            CellText text4 = new CellText(pe);
                            // The formatted issue price from text3 is shown in column 4, and
                            // column 3 stays empty.
                            row.setColumn4(text3);
                            String amountRang = item.optString("allot_max");
                            ipoItem.setAllotMax(amountRang);
                            amountRang = StringUtils2.formatNumber(amountRang, 0);
                            CellText text5 = new CellText(amountRang);

                            String worthValue = item.optString("worth_value");
                            worthValue = StringUtils2.formatNumber(worthValue,2);
                            CellText text6= new CellText(worthValue);

                            String issueVolume = item.optString("issue_vol");
                            issueVolume = StringUtils2.formatNumber(issueVolume,2);
                            CellText text7 = new CellText(issueVolume);

                            String rangDate = item.optString("prospectus_date");
                            rangDate = StringUtils2.convertDateFormat(rangDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                            // If the converted prospectus date is empty, "--" is shown instead.
                            if(TextUtils.isEmpty(rangDate)){
                                rangDate = "--";
                            }
                            CellText text8 = new CellText(rangDate);
                            // The market code from secu_market is converted before it is stored on
                            // the IpoItem.
                            String market = StringUtils2.convertMarket(item.optString("secu_market"));
                            ipoItem.setMarket(market);
                            row.setColumn8(text8);
                            // Adding the row and the item together keeps index i in rows,
                            // purchaseItems and details pointing at the same record.
                            rows.add(row);
                            purchaseItems.add(ipoItem);
                        }
                    }
                    listView.setItems(rows);
                    listView.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        ((IPOCalendarActivity) activity).setPurchaseEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected void requestData() {
        ShareInfoRequest request = new ShareInfoRequest("purchase_today");
        request.setPageCount("200");
        MacsManager.sendTrade(request, dataListener);
    }

    @Override
    protected void initList() {
        // The empty-list text is set only when the list's empty view is a TextView.
        View view = titleList.findViewById(R.id.empty);
        if (view instanceof TextView) {
            ((TextView) view).setText("今日暂无新股发行");
        }
        listView = new TitleListAdapter(getContext());
        listView.setItemListener(new OnItemMenuClickListener() {

            @Override
            public void onMenuItemClick(TitleListAdapter adapter,
                                        MenuItem2 item, int itemPosition, int menuPosition) {
            }

            @Override
            public void onItemClick(int position) {
                // The position indexes details; outside that range optJSONObject gives null and
                // the "detail" extra becomes the text "null".
                Intent intent = new Intent(getContext(),
                        IPOStockDetailActivity.class);
                intent.putExtra("is_purcahse", "true");
                try {

                    JSONObject item = details.optJSONObject(position);
                    intent.putExtra("detail", String.valueOf(item));

                    intent.putExtra("activity_id", "1-94-1");
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setColumnValues(new ColumnValues("申购代码", null, "发行价", null, "", null, "申购日期", null));

        titleList.setAdapter(listView);

    }

    /**
     * Returns the live list rather than a copy, so later loads add to what callers hold.
     */
    public List<IpoItem> getIpoPurchaseItems() {
        return purchaseItems;
    }

    /**
     * Must be given the IPOCalendarActivity for the purchase flag to be updated.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
