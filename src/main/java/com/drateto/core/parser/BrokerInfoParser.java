/*
 * Parses broker records from a payload that is grouped three levels deep. Groups are separated by
 * SPLIT_0x04, records by SPLIT_0x03 and fields by SPLIT_0x02, and each record becomes one
 * BrokerInfoItem whose state is its group's index.
 */
package com.drateto.core.parser;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.response.BrokerInfoResponse;

import java.util.ArrayList;

public class BrokerInfoParser {

	private static final String[] column = {"id", "corp", "corporation"};
	
	public static BrokerInfoResponse parse(String response) {
		BrokerInfoResponse item = new BrokerInfoResponse();
		// The list is only created for a non-empty response, and is otherwise left as the response
		// object's default.
		if (null != response && response.length() > 0) {
			item.list = new ArrayList<BrokerInfoItem>();
			String[] parts = response.split(SplitType.SPLIT_0x04);
			for (int i = 0; i < parts.length; i++) {
				String[] infos = parts[i].split(SplitType.SPLIT_0x03);
				for (String info : infos) {
					String[] values = info.split(SplitType.SPLIT_0x02);
					BrokerInfoItem brokerInfoItem = new BrokerInfoItem();
					// A record with exactly three fields fills id, corp and corporation. Any other
					// non-zero field count keeps only the first field as id. Every record still
					// adds an item, even when it has no fields.
					if (values.length == 3) {
						brokerInfoItem.id = values[0];
						brokerInfoItem.corp = values[1];
						brokerInfoItem.corporation = values[2];
						brokerInfoItem.state = i;
					} else if (values.length > 0) {
						brokerInfoItem.id = values[0];
						brokerInfoItem.state = i;
					}
					item.list.add(brokerInfoItem);
				}
			}
		}
		return item;
	}
}
