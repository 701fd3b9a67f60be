/*
 * Formats a response event, or the dataset of a TablePacket, as multi-line text for debugging.
 * Each method writes the text to the Android debug log under an empty tag and returns the same
 * text. tablePacketToString walks the dataset with its cursor methods and rewinds it afterwards,
 * so the caller can iterate it again from the start.
 */
package com.wellebex.armo.sdk.utils;

import android.util.Log;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Tool {

	/**
	 * The header joins the title and the subsystem and function numbers; for example, title
	 * "Resp", subsystem 1 and function 200 give "Resp: *******1-200******".
	 */
	public static String resEventToString(String noteTitle, INetworkEvent event) {
		StringBuffer sb = null;
		
		// A null event returns an empty string and logs nothing.
		if (event == null) {
			return "";
		}
		
		sb = new StringBuffer();
		sb.append(noteTitle + ": *******" + event.getSubSystemNo() + "-" + event.getFunctionId() + "******\r\n");
		
		// The timestamp is the time of formatting, not the time the event arrived.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
		String strRegDate = dateFormat.format( Calendar.getInstance().getTime() );
		
		sb.append(strRegDate + "\r\n");
		
		sb.append("error:" + event.getErrorNo() + "\r\n");
		sb.append("errorinfo:" + event.getErrorInfo() + "\r\n");
		sb.append("return code:" + event.getReturnCode() + "\r\n");
		sb.append("event id:" + event.getEventId() + "\r\n");
		String outPut = sb.toString();
		Log.d("", outPut);
		return outPut;
	}

	public static String tablePacketToString(String noteTitle,
			TablePacket packet, boolean isSend) {
		String outPut = "";
		// A null packet or a packet without a dataset returns an empty string and logs nothing.
		if (packet == null || packet.getDataset() == null) {
			return outPut;
		}
		IDataset ds = packet.getDataset();

		ArrayList<String> lstKey = null;
		ArrayList<String> lstVal = null;
		StringBuffer sb = null;

		sb = new StringBuffer();

		// Sent packets get a header, a timestamp and a leading separator; received packets get the
		// packet's row count and a trailing separator instead.
		if (true == isSend) {
			sb.append(noteTitle + ":  *******" + packet.getSubSystemNo() + "-"
					+ packet.getFunctionId() + "******\r\n");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String strRegDate = dateFormat.format(Calendar.getInstance().getTime());
			sb.append(strRegDate + "\r\n");
			sb.append("------------------------\r\n");
		}

		if (!isSend) {
			sb.append("数据条数:" + packet.getRowCount() + "\r\n");
		}

		lstKey = new ArrayList<String>();
		// Dataset columns are numbered from 1, so the loop runs from 1 through the column count.
		for (int i = 1; i < ds.getColumnCount() + 1; i++) {
			lstKey.add(ds.getColumnName(i));
		}

		// Rewinds first, so the dump starts at the first row wherever the caller left the cursor.
		ds.beforeFirst();
		while (ds.hasNext()) {
			ds.next();
			lstVal = new ArrayList<String>();
			for (int i = 1; i < ds.getColumnCount() + 1; i++) {
				lstVal.add(ds.getString(i));
			}
			// getIndex is zero-based, so the first row prints as 第1行.
			sb.append("*****第" + (ds.getIndex() + 1) + "行******\r\n");

			// With no columns, each row prints only its label line.
			if (lstKey.size() > 0 && lstVal.size() > 0) {

				for (int i = 0; i < ds.getColumnCount(); i++) {
					sb.append(lstKey.get(i) + " = " + lstVal.get(i) + "\r\n");
				}
			}
		}
		// Rewinds again, leaving the cursor before the first row for the caller.
		ds.beforeFirst();

		if (!isSend) {
			sb.append("------------------------\r\n");
		}

		outPut = sb.toString();
		Log.d("", outPut);
		return outPut;
	}
	
}
