/*
 * Static helpers that turn numbers into display strings, scaling large values into Chinese units:
 * 万 is 10^4, 亿 is 10^8 and 千亿 is 10^11. Most helpers show zero or missing values as "--". The
 * DecimalFormat instances are shared static objects, and the TextView helper writes its result
 * straight into the view.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.widget.TextView;

import java.text.DecimalFormat;

public class FormatUtils
{
	  /**
	   * Grouped with commas and always two decimals: 1234.5 gives "1,234.50".
	   */
	  private static DecimalFormat df = new DecimalFormat("###,##0.00");
	  /**
	   * No grouping and no forced integer digit, so 0.5 gives ".50".
	   */
	  private static DecimalFormat vdf = new DecimalFormat("#.00");
	  
	  public static final DecimalFormat DECIMALFORMAT_0 = new DecimalFormat("0");
	  public static final DecimalFormat DECIMALFORMAT_1 = new DecimalFormat("0.0");
	  public static final DecimalFormat DECIMALFORMAT_2 = new DecimalFormat("0.00");
	  public static final DecimalFormat DECIMALFORMAT_3 = new DecimalFormat("0.000");
	  public static final DecimalFormat DECIMALFORMAT_4 = new DecimalFormat("0.0000");
	  
	  public static String formatBalance(double balance)
	  {
	    String str_balance = "";
	    // Exact zero shows "--" rather than "0.00".
	    if(balance == 0){
	    	str_balance = "--";
	    }else{
	    	double temp = balance / 100000000000.0D;
		    // Tiers are tried from largest to smallest with a strict "greater than 1" test. For
		    // 100000000 the 亿 tier gives exactly 1, which fails, so the 万 tier applies: 10000
		    // gives "10,000.00万".
		    if (Math.abs(temp) > 1.0D)
		    {
		      str_balance = df.format(temp) + "千亿";
		    }
		    else
		    {
		      temp = balance / 100000000.0D;
		      if (Math.abs(temp) > 1.0D)
		      {
		        str_balance = df.format(temp) + "亿";
		      }
		      else
		      {		    	  
		        temp = balance / 10000.0D;
		        if (Math.abs(temp) > 1.0D) {
		          str_balance = df.format(temp) + "万";
		        } else {
		          str_balance = df.format(balance);
		        }
		      }
		    }
	    }
	    return str_balance;
	  }
	  
	  public static String formatPercent(double percent){
		  String value = "";
		  if (percent == 0){
		       value="--";
		   }else{
		       value =df.format(percent)+"%";
		   }	  
		   return value;
	  }
	  
	  public static String formatVolume(long volume){
		  String svolume = "";
		    // The float divisors make the division run in float precision before widening to
		    // double. Zero is not special here: 0 returns "0".
		    double temp = volume / 100000000000.0F;
		    if (Math.abs(temp) > 1.0D)
		    {
		      svolume = vdf.format(temp) + "千亿";
		    }
		    else
		    {
		    	 temp = volume / 100000000.0F;
		    	 if (Math.abs(temp) > 1.0D)
			        {
			          svolume = vdf.format(temp) + "亿";
			        }else{
					     temp = volume / 10000.0F;
					     if (Math.abs(temp) > 1.0D){
					     svolume = vdf.format(temp) + "万";}
					     else{
					      // Below 10,000 the raw integer is shown with no decimals. For example,
					      // 250000 gives "25.00万", while 123 gives "123".
					      svolume = String.valueOf(volume);}}
		    }
		    return svolume;
	  }
	  
	  /**
	   * 成交额格式化
	   */
	  public static String formatFiveAmountVolume(long volume){
		  // Same tiers as formatVolume, except that zero and negative amounts show "--".
		  String str_volume = "";
			if (volume > 0) {
			    double temp = volume / 100000000000.0F;
		        if (Math.abs(temp) > 1.0D)
		        {
		          str_volume = vdf.format(temp) + "千亿";
		        }
		        else
		        {
		        	double temp2 = volume / 100000000.0F;
		          if (Math.abs(temp2) > 1.0D)
		          {
			          str_volume = vdf.format(temp2) + "亿";
			        }
			        else
			        {
			          temp2 = volume / 10000.0F;
			          if (Math.abs(temp2) > 1.0D) {
			        	  str_volume = vdf.format(temp2) + "万";
			          } else {
			        	  str_volume = String.valueOf(volume);
			        	  }   
					}
				}
			} else {
				str_volume = "--";
			}
			return str_volume;
	  }
	  
	  /**
	   *涨跌额格式化
	   */
	public static void formatFivePriceView(TextView view,int nDecimal,float value){
		
		// nDecimal from 0 to 4 picks that many fixed decimals, and any other value falls back to
		// two. This local variable shadows the class-level formatter.
		DecimalFormat df = DECIMALFORMAT_2;
		if (nDecimal == 0)
			df = DECIMALFORMAT_0;
		else if (nDecimal == 1)
			df = DECIMALFORMAT_1;
		else if (nDecimal == 2)
			df = DECIMALFORMAT_2;
		else if (nDecimal == 3)
			df = DECIMALFORMAT_3;
		else if (nDecimal == 4)
			df = DECIMALFORMAT_4;
		
		if(value!= 0)
			view.setText(df.format(value));
		else 
			view.setText("--");


	}
}
