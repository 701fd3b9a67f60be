/*
 * Builds one category's URL for a single stock. The page name comes from the category and gets an
 * "hk" prefix when Tool.isHK accepts the stock's code info, or a "jj" prefix when Tool.isFund
 * does; the same HK check picks the tg value. The constructor also sets the code, the fixed flags
 * and the theme colours. resetStock updates path, tg and code in place and keeps the category.
 */
package com.cylelor.trade.news.model.stocknews;

import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.news.model.BaseNewsProvider;
import com.cylelor.trade.news.model.NewsTypeEnum;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

public class StockNewsProvider extends BaseNewsProvider implements IStockNewsProvider {
    private String path;
    /**
     * Category page name without a prefix, kept so that initPath can rebuild path from it on every
     * reset.
     */
    private String baseNewsPath;

    protected StockNewsProvider(NewsTypeEnum newsType, Stock stock) {
        super();

        // baseNewsPath must be assigned before initPath runs, because initPath reads it.
        baseNewsPath = getBaseNewsPath(newsType);
        initPath(stock);

        if (null != stock) {
            setSParam(stock.getCode());
        }
        setHParam(false);
        setTGParam(isGGT(stock) ? "_blankself" : "_blank");

        if (ResourceManager.isBlack()) {
            setBlackParam();
            setPageBgParam("20282d");
        } else {
            setPageBgParam("f8f8f8");
        }
    }


    @Override
    public void resetStock(Stock stock) {
        initPath(stock);
        setTGParam(isGGT(stock) ? "_blankself" : "_blank");
        setSParam(null == stock ? "" : stock.getCode());
    }

    private static boolean isGGT(Stock stock) {
        return null != stock && Tool.isHK(stock.getCodeInfo());
    }

    private void initPath(Stock stock) {
        path = baseNewsPath;
        if (null != stock) {
            // The HK check runs first, so a stock that matches both checks gets "hk"; for example,
            // news.html becomes hknews.html.
            if (isGGT(stock)) {
                path = "hk" + path;
            } else if (Tool.isFund(stock.getCodeInfo())) {
                path = "jj" + path;
            }
        }
    }

    @Override
    protected String getPath() {
        return path;
    }

    /**
     * ASSETS has no case of its own and falls through to the default, news.html.
     */
    private String getBaseNewsPath(NewsTypeEnum newsType) {
        String newsPath;
        switch (newsType) {
            case NEWS:
                newsPath = "news.html";
                break;
            case ANNOUNCEMENT:
                newsPath = "gonggao.html";
                break;
            case RESEARCH_REPORT:
                newsPath = "yanbao.html";
                break;
            case F10:
                newsPath = "f10.html";
                break;
            default:
                newsPath = "news.html";
                break;
        }
        return newsPath;
    }
}
