/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for this named group of
 * yield entries.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

@Data
public class YieldInfoList {
    private String benchmarkName;
    private int id;
    private String name;
    private List<YieldInfo> yields;
}
