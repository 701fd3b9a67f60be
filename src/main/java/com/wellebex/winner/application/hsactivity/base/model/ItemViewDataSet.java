package com.wellebex.winner.application.hsactivity.base.model;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;

/**
 * Binds one row of a TablePacket to the list item that shows it.
 */
public interface ItemViewDataSet {

	public void itemViewDataSet(BaseListItemView view, TablePacket data, int position);
}
