/*
 * Decodes, downsamples, scales, optionally rotates and JPEG-encodes images, and builds timestamped
 * save paths. compressAndSaveImage runs the whole pipeline. It reads only the source bounds,
 * decodes with a power-of-two sample size, and scales the longer side toward the target width
 * through scaleBitmap. It then optionally rotates through rotateBitmap, encodes with
 * compressBitmapToBytes and writes the bytes after creating parent directories. rotateBitmap
 * recycles its input when it returns a new bitmap, so callers must not reuse the argument
 * afterwards.
 */
package com.wellebex.winner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;

import com.cylelor.utilities.storage.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片处理工具类
 *
 */
public class BitmapUtils {

    /**
     * 旋转图片:270度（M351机型为90度）
     *
     * @param bm 原图
     * @return 修改后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bm) {

        // The reset leaves an identity matrix before the single rotation is added. Only a
        // Build.MODEL exactly equal to "M351" gets 90 degrees; every other model gets 270.
        Matrix mtx = new Matrix();
        mtx.reset();
        String phoneModel = Build.MODEL;
        if (phoneModel.equals("M351")) {
            mtx.postRotate(90);
        } else {
            mtx.postRotate(270);
        }
        // The source is recycled only when createBitmap returned a different object, so the bitmap
        // being returned is never recycled here.
        Bitmap rotateBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
        if (bm != rotateBitmap) {
            bm.recycle();
        }
        return rotateBitmap;
    }

    /**
     * 图片缩放
     *
     * @param bm  原图
     * @param scale 缩放比例
     * @return 修改后的图片
     */
    public static Bitmap scaleBitmap(Bitmap bm, float scale) {
        Matrix mtx = new Matrix();
        // Both axes get the same factor, which keeps the aspect ratio: scale 0.5 turns 800x600
        // into 400x300. The source bitmap is not recycled, so the caller still owns it.
        mtx.setScale(scale, scale);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
    }

    /**
     * @return 产生一个新的图片保存路径
     */
    public synchronized static String getNewImagePath() {
        String filePath = "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
        filePath = fmt.format(new Date());
        String catalog =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath();
        // The result has the form <public DCIM dir>/QYT/IMG_yyyyMMdd_HHmmss.jpg, with the time
        // taken to the second; the QYT directory is not created here.
        filePath = catalog + "/QYT/IMG_" + filePath + ".jpg";
        return filePath;
    }

    public static void deleteFile(String path) {
        // A missing path is a no-op, and the boolean result of delete is ignored.
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 压缩并且保存图片
     *
     * @param sourcePath  原图路径
     * @param w   要插值的大小
     * @param savePath  要保存的路径
     * @param degree  是否要旋转
     */
    public static void compressAndSaveImage(final String sourcePath, final int w,final String savePath,boolean degree) {
        // If ConfigStore reports the source missing, the method returns without writing anything.
        if(!ConfigStore.fileExists(sourcePath)) return;
        float scaleWidth;
        float scaleHeight;
        BitmapFactory.Options newopts = new BitmapFactory.Options();
        // 设置为true在不占用内存的情况下取出图片得大小。
        newopts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, newopts);

        int scale = 1;
        // mark ends up as the longer side. isVertical is true only when width is strictly greater
        // than height, so a square image takes the height branch.
        int mark = newopts.outWidth;
        boolean isVertical = true;
        if(newopts.outWidth>newopts.outHeight){
            mark = newopts.outWidth;
            isVertical = true;
        }else{
            mark = newopts.outHeight;
            isVertical = false;
        }
        // The loop halves only while the next halving stays above w. For mark 4000 and w 1000:
        // 2000 > 1000 gives mark 2000 and scale 2; then 1000 is not > 1000, so the loop stops with
        // inSampleSize 2.
        while (mark / 2 > w) {
            mark /= 2;
            scale *= 2;
        }

        newopts.inSampleSize = scale;
        newopts.inJustDecodeBounds = false;

        // This second decode applies the sample size. A null result, meaning the decode failed,
        // ends the method silently.
        Bitmap rawBitmap = BitmapFactory.decodeFile(sourcePath, newopts);
        if (rawBitmap == null) return;
        // The factor maps the decoded longer side exactly to w: a decoded 2000x1500 image with w
        // 1000 gives 0.5, so the output is 1000x750. A longer side already below w yields a factor
        // above 1 and enlarges the image.
        if (isVertical) {
            scaleWidth = (float) w / rawBitmap.getWidth();
            scaleHeight = scaleWidth;
        } else {
            scaleHeight = (float)w / rawBitmap.getHeight();
            scaleWidth = scaleHeight;
        }



        Bitmap cacheBitmap = scaleBitmap(rawBitmap,isVertical?scaleWidth:scaleHeight);

        // rotateBitmap recycles the scaled bitmap it receives, and cacheBitmap is reassigned to
        // the rotated result.
        if(degree)
        cacheBitmap = rotateBitmap(cacheBitmap);

        // 质量压缩
        byte[] data = compressBitmapToBytes(cacheBitmap, 100);
        // Both bitmaps are recycled only after encoding, because data already holds the JPEG
        // bytes; the call above loops until the output is at most 100 KB.
        rawBitmap.recycle();
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
        }

        FileOutputStream fos = null;
        File dir = new File(savePath);
        // The parent directories are created first so that FileOutputStream can create the file in
        // them.
        if(!dir.getParentFile().exists()){
            File tempdir = dir.getParentFile();
            tempdir.mkdirs();
        }
        // Write errors are printed and swallowed, and the stream is closed in finally whether or
        // not the write succeeded.
        try {
            fos = new FileOutputStream(savePath);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.gc();
    }

    /**
     * 质量压缩
     * @param kb 要压缩的大小
     * @return 压缩后的数据
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int kb) {
        // The first encode uses quality 100. Each loop pass re-encodes at options and then lowers
        // it by 10, so the first pass repeats quality 100 and the next ones use 90, 80 and so on,
        // until the size is at most kb.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division rounds the size down, so 100.9 KB counts as 100 and passes a limit of
        // 100.
        int len = baos.toByteArray().length / 1024;
        while (len > kb) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            len = baos.toByteArray().length / 1024;
        }

        return baos.toByteArray();
    }

}
