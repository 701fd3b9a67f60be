/*
 * Builds the list of menu entries for a stock query screen from the trade system config. getItems
 * looks up config items by three keys: the current session's trade type from getMainType, a config
 * activity ID derived from that type and the screen's activityId, and the raw activityId. Each
 * matching config item becomes a TypeName of name and caption.
 */
package com.wellebex.winner.trade.bus.stock;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryListBusiness;

import java.util.ArrayList;
import java.util.List;

public class TradeStockQueryOrMoreList implements TradeQueryListBusiness
{
    private String activityId;

    public TradeStockQueryOrMoreList(String activityId){
        this.activityId = activityId;
    }

    @Override
    public List<TypeName> getItems() {
        List<TypeName> items = new ArrayList<TypeName>();

        // All three lookup keys are recomputed on each call, so a change of current session
        // between calls can yield a different list.
        ArrayList<TradeSysConfig.TradeSysConfigItem> configItems = WinnerApplication.getInstance().getTradeSysConfig().getTradeItems(getMainType(),getTradeSysConfigActivityId(),activityId);
        // A null or empty config result gives an empty list, never null, so callers can iterate
        // without a check.
        if(configItems==null||configItems.size()==0) return items;
        for (TradeSysConfig.TradeSysConfigItem mItem : configItems){
            items.add(new TypeName(mItem.getName(), mItem.getCaption()));
        }
        return items;
    }

    /**
     * 获取主类型
     */
    protected final String getMainType()
    {
        // The checks run in order futures, margin, option, so a session reporting more than one
        // type takes the first match; no session gives "", which matches no branch in
        // getTradeSysConfigActivityId.
        return WinnerApplication.getInstance().getTradeConfig().getCurrentSession() == null ? ""
                : WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isFuturesType() ? "futures"
                : WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isMarginType() ? "margin"
                : WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isOptionType()? "option":"general";
    }

    /**
     * Maps trade type plus screen ID to a config ID, for example "general" with
     * "general_hugangtong_trade" gives "1-21-39". It returns null for option, futures, no session
     * or an unmatched general activityId.
     */
    private  final String getTradeSysConfigActivityId(){
        String ActivityId = null;

        String tradeType = getMainType();

        if(tradeType.equals("general")){
            if(activityId.equals("general_stock_query")||activityId.equals("general_stock_other")){
                ActivityId = "1-21-4";
            } else if(activityId.equals("general_hugangtong_query")||activityId.equals("general_hugangtong_trade")){
                ActivityId = "1-21-39";
            } else if(activityId.equals("general_shengangtong_query")||activityId.equals("general_shengangtong_trade")){
                ActivityId = "1-21-58";
            }
        } else if(tradeType.equals("margin")){
            // Margin sessions use one config ID whatever activityId is.
            ActivityId = "1-21-9-1";
        }else if(tradeType.equals("option")){

        }else if(tradeType.equals("futures")){

        }
        return ActivityId;
    }
}
