/*
 * Runs one HTTP GET on a worker thread and reports the outcome through the callback in its
 * DratetoHttpParams. The request goes through a shared Apache HttpClient, and the JNI method
 * httpGetServer is also called. The success check, header map and body all come from the native
 * response text. That text and its split pieces are held in static fields, so every instance and
 * thread shares them. The static initializer loads the native library and seeds those fields
 * before the first run.
 */
package com.drateto.core.network;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import android.os.Process;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.CoreProtocolPNames;

public class DratetoHttpGetV2 implements Runnable {
	private DratetoHttpParams mDratetoParams;
	/**
	 * Queue flag written by setQueueStatus and read by waiting(); run itself never reads it.
	 */
	private boolean mWait; 
	public DratetoHttpGetV2(DratetoHttpParams dratetoParams){
		mDratetoParams = dratetoParams;
	}
	
	/**
	 * The key is the default Object.toString of this instance (class name plus hash code); run
	 * copies it into HttpData so the callback can tell which request answered.
	 */
	public String getKey(){
		return this.toString();
	}
	
	public DratetoHttpParams getDratetoHttpParams(){
		return mDratetoParams;
	}
	
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		String url = mDratetoParams.ip + mDratetoParams.api;
		HttpGet httpGet = new HttpGet(url);
		if (mDratetoParams.headers != null) {

			// Each header row holds the name at index 0 and the value at index 1.
			for (int i = 0; i < mDratetoParams.headers.length; i++) {
				L.teleBack("header----------------------------------");
				L.teleBack(mDratetoParams.headers[i][0] + "=="
						+ mDratetoParams.headers[i][1] + "====="
						+ mDratetoParams.headers.length);
			}
			// The native call is made only when headers is non-null; otherwise callback keeps its
			// last value, or the empty string set by the static initializer.
			DratetoHttpGetV2.callback = this.httpGetServer(mDratetoParams.ip, mDratetoParams.api, mDratetoParams.headers, AppInfo.token, "HttpGet");
		}
		
		L.curl(mDratetoParams.headers, url);
		
		HttpClient httpClient = null;
		HttpData httpData = new HttpData();
		httpData.key = this.getKey();
		httpData.requestCallback = mDratetoParams.requestCallback;
		try {
			httpClient = DratetoHttpClient.getInstance(mDratetoParams.ip, mDratetoParams.keepAlive);
			
			if(mDratetoParams.userAgent != null)
				httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, mDratetoParams.userAgent);
			
