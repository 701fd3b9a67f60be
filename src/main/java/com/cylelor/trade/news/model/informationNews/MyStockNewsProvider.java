/*
 * Builds the watch-list page URL for one news category. The two-argument constructor first runs
 * the one-argument one, which sets fixed flags and the category's pid. It then adds the joined
 * stock codes and picks theme parameters from ResourceManager.isBlack(). Only NEWS, ANNOUNCEMENT
 * and RESEARCH_REPORT set a pid.
 */
package com.cylelor.trade.news.model.informationNews;

import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.news.model.BaseNewsProvider;
import com.cylelor.trade.news.model.NewsTypeEnum;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.List;

public class MyStockNewsProvider extends BaseNewsProvider {
    public MyStockNewsProvider(NewsTypeEnum newsType, List<Stock> stocks) {
        this(newsType);

        setMyStocks(stocks);

        if (ResourceManager.isBlack()) {
            setBlackParam();
            setPageBgParam("161D21");
        } else {
            setPageBgParam("ffffff");
        }
    }

    public MyStockNewsProvider(NewsTypeEnum newsType) {
        super();

        setHParam(false);
        setTGParam("_blank");

        setPID(newsType);
    }

    /**
     * Joins the codes with commas and appends "jj" after each code whose code info Tool.isFund
     * accepts. For example, a stock 600000 and a fund 110011 give "600000,110011jj".
     */
    public void setMyStocks(List<Stock> stocks) {
        StringBuilder codes = new StringBuilder();
        if (null != stocks && stocks.size() > 0) {
            boolean isFirst = true;
            for (Stock stock : stocks) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    codes.append(",");
                }
                codes.append(stock.getCode());
                if (Tool.isFund(stock.getCodeInfo())) {
                    codes.append("jj");
                }
            }
        }

        // A null or empty list leaves the s parameter unset rather than sending an empty value.
        if (codes.length() > 0) {
            setSParam(codes.toString());
        }
    }

    @Override
    protected String getPath() {
        return "selfgeneral_list.html";
    }

    /**
     * F10 and ASSETS set nothing here, and the base constructor never sets pid, so their URLs
     * carry no pid key.
     */
    private void setPID(NewsTypeEnum type) {
        switch (type) {
            case NEWS:
                setPIDParam("xwzx,ggxw");
                break;
            case ANNOUNCEMENT:
                setPIDParam("gsgg,jjgg");
                break;
            case RESEARCH_REPORT:
                setPIDParam("report,gsybHK");
                break;
            case F10:
                break;
            case ASSETS:
                break;
            default:
                break;
        }
    }
}
