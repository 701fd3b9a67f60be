/*
 * Switchable wrapper for the tick rows built by tradeCallback. It keeps the list reference passed
 * in, without copying it. Lombok generates getItemList, equality and a toString that shows only
 * the list.
 */
package com.cylelor.trade.detail.widget.level2mingxi;

import com.cylelor.utilities.level2.switchable.BaseSwitchable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString(of = {"itemList"})
class RenderData extends BaseSwitchable {
    private ArrayList<Level2MingxiItem> itemList = null;

    RenderData(ArrayList<Level2MingxiItem> itemList) {
        super(false);
        this.itemList = itemList;
    }
}
