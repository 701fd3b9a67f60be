/*
 * Mutable holder for a query's settings: stock codes and names, price type, market, page number
 * and size, a QueryResponse, a title and an index list. Setters keep the references they are given
 * without copying the arrays or the list, so later changes by the caller show through the getters.
 * Unset numbers default to 0 and unset objects to null.
 */
package com.cylelor.trade.margin.withdrawlist;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;

import java.util.List;

public class QueryParams {

    private String[] codes;
    private String[] names;
    private String priceType;
    private String market;
    /**
     * pageNo and pageSize are stored without range checks, so 0 or negative values pass through.
     */
    private int pageNo;
    private int pageSize;
    private QueryResponse request;
    private String title;
    /**
     * Holds whatever list is set, or null; no order or range is enforced here.
     */
    private List<Integer> indexes;
    
    public String getTitle() {
        return title;
    }
    
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    public void setRequest(QueryResponse request) {
        this.request = request;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setIndexes(List<Integer> indexes) {
        this.indexes = indexes;
    }
    
    public void setCodes(String[] codes) {
        this.codes = codes;
    }
    
    public QueryResponse getRequest() {
        return request;
    }
    
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    
    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }
    
    public void setNames(String[] names) {
        this.names = names;
    }
    
    public List<Integer> getIndexes() {
        return indexes;
    }
    
    public void setMarket(String market) {
        this.market = market;
    }
    
    public String[] getCodes() {
        return codes;
    }
    
    public String[] getNames() {
        return names;
    }
    
    public String getPriceType() {
        return priceType;
    }
    
    public int getPageSize() {
        return pageSize;
    }
    
    public int getPageNo() {
        return pageNo;
    }
    
    public String getMarket() {
        return market;
    }
}
