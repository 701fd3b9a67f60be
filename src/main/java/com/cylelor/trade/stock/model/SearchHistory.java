/*
 * Keeps a recent-search map as Gson JSON in encrypted SharedPreferences. The map is loaded in the
 * constructor and rewritten in full after each change. Iteration follows insertion order, so the
 * most recently added entry comes last.
 */
package com.cylelor.trade.stock.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

public class SearchHistory {
	
	private Context context;
	private final String prefsName = "TradeStockHistoryLog";
	private final String historyKey = "searchHistory";
	private final int noIndex = -1;
	
	private LinkedHashMap<String, String> history;
	
	public SearchHistory(Context context) {
		super();
		this.context = context;
		loadHistory();
	}
	
	private void saveHistory() {
		SharedPreferences sp = getPreferences();
		SharedPreferences.Editor editor = sp.edit();
		Gson json = new Gson();
		String historyStr = json.toJson(history);
		editor.putString(historyKey, historyStr);
		editor.commit();
	}
	
	private SharedPreferences getPreferences() {
		return EncryptedSharedPreferences.getInstance(context, prefsName, Context.MODE_PRIVATE);
	}
	
	public LinkedHashMap<String, String> getHistory(){
		return history;
	}
	
	/**
	 * Removing first moves a repeated search to the end, since put alone would keep its old
	 * position.
	 */
	public void addEntry(String searchField, String qtLcNo) {
		if(history.containsKey(searchField)) {
			history.remove(searchField);
		}
		history.put(searchField, qtLcNo);
		saveHistory();
	}
	
	public void clearHistory() {
		history.clear();
		saveHistory();
	}
	
	public void loadHistory() {
		SharedPreferences sp = getPreferences();
		Gson json = new Gson();
		// With nothing stored, the default JSON holds only the sentinel key "000000", which the
		// check below turns into an empty map; a saved map containing that key is cleared too.
		String historyStr = sp.getString(historyKey, "{\"000000\":null}");
		history = json.fromJson(historyStr, LinkedHashMap.class);
		if(history!=null&&history.containsKey("000000")){
			history.clear();
		}
	}

}
