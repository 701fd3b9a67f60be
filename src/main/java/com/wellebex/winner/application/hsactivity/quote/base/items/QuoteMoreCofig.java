/*
 * Builds the list of tabs, each holding its items, for a quote "more" menu by parsing an XML
 * config with a pull parser. The XML text comes from the account store under "quote_config_str"
 * when that value is non-empty, and otherwise from a bundled encoded resource. initData must run
 * before getFunctionItems returns anything. A failure is only logged, so the list keeps whatever
 * tabs were closed before the error.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.utilities.encode.HsEncrypt;
import com.wellebex.winner.application.hsactivity.quote.main.view.FunctionItem;
import com.wellebex.winner.application.hsactivity.quote.main.view.MoreItem;
import com.wellebex.winner.tools.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuoteMoreCofig {
	private static final String TAG = QuoteMoreCofig.class.getSimpleName();
	/**
	 * Cleared at the start of each parse and returned directly by getFunctionItems, so a caller
	 * holding the list sees later reloads in the same object.
	 */
	private final List<FunctionItem> mFunctionItems = new ArrayList<FunctionItem>();
	private Context mContext;

	public QuoteMoreCofig(Context context) {
		mContext = context;
	}

	/**
	 * Every exception, from reading storage through parsing, is caught and logged here, so callers
	 * get no error signal beyond the list's contents.
	 */
	public void initData() {
		try {
			AccountStore dbUtils = AccountStore.getInstance(mContext);
			String configString = dbUtils.getContent("quote_config_str");
			InputStream inputStream = null;
			if (Tool.isEmpty(configString)) {
				// bundled encrypted quote config resource
				inputStream = HsEncrypt.decodeResourceReturnInputSource(mContext, 2131165188);
			} else {
				// The stored text is turned into UTF-8 bytes to match the encoding the parser is
				// given below.
				inputStream = new ByteArrayInputStream(configString.getBytes("UTF-8"));
			}
			loadFunctionItem(inputStream);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public List<FunctionItem> getFunctionItems() {
		return mFunctionItems;
	}

	/**
	 * A tab start tag creates a FunctionItem and a fresh item list, and an item start tag builds a
	 * MoreItem. Each is committed only on its own end tag. Item tags seen before the first tab are
	 * ignored.
	 */
	private void loadFunctionItem(InputStream inputStream) throws IOException {
		try {
			String tagName = null;
			mFunctionItems.clear();
			FunctionItem functionItem = null;
			List<MoreItem> moreItemList = null;
			MoreItem moreItem = null;
			XmlPullParser pullParser = Xml.newPullParser();
			int eventType;
			pullParser.setInput(inputStream, "UTF-8");
			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						tagName = pullParser.getName();
						if ("tab".equalsIgnoreCase(tagName)) {
							functionItem = new FunctionItem();
							moreItemList = new ArrayList<MoreItem>();
							functionItem.setName(pullParser.getAttributeValue(null, "caption"));
							functionItem.setActivityId(pullParser.getAttributeValue(null, "name"));
						} else if ("item".equalsIgnoreCase(tagName) && null != functionItem) {
							moreItem = new MoreItem();
							moreItem.setActivityId(pullParser.getAttributeValue(null, "name"));
							moreItem.setName(pullParser.getAttributeValue(null, "caption"));
							// Only the exact value "t" enables the item; any other value leaves it
							// disabled.
							boolean isVisible = pullParser.getAttributeValue(null, "enable").equals("t");
							moreItem.setEnable(isVisible);
							// Integer.decode accepts decimal, "0x" hex or leading-zero octal, and
							// shortValue keeps the low 16 bits, so "0x1100" gives 4352.
							short marketType = Integer.decode(pullParser.getAttributeValue(null, "market_type"))
									.shortValue();
							moreItem.setMarkType(marketType);
						}
						break;
					case XmlPullParser.END_TAG:
						tagName = pullParser.getName();
						if ("tab".equalsIgnoreCase(tagName) && null != functionItem) {
							// The item list is attached when the tab closes, so items nested
							// inside the tab are all already in it.
							functionItem.setItems(moreItemList);
							mFunctionItems.add(functionItem);
						} else if ("item".equalsIgnoreCase(tagName) && null != moreItem) {
							moreItemList.add(moreItem);
						}
						break;
					default:
						break;
				}
				eventType = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// The stream is closed whether parsing finished or failed.
			inputStream.close();
		}
	}
}
