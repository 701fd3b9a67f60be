package com.wellebex.winner.application.hsactivity.trade.base.items;

import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;

/**
 * A field of an entrust form and the name of the reply column that fills it when a list row is
 * chosen.
 */
public class EntrustItem {

	public final FieldName field;
	public final String key;

	public EntrustItem(FieldName field, String key) {
		this.field = field;
		this.key = key;
	}
}
