/*
 * Sends packed events to a server's /macs path as HTTP POST requests, one request per packet, on a
 * small thread pool, and passes any reply with a valid length header to mCallback.
 * onStartRecvThread creates the executor, openConnection builds the URL, and send frames each
 * event and queues a SendRunnable that does the round trip. Worker threads read the shared url and
 * executor fields. onCloseConnection clears isRunning and stops the pool. Every outcome of a task
 * goes to mCallback: sent, send error, error after sending, or response.
 */
package com.wellebex.armo.sdk.impl.net;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.common.protocol.T2Protocol;
import com.wellebex.armo.sdk.common.util.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Http传输类
 */
public class HttpChannel extends NetworkConnection {

	/**
	 * Rebuilt by each openConnection and read by a SendRunnable only when it runs, so a task
	 * queued before a reconnect posts to whatever URL is current at that moment.
	 */
	URL url = null;
	
	/**
	 * Non-null only from onStartRecvThread until shutdown; both send methods and shutdown
	 * dereference it unchecked, so they must be called within that window.
	 */
	ThreadPoolExecutor executor = null;

	public HttpChannel(NetworkService caller) {
		super(caller);
		// 设置默认的post提交的http头
		HttpURLConnection
				.setDefaultRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
	}


	/** 关闭连接 */
	@Override
	public boolean onCloseConnection() {
		isRunning = false;
		shutdown();
		return true;
	}

