package com.wellebex.winner.application.hsactivity.quote.tick;

import android.graphics.Color;

import java.text.DecimalFormat;

/**
 * 成交明细。
 * 包含：时间、价格、成交量、成交量颜色、价格颜色。
 */
public class TickDetail {
	
	private int minute = 0;
	private String time;
	private String price;

	private String volume;
    private int volumeColor = Color.WHITE;  // 成交量的颜色。
    private int priceColor = Color.WHITE;  // 价格的颜色。
    
    private boolean marked;  // 是否作为分价标注。true为标注。
    
    /**
     * Copies only time, price and volume. Colours go back to white, and marked is false.
     */
    public TickDetail(TickDetail detail) {
    	this.time = detail.time;
    	this.price = detail.price;
    	this.volume = detail.volume;
    }

    /**
     * 返回时间值。
     * 
     * @return
     */
	public String getTime() {
		return time;
	}

    /**
     * 设置价格。
     * 
     * @param price 价格。
     */
	public void setPrice(String price) {
		this.price = price;
	}
	
    /**
     * 设置标注。
     * 
     * @param isMarked 是否作为标注。
     */
	public void setMarked(boolean isMarked) {
		marked = isMarked;
	}
    
    /**
     * 根据分钟数设置时间文本（HH:mm）。
     * 
     * @param minute 分钟。
     */
	public void setMinute(int minute) {
		DecimalFormat df= new DecimalFormat("00");
		df.setMaximumIntegerDigits(2);
		
		// Minute of the day as HH:mm: 565 gives "09:25" and 780 gives "13:00".
		this.time = df.format((short)(minute / 60)) + ":" + df.format((short)(minute % 60));
	}

    /**
     * 返回价格。
     * 
     * @return
     */
	public String getPrice() {
		return price;
	}

    /**
     * 设置成交量。
     * 
     * @param volume 成交量
     */
	public void setVolume(String volume) {
		this.volume = volume;
	}

    /**
     * 设置成交量的颜色。
     * 
     * @param volumeColor 颜色。
     */
	public void setVolumeColor(int volumeColor) {
		this.volumeColor = volumeColor;
	}

    /**
     * 返回成交量。
     * 
     * @return 成交量。
     */
	public String getVolume() {
		return volume;
	}

    /**
     * 设置价格的颜色。
     * 
     * @param priceColor 颜色。
     */
	public void setPriceColor(int priceColor) {
		this.priceColor = priceColor;
	}

    /**
     * 返回成交量的颜色。
     * 
     * @return 成交量的颜色。
     */
	public int getVolumeColor() {
		return volumeColor;
	}

    /**
     * 返回价格的颜色。
     * 
     * @return 价格的颜色。
     */
	public int getPriceColor() {
		return priceColor;
	}
	
	/**
	 * 是否作为分价标注。
	 * 
	 * @return 是否作为分价标注。
	 */
	public boolean isMarked() {
		return marked;
	}
	
	/**
	 * 构造函数。
	 * 
	 * @param minute 分钟点。当日的第几分钟。
	 * @param price 价格。
	 * @param volume 成交量。
	 * @param volumeColor 成交量颜色。
	 * @param priceColor 价格颜色。
	 */
	public TickDetail(int minute, String price, String volume, int volumeColor, int priceColor) {
		setMinute(minute);
		setPrice(price);
		setVolume(volume);
		setVolumeColor(volumeColor);
		setPriceColor(priceColor);
	}
}
