/*
 * Serves a fixed array of strings to an autocomplete-style view and keeps a map from each string
 * to its StockInfo, which searchStock() looks up. The adapter also holds its own list copy of the
 * strings, and this copy drives both getCount() and the filter. The filter does no matching: it
 * hands back the whole copy or nothing.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.wellebex.armo.quote.StockInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * getFilter()不做查询过滤;
 */

public class CodeSearchAdapter extends ArrayAdapter<String>{

	private HashMap<String, StockInfo> codeHashMap;
	private ArrayList<String> arrayList;
	
	public CodeSearchAdapter(Context context, HashMap<String, StockInfo> codeList, String[] strings) {
		super(context, 2130969207, strings);
		codeHashMap = codeList;
		arrayList = new ArrayList<String>();
		for(int i = 0;i<strings.length;i++) {
			arrayList.add(strings[i]);
		}
	}
	
	public int getCount(){
		// Once clear() empties the copied list, this returns 0 even though the superclass still
		// holds the original strings, so the view shows no rows.
		return arrayList.size()==0?0:super.getCount();
	}
	
	private ArrayFilter mFilter;
	
	public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }
	
	public StockInfo searchStock(String query) {
		return codeHashMap.get(query);
	}
	
	public void clear(){
		arrayList.removeAll(arrayList);
		codeHashMap.clear();
	}
	
	private class ArrayFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			
			ArrayList<String> values = arrayList;
			
			// The prefix is ignored. With two or more entries the whole list is the result; with
			// one or zero entries the result is empty, and publishResults then skips
			// notifyDataSetChanged().
			if (values.size() > 1) {
				results.values = values;
				results.count = values.size();
	        } else {
	            results.values = null;
	            results.count = 0;
	        }
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				android.widget.Filter.FilterResults results) {
			if(results.count > 1){
				notifyDataSetChanged();
			}
		}
		
	}

}
