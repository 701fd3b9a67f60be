/*
 * Holds the column titles; the adapter reads only their count, to decide how many two-cell lines a
 * row shows.
 */
package com.wellebex.winner.trade.views.listview;

public class TitleListViewTitle {

	private String[] titles;
	
	/**
	 * Copies at most the first eight titles, but the array keeps the full argument length, so with
	 * ten arguments slots 8 and 9 stay null yet getTitleLength returns 10.
	 */
	public TitleListViewTitle(String... titles) {
		this.titles = new String[titles.length];
		if( titles.length> 0 ){
			this.titles[0] = titles[0];
		}
		if( titles.length> 1 ){
			this.titles[1] = titles[1];
		}
		if( titles.length> 2 ){
			this.titles[2] = titles[2];
		}
		if( titles.length> 3 ){
			this.titles[3] = titles[3];
		}
		if( titles.length> 4 ){
			this.titles[4] = titles[4];
		}
		if( titles.length> 5 ){
			this.titles[5] = titles[5];
		}
		if( titles.length> 6 ){
			this.titles[6] = titles[6];
		}
		if( titles.length> 7 ){
			this.titles[7] = titles[7];
		}
	}
	
	/**
	 * Each getter returns null past the number of titles given.
	 */
	public String getTitle1(){
		return titles.length > 0 ? titles[0] : null;
	}
	
	public String getTitle2(){
		return titles.length > 1 ? titles[1] : null;
	}
	
	public String getTitle3(){
		return titles.length > 2 ? titles[2] : null;
	}
	
	public String getTitle4(){
		return titles.length > 3 ? titles[3] : null;
	}
	
	public String getTitle5(){
		return titles.length > 4 ? titles[4] : null;
	}
	
	public String getTitle6(){
		return titles.length > 5 ? titles[5] : null;
	}
	
	public String getTitle7(){
		return titles.length > 6 ? titles[6] : null;
	}
	
	public String getTitle8(){
		return titles.length > 7 ? titles[7] : null;
	}
	
	public int getTitleLength(){
		return titles != null ? titles.length : 0;
	}
}
