/*
 * Thread that fetches an image URL through the Fresco pipeline and saves the decoded static bitmap
 * as a PNG at a given path. run only starts the fetch; the result callback runs on a shared
 * single-thread executor, so the save happens after run returns and downloads are written one at a
 * time. The PNG is written to a ".temp" sibling and then renamed, and both image references are
 * released on every path. Fetch failures and non-static images are only logged or ignored, and the
 * caller gets no notification.
 */
package com.cylelor.app.xf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.cylelor.utilities.storage.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载图片
 */
public class DownloadImageUtil extends Thread {

    private String saveImgPath;
    private String imgUrl;
    private Context mContext;


    private static final String TAG = DownloadImageUtil.class.getSimpleName();

    /**
     * Static, so result handling from all concurrent downloads is serialized on one background
     * thread.
     */
    private static final ExecutorService RESULT_EXECUTOR = Executors.newSingleThreadExecutor();

    public DownloadImageUtil(String saveImagePath, String imgUrl, Context context) {
        this.saveImgPath = saveImagePath;
        this.imgUrl = imgUrl;
        this.mContext = context;
    }

    @Override
    public void run() {
        super.run();

        ImageRequest request = ImageRequest.fromUri(imgUrl);
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, mContext);

        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference<CloseableImage> imageReference = null;
                CloseableReference<Bitmap> bitmapCloseableReference = null;
                try {
                    // getResult hands back a reference the subscriber owns, which is why the
                    // finally block must close it.
                    imageReference = dataSource.getResult();

                    if (imageReference == null) {
                        Log.e(TAG, "reference is null");
                        return;
                    }

                    CloseableImage image = imageReference.get();

                    if (image == null) {
                        Log.e(TAG, "image is null");
                        return;
                    }

                    if (image instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                        // The bitmap is valid only while these references are open, so all file
                        // writing happens before the finally block.
                        bitmapCloseableReference = closeableStaticBitmap.convertToBitmapReference();
                        if (bitmapCloseableReference != null) {
                            Bitmap bitmap = bitmapCloseableReference.get();
                            if (bitmap != null) {
                                if (!ConfigStore.fileExists(saveImgPath)) {
                                    com.cylelor.app.im.util.FileUtils.createFolderOfImage(saveImgPath);
                                }

                                // write to a temporary file first, then rename it to the target path
                                String temPath = saveImgPath + ".temp";
                                FileOutputStream outputStream = new FileOutputStream(temPath);
                                try {
                                    // PNG is lossless, so the quality value of 100 has no effect.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    outputStream.flush();
                                } finally {
                                    // Closing in finally keeps a compress or flush failure from
                                    // leaking the stream; the exception still reaches the outer
                                    // catch.
                                    outputStream.close();
                                }
                                File file = new File(temPath);
                                // Renaming only after the stream is closed keeps saveImgPath from
                                // exposing a partly written PNG.
                                file.renameTo(new File(saveImgPath));
                            }
                        }
                    }

                } catch (Exception e) {
                    // File errors end up here too: they are logged and the method returns, while
                    // finally still releases the references.
                    Log.e(TAG, e.getMessage(), e);
                } finally {
                    CloseableReference.closeSafely(bitmapCloseableReference);
                    CloseableReference.closeSafely(imageReference);
                }
            }

            // A failed fetch writes no file and leaves any existing image untouched.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, RESULT_EXECUTOR);
    }
}
