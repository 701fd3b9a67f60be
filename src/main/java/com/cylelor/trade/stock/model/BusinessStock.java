/*
 * Lombok data holder for one stock order's account, code, prices and amount; name starts as "--"
 * and exist as true.
 */
package com.cylelor.trade.stock.model;

import lombok.Data;

@Data
public class BusinessStock {
	private boolean exist = true;
	private String account;
	private String price;
	private String amount;
	private String name = "--";
	private String code;
	private String exchangeType;
	private String EntrustProp;
	private float limitUpPrice;
	private float limitDownPrice;
	private float newPrice;
}
