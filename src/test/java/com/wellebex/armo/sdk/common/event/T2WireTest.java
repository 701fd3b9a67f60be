/*
 * Round-trips SDK events through the framing helpers frame and unframe. frame packs an event and
 * puts the 4-byte header from T2Protocol.encodeLength in front of it. unframe checks that header,
 * requires its length to match the bytes that follow, and unpacks the body into a fresh
 * CommonEvent. The trade test turns the received request into an answer on the same event and
 * sends that back, reading it as a ResponseMessage. The spot-push test changes the protocol type
 * on the shared DtkConfig instance and restores it in a finally block.
 */
package com.wellebex.armo.sdk.common.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteDynAuctionTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.protocol.T2Protocol;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import org.junit.Test;

import java.util.Arrays;

/**
 * Packets go through the SDK's own wire layer both ways: event encoding, T2 framing, decoding.
 */
public class T2WireTest {

	/** Encodes the event and puts the T2 frame header before it, as the channels do. */
	private static byte[] frame(INetworkEvent event) throws Exception {
		// pack is reached through IEvent; the event from EventFactory is used as both types.
		byte[] data = ((IEvent) event).pack();
		// The encodeLength result fills exactly the first four bytes, and the body follows
		// unchanged.
		byte[] framed = new byte[data.length + 4];
		System.arraycopy(T2Protocol.encodeLength(data.length), 0, framed, 0, 4);
		System.arraycopy(data, 0, framed, 4, data.length);
		return framed;
	}

	/** Reads one frame back into an event, as NetChannel and NetworkService do. */
	private static CommonEvent unframe(byte[] framed) throws Exception {
		// checkT2Header returns the body length, or -1 for a header it refuses, as the last test
		// shows.
		int length = T2Protocol.checkT2Header(framed);
		// The header's length must equal the bytes after it, so the frame carries no padding.
		assertEquals(framed.length - 4, length);
		CommonEvent event = (CommonEvent) EventFactory.getEvent();
		event.setLongAttributeValue("11", 0L);
		// Only the body is copied, so unpack reads it from offset 0.
		event.unpack(Arrays.copyOfRange(framed, 4, 4 + length), 0);
		return event;
	}

	@Test
	public void tradeRequestAndTableReplyTravelTheWire() throws Exception {
		EntrustConfirmPacket order = new EntrustConfirmPacket();
		order.setExchangeType("1");
		order.setStockCode("600000");
		order.setEntrustPrice("10.52");
		INetworkEvent request = EventFactory.getEvent();
		request.setBizPacket(order);

		CommonEvent received = unframe(frame(request));
		// The test sets neither id; 302 and 103 come from EntrustConfirmPacket itself.
		assertEquals(302, received.getFunctionId());
		assertEquals(103, received.getSubSystemNo());
		// The event id survives the wire, which is what lets the reply below be matched to this
		// request.
		assertEquals(request.getEventId(), received.getEventId());
		// The server-side reading finds the fields by their wire names, such as stock_code.
		TradePacket serverView = new TradePacket(received.getMessageBody());
		assertEquals("600000", serverView.getInfoByParam("stock_code"));
		assertEquals("10.52", serverView.getInfoByParam("entrust_price"));

		// The gateway answers with a two-row table on the same event.
		TablePacket table = new TablePacket(103, 302);
		// Each appendRow adds a row, and the updateString after it fills that new row.
		table.getDataset().addColumn("entrust_no");
		table.getDataset().appendRow();
		table.getDataset().updateString("entrust_no", "1001");
		table.getDataset().appendRow();
		table.getDataset().updateString("entrust_no", "1002");
		received.setBizPacket(table);
		// The request becomes the answer on the same event, keeping its id; return code 0 marks
		// success.
		received.changeToresponse();
		received.setReturnCode(0);

		// The CommonEvent that unframe returns is read here as a ResponseMessage.
		ResponseMessage reply = unframe(frame(received));
		assertEquals(request.getEventId(), reply.getRequestId());
		assertEquals(CommonEvent.EVENT_ANSWER, reply.getEventType());
		assertEquals("0", reply.getErrorNo());
		ArmoPacket rows = new ArmoPacket(reply.getData());
		assertEquals(2, rows.getRowCount());
		// Indexes start at 0, so index 1 is the second row, "1002".
		rows.setIndex(1);
		assertEquals("1002", rows.getString("entrust_no"));
	}

