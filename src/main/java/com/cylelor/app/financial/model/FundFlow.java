/*
 * Serializable title and description pair, one entry in the flow lists.
 */
package com.cylelor.app.financial.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class FundFlow implements Serializable {

    private String title;

    private String desc;
}
