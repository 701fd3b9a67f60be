/*
 * Decodes an image file to fill a target size. It reads the bounds first, picks a power-of-two
 * sample size so decoding is cheaper, scales so the fitted side matches the target, and then crops
 * the other side. A zero target on the fitted side throws ArithmeticException from integer
 * division.
 */
package com.cylelor.app.financial.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtil {
	public static Bitmap decodeScaledBitmap(String path, int targetWidth, int targetHeight) {
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, so no pixel memory is allocated.
		bfoOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,bfoOptions);

		int width = bfoOptions.outWidth;
		int height = bfoOptions.outHeight;
		int orignalWidth, orignalHeight;
		Bitmap bitmapTemp;

		// landscape images are fitted by height, the others by width
		if(width > height) {
			orignalHeight = height;

			// Halve while the result stays above the target: height 1000 with target 200 gives
			// sample size 4, an estimated decoded height of 250, and then a scale of 200/250 =
			// 0.8.
			if(orignalHeight / targetHeight >= 2) {
				int temp = 1;
				while(orignalHeight / 2 > targetHeight)
				{
					orignalHeight /= 2;
					temp *= 2;
				}

				bfoOptions.inJustDecodeBounds = false;
				bfoOptions.inSampleSize = temp;
				bitmapTemp = BitmapFactory.decodeFile(path, bfoOptions);
			} else {
				bfoOptions.inJustDecodeBounds = false;
				bitmapTemp = BitmapFactory.decodeFile(path, bfoOptions);
			}

			float scale = (float)targetHeight/(float)orignalHeight;
			Matrix matrixTarget = new Matrix();
			matrixTarget.setScale(scale,scale);
			bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrixTarget, true);
			// Positive when the scaled image is relatively wider than the target, negative when it
			// is taller; zero skips cropping.
			float checkResult = (float) bitmapTemp.getWidth() / (float) bitmapTemp.getHeight() - (float)targetWidth / (float)targetHeight;
			if(checkResult > 0) {
				if(bitmapTemp.getWidth() > bitmapTemp.getHeight()) {
					// Centre crop horizontally to targetWidth, applied only while the image is
					// still landscape.
					bitmapTemp = Bitmap.createBitmap(bitmapTemp, (bitmapTemp.getWidth()-targetWidth)/2,
							0, targetWidth, bitmapTemp.getHeight(), null, true);
				}
			} else if(checkResult < 0) {
				if(bitmapTemp.getWidth() <= bitmapTemp.getHeight()) {
					// Keeps the bottom targetHeight rows, applied only when the image is portrait
					// or square.
					bitmapTemp = Bitmap.createBitmap(bitmapTemp,0, bitmapTemp.getHeight() - targetHeight,
							bitmapTemp.getWidth(), targetHeight, null, true);
				}
			}

			return bitmapTemp;
		} else {
			// Portrait and square images mirror the branch above, fitting the width to targetWidth
			// and then cropping the height.
			orignalWidth = width;

			if(orignalWidth / targetWidth >= 2) {
				int temp = 1;
				while(orignalWidth / 2 > targetWidth)
				{
					orignalWidth /= 2;
					temp *= 2;
				}

				bfoOptions.inJustDecodeBounds = false;
				bfoOptions.inSampleSize = temp;
				bitmapTemp = BitmapFactory.decodeFile(path, bfoOptions);
			} else {
				bfoOptions.inJustDecodeBounds = false;
				bitmapTemp = BitmapFactory.decodeFile(path, bfoOptions);
			}

			float scale = (float)targetWidth/(float)orignalWidth;
			Matrix matrixTarget = new Matrix();
			matrixTarget.setScale(scale,scale);
			bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrixTarget, true);
			float checkResult = (float) bitmapTemp.getWidth() / (float) bitmapTemp.getHeight() - (float)targetWidth / (float)targetHeight;
			if(checkResult > 0) {
				if(bitmapTemp.getWidth() > bitmapTemp.getHeight()) {
					bitmapTemp = Bitmap.createBitmap(bitmapTemp, (bitmapTemp.getWidth()-targetWidth)/2,
							0, targetWidth, bitmapTemp.getHeight(), null, true);
				}
			} else if(checkResult < 0) {
				if(bitmapTemp.getWidth() <= bitmapTemp.getHeight()) {
					bitmapTemp = Bitmap.createBitmap(bitmapTemp,0, bitmapTemp.getHeight() - targetHeight,
							bitmapTemp.getWidth(), targetHeight, null, true);
				}
			}
			return bitmapTemp;
		}
	}
}
