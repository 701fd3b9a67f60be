/*
 * Switchable holder for a previous-close price string, built with false passed to BaseSwitchable.
 * Lombok generates the getter, and equality and toString use only preClosePrice.
 */
package com.cylelor.trade.detail.widget.level2mingxi;

import com.cylelor.utilities.level2.switchable.BaseSwitchable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode(of = {"preClosePrice"})
@ToString(of = {"preClosePrice"})
class QuoteRenderData extends BaseSwitchable {
    String preClosePrice;

    protected QuoteRenderData() {
        super(false);
    }
}
