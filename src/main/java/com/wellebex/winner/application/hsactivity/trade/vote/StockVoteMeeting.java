/*
 * Lists shareholder meetings that can be voted on and opens a detail screen for the one tapped. On
 * start it reads the vote type from the data cache and the calling activity id from the intent. It
 * then sends a single query, whose request class and exchange_type depend on those two values, and
 * the reply is drawn on the UI thread as one inflated row per record. The last reply is kept in
 * meetingData, and a row's click listener re-reads that record through the row index stored as the
 * view's tag.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.ExchangeTypeRequest;
import com.wellebex.armo.sdk.common.trade3.ExchangeTypeUpdate;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class StockVoteMeeting extends TradeAccountActivity {
	private LinearLayout voteMeetingLayout;
	private TradeRequest meetingData;
	/**
	 * The "0" default is overwritten in initContent; this value picks the request class and which
	 * code/name columns are shown and passed on.
	 */
	private String voteType = "0";
	/**
	 * Forwarded as the "type" extra only when the activity id matches one of the two known ids.
	 */
	private String meetingType = "1";
	String intentActivityId = null;

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.stock_vote_meeting_activity);
		// "0" selects ExchangeTypeRequest and the company columns; any other value selects
		// ExchangeTypeUpdate and the stock columns.
		voteType = WinnerApplication.getInstance().getDataCache().getValue("trade_net_vote_type");
		intentActivityId = getIntent().getStringExtra("activity_id");
		voteMeetingLayout = (LinearLayout) findViewById(R.id.vote_meeting_layout);
		// Sends the meeting query; it must come after voteMeetingLayout is found, because the
		// reply adds rows to it.
		onClose();
	}

	private void onClose() {
		TradeRequest tr;
		if(voteType.equals("0")){
		  tr = new ExchangeTypeRequest();
		}else{
		  tr = new ExchangeTypeUpdate();
		}
		
		// Each known id sets exchange_type and meetingType to the same value; any other id sends
		// no exchange_type and leaves meetingType at "1".
		if(intentActivityId !=null){
			if("1-21-4-36-1".equals(intentActivityId)){
				tr.setParam("exchange_type", "1");
				meetingType="1";
			}
			else if("1-21-4-36-2".equals(intentActivityId)){
				meetingType="2";
				tr.setParam("exchange_type", "2");
			}
		}
		
		// Asks for the first page of up to 1000 rows; no later page is requested.
		tr.setParam("position_str", "0");
		tr.setParam("request_num", "1000");
		TradeRequestSender.sendBizRequestD(tr, requestCallback);
		
	}

	private ResponseHandler requestCallback = new ResponseHandler(){
		@Override
		public void onComplete() {
		}
		@Override
		public void handleResult(Message msg) {
			final ResponseMessage r = ResponseMessage.class.cast(msg.obj);
			
			// Rows are inflated and added to views, so the work is posted with runOnUiThread.
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					 showMeetings(r);
				}});
			
		}
	};

	private void showMeetings(ResponseMessage r) {
		// Replaced on every reply; the click listener reads this object, so row tags index into
		// the latest reply.
		meetingData = new TradeRequest(r.getData());
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout layout;
        TextView vote_info;
        TextView vote_status;
        TextView vote_code_name;
        TextView vote_time;
		for(int i = 0 ;i < meetingData.getRowCount();i++){
			
			layout = (LinearLayout)inflater.inflate(R.layout.stock_vote_meeting_list_item, null);
			
			vote_info = (TextView) layout.findViewById(R.id.vote_info);
			vote_status = (TextView) layout.findViewById(R.id.vote_status);
			vote_code_name = (TextView) layout.findViewById(R.id.vote_code_name);
			vote_time = (TextView) layout.findViewById(R.id.vote_time);

			// Moves the cursor so the getString calls below read row i.
			meetingData.setIndex(i);
			vote_info.setText(meetingData.getString("meeting_name"));
			String status = meetingData.getString("deal_status");
			// An empty status leaves the badge with its layout default; "0" shows the voted text
			// on a grey background, and any other value shows the not-voted text.
			if(!StringUtils2.isEmpty(status)){
				vote_status.setVisibility(View.VISIBLE);
				if(status.equals("0")){
					vote_status.setBackgroundColor(0xffa5a5a5);
					vote_status.setText("已投票");
				}else{
					vote_status.setText("未投票");	
				}
				
			}
			if(voteType.equals("0")){
			  vote_code_name.setText(meetingData.getString("company_code")+"  "+meetingData.getString("company_name"));
			}else{
			  vote_code_name.setText(meetingData.getString("stock_code")+"  "+meetingData.getString("stock_name"));	
			}
			vote_time.setText(meetingData.getString("begin_date")+" 至 "+meetingData.getString("end_date"));
			// Stores the row index as an Integer, which onClick casts back.
			layout.setTag(i);
			layout.setOnClickListener(itemClickListener);
			
			voteMeetingLayout.addView(layout);
		}
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			int i =(Integer)v.getTag();
			// showMeetings leaves the cursor on the last row, so it is moved back to the tapped
			// row before reading.
			meetingData.setIndex(i);
			intent.putExtra("meeting_name", meetingData.getString("meeting_name"));			
			intent.putExtra("time", meetingData.getString("begin_date")+" 至 "+meetingData.getString("end_date"));	
			// code_name is built from the same columns that showMeetings uses for this voteType.
			if(voteType.equals("0")){
			  intent.putExtra("code_name", meetingData.getString("company_code")+"  "+meetingData.getString("company_name"));
			}else{
			  intent.putExtra("code_name", meetingData.getString("stock_code")+"  "+meetingData.getString("stock_name"));
			}
			intent.putExtra("meeting_seq", meetingData.getString("meeting_seq"));
			intent.putExtra("stock_code", meetingData.getString("stock_code"));
			intent.putExtra("deal_status", meetingData.getString("deal_status"));	
			if("1-21-4-36-1".equals(intentActivityId)||"1-21-4-36-2".equals(intentActivityId)){
				intent.putExtra("type", meetingType);	
			}
			// All fields are copied into the intent, so the next screen does not need meetingData.
			ActivityNavigator.navigateWithIntent((Context)StockVoteMeeting.this, "1-21-4-37", intent);
		}
	};

}