	@Test
	public void quoteRequestTravelsTheWire() throws Exception {
		CodeInfo code = new CodeInfo("600000", 0x1101);
		QuoteRealTimePacket quote = new QuoteRealTimePacket();
		quote.setReqCodeInfo(code);
		INetworkEvent request = EventFactory.getEvent();
		request.setBizPacket(quote);

		CommonEvent received = unframe(frame(request));
		assertEquals(513, received.getFunctionId());
		assertEquals(109, received.getSubSystemNo());
		byte[] body = received.getMessageBody();
		// The body is byte-for-byte the packet's own pack(), so the event encoding leaves it
		// untouched.
		assertArrayEquals(quote.pack(), body);
		DataHead head = new DataHead(body, 0);
		assertEquals(513, head.getType());
		assertTrue(code.equals(head.getPrivateKey()));
		// The requested code appears twice: as the data head's private key and again just after
		// the 20-byte head.
		assertTrue(code.equals(new CodeInfo(body, 20)));

		// The dynamic auction list request is built with its 12-byte body.
		assertEquals(32, new QuoteDynAuctionTickPacket().pack().length);
	}

	@Test
	public void spotPushesInTheLongLayoutKeepTheNextRecordInPlace() throws Exception {
		// DtkConfig is a shared instance, so the old protocol type is saved here and put back in
		// finally for later tests.
		short protocol = DtkConfig.getInstance().getProtocolType();
		DtkConfig.getInstance().setProtocolType((short) 64);
		try {
			// Data head, two records, then per record the code, 24 bytes of other data and the spot
			// record: 316 bytes for a deferred spot quote (0x61), 132 for a plain one (0x62), which
			// carries no total amount in this layout.
			String[][] names = { { "AUTD", "AGTD" }, { "AU9999", "AG9999" } };
			int[] sizes = { 316, 132 };
			for (int kind = 0; kind < 2; kind++) {
				// Step is 8 + 24 + 316 = 348 bytes for 0x61 and 8 + 24 + 132 = 164 for 0x62,
				// giving pushes of 716 and 348 bytes.
				int step = 8 + 24 + sizes[kind];
				byte[] push = new byte[20 + 2 * step];
				// The record count sits at offset 16 of the 20-byte head.
				push[16] = 2;
				for (int i = 0, at = 20; i < 2; i++, at += step) {
					// The type byte goes second in the 2-byte code type, matching the 0x6100 or
					// 0x6200 in the CodeInfo looked up below.
					push[at + 1] = (byte) (0x61 + kind);
					byte[] name = names[kind][i].getBytes("US-ASCII");
					// The ASCII name follows the 2-byte type; the rest of its 8 bytes stay zero.
					System.arraycopy(name, 0, push, at + 2, name.length);
					// at + 8 + 24 is the first byte of the spot record, which the test reads back
					// as the open, 10 and 11.
					push[at + 32] = (byte) (10 + i);
				}

				QuoteRtdAutoPacket packet = new QuoteRtdAutoPacket(push);

				CodeInfo second = new CodeInfo(names[kind][1], 0x6100 + 0x100 * kind);
				assertNotNull(packet.getRealTimeData(second));
				// Only the second record is checked, because a wrong step size would misplace it
				// and give a different open.
				assertEquals(11, packet.getRealTimeData(second).getData().getOpen());
			}
		} finally {
			DtkConfig.getInstance().setProtocolType(protocol);
		}
	}

	@Test
	public void errorRepliesAndKeepAlivesDecode() throws Exception {
		// Return code and error code are set through IEvent before framing.
		INetworkEvent failed = EventFactory.getEvent();
		((IEvent) failed).setReturnCode(1);
		((IEvent) failed).setErrorCode("-10200", "数据发送失败");
		ResponseMessage reply = unframe(frame(failed));
		assertEquals(1, reply.getReturnCode());
		assertEquals("-10200", reply.getErrorNo());
		assertEquals("数据发送失败", reply.getErrorInfo());

		// The keep-alive NetworkService sends: header 09 00 00 09, then "5=33\0" "3=2\0".
		byte[] keepAlive = { 0x09, 0x00, 0x00, 0x09, 0x35, 0x3D, 0x33, 0x33, 0x00, 0x33, 0x3D, 0x32, 0x00 };
		// The header's length of 9 matches the 9 bytes after it, so unframe's length check passes.
		CommonEvent decoded = unframe(keepAlive);
		assertEquals(33, decoded.getFunctionId());
		assertEquals(2, decoded.getEventType());
		// This header differs from the keep-alive's only in its first byte, and it is refused with
		// -1.
		assertEquals(-1, T2Protocol.checkT2Header(new byte[] { 0x10, 0x00, 0x00, 0x09 }));
	}
}
