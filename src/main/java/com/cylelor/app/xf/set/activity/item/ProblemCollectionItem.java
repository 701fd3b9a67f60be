/*
 * Holds one row of the diagnostics list, a label with either a text value or an IpModel and a
 * type; Lombok generates getters, equality and toString, plus a setter for value only.
 */
package com.cylelor.app.xf.set.activity.item;

import com.cylelor.utilities.repo.dns.IpModel;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class ProblemCollectionItem {
    private String name;
    @Setter
    private String value;
    /**
     * The text constructor keeps the default type 1.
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
