/*
 * Shows a product's description fetched with function id 720017. request sends the product code,
 * and handler passes the matching reply to doPacket. doPacket writes the reply's prod_desc and
 * prod_extend_1 into two text views on handler's thread.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.HsHandler;

public class FinancingDetailView extends LinearLayout {

	private TextView time;
	private TextView risk;
	private TextView money;
	private TextView rate;
	private TextView explain;
	private TextView attention;
	private TextView direction;
	private Button submit;
	
	public FinancingDetailView(Context context) {
		super(context);
		init();
	}
	/**
	 * Inflates the layout into this view and looks up its children; the button gets no click
	 * listener here.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(2130969025, this, true);
		
		risk = (TextView) findViewById(2131691453);
		time = (TextView) findViewById(R.id.time);
		money = (TextView) findViewById(2131691456);
		direction = (TextView) findViewById(2131691467);
		explain = (TextView) findViewById(2131691461);
		rate = (TextView) findViewById(2131691455);
		attention = (TextView) findViewById(2131691468);
		submit = (Button) findViewById(2131691462);
		
	}
	
	/**
	 * Only a reply with function id 720017 is parsed; errorResult is empty, so a failure leaves
	 * the views as inflated.
	 */
	Handler handler = new HsHandler() {		
		@Override
		public void errorResult() {
			
		}
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent message = (INetworkEvent)msg.obj;
			if(message.getFunctionId() == 720017){
				TablePacket packet = new TablePacket(message.getMessageBody());
				doPacket(packet);
			}
		}
	};
	
	/**
	 * Sends the product code; unlike the other detail views, the code is not saved.
	 */
	public void request(String prod_code ) {
		
		TablePacket packet = new TablePacket(115, 720017);
		packet.setInfoByParam("prod_code", prod_code);
		MacsNetManager.sendRequest(packet, handler);
	}
	
	/**
	 * prod_desc is shown in the direction view and prod_extend_1 in the explain view; the other
	 * looked-up views are not filled from the reply.
	 */
	private void doPacket(final TablePacket packet) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				direction.setText(packet.getInfoByParam("prod_desc"));
				explain.setText(packet.getInfoByParam("prod_extend_1"));
			}
		});
		
	}
}
