/*
 * Each static method turns one JSON string into a fresh response object by copying named keys, as
 * strings, onto plain item objects, and no method depends on another or on shared state, so calls
 * can happen in any order. The input takes one of three shapes: a single object copied into
 * result.info; a top-level array mapped one item per element, in order, into result.list; or a
 * paged object whose "List" array fills result.list while "OverPage" and "Cnt" fill
 * result.overPage and result.count. Null input or the method's sentinel text ("{}" for most, ""
 * for the paged, detail and category parsers) returns the new response with info or list left as
 * the response's own default. Malformed text or a wrongly shaped element throws JSONException out
 * of the method, so no partly filled response ever reaches the caller.
 */
package com.drateto.core.parser;

import com.drateto.core.BonusFinance;
import com.drateto.core.CateType1;
import com.drateto.core.CompanyInfo;
import com.drateto.core.CoreBusiness;
import com.drateto.core.ForecastRating;
import com.drateto.core.ForecastRatingItem;
import com.drateto.core.Forecastyear;
import com.drateto.core.FundShareHolderInfo;
import com.drateto.core.FundShareHolderInfoItem;
import com.drateto.core.FundValueInfo;
import com.drateto.core.FundValueInfoItem;
import com.drateto.core.Importantnotice;
import com.drateto.core.LeaderPersonInfo;
import com.drateto.core.MainFinaDataNas;
import com.drateto.core.MainFinaIndexHas;
import com.drateto.core.NewIndex;
import com.drateto.core.NewsDetailItem;
import com.drateto.core.NewsList;
import com.drateto.core.ShareHolderHistoryInfo;
import com.drateto.core.StockBulletinDetailItem;
import com.drateto.core.StockBulletinItem;
import com.drateto.core.StockNewsDetailItem;
import com.drateto.core.StockNewsItem;
import com.drateto.core.StockReportDetailItem;
import com.drateto.core.StockReportItem;
import com.drateto.core.StockShareChangeInfo;
import com.drateto.core.StockShareInfo;
import com.drateto.core.TopLiquidShareHolder;
import com.drateto.core.TopShareHolder;
import com.drateto.core.TradeDetail;
import com.drateto.core.response.BonusFinanceResponse;
import com.drateto.core.response.CateTypeResponse;
import com.drateto.core.response.CompanyInfoResponse;
import com.drateto.core.response.CoreBusinessResponse;
import com.drateto.core.response.ForecastRatingResponse;
import com.drateto.core.response.ForecastyearResponse;
import com.drateto.core.response.FundShareHolderInfoResponse;
import com.drateto.core.response.FundValueResponse;
import com.drateto.core.response.ImportantnoticeResponse;
import com.drateto.core.response.LeaderPersonInfoResponse;
import com.drateto.core.response.MainFinaDataNasResponse;
import com.drateto.core.response.MainFinaIndexNasResponse;
import com.drateto.core.response.NewIndexResponse;
import com.drateto.core.response.NewsListResponse;
import com.drateto.core.response.NewsResponse;
import com.drateto.core.response.ShareHolderHistoryInfoResponse;
import com.drateto.core.response.StockBulletinListResponse;
import com.drateto.core.response.StockBulletinResponse;
import com.drateto.core.response.StockNewsListResponse;
import com.drateto.core.response.StockNewsResponse;
import com.drateto.core.response.StockReportListResponse;
import com.drateto.core.response.StockReportResponse;
import com.drateto.core.response.StockShareChangeInfoResponse;
import com.drateto.core.response.StockShareInfoResponse;
import com.drateto.core.response.TopLiquidShareHolderResponse;
import com.drateto.core.response.TopShareHolderResponse;
import com.drateto.core.response.TradeDetailResponse;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * None of the methods read or write a field of this class; everything they build lives in the
 * response they create and return.
 */
public class F10Parser extends Parser
{
	/**
	 * Parses one JSON object into a TradeDetail held in result.info. Only the exact text "{}" is
	 * skipped; "{ }" still parses into a TradeDetail whose seven fields are all null, and "" makes
	 * the JSONObject constructor throw JSONException.
	 */
	public static TradeDetailResponse parseTradeDetailInfo(String JsonString) throws JSONException
	{
		TradeDetailResponse result = new TradeDetailResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject jItems = new JSONObject(JsonString);
			result.info = new TradeDetail();
			// optString with a null fallback gives null for a missing key and the string form of
			// any other value, so a numeric PAYVOLSTOCK of 1200 is stored as "1200"; callers must
			// parse numbers themselves.
			result.info.payVolumeStock = jItems.optString("PAYVOLSTOCK", null);
			result.info.amountFinance = jItems.optString("AMOUNTFINA", null);
			result.info.payAmountFinance = jItems.optString("PAYAMOUNTFINA", null);
			result.info.buyAmountFinance = jItems.optString("BUYAMOUNTFINA", null);
			result.info.sellVolumeStock = jItems.optString("SELLVOLSTOCK", null);
			result.info.amountStock = jItems.optString("AMOUNTSTOCK", null);
			result.info.tradingDay = jItems.optString("TRADINGDAY", null);
		}
		
