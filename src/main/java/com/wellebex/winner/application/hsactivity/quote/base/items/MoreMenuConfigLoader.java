/*
 * Loads a "more" configuration into a list of QuoteGroup tabs, each holding MenuItem2 entries.
 * load prefers an XML string saved in AccountStore and falls back to a bundled raw resource opened
 * through StringCipher. parseConfig then walks the XML with a pull parser, and callers read the
 * result through getTabs after load.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.storage.AccountStore;
import com.cylelor.utilities.crypto.StringCipher;
import com.wellebex.winner.application.hsactivity.quote.main.view.MenuItem2;
import com.wellebex.winner.application.hsactivity.quote.main.view.QuoteGroup;
import com.wellebex.winner.util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MoreMenuConfigLoader {
  private static final String TAG = MoreMenuConfigLoader.class.getSimpleName();
  private final List<QuoteGroup> tabs = new ArrayList<QuoteGroup>();
  private Context context;

  public MoreMenuConfigLoader(Context context) {
    this.context = context;
  }

  /**
   * Clears tabs and rebuilds it. Each tab start element opens a group and an item list. Each item
   * element inside a tab fills a MenuItem2 that is appended at its end tag, and the tab's end tag
   * attaches the list and adds the group. A parse error is logged and keeps the groups finished so
   * far; the stream is closed in every case.
   */
  private void parseConfig(InputStream inputStream) throws IOException {
    QuoteGroup current = null;
    tabs.clear();
    XmlPullParser parser = Xml.newPullParser();
    try {
      parser.setInput(inputStream, "UTF-8");
      int eventType = parser.getEventType();

      List<MenuItem2> items = null;
      MenuItem2 item = null;

      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_TAG:
            String tag = parser.getName();
            if ("tab".equalsIgnoreCase(tag)) {
              current = new QuoteGroup();
              items = new ArrayList<MenuItem2>();
              current.setGroupKey(parser.getAttributeValue(null, "caption"));
              current.setGroupName(parser.getAttributeValue(null, "name"));
            } else if ("item".equalsIgnoreCase(tag) && current != null) {
              item = new MenuItem2();
              item.setCode(parser.getAttributeValue(null, "name"));
              item.setMarketName(parser.getAttributeValue(null, "caption"));
              // The item is visible only when enable equals exactly "t". market_type goes through
              // Integer.decode, so "0x10" and "16" both give 16, and the result is cut to a short.
              // If either attribute is missing, an exception escapes to load.
              item.setVisible(parser.getAttributeValue(null, "enable").equals("t"));
              item.setType(Integer.decode(parser.getAttributeValue(null, "market_type")).shortValue());
            }
            break;
          case XmlPullParser.END_TAG:
            tag = parser.getName();
            if ("tab".equalsIgnoreCase(tag) && current != null) {
              current.setItems(items);
              tabs.add(current);
            } else if ("item".equalsIgnoreCase(tag) && item != null) {
              items.add(item);
            }
            break;
          default:
            break;
        }
        eventType = parser.next();
      }
    } catch (XmlPullParserException e) {
      Log.e(TAG, e.getMessage(), e);
    } finally {
      inputStream.close();
    }
  }

  /**
   * Any exception is logged and swallowed, so tabs may be empty or hold only part of the
   * configuration afterwards.
   */
  public void load() {
    try {
      String xmlStr = AccountStore.getInstance(context).getString("quote_config_str");
      InputStream stream;
      // fall back to the bundled config when none is stored
      if (StringUtils2.isEmpty(xmlStr)) {
        stream = StringCipher.openRawResource(context, R.raw.quote_more_item_config);
      } else {
        stream = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
      }
      parseConfig(stream);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Returns the live list, which the next load clears and refills.
   */
  public List<QuoteGroup> getTabs() {
    return tabs;
  }

}
