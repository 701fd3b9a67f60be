/*
 * Groups option contracts by expiry and then by strike: addOption creates the map on first use,
 * finds or adds one OptionInfo per strike under the expiry and fills its call or put side.
 * getDates and getOptions return null until addOption has run once.
 */
package com.wellebex.winner.application.hsactivity.trade.base.enums;

import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class OptionChain {

	private TreeMap<String, List<OptionInfo>> optionsByDate;

	public List<OptionInfo> getOptions(String key) {
		if (optionsByDate == null) {
			return null;
		}
		return optionsByDate.get(key);
	}

	public void addOption(String expiry, String strike, String callOrPut,
			String optionNo, SecurityCode security) {
		if (optionsByDate == null) {
			// Keys compare as integers, so "9" sorts before "10" though string order puts "10"
			// first; a key that is not a whole number makes parseInt throw on put or get.
			optionsByDate = new TreeMap<String, List<OptionInfo>>(
					new Comparator<String>() {

						public int compareKeys(String o1, String o2) {
							return Integer.parseInt(o1) - Integer.parseInt(o2);
						}

						public int compare(String arg0, String arg1) {
							return compareKeys(arg0, arg1);
						}
					});
		}
		List<OptionInfo> tempList = optionsByDate.get(expiry);
		if (tempList == null) {
			tempList = new ArrayList<OptionInfo>();
			optionsByDate.put(expiry, tempList);
		}
		OptionInfo thisInfo = null;
		for (OptionInfo opInfo : tempList) {
			if (opInfo.getStrikeLabel().equals(strike)) {
				thisInfo = opInfo;
				break;
			}
		}
		if (thisInfo == null) {
			// Rows are matched on strikeLabel, so the strike passed in goes there and strike holds
			// the fixed header text.
			thisInfo = new OptionInfo("C-行权价-P", strike);
			tempList.add(thisInfo);
		}
		// A side other than "C" or "P" still adds the strike row but fills neither side.
		if ("C".equals(callOrPut)) {
			thisInfo.setCallOption(security);
			thisInfo.setCallCode(optionNo);
		} else if ("P".equals(callOrPut)) {
			thisInfo.setPutOption(security);
			thisInfo.setPutCode(optionNo);
		}

	}

	public String[] getDates() {
		if (optionsByDate == null) {
			return null;
		}
		return optionsByDate.keySet().toArray(new String[0]);
	}

}
