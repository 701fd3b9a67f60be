/*
 * Collects order-book entries in insertion order and builds price-ascending and volume-ascending
 * copies of them with an in-place quicksort. Every public method synchronizes on the container.
 * Each getter builds its sorted list only while that list is empty and data exists. As a result,
 * entries added afterwards show up in a sorted list only after clear() has emptied all three lists
 * and the data has been re-added.
 */
package com.cylelor.trade.detail.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘口数据集合容器
 */
public class PriceVolumeDataContainer {

    public PriceVolumeDataContainer() {
    }

    /**
     * Partitions around the first element's key. It moves high down past keys >= pivot and low up
     * past keys <= pivot, swapping each time, and returns the pivot's final slot. Trace for prices
     * [3,1,4]: high stops at 1 and the swap gives [1,3,4]; low then advances to 1, so it returns
     * index 1.
     */
    private int partition(PriceVolumeData[] datas, int low, int high,
            boolean bSortByPrice) {
        if (bSortByPrice) {
            float pivotKey = datas[low].fPrice;
            while (low < high) {
                while (low < high && datas[high].fPrice >= pivotKey) {
                    --high;
                }
                swap(datas, low, high);
                while (low < high && datas[low].fPrice <= pivotKey) {
                    ++low;
                }
                swap(datas, low, high);
            }
        } else {
            long nVolume = datas[low].nVolume;
            while (low < high) {
                while (low < high && datas[high].nVolume >= nVolume) {
                    --high;
                }
                swap(datas, low, high);
                while (low < high && datas[low].nVolume <= nVolume) {
                    ++low;
                }
                swap(datas, low, high);
            }
        }
        return low;
    }

    /**
     * Recursion stops once a range holds one element or none (first >= end). The sort is not
     * stable, so entries with equal keys may change their relative order.
     */
    private void quickSort(PriceVolumeData[] datas, int first, int end,
            boolean bSortByPrice) {
        if (first < end) {
            int pivot = partition(datas, first, end, bSortByPrice);
            quickSort(datas, first, pivot - 1, bSortByPrice);
            quickSort(datas, pivot + 1, end, bSortByPrice);
        }
    }

    private void swap(PriceVolumeData[] datas, int i, int j) {
        PriceVolumeData temp = datas[i];
        datas[i] = datas[j];
        datas[j] = temp;
    }

    private final List<PriceVolumeData> dataList = new ArrayList<PriceVolumeData>();
    private final List<PriceVolumeData> priceSortedList = new ArrayList<PriceVolumeData>();
    private final List<PriceVolumeData> volumeSortedList = new ArrayList<PriceVolumeData>();

    public synchronized void add(PriceVolumeData data) {
        dataList.add(data);
    }

    public synchronized void clear() {
        dataList.clear();
        priceSortedList.clear();
        volumeSortedList.clear();
    }

    /**
     * Returns the backing list itself, not a copy, so callers see later adds and clears.
     */
    public synchronized List<PriceVolumeData> getDataList() {
        return dataList;
    }

    /**
     * Sorts on the first request once data exists; after that the same list is returned until
     * clear(), even if add() has grown dataList since. With no data it returns the empty list.
     */
    public synchronized List<PriceVolumeData> getPriceSortedList() {
        if (priceSortedList.size() <= 0 && dataList.size() > 0) {
            sortByPrice();
        }
        return priceSortedList;
    }

    public synchronized List<PriceVolumeData> getVolumeSortedList() {
        if (volumeSortedList.size() <= 0 && dataList.size() > 0) {
            sortByVolume();
        }
        return volumeSortedList;
    }

    /**
     * 数据的条目数量
     *
     * @return 条目数量
     */
    public synchronized int size() {
        return dataList.size();
    }

    /**
     * Sorts a copied array so that dataList keeps insertion order, then appends the result to
     * priceSortedList without clearing it first.
     */
    public synchronized void sortByPrice() {
        if (dataList.size() > 0) {
            PriceVolumeData[] dataArray = new PriceVolumeData[dataList.size()];
            dataList.toArray(dataArray);
            quickSort(dataArray, 0, dataArray.length - 1, true);
            for (PriceVolumeData item : dataArray) {
                priceSortedList.add(item);
            }
        }
    }

    /**
     * Works the same as sortByPrice but keys on nVolume and appends to volumeSortedList.
     */
    public synchronized void sortByVolume() {
        if (dataList.size() > 0) {
            PriceVolumeData[] dataArray = new PriceVolumeData[dataList.size()];
            dataList.toArray(dataArray);
            quickSort(dataArray, 0, dataArray.length - 1, false);
            for (PriceVolumeData item : dataArray) {
                volumeSortedList.add(item);
            }
        }
    }

}
