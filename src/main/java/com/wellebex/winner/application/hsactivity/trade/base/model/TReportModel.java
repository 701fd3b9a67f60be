/*
 * Builds the data for a T-shaped option quote. put files each contract under its expiry date and
 * then under its exercise price, creating the row on first use and filling the C or P side from
 * the type. getTabs lists the dates in ascending numeric order and getReport returns the rows of
 * one date.
 */
package com.wellebex.winner.application.hsactivity.trade.base.model;

import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * T型报价的model
 * 
 */
public class TReportModel {

	/**
	 * Created by the first put; keys are dates and each list holds one item per exercise price in
	 * insertion order.
	 */
	private TreeMap<String, List<TReportItem>> reports;

	/**
	 * 加入一个数据
	 * 
	 * @param date
	 *            ：到期日
	 * @param exePrice
	 *            ：行权价格
	 * @param type
	 *            ：C或者P
	 * @param name
	 *            ：该项名
	 * @param codeinfo
	 */
	public void put(String date, String exePrice, String type, String name,
			CodeInfo codeinfo) {
		if (reports == null)
			reports = new TreeMap<String, List<TReportItem>>(
					new Comparator<String>() {

						@Override
						public int compare(String lhs, String rhs) {
							// Keys are parsed as ints, so a non-numeric date throws
							// NumberFormatException; numeric order puts "9" before "10".
							int i1 = Integer.parseInt(lhs);
							int i2 = Integer.parseInt(rhs);
							return i1 - i2;
						}
					});
		List<TReportItem> list = reports.get(date);
		if (list == null) {
			list = new ArrayList<TReportItem>();
			reports.put(date, list);
		}
		TReportItem item = null;
		for (TReportItem temp : list) {
			if (temp.getExePrice().equals(exePrice)) {
				item = temp;
				break;
			}
		}
		if (item == null) {
			item = new TReportItem("C-行权价-P", exePrice);
			list.add(item);
		}
		// Any type other than "C" or "P" still creates the row but fills neither side.
		if ("C".equals(type)) {
			item.setCCodeInfo(codeinfo);
			item.setCName(name);
		} else if ("P".equals(type)) {
			item.setPCodeInfo(codeinfo);
			item.setPName(name);
		}

	}

	/**
	 * Null before any put, otherwise the dates in ascending order.
	 */
	public String[] getTabs() {
		return reports == null ? null : reports.keySet().toArray(
				new String[] {});
	}

	/**
	 * Returns the stored list itself, or null for a date never put.
	 */
	public List<TReportItem> getReport(String tab) {
		return reports.get(tab);
	}
}
