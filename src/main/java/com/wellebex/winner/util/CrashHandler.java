/*
 * Installs itself as the process-wide uncaught-exception handler. On each crash it writes the
 * stack trace plus device details, encoded, to a log file under external storage, and marks the
 * crash with a private lock file that hasLockFile reports. install must run first: it sets the
 * shared static context, clears any lock left by a previous run and keeps the earlier default
 * handler. In mode 0 on the main thread a crash starts SplashActivity and kills the process; in
 * mode 1 it is forwarded to the saved handler. All state is static and shared by every instance.
 */
package com.wellebex.winner.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.cylelor.utilities.encode.HsEncrypt;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 系统崩溃时，捕获异常信息并保存，根据不同的崩溃处理策略，重启程序或者退出程序
 */
@SuppressWarnings("deprecation")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * This is captured only while still null, so a repeated install does not replace the original
	 * handler with a CrashHandler and forward to itself.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler;
	private static Context context;
	/**
	 * This file lives in the app's private files directory, which is reached through context.
	 */
	private static String LOCK_FILE = "lock";
	/**
	 * Each constructor call overwrites this shared value. install uses the no-argument
	 * constructor, so right after install the mode is 1.
	 */
	private static int crashMode;
	/**
	 * This stays empty when external storage was not mounted at install, and crashDir then becomes
	 * the storage root itself.
	 */
	private static String packageName = "";
	private static String crashDir = null;

	public CrashHandler() {
		this(1);
	}

	/**
	 * 
	 * @param mode 程序崩溃后的处理方式：0-程序重新启动，用于非debug模式
	 * 1-调用系统默认的异常处理，用于debug模式
	 */
	public CrashHandler(int mode) {
		// Any value other than 0 or 1 falls back to 1.
		if (mode == 0 || mode == 1)
			CrashHandler.crashMode = mode;
		else
			CrashHandler.crashMode = 1;
	}

	/**
	 * 创建系统崩溃标识文件
	 */
	private static void createLockFile() {
		try {
			// Opening and immediately closing the stream creates an empty file; its existence
			// alone is the marker.
			FileOutputStream fos = context.openFileOutput(LOCK_FILE,
					Context.MODE_PRIVATE);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 安装程序崩溃信息捕获，应在onCreate方法中调用。
	 * 
	 * @param context 上下文对象
	 */
	public static void install(Context context) {
		// packageName is set only when external storage is mounted at install time.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			initPackageName(context);

		// context must be assigned before deleteLockFile, which resolves the lock path through it.
		CrashHandler.context = context;
		deleteLockFile();
		if (defaultHandler == null)
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}

	private void handleCrash(Throwable ex) {
		ex.printStackTrace();
		saveCrashLog(ex);
		createLockFile();
		// A restart happens only on the main thread. In mode 0 a crash on any other thread is
		// logged and marked, and nothing further happens here.
		if (crashMode == 0) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Intent intent = new Intent(context, SplashActivity.class);
				context.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

		}
	}

	private static void deleteLockFile() {
		context.getFileStreamPath(LOCK_FILE).delete();
	}

	private void saveCrashLog(Throwable ex) {
		ensureCrashDir();
		if (crashDir != null) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
					Locale.getDefault());
			// The name carries local time to the second, so two crashes within one second target
			// the same file name.
			String filename = "crash--"
					+ fmt.format(Calendar.getInstance().getTime()) + ".txt";
			// The stack trace is first printed to this temp file and then read back line by line.
			// The device lines come first, and each trace line is appended with \r\n.
			File tempFile = new File(crashDir + File.separator + "temp");
			if (tempFile.exists())
				tempFile.delete();

			try {
				File logFile = new File(crashDir + File.separator + filename);
				FileOutputStream tempFos = new FileOutputStream(tempFile);
				PrintWriter writer = new PrintWriter(tempFos);
				ex.printStackTrace(writer);
				writer.close();
				try {
					tempFos.flush();
					tempFos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				FileInputStream tempFis = new FileInputStream(tempFile);
				BufferedReader tempReader = new BufferedReader(
						new InputStreamReader(tempFis));

				FileOutputStream fos = new FileOutputStream(logFile);
				BufferedWriter bufferedWriter = new BufferedWriter(
						new OutputStreamWriter(fos));

				String phoneDetail = "Product: " + Build.PRODUCT;
				phoneDetail += "\r\n, CPU_ABI: " + Build.CPU_ABI;
				phoneDetail += "\r\n, TAGS: " + Build.TAGS;
				phoneDetail += "\r\n, VERSION_CODES.BASE: "
						+ Build.VERSION_CODES.BASE;
				phoneDetail += "\r\n, MODEL: " + Build.MODEL;
				phoneDetail += "\r\n, SDK: " + Build.VERSION.SDK;
				phoneDetail += "\r\n, VERSION.RELEASE: "
						+ Build.VERSION.RELEASE;
				phoneDetail += "\r\n, DEVICE: " + Build.DEVICE;
				phoneDetail += "\r\n, DISPLAY: " + Build.DISPLAY;
				phoneDetail += "\r\n, BRAND: " + Build.BRAND;
				phoneDetail += "\r\n, BOARD: " + Build.BOARD;
				phoneDetail += "\r\n, FINGERPRINT: " + Build.FINGERPRINT;
				phoneDetail += "\r\n, ID: " + Build.ID;
				phoneDetail += "\r\n, MANUFACTURER: " + Build.MANUFACTURER;
				phoneDetail += "\r\n, USER: " + Build.USER + "\r\n";

				// The whole text, device details plus trace lines, is passed to HsEncrypt.encode
				// as a single string.
				StringBuffer detailErrorMsg = new StringBuffer();
				detailErrorMsg.append(phoneDetail);
				String temp = "";
				while ((temp = tempReader.readLine()) != null) {
					detailErrorMsg.append(temp + "\r\n");
				}

				// 编码后写入日志文件
				bufferedWriter.write(HsEncrypt.encode(detailErrorMsg
						.toString()));
				
				bufferedWriter.close();

				tempReader.close();
				tempFis.close();
				fos.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The temp file is removed whether or not writing the log succeeded.
				try {
					tempFile.delete();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 锁定文件是否存在
	 */
	public static boolean hasLockFile(Context context) {
		return context.getFileStreamPath(LOCK_FILE).exists();
	}

	/**
	 * 确保crashDir目录存在，目录为外部存储根目录下以packageName命名的目录
	 */
	private void ensureCrashDir() {
		// The path is recomputed on every save as the external storage root, a separator and
		// packageName, and directories are created if absent.
		crashDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + packageName;
		File file = new File(crashDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 初始化 packageName
	 * 
	 * @param context
	 *            上下文对象
	 */
	private static void initPackageName(Context context) {
		packageName = context.getPackageName();
	}

	/** 当UncaughtException发生时会转入该函数来处理 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging and the lock file happen in both modes. Only mode 1 with a saved handler
		// forwards the exception.
		handleCrash(ex);
		if (crashMode == 1 && defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
