package com.wellebex.winner.application.hsactivity.quote.sort;

import android.os.Handler;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message2.MessageFactory;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.scheduler.PeriodicTask;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;

/**
 * Periodic task that resends a DdxQuery2 each interval and delivers responses to callbackHandler
 * on the given channel.
 */
public class QuoteRequestTask extends PeriodicTask {

	private int protocolId = 0;
	private short startPos = 0;
	private short rowCount = 0;
	private byte[] params = null;
	private int sortType = 0;
	private byte flags = 0;
	private ArrayList<SecurityCode> extraRequests;
	private SecurityCode extraRequest;
	private short channel = 0;

	/**
	 * Function id 5009 is the default. Only the funcId constructor replaces it.
	 */
	private int funcId = 5009;

	private Runnable pendingTask;

	private Handler callbackHandler;
	private int timeout = 10000;

	public QuoteRequestTask(int protocolId, short startPos, short rowCount,
			int sortType, byte flags, byte[] params,
			SecurityCode extraRequest, Handler callbackHandler, short channel) {
		this.protocolId = protocolId;
		this.startPos = startPos;
		this.rowCount = rowCount;
		this.params = params;
		this.sortType = sortType;
		this.flags = flags;
		this.callbackHandler = callbackHandler;
		this.channel = channel;
		this.extraRequest = extraRequest;
		// The interval is 10000 ms, so the request repeats every 10 seconds.
		setInterval(timeout);
	}

	public QuoteRequestTask(int protocolId, short startPos, short rowCount,
			int sortType, byte flags, byte[] params,
			SecurityCode extraRequest, Handler callbackHandler, short channel, int funcId) {
		this(protocolId, startPos, rowCount, sortType, flags, params, extraRequest, callbackHandler, channel);
		this.funcId = funcId;
	}

	/**
	 * List variant: extraRequest stays null and the securities list is attached instead.
	 */
	public QuoteRequestTask(int protocolId, short startPos, short rowCount,
			int sortType, byte flags, byte[] params,
			ArrayList<SecurityCode> arrayList, Handler callbackHandler,
			short channel) {
		this.protocolId = protocolId;
		this.startPos = startPos;
		this.rowCount = rowCount;
		this.params = params;
		this.sortType = sortType;
		this.flags = flags;
		this.callbackHandler = callbackHandler;
		this.channel = channel;
		this.extraRequests = arrayList;
		setInterval(timeout);
	}

	@Override
	public void onTick() {
		// When a pending task is set, it runs instead of the request for that tick.
		if (pendingTask != null) {
			pendingTask.run();
			return;
		}
		DdxQuery2 msg = new DdxQuery2();
		msg.setProtocolId(protocolId);
		msg.setLimit(startPos);
		msg.setOffset(rowCount);
		msg.setSize(sortType);
		msg.setFlag(flags);
		if(params != null)
			msg.setBody(params);
		if (extraRequests != null) {
			msg.setSecurities(extraRequests);
			msg.setOffset(rowCount);
		}
		// Single and list securities are checked independently, so both are attached if both are
		// set.
		if (extraRequest != null) {
			msg.setSecurity(extraRequest);
		}
		msg.setFunctionId(funcId);
		ResponseMessage rr = MessageFactory.create();
		rr.setBizPacket(msg);
		rr.setSenderId(channel);
		WinnerApplication.getInstance().getTradeMacs()
				.sendEvent(rr, callbackHandler);

	}

	public void setRange(int startPos, int count) {
		// Narrowed to short, so starts above 32767 wrap to negative.
		this.startPos = (short) startPos;
		this.channel = (short) count;
	}

}