		return result;
	}

	/**
	 * Expects a top-level JSON array, and each element becomes one TopShareHolder appended in
	 * array order. The text "[]" yields an empty list, while the "{}" sentinel leaves list unset;
	 * any other object text makes the JSONArray constructor throw.
	 */
	public static TopShareHolderResponse parseTopShareHolder(String JsonString) throws JSONException
	{
		TopShareHolderResponse result = new TopShareHolderResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONArray jItems = new JSONArray(JsonString);
			// The list is created only after the text has parsed as an array, so a parse failure
			// never leaves a list attached to a response that escapes.
			result.list = new ArrayList<TopShareHolder>();
			for(int i = 0; i < jItems.length(); i++)
			{
				// getJSONObject throws if an element is not an object, such as a bare number or
				// string, which aborts the whole parse instead of skipping that element.
				JSONObject item = jItems.getJSONObject(i);
				TopShareHolder d = new TopShareHolder();
				d.SHNO_ = item.optString("SHNO", null);
				d.SHNAME_ = item.optString("SHNAME", null);
				d.SHCODE_ = item.optString("SHCODE", null);
				d.PCTTOTALSHAREUR_ = item.optString("PCTTOTALSHAREUR", null);
				d.DIFF_ = item.optString("DIFF", null);
				d.HOLDASHAREUR_ = item.optString("HOLDASHAREUR", null);
				d.ENDDATE_ = item.optString("ENDDATE", null);
				result.list.add(d);
			}
		}
		
		return result;
	}

	/**
	 * Reads the same seven keys in the same way as parseTopShareHolder and differs only in the
	 * item type, so a key changed in one method is not changed in the other.
	 */
	public static TopLiquidShareHolderResponse parseTopLiquidShareHolder(String JsonString) throws JSONException
	{
		TopLiquidShareHolderResponse result = new TopLiquidShareHolderResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONArray jItems = new JSONArray(JsonString);
			result.list = new ArrayList<TopLiquidShareHolder>();
			for(int i = 0; i < jItems.length(); i++)
			{
				JSONObject item = jItems.getJSONObject(i);
				TopLiquidShareHolder d = new TopLiquidShareHolder();
				d.SHNO_ = item.optString("SHNO", null);
				d.SHNAME_ = item.optString("SHNAME", null);
				d.SHCODE_ = item.optString("SHCODE", null);
				d.PCTTOTALSHAREUR_ = item.optString("PCTTOTALSHAREUR", null);
				d.DIFF_ = item.optString("DIFF", null);
				d.HOLDASHAREUR_ = item.optString("HOLDASHAREUR", null);
				d.ENDDATE_ = item.optString("ENDDATE", null);
				result.list.add(d);
			}
		}
		
		return result;
	}

	/**
	 * Copies thirteen keys of a single object into StockShareInfo; share counts and ratios stay
	 * strings, with no arithmetic or cross-checking between them.
	 */
	public static StockShareInfoResponse parseStockShareInfo(String JsonString) throws JSONException
	{
		StockShareInfoResponse result = new StockShareInfoResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject jItems = new JSONObject(JsonString);
			result.info = new StockShareInfo();
			result.info.totalShareUL = jItems.optString("TOTALSHAREUL", null);
			result.info.HRatio = jItems.optString("HRATIO", null);
			result.info.ARatio = jItems.optString("ARATIO", null);
			result.info.AListedShare = jItems.optString("ALISTEDSHARE", null);
			result.info.BListedShare = jItems.optString("BLISTEDSHARE", null);
			result.info.BRatio = jItems.optString("BRATIO", null);
			result.info.totalShareUR = jItems.optString("TOTALSHAREUR", null);
			result.info.URRatio = jItems.optString("URRATIO", null);
			result.info.totalShare = jItems.optString("TOTALSHARE", null);
			result.info.totalShareL = jItems.optString("TOTALSHAREL", null);
			result.info.LRatio = jItems.optString("LRATIO", null);
			result.info.ULRatio = jItems.optString("ULRATIO", null);
			result.info.HTotalShare = jItems.optString("HTOTALSHARE", null);
		}
		
		return result;
	}

	/**
	 * Maps an array of change records, one StockShareChangeInfo per element in array order; the
	 * "{}" sentinel leaves list unset and "[]" gives an empty list.
	 */
	public static StockShareChangeInfoResponse parseStockShareChangeInfo(String JsonString) throws JSONException
	{
		StockShareChangeInfoResponse result = new StockShareChangeInfoResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONArray jItems = new JSONArray(JsonString);
			result.list = new ArrayList<StockShareChangeInfo>();
			for(int i = 0; i < jItems.length(); i++)
			{
				JSONObject jItem = jItems.getJSONObject(i);
				StockShareChangeInfo d = new StockShareChangeInfo();
				d.totalShare = jItem.optString("TOTALSHARE", null);
				d.CONSTDESC_ = jItem.optString("CONSTDESC", null);
				d.aListedShare = jItem.optString("ALISTEDSHARE", null);
				d.lastChangeDate = jItem.optString("LASTCHANGEDATE", null);
				d.changeamt = jItem.optString("CHANGEAMT", null);
				d.changedire = jItem.optString("CHANGEDIRE", null);
				result.list.add(d);
			}
		}
		return result;
	}

	/**
	 * Parses a paged object of the form {"List":[...],"OverPage":...,"Cnt":...}. The sentinel here
	 * is "" rather than "{}", so the input "{}" passes the gate and getJSONArray("List") then
	 * throws JSONException because the key is missing.
	 */
	public static StockReportListResponse parseStockReportList(String JsonString) throws JSONException
	{
		StockReportListResponse result = new StockReportListResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			// list is assigned before the text is parsed, but any exception thrown afterwards
			// propagates, so the caller never sees this response with an empty list.
			result.list = new ArrayList<StockReportItem>();
			JSONObject jItems = new JSONObject(JsonString);
			// The empty array made here is replaced at once; getJSONArray throws if "List" is
			// missing or holds something other than an array.
			JSONArray jArray = new JSONArray();
			jArray = jItems.getJSONArray("List");

			// This spare item only carries OverPage and Cnt until the loop ends; it is never added
			// to list, and its two values are copied to result.overPage and result.count
			// afterwards. For {"List":[],"OverPage":"1","Cnt":"0"} the list is empty, overPage is
			// "1" and count is "0".
			StockReportItem oVerpageAndCount = new StockReportItem();
			oVerpageAndCount.OVERPAGE_ = jItems.optString("OverPage", null);
			oVerpageAndCount.COUNT_ = jItems.optString("Cnt", null);

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jItem = jArray.getJSONObject(i);
				StockReportItem d = new StockReportItem();
				d.PUBDATE_ = jItem.optString("PUBDATE", null);
				d.ID_ = jItem.optString("ID", null);
				d.ReportTitle = jItem.optString("REPORTTITLE", null);
				d.REPORTLEVEL_ = jItem.optString("REPORTLEVEL", null);
				d.ComName = jItem.optString("COMNAME", null);
				d.STOCKNAME_ = jItem.optString("STOCKNAME", null);
				result.list.add(d);
			}

			result.overPage = oVerpageAndCount.OVERPAGE_;
			result.count = oVerpageAndCount.COUNT_;
		}
		return result;
	}

	/**
	 * Fills one StockReportDetailItem from a single object. Because the gate only rejects "", the
	 * input "{}" produces an info whose five fields are all null. Key lookup is case-sensitive, so
	 * this reads the mixed-case "ComName", whereas parseStockReportList reads "COMNAME".
	 */
	public static StockReportResponse parseStockReport(String JsonString) throws JSONException
	{
		StockReportResponse result = new StockReportResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			JSONObject jItem = new JSONObject(JsonString);
			result.info = new StockReportDetailItem();
			result.info.PUBDATE_ = jItem.optString("PUBDATE", null);
			result.info.ID_ = jItem.optString("ID", null);
			result.info.ABSTRACT_ = jItem.optString("ABSTRACT", null);
			result.info.ABSTRACTFORMAT_ = jItem.optString("ABSTRACTFORMAT", null);
			result.info.ComName = jItem.optString("ComName", null);
		}
		
		return result;
	}

	/**
	 * Uses the same paged layout and OverPage/Cnt handling as parseStockReportList, but items take
	 * INIPUBDATE and MEDIANAME where report items take PUBDATE and COMNAME.
	 */
	public static StockNewsListResponse parseStockNewsList(String JsonString) throws JSONException
	{
		StockNewsListResponse result = new StockNewsListResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			result.list = new ArrayList<StockNewsItem>();
			JSONObject jItems = new JSONObject(JsonString);
			JSONArray jArray = new JSONArray();
			jArray = jItems.getJSONArray("List");

			StockNewsItem oVerpageAndCount = new StockNewsItem();
			oVerpageAndCount.OVERPAGE_ = jItems.optString("OverPage", null);
			oVerpageAndCount.COUNT_ = jItems.optString("Cnt", null);

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jItem = jArray.getJSONObject(i);
				StockNewsItem d = new StockNewsItem();
				d.INIPUBDATE_ = jItem.optString("INIPUBDATE", null);
				d.ID_ = jItem.optString("ID", null);
				d.REPORTTITLE_ = jItem.optString("REPORTTITLE", null);
				d.REPORTLEVEL_ = jItem.optString("REPORTLEVEL", null);
				d.MEDIANAME_ = jItem.optString("MEDIANAME", null);
				d.STOCKNAME_ = jItem.optString("STOCKNAME", null);
				result.list.add(d);
			}

			// Assigned after the loop, so a failing element has already thrown before these values
			// are set.
			result.overPage = oVerpageAndCount.OVERPAGE_;
			result.count = oVerpageAndCount.COUNT_;
		}
		return result;
	}

	/**
	 * Detail counterpart of parseStockNewsList. Only null and "" are skipped, so "{}" yields an
	 * info with all five fields null.
	 */
	public static StockNewsResponse parseStockNews(String JsonString) throws JSONException
	{
		StockNewsResponse result = new StockNewsResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			JSONObject jItem = new JSONObject(JsonString);
			result.info = new StockNewsDetailItem();
			result.info.INIPUBDATE_ = jItem.optString("INIPUBDATE", null);
			result.info.ID_ = jItem.optString("ID", null);
			result.info.ABSTRACT_ = jItem.optString("ABSTRACT", null);
			result.info.ABSTRACTFORMAT_ = jItem.optString("ABSTRACTFORMAT", null);
			result.info.MEDIANAME_ = jItem.optString("MEDIANAME", null);
		}
		
		return result;
	}

	/**
	 * Paged bulletin list with the same OverPage/Cnt handling as the other paged parsers; each
	 * item reads four keys.
	 */
	public static StockBulletinListResponse parseStockBulletinList(String JsonString) throws JSONException
	{
		StockBulletinListResponse result = new StockBulletinListResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			result.list = new ArrayList<StockBulletinItem>();
			JSONObject jItems = new JSONObject(JsonString);
			JSONArray jArray = new JSONArray();
			jArray = jItems.getJSONArray("List");
			
			StockBulletinItem oVerpageAndCount = new StockBulletinItem();
			oVerpageAndCount.OVERPAGE_ = jItems.optString("OverPage", null);
			oVerpageAndCount.COUNT_ = jItems.optString("Cnt", null);
			
			for(int i = 0; i < jArray.length(); i++)
			{
				JSONObject jItem = jArray.getJSONObject(i);
				StockBulletinItem d = new StockBulletinItem();
				d.PUBDATE_ = jItem.optString("PUBDATE", null);
				d.ID_ = jItem.optString("ID", null);
				d.TITLE_ = jItem.optString("TITLE", null);
				d.STOCKNAME_ = jItem.optString("STOCKNAME", null);
				result.list.add(d);
			}
			
			result.overPage = oVerpageAndCount.OVERPAGE_;
			result.count = oVerpageAndCount.COUNT_;
		}
		
		return result;
	}

	/**
	 * Copies CONTENT and CONTENTFORMAT as raw strings; nothing here interprets or converts the
	 * content according to its format value.
	 */
	public static StockBulletinResponse parseStockBulletin(String JsonString) throws JSONException
	{
		StockBulletinResponse result = new StockBulletinResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			JSONObject jsonObjectStockBulletinDetail = new JSONObject(JsonString);
			result.info = new StockBulletinDetailItem();
			result.info.PUBDATE_ = jsonObjectStockBulletinDetail.optString("PUBDATE", null);
			result.info.ID_ = jsonObjectStockBulletinDetail.optString("ID", null);
			result.info.Content = jsonObjectStockBulletinDetail.optString("CONTENT", null);
			result.info.CONTENTFORMAT_ = jsonObjectStockBulletinDetail.optString("CONTENTFORMAT", null);
		}
		
		return result;
	}

	/**
	 * Array of history rows, one ShareHolderHistoryInfo per element in array order, gated by the
	 * "{}" sentinel like the other array parsers.
	 */
	public static ShareHolderHistoryInfoResponse parseShareHolderHistoryInfo(String JsonString) throws JSONException
	{
		ShareHolderHistoryInfoResponse result = new ShareHolderHistoryInfoResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONArray jsonArrayShareHolderHistoryInfo = new JSONArray(JsonString);
			result.list = new ArrayList<ShareHolderHistoryInfo>();
			for(int i = 0; i < jsonArrayShareHolderHistoryInfo.length(); i++)
			{
				JSONObject jsonShareHolderHistoryInfoItem = jsonArrayShareHolderHistoryInfo.getJSONObject(i);
				ShareHolderHistoryInfo d = new ShareHolderHistoryInfo();
				d.AVGSHAREM_ = jsonShareHolderHistoryInfoItem.optString("AVGSHAREM", null);
				d.CLOSINGPRICE_ = jsonShareHolderHistoryInfoItem.optString("CLOSINGPRICE", null);
				d.AVGSHARE_ = jsonShareHolderHistoryInfoItem.optString("AVGSHARE", null);
				d.PCTOFTOTALSH_ = jsonShareHolderHistoryInfoItem.optString("PCTOFTOTALSH", null);
				d.TOTALSH_ = jsonShareHolderHistoryInfoItem.optString("TOTALSH", null);
				d.ENDDATE_ = jsonShareHolderHistoryInfoItem.optString("ENDDATE", null);
				result.list.add(d);
			}
		}
		
		return result;
	}

	/**
	 * Paged news list; a NewsList instance doubles as the holder for OverPage and Cnt and is never
	 * added to the list.
	 */
	public static NewsListResponse parseNewsList(String JsonString) throws JSONException
	{
		NewsListResponse result = new NewsListResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			result.list = new ArrayList<NewsList>();
			JSONObject jItems = new JSONObject(JsonString);
			JSONArray jArray = new JSONArray();
			jArray = jItems.getJSONArray("List");

			NewsList oVerpageAndCount = new NewsList();
			oVerpageAndCount.OVERPAGE_ = jItems.optString("OverPage", null);
			oVerpageAndCount.COUNT_ = jItems.optString("Cnt", null);

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jItem = jArray.getJSONObject(i);
				NewsList d = new NewsList();
				d.ID_ = jItem.optString("ID", null);
				d.INIPUBDATE_ = jItem.optString("INIPUBDATE", null);
				d.REPORTTITLE_ = jItem.optString("REPORTTITLE", null);
				d.MEDIANAME_ = jItem.optString("MEDIANAME", null);
				d.ABSTRACTFORMAT_ = jItem.optString("ABSTRACTFORMAT", null);
				result.list.add(d);
			}

			result.overPage = oVerpageAndCount.OVERPAGE_;
			result.count = oVerpageAndCount.COUNT_;
		}
		return result;
	}

	/**
	 * Unlike parseStockNews, this reads no ID, so the detail item carries only four fields; "{}"
	 * input yields all four as null.
	 */
	public static NewsResponse parseNews(String JsonString) throws JSONException
	{
		NewsResponse result = new NewsResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			JSONObject jItem = new JSONObject(JsonString);
			result.info = new NewsDetailItem();
			result.info.ABSTRACT_ = jItem.optString("ABSTRACT", null);
			result.info.INIPUBDATE_ = jItem.optString("INIPUBDATE", null);
			result.info.MEDIANAME_ = jItem.optString("MEDIANAME", null);
			result.info.ABSTRACTFORMAT_ = jItem.optString("ABSTRACTFORMAT", null);
		}
		
		return result;
	}

	/**
	 * Copies seventeen keys of one object into NewIndex. The report title comes from "REPTITLE"
	 * here, whereas the two MainFina parsers read "REPORTTITLE".
	 */
	public static NewIndexResponse parseLatestIndex(String JsonString) throws JSONException
	{
		NewIndexResponse result = new NewIndexResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject item = new JSONObject(JsonString);
			result.info = new NewIndex();
			result.info.netProfitCutParentComYOY = item.optString("NETPROFITCUTPARENTCOMYOY", null);
			result.info.netProfitCutParentCom = item.optString("NETPROFITCUTPARENTCOM", null);
			result.info.cutBasicEPS = item.optString("CUTBASICEPS", null);
			result.info.annuROE = item.optString("ANNUROE", null);
			result.info.netProfitParentCom = item.optString("NETPROFITPARENTCOM", null);
			result.info.basicEPS = item.optString("BASICEPS", null);
			result.info.totalShare = item.optString("TOTALSHARE", null);
			result.info.BVPS_ = item.optString("BVPS", null);
			result.info.totalShareL = item.optString("TOTALSHAREL", null);
			result.info.reservePS = item.optString("RESERVEPS", null);
			result.info.REPTITLE_ = item.optString("REPTITLE", null);
			result.info.netCashFlowOperPS = item.optString("NETCASHFLOWOPERPS", null);
			result.info.grossProfitMargin = item.optString("GROSSPROFITMARGIN", null);
			result.info.netProfitParentComYOY = item.optString("NETPROFITPARENTCOMYOY", null);
			result.info.retainedEarningPS = item.optString("RETAINEDEARNINGPS", null);
			result.info.operRevenueYOY = item.optString("OPERREVENUEYOY", null);
			result.info.operRevenue = item.optString("OPERREVENUE", null);
		}
		
		return result;
	}

	/**
	 * Copies one object's per-share values, ratios, turnover rates and year-on-year figures into a
	 * MainFinaIndexHas, keeping each as the string sent, with no rounding or unit change.
	 */
	public static MainFinaIndexNasResponse parseMainFinaIndexNas(String JsonString) throws JSONException
	{
		MainFinaIndexNasResponse result = new MainFinaIndexNasResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject item = new JSONObject(JsonString);
			result.info = new MainFinaIndexHas();
			result.info.REPORTTITLE_ = item.optString("REPORTTITLE", null);
			result.info.BasicEPS = item.optString("BASICEPS", null);
			result.info.RESERVEPS_ = item.optString("RESERVEPS", null);
			result.info.BVPS_ = item.optString("BVPS", null);
			result.info.TotalOperIncomePS = item.optString("TOTALOPERINCOMEPS", null);
			result.info.EBITPS_ = item.optString("EBITPS", null);
			result.info.RetainedEarningPS = item.optString("RETAINEDEARNINGPS", null);
			result.info.NetCashFlowOperPS = item.optString("NETCASHFLOWOPERPS", null);
			result.info.NETCASHFLOWPS_ = item.optString("NETCASHFLOWPS", null);
			result.info.WEIGHTEDROE_ = item.optString("WEIGHTEDROE", null);
			result.info.ROA_EBIT_ = item.optString("ROA_EBIT", null);
			result.info.GROSSPROFITMARGIN_ = item.optString("GROSSPROFITMARGIN", null);
			result.info.PROFITMARGIN_ = item.optString("PROFITMARGIN", null);
			result.info.TLToTA_ = item.optString("TLTOTA", null);
			result.info.TAToSHE_ = item.optString("TATOSHE", null);
			result.info.CurrentRatio = item.optString("CURRENTRATIO", null);
			result.info.QuickRatio = item.optString("QUICKRATIO", null);
			result.info.EBITToIE_ = item.optString("EBITTOIE", null);
			result.info.InventoryTurnover = item.optString("INVENTORYTURNOVER", null);
			result.info.ACCOUNTRECTURNOVER_ = item.optString("ACCOUNTRECTURNOVER", null);
			result.info.FixedAssetTurnover = item.optString("FIXEDASSETTURNOVER", null);
			result.info.TotalAssetTurnover = item.optString("TOTALASSETTURNOVER", null);
			result.info.OperRevenueYOY = item.optString("OPERREVENUEYOY", null);
			result.info.OperProfitYOY = item.optString("OPERPROFITYOY", null);
			result.info.NETPROFITPARENTCOMYOY_ = item.optString("NETPROFITPARENTCOMYOY", null);
			result.info.NetCashFlowOperYOY = item.optString("NETCASHFLOWOPERYOY", null);
			result.info.ROEYOY_ = item.optString("ROEYOY", null);
			result.info.NetAssetYOY = item.optString("NETASSETYOY", null);
			result.info.TotalAssetYOY = item.optString("TOTALASSETYOY", null);
		}
		
		return result;
	}

	/**
	 * Shares the keys REPORTTITLE, BASICEPS, RESERVEPS, BVPS and WEIGHTEDROE with
	 * parseMainFinaIndexNas but fills a separate MainFinaDataNas type, adding absolute amounts
	 * such as TOTALASSET and NETPROFIT.
	 */
	public static MainFinaDataNasResponse parseMainFinaDataNas(String JsonString) throws JSONException
	{
		MainFinaDataNasResponse result = new MainFinaDataNasResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject item = new JSONObject(JsonString);
			result.info = new MainFinaDataNas();
			result.info.REPORTTITLE_ = item.optString("REPORTTITLE", null);
			result.info.BasicEPS = item.optString("BASICEPS", null);
			result.info.RESERVEPS_ = item.optString("RESERVEPS", null);
			result.info.BVPS_ = item.optString("BVPS", null);
			result.info.NETCASHFLOWOPERPS_ = item.optString("NETCASHFLOWOPERPS", null);
			result.info.WEIGHTEDROE_ = item.optString("WEIGHTEDROE", null);
			result.info.ROA_ = item.optString("ROA", null);
			result.info.TotalOperRevenue = item.optString("TOTALOPERREVENUE", null);
			result.info.OperProfit = item.optString("OPERPROFIT", null);
			result.info.NetProfit = item.optString("NETPROFIT", null);
			result.info.TotalAsset = item.optString("TOTALASSET", null);
			result.info.TotalLiab = item.optString("TOTALLIAB", null);
			result.info.TotalSHEquity = item.optString("TOTALSHEQUITY", null);
			result.info.NetCashFlowOper = item.optString("NETCASHFLOWOPER", null);
			result.info.NetCashFlowInv = item.optString("NETCASHFLOWINV", null);
			result.info.NetCashFlowFina = item.optString("NETCASHFLOWFINA", null);
			result.info.CashEquiNetIncr = item.optString("CASHEQUINETINCR", null);
		}
		
		return result;
	}

	/**
	 * Maps an array of people, one LeaderPersonInfo per element; AGE stays a string, and
	 * LEADERNAME is stored in the field leaderNmae.
	 */
	public static LeaderPersonInfoResponse parseLeaderPosition(String JsonString) throws JSONException
	{
		LeaderPersonInfoResponse result = new LeaderPersonInfoResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONArray jsonItems = new JSONArray(JsonString);
			result.list = new ArrayList<LeaderPersonInfo>();
			for(int i = 0; i < jsonItems.length(); i++)
			{
				JSONObject item = jsonItems.getJSONObject(i);
				LeaderPersonInfo p = new LeaderPersonInfo();
				p.positionName = item.optString("POSITIONNAME", null);
				p.leaderNmae = item.optString("LEADERNAME", null);
				p.age = item.optString("AGE", null);
				p.gender = item.optString("GENDER", null);
				p.education = item.optString("EDUCATION", null);
				result.list.add(p);
			}
		}
		
		return result;
	}

	/**
	 * Builds info and its inner list before parsing, so "[]" returns an info holding an empty
	 * list. Each element reads the mixed-case key "UnitNAV" and stores ENDDATE in NAVDATE.
	 */
	public static FundValueResponse parseFundValue(String JsonString) throws JSONException
	{
		FundValueResponse result = new FundValueResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			result.info = new FundValueInfo();
			result.info.list = new ArrayList<FundValueInfoItem>();
			JSONArray jsonItems = new JSONArray(JsonString);
			if (jsonItems != null)
			{
				for (int i = 0; i < jsonItems.length(); i++)
				{
					JSONObject item = jsonItems.getJSONObject(i);
					FundValueInfoItem fvii = new FundValueInfoItem();
					fvii.UNITNAV = item.optString("UnitNAV", null);
					fvii.NAVDATE = item.optString("ENDDATE", null);
					result.info.list.add(fvii);
				}
			}
		}
		
		return result;
	}

	/**
	 * Reads COUNT and ENDDATE from one object, then looks for an optional "list" array of holder
	 * items.
	 */
	public static FundShareHolderInfoResponse parseFundShareHolderInfo(String JsonString) throws JSONException
	{
		FundShareHolderInfoResponse result = new FundShareHolderInfoResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject jsonObjectFundShareHolderInfo = new JSONObject(JsonString);
			result.info = new FundShareHolderInfo();
			result.info.COUNT_ = jsonObjectFundShareHolderInfo.optString("COUNT", null);
			result.info.ENDDATE_ = jsonObjectFundShareHolderInfo.optString("ENDDATE", null);
			
			// The key scan creates info.list only when a "list" key exists; without it the list
			// stays unset while COUNT and ENDDATE are still filled. Keys are unique within a
			// parsed JSON object, so the branch runs at most once.
			Iterator<String> iterator = jsonObjectFundShareHolderInfo.keys();
			while(iterator.hasNext())
			{
				String key = iterator.next();
				if(key.equals("list"))
				{
					result.info.list = new ArrayList<FundShareHolderInfoItem>();
					JSONArray jsonArrayFundShareHolderInfoItem = jsonObjectFundShareHolderInfo.optJSONArray("list");
					for(int i = 0; i < jsonArrayFundShareHolderInfoItem.length(); i++)
					{
						JSONObject jsonObjectFundShareHolderInfoItem = jsonArrayFundShareHolderInfoItem.getJSONObject(i);
						FundShareHolderInfoItem d = new FundShareHolderInfoItem();
						d.CHINAMEABBR_ = jsonObjectFundShareHolderInfoItem.optString("CHINAMEABBR", null);
						d.PCTTOTALESHARE_ = jsonObjectFundShareHolderInfoItem.optString("PCTTOTALESHARE", null);
						d.HOLDINGVOL_ = jsonObjectFundShareHolderInfoItem.optString("HOLDINGVOL", null);
						result.info.list.add(d);
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Follows the same layout as parseFundShareHolderInfo: three header keys, then the optional
	 * "list" array read through the same key scan.
	 */
	public static ForecastRatingResponse parseForecastRating(String JsonString) throws JSONException
	{
		ForecastRatingResponse result = new ForecastRatingResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject jsonObjectForecastRating = new JSONObject(JsonString);
			result.info = new ForecastRating();
			result.info.RatingFlag = jsonObjectForecastRating.optString("RATINGFLAG", null);
			result.info.RatingDec = jsonObjectForecastRating.optString("RATINGDEC", null);
			result.info.DATETITLE_ = jsonObjectForecastRating.optString("DATETITLE", null);
			
			// When no "list" key is present, info.list is left unset rather than set to an empty
			// list, so callers must allow for both cases.
			Iterator<String> iterator = jsonObjectForecastRating.keys();
			while(iterator.hasNext())
			{
				String key = iterator.next();
				if(key.equals("list"))
				{
					result.info.list = new ArrayList<ForecastRatingItem>();
					JSONArray jsonArrayForecastRatingItem = jsonObjectForecastRating.optJSONArray("list");
					for(int i = 0; i < jsonArrayForecastRatingItem.length(); i++)
					{
						JSONObject jsonObjectForecastRatingItem = jsonArrayForecastRatingItem.getJSONObject(i);
						ForecastRatingItem d = new ForecastRatingItem();
						d.CHINAMEABBR_ = jsonObjectForecastRatingItem.optString("CHINAMEABBR", null);
						d.WRITINGDATE_ = jsonObjectForecastRatingItem.optString("WRITINGDATE", null);
						d.LAST_INVRATINGDESC_ = jsonObjectForecastRatingItem.optString("LAST_INVRATINGDESC", null);
						d.INVRATINGDESC_ = jsonObjectForecastRatingItem.optString("INVRATINGDESC", null);
						result.info.list.add(d);
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * FORECASTYEAR and FORECASTYYYY are separate keys stored in separate fields (FORECASTYEAR_ and
	 * ForecastYYYY); neither is derived from the other.
	 */
	public static ForecastyearResponse parseForecastInfo(String JsonString) throws JSONException
	{
		ForecastyearResponse result = new ForecastyearResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject jsonObjectForecastyear = new JSONObject(JsonString);
			result.info = new Forecastyear();
			result.info.NETEPS_ = jsonObjectForecastyear.optString("NETEPS", null);
			result.info.AVGCOREREVENUE_ = jsonObjectForecastyear.optString("AVGCOREREVENUE", null);
			result.info.FORECASTYEAR_ = jsonObjectForecastyear.optString("FORECASTYEAR", null);
			result.info.STATISTICDATE_ = jsonObjectForecastyear.optString("STATISTICDATE", null);
			result.info.AVGPROFIT_ = jsonObjectForecastyear.optString("AVGPROFIT", null);
			result.info.ForecastYYYY = jsonObjectForecastyear.optString("FORECASTYYYY", null);
			result.info.FORECASTCOUNT_ = jsonObjectForecastyear.optString("FORECASTCOUNT", null);
		}
		
		return result;
	}

	/**
	 * Array of business segments, one CoreBusiness per element; the key "BUSSINESSNATURE" is read
	 * with that exact spelling.
	 */
	public static CoreBusinessResponse parseCoreBusiness(String JsonString) throws JSONException
	{
		CoreBusinessResponse result = new CoreBusinessResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONArray jsonArrayCoreBusiness = new JSONArray(JsonString);
			result.list = new ArrayList<CoreBusiness>();
			for(int i = 0; i < jsonArrayCoreBusiness.length(); i++)
			{
				JSONObject jsonCoreBusinessItem = jsonArrayCoreBusiness.getJSONObject(i);
				CoreBusiness d = new CoreBusiness();
				d.BUSSINESSNATURE_ = jsonCoreBusinessItem.optString("BUSSINESSNATURE", null);
				d.OperCost = jsonCoreBusinessItem.optString("OPERCOST", null);
				d.OPERREVENUETOTOR_ = jsonCoreBusinessItem.optString("OPERREVENUETOTOR", null);
				d.OperProfit = jsonCoreBusinessItem.optString("OPERPROFIT", null);
				d.OperRevenue = jsonCoreBusinessItem.optString("OPERREVENUE", null);
				d.ENDDATE_ = jsonCoreBusinessItem.optString("ENDDATE", null);
				result.list.add(d);
			}
		}
		
		return result;
	}

	/**
	 * Copies nine keys of a single company object into CompanyInfo, gated by the "{}" sentinel.
	 */
	public static CompanyInfoResponse parseCompanyMain(String JsonString) throws JSONException
	{
		CompanyInfoResponse result = new CompanyInfoResponse();
		
		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONObject jsonObjectCompanyInfo = new JSONObject(JsonString);
			result.info = new CompanyInfo();
			result.info.LEGALREPR_ = jsonObjectCompanyInfo.optString("LEGALREPR", null);
			result.info.COREBUSINESS_ = jsonObjectCompanyInfo.optString("COREBUSINESS", null);
			result.info.PROVINCENAME_ = jsonObjectCompanyInfo.optString("PROVINCENAME", null);
			result.info.ListingDate = jsonObjectCompanyInfo.optString("LISTINGDATE", null);
			result.info.BUSINESSSCOPE_ = jsonObjectCompanyInfo.optString("BUSINESSSCOPE", null);
			result.info.INDUNAMESW_ = jsonObjectCompanyInfo.optString("INDUNAMESW", null);
			result.info.REGCAPITAL_ = jsonObjectCompanyInfo.optString("REGCAPITAL", null);
			result.info.CHINAME_ = jsonObjectCompanyInfo.optString("CHINAME", null);
			result.info.REGADDRESS_ = jsonObjectCompanyInfo.optString("REGADDRESS", null);
		}
		
		return result;
	}

	/**
	 * Expects a top-level array, but its sentinel is "" rather than "{}", so "{}" reaches the
	 * JSONArray constructor and throws. Unlike the other methods it uses get, so a missing "m" or
	 * "n" throws JSONException and aborts the whole list; values pass through toString, so a
	 * numeric m of 3 becomes "3".
	 */
	public static CateTypeResponse parseCateTypeList(String JsonString) throws JSONException
	{
		// The list is built locally and handed over with setList only after every element has
		// parsed, so "[]" results in an empty list being set.
		ArrayList<CateType1> list = new ArrayList<CateType1>();
		CateTypeResponse result = new CateTypeResponse();
		
		if(JsonString != null && !JsonString.equals(""))
		{
			JSONArray array = new JSONArray(JsonString);

			if (array != null)
			{
				for (int i = 0; i < array.length(); i++)
				{
					CateType1 item = new CateType1();
					JSONObject json = array.getJSONObject(i);
					item.setM(json.get("m").toString());
					item.setN(json.get("n").toString());
					// Catching Exception means any failure reading "t", not only a missing key,
					// leaves t unset; the item is still added with its m and n.
					try
					{
						item.setT(json.get("t").toString());
					}
					catch (Exception e)
					{
						// "t" is optional
					}
					list.add(item);
				}
				result.setList(list);
			}
		}
		
		return result;
	}

	/**
	 * Array of records, one BonusFinance per element, each reading EXDIVIDATE, DIVISCHEME and
	 * NOTICEDATE.
	 */
	public static BonusFinanceResponse parseBonusFinanceInfo(String JsonString) throws JSONException
	{
		BonusFinanceResponse result = new BonusFinanceResponse();

		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONArray jsonItems = new JSONArray(JsonString);
			result.list = new ArrayList<BonusFinance>();
			for (int i = 0; i < jsonItems.length(); i++)
			{
				JSONObject item = jsonItems.getJSONObject(i);
				BonusFinance m = new BonusFinance();
				m.ExDiviDate = item.optString("EXDIVIDATE", null);
				m.DiviScheme = item.optString("DIVISCHEME", null);
				m.NoticeDate = item.optString("NOTICEDATE", null);
				result.list.add(m);
			}
		}

		return result;
	}

	/**
	 * Reads DIVISCHEME, as parseBonusFinanceInfo does, but stores it in the lower-camel field
	 * diviScheme alongside PUBDATE; "[]" gives an empty list.
	 */
	public static ImportantnoticeResponse parseBigEventNotification(String JsonString) throws JSONException
	{
		ImportantnoticeResponse result = new ImportantnoticeResponse();

		if(JsonString != null && !JsonString.equals("{}"))
		{
			JSONArray jsonItems = new JSONArray(JsonString);
			result.list = new ArrayList<Importantnotice>();
			for (int i = 0; i < jsonItems.length(); i++)
			{
				JSONObject item = jsonItems.getJSONObject(i);
				Importantnotice m = new Importantnotice();
				m.diviScheme = item.optString("DIVISCHEME", null);
				m.PUBDATE_ = item.optString("PUBDATE", null);
				result.list.add(m);
			}
		}

		return result;
	}
}
