/*
 * Data row with a name plus either a plain text value, or a type code and an IpModel; Lombok @Data
 * generates its accessors, equals and toString.
 */
package com.cylelor.app.xf.set.activity.model;

import com.cylelor.utilities.repo.worker.IpModel;

import lombok.Data;

@Data
public class ProblemCollectionItem {
    private String name;
    private String value;
    /**
     * Defaults to 1, so rows built from a name and value keep type 1.
     */
    private int type = 1;
    private IpModel ipModel;
    public ProblemCollectionItem(String name, int type, IpModel ipModel) {
        this.name = name;
        this.type = type;
        this.ipModel = ipModel;
    }

    public ProblemCollectionItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
