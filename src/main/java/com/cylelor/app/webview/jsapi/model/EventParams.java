package com.cylelor.app.webview.jsapi.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event sent by a page: its key, its segmentation and its sum.
 */
public class EventParams {

    private String key;
    private Map<String, String> segmentation = new HashMap<>();
    private double sum;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Map<String, String> getSegmentation() {
        return segmentation;
    }

    public void setSegmentation(Map<String, String> segmentation) {
        this.segmentation = segmentation;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }
}
