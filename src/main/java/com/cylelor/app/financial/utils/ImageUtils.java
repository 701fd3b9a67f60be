/*
 * Decodes an image file so that its short side matches the short side of a target box, subsampling
 * large files while decoding to limit memory. It then trims the width of landscape results or the
 * height of portrait ones when the aspect ratio still differs from the box.
 */
package com.cylelor.app.financial.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 图片工具类
 */
public class ImageUtils {


    //压缩图片
    public static Bitmap decode(String picPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opts and does not decode the pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        // 以短边为基准计算采样与缩放
        int shortSide;
        int maxShortSide;
        if (imageWidth > imageHeight) {
            shortSide = imageHeight;
            maxShortSide = maxHeight;
        } else {
            shortSide = imageWidth;
            maxShortSide = maxWidth;
        }
        Bitmap bm;
        // Example: a 4000x3000 image with an 800x600 box gives shortSide 3000 and maxShortSide
        // 600. The loop halves 3000 to 1500 and then to 750, so sampleSize is 4. The decoded
        // 1000x750 bitmap is then scaled by 600/750 = 0.8 to 800x600.
        if (shortSide / maxShortSide >= 2) {
            int sampleSize = 1;
            for (; shortSide / 2 > maxShortSide; shortSide /= 2) {
                sampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;
            bm = BitmapFactory.decodeFile(picPath, opts);
        } else {
            opts.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(picPath, opts);
        }
        // shortSide was halved along with the sample size, so it now stands for the decoded short
        // side and the ratio maps it onto maxShortSide.
        float ratio = (float) maxShortSide / (float) shortSide;
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        float rs = (float) bm.getWidth() / (float) bm.getHeight();
        float rm = (float) maxWidth / (float) maxHeight;
        if (rs != rm) {
            if (rs > rm) {//crop the width
                if (bm.getWidth() > bm.getHeight()) {//if is landscape
                    Matrix cropMatrix = new Matrix();
                    bm = Bitmap.createBitmap(bm, (bm.getWidth() - maxWidth) / 2, 0, maxWidth, bm.getHeight(), cropMatrix, true);
                }
            } else {//crop the height
                if (bm.getWidth() <= bm.getHeight()) {//if is portrait
                    Matrix cropMatrix = new Matrix();
                    // This crop keeps the bottom maxHeight rows, not the middle ones.
                    bm = Bitmap.createBitmap(bm, 0, bm.getHeight() - maxHeight, bm.getWidth(), maxHeight, cropMatrix, true);
                }
            }
        }
        return bm;
    }
}
