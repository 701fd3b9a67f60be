/*
 * Row view bound to one row of a TablePacket. setDataSet stores the packet and row index, and the
 * getters move the packet's cursor to that row before returning it. Two public string lists are
 * carried alongside.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.TablePacket;

import java.util.ArrayList;

public class DataSetTableView extends LinearLayout {
	protected TablePacket tablePacket;
	protected int mrow;

	public DataSetTableView(Context context) {
		super(context);
	}

	public void setDataSet(TablePacket tablePacket, int pos) {
		this.tablePacket = tablePacket;
		mrow = pos;
	}

	public void setDataSet(TablePacket tablePacket, int pos, boolean ischecked,
			CompoundButton.OnCheckedChangeListener listener, boolean needShow) {
		this.tablePacket = tablePacket;
		mrow = pos;
	}

	/**
	 * setIndex runs on every call, so reads through the returned packet land on this view's row;
	 * getTablePacket does the same.
	 */
	public TablePacket getDataSet() {
		tablePacket.setIndex(mrow);
		return tablePacket;
	}

	public TablePacket getTablePacket() {
		tablePacket.setIndex(mrow);
		return tablePacket;
	}

	/**
	 * Returns the packet without moving its index.
	 */
	public TablePacket getInfoServiceNoContentPacket() {
		return tablePacket;
	}

	public int getRow() {
		return mrow;
	}

	public ArrayList<String> getmRecords() {
		return mRecords;
	}

	public void setmRecords(ArrayList<String> mRecords) {
		this.mRecords = mRecords;
	}

	public ArrayList<String> getmDates() {
		return mDates;
	}

	public void setmDates(ArrayList<String> mDates) {
		this.mDates = mDates;
	}

	public ArrayList<String> mRecords;
	public ArrayList<String> mDates;
}
