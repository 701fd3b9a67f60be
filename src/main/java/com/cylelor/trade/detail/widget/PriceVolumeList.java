/*
 * Turns rows of price/volume strings into PriceVolumeData entries, keeping the largest volume
 * seen, and hands out ordered copies of them. All parsing happens in the constructor.
 * getSortedList picks one of the container's orderings and copies it into a new ArrayList, so
 * callers can change the result without changing the container.
 */
package com.cylelor.trade.detail.widget;

import com.cylelor.trade.detail.model.PriceVolumeData;
import com.cylelor.trade.detail.model.PriceVolumeDataContainer;
import com.cylelor.utilities.level2.switchable.BaseSwitchable;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 价量数据
 */
class PriceVolumeList extends BaseSwitchable {

    /**
     * 最大的成交量
     */
    Long maxVolume = -1L;
    /**
     * 数据容器
     */
    final PriceVolumeDataContainer dataContainer = new PriceVolumeDataContainer();

    /**
     * Each row holds the price string in column 0 and the raw volume in column 1; null data leaves
     * the container empty and maxVolume at -1.
     */
    PriceVolumeList(String[][] data, String market, String subType) {
        super(false);
        if (data == null) {
            return;
        }
        dataContainer.clear();
        PriceVolumeData priceVolumeData;
        for (String[] row : data) {
            // Rows with null or "-" in either column are skipped. Other values must be numeric, or
            // Float.valueOf/Long.valueOf throws NumberFormatException; a row shorter than two
            // elements throws ArrayIndexOutOfBoundsException.
            if (row[0] != null && row[1] != null && !"-".equals(row[0]) && !"-".equals(row[1])) {
                priceVolumeData = new PriceVolumeData();
                priceVolumeData.fPrice = Float.valueOf(row[0]);
                priceVolumeData.nVolume = Long.valueOf(row[1]);
                // maxVolume starts at -1, so the first kept row always sets it; volumes 300, 1200,
                // 800 leave 1200.
                if (maxVolume < priceVolumeData.nVolume) {
                    maxVolume = priceVolumeData.nVolume;
                }
                // The volume is formatted for display by market and subType, while the price keeps
                // its raw string.
                priceVolumeData.volume = FormatUtility.formatVolume(row[1], market, subType);
                priceVolumeData.price = row[0];
                dataContainer.add(priceVolumeData);
            }
        }
        // Called once, after every row has been added.
        dataContainer.sortByVolume();
    }

    enum SortType {
        ORIGINAL, PRICE, PRICE_R, VOLUME, VOLUME_R
    }

    /**
     * Each case copies into a fresh list, so reversing for PRICE_R or VOLUME_R leaves the
     * container's own order untouched; ORIGINAL goes to the default branch and returns insertion
     * order.
     */
    ArrayList<PriceVolumeData> getSortedList(SortType sortType) {
        ArrayList<PriceVolumeData> sortedList;
        switch (sortType) {
            case PRICE:
                sortedList = new ArrayList<PriceVolumeData>(dataContainer.getPriceSortedList());
                break;
            case PRICE_R:
                sortedList = new ArrayList<PriceVolumeData>(dataContainer.getPriceSortedList());
                Collections.reverse(sortedList);
                break;
            case VOLUME:
                sortedList = new ArrayList<PriceVolumeData>(dataContainer.getVolumeSortedList());
                break;
            case VOLUME_R:
                sortedList = new ArrayList<PriceVolumeData>(dataContainer.getVolumeSortedList());
                Collections.reverse(sortedList);
                break;
            default:
                sortedList = new ArrayList<PriceVolumeData>(dataContainer.getDataList());
                break;
        }
        return sortedList;
    }
}