			if(mDratetoParams.proxyIP != null){				
				HttpHost proxy = new HttpHost(mDratetoParams.proxyIP,mDratetoParams.proxyPort);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);				
			}			
			// Besides this execute call, the response is read only for its status line, in the log
			// and error paths.
			HttpResponse httpResponse = httpClient.execute(httpGet);		
			
			// The native call returns the raw response text; the status code sits in the status line
			DratetoHttpGetV2.callback_header = DratetoHttpGetV2.callback.split("\r\n");
			L.teleBack("httpGet callback header =="+DratetoHttpGetV2.callback_header[0]);
			// Characters 9 to 11 of the status line are the status code: "HTTP/1.1 200 OK" has the
			// nine-character prefix "HTTP/1.1 ", so substring(9, 12) gives "200".
			if ((DratetoHttpGetV2.callback_header != null) & DratetoHttpGetV2.callback_header[0].substring(9, 12).equals("200") ){
				httpData.code = HttpStatus.SC_OK;
				
				L.teleBack("httpGet jni header =="+callback_header[0].substring(9, 12));
				// The blank line splits the raw text in two: index 0 is the header block and index
				// 1 is the body.
				DratetoHttpGetV2.callback_header = DratetoHttpGetV2.callback.split("\r\n\r\n");
				// Index 0 of the header block is the status line.
				DratetoHttpGetV2.callback_headerName = DratetoHttpGetV2.callback_header[0].split("\r\n");
				
				
				if(DratetoHttpGetV2.callback_headerName != null){
					httpData.headers = new HashMap<String, String>(DratetoHttpGetV2.callback_headerName.length);
					
					for(int i=1 ; i<DratetoHttpGetV2.callback_headerName.length ; i++){
						DratetoHttpGetV2.callback_headerName = DratetoHttpGetV2.callback_headerName[i].split(": ");
					}
					
					// Even indexes are taken as names and the following odd index as the value;
					// names are lower-cased, and a null name is stored unchanged.
					for(int j=0 ; j<DratetoHttpGetV2.callback_headerName.length ; j=j+2){
						httpData.headers.put((DratetoHttpGetV2.callback_headerName[j] == null)? DratetoHttpGetV2.callback_headerName[j] : DratetoHttpGetV2.callback_headerName[j].toLowerCase(), DratetoHttpGetV2.callback_headerName[j + 1]);
						// The body is split on "\n", and later only its first line is used as
						// data.
						DratetoHttpGetV2.callback_body = DratetoHttpGetV2.callback_header[1].split("\n");
					}
				}
				
				String header = DratetoHttpGetV2.callback_headerName[1];
				if(header != null && header.equals("gzip")){
					ByteArrayInputStream byteInputStream = new ByteArrayInputStream(DratetoHttpGetV2.callback_header[0].getBytes());
					ByteArrayOutputStream byteOutputSteam = new ByteArrayOutputStream();					
					GZIPInputStream gis = new GZIPInputStream(byteInputStream, 256);
					byte[] buf = new byte[256];			
					int readSize = 0;
					
					// Decompresses in 256-byte chunks until read returns -1 at end of stream.
					while((readSize = gis.read(buf)) != -1){
						byteOutputSteam.write(buf, 0, readSize);
					}
					
					gis.close();
					byteInputStream.close();				
					
					// S2CDataType 2 yields a UTF-8 string in data and 3 yields raw bytes in
					// payload; any other value leaves both unset.
					if(2 == mDratetoParams.S2CDataType)
						httpData.data = new String(byteOutputSteam.toByteArray(), "utf-8");
					else if(3 == mDratetoParams.S2CDataType)
						httpData.payload = byteOutputSteam.toByteArray();
					
				}else{
					if (2 == mDratetoParams.S2CDataType) {
						httpData.data = DratetoHttpGetV2.callback_body[0];
						String str = null;
						if (url.contains("/")) {
							String[] ss = url.split("/");
							if (ss != null && ss.length > 0) {
								str = ss[ss.length - 1];
							}
						}
						if (str == null) {
							str = "";
						}
						L.teleBack(httpResponse.getStatusLine().getStatusCode() + " " + mDratetoParams.api + ":回傳資料 " + str
								+ " == " + httpData.data);
					} else if (3 == mDratetoParams.S2CDataType) {
						// On this non-gzip path, type 3 also fills data with the first body line
						// rather than payload.
						httpData.data = DratetoHttpGetV2.callback_body[0];
					}
				}
					// Success is reported with code 200 and whatever headers and data were filled
					// above.
					mDratetoParams.callback.callback(httpData);
				
			}else {
				L.teleBack("回傳錯誤=="+url+ "==" + httpResponse.getStatusLine().getStatusCode()+"=="+httpResponse.getStatusLine().toString());
				// The code comes from the native status line, e.g. "HTTP/1.1 404 Not Found" gives
				// 404, while the message comes from the HttpClient response.
				httpData.code = Integer.parseInt(DratetoHttpGetV2.callback_header[0].substring(9, 12));
				httpData.message = httpResponse.getStatusLine().toString();
				mDratetoParams.callback.exception(httpData);
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Each exception type maps to a fixed negative code from -1 to -11, with its class
			// name as the message. The subclasses of IOException must be caught before
			// IOException, or javac rejects the catch as already handled.
			httpData.code = -1;
			httpData.message = "ClientProtocolException";
			mDratetoParams.callback.exception(httpData);
		} catch (ParseException e) {
			e.printStackTrace();
			httpData.code = -2;
			httpData.message = "ParseException";
			mDratetoParams.callback.exception(httpData);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			httpData.code = -3;
			httpData.message = "ConnectTimeoutException";
			mDratetoParams.callback.exception(httpData);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			httpData.code = -4;
			httpData.message = "SocketTimeoutException";
			mDratetoParams.callback.exception(httpData);
		} catch (IOException e) {
			e.printStackTrace();
			httpData.code = -5;
			httpData.message = "IOException";
			mDratetoParams.callback.exception(httpData);
		} catch (KeyManagementException e) {
			e.printStackTrace();
			httpData.code = -6;
			httpData.message = "KeyManagementException";
			mDratetoParams.callback.exception(httpData);
		} catch (KeyStoreException e) {
			e.printStackTrace();
			httpData.code = -7;
			httpData.message = "KeyStoreException";
			mDratetoParams.callback.exception(httpData);
		} catch (NoSuchAlgorithmException e) {
			httpData.code = -8;
			httpData.message = "NoSuchAlgorithmException";
			mDratetoParams.callback.exception(httpData);
		} catch (CertificateException e) {
			e.printStackTrace();
			httpData.code = -9;
			httpData.message = "CertificateException";
			mDratetoParams.callback.exception(httpData);
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
			httpData.code = -10;
			httpData.message = "UnrecoverableKeyException";
			mDratetoParams.callback.exception(httpData);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			httpData.code = -11;
			httpData.message = "IllegalStateException";
			mDratetoParams.callback.exception(httpData);
		} finally {
			// Runs on success and on failure, shutting down the connection manager of the client
			// from getInstance after each request.
			httpClient.getConnectionManager().shutdown();
		}


	}
	
	public void setQueueStatus(boolean status){
		this.mWait = status;
	}
	
	public boolean waiting(){
		return this.mWait;
	}
	//jni
	static {
		// Runs once at class load, so the library is present before any httpGetServer call. The
		// static fields start as an empty string and 10-slot arrays, so they are non-null before
		// the first run.
		System.loadLibrary("JNI_Network");
		DratetoHttpGetV2.callback = "";
		DratetoHttpGetV2.callback_header = new String[10];
		DratetoHttpGetV2.callback_headerName = new String[10];
		DratetoHttpGetV2.callback_body = new String[10];
	}
	

	/**
	 * Receives the request pieces, the token from AppInfo and the method name "HttpGet", and
	 * returns the raw response text with CRLF line breaks.
	 */
	public native String httpGetServer(String ip, String api, String[][] headers, String token, String method);
	public static String callback;
	/**
	 * Scratch arrays reassigned by each run; being static, they are shared by every instance.
	 */
	public static String[] callback_header , callback_headerName, callback_body;
	
}
