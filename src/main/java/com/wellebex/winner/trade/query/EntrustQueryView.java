/*
 * Tab page that lists MoneyItems and opens a screen for an item's code when its row is tapped. The
 * layout and click listener are set up in initView. Each activate pulls a fresh list from the
 * EntrustItemsProvider, or keeps the list from setItems when no provider is set, and binds a new
 * adapter to it.
 */
package com.wellebex.winner.trade.query;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.StatusView;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.views.tab.BaseTabPage;

import java.util.List;

public class EntrustQueryView extends BaseTabPage {

    private EntrustItemsProvider business;
    private ListView listView;
    private List<MoneyItem> items;

    /**
     * Read only in initView, so it takes effect only if set before the view is initialized.
     */
    private boolean hasMacsStatus = false;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the list bound at the last activate, so positions match the adapter built
            // there.
            MoneyItem item = items.get(position);
            ActivityNavigator.navigateTo(getContext(), item.getCode());
        }
    };

    public EntrustQueryView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.trade_query_listview, this);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        if (hasMacsStatus) {
            StatusView statusView = (StatusView) findViewById(R.id.trade_macs_status);
            setOnStateListener(statusView);
        }
    }

    @Override
    protected void activate() {
        super.activate();

        // A provider, when set, replaces whatever list setItems supplied.
        if (business != null) {
            items = business.getItems();
        }

        EntrustQueryAdapter adapter = new EntrustQueryAdapter(getContext());
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    public void setBusiness(EntrustItemsProvider business) {
        this.business = business;
    }


    public void setHasMacsStatusView(boolean has) {
        hasMacsStatus = has;
    }

    public void setItems(List<MoneyItem> items) {
        this.items = items;
    }

}
