/*
 * Column titles for the list header, read in pairs by TitleListView as titles 1/2, 3/4, 5/6 and
 * 7/8. The constructor copies up to eight arguments into an array sized to the argument count, so
 * entries past the eighth stay null. Each getValueN returns null when fewer than N values were
 * given, and TitleListAdapter derives its column count from getValueCount.
 */
package com.wellebex.winner.trade.views.listview;

/**
 * 表格标题
 */
public class ColumnValues {

	private String[] values;
	public ColumnValues(String... values) {
		this.values = new String[values.length];

		if(values.length > 0){
			this.values[0] = values[0];
		}

		if(values.length > 1){
			this.values[1] = values[1];
		}

		if(values.length > 2){
			this.values[2] = values[2];
		}

		if(values.length > 3){
			this.values[3] = values[3];
		}

		if(values.length > 4){
			this.values[4] = values[4];
		}

		if(values.length > 5){
			this.values[5] = values[5];
		}

		if(values.length > 6){
			this.values[6] = values[6];
		}

		if(values.length > 7){
			this.values[7] = values[7];
		}
	}

	public String getValue1() {
		return values.length > 0 ? values[0] : null;
	}

	public String getValue2() {
		return values.length > 1 ? values[1] : null;
	}

	public String getValue3() {
		return values.length > 2 ? values[2] : null;
	}

	public String getValue4() {
		return values.length > 3 ? values[3] : null;
	}

	public String getValue5() {
		return values.length > 4 ? values[4] : null;
	}

	public String getValue6() {
		return values.length > 5 ? values[5] : null;
	}

	public String getValue7() {
		return values.length > 6 ? values[6] : null;
	}

	public String getValue8() {
		return values.length > 7 ? values[7] : null;
	}

	public int getValueCount(){
		return values!=null?values.length:0;
	}

}
