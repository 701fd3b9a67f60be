/*
 * Holds an ArmoPacket together with the row this item shows, plus record and date string lists set
 * from outside. getDataSet and getTablePacket both move the packet's index to the stored row
 * before returning it, so reads from the returned packet apply to this row.
 * getInfoServiceNoContentPacket returns the packet without moving its index.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

import java.util.ArrayList;

public class DataSetItemView extends LinearLayout {

	protected ArmoPacket dataSet;

	protected int row;
	public ArrayList<String> records;
	public ArrayList<String> dates;

	public DataSetItemView(Context context) {
		super(context);
	}

	public ArmoPacket getDataSet() {
		// setDataSet must run first; until then dataSet is null here.
		dataSet.setIndex(row);
		return dataSet;
	}
	public ArmoPacket getInfoServiceNoContentPacket(){
		return dataSet;
	}

	public int getRow() {
		return row;
	}

	public void setDataSet(ArmoPacket dataSet, int row) {
		this.dataSet = dataSet;
		this.row = row;
	}
	
	public void setDataSet(ArmoPacket dataSet, int row,boolean checkboxVisible, CompoundButton.OnCheckedChangeListener  oncheckedchangelistener, boolean checkedfalg){
		this.dataSet = dataSet;
		this.row = row;
	}

	public ArmoPacket getTablePacket() {
		// Same index move as getDataSet, so either getter positions the packet on this row.
		dataSet.setIndex(row);
		return dataSet;
	}
	
	public ArrayList<String> getmDates() {
		return dates;
	}

	public ArrayList<String> getmRecords() {
		return records;
	}

	public void setmDates(ArrayList<String> mDates) {
		this.dates = mDates;
	}

	public void setmRecords(ArrayList<String> mRecords) {
		this.records = mRecords;
	}
}
