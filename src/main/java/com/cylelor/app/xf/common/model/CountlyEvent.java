/*
 * Lombok data holder for one event: a key, a segmentation map, a count that starts at 1, a sum and
 * a duration.
 */
package com.cylelor.app.xf.common.model;

import java.util.Map;

import lombok.Data;

@Data
public class CountlyEvent {

    private String key;

    private Map<String, String> segmentation;

    private int count = 1;

    private double sum;

    private double dur;

}
