/*
 * Sends user feedback to a web endpoint as a UTF-8 form POST. Up to three attached bitmaps each
 * become a JPEG data URI in Base64, and that string is URL-encoded before it is put into the form.
 * doFeedback returns true on a 2xx reply. On any other status, or on any exception, it sends an
 * empty message with what 0 to the handler and returns false. The network call blocks, so Android
 * requires it to run off the main thread.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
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

public class UploadUtil {

	private Context context;
	/**
	 * Receives an empty message with what 0 on every failure, and success sends nothing.
	 */
	private Handler responseHandler;

	public UploadUtil(Context ctx, Handler handler) {
		this.context = ctx;
		this.responseHandler = handler;
	}

	/**
	 * 编码Bitmap
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	public String convertBitmapToString(String imgentStr, Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG at quality 100 is the largest JPEG output, and it makes up most of the posted body.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		String imageStr = "";
		try {
			// NO_WRAP keeps the Base64 text on one line, so the data URI has no line breaks in it.
			imageStr = "data:image/jpeg;base64," + Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
			imgentStr = URLEncoder.encode(imageStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If UTF-8 encoding fails, the string passed in comes back unchanged, and callers pass "",
		// so the slot stays empty.
		return imgentStr;
	}

	// 提交反馈信息
	public boolean doFeedback(FeedbackInfoModel feedInfo) {
		String img1 = "";
		String img2 = "";
		String img3= "";

		// 将前三张图片编码为字符串
		Map<String, Bitmap> imagesMap = feedInfo.getImageUrls();
		Set<Entry<String, Bitmap>> entrys = imagesMap.entrySet();
		Iterator<Entry<String, Bitmap>> iterator = entrys.iterator();

		// Each of the three slots stays "" when the map has fewer entries or holds a null bitmap.
		if (iterator.hasNext()) {
			Bitmap bit1 = iterator.next().getValue();
			if (bit1 != null) {
				img1 = convertBitmapToString(img1, bit1);
			}
		}

		if (iterator.hasNext()) {
			Bitmap bit2 = iterator.next().getValue();
			if (bit2 != null) {
				img2 = convertBitmapToString(img2, bit2);
			}
		}

		if (iterator.hasNext()) {
			Bitmap bit3 = iterator.next().getValue();
			if (bit3 != null) {
				img3 = convertBitmapToString(img3, bit3);
			}
		}

		List<NameValuePair> postparams = new ArrayList<NameValuePair>();
		postparams.add(new BasicNameValuePair("contactInfo", feedInfo
				.getLinkphone()));
		postparams.add(new BasicNameValuePair("content", feedInfo
				.getQuecontent()));
		postparams
				.add(new BasicNameValuePair("appVersion", feedInfo.getVersion()));
		postparams.add(new BasicNameValuePair("phoneType", feedInfo
				.getPhoneType()));
		postparams.add(new BasicNameValuePair("phoneModel", feedInfo
				.getPhone_model()));
		postparams.add(new BasicNameValuePair("phoneVersion", feedInfo
				.getPhone_sys()));
		postparams.add(new BasicNameValuePair("img1", img1));
		postparams.add(new BasicNameValuePair("img2", img2));
		postparams.add(new BasicNameValuePair("img3", img3));
		postparams.add(new BasicNameValuePair("phonenumber", feedInfo
				.getPhonenumber()));

		try {
			HttpClient httpclient = new DefaultHttpClient();
			// 设置请求参数
			HttpParams httpParams = httpclient.getParams();
			// Waits 10 seconds to connect and 40 seconds for each socket read.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 40000);

			String path = "https://feedback.example/api/feedback/create_user_feedback";
			HttpPost httppost = new HttpPost(path);
			httppost.setEntity(new UrlEncodedFormEntity(postparams, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			// The body is only logged. A status outside 2xx is treated as a failure.
			String json = EntityUtils.toString(entity);
			Log.e("json", json);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				responseHandler.sendEmptyMessage(0);
				return false;
			}

		} catch (Exception e) {
			// Timeouts, I/O errors and encoding errors all end here, with the same message and
			// return value as a failing status.
			responseHandler.sendEmptyMessage(0);
			return false;
		}
		return true;
	}
}
