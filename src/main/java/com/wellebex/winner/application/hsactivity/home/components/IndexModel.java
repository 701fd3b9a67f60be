/*
 * Holds one index quote for display: name, code, price and change as text, colors, and a hasData
 * flag.
 */
package com.wellebex.winner.application.hsactivity.home.components;

/**
 * 指数Model,用来存大盘，上证指数等指数对象
 *
 */
public class IndexModel {

	public String name;
	public String code;
	public String money;
	public String upDown;
	public String upDownPercent;
	public String price;
	public float prevClosePrice;
	
	public int namecolor;
	public int color;
	public int moneycolor;
	public boolean hasData = false;
	
}
