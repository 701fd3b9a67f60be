/*
 * Hands out Apache HttpClient instances. Keep-alive clients are cached per host in a static table,
 * so connections are reused across calls; non-keep-alive requests get a fresh client each time.
 * getHttpClient builds every client with the same settings, and getInstance chooses between the
 * cache and a new build.
 */
package com.drateto.core.network;

import com.drateto.core.disklrucache.L;

import java.util.Hashtable;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class DratetoHttpClient{
	/**
	 * Host-to-client cache for keep-alive clients; nothing in this class removes entries.
	 */
	private static Hashtable<String, HttpClient> pool = new Hashtable<String, HttpClient>(5);

	private DratetoHttpClient(){
	}

	private static DefaultHttpClient getHttpClient (boolean keepAlive) {
		BasicHttpParams hParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(hParams, HttpVersion.HTTP_1_1);   
		HttpProtocolParams.setContentCharset(hParams, "UTF-8");
	    HttpProtocolParams.setUseExpectContinue(hParams, false);
			
		// All three waits are 30 seconds: opening a connection, reading from the socket, and
		// obtaining a pooled connection from the manager.
		HttpConnectionParams.setConnectionTimeout(hParams, 30000);
		HttpConnectionParams.setSoTimeout(hParams, 30000);
		ConnManagerParams.setTimeout(hParams, 30000);
		
		SchemeRegistry scheme = new SchemeRegistry();
		// Only plain http on port 80 is registered with the connection manager.
		scheme.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	
		ThreadSafeClientConnManager tsManager = new ThreadSafeClientConnManager(hParams, scheme);
		
		DefaultHttpClient client = new DefaultHttpClient(tsManager, hParams);
		
		if (keepAlive) {
			client.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {

				@Override
				public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
					if (L.isDebug) L.teleBack("-------------------getKeepAliveDuration = " + response.toString());
					// Idle connections are kept for 1000*60*5 = 300000 ms, five minutes, whatever
					// the response headers say.
					return 1000 * 60 * 5;
				}
			});
			
			client.setReuseStrategy(new ConnectionReuseStrategy() {
				
				@Override
				public boolean keepAlive(HttpResponse response, HttpContext context) {
					if (L.isDebug) L.teleBack("---------------------keepAlive method = " + response.toString());
					// Every connection is treated as reusable after any response.
					return true;
				}
			});
		}

		return client;
	} 
	
	/**
	 * Being synchronized keeps the contains-then-put on the pool atomic, so two threads cannot
	 * build two clients for the same host.
	 */
	public static synchronized HttpClient getInstance (String uri, boolean keepAlive) {
		HttpClient client;
		
		if (keepAlive) {
			String tag = null;
			
            int begin = uri.indexOf("//") + 2;
            int end = uri.indexOf("/", begin);
			
            if(end == -1) tag = uri.substring(begin);
            else tag = uri.substring(begin, end);

            // 檢查 hashtable 裡有無 client, 有的話就回傳該 client
			if(pool.containsKey(tag)) {
				if (L.isDebug) L.teleBack("----------------------keepAlive has = " + tag);
				client = pool.get(tag);
			} else {
				if (L.isDebug) L.teleBack("-----------------------keepAlive not has = " + tag);
				client = getHttpClient (true);
				pool.put(tag, client);
			}
		} else {
			if (L.isDebug) L.teleBack("-------------------------no keepAlive = " + uri);
			client = getHttpClient (false);
		}
		
        return client; 
    } 
}
