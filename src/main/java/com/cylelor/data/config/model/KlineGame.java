/*
 * Holds a display value, mark and target URL, with Lombok-generated accessors.
 */
package com.cylelor.data.config.model;

import lombok.Data;

@Data
public class KlineGame {

    private int display;
    private String mark;
    private String targetUrl;


}
