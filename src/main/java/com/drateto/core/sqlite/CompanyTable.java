/*
 * Stores security records in an SQLite table named Company and searches them by keyword.
 * getCreateTableDDL supplies the schema. saveBatchData turns SearchResultItem objects into rows,
 * splitting each StockID at its dot into a code (StockID2) and a zimu suffix, and derives a
 * three-character SortOrder from getMarketOder and getSubTypeOder. The three likeData overloads
 * first escape single quotes, then build WHERE clauses by string concatenation and run two queries
 * each: a prefix match, then a looser contains match with a NOT IN subquery against prefix
 * matches. Both lists are ordered by SortOrder then StockID and returned concatenated in that
 * order.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.drateto.core.SearchResultItem;
import com.drateto.core.disklrucache.L;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Instance methods that write or search are synchronized on the CompanyTable instance, so calls
 * through one shared instance run one at a time; separate instances, and the static checkExist,
 * are not serialized by that lock.
 */
public class CompanyTable {
	/** 表格名稱 */
	private static final String TABLE_NAME = "Company";
	/** 證券代碼 */
	public static final String TABLE_COMPANY_STOCK_ID = "StockID";
	/** 證券代碼 */
	public static final String TABLE_COMPANY_STOCK_ID2 = "StockID2";
	/** 證券名稱 */
	public static final String TABLE_COMPANY_STOCK_NAME = "StockName";
	/** 漢字拼音 */
	public static final String TABLE_COMPANY_PINYIN = "PinYin";
	/** 子類型 */
	public static final String TABLE_COMPANY_SUBTYPE = "SubType";
	/** 字母 */
	public static final String TABLE_COMPANY_ZIMU = "zimu";
	/** 排序 */
	public static final String TABLE_COMPANY_SORTORDER = "SortOrder";

	/**
	 * 檢查表格是否存在
	 * 
	 * @param context
	 *            Context
	 * @return 表格是否存在
	 */
	public static boolean checkExist(Context context) {
		// 打開資料庫
		DB.openReadableDB(context);

		// The table name is passed to DB.checkColumnExist, and its answer is held in a local so
		// DB.closeReadableDB can run before the method returns.
		boolean exist = DB.checkColumnExist(TABLE_NAME);
		DB.closeReadableDB();
		return exist;
	}