	/**
	 * 仅重连
	 */
	@Override
	public void reconnect() {
		try {
			// A NetworkException is only printed, so neither reconnect nor netWorkError tells its
			// caller that reopening failed.
			openConnection(mAddress);
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openConnection(NetworkAddr addr) throws NetworkException {
		// 初始化URL对象
		try {
			// The port is cast to int before joining. On MalformedURLException the stack trace is
			// printed, url keeps its previous value, and super.openConnection still runs.
			url = new URL("http://" + addr.getIp() + ":" + (int) addr.getWapPort()
					+ "/macs");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		//初始化后开始监听
		super.openConnection(addr);
	}
	
	@Override
	public void send(int packetId, byte[] data) {
		SendRunnable run = new SendRunnable(data);
		// No length header is added here and packetId is not passed on, so every callback for this
		// task carries packetId 0.
		executor.execute(run);		
	}

	/**
	 * 断开连接
	 */
	public void shutdown() {
		// shutdownNow interrupts running tasks and drops queued ones; dropped tasks never reach
		// mCallback.
		executor.shutdownNow();
		executor = null;
	}
	
	/**
	 * 创建发送数据的线程池
	 */
	@Override
	public void onStartRecvThread() {
		// Three core threads, up to six, with idle extras ending after 5 seconds. Once six are
		// busy and 20 tasks wait, a new task evicts the oldest queued one with no callback.
		executor = new ThreadPoolExecutor(3, 6, 5,TimeUnit.SECONDS, 
				new ArrayBlockingQueue<Runnable>(20),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 发送事件报文
	 * 
	 * @param obj
	 *            报文对象（INetworkEvent）
	 */
	@Override
	public void send(Object obj) {
		if (obj instanceof Object) {
			INetworkEvent ne = INetworkEvent.class.cast(obj);
			
			byte[] tdata=null;
			try {
				byte[] data = IEvent.class.cast(ne).pack();
				//添加用于传输的长度头
				tdata = new byte[data.length + 4];
				System.arraycopy(data, 0, tdata, 4, data.length);
				System.arraycopy(T2Protocol.encodeLength(data.length), 0, tdata, 0, 4);				
			} catch (Exception e) {
				e.printStackTrace();
				// A packing failure is reported against the event id and nothing is queued.
				mCallback.onSentError(ne.getEventId(), -10200,
						ErrorUtils.getErrorInfoByNo(-10200));
				return;
			}
					
			//发送数据
			SendRunnable run = new SendRunnable(tdata);
			run.setPacketId(ne.getEventId());
			executor.execute(run);
		}
	}

	@Override
	public void netWorkError() {
		reconnect();
	}
	
	class SendRunnable implements Runnable {

		private byte[] bin = null;
		private int packetId = 0;
		
		public SendRunnable(byte[] bt) {
			bin = bt;
		}
		
		/**
		 * @param packetId the packetId to set
		 */
		public void setPacketId(int packetId) {
			this.packetId = packetId;
		}

		@Override
		public void run() {
			/* 检测网络 */
			if (!NetworkUtils.isNetworkAvailable()) {
				mCallback.onSentError(packetId, -10400,
						ErrorUtils.getErrorInfoByNo(-10400));
				return;
			}
			
			// Set once the body is written. The outer catch blocks use it to choose onError (the
			// request went out) or onSentError (it did not).
			boolean bSent = false;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// 设置头信息
				conn.setRequestProperty("Content-Length",
						String.valueOf(bin.length));
				// 设置请求超时
				conn.setReadTimeout(DtkConfig.getInstance().getSoTimeOut());
				conn.setConnectTimeout(5000);
				// 连接超时为5秒(这里连接超时是否需要这么长时间,是否应该从配置里面获取?)
				OutputStream output = null;
				// 发送数据出错 or 连接超时
				try {
					// The connection is made here, so a connect timeout shows up at this call. It
					// is reported as a lost connection plus a send error.
					output = conn.getOutputStream();
				} catch (SocketTimeoutException e) {
					mCallback.onConnect(false);
					mCallback.onSentError(packetId, -10300,
							ErrorUtils.getErrorInfoByNo(-10300));
					return;
				}
				output.write(bin);
				output.flush();
				output.close();
				bSent	=	true;
				mCallback.onSent(packetId);
				mCallback.addSendFlux(bin.length);
				// 发送数据成功
				int responseCode = 0;
				try {
					// Blocks until the server answers, bounded by the read timeout set above.
					responseCode = conn.getResponseCode();
				} catch (SocketTimeoutException e) {
					mCallback.onError(packetId, -10200,
							ErrorUtils.getErrorInfoByNo(-10200));
					return;
				}
				// 接收反馈成功
				if (responseCode == HttpURLConnection.HTTP_OK) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream(65536);
					InputStream input = conn
							.getInputStream();
					try {
						byte[] buf = new byte[65536];
						int n;
						// Reads until end of stream. An exception mid-read is only printed, and
						// the bytes gathered so far still go through the length check below.
						while ((n = input.read(buf)) > 0)
							baos.write(buf, 0, n);
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						input.close();
					}
					byte[] content = baos.toByteArray();
					//流量统计
					mCallback.addReceiveFlux(content.length);
					// 检查内容长度域
					int length = T2Protocol.checkT2Header(content, 0);
					// The body must be exactly the declared length plus the 4-byte field: a
					// 104-byte body whose header gives 100 is accepted and handed on from offset
					// 4.
					if (content.length == length + 4) {
						// 去掉长度域
						mCallback.onResponse(content, 4);
					} else
						mCallback.onError(packetId, -1,
								"数据内容非T2业务报文");
				}
				// 数据反馈失败
				else {
					String responseMessage = conn.getResponseMessage();
					// Any error body is read to the end and discarded; only the status code and
					// message reach the callback.
					InputStream err = conn.getErrorStream();
					if (err != null) {
						try {
							byte[] ebuf = new byte[4096];
							while (err.read(ebuf) > 0) {
							}
						} finally {
							err.close();
						}
					}
					mCallback.onError(packetId, responseCode,
							responseMessage);
				}
			} catch (SocketTimeoutException e) {
				if (bSent) {
					//发送成功
					mCallback.onError(packetId, -10200,
							ErrorUtils.getErrorInfoByNo(-10200));
				}
				else {
					//发送失败
					mCallback.onSentError(packetId, -10200,
							ErrorUtils.getErrorInfoByNo(-10200));
				}
			} catch (IOException e) {
				if (bSent) {
					//发送成功
					mCallback.onError(packetId, -10500,
							ErrorUtils.getErrorInfoByNo(-10500));
				}
				else {
					//发送失败
					mCallback.onSentError(packetId, -10500,
							ErrorUtils.getErrorInfoByNo(-10500));
				}
			} finally {
				if (conn != null) {
					// Runs on every path, including the early returns inside the try.
					conn.disconnect();
				}
			}
		}
		
	}

}
