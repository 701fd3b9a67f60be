package com.drateto.core;

import java.util.ArrayList;

/**
 * Groups a titled list of NewShareItem rows with optional subtitles.
 */
public class NewShareList{
    private String title;
    private ArrayList<NewShareItem> dataList;
    private int dataSize;
    private String[] subTitles;

    public ArrayList<NewShareItem> getDataList() {
        return dataList;
    }

    /**
     * Counts from dataList itself rather than from the dataSize field, and returns 0 when no list
     * was set; a list of three items gives 3.
     */
    public int getDataSize() {
        int size = 0;
        if(dataList != null) {
            size = dataList.size();
        }

        return size;
    }

    public String[] getSubTitles() {
        return subTitles;
    }

    public String getTitle() {
        return title;
    }

    public void setDataList(ArrayList<NewShareItem> dataList) {
        this.dataList = dataList;
    }

    public void setSubTitles(String[] subTitles) {
        this.subTitles = subTitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * subTitles prints as an array reference rather than its elements, and dataList is left out.
     */
    @Override
    public String toString() {
        return "NewShareList{" +
                "title='" + title + '\'' +
                ", subTitles=" + subTitles +
                '}';
    }
}
