/*
 * Turns price/volume string pairs into a container of parsed entries for a price-volume table. It
 * also tracks the largest volume seen, so bars can be scaled against it. getList returns a fresh
 * copy of the original, price-sorted or volume-sorted order, reversed for the _R variants, so
 * callers can reorder it without touching the stored data.
 */
package com.cylelor.trade.detail.widget;

import com.cylelor.trade.detail.model.PriceVolumeData;
import com.cylelor.trade.detail.model.PriceVolumeDataContainer;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 价量表格渲染数据
 */
class RenderPricesData extends com.cylelor.utilities.level2.handler.render.RenderData {

    /**
     * Stays -1 when no valid pair is present, for example when datas is null or every pair
     * contains "-".
     */
    Long largestVolume = -1L;

    final PriceVolumeDataContainer oriList = new PriceVolumeDataContainer();

    /**
     * Each pair holds the price at index 0 and the volume at index 1.
     */
    RenderPricesData(String[][] datas, String market, String exchangeType) {
        super(false);

        if (datas != null) { // 取得有效数据
            this.oriList.clear();
            for (String[] pair : datas) {
                // Pairs with a null or "-" side are skipped. Any other value must parse as a
                // number, or Float.valueOf or Long.valueOf throws out of the constructor.
                if (pair[0] == null || pair[1] == null || "-".equals(pair[0]) || "-".equals(pair[1])) {
                    continue;
                }
                PriceVolumeData data = new PriceVolumeData();
                data.fPrice = Float.valueOf(pair[0]);
                data.nVolume = Long.valueOf(pair[1]);

                if (this.largestVolume < data.nVolume) {
                    this.largestVolume = data.nVolume;
                }

                // The shown volume is formatted from the raw string using market and exchangeType,
                // while nVolume keeps the parsed number for comparison.
                data.volume = FormatUtility.formatVolume(pair[1], market, exchangeType);
                data.price = pair[0];
                oriList.add(data);
            }

            oriList.sortByVolume();
        }
    }

    /**
     * Any value not matched, ORIGINAL included, returns the insertion order from getDataList.
     */
    ArrayList<PriceVolumeData> getList(OrderBy orderBy) {
        ArrayList<PriceVolumeData> ret;
        switch (orderBy) {
            case VOLUME:
                ret = new ArrayList<>(oriList.getVolumeSortedList());
                break;
            case VOLUME_R:
                ret = new ArrayList<>(oriList.getVolumeSortedList());
                // Reversing the copy leaves the container's own list unchanged.
                Collections.reverse(ret);
                break;
            case PRICE:
                ret = new ArrayList<>(oriList.getPriceSortedList());
                break;
            case PRICE_R:
                ret = new ArrayList<>(oriList.getPriceSortedList());
                Collections.reverse(ret);
                break;
            default:
                ret = new ArrayList<>(oriList.getDataList());
                break;
        }
        return ret;
    }

    enum OrderBy { ORIGINAL, PRICE, PRICE_R, VOLUME, VOLUME_R }
}
