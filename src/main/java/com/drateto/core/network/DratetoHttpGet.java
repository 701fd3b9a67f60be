/*
 * Performs one HTTP GET on a worker thread and reports the result through the callbacks held in
 * DratetoHttpParams. run builds the URL from ip plus api, sets the identity, keep-alive, caller
 * and encoding headers, and uses the shorter ping timeout for the ping endpoint. A 200 response
 * has its headers and body, gunzipped when needed, gathered into an HttpData and passed to
 * callback. Other statuses and I/O exceptions are turned into codes and messages, mostly sent to
 * exception. The waiting flag is only stored here for the queue and is not read by run.
 */
package com.drateto.core.network;

import android.os.Process;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DratetoHttpGet implements Runnable{

	private final String TAG = DratetoHttpGet.class.getSimpleName() ;
	/**
	 * Field initializers run before this body, so out-of-range high values keep the defaults:
	 * AppInfo.TIMEOUT of 90000 leaves TIMEOUT at 60000, 3000 becomes 5000, and 20000 is used as
	 * is.
	 */
	public DratetoHttpGet(DratetoHttpParams params){
		// clamp the timeouts into their allowed ranges
		if(AppInfo.TIMEOUT < 1000 * 5)
			TIMEOUT = 1000 * 5;
		else if(AppInfo.TIMEOUT <= 1000 * 60)
			TIMEOUT = AppInfo.TIMEOUT;
		// Same scheme for ping: below 2000 becomes 2000, up to 5000 is taken, above keeps the
		// default 5000.
		if(AppInfo.PING_TIMEOUT < 1000 * 2)
			PING_TIMEOUT = 1000 * 2;
		else if(AppInfo.PING_TIMEOUT <= 1000 * 5)
			PING_TIMEOUT = AppInfo.PING_TIMEOUT;
		this.params = params;
	}

	private DratetoHttpParams params;

	/**
	 * No toString override here, so the key is Object's identity string, unique per instance.
	 */
	public String getKey(){
		return toString();
	}

	public DratetoHttpParams getDratetoHttpParams(){
		return params;
	}

	private int TIMEOUT = 1000 * 60;
	private int PING_TIMEOUT = 1000 * 5;
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		String url = params.ip + params.api ;
		L.teleBack("get==" + url);
		HttpURLConnection conection = null;
		// Keep-alive is decided per connection through the Connection request header.
		HttpData r = new HttpData();
		r.key = getKey();
		r.requestCallback = params.requestCallback;
		L.curl(params.headers, url);
		try {
			URL u = new URL(url);
			conection = (HttpURLConnection) u.openConnection();
			// Set before the caller headers, so a caller header with the same name replaces this
			// value.
			conection.setRequestProperty(HeaderType.HID, AppInfo.hid);
			if(!params.keepAlive)
				conection.setRequestProperty("Connection", "close");
			L.curl(new String[][] { new String[] { HeaderType.HID, AppInfo.hid } }, url);
			if(params.headers != null)
				for(int i = 0;i < params.headers.length;i++)
					conection.setRequestProperty(params.headers[i][0], params.headers[i][1]);

			// Set after the caller headers, so this encoding request always wins over a caller
			// value.
			conection.setRequestProperty("Accept-Encoding", "gzip,deflate");

			//判断是否为ping命令
			if(params.api.equals("/v1/service/ping")){
				L.d("PING_TIMEOUT:" + PING_TIMEOUT);
				conection.setConnectTimeout(PING_TIMEOUT);
				conection.setReadTimeout(PING_TIMEOUT);
			}else {
				L.d("TIMEOUT:" + TIMEOUT);
				conection.setConnectTimeout(TIMEOUT);
				conection.setReadTimeout(TIMEOUT);
			}
			conection.setRequestMethod("GET");
			conection.setUseCaches(false);
			conection.connect();

			// A first IOException gets one more try; if that throws too, the outer IOException
			// handler reports -5.
			int code = 0;
			try{
				code = conection.getResponseCode();
			}catch (IOException e){
				code = conection.getResponseCode();
			}
			L.d("HttpGet","getResponseCode:" + code + "--- URL:" + url);

			// For ping, any positive status counts as an answer: the body is not read, and the
			// return still passes through finally.
			if("/v1/service/ping".equals(params.api)){
				if(code > 0){
					r.code = code;
					params.callback.callback(r);

					return;
				}
			}
			if(code == HttpURLConnection.HTTP_OK){
				r.code = 200;
				Map<String, List<String>> map = conection.getHeaderFields();
				// 循环输出响应报头信息
				if(map != null){
					r.headers = new HashMap<String, String>(map.size());
					for(Map.Entry<String, List<String>> entry:map.entrySet()){
						String key = entry.getKey();
						// Only the first value of each header is kept, under a lowercased name;
						// the status line arrives with a null key and stays null.
						r.headers.put(key == null ? key : key.toLowerCase(), entry.getValue().get(0));
						for(String val:entry.getValue()){
							L.d("header", "header:" + (key == null ? "" : key.toLowerCase()) + ":" + val);
						}
					}
				}


				InputStream in = null;
				String contentEncoding = conection.getContentEncoding();
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip") ) { // 判断是否在头中有返回gzip返回
		            GZIPInputStream gzin = new GZIPInputStream(conection.getInputStream(), 512);
		            int size = 512;
		            byte[] buf = new byte[size];
		            int num = 0;
		            while ((num = gzin.read(buf)) != -1) {
		                out.write(buf, 0, num);
		            }
		            gzin.close();
				}else{
					int size = 512;
					in = new BufferedInputStream(conection.getInputStream());
					byte[] buf = new byte[size];
					int num = 0;
					while((num = in.read(buf, 0, buf.length)) != -1)
						out.write(buf, 0, num);
					in.close();
				}
				// Type 2 yields a UTF-8 string in data, type 3 raw bytes in b; any other type
				// leaves both unset, yet callback still gets code 200.
				if(2 == params.S2CDataType){
					r.data = new String(out.toByteArray(), "UTF-8");
					if(L.isDebug)
						L.teleBack("回传==" + r.data);
					if(L.isDebug){
						String tempData = "" ;
						// Takes the last path segment for the log, e.g. "info" from
						// ".../v1/user/info".
						if(url.contains("/")){
							String[] temp = url.split("/");
							if(temp != null && temp.length > 0) {
								tempData = temp[temp.length - 1];
							}
						}if(tempData == null) tempData = "" ;
						L.teleBack(conection.getResponseCode() + " " + params.ip + params.api + ":回传资料 " + tempData + " == " + r.data);
					}
					}else if(3 == params.S2CDataType){
					r.b = out.toByteArray();
				}

				out.close();
				params.callback.callback(r);


			}else if(code == 404){
				L.teleBack("回传错误==" + u + "==" + conection.getResponseCode() + "==" + conection.getResponseMessage());
				r.code = conection.getResponseCode();
				r.message = "请求失败";
				params.callback.callback(r);
			}else if(conection.getResponseCode() == 307){
				L.teleBack("回传错误==" + u + "==" + conection.getResponseCode() + "==" + conection.getResponseMessage());
				r.code = 307;
				r.message = "超过最大连线数";
				params.callback.exception(r);
			}else{
				L.teleBack("回传错误==" + u + "==" + conection.getResponseCode() + "==" + conection.getResponseMessage());
				r.code = code;

				// Only 401, 500 and 502 get specific messages; every other status shares the
				// generic one.
				if(r.code == 401)
					r.message = "session失效";
				else if(r.code == 500)
					r.message = "业务异常";
				else if(r.code == 502)
					r.message = "网关错误";
				else r.message = "未知错误";

				params.callback.exception(r);
			}
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			L.i(TAG, "DratetoHttpGet: run: [" + "eeee1002" +"]=type=" + params.serverType + " url:" + url + " " + e);
			r.code = -1002;
			r.message = "无法连结主机";
			params.callback.exception(r);
		} catch (ProtocolException e) {
			e.printStackTrace();
			// 回条无法连结主机
			L.i(TAG, "DratetoHttpGet: run: [" + "pppp1002" +"]=type=" + params.serverType + " url:" + url + " " + e);
			r.code = -1002;
			r.message = "无法连结主机";
			params.callback.exception(r);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			L.i(TAG, "DratetoHttpGet: run: [" + "sss--5" +"]=type=" + params.serverType + " url:" + url + " " + e);
			r.code = -5;
			r.message = "请求超时";
			params.callback.exception(r);
		} catch (IOException e) {
			e.printStackTrace();
			L.i(TAG, "DratetoHttpGet: run: [" + "iiii--5" +"]=type=" + params.serverType + " url:" + url + " " + e);
			r.code = -5;
			r.message = "请求超时";
			params.callback.exception(r);
		}catch (NullPointerException e) {
			e.printStackTrace();
			L.i(TAG, "DratetoHttpGet: run: [" + "nnnn--5" +"]=type=" + params.serverType + " url:" + url + " " + e);
			r.code = -5;
			r.message = "空指针捕获";
			params.callback.exception(r);
		}
		finally{
			// Kept-alive requests skip disconnect so the underlying connection is not torn down.
			if(!params.keepAlive && conection != null){
				conection.disconnect();
			}
		}

	}

	/**
	 * Set by the queue through setQueueStatus and read back through waiting.
	 */
	private boolean wait;
	public void setQueueStatus(boolean waiting){
		wait = waiting;
	}

	public boolean waiting(){
		return wait;
	}

}
