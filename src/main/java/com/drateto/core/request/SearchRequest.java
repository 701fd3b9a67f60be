/*
 * Resolves a company search from the local CompanyTable or from the "/search" endpoint, and keeps
 * that table filled. send parses the comma-separated searchCode into parallel digit and letter
 * lists. It then either asks the server directly or queries the table on a ThreadPoolManager
 * thread, trimming the rows to the requested size. An empty local result for a keyword-only search
 * falls through to the server. With no callback, a server reply only refreshes the table, and when
 * no table exists the rows bundled in the save.property resource are loaded instead.
 */
package com.drateto.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.SearchResponse;
import com.drateto.core.sqlite.CompanyTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class SearchRequest extends Request {
	/**
	 * Same parsing as send. Each comma-separated code adds exactly one entry to both lists, so the
	 * lists always keep equal length. For "AB12" the digits are "12" and the letters "AB". For
	 * "12AB" the letter regex deletes from the first non-letter onward, so the letter entry is
	 * stored as "" to keep positions aligned.
	 */
	private void getDataBase(final Context context, final String keyword, String searchCode, final int size, final IResponseCallback callback)
	{
		List<String> szNum = new ArrayList<String>();
		List<String> symnol = new ArrayList<String>();
		List<String> sub;
		if(searchCode != null ) {
			sub = Arrays.asList(searchCode.split(","));
			for (int i = 0; i < sub.size(); i++) {
				// 數字部分
				String num = Pattern.compile("[^0-9]").matcher(sub.get(i)).replaceAll("");
				// 英文字母部分
				String s = sub.get(i).replaceAll("[^a-zA-Z].*$", "");

				if (!TextUtils.isEmpty(num)) {
					szNum.add(num);
				} else {
					szNum.add("");
				}
				if (!TextUtils.isEmpty(s)) {
					symnol.add(s);
				} else {
					symnol.add("");
				}
			}
		}
		getDatabase(context, keyword, searchCode, symnol, szNum, size, callback);
	}

    private void getDatabase(final Context context, final String keyword, final String searchCode, final List<String> symnol,
						   final List<String> szNum, final int size, final IResponseCallback callback)
    {
		// A negative size skips both queries, and the callback is never called. Size 0 means no
		// limit; a positive size caps the number of rows returned.
		if(size >= 0 ){
			// 只有 keyword
			if (searchCode == null) {
				ThreadPoolManager.execute(new Runnable() {
					@Override
					public void run() {
						CompanyTable ct = new CompanyTable();
						SearchResponse response = new SearchResponse();
						response.keyword = keyword;
						response.results = ct.likeData(context, keyword);
						// Trims in place by removing index size until the list shrinks to it. With
						// 10 rows and size 3, index 3 is removed seven times, leaving rows 0 to 2.
						if(size != 0 && size <= response.results.size()){
							while(response.results.size() > size){
								response.results.remove(size);
							}
						}
						// An empty local match asks the server instead, passing the same callback,
						// so the caller gets the server's answer through getDownload.
						if(response.results == null || response.results.size() == 0){
							getDownload(context,keyword,searchCode,callback);
						}else {
							callback.callback(response);
						}
					}
				});
			} else {
				ThreadPoolManager.execute(new Runnable() {
					@Override
					public void run() {
						CompanyTable ct = new CompanyTable();
						SearchResponse response = new SearchResponse();
						response.keyword = keyword;
						// Both lists come from one loop, so they are either both empty or both
						// filled. For a searchCode of only commas both are empty, nothing is
						// queried and the callback is never called.
						if (symnol.size() != 0 || szNum.size() != 0)
						{
							if (symnol.size() == 0) {
								response.results = ct.likeData(context, keyword, szNum);
							} else if (szNum.size() == 0) {
								response.results = ct.likeData(context, keyword, symnol);
							} else {
								response.results = ct.likeData(context, keyword, szNum, symnol);
							}
							if(size != 0 && size <= response.results.size()){
								while(response.results.size() > size){
									response.results.remove(size);
								}
							}
							// Unlike the keyword-only path, an empty result here is still
							// delivered and does not fall back to the server.
							callback.callback(response);
						}
					}
				});
			}
		}
	}

	private void getDownload(final Context context, final String keyword, final String searchCode, IResponseCallback callback){
        // A null callback makes this a background sync: the reply only updates the local table and
        // nothing is reported back.
        if(callback == null) {
            IRequestCallback requestCallback = new IRequestCallback() {
                @Override
                public void callback(HttpData data) {
					CompanyTable ct = new CompanyTable();
					boolean flag = CompanyTable.checkExist(context);
					// No body and no existing table: the table is seeded from the bundled
					// save.property rows.
					if(data.data == null && !flag) {
						loadLocalDB(context);
					}else {
						try {
							// The table is rewritten only when the server's "t" header differs
							// from the stored download time and the body holds rows. Any
							// exception here, including a missing header, lands in the catch.
							if (!data.headers.get("t").equals(SearchParser.loadDownloadTime(context))) {
								SearchResponse parsed = SearchParser.parse(data.data);
								if (parsed.results.size() > 0) {
									// Delete runs before the batch save, so the table ends up
									// holding just the server rows.
									ct.deleteAllData(context);
									ct.saveBatchData(context, parsed.results);
								}
							}
						} catch (Exception e) {
							if(!CompanyTable.checkExist(context)) {
								loadLocalDB(context);
							}
						}
					}
					// Runs after every reply, including the catch path, so the stored time follows
					// the latest headers even when no rows were rewritten.
					SearchParser.saveDownloadTime(context, data.headers);
				}

				@Override
				public void exception(int errorCode, String message) {
					CompanyTable ct = new CompanyTable();
					boolean flag = CompanyTable.checkExist(context);
					// A network failure keeps any existing table and only falls back to bundled
					// rows when none exists.
					if(!flag) {
						loadLocalDB(context);
					}
				}
			};
			String[][] header;
			// A keyword sends only PARAM, and the stored time is added to SYMBOL only for
			// keyword-less requests. For searchCode "AB12" and stored time T, SYMBOL is "AB12|T".
			// Without a searchCode it is "|T", or it is omitted when no time is stored.
			if(keyword != null){
				header = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.PARAM, keyword}};
			}else {
				if (searchCode == null) {
					// 帶本地時間, 取得本地時間
					String t = SearchParser.loadDownloadTime(context);
					// 沒本地的時間
					if (t == null || t.equals("")) {
						header = new String[][]{{HeaderType.TOKEN, AppInfo.token}};
					} else {
						String searchKey = "|" + t;
						header = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, searchKey}};
					}
				} else {
					String searchKey = searchCode + "|" + SearchParser.loadDownloadTime(context);
					header = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, searchKey}};
				}
			}
            get("pb", "/search", header, requestCallback);
        }else{
			// With a callback, the server result goes straight to the caller, and the download
			// time is saved first.
			if(searchCode == null){
			IRequestCallback requestCallback = new IRequestCallback() {
				@Override
				public void callback(HttpData data) {
					SearchParser.saveDownloadTime(context, data.headers);
					SearchResponse response = new SearchResponse();
					response.keyword = keyword;
					response.results = SearchParser.parse(data.data).results;
					callback.callback(response);
					// Rows are appended after the caller has been answered, without clearing the
					// table, and the body is parsed a second time for the save.
					if(response.results != null && response.results.size()>0) {
						CompanyTable ct = new CompanyTable();
						ct.saveBatchData(context, SearchParser.parse(data.data).results);
					}
				}
				@Override
				public void exception(int errorCode, String message) {
					callback.exception(errorCode,message);
				}
			};
			String[][] header;
			if (keyword == null) {
				header = new String[][]{{HeaderType.TOKEN, AppInfo.token}};
			}else {
				header = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.PARAM, keyword}};
			}

			get("pb", "/search", header, requestCallback);
			} else {
				// Same handling as the keyword path, but the request carries PARAM and the raw
				// searchCode as SYMBOL together, with no download time.
				IRequestCallback requestCallback = new IRequestCallback() {
					@Override
					public void callback(HttpData data) {
						SearchParser.saveDownloadTime(context, data.headers);
						SearchResponse response = new SearchResponse();
						response.keyword = keyword;
						response.results = SearchParser.parse(data.data).results;
						callback.callback(response);
						if(response.results != null && response.results.size()>0) {
							CompanyTable ct = new CompanyTable();
							ct.saveBatchData(context, SearchParser.parse(data.data).results);
						}
					}
					@Override
					public void exception(int errorCode, String message) {
						callback.exception(errorCode,message);
					}
				};

				get("pb", "/search", new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.PARAM, keyword}, {HeaderType.SYMBOL, searchCode}}, requestCallback);
			}
		}
	}

	/**
	 * Removes duplicates in place, keeping each element at its first position by equals and
	 * hashCode: [a, b, a, c] becomes [a, b, c]. The same list object is returned, so it must be
	 * mutable.
	 */
	private List remove(List list){
		Set set  =  new  HashSet();
		List newList  =  new  ArrayList();
		for  (Iterator iter  =  list.iterator(); iter.hasNext();)
		{
			Object element  =  iter.next();
			if  (set.add(element))
				newList.add(element);
		}
		list.clear();
		list.addAll(newList);
		return list;
	}

	public void check(Context context){
		CompanyTable companyTable = new CompanyTable(); //資料庫
		// Calls checkExist and drops the boolean it returns.
		CompanyTable.checkExist(context);
	}

	// 讀檔案至String
	public String load(String path){
		String string = "";
		// Class.getResourceAsStream resolves a relative path against this class's package.
		InputStream is = this.getClass().getResourceAsStream(path);
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// Copies one byte per read until -1 marks the end. Decoding happens only once every
			// byte is collected, so multi-byte UTF-8 characters are never split.
			for (int c = is.read(); c > -1; c = is.read()) {
				os.write(c);
			}
			string = readString(os.toByteArray());
			return string;
		} catch (IOException e) {
			// On an IOException the method falls through and returns the empty string.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return string;
	}

	// 讀 save.property 至資料庫
	public void loadLocalDB(Context context){
    	CompanyTable companyTable = new CompanyTable(); //資料庫
    	String tmp = load("save.property");
    	// The table is cleared before the bundled rows are saved, so any server rows are replaced,
    	// not merged.
    	companyTable.deleteAllData(context);
		companyTable.saveBatchData(context, SearchParser.parse(tmp).results);
	}
	public String readString(byte[] buf){
		return readString(buf,0,buf.length);
	}

	public String readString(byte[] buf,int offset,int len){
		String s = "";
		try{
			// Returns an empty string when decoding fails, including an offset or length outside
			// buf, which the RuntimeException catch absorbs.
			s = new String(buf,offset,len, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return s;
	}
	/*
	 * Search from the server or from the local database
	 */
	public void send(final Context context, final String keyword, final String searchCode,final int size, boolean flag, final IResponseCallback callback) {
		// 判斷是否有代號
		List<String> szNum = new ArrayList<String>();
		// Parsed the same way as getDataBase, and only the local-table path uses these lists.
		List<String> symnol = new ArrayList<String>();
		List<String> sub;
		if(searchCode != null ){
			sub = Arrays.asList(searchCode.split(","));
			for(int i = 0;i< sub.size();i++)
			{
				// 數字部分
				String num = Pattern.compile("[^0-9]").matcher(sub.get(i)).replaceAll("");
				// 英文字母部分
				String s = sub.get(i).replaceAll("[^a-zA-Z].*$","");

				if(!TextUtils.isEmpty(num)){
					szNum.add(num);
				}else{
					szNum.add("");
				}
				if(!TextUtils.isEmpty(s)){
					symnol.add(s);
				}else{
					symnol.add("");
				}
			}
		}
		// A true flag goes to the server and ignores size and the parsed lists. False queries the
		// local table first.
		if(flag) {
			getDownload(context, keyword, searchCode, callback);
		}
		else {
			getDatabase(context, keyword, searchCode,symnol,szNum, size,callback);
		}

	}


}
