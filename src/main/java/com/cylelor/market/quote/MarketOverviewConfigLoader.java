/*
 * Loads the market overview tabs from XML. A config string stored under market_overview_config
 * takes priority; when it is empty, the bundled raw resource is opened through StringCipher. Each
 * <tab> element becomes an IndexTab, and getTabs exposes the resulting list.
 */
package com.cylelor.market.quote;

import android.content.Context;
import android.util.Xml;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.storage.AccountStore;
import com.cylelor.utilities.crypto.StringCipher;
import com.wellebex.winner.util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketOverviewConfigLoader {
    private Context context;
    private final List<IndexTab> tabs = new ArrayList<>();

    public MarketOverviewConfigLoader(Context context) {
        this.context = context;
    }

    // 解析配置xml文件
    private void parseTabs(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int event = parser.getEventType();

        // Clearing first makes a reload replace the tabs; if parsing fails midway, the list keeps
        // only the tabs read before the error.
        tabs.clear();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Tabs can appear at any depth, since every <tab> start tag is handed to
                    // IndexTab.parseTab.
                    if ("tab".equalsIgnoreCase(parser.getName())) {
                        tabs.add(IndexTab.parseTab(parser));
                    }
                    break;
                default:
                    break;
            }
            parser.next();
            event = parser.getEventType();
        }
    }

    public void load() throws IOException, XmlPullParserException {
        InputStream in = null;
        try {
            String config = AccountStore.getInstance(context).getString("market_overview_config");
            if (StringUtils2.isEmpty(config)) {
                in = StringCipher.openRawResource(context, R.raw.market_overview_item_config);
            } else {
                in = new ByteArrayInputStream(config.getBytes("UTF-8"));
            }
            parseTabs(in);
        } finally {
            // The stream is closed even when parsing throws, and the exception still reaches the
            // caller.
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Returns the live list, which the next load clears and refills.
     */
    public List<IndexTab> getTabs() {
        return tabs;
    }
}