	/**
	 * 獲得建立TABLE_NAME的DDL
	 * 
	 * @return DDL
	 */
	public static String getCreateTableDDL() {
		// The DDL is only built here, not executed, so the caller must run it. CREATE TABLE IF NOT
		// EXISTS lets it run again on a database that already has the table without error.
		String sql = "";
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (";
		// Every column is TEXT NOT NULL, so an item whose name, pinyin or subtype is null yields a
		// row that violates the schema.
		sql += TABLE_COMPANY_STOCK_ID + " TEXT NOT NULL, ";
		sql += TABLE_COMPANY_STOCK_NAME + " TEXT NOT NULL,";
		sql += TABLE_COMPANY_STOCK_ID2 + " TEXT NOT NULL, ";
		sql += TABLE_COMPANY_PINYIN + " TEXT NOT NULL, ";
		sql += TABLE_COMPANY_SUBTYPE + " TEXT NOT NULL,";
		sql += TABLE_COMPANY_ZIMU + " TEXT NOT NULL,";
		// SortOrder is TEXT, so ORDER BY compares it as a string. This gives numeric order because
		// saveBatchData always writes one market digit followed by exactly two subtype digits.
		sql += TABLE_COMPANY_SORTORDER + " TEXT NOT NULL,";
		// StockID alone is the primary key, so two items with the same full ID cannot both be
		// stored, while rows that share StockID2 but differ in suffix can.
		sql += "PRIMARY KEY(" + TABLE_COMPANY_STOCK_ID + ")";
		sql += ");";

		return sql;
	}

	/**
	 * Returns true only when DB.delete reports a count above zero, so an already empty table gives
	 * false even though nothing failed.
	 */
	public synchronized boolean deleteAllData(Context context) {
		boolean result = false;

		DB.openWritableDB(context);

		long count = DB.delete(CompanyTable.TABLE_NAME, null, null);
		if (count > 0) {
			result = true;
		}

		DB.closeWritableDB();

		return result;
	}

	/**
	 * Doubles each single quote so a value can sit inside a '...' SQL literal without ending it;
	 * for example a'b becomes a''b. A new list of the same size and order is returned, the input
	 * list is left untouched, and null entries stay null.
	 */
	private static List<String> escapeQuotes(List<String> values) {
		List<String> escaped = new ArrayList<String>(values.size());
		for (String value : values) {
			escaped.add(value == null ? null : value.replace("'", "''"));
		}
		return escaped;
	}

	/**
	 * Gives the first, one-digit SortOrder character. Subtype 3002 yields 3 whatever the suffix.
	 * Otherwise sh and sz share 1, bj gives 2, hk gives 4 and any other suffix gives 5.
	 * Comparisons are exact and case-sensitive, so SH falls to 5, and a null subtype throws
	 * NullPointerException.
	 */
	private static String getMarketOder(String zimu, String subtype) {
		String str = "";

		if (subtype.equals("3002")) {// ETF
			str = "3";
		} else {
			if (zimu.equals("hk")) {
				str = "4";
			} else if (zimu.equals("sh")) {
				str = "1";
			} else if (zimu.equals("sz")) {
				str = "1";
			} else if (zimu.equals("bj")) {
				str = "2";
			} else {
				str = "5";
			}
		}

		return str;
	}

	/**
	 * Gives the two-digit second part of SortOrder, and the first matching branch wins.
	 * Suffix-specific cases for sh, sz and bj are checked before the subtype-only ones. For
	 * example, sh with 1001 gives 02, while hk with 1001 matches none of the branches and ends at
	 * 12.
	 */
	private static String getSubTypeOder(String zimu, String subtype) {
		String str = "";

		if (zimu.equals("sh") && subtype.equals("1001")) { // 上海 A 股
			str = "02";
		} else if (zimu.equals("sh") && subtype.equals("1002")) { // 上海 B 股
			str = "04";
		} else if (zimu.equals("sz") && (subtype.equals("1001") || subtype.equals("1003") || subtype.equals("1004"))) {// 深圳 A股
			str = "03";
		} else if (zimu.equals("sz") && subtype.equals("1002")) {// 深圳 B股
			str = "05";
		} else if (zimu.equals("bj") && subtype.equals("1001")) {
			str = "02";
		} else if (zimu.equals("bj") && subtype.equals("1002")) {
			str = "03";
		} else if (zimu.equals("bj") && subtype.equals("1003")) {
			str = "04";
		} else if (zimu.equals("bj") && subtype.equals("1004")) {
			str = "05";
		} else if (zimu.equals("bj") && subtype.equals("1005")) {
			str = "06";
		} else if (zimu.equals("bj") && subtype.equals("1006")) {
			str = "07";
		} else if (subtype.equals("1400")) {// RR
			str = "01";
		} else if (subtype.equals("1100") || subtype.equals("1131") || subtype.equals("1132") || subtype.equals("1120") || subtype.equals("1110") || subtype.equals("1140")) {// 板塊
			str = "06";
		} else if (subtype.equals("1300")) { // 個股
			str = "07";
		} else if (subtype.equals("3002")) { // ETF基金
			str = "02";
		} else if (subtype.equals("1010")) { // 指数
			str = "02";
		} else if (subtype.equals("1500")) { // 热门港股
			str = "08";
		} else if (subtype.equals("1501")) { // 大市值港股
			str = "09";
		} else if (subtype.equals("1502")) { // 小市值港股
			str = "10";
		} else if (subtype.equals("1503")) { // 江恩概念股
			str = "11";
		} else { // other
			str = "12";
		}

		return str;
	}

	/**
	 * 儲存多筆資料
	 * 
	 * @param context
	 *            Context
	 * @param searchVector
	 *            資料容器
	 * @return 是否儲存成功
	 */
	public synchronized boolean saveBatchData(Context context, ArrayList<SearchResultItem> searchVector) {
		// All ContentValues are built before DB.openWritableDB is called, so an item that throws
		// stops the method before any DB call and nothing from the batch is passed on. An empty
		// list passes a zero-length array to DB.insertBatch.
		boolean result = false;

		ContentValues[] values = new ContentValues[searchVector.size()];
		for (int i = 0; i < values.length; i++) {
			SearchResultItem item = searchVector.get(i);

			String zimu = "";
			// split takes a regular expression, so the dot is escaped; for 600000.sh, strs is
			// [600000, sh]. An ID with no dot, or with the dot last, leaves strs with one element,
			// so strs[1] throws ArrayIndexOutOfBoundsException, which this method does not catch.
			String[] strs = item.stockID.split("\\.");

			zimu = strs[1];

			values[i] = new ContentValues();
			values[i].put(TABLE_COMPANY_STOCK_ID, item.stockID);
			// StockID2 is the part before the first dot, which is the value numeric keywords are
			// matched against by prefix.
			values[i].put(TABLE_COMPANY_STOCK_ID2, item.stockID.split("\\.")[0]);
			values[i].put(TABLE_COMPANY_STOCK_NAME, item.name);
			values[i].put(TABLE_COMPANY_PINYIN, item.pinyin);
			values[i].put(TABLE_COMPANY_SUBTYPE, item.subtype);
			values[i].put(TABLE_COMPANY_ZIMU, zimu);
			// Worked values: sh with 1001 gives 1 + 02 = 102, sz with 1002 gives 105, an ETF 3002
			// on sh gives 3 + 02 = 302, and hk with 1500 gives 408. Ascending order therefore
			// lists sh and sz shares first, then bj, ETFs and hk.
			values[i].put(TABLE_COMPANY_SORTORDER, getMarketOder(zimu, item.subtype) + getSubTypeOder(zimu, item.subtype)); // 排序條件
		}

		// 取得可以寫入的Database連接
		DB.openWritableDB(context);

		// The count from DB.insertBatch is the only success signal. Any count above zero means
		// success, without being compared to values.length.
		long count = DB.insertBatch(CompanyTable.TABLE_NAME, null, values);

		if (count > 0) {
			result = true;
		}

		// 關閉Database連接
		DB.closeWritableDB();

		return result;
	}

	/**
	 * Searches all rows with no filter. A keyword of digits only is treated as a code, and that
	 * includes the empty string, which [0-9]* also matches. Anything else is matched as a name, ID
	 * or pinyin. Any exception, such as the NullPointerException from a null keyword, is caught
	 * and turns into a null result, so callers must handle null as well as an empty list.
	 */
	public synchronized ArrayList<SearchResultItem> likeData(Context context, String keyword) {
		ArrayList<SearchResultItem> results = null;

		try {
			DB.openReadableDB(context);

			// 單引號轉義，避免破壞SQL語句
			keyword = keyword.replace("'", "''");

			ArrayList<Hashtable<String, String>> numergyNameResults = new ArrayList<Hashtable<String, String>>();
			ArrayList<Hashtable<String, String>> idResults = new ArrayList<Hashtable<String, String>>();

			// Worked case: keyword 600 puts every row whose StockID2 starts with 600 in the first
			// list. The second list takes rows where 600 appears after the first StockID character
			// or anywhere in name or pinyin, minus rows whose StockID starts with 600. A
			// digits-only keyword cannot contain the dot, so a StockID prefix match is the same as
			// a StockID2 prefix match, and the two lists never overlap. An empty keyword puts
			// every row in the first list and none in the second.
			if (keyword.matches("[0-9]*")) {
				String selection1_1 = TABLE_COMPANY_STOCK_ID2 + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' ";
				String selection1_2 =
						"( " + TABLE_COMPANY_STOCK_ID + " Like '_%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_STOCK_NAME + " Like '" + "%" + keyword + "%' " + "escape '" + (char) 3 + "' Or "
								+ TABLE_COMPANY_PINYIN + " Like '" + "%" + keyword + "%' " + "escape '" + (char) 3 + "' ) And " + TABLE_COMPANY_STOCK_ID + " not in ( SELECT " + TABLE_COMPANY_STOCK_ID + " FROM "
								+ CompanyTable.TABLE_NAME + " WHERE " + TABLE_COMPANY_STOCK_ID + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' ) ";

				// The returned list is the first query's rows followed by the second's, so prefix
				// hits come before looser hits.
				numergyNameResults = DB.query(TABLE_NAME, selection1_1, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
				idResults = DB.query(TABLE_NAME, selection1_2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
			} else {
				// For a non-numeric keyword, the first list takes rows whose name, full StockID or
				// pinyin starts with it.
				String selection2 = TABLE_COMPANY_STOCK_NAME + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_STOCK_ID + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' Or "
						+ TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' ";
				// 當為漢字時，增加拼音及ID的內容查詢
				String selection2_2 =
						"( " + TABLE_COMPANY_STOCK_NAME + " Like '_%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '_%" + keyword + "%' " + "escape '" + (char) 3
								+ "' Or " + TABLE_COMPANY_STOCK_ID + " Like '_%" + keyword + "%' " + "escape '" + (char) 3 + "' ) And " + TABLE_COMPANY_STOCK_NAME + " not in ( SELECT " + TABLE_COMPANY_STOCK_NAME
								+ " FROM " + CompanyTable.TABLE_NAME + " WHERE " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword
								+ "%' " + "escape '" + (char) 3 + "' ) ";

				numergyNameResults = DB.query(TABLE_NAME, selection2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
				idResults = DB.query(TABLE_NAME, selection2_2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");

			}

			// The catch block also calls DB.closeReadableDB, so a query that throws does not skip
			// that call.
			DB.closeReadableDB();

			results = new ArrayList<SearchResultItem>();
			// A null from DB.query is treated like an empty list. Only ID, name, pinyin and
			// subtype are copied, and zimu is not filled in this overload.
			if (numergyNameResults != null)
				for (int i = 0; i < numergyNameResults.size(); i++) {
					Hashtable<String, String> result = numergyNameResults.get(i);
					SearchResultItem data = new SearchResultItem();
					data.stockID = result.get(TABLE_COMPANY_STOCK_ID);
					data.name = result.get(TABLE_COMPANY_STOCK_NAME);
					data.pinyin = result.get(TABLE_COMPANY_PINYIN);
					data.subtype = result.get(TABLE_COMPANY_SUBTYPE);
					results.add(data);
				}

			if (idResults != null)
				for (int i = 0; i < idResults.size(); i++) {
					Hashtable<String, String> result = idResults.get(i);
					SearchResultItem data = new SearchResultItem();
					data.stockID = result.get(TABLE_COMPANY_STOCK_ID);
					data.name = result.get(TABLE_COMPANY_STOCK_NAME);
					data.pinyin = result.get(TABLE_COMPANY_PINYIN);
					data.subtype = result.get(TABLE_COMPANY_SUBTYPE);
					results.add(data);
				}

		} catch (Exception e) {
			// Any failure ends with results set to null rather than a partial list.
			L.d("CompanyTable error:" + e);
			DB.closeReadableDB();
			results = null;
		}

		return results;
	}

	/**
	 * Runs the same two-list search, restricted by the values in subTypes. Only the first entry
	 * decides how the whole list is read. If it is digits only or empty, every entry is matched
	 * against SubType; otherwise every entry is lowercased and matched against zimu. A null or
	 * empty subTypes list throws, and like any other exception it ends in a null return.
	 */
	public synchronized ArrayList<SearchResultItem> likeData(Context context, String keyword, List<String> subTypes) {
		ArrayList<SearchResultItem> results = null;

		try {
			DB.openReadableDB(context);

			// 單引號轉義，避免破壞SQL語句
			keyword = keyword.replace("'", "''");
			// Quotes are escaped in the keyword and in every filter value, since all of them are
			// pasted into the SQL text.
			subTypes = escapeQuotes(subTypes);

			ArrayList<Hashtable<String, String>> stockNameResults = new ArrayList<Hashtable<String, String>>();
			ArrayList<Hashtable<String, String>> StockIDResults = new ArrayList<Hashtable<String, String>>();

			String selection1_1 = "";
			String selection1_2 = "";
			String str = "";

			if (subTypes.get(0).matches("[0-9]*")) {
				if (keyword.matches("[0-9]*")) {
					// Each filter term ends with escape, an opening quote and character 3, which
					// leaves its literal open; the next term's leading quote, or the final ') ,
					// closes it. For subTypes [1001, 1002], the group reads ( SubType Like '1001'
					// Or SubType Like '1002' ), with each term carrying its escape clause.
					selection1_1 = TABLE_COMPANY_STOCK_ID2 + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' And " + "( " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3;

					// Unlike the no-filter overload, the looser list matches the keyword anywhere
					// in StockID2. The NOT IN subquery still removes StockID prefix matches, so
					// the two lists stay disjoint; that subquery is not limited by the subtype
					// filter.
					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_ID2 + " Like '" + "%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_STOCK_NAME + " Like '" + "%" + keyword
							+ "%' escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + "%" + keyword + "%' escape '" + (char) 3 + "' )  And " + " ( " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0)
							+ "' escape '" + (char) 3;

					for (int i = 1; i < subTypes.size(); i++) {
						selection1_1 += "' Or " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3;
						selection1_2 += "' Or " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3;
					}

					str = "')";

					selection1_1 += str;
					selection1_2 += str;

					selection1_2 += " ) And " + TABLE_COMPANY_STOCK_ID + " not in ( SELECT " + TABLE_COMPANY_STOCK_ID + " FROM " + CompanyTable.TABLE_NAME + " WHERE " + TABLE_COMPANY_STOCK_ID + " Like '" + keyword + "%' "
							+ "escape '" + (char) 3 + "' ) ";

					stockNameResults = DB.query(TABLE_NAME, selection1_1, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
					StockIDResults = DB.query(TABLE_NAME, selection1_2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
				} else {
					// For a non-numeric keyword, the prefix list matches name or pinyin only, not
					// StockID, and the looser list needs the keyword after the first character of
					// name or pinyin. A row in the first list always has its name in the NOT IN
					// subquery, so it cannot reappear in the second.
					selection1_1 = "( " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' escape '" + (char) 3
							+ "' ) And  ( " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3;

					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_NAME + " Like '_%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '_%" + keyword + "%' escape '" + (char) 3
							+ "' ) And  ( " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3;

					for (int i = 1; i < subTypes.size(); i++) {
						selection1_1 += "' Or " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3;
						selection1_2 += "' Or " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3;
					}

					str = "')";
					selection1_1 += str;
					selection1_2 += str;

					selection1_2 += "  ) And " + TABLE_COMPANY_STOCK_NAME + " not in ( SELECT " + TABLE_COMPANY_STOCK_NAME + " FROM " + CompanyTable.TABLE_NAME + " WHERE " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword
							+ "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' ) ";

					stockNameResults = DB.query(TABLE_NAME, selection1_1, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
					StockIDResults = DB.query(TABLE_NAME, selection1_2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
				}
			} else {
				if (keyword.matches("[0-9]*")) {
					// A non-numeric first entry switches the filter column to zimu with each value
					// lowercased; for example, subTypes [SH, HK] filters on zimu sh or hk.
					selection1_1 = TABLE_COMPANY_STOCK_ID2 + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' And " + "( " + TABLE_COMPANY_ZIMU + " Like '" + subTypes.get(0).toLowerCase() + "' escape '"
							+ (char) 3;

					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_ID2 + " Like '%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_STOCK_NAME + " Like '%" + keyword + "%' escape '" + (char) 3
							+ "' Or " + TABLE_COMPANY_PINYIN + " Like '%" + keyword + "%' escape '" + (char) 3 + "' )  And " + "( " + TABLE_COMPANY_ZIMU + " Like '" + subTypes.get(0).toLowerCase() + "' escape '"
							+ (char) 3;

					for (int i = 1; i < subTypes.size(); i++) {
						selection1_1 += "' Or " + TABLE_COMPANY_ZIMU + " Like '" + subTypes.get(i).toLowerCase() + "' escape '" + (char) 3;
						selection1_2 += "' Or " + TABLE_COMPANY_ZIMU + " Like '" + subTypes.get(i).toLowerCase() + "' escape '" + (char) 3;
					}

					str = "')";

					selection1_1 += str;
					selection1_2 += str;

					selection1_2 += "  ) And " + TABLE_COMPANY_STOCK_ID + " not in ( SELECT " + TABLE_COMPANY_STOCK_ID + " FROM " + CompanyTable.TABLE_NAME + " WHERE " + TABLE_COMPANY_STOCK_ID + " Like '" + keyword + "%' "
							+ "escape '" + (char) 3 + "' ) ";

					stockNameResults = DB.query(TABLE_NAME, selection1_1, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
					StockIDResults = DB.query(TABLE_NAME, selection1_2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");

				} else {
					selection1_1 = "( " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' escape '" + (char) 3 + "' ) And " + "( "
							+ TABLE_COMPANY_ZIMU + " Like '" + subTypes.get(0).toLowerCase() + "' escape '" + (char) 3;

					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_NAME + " Like '_%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '_%" + keyword + "%' " + "escape '" + (char) 3
							+ "' ) And " + "( " + TABLE_COMPANY_ZIMU + " Like '" + subTypes.get(0).toLowerCase() + "' escape '" + (char) 3;

					for (int i = 1; i < subTypes.size(); i++) {
						selection1_1 += "' Or " + TABLE_COMPANY_ZIMU + " Like '" + subTypes.get(i).toLowerCase() + "'" + " escape '" + (char) 3;
						selection1_2 += "' Or " + TABLE_COMPANY_ZIMU + " Like '" + subTypes.get(i).toLowerCase() + "' " + "escape '" + (char) 3;
					}

					str = "')";
					selection1_1 += str;
					selection1_2 += str;

					selection1_2 += "  ) And " + TABLE_COMPANY_STOCK_NAME + " not in ( SELECT " + TABLE_COMPANY_STOCK_NAME + " FROM " + CompanyTable.TABLE_NAME + " WHERE " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword
							+ "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' ) ";

					stockNameResults = DB.query(TABLE_NAME, selection1_1, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
					StockIDResults = DB.query(TABLE_NAME, selection1_2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
				}
			}

			DB.closeReadableDB();

			results = new ArrayList<SearchResultItem>();

			// Rows from the prefix query come first, then the looser ones, each in SortOrder then
			// StockID order.
			if (stockNameResults != null) {
				for (int i = 0; i < stockNameResults.size(); i++) {
					Hashtable<String, String> result = stockNameResults.get(i);
					SearchResultItem data = new SearchResultItem();
					data.stockID = result.get(TABLE_COMPANY_STOCK_ID);
					data.name = result.get(TABLE_COMPANY_STOCK_NAME);
					data.pinyin = result.get(TABLE_COMPANY_PINYIN);
					data.subtype = result.get(TABLE_COMPANY_SUBTYPE);
					results.add(data);
				}
			}

			if (StockIDResults != null) {
				for (int i = 0; i < StockIDResults.size(); i++) {
					Hashtable<String, String> result = StockIDResults.get(i);
					SearchResultItem data = new SearchResultItem();
					data.stockID = result.get(TABLE_COMPANY_STOCK_ID);
					data.name = result.get(TABLE_COMPANY_STOCK_NAME);
					data.pinyin = result.get(TABLE_COMPANY_PINYIN);
					data.subtype = result.get(TABLE_COMPANY_SUBTYPE);
					results.add(data);
				}
			}

		} catch (Exception e) {
			L.d("CompanyTable error:" + e);
			DB.closeReadableDB();
			results = null;
		}

		return results;
	}

	/**
	 * Filters by pairs, where entry i of subTypes goes with entry i of zimus. A pair with an empty
	 * zimu filters on SubType only, a pair with an empty subtype filters on zimu only, and a full
	 * pair filters on both joined by And. The pairs are joined by Or. The loop runs to
	 * subTypes.size(), so zimus needs at least that many entries or get(i) throws and the method
	 * returns null; extra zimus entries are ignored.
	 */
	public synchronized ArrayList<SearchResultItem> likeData(Context context, String keyword, List<String> subTypes, List<String> zimus) {
		ArrayList<SearchResultItem> results = null;
		try {
			DB.openReadableDB(context);

			// 單引號轉義，避免破壞SQL語句
			keyword = keyword.replace("'", "''");
			subTypes = escapeQuotes(subTypes);
			zimus = escapeQuotes(zimus);

			ArrayList<Hashtable<String, String>> numergyNameResults = new ArrayList<Hashtable<String, String>>();
			ArrayList<Hashtable<String, String>> idResults = new ArrayList<Hashtable<String, String>>();

			String selection1_1 = "";
			String selection1_2 = "";
			String str = "";

			if (keyword.matches("[0-9]*")) {
				// TextUtils.isEmpty is true for null or an empty string, and the zimu test comes
				// first. When both entries are empty, the term becomes SubType Like '', which
				// matches only an empty SubType.
				if (TextUtils.isEmpty(zimus.get(0))) {
					selection1_1 = TABLE_COMPANY_STOCK_ID2 + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' And " + "(  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3;
					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_ID2 + " Like '%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_STOCK_NAME + " Like '%" + keyword + "%' escape '" + (char) 3
							+ "' Or " + TABLE_COMPANY_PINYIN + " Like '%" + keyword + "%' escape '" + (char) 3 + "' ) And " + "( " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3;
				} else if (TextUtils.isEmpty(subTypes.get(0))) {
					selection1_1 = TABLE_COMPANY_STOCK_ID2 + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' And " + "( " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(0).toLowerCase() + "' escape '" + (char) 3;
					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_ID2 + " Like '%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_STOCK_NAME + " Like '%" + keyword + "%' escape '" + (char) 3
							+ "' Or " + TABLE_COMPANY_PINYIN + " Like '%" + keyword + "%' escape '" + (char) 3 + "')  And " + " ( " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(0).toLowerCase() + "' escape '" + (char) 3;

				} else {
					// Each pair is written as A And B inside an Or chain with no parentheses of
					// its own. SQL binds And tighter than Or, so each pair still acts as one unit.
					// Example: subTypes [1001, ''] with zimus [sh, hk] gives ( SubType Like '1001'
					// And zimu Like 'sh' Or zimu Like 'hk' ).
					selection1_1 = TABLE_COMPANY_STOCK_ID2 + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' And " + "(  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3
							+ "' And " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(0).toLowerCase() + "' escape '" + (char) 3;
					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_ID2 + " Like '%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_STOCK_NAME + " Like '%" + keyword + "%' escape '" + (char) 3
							+ "' Or " + TABLE_COMPANY_PINYIN + " Like '%" + keyword + "%' escape '" + (char) 3 + "' ) And " + "( " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3
							+ "' And " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(0).toLowerCase() + "' escape '" + (char) 3;
				}
				for (int i = 1; i < subTypes.size(); i++) {
					if (TextUtils.isEmpty(zimus.get(i))) {
						selection1_1 += "' Or  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3;
						selection1_2 += "' Or  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3;
					} else if (TextUtils.isEmpty(subTypes.get(i))) {
						selection1_1 += "' Or " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(i).toLowerCase() + "' escape '" + (char) 3;
						selection1_2 += "' Or " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(i).toLowerCase() + "' escape '" + (char) 3;
					} else {
						selection1_1 += "' Or  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3 + "' And " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(i).toLowerCase() + "' escape '"
								+ (char) 3;
						selection1_2 += "' Or  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3 + "' And " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(i).toLowerCase() + "' escape '"
								+ (char) 3;
					}

				}

				// Only selection1_1 is closed here; selection1_2 gets its closing quote and
				// parentheses together with its NOT IN clause below.
				str = "' )";
				selection1_1 += str;

				// Removing StockID prefix matches keeps the digit-keyword lists disjoint, as in
				// the other overloads.
				selection1_2 += "') ) And " + TABLE_COMPANY_STOCK_ID + " not in ( SELECT " + TABLE_COMPANY_STOCK_ID + " FROM " + CompanyTable.TABLE_NAME + " WHERE " + TABLE_COMPANY_STOCK_ID + " Like '" + keyword + "%' "
						+ "escape '" + (char) 3 + "' ) ";
				numergyNameResults = DB.query(TABLE_NAME, selection1_1, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
				idResults = DB.query(TABLE_NAME, selection1_2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");

			} else {
				// 中文或拼音的關鍵字，同時按子類型及字母條件篩選
				if (TextUtils.isEmpty(zimus.get(0))) {
					// The non-numeric forms mirror the single-filter overload: name or pinyin
					// prefix first, then matches after the first character of either.
					selection1_1 = "( " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' escape '" + (char) 3 + "' ) And  ( "
							+ TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3;

					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_NAME + " Like '_%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '_%" + keyword + "%' escape '" + (char) 3
							+ "' ) And  ( " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3;
				} else if (TextUtils.isEmpty(subTypes.get(0))) {
					selection1_1 = "( " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' escape '" + (char) 3 + "')  And ( "
							+ TABLE_COMPANY_ZIMU + " Like '" + zimus.get(0).toLowerCase() + "' escape '" + (char) 3;

					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_NAME + " Like '_%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '_%" + keyword + "%' escape '" + (char) 3
							+ "' ) And  ( " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(0).toLowerCase() + "' escape '" + (char) 3;
				} else {
					selection1_1 = "( " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' escape '" + (char) 3 + "' ) And  ( "
							+ TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3 + "' And " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(0).toLowerCase() + "' escape '" + (char) 3;
					selection1_2 = "( ( " + TABLE_COMPANY_STOCK_NAME + " Like '_%" + keyword + "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '_%" + keyword + "%' escape '" + (char) 3
							+ "' ) And  ( " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(0) + "' escape '" + (char) 3 + "' And " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(0).toLowerCase() + "' escape '"
							+ (char) 3;
				}

				for (int i = 1; i < subTypes.size(); i++) {

					if (TextUtils.isEmpty(zimus.get(i))) {
						selection1_1 += "' Or  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3;
						selection1_2 += "' Or  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3;
					} else if (TextUtils.isEmpty(subTypes.get(i))) {
						selection1_1 += "' Or " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(i).toLowerCase() + "'" + " escape '" + (char) 3;
						selection1_2 += "' Or " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(i).toLowerCase() + "' " + "escape '" + (char) 3;
					} else {
						selection1_1 += "' Or  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3 + "' And " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(i).toLowerCase() + "'"
								+ " escape '" + (char) 3;
						selection1_2 += "' Or  " + TABLE_COMPANY_SUBTYPE + " Like '" + subTypes.get(i) + "' escape '" + (char) 3 + "' And " + TABLE_COMPANY_ZIMU + " Like '" + zimus.get(i).toLowerCase() + "' "
								+ "escape '" + (char) 3;
					}
				}

				str = "' ) ";

				selection1_1 += str;

				// The NOT IN subquery drops every row whose name is shared with a name or pinyin
				// prefix match, across all subtypes and suffixes, because the subquery carries no
				// filter.
				selection1_2 += "')  ) And " + TABLE_COMPANY_STOCK_NAME + " not in ( SELECT " + TABLE_COMPANY_STOCK_NAME + " FROM " + CompanyTable.TABLE_NAME + " WHERE " + TABLE_COMPANY_STOCK_NAME + " Like '" + keyword
						+ "%' " + "escape '" + (char) 3 + "' Or " + TABLE_COMPANY_PINYIN + " Like '" + keyword + "%' " + "escape '" + (char) 3 + "' ) ";
				numergyNameResults = DB.query(TABLE_NAME, selection1_1, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
				idResults = DB.query(TABLE_NAME, selection1_2, null, null, null, " " + TABLE_COMPANY_SORTORDER + " ASC," + CompanyTable.TABLE_COMPANY_STOCK_ID + " ASC");
			}

			DB.closeReadableDB();

			results = new ArrayList<SearchResultItem>();

			if (numergyNameResults != null) {
				for (int i = 0; i < numergyNameResults.size(); i++) {
					Hashtable<String, String> result = numergyNameResults.get(i);
					SearchResultItem data = new SearchResultItem();
					data.stockID = result.get(TABLE_COMPANY_STOCK_ID);
					data.name = result.get(TABLE_COMPANY_STOCK_NAME);
					data.pinyin = result.get(TABLE_COMPANY_PINYIN);
					data.subtype = result.get(TABLE_COMPANY_SUBTYPE);
					// Unlike the other two overloads, this one also copies zimu into each item.
					data.zimu = result.get(TABLE_COMPANY_ZIMU);
					results.add(data);

				}
			}
			if (idResults != null) {
				for (int i = 0; i < idResults.size(); i++) {
					Hashtable<String, String> result = idResults.get(i);
					SearchResultItem data = new SearchResultItem();
					data.stockID = result.get(TABLE_COMPANY_STOCK_ID);
					data.name = result.get(TABLE_COMPANY_STOCK_NAME);
					data.pinyin = result.get(TABLE_COMPANY_PINYIN);
					data.subtype = result.get(TABLE_COMPANY_SUBTYPE);
					data.zimu = result.get(TABLE_COMPANY_ZIMU);
					results.add(data);

				}
			}

		} catch (Exception e) {
			// A short zimus list, a null or empty filter list, or a null keyword all end here with
			// a null result.
			L.d("CompanyTable error:" + e);
			DB.closeReadableDB();
			results = null;
		}

		return results;
	}

}
