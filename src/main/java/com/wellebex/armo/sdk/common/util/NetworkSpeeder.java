/*
 * Measures round-trip time to the addresses of a MACSService. Each probe opens a TCP socket,
 * authenticates, times one small check request, and reports the outcome to a listener as a Result.
 * The Builder rejects a missing listener, mode or service and a missing or zero hash; the hash is
 * copied unchanged into every Result. The mode sets the executor size and whether reporting stops
 * after the first result, and PARALLEL_MODE_WITH_ALL runs in a background thread. runSpeeding
 * shuts the executor down on exit, so each instance measures once.
 */
package com.wellebex.armo.sdk.common.util;

import android.util.Log;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.config.LicenseReader;
import com.wellebex.armo.sdk.common.event.CommonEvent;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.net.MACSService;
import com.wellebex.armo.sdk.common.net.MACSServiceAddress;
import com.wellebex.armo.sdk.common.protocol.T2Protocol;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class NetworkSpeeder {
	/**
	 * Called once per reported Result, on whichever thread runs runSpeeding: the caller's thread,
	 * or the background thread in PARALLEL_MODE_WITH_ALL.
	 */
	public interface NetworkSpeederListener {
		public void onSpeed(Result result);
	}

	/**
	 * diffTime is the measured time in milliseconds on SUCCESS; on FAILURE it holds the configured
	 * TCP connect timeout.
	 */
	public static class Result {

		public enum FinishType {
			SUCCESS, FAILURE, BROKEN;
		}

		public final MACSServiceAddress address;
		public final long diffTime;
		public final FinishType type;
		public final long speedHash;

		Result(MACSServiceAddress addr, long diff, FinishType tp, long hash) {
			address = addr;
			diffTime = diff;
			type = tp;
			speedHash = hash;
		}
	}

	/**
	 * FASTEST reports only the first completed probe. ALL and SERIAL report every probe, ALL in
	 * the background and SERIAL one probe at a time on the caller's thread.
	 */
	public enum SpeederMode {
		PARALLEL_MODE_WITH_FASTEST,
		
		PARALLEL_MODE_WITH_ALL,
		
		SERIAL_MODE,
	}

	public static class Builder {
		
		public NetworkSpeeder build() throws NetworkSpeederBuildException {
			if(mListener == null) throw new NetworkSpeederBuildException("NetworkSpeederListener");
			if(mMode == null) throw new NetworkSpeederBuildException("SpeederMode");
			if(mService == null) throw new NetworkSpeederBuildException("MACService");
			// A null Long means hash() was never called; a hash of 0 is rejected the same way.
			if(mHash == null || mHash == 0) throw new NetworkSpeederBuildException("SpeederHash");
			
			return new NetworkSpeeder(this);
		}
		
		public Builder listener(NetworkSpeederListener listener) {
			this.mListener = listener;
			return this;
		}
		
		public Builder service(MACSService service) {
			this.mService = service;
			return this;
		}
		
		public Builder mode(SpeederMode mode) {
			this.mMode = mode;
			return this;
		}
		
		public Builder hash(long hash) {
			this.mHash = hash;
			return this;
		}

		private NetworkSpeederListener mListener;
		private SpeederMode mMode;
		private MACSService mService;
		private Long mHash;
		private boolean mIncludePrefer = false;
		private boolean mReorder = false;
		
		public Builder() {
			this.mListener = null;
			this.mMode = null;
			this.mService = null;
			this.mHash = null;
		}
	}

	@SuppressWarnings("serial")
	public static class NetworkSpeederBuildException extends Exception {
		public NetworkSpeederBuildException(String paraName) {
			super(MessageFormat.format(
					"Exception while building NetworkSpeeder, with missing parameter {0} which is a necessary one.",
					paraName));
		}
	}

	private NetworkSpeeder(Builder builder) {
		mListener = builder.mListener;
		mMode = builder.mMode;
		mService = builder.mService;
		mHash = builder.mHash;
		mIncludePrefer = builder.mIncludePrefer;
		mReorder = builder.mReorder;

		ExecutorService executor;
		// Parallel modes get one thread per address, plus one when the preferred address is
		// included, so all probes start together. An empty address list here makes
		// newFixedThreadPool throw IllegalArgumentException. Serial mode uses one thread, so
		// probes run in submission order.
		switch (mMode) {
		case PARALLEL_MODE_WITH_ALL:
		case PARALLEL_MODE_WITH_FASTEST:
			int size = mService.getAddressList().size();
			executor = Executors.newFixedThreadPool(
					size + ((mIncludePrefer) ? 1 : 0));
			break;
		case SERIAL_MODE:
		default:
			executor = Executors.newSingleThreadExecutor();
			break;
		}

		mExecutor = executor;
		mCompletionService = new ExecutorCompletionService<Result>(executor);
	}

	private final NetworkSpeederListener mListener;
	private final SpeederMode mMode;
	private final MACSService mService;
	private final Long mHash;
	private final boolean mIncludePrefer;
	private final boolean mReorder;

	private final ExecutorService mExecutor;
	private final CompletionService<Result> mCompletionService;

	/**
	 * One probe of one address, always ending in a Result rather than an exception.
	 */
	class Task implements Callable<Result> {

		private final MACSServiceAddress mAddress;
		private final long mHash;

		Task(MACSServiceAddress address, long hash) {
			this.mAddress = address;
			this.mHash = hash;
		}

		@Override
		public Result call() throws Exception {
			Socket socket = new Socket();

			try {
				socket.setTcpNoDelay(true);
			} catch (SocketException e) {
				e.printStackTrace();
			}

			try {
				SocketAddress address = new InetSocketAddress(
						mAddress.getHost(), mAddress.getNetPort());
				socket.connect(address, DtkConfig.getInstance()
						.getTcpConnTimeout());
				// Reads after the connect give up after 1 second, so a silent server ends the
				// probe through the catch below instead of blocking.
				socket.setSoTimeout(1000);

				if (socket.isConnected() && !socket.isClosed()
						&& !socket.isInputShutdown()
						&& !socket.isOutputShutdown()) {
					// send an authentication packet
					// wating for a reponse packet
					INetworkEvent ie;
					// The reply must carry the same event id and function id 32; any other reply
					// falls through to a FAILURE result.
					int authenticateNum = sendEvent(socket, makeRegEvent());
					ie = receiveEvent(socket);
					if (ie.getEventId() == authenticateNum
							&& ie.getFunctionId() == Integer.parseInt("32")) {
						// send a check event to server
						// so we can tell the ping time
						INetworkEvent checkEvent = EventFactory.getEvent();
						TablePacket p = new TablePacket(104, 203);
						p.getDataset().addColumn("test");
						p.getDataset().appendRow();
						p.getDataset().updateString(1, "test");
						checkEvent.setBizPacket(p);
						checkEvent.setCharset("UTF-8");
						// Only the check request and its reply are timed, not the connect or the
						// authentication.
						long startTime = System.currentTimeMillis();

						int nID = sendEvent(socket, checkEvent);
						INetworkEvent checkResEvent = receiveEvent(socket);
						
						if (checkResEvent.getEventId() ==  nID && checkResEvent.getReturnCode() == 0) {
							long endTime = System.currentTimeMillis();
							return new Result(mAddress, endTime - startTime,
									Result.FinishType.SUCCESS, mHash);
						}
					}
				}
			} catch (Exception e) {
				// Any error, including a timeout or EOF, is logged and becomes the FAILURE result
				// below; finally closes the socket on every path.
				Log.d("Speeder", e.getMessage(), e);
			} finally {
				socket.close();
			}

			return new Result(mAddress, DtkConfig.getInstance()
					.getTcpConnTimeout(), Result.FinishType.FAILURE, mHash);
		}

		private INetworkEvent receiveEvent(Socket socket) throws Exception {
			// A frame is a 4-byte header, which checkT2Header turns into the body length, followed
			// by that many body bytes.
			int length = T2Protocol.checkT2Header(recvDataForLength(socket, 4));

			Class<IEvent> c = IEvent.class;
			INetworkEvent responseEvent = EventFactory.getEvent();
			IEvent ie = (IEvent) c.cast(responseEvent);
			ie.unpack(recvDataForLength(socket, length), 0);

			return responseEvent;
		}

		private int sendEvent(Socket socket, INetworkEvent event)
				throws Exception {
			int id = event.getEventId();
			
			byte[] data = ((IEvent)IEvent.class.cast(event)).pack();
			// The outgoing frame is the 4-byte encoded length followed by the packed event, sent
			// in a single write.
			byte[] tdata = new byte[data.length+4];
			System.arraycopy(data, 0, tdata, 4, data.length);

			byte[] lenBin = T2Protocol.encodeLength(data.length);
			System.arraycopy(lenBin, 0, tdata, 0, 4);
			socket.getOutputStream().write(tdata);
			
			return id;
		}

		private byte[] recvDataForLength(Socket socket, int length)
				throws IOException {
			if (length < 0) {
				throw new IOException("Invalid packet length: " + length);
			}
			int read = 0;
			int offset = 0;
			byte[] data = new byte[length];

			InputStream input = socket.getInputStream();
			// Loops because one read may return fewer bytes than asked for; end of stream before
			// length bytes raises EOFException. A length of 0 returns an empty array at once.
			while(read != length) {
				int ret = input.read(data, offset, length - offset);
				if (ret < 0) {
					throw new EOFException();
				}
				offset += ret;
				read += ret;
			}

			return data;
		}
	}

	private Integer runSpeeding() {
		// The number of results to wait for equals the number of submitted tasks, the preferred
		// one included.
		int nSize = mService.getAddressList().size();
		List<Future<Result>> futures = new ArrayList<Future<Result>>();

		if (mIncludePrefer) {
			futures.add(mCompletionService.submit(new Task(mService
					.getPreferAddress(), mHash)));

			nSize++;
		}

		
		try {
			for (MACSServiceAddress address : mService.getAddressList()) {
				futures.add(mCompletionService.submit(new Task(address, mHash)));
			}
			
			for (int i = 0; i < nSize; i++) {
				try {
					// take() blocks until some probe finishes, so results arrive in completion
					// order, fastest first. A failed or timed-out get is skipped by the empty
					// catch and still uses up one of the nSize turns.
					Result r = mCompletionService.take().get(
							DtkConfig.getInstance().getTcpConnTimeout(),
							TimeUnit.MICROSECONDS);

					if (r != null) {
						mListener.onSpeed(r);
						// The first result ends the run in this mode even when that result is a
						// FAILURE.
						if (mMode == SpeederMode.PARALLEL_MODE_WITH_FASTEST) {
							return null;
						}
					}
				} catch (Exception e) {
				}
			}
		}finally {
			// Every exit cancels all tasks, which interrupts the ones still running, and shuts the
			// pool down.
			for(Future<Result> future : futures) {
				// cancel(true) interrupts probes that are still running; finished ones are
				// unaffected.
				future.cancel(true);
			}
			mExecutor.shutdown();
		}
		
		return null;
	}

	/**
	 * In ALL mode the run is handed to a new single-thread executor and this method returns at
	 * once; shutting that executor down still lets the queued run finish. The other modes block
	 * the caller until runSpeeding returns.
	 */
	public void speeding() {
		switch (mMode) {
		case PARALLEL_MODE_WITH_ALL:
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Callable<Integer> tsk;
			tsk = new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					return runSpeeding();
				}
			};
			FutureTask<Integer> ft = new FutureTask<Integer>(tsk);
			executor.submit(ft);
			executor.shutdown();
			break;

		case PARALLEL_MODE_WITH_FASTEST:
		case SERIAL_MODE:
			runSpeeding();
			break;
		}
	}

	/**
	 * Builds the authentication event with event arguments "32" and "2". The license bytes come
	 * from a new Environment and are decoded with LicenseReader when the encryption type is "jcc"
	 * (case-insensitive), and with LicenseCrypto otherwise. The license number stays empty when
	 * there are no bytes, and optional client fields are added only when configured.
	 */
	private INetworkEvent makeRegEvent() throws Exception {
		Class<CommonEvent> c = CommonEvent.class;
		INetworkEvent en = EventFactory.getEvent("32", "2");
		CommonEvent event = c.cast(en);

		Environment em = new Environment();

		String licenseNo = "";
		String encrypt = em.getEncrypt();

		byte[] license = em.getLicenseBytes();
		if (license != null) {
			if ("jcc".equalsIgnoreCase(encrypt)) {
				LicenseReader reader = new LicenseReader();
				try {
					licenseNo = reader.decodeLicenseFile(license, "888888");
				} catch (Exception e) {
					// A decode failure is replaced by an exception with a fixed message, and the
					// original cause is not kept.
					throw new Exception("许可文件解码失败");
				}
			} else {
				try {
					licenseNo = LicenseCrypto.decryptToString(license);
				} catch (Exception e) {
					throw new Exception("许可文件解码失败");
				}
			}
		}

		event.setStringAttributeValue("57", "1");
		event.setStringAttributeValue("31", licenseNo);
		event.setStringAttributeValue("30", em.getIdentityName());
		event.setStringAttributeValue("73", "32");
		event.setStringAttributeValue("75", "1");

		if (DtkConfig.getInstance().getClientVersion() != null) {
			event.setResveredData("clientVersion", DtkConfig.getInstance()
					.getClientVersion());
		}

		if (DtkConfig.getInstance().getClientType() != null) {
			event.setResveredData("clientType", DtkConfig.getInstance()
					.getClientType());
		}

		if (DtkConfig.getInstance().getClientUnique() != null) {
			event.setResveredData("clientUnique", DtkConfig.getInstance()
					.getClientUnique());
		}

		String markId = DtkConfig.getInstance().getMarkId();
		if (markId != null) {
			event.setResveredData("markid", markId);
		}

		return event;
	}
}
