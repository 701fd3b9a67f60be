/*
 * Wraps a MyStrategy list; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

@Data
public class MyStrategyList {

    private List<MyStrategy> myGroups;

}
