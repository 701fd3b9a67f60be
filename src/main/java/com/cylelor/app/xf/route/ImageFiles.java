/*
 * Helpers for image files on external storage: making a time-named JPEG path, deleting a file or
 * directory tree, and shrinking an image before saving it. saveCompressedBitmap first decodes a
 * downsampled bitmap, then re-encodes it as JPEG at falling quality until it fits the size limit.
 */
package com.cylelor.app.xf.route;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.im.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFiles {

	/**
	 * Log messages carry FileUtils's simple name as their tag.
	 */
	private static final String TAG = FileUtils.class
			.getSimpleName();

	/**
	 * Creates a new file, named after the current time, for storing an image.
	 * 
	 * @return A new file.
	 */
	public static File createImageFile() {
		// The file name is the millisecond clock value at the time of the call.
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/XF/o2o/image/"+System.currentTimeMillis()+".jpg";
		File file = new File(filePath);
		// Only the parent directories are created; the file itself is not.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}
	
	public static void deleteRecursively(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return;
		try {

			File file = new File(filePath);
			if (file.isFile()) {
				if (file.exists()) {
					file.delete();
				}
				return;
			}
			// Directories are emptied depth-first before their own delete, since File.delete fails
			// on a non-empty directory; a missing path gives null here and its delete just returns
			// false.
			File[] files = file.listFiles();
			if (files != null) {
				for (File iSelf : files) {
					deleteRecursively(iSelf.getAbsolutePath());
				}
			}
			file.delete();
		} catch (Exception e) {
			// Failures are logged, not thrown.
			Log.e(TAG, "delete file failure:" + filePath);
		}

	}
	
	/**
	 * Decodes a sampled bitmap from the file.
	 */
	private static Bitmap decodeSampledBitmap(String path, int maxWidth,
			int maxHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// The sample size is the larger of the whole-number width and height ratios: a 1920x1080
		// image against 480x800 gives max(4, 1) = 4, and an image inside the limits gives 0, which
		// decodes at full size.
		options.inSampleSize = Math.max(options.outWidth / maxWidth,
				options.outHeight / maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Decodes a compressed bitmap from the file. Then saves the compressed
	 * bitmap in the given path, lowering the JPEG quality until it is no
	 * larger than maxSize kilobytes.
	 */
	public static void saveCompressedBitmap(String srcFilePath,
			final String dstFilePath, int maxSize) {

		Bitmap bitmap = decodeSampledBitmap(srcFilePath, 480, 800);
		if (bitmap == null) {
			Log.e(TAG, "decode bitmap failure:" + srcFilePath);
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;

		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Sizes are compared in whole kilobytes rounded down, and quality steps through 100, 90
		// and on to 0; at 0 the loop stops and that output is written even if still above maxSize.
		while (baos.toByteArray().length / 1024 > maxSize && quality > 0) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}

		// I/O errors are logged and not passed to the caller.
		try {
			FileOutputStream fos = new FileOutputStream(dstFilePath);
			try {
				fos.write(baos.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
			baos.close();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
