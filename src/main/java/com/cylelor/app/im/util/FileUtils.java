/*
 * Helpers for the chat module's files on external storage. They build image and voice paths,
 * creating parent folders as needed, and resolve a picked content Uri to a file path. They also
 * ask the media scanner to index an image, delete trees, and shrink images into size-limited
 * JPEGs.
 */
package com.cylelor.app.im.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    private final static String TAG = FileUtils.class.getSimpleName();

    /**
     * Builds a timestamp-named .jpg path and creates its folders, but not the file. Two calls
     * within the same millisecond return the same path.
     */
    public static String createImageFilePath() {
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "XF/message/image/" + System.currentTimeMillis() + ".jpg";
        File file = new File(storagePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        return storagePath;
    }


    /**
     * Returns null when the Intent, its Uri, the first row or the DATA column is missing.
     */
    public static String getPathFromIntent(Context context, Intent data) {
        String filePath = null;
        if (null != data) {
            Uri uri = data.getData();
            if (null != uri) {
                String scheme = uri.getScheme();
                // A file Uri already holds the path, so no query is made.
                if ("file".equalsIgnoreCase(scheme)) {
                    filePath = uri.getPath();
                } else {
                    // Other schemes are resolved through the content provider's DATA column.
                    String[] filepathCol = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = context.getContentResolver().query(uri, filepathCol, null, null, null);
                    if (null != cursor) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filepathCol[0]);
                                if (columnIndex >= 0) {
                                    filePath = cursor.getString(columnIndex);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
            }
        }

        return filePath;
    }

    /**
     * Does nothing for a null context, an empty path, or a path that is not an existing regular
     * file. Errors are logged, and the cursor is always closed.
     */
    public static void scanMediaFile(Context context, String filePath) {
        Cursor cursor = null;
        if (null != context && !TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isFile() && file.exists()) {
                    ContentResolver contentResolver = context.getContentResolver();
                    String[] selectionArgs = {filePath};
                    cursor = MediaStore.Images.Media.query(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + "=?", selectionArgs, null);
                    // Any row in MediaStore with this exact DATA path means the image is already
                    // indexed.
                    boolean isExist = null != cursor && cursor.moveToNext();
                    // Only a file that is not yet indexed triggers the scanner broadcast, so
                    // indexed files are not rescanned.
                    if (!isExist) {
                        Uri uri = Uri.fromFile(file);
                        Intent savePhotoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        context.sendBroadcast(savePhotoIntent);
                    }

                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

    }

    /**
     * Deletes a file or a whole directory tree depth-first. Failed deletions are not reported, and
     * an exception only logs the path.
     */
    public static void deleteRecursively(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isFile()) {
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    // listFiles gives null when the path is not a readable directory or does not
                    // exist, so the loop is skipped.
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File child : files) {
                            deleteRecursively(child.getAbsolutePath());
                        }
                    }
                    // directory is empty, then delete it
                    file.delete();
                }
            } catch (Exception e) {
                Log.e(TAG, "delete file failure:" + path);
            }
        }
    }

    /**
     * Returns the voice folder path with a trailing slash and creates the folder if needed.
     */
    public static String getVoiceDirectory() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "XF/message/voice/";
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        return path;
    }

    /**
     * The relative path is appended to the storage root as is, so it must begin with "/". Only the
     * parent folders are created.
     */
    public static String getExternalFilePath(String relativePath) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath;
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        return path;
    }

    /**
     * Takes the text after the last "/". A path ending in "/" gives an empty string, because split
     * drops trailing empty parts.
     */
    public static String getFileName(String filePath) {
        String[] str = filePath.split("/");
        return str[str.length-1];
    }

    /**
     * Creates the folder that will hold the image file at filePath; the file itself is not created.
     */
    public static void createFolderOfImage(String filePath) {
        // A bare file name has no parent, so nothing is created for it.
        File parentFile = new File(filePath).getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
    }

    /**
     * Writes srcPath to destPath as a JPEG no wider than maxWidth pixels, lowering the quality
     * step by step until the bytes fit in maxBytes (or the quality reaches 10). Failures are
     * logged and leave destPath unwritten.
     */
    public static void compressImage(String srcPath, int maxWidth, int maxBytes, String destPath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first decode reads only the image's dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the rounded-up sampled width fits. For a 3000-pixel width
        // and a maxWidth of 1000, size 2 gives 1500, which is still too wide, and size 4 gives
        // 750, which fits. A maxWidth of 0 or less keeps full size.
        while (maxWidth > 0 && (bounds.outWidth + options.inSampleSize - 1) / options.inSampleSize > maxWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            Log.e(TAG, "compress image failure:" + srcPath);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 90, 80 and so on down to 10, so there are at most nine encodes. If 10 is
        // still too large, that output is written anyway.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The pixels are freed once the bytes are in memory, before the file write.
        bitmap.recycle();
        try (FileOutputStream file = new FileOutputStream(destPath)) {
            out.writeTo(file);
        } catch (Exception e) {
            Log.e(TAG, "compress image failure:" + destPath);
        }
    }
}
