/*
 * Downloads a URL to a local file over Apache HttpClient and returns the number of bytes written.
 * The local file is replaced, a gzip body is unpacked on the fly, and progress goes to the
 * optional callback while reading. onFinished fires only after a successful 200 response; a
 * non-200 status throws.
 */
package com.wellebex.winner.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileDownloader {

    public interface DownloadCallback {
        void onProgress(int progress);

        void onFinished();
    }

    public static long download(final String path, final File localFile, DownloadCallback callback) throws Throwable {
        long fileSize = 0;
        // Only a regular file is deleted; a directory at that path stays, and opening the output
        // stream below then fails.
        if (localFile.exists()) {
            if (localFile.isFile()) {
                localFile.delete();
            }
        }
        int progress = 0;
        HttpGet httpRequest = new HttpGet(path);
        BasicHttpParams params = new BasicHttpParams();
        // Allows 10 s to connect and 40 s between reads; a timeout throws out of download without
        // calling onFinished.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 40000);
        DefaultHttpClient httpClient = new DefaultHttpClient(params);

        InputStream is = null;
        FileOutputStream outputStream = null;
        try {
            HttpResponse response = httpClient.execute(httpRequest);
            if (response.getStatusLine().getStatusCode() == 200) {
                is = response.getEntity().getContent();
                final long length = response.getEntity().getContentLength();
                // After a 200 the count starts at 0, so an empty body returns 0 and only a non-200
                // status reaches the exception below.
                fileSize = 0;

                final Header encoding = response.getFirstHeader("Content-Encoding");
                if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(is);
                }
                outputStream = new FileOutputStream(localFile, false);
                byte[] buffer = new byte[8 << 10];

                int i;
                while ((i = is.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, i);
                    outputStream.flush();
                    fileSize += i;
                    if (callback != null) {
                        // p is the percent of Content-Length received, e.g. 2048 of 8192 bytes
                        // gives 25. progress counts callbacks made, not percent, so once p passes
                        // it, every chunk reports. With an unknown length of -1, p is negative and
                        // nothing reports; for gzip, unpacked bytes are counted, so p can pass
                        // 100.
                        int p = (int) ((fileSize * 100) / length);
                        if (p >= progress) {
                            callback.onProgress(p);
                            progress++;
                        }
                    }
                }
                if (fileSize < 0) fileSize = 0;
            } else {
                fileSize = -1;
            }
        } finally {
            // The nested finally shuts the connection manager down even if closing a stream
            // throws.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // Failure is signalled by an exception rather than a return value, and onFinished runs
        // only here, on success.
        if (fileSize < 0) {
            throw new Exception("下载失败: " + path);
        } else {
            if (callback != null) {
                callback.onFinished();
            }
            return fileSize;
        }
    }

}
