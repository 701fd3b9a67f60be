/*
 * Holds the rows of an option T-shaped quote table, one TReportItem per strike price, in the order
 * strikes first arrive. put finds the row for a strike by linear search and fills either its call
 * side or its put side, so a call and a put with the same strike share one row. getReportList
 * returns the list field itself, so callers see and can change the same rows.
 */
package com.wellebex.winner.application.hsactivity.quote.option.view;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.hsactivity.trade.base.model.TReportItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权T型报价表的model
 * 
 *
 */
public class QuoteTReportModel {
	/**T型报价表列表**/
	private List<TReportItem> reportList = new ArrayList<TReportItem>();
	
	public List<TReportItem> getReportList() {
		return reportList;
	}
	
	/**
	 * 存入一条报价数据，按执行价合并认购与认沽
	 * @param exePrice 执行价
	 * @param type 类型
	 * @param bP1 买价
	 * @param bC1 买量
	 * @param sP1 卖价
	 * @param sC1 卖量
	 */
	public void put(String exePrice, String type, String bP1, String bC1, String sP1, String sC1, CodeInfo codeinfo, String name, String prevClosePrice, String prevSettlementPrice){
		//查询是否已有
		TReportItem item = null;
		if (reportList.size() != 0){
			for(int i=0; i < reportList.size(); i++){
				TReportItem itemTmp = reportList.get(i);
				// Strike prices match by exact string equality, so "10.0" and "10.00" would form
				// separate rows.
				if (itemTmp.getExePrice().equals(exePrice)){
					item = itemTmp;
					break;
				}
			}
		}
		
		if (item == null){
			item = new TReportItem();
			reportList.add(item);
		}
		
		item.setExePrice(exePrice);
		// Type "C" fills the call columns and "P" the put columns. Any other type leaves a row
		// with only its strike set, and that row is created if none existed. Putting the same type
		// again for a strike overwrites that side.
		if ("C".equals(type)) {
			item.setcBuyPrice1(bP1);
			item.setcBuyAmount1(bC1);
			item.setcSellPrice1(sP1);
			item.setcSellAmount1(sC1);
			item.setCName(name);
			item.setCCodeInfo(codeinfo);
			item.setcPrevClosePrice(prevClosePrice);
			item.setcPrevSettlementPrice(prevSettlementPrice);
			
		} else if ("P".equals(type)) {
			item.setpBuyPrice1(bP1);
			item.setpBuyAmount1(bC1);
			item.setpSellPrice1(sP1);
			item.setpSellAmount1(sC1);
			item.setPName(name);
			item.setPCodeInfo(codeinfo);
			item.setpPrevClosePrice(prevClosePrice);
			item.setpPrevSettlementPrice(prevSettlementPrice);
		}
		
	}
}
