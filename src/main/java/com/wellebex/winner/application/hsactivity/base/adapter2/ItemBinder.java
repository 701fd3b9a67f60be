/*
 * Contract for filling a list item view from the packet row at a given index.
 */
package com.wellebex.winner.application.hsactivity.base.adapter2;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;

public interface ItemBinder {

    public void bind(BaseListItemView item, ArmoPacket dataSet, int index);

}
