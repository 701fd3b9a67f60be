/*
 * Fills a list of contracts to view, showing each contract's title inside 《》 brackets. getView
 * reuses recycled rows through ContractHolder, builds the bracketed label, stores it in a map
 * keyed by the raw title, and then reads it back to set the text.
 */
package com.jalvirex.mobile.account.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.account.R;
import com.jalvirex.mobile.account.open.api.response.model.Contract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同查看的列表适配器
 */

public class ContractAdapter extends BaseAdapter{
	private List<Contract> contracts;
	private Context context;
	/**
	 * Maps each raw title to its bracketed label, filled lazily in getView; it grows by one entry
	 * per distinct title shown.
	 */
	private Map<String,String> labels;

	public ContractAdapter(Context context, List<Contract> contracts){
		this.context=context;
		this.contracts = contracts;
		labels = new HashMap<>();
	}

	@Override
	public int getCount() {
		return contracts.size();
	}

	@Override
	public Object getItem(int position) {
		return contracts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the contract's hashCode, not its position.
		return contracts.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContractHolder holder;
		if(convertView == null){
			holder = new ContractHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_contract_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.contract_title);
			convertView.setTag(holder);
		}else{
			holder = (ContractHolder)convertView.getTag();
		}
		// The label is rebuilt and stored on every call, so the lookup on the next line always
		// finds it; for example the title "A" becomes "《A》". Contracts with the same title share
		// one map entry.
		labels.put(contracts.get(position).getTitle(), "《" +contracts.get(position).getTitle() + "》");
		holder.title.setText(labels.get(contracts.get(position).getTitle()));
		return convertView;
	}

	private static class ContractHolder{
		TextView title;
	}
}
