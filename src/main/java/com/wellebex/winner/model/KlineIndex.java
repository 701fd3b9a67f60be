/*
 * Describes the adjustable parameters of a chart indicator: a name, a list of parameter keys, and
 * a list of labels paired with the keys by position. getKlineIndex builds a fresh instance on each
 * call for every supported KlineSetKeyEnum value. It uses the enum constant's name as the index
 * name, except for VOLUMN. The getters hand out the stored lists themselves, so a caller that
 * changes them changes this instance.
 */
package com.wellebex.winner.model;

import com.cylelor.trade.detail.model.KlineSetKeyEnum;

import java.util.ArrayList;
import java.util.List;

public class KlineIndex {
	String ixName="";
	List<String> ayKeys=null;
	List<String> ayTexts=null;
	/**
	 * The lists are stored as passed. Every instance built by getKlineIndex has key and text lists
	 * of equal length.
	 */
	public KlineIndex(String ixName,List<String> ayKeys,List<String> ayTexts){
		this.ixName=ixName;
		this.ayKeys=ayKeys;
		this.ayTexts=ayTexts;
	}
	
	public String getIndexName(){
		return ixName;
	}
	public List<String> getKeys(){
		return ayKeys;
	}
	
	public List<String> getTexts(){
		return ayTexts;
	}

	/**
	 * Returns null for a null key and for any enum value without a case. Otherwise each call
	 * builds new lists, so two results never share them.
	 */
	public static KlineIndex getKlineIndex(KlineSetKeyEnum eKey){
		KlineIndex ix=null;
		if(eKey!=null){
			switch(eKey){
			case MACD:
				{
					// Each key ends in a 1-based position, and texts.get(i) labels keys.get(i).
					// MACD, for example, has three keys with three labels.
					List<String> ayKeys=new ArrayList<String>(3);
					ayKeys.add("kline_index_macd1");
					ayKeys.add("kline_index_macd2");
					ayKeys.add("kline_index_macd3");
					
					List<String> ayTexts=new ArrayList<String>(3);
					ayTexts.add("短期");
					ayTexts.add("长期");
					ayTexts.add("参数M");
					
					ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
				}
				break;
			case RSI:
				{
					List<String> ayKeys=new ArrayList<String>(3);
					ayKeys.add("kline_index_rsi1");
					ayKeys.add("kline_index_rsi2");
					ayKeys.add("kline_index_rsi3");
					
					List<String> ayTexts=new ArrayList<String>(3);
					// Labels can repeat, as here, so a label alone does not identify its
					// parameter; the key does.
					ayTexts.add("日");
					ayTexts.add("日");
					ayTexts.add("日");
					
					ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
				}
				break;
			case WR:
				{
					List<String> ayKeys=new ArrayList<String>(2);
					ayKeys.add("kline_index_wr1");
					ayKeys.add("kline_index_wr2");
					
					List<String> ayTexts=new ArrayList<String>(2);
					ayTexts.add("短期");
					ayTexts.add("长期");
					
					ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
				}
				break;
			case KDJ:
				{
					List<String> ayKeys=new ArrayList<String>(3);
					ayKeys.add("kline_index_kdj1");
					ayKeys.add("kline_index_kdj2");
					ayKeys.add("kline_index_kdj3");
					
					List<String> ayTexts=new ArrayList<String>(3);
					ayTexts.add("日");
					ayTexts.add("日");
					ayTexts.add("日");
					
					ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
				}
				break;
			case PSY:
			{
				List<String> ayKeys=new ArrayList<String>(2);
				ayKeys.add("kline_index_psy1");
				ayKeys.add("kline_index_psy2");
				
				List<String> ayTexts=new ArrayList<String>(2);
				ayTexts.add("参数N");
				ayTexts.add("参数M");
				
				ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
			}
			break;
			case BOLL:
			{
				List<String> ayKeys=new ArrayList<String>(2);
				ayKeys.add("kline_index_boll1");
				ayKeys.add("kline_index_boll2");
				
				List<String> ayTexts=new ArrayList<String>(2);
				ayTexts.add("日");
				ayTexts.add("宽度");
				
				ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
			}
			break;
			case DMA:
			{
				List<String> ayKeys=new ArrayList<String>(2);
				ayKeys.add("kline_index_dma1");
				ayKeys.add("kline_index_dma2");
				ayKeys.add("kline_index_dma3");
				
				List<String> ayTexts=new ArrayList<String>(2);
				ayTexts.add("日");
				ayTexts.add("日");
				ayTexts.add("日");
				
				ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
			}
			break;
			case VR:
			{
				List<String> ayKeys=new ArrayList<String>(1);
				ayKeys.add("kline_index_vr1");
				
				List<String> ayTexts=new ArrayList<String>(1);
				ayTexts.add("日");
				
				ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
			}
			break;
			case VOL:
			{
				List<String> ayKeys=new ArrayList<String>(1);
				// VOL keys use the "volhs" stem rather than "vol", and its labels name moving
				// averages rather than day counts.
				ayKeys.add("kline_index_volhs1");
				ayKeys.add("kline_index_volhs2");
				
				List<String> ayTexts=new ArrayList<String>(1);
				ayTexts.add("MA1");
				ayTexts.add("MA2");
				
				ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
			}
			break;
			case DMI:
			{
				List<String> ayKeys=new ArrayList<String>(2);
				ayKeys.add("kline_index_dmi1");
				ayKeys.add("kline_index_dmi2");
				
				List<String> ayTexts=new ArrayList<String>(2);
				ayTexts.add("日");
				ayTexts.add("参数");
				
				ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
			}
			break;
			case OBV:
			{
				// OBV has no adjustable parameters, so both lists are empty rather than null.
				List<String> ayKeys=new ArrayList<String>(0);
				List<String> ayTexts=new ArrayList<String>(0);
				ix=new KlineIndex(eKey.name(),ayKeys, ayTexts);
			}
			break;
			case VOLUMN:
			{
				List<String> ayKeys=new ArrayList<String>(0);
				List<String> ayTexts=new ArrayList<String>(0); 
				// VOLUMN is the only case whose index name is a fixed label instead of
				// eKey.name(). Code that matches on the enum name will not find it that way.
				ix=new KlineIndex("成交量",ayKeys, ayTexts);
			}
				break;  
			default:
				break;
			}
		}
		
		return ix;
	}
}
