/*
 * Turns a FeedbackData into a URL-encoded form POST to the feedback endpoint and reports whether
 * it succeeded. sendFeedback encodes up to three attached bitmaps through encodeImage, collects
 * the text fields as name/value pairs, and posts them with a blocking Apache HttpClient call, so
 * it has to run off the main thread. On a non-2xx status or any exception inside the request it
 * returns false and sends an empty message with what 0 to the Handler given at construction;
 * success sends nothing. The Context only serves to look up the server base address through
 * DeviceInfo.getMetaData.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.cylelor.utilities.device.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FeedbackSender {

	private Context context;
	private Handler handler;

	public FeedbackSender(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Compresses the bitmap as JPEG at quality 100, Base64-encodes it without line breaks,
	 * prefixes a JPEG data-URI header and URL-encodes the whole string as UTF-8. The url argument
	 * is only the value returned if that encoding throws; sendFeedback passes an empty string.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	public String encodeImage(String url, Bitmap bm) {
		String img = url;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
		byte[] imgBytes = os.toByteArray();
		String encoded = Base64.encodeToString(imgBytes, Base64.NO_WRAP);

		try {
			img = URLEncoder.encode("data:image/jpeg;base64," + encoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return img;
	}

	public boolean sendFeedback(FeedbackData data) {
		String img1 = "";
		String img2 = "";
		String img3 = "";
		// Each of the three blocks takes the next entry if one exists, and slots never shift. A
		// null bitmap in the first entry leaves img1 empty while the second entry still fills
		// img2. Entries beyond the third are ignored, and a two-entry map sends img3 as an empty
		// string.
		Iterator<Map.Entry<String, Bitmap>> it = data.getImages().entrySet().iterator();
		if (it.hasNext()) {
			Map.Entry<String, Bitmap> entry = it.next();
			Bitmap bitmap = entry.getValue();
			if (bitmap != null) {
				img1 = encodeImage(img1, bitmap);
			}
		}
		if (it.hasNext()) {
			Map.Entry<String, Bitmap> entry = it.next();
			Bitmap bitmap = entry.getValue();
			if (bitmap != null) {
				img2 = encodeImage(img2, bitmap);
			}
		}
		if (it.hasNext()) {
			Map.Entry<String, Bitmap> entry = it.next();
			Bitmap bitmap = entry.getValue();
			if (bitmap != null) {
				img3 = encodeImage(img3, bitmap);
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contactInfo", data.getContactInfo()));
		params.add(new BasicNameValuePair("content", data.getContent()));
		params.add(new BasicNameValuePair("appVersion", data.getAppVersion()));
		params.add(new BasicNameValuePair("phoneType", data.getPhoneType()));
		params.add(new BasicNameValuePair("phoneModel", data.getPhoneModel()));
		params.add(new BasicNameValuePair("phoneVersion", data.getPhoneVersion()));
		params.add(new BasicNameValuePair("img1", img1));
		params.add(new BasicNameValuePair("img2", img2));
		params.add(new BasicNameValuePair("img3", img3));
		params.add(new BasicNameValuePair("phonenumber", data.getPhonenumber()));
		// Starts true and is cleared only on the failure paths below.
		boolean flag = true;
		HttpClient httpClient = null;
		// Only failures inside this try are caught; a null images map or an error while
		// compressing a bitmap happens earlier and propagates to the caller.
		try {
			httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// Allows 10 s to open the connection and 40 s of socket inactivity while waiting for
			// response data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 40000);
			// The path is appended directly, so the configured base address must end with a slash.
			HttpPost httpPost = new HttpPost(DeviceInfo.getMetaData(context, "FEEDBACK_SERVER_ADDRESS") + "api/feedback/create_user_feedback");
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// A status outside 2xx is treated as a failure.
			HttpResponse response = httpClient.execute(httpPost);
			// The whole body is read before the status is checked. It is only logged.
			String json = EntityUtils.toString(response.getEntity());
			Log.e("json", json);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				flag = false;
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			flag = false;
			handler.sendEmptyMessage(0);
		} finally {
			if (httpClient != null) {
				// Runs whether the request succeeded or threw, so the client's connections are
				// released on every path.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return flag;
	}
}
