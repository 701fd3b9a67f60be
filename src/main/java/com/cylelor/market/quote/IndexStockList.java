/*
 * Parses an <index> element into a list of Stock entries by walking the pull parser and handing
 * each <stock> start tag to Stock.parseStock.
 */
package com.cylelor.market.quote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.wellebex.winner.account.Stock;

/**
 * 指数板块成份股列表。
 * 解析格式：
 * <pre>{@code
 * <index>
 *     <stock/>
 *     ......
 * </index>
 * }</pre> */
public class IndexStockList {
    private List<Stock> stocks = new ArrayList<>();

    /**
     * Expects the parser to sit on the <index> start tag; otherwise it returns null without
     * moving. It then advances one event at a time and returns on the first </index> end tag.
     * Reaching the end of the document first returns null and drops any stocks already collected.
     */
    public static IndexStockList parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        if("index".equalsIgnoreCase(parser.getName())) {
            IndexStockList indexStockList = new IndexStockList();
            int event;
            parser.next();
            while ((event = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch(event) {
                    case XmlPullParser.START_TAG:
                        if("stock".equalsIgnoreCase(parser.getName())) {
                            indexStockList.stocks.add(Stock.parseStock(parser));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if("index".equalsIgnoreCase(parser.getName())) {
                            return indexStockList;
                        }
                        break;
                    default:
                        break;
                }
                // Advances after every event, including right after Stock.parseStock returns, so
                // where that call stops decides which event is seen next.
                parser.next();
            }
        }
        return null;
    }

    public List<Stock> getStocks() {
        return stocks;
    }
}
