/*
 * Downloads one URL on a background thread into a timestamp-named .png file under XF/temp on
 * external storage and yields the file's absolute path. doInBackground hands the first parameter
 * to request. request opens a GET connection with 10-second timeouts and streams the body to the
 * file. It returns an empty string on a non-200 status or on any exception.
 */
package com.jalvirex.mobile.account.open;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片下载器，使用<code>android.os.AsyncTask</code>实现多线程下载.
 */
public class ImageTask extends AsyncTask<String, Void, String> {

    private static final String TAG = ImageTask.class.getSimpleName();

    /**
     * {@inheritDoc}
     */
    @Override
    protected String doInBackground(String... param) {
        String path;
        // With no URL the result is null, unlike the empty string request returns on failure, so
        // callers can receive two kinds of failure value.
        if (param == null || param.length < 1) {
            path = null;
        } else {
            path = request(param[0]);
        }
        return path;
    }

    /*
     * 实现发送http请求的方法，使用HttpURLConnection
     */
    protected String request(String urlPath) {
        HttpURLConnection conn = null;
        File tempFile = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(true);

            // Any status other than 200, redirects included, returns here before a file is
            // created; the finally block still disconnects.
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return "";
            }

            in = conn.getInputStream();
            tempFile = createTempFile();
            out = new FileOutputStream(tempFile);

            int read;
            // Copies in 64 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[65536];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
            // On failure the partly written file is deleted and tempFile is cleared, so the method
            // returns an empty string instead of a path to an incomplete file.
            Log.e(TAG, e.getMessage(), e);
            closeQuietly(out);
            if (tempFile != null) {
                tempFile.delete();
                tempFile = null;
            }
        } finally {
            // Runs on every path, including the early return above, so the streams and the
            // connection are released.
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }

        // 下载成功时返回临时文件路径，失败时返回空字符串
        return tempFile != null ? tempFile.getAbsolutePath() : "";
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * 在<code>XF/temp</code>目录下生成以当前时间命名的临时文件.
     *
     * @return 临时文件，扩展名为<code>.png</code>.
     */
    private File createTempFile() {
        File parent = new File(Environment.getExternalStorageDirectory(), "XF");
        if (!parent.exists()) {
            parent.mkdirs();
        }

        File dir = new File(parent, "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Names are 17 digits, from year down to milliseconds, plus ".png", whatever type the
        // downloaded content has.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return new File(dir, format.format(new Date()) + ".png");
    }

}
