/*
 * Tab page that lists query entries and forwards a tapped entry to the screen named by its type.
 * On each resume it reloads entries from the business object when one is set; otherwise it shows
 * whatever setItems supplied. It builds a fresh adapter every time.
 */
package com.wellebex.winner.trade.query;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.winner.R;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.tab.TabPage;

import java.util.List;

public class TradeQueryListPage extends TabPage{

	private TradeQueryListBusiness mQueryListBiz;
	private List<TypeName> items;
	private ListView listView;
	
	public TradeQueryListPage(Context context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		inflate(getContext(), R.layout.trade_query_list_page, this);
		listView = (ListView) findViewById(R.id.tradeQueryList);
		listView.setOnItemClickListener(listener);
	}

	@Override
	protected void onResume() {
		if(mQueryListBiz!=null){
			items = mQueryListBiz.getItems();
		}
		// A new adapter is built on every resume, so the list always reflects the current items
		// reference used by the click listener.
		EntrustQueryAdapter adapter = new EntrustQueryAdapter(getContext());
		adapter.setItems(items);;
		listView.setAdapter(adapter);
	}
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the same list that was handed to the adapter in onResume.
			TypeName item = items.get(position);
			
			// The entry's type string alone decides the forwarding target.
			ForwardUtils.forward(getContext(), item.getType());
		}
	};
	
	/**
	 * Once a business is set, the next onResume overwrites any list given through setItems.
	 */
	public void setBusiness(TradeQueryListBusiness business){
		mQueryListBiz = business;
	}
	public void setItems(List<TypeName> items) {
		this.items = items;
	}
	
}
