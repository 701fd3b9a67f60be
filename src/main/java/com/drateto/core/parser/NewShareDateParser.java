/*
 * Turns JSON text from new-share endpoints into response objects: a dates calendar, a holiday
 * list, one share's detail, a sectioned new-share list and a sub-new stock ranking. The five parse
 * methods are static, share no state and can be called in any order. Each builds an empty response
 * first and skips parsing when the input is null or exactly the text "{}". Otherwise it parses
 * with org.json and copies fields through optString, so a missing key becomes an empty string.
 * Malformed JSON or elements of the wrong type reach the caller as JSONException, and the ranking
 * parser can also throw runtime exceptions on short or non-numeric rows.
 */
package com.drateto.core.parser;

import com.drateto.core.NewShareDates;
import com.drateto.core.NewShareDetail;
import com.drateto.core.NewShareItem;
import com.drateto.core.NewShareList;
import com.drateto.core.SubNewStockRankingModel;
import com.drateto.core.response.DatesResponse;
import com.drateto.core.response.HolidayResponse;
import com.drateto.core.response.NewShareDetailResponse;
import com.drateto.core.response.NewShareListResponse;
import com.drateto.core.response.SubNewStockRankingResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry no fields of their own and the constructor only defers to Parser; every parsing
 * entry point below is static.
 */
public class NewShareDateParser extends Parser {

	public NewShareDateParser() {
		super();
	}

