/*
 * A background service that downloads the URL passed in its start intent and hands the finished
 * file to DeviceInfo.installApk. It first checks the system DownloadManager records, then a
 * private SQLite table, for the same URL. A finished file is reused, a download in progress is
 * left alone, and failed entries are cleared. New downloads go through DownloadManager with a
 * completion receiver matched against downloadId. If that service is unavailable, they go through
 * NetworkRequests, with status rows kept in the table.
 */
package com.cylelor.app.xf.common.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.network.NetworkRequests;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FZDownloadService extends Service {

    private static final String TAG = FZDownloadService.class.getSimpleName();
    private DownloadCompleteReceiver completeReceiver;
    /**
     * Id of the latest enqueued DownloadManager request; -1 means none yet, and the receiver
     * ignores broadcasts until it is set.
     */
    private long downloadId = -1l;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Drops the receiver if a download was still pending when the service ends, so the
        // registration does not outlive the service.
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and that is treated the
        // same as a missing URL.
        String url = intent != null ? intent.getStringExtra("url") : null;
        String title = intent != null ? intent.getStringExtra("title") : null;
        // With no URL there is nothing to download, so the service stops at once.
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        Uri u;
        try {
            u = Uri.parse(url);
        } catch (Exception ex) {
            Logger.error(TAG, ex.getMessage(), ex);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // A matching DownloadManager entry that is finished, running or paused means nothing new
        // is started.
        if (resumeExistingDownload(url)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Next, the private table is checked for downloads made earlier by startLocalDownload.
        if (resumeFromDatabase(url)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Falls back to the in-app download. The service keeps running until that download's
        // callback calls stopSelf.
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            startLocalDownload(u);
            return super.onStartCommand(intent, flags, startId);
        }

        // A repeated start replaces the earlier receiver, so only one stays registered. The new
        // enqueue also overwrites downloadId, so only the latest download leads to an install.
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        completeReceiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(completeReceiver, intentFilter);
        enqueueDownload(downloadManager, u, title);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Scans every DownloadManager entry visible to the app and acts on the first whose URI equals
     * url exactly. It returns true only when that entry succeeded and its file still exists
     * (install is offered again), or when it is running or paused. A failed entry, a successful
     * one with a missing file, or any other status is removed, and the method returns false so a
     * fresh download starts.
     */
    private boolean resumeExistingDownload(String url) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                boolean hasFound = false;
                while (cursor.moveToNext()) {
                    int idIdx = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
                    long id = cursor.getLong(idIdx);

                    int uriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                    String uri = cursor.getString(uriIdx);

                    String pathUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                    int statusIdx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(statusIdx);

                    // This is an exact string comparison, so the same address written differently
                    // counts as a new download.
                    if (url.equals(uri)) {
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            File targetFile = new File(Uri.parse(pathUri).getPath());
                            if (targetFile.exists()) {
                                Toast.makeText(this, R.string.has_download_success, Toast.LENGTH_SHORT).show();
                                DeviceInfo.installApk(this, Uri.parse(pathUri));
                                hasFound = true;
                            } else {
                                // The record says successful but the file is gone, so the record
                                // is dropped and a new download will follow.
                                downloadManager.remove(id);
                                hasFound = false;
                            }
                        } else if (DownloadManager.STATUS_FAILED == status) {
                            File targetFile = pathUri != null ? new File(Uri.parse(pathUri).getPath()) : null;
                            if (targetFile != null && targetFile.exists()) {
                                targetFile.delete();
                            }
                            downloadManager.remove(id);
                        } else if (DownloadManager.STATUS_RUNNING == status) {
                            hasFound = true;
                            Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
                        } else if (DownloadManager.STATUS_PAUSED == status) {
                            Toast.makeText(this, R.string.download_paused, Toast.LENGTH_SHORT).show();
                            hasFound = true;
                        } else {
                            File targetFile = pathUri != null ? new File(Uri.parse(pathUri).getPath()) : null;
                            if (targetFile != null && targetFile.exists()) {
                                targetFile.delete();
                            }
                            downloadManager.remove(id);
                        }
                        break;
                    }
                }
                cursor.close();
                return hasFound;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Looks up downloads made without DownloadManager; statuses use DownloadManager's values.
     */
    private boolean resumeFromDatabase(String url) {
        // Mirrors resumeExistingDownload against the private table. Per the method's own note, 8
        // and 16 are DownloadManager's successful and failed codes.
        SQLiteDatabase db = openReadableDatabase();
        Cursor cursor = db.query("download", null,
                "uri=?", new String[]{url}, null, null, null);
        if (cursor != null) {
            boolean hasFound = false;
            while (cursor.moveToNext()) {
                int idIdx = cursor.getColumnIndex("_id");
                long id = cursor.getLong(idIdx);

                int uriIdx = cursor.getColumnIndex("uri");
                String uri = cursor.getString(uriIdx);

                String pathUri = cursor.getString(cursor.getColumnIndex("local_uri"));

                int statusIdx = cursor.getColumnIndex("status");
                int status = cursor.getInt(statusIdx);

                if (url.equals(uri)) {
                    if (8 == status) {
                        File targetFile = new File(Uri.parse(pathUri).getPath());
                        if (targetFile.exists()) {
                            Toast.makeText(this, R.string.has_download_success, Toast.LENGTH_SHORT).show();
                            DeviceInfo.installApk(this, Uri.parse(pathUri));
                            hasFound = true;
                        } else {
                            db.delete("download", "_id=?", new String[]{String.valueOf(id)});
                            hasFound = false;
                        }
                    } else if (16 == status) {
                        File targetFile = new File(Uri.parse(pathUri).getPath());
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                        db.delete("download", "_id=?", new String[]{String.valueOf(id)});
                    } else {
                        Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
                        hasFound = true;
                    }
                    break;
                }
            }
            // Both the cursor and the database handle are closed before returning, on the found
            // and not-found paths alike.
            cursor.close();
            db.close();
            return hasFound;
        }
        db.close();
        return false;
    }

    /**
     * Writes a row with status 2 before the transfer starts, so a repeated start for the same URL
     * is caught by resumeFromDatabase. The callbacks later set the row to 8 or 16 and stop the
     * service.
     */
    private void startLocalDownload(final Uri url) {
        File targetFile = createTargetFile(url.toString());
        Uri target = Uri.fromFile(targetFile);
        SQLiteDatabase db = openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uri", url.toString());
        values.put("local_uri", target.toString());
        values.put("status", 2);
        db.insert("download", null, values);
        db.close();

        NetworkRequests.downloadFile(url.toString(), targetFile.getAbsolutePath(), new NetworkRequests.DownloadCallback() {
            @Override
            public void onDownloaded(String filePath) {
                updateDownloadStatus(url, 8);
                DeviceInfo.installApk(FZDownloadService.this, Uri.fromFile(new File(filePath)));
                stopSelf();
            }

            @Override
            public void onDownloadFailed(String filePath) {
                updateDownloadStatus(url, 16);
                stopSelf();
            }
        });
    }

    /**
     * Updates every row with this URI and opens and closes its own database handle on each call.
     */
    private void updateDownloadStatus(Uri uri, int status) {
        SQLiteDatabase db = openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update("download", values, "uri=?", new String[]{uri.toString()});
        db.close();
    }

    /**
     * Stores the returned id in downloadId so DownloadCompleteReceiver can tell this download's
     * broadcast from others. The title is null when the intent carried none.
     */
    private void enqueueDownload(DownloadManager downloadManager, Uri url, CharSequence title) {
        File targetFile = createTargetFile(url.toString());
        Uri target = Uri.fromFile(targetFile);
        downloadId = downloadManager.enqueue(new DownloadManager.Request(url)
                .setTitle(title)
                .setDestinationUri(target));
    }

    /**
     * Reads only the first row for the id. It returns that row's local URI only when the status is
     * successful; a failed or missing download, or an empty local URI, gives null.
     */
    private Uri queryLocalUri(long id) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            String uri = null;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (DownloadManager.STATUS_SUCCESSFUL != status) {
                        uri = null;
                    }
                    break;
                }
                cursor.close();
            }
            if (!TextUtils.isEmpty(uri)) {
                return Uri.parse(uri);
            }
        }
        return null;
    }

    /**
     * Handles the system's completion broadcast only for downloadId. It installs the file if the
     * download succeeded, then unregisters itself and stops the service. The broadcast also
     * arrives for failed downloads, and in that case the service stops without installing.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                // Broadcasts that carry no id, or that arrive before any enqueue, are ignored and
                // leave the receiver registered.
                if (downloadId != -1l && FZDownloadService.this.downloadId != -1l) {
                    if (downloadId != FZDownloadService.this.downloadId) {
                        return;
                    }
                    Uri uri = queryLocalUri(downloadId);
                    if (uri != null) {
                        DeviceInfo.installApk(context, uri);
                    }
                    // Clearing completeReceiver stops onDestroy from unregistering it a second
                    // time, which would throw IllegalArgumentException.
                    unregisterReceiver(this);
                    completeReceiver = null;
                    stopSelf();
                }
            }
        }
    }

    /**
     * Each call builds a new helper for the database named after the package plus ".download";
     * callers close the returned database themselves.
     */
    private SQLiteDatabase openWritableDatabase() {
        DownloadDatabaseHelper dbHelper = new DownloadDatabaseHelper(this, getPackageName() +
                ".download");
        return dbHelper.getWritableDatabase();
    }

    private SQLiteDatabase openReadableDatabase() {
        DownloadDatabaseHelper dbHelper = new DownloadDatabaseHelper(this, getPackageName() +
                ".download");
        return dbHelper.getReadableDatabase();
    }

    /**
     * Schema version 1: a single download table with an autoincrement _id, the source URI, the
     * local file URI and an integer status.
     */
    private class DownloadDatabaseHelper extends SQLiteOpenHelper {
        DownloadDatabaseHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "CREATE TABLE IF NOT EXISTS download (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "uri TEXT," +
                    "local_uri TEXT," +
                    "status INTEGER)";

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // no-op
        }
    }

    /**
     * Builds a new file under a folder named after the package, inside the public Downloads
     * directory. The name is a 17-digit millisecond timestamp followed by the URL's extension. The
     * extension is kept only when the last dot comes after the last slash: /files/app.apk gives
     * digits plus .apk, while /v1.2/app gives bare digits.
     */
    private File createTargetFile(String url) {
        String filename = "";
        int idx = url.lastIndexOf(".");
        if (idx != -1 && idx > url.lastIndexOf('/')) {
            filename = url.substring(idx);
        }
        String suffix = new SimpleDateFormat("yyyyMMddHHmmssSSS",
                Locale.getDefault()).format(new Date());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                getPackageName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, suffix + filename);
    }


}