	/**
	 * Expects a JSON array of objects, one per day, and turns each object into a NewShareDates
	 * with six string fields read by key. For null or "{}" input, infos is not assigned here,
	 * while "[]" gives an empty list. Any other object text makes the JSONArray constructor throw
	 * JSONException, because only "{}" is screened out.
	 */
	public static DatesResponse parseDatesInfo(String strContent) throws JSONException {
		NewShareDates newShareDate = null;
		DatesResponse datesResponse = new DatesResponse();
		if (strContent != null && !strContent.equals("{}")) {
			String JSON_FIELD_NORMALDAY = "NORMALDAY";
			String JSON_FIELD_SG = "sg";
			String JSON_FIELD_SS = "ss";
			String JSON_FIELD_WSS = "wss";
			String JSON_FIELD_JJFX = "jjfx";
			String JSON_FIELD_ZQ = "zq";

			JSONArray jsonArr = new JSONArray(strContent);
			datesResponse.infos = new ArrayList<NewShareDates>();

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				newShareDate = new NewShareDates();
				// optString returns an empty string for an absent key, so a missing field never
				// fails the row. A non-object array element makes getJSONObject throw instead, and
				// the whole call fails with no partial list.
				newShareDate.setNormalDay(jsonObj.optString(JSON_FIELD_NORMALDAY));
				newShareDate.setSg(jsonObj.optString(JSON_FIELD_SG));
				newShareDate.setSs(jsonObj.optString(JSON_FIELD_SS));
				newShareDate.setWss(jsonObj.optString(JSON_FIELD_WSS));
				newShareDate.setJjfx(jsonObj.optString(JSON_FIELD_JJFX));
				newShareDate.setZq(jsonObj.optString(JSON_FIELD_ZQ));
				datesResponse.infos.add(newShareDate);
			}
		}
		return datesResponse;
	}

	/**
	 * Expects an object whose "sh" key holds an array of objects that carry a "date" string, and
	 * collects the dates in input order into info. If "sh" is missing or not an array, info is an
	 * empty list. For null or "{}" input, info is not assigned here.
	 */
	public static HolidayResponse parseHolidayInfo(String strContent) throws JSONException {
		HolidayResponse holidayResponse = new HolidayResponse();

		if (strContent != null && !strContent.equals("{}")) {
			holidayResponse.info = new ArrayList<String>();
			final String ARRAY_FILED_NAME = "sh";
			final String JSON_FIELD_NAME = "date";

			JSONObject jsonObj = new JSONObject(strContent);
			JSONArray jsonArr = jsonObj.optJSONArray(ARRAY_FILED_NAME);

			if (jsonArr != null && jsonArr.length() > 0) {
				for (int i = 0; i < jsonArr.length(); i++) {
					jsonObj = jsonArr.getJSONObject(i);
					// An entry without "date" still adds an empty string, so info keeps one slot
					// per array element, and repeated dates are kept as they come.
					String data = jsonObj.optString(JSON_FIELD_NAME, "");
					holidayResponse.info.add(data);
				}
			}
		}
		return holidayResponse;

	}

	/**
	 * Reads one flat JSON object into a single NewShareDetail; no array is involved. For null or
	 * "{}" input the response's info is not assigned here. Otherwise all 21 keys are copied, and
	 * absent keys become empty strings.
	 */
	public static NewShareDetailResponse parseNewShareDetailInfo(String strContent) throws JSONException {
		NewShareDetailResponse newShareDetailRespond = new NewShareDetailResponse();
		if (strContent != null && !strContent.equals("{}")) {
			NewShareDetail newShareDetail = new NewShareDetail();
			final String JSON_FIELD_SECUABBR = "SECUABBR";
			final String JSON_FIELD_TRADINGCODE = "TRADINGCODE";
			final String JSON_FIELD_APPLYCODE = "APPLYCODE";
			final String JSON_FIELD_BOOKSTARTDATEON = "BOOKSTARTDATEON";
			final String JSON_FIELD_SUCCRESULTNOTICEDATE = "SUCCRESULTNOTICEDATE";
			final String JSON_FIELD_ALLOTRATEON = "ALLOTRATEON";
			final String JSON_FIELD_LISTINGDATE = "LISTINGDATE";
			final String JSON_FIELD_ISSUEPRICE = "ISSUEPRICE";
			final String JSON_FIELD_PEAISSUE = "PEAISSUE";
			final String JSON_FIELD_CISSUESHAREPLAN = "CISSUESHAREPLAN";
			final String JSON_FIELD_ISSUESHAREONPLAN = "ISSUESHAREONPLAN";
			final String JSON_FIELD_ISSUESHARE = "ISSUESHARE";
			final String JSON_FIELD_ISSUESHAREON = "ISSUESHAREON";
			final String JSON_FIELD_CAPPLYSHARE = "CAPPLYSHARE";
			final String JSON_FIELD_CAPPLYPRICE = "CAPPLYPRICE";
			final String JSON_FIELD_BOARDNAME = "BOARDNAME";
			final String JSON_FIELD_COMPROFILE = "COMPROFILE";
			final String JSON_FIELD_BUSINESSSCOPE = "BUSINESSSCOPE";
			final String JSON_FIELD_REFUNDDATEON = "REFUNDDATEON";
			final String JSON_FIELD_ISSUEALLOTNOON = "ISSUEALLOTNOON";
			final String JSON_FIELD_LEADUNDERWRITER = "LEADUNDERWRITER";

			// A JSON array or other non-object text makes this constructor throw JSONException
			// before any field is set.
			JSONObject jsonObj = new JSONObject(strContent);
			newShareDetail.setSecuabbr(jsonObj.optString(JSON_FIELD_SECUABBR));
			newShareDetail.setTradingCode(jsonObj.optString(JSON_FIELD_TRADINGCODE));
			newShareDetail.setApplyCode(jsonObj.optString(JSON_FIELD_APPLYCODE));
			newShareDetail.setBookStartDateOn(jsonObj.optString(JSON_FIELD_BOOKSTARTDATEON));
			newShareDetail.setSuccResultNoticeDate(jsonObj.optString(JSON_FIELD_SUCCRESULTNOTICEDATE));
			newShareDetail.setAllotrateon(jsonObj.optString(JSON_FIELD_ALLOTRATEON));
			newShareDetail.setListingDate(jsonObj.optString(JSON_FIELD_LISTINGDATE));
			newShareDetail.setIssuePrice(jsonObj.optString(JSON_FIELD_ISSUEPRICE));
			newShareDetail.setPeaIssue(jsonObj.optString(JSON_FIELD_PEAISSUE));
			// The CISSUESHAREPLAN key feeds setIssueSharePlan, so the key and setter names differ;
			// keep this pair together when renaming either side.
			newShareDetail.setIssueSharePlan(jsonObj.optString(JSON_FIELD_CISSUESHAREPLAN));
			newShareDetail.setIssueShareOnPlan(jsonObj.optString(JSON_FIELD_ISSUESHAREONPLAN));
			newShareDetail.setIssueShare(jsonObj.optString(JSON_FIELD_ISSUESHARE));
			newShareDetail.setIssueShareOn(jsonObj.optString(JSON_FIELD_ISSUESHAREON));
			newShareDetail.setCapplyShare(jsonObj.optString(JSON_FIELD_CAPPLYSHARE));
			newShareDetail.setCapplyPrice(jsonObj.optString(JSON_FIELD_CAPPLYPRICE));
			newShareDetail.setBoradName(jsonObj.optString(JSON_FIELD_BOARDNAME));
			newShareDetail.setComProfile(jsonObj.optString(JSON_FIELD_COMPROFILE));
			newShareDetail.setBusinessScope(jsonObj.optString(JSON_FIELD_BUSINESSSCOPE));
			newShareDetail.setRefundDateOn(jsonObj.optString(JSON_FIELD_REFUNDDATEON));
			newShareDetail.setIssueAllotnOn(jsonObj.optString(JSON_FIELD_ISSUEALLOTNOON));
			newShareDetail.setLeadUnderwriter(jsonObj.optString(JSON_FIELD_LEADUNDERWRITER));
			newShareDetailRespond.info = newShareDetail;
		}
		return newShareDetailRespond;
	}

	/**
	 * Builds up to five titled sections from the arrays under sglist, zqlist, sslist, wsslist and
	 * jjfxlist, in that fixed order. A section is added only when its array exists and is
	 * non-empty, so infos holds zero to five entries. A position in infos does not mean a fixed
	 * section; callers must go by title. Every item copies the same 13 keys whichever section it
	 * is in; only the title and the four column headings differ.
	 */
	public static NewShareListResponse parseNewShareListInfo(String strContent) throws JSONException {
		NewShareListResponse newShareListResponse = new NewShareListResponse();
		if (strContent != null && !strContent.equals("{}")) {

			final String JSON_FIELD_SECUABBR = "SECUABBR";
			final String JSON_FIELD_TRADINGCODE = "TRADINGCODE";
			final String JSON_FIELD_APPLYCODE = "APPLYCODE";
			final String JSON_FIELD_BOOKSTARTDATEON = "BOOKSTARTDATEON";
			final String JSON_FIELD_SUCCRESULTNOTICEDATE = "SUCCRESULTNOTICEDATE";
			final String JSON_FIELD_ALLOTRATEON = "ALLOTRATEON";
			final String JSON_FIELD_LISTINGDATE = "LISTINGDATE";
			final String JSON_FIELD_ISSUEPRICE = "ISSUEPRICE";
			final String JSON_FIELD_PEAISSUE = "PEAISSUE";
			final String JSON_FIELD_ISSUESHARE = "ISSUESHARE";
			final String JSON_FIELD_ISSUESHAREON = "ISSUESHAREON";
			final String JSON_FIELD_CAPPLYSHARE = "CAPPLYSHARE";
			final String JSON_FIELD_CAPPLYPRICE = "CAPPLYPRICE";

			final String Item_TodayApply = "今日申购";
			final String Item_TodayCWin = "今日中签";
			final String Item_Listed = "今日上市";
			final String Item_ListedPending = "未上市";
			final String Item_PendingIssue = "即将发行";

			// Input must be a JSON object; array text here throws JSONException.
			JSONObject rootObj = new JSONObject(strContent);
			JSONObject jsonObj;
			NewShareList newShareList = null;
			NewShareItem newShareItem;

			// Assigned before any section is checked, so an object with none of the five arrays
			// still returns an empty, non-null list.
			newShareListResponse.infos = new ArrayList<NewShareList>();

			final String sgList = "sglist";
			JSONArray sgArr = rootObj.optJSONArray(sgList);
			// Each section follows the same pattern: a fresh NewShareList, a fresh item list, and
			// one NewShareItem per array element. The four headings are set apart from the 13
			// copied fields, so the item always holds the full set whatever columns the headings
			// name.
			if (sgArr != null && sgArr.length() > 0) {
				newShareList = new NewShareList();
				newShareList.setTitle(Item_TodayApply);
				newShareList.setSubTitles(new String[] { "股票", "发行价", "市盈率", "中签公布" });
				ArrayList<NewShareItem> dataArr = new ArrayList<NewShareItem>();
				for (int j = 0; j < sgArr.length(); j++) {
					// getJSONObject throws JSONException for a non-object element, which aborts
					// the whole method rather than skipping the entry.
					jsonObj = sgArr.getJSONObject(j);
					newShareItem = new NewShareItem();
					newShareItem.setApplyCode(jsonObj.optString(JSON_FIELD_APPLYCODE));
					newShareItem.setSecuabbr(jsonObj.optString(JSON_FIELD_SECUABBR));
					newShareItem.setTradingCode(jsonObj.optString(JSON_FIELD_TRADINGCODE));
					newShareItem.setIssuePrice(jsonObj.optString(JSON_FIELD_ISSUEPRICE));
					newShareItem.setPeaIssue(jsonObj.optString(JSON_FIELD_PEAISSUE));
					newShareItem.setSuccResultNoticeDate(jsonObj.optString(JSON_FIELD_SUCCRESULTNOTICEDATE));
					newShareItem.setCapplyShare(jsonObj.optString(JSON_FIELD_CAPPLYSHARE));
					newShareItem.setAllotrateon(jsonObj.optString(JSON_FIELD_ALLOTRATEON));
					newShareItem.setListingDate(jsonObj.optString(JSON_FIELD_LISTINGDATE));
					newShareItem.setBookStartDateOn(jsonObj.optString(JSON_FIELD_BOOKSTARTDATEON));
					newShareItem.setIssueShare(jsonObj.optString(JSON_FIELD_ISSUESHARE));
					newShareItem.setIssueShareOn(jsonObj.optString(JSON_FIELD_ISSUESHAREON));
					newShareItem.setCapplyPrice(jsonObj.optString(JSON_FIELD_CAPPLYPRICE));
					dataArr.add(newShareItem);
				}
				// The item list is attached only after its loop finishes, and the section is
				// appended right after, so sections keep the source-array order.
				newShareList.setDataList(dataArr);
				newShareListResponse.infos.add(newShareList);
			}

			final String zqList = "zqlist";
			JSONArray zqArr = rootObj.optJSONArray(zqList);
			// Second possible section; its headings differ from the first, but items are filled
			// the same way.
			if (zqArr != null && zqArr.length() > 0) {
				newShareList = new NewShareList();
				newShareList.setTitle(Item_TodayCWin);
				newShareList.setSubTitles(new String[] { "股票", "发行价", "中签率", "上市日期" });
				ArrayList<NewShareItem> dataArr = new ArrayList<NewShareItem>();
				for (int j = 0; j < zqArr.length(); j++) {
					jsonObj = zqArr.getJSONObject(j);
					newShareItem = new NewShareItem();
					newShareItem.setApplyCode(jsonObj.optString(JSON_FIELD_APPLYCODE));
					newShareItem.setSecuabbr(jsonObj.optString(JSON_FIELD_SECUABBR));
					newShareItem.setTradingCode(jsonObj.optString(JSON_FIELD_TRADINGCODE));
					newShareItem.setIssuePrice(jsonObj.optString(JSON_FIELD_ISSUEPRICE));
					newShareItem.setPeaIssue(jsonObj.optString(JSON_FIELD_PEAISSUE));
					newShareItem.setSuccResultNoticeDate(jsonObj.optString(JSON_FIELD_SUCCRESULTNOTICEDATE));
					newShareItem.setCapplyShare(jsonObj.optString(JSON_FIELD_CAPPLYSHARE));
					newShareItem.setAllotrateon(jsonObj.optString(JSON_FIELD_ALLOTRATEON));
					newShareItem.setListingDate(jsonObj.optString(JSON_FIELD_LISTINGDATE));
					newShareItem.setBookStartDateOn(jsonObj.optString(JSON_FIELD_BOOKSTARTDATEON));
					newShareItem.setIssueShare(jsonObj.optString(JSON_FIELD_ISSUESHARE));
					newShareItem.setIssueShareOn(jsonObj.optString(JSON_FIELD_ISSUESHAREON));
					newShareItem.setCapplyPrice(jsonObj.optString(JSON_FIELD_CAPPLYPRICE));
					dataArr.add(newShareItem);
				}
				newShareList.setDataList(dataArr);
				newShareListResponse.infos.add(newShareList);
			}

			final String ssList = "sslist";
			JSONArray ssArr = rootObj.optJSONArray(ssList);
			// Third possible section; it is appended after any earlier ones that were non-empty,
			// so its index in infos can be 0, 1 or 2.
			if (ssArr != null && ssArr.length() > 0) {
				newShareList = new NewShareList();
				newShareList.setTitle(Item_Listed);
				newShareList.setSubTitles(new String[] { "股票", "发行价", "市盈率", "中签率" });
				ArrayList<NewShareItem> dataArr = new ArrayList<NewShareItem>();
				for (int j = 0; j < ssArr.length(); j++) {
					jsonObj = ssArr.getJSONObject(j);
					newShareItem = new NewShareItem();
					newShareItem.setApplyCode(jsonObj.optString(JSON_FIELD_APPLYCODE));
					newShareItem.setSecuabbr(jsonObj.optString(JSON_FIELD_SECUABBR));
					newShareItem.setTradingCode(jsonObj.optString(JSON_FIELD_TRADINGCODE));
					newShareItem.setIssuePrice(jsonObj.optString(JSON_FIELD_ISSUEPRICE));
					newShareItem.setPeaIssue(jsonObj.optString(JSON_FIELD_PEAISSUE));
					newShareItem.setSuccResultNoticeDate(jsonObj.optString(JSON_FIELD_SUCCRESULTNOTICEDATE));
					newShareItem.setCapplyShare(jsonObj.optString(JSON_FIELD_CAPPLYSHARE));
					newShareItem.setAllotrateon(jsonObj.optString(JSON_FIELD_ALLOTRATEON));
					newShareItem.setListingDate(jsonObj.optString(JSON_FIELD_LISTINGDATE));
					newShareItem.setBookStartDateOn(jsonObj.optString(JSON_FIELD_BOOKSTARTDATEON));
					newShareItem.setIssueShare(jsonObj.optString(JSON_FIELD_ISSUESHARE));
					newShareItem.setIssueShareOn(jsonObj.optString(JSON_FIELD_ISSUESHAREON));
					newShareItem.setCapplyPrice(jsonObj.optString(JSON_FIELD_CAPPLYPRICE));
					dataArr.add(newShareItem);
				}
				newShareList.setDataList(dataArr);
				newShareListResponse.infos.add(newShareList);
			}

			final String wssList = "wsslist";
			JSONArray wssArr = rootObj.optJSONArray(wssList);
			// Fourth possible section, built in the same way; it uses the same headings as the
			// zqlist section.
			if (wssArr != null && wssArr.length() > 0) {
				newShareList = new NewShareList();
				newShareList.setTitle(Item_ListedPending);
				newShareList.setSubTitles(new String[] { "股票", "发行价", "中签率", "上市日期" });
				ArrayList<NewShareItem> dataArr = new ArrayList<NewShareItem>();
				for (int j = 0; j < wssArr.length(); j++) {
					jsonObj = wssArr.getJSONObject(j);
					newShareItem = new NewShareItem();
					newShareItem.setApplyCode(jsonObj.optString(JSON_FIELD_APPLYCODE));
					newShareItem.setSecuabbr(jsonObj.optString(JSON_FIELD_SECUABBR));
					newShareItem.setTradingCode(jsonObj.optString(JSON_FIELD_TRADINGCODE));
					newShareItem.setIssuePrice(jsonObj.optString(JSON_FIELD_ISSUEPRICE));
					newShareItem.setPeaIssue(jsonObj.optString(JSON_FIELD_PEAISSUE));
					newShareItem.setSuccResultNoticeDate(jsonObj.optString(JSON_FIELD_SUCCRESULTNOTICEDATE));
					newShareItem.setCapplyShare(jsonObj.optString(JSON_FIELD_CAPPLYSHARE));
					newShareItem.setAllotrateon(jsonObj.optString(JSON_FIELD_ALLOTRATEON));
					newShareItem.setListingDate(jsonObj.optString(JSON_FIELD_LISTINGDATE));
					newShareItem.setBookStartDateOn(jsonObj.optString(JSON_FIELD_BOOKSTARTDATEON));
					newShareItem.setIssueShare(jsonObj.optString(JSON_FIELD_ISSUESHARE));
					newShareItem.setIssueShareOn(jsonObj.optString(JSON_FIELD_ISSUESHAREON));
					newShareItem.setCapplyPrice(jsonObj.optString(JSON_FIELD_CAPPLYPRICE));
					dataArr.add(newShareItem);
				}
				newShareList.setDataList(dataArr);
				newShareListResponse.infos.add(newShareList);
			}

			final String jjfxList = "jjfxlist";
			JSONArray jjfxArr = rootObj.optJSONArray(jjfxList);
			// Last possible section; an empty or missing jjfxlist simply leaves it out of infos.
			if (jjfxArr != null && jjfxArr.length() > 0) {
				newShareList = new NewShareList();
				newShareList.setTitle(Item_PendingIssue);
				newShareList.setSubTitles(new String[] { "股票", "发行价", "市盈率", "申购日期" });
				ArrayList<NewShareItem> dataArr = new ArrayList<NewShareItem>();
				for (int j = 0; j < jjfxArr.length(); j++) {
					jsonObj = jjfxArr.getJSONObject(j);
					newShareItem = new NewShareItem();
					newShareItem.setApplyCode(jsonObj.optString(JSON_FIELD_APPLYCODE));
					newShareItem.setSecuabbr(jsonObj.optString(JSON_FIELD_SECUABBR));
					newShareItem.setTradingCode(jsonObj.optString(JSON_FIELD_TRADINGCODE));
					newShareItem.setIssuePrice(jsonObj.optString(JSON_FIELD_ISSUEPRICE));
					newShareItem.setPeaIssue(jsonObj.optString(JSON_FIELD_PEAISSUE));
					newShareItem.setSuccResultNoticeDate(jsonObj.optString(JSON_FIELD_SUCCRESULTNOTICEDATE));
					newShareItem.setCapplyShare(jsonObj.optString(JSON_FIELD_CAPPLYSHARE));
					newShareItem.setAllotrateon(jsonObj.optString(JSON_FIELD_ALLOTRATEON));
					newShareItem.setListingDate(jsonObj.optString(JSON_FIELD_LISTINGDATE));
					newShareItem.setBookStartDateOn(jsonObj.optString(JSON_FIELD_BOOKSTARTDATEON));
					newShareItem.setIssueShare(jsonObj.optString(JSON_FIELD_ISSUESHARE));
					newShareItem.setIssueShareOn(jsonObj.optString(JSON_FIELD_ISSUESHAREON));
					newShareItem.setCapplyPrice(jsonObj.optString(JSON_FIELD_CAPPLYPRICE));
					dataArr.add(newShareItem);
				}
				newShareList.setDataList(dataArr);
				newShareListResponse.infos.add(newShareList);
			}
		}
		return newShareListResponse;
	}

	/**
	 * Expects a JSON array of rows, each itself an array whose entries are read by position. The
	 * positions are 0 code, 1 name, 2 original price, 3 latest price, 4 original data, 5
	 * continuous limited days and 6 sub type; index 7 feeds the rate. Index 6 is always read, so a
	 * row with fewer than 7 entries throws ArrayIndexOutOfBoundsException. Index 7 is read only
	 * when the formatted latest price is not "-".
	 */
	public static SubNewStockRankingResponse parserSubNewStockRanking(String strContent) throws JSONException {
		SubNewStockRankingResponse subNSRResponse = new SubNewStockRankingResponse();

		if (strContent != null && !strContent.equals("{}")) {
			subNSRResponse.list = new ArrayList<SubNewStockRankingModel>();

			JSONArray arry;

			arry = new JSONArray(strContent);

			if (arry != null && arry.length() > 0) {
				for (int i = 0; i < arry.length(); i++) {
					// Each element is re-parsed from its string form, so a non-array element makes
					// the JSONArray constructor throw JSONException. Every entry is then stored as
					// its toString text.
					JSONArray tempArry = new JSONArray(arry.get(i).toString());
					String[] sourceStrArray = new String[tempArry.length()];
					for (int j = 0; j < tempArry.length(); j++) {
						sourceStrArray[j] = tempArry.get(j).toString();
					}

					String suffix;
					String subType;
					// The suffix is everything after the first dot in the code: "000001.sz" gives
					// "sz". With no dot, indexOf returns -1, the start becomes 0 and the whole
					// code is the suffix.
					suffix = sourceStrArray[0].substring(sourceStrArray[0].indexOf(".") + 1);
					subType = sourceStrArray[6];

					SubNewStockRankingModel model = new SubNewStockRankingModel();
					model.setCode(sourceStrArray[0]);
					model.setName(sourceStrArray[1]);
					// An empty or "-" original price passes through unchanged. Any other value
					// must parse as a float, or a NumberFormatException is thrown, and it is
					// reformatted with the length that FormatUtility.getSuffixRetainLen returns
					// for this suffix and sub type.
					model.setOriginalPrice(sourceStrArray[2].equals("") || sourceStrArray[2].equals("-")
							? sourceStrArray[2]
							: FormatUtility.format(Float.parseFloat(sourceStrArray[2]),
									FormatUtility.getSuffixRetainLen(suffix, subType)));
					String tempPrice = "";
					// The formatted result, not the raw entry, drives both rate branches below,
					// and a "-" result skips them.
					tempPrice = FormatUtility.formatPrice(sourceStrArray[3], suffix, subType);
					model.setLastestPrice(tempPrice);
					model.setOriginalData(sourceStrArray[4]);
					model.setContinuousLimitedDays(sourceStrArray[5]);
					model.setSubType(subType);

					// When the latest price formats to "-", both rates come from
					// formatSuffixLen("0", 2) and index 7 is never read. The zero-operand branches
					// further down store a plain "0" instead.
					if (tempPrice.equals("-")) {
						model.setRate(FormatUtility.formatSuffixLen("0", 2));
						model.setAllRate(FormatUtility.formatSuffixLen("0", 2));
					} else {

						String temProperty = "";
						// Index 7 goes through the same formatPrice call as the latest price, so
						// both sides of the rate use one format.
						temProperty = FormatUtility.formatPrice(sourceStrArray[7], suffix, subType);

						// Rate is the percent change from the index 7 value to the latest price.
						// Any empty, "-" or zero operand gives "0", which also prevents dividing
						// by zero. Example: latest "11.00" and index 7 "10.00" give (11 - 10) / 10
						// * 100 = 10.0, stored as "10.0" through string concatenation.
						if (tempPrice == null || tempPrice.equals("") || tempPrice.equals("-")
								|| Double.parseDouble(tempPrice) == 0 || temProperty == null || temProperty.equals("")
								|| temProperty.equals("-") || Double.parseDouble(temProperty) == 0) {
							model.setRate("0");
						} else {
							model.setRate(((Double.parseDouble(tempPrice) - Double.parseDouble(temProperty))
									/ Double.parseDouble(temProperty) * 100) + "");
						}

						// AllRate measures against the raw index 2 entry, not the formatted
						// original price set on the model. Example: latest 15 and original 10 give
						// (15 - 10) / 10 * 100 = 50.0. An empty, "-" or zero original gives "0".
						if (tempPrice == null || tempPrice.equals("") || tempPrice.equals("-")
								|| Double.parseDouble(tempPrice) == 0 || sourceStrArray[2] == null
								|| sourceStrArray[2].equals("") || sourceStrArray[2].equals("-")
								|| Double.parseDouble(sourceStrArray[2]) == 0) {
							model.setAllRate("0");
						} else {
							model.setAllRate(
									((Double.parseDouble(tempPrice) - Double.parseDouble(sourceStrArray[2]))
											/ Double.parseDouble(sourceStrArray[2]) * 100) + "");
						}
					}
					// Rows are appended in input order; no sorting or de-duplication happens here.
					subNSRResponse.list.add(model);
				}
			}
		}
		return subNSRResponse;
	}
}
