/*
 * Replaces the process-wide uncaught exception handler so that each crash is written, with device
 * details, to an encoded text file in a package-named folder on external storage. It is also
 * marked with an empty lock file in app-private storage. init must run first: it stores the
 * Context, deletes any old lock file and installs the handler, keeping the previous default so
 * mode 1 can pass the crash on. In mode 0, a crash on the main thread instead restarts
 * SplashActivity and kills the process. isCrashed reports whether the lock file exists, so it must
 * be called before init to see a crash from the previous run.
 */
package com.wellebex.winner.tools;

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
 * 全局未经处理的Exception捕捉处理器，异常发生后保存Log日志
 *
 */
public class MyUnCatchExceptionHandler implements Thread.UncaughtExceptionHandler {
    // 崩溃标记文件名
    private static String locker = "lock";
    /**
     * Folder name under the external storage root; it is set to the package name only when storage
     * is mounted at init.
     */
    private static String dirName = "";
    private static String dirPath = null;
    // 0：保存日志后重启应用；1：保存日志后交给系统默认Handler处理
    private static int mode;
    /**
     * Stored by init; the lock file steps and the restart intent rely on it.
     */
    private static Context mContext;
    // 系统默认UncaughtExceptionHandler
    private static Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    public MyUnCatchExceptionHandler() {
        // init uses this constructor, so it sets the shared static mode to 1, and after init the
        // handler delegates to the previous default unless a later constructor call changes mode.
        this(1);
    }

    public MyUnCatchExceptionHandler(int mode) {
        // Any value other than 0 or 1 is treated as 1.
        if (mode == 1 || mode == 0) {
            MyUnCatchExceptionHandler.mode = mode;
        } else {
            MyUnCatchExceptionHandler.mode = 1;
        }
    }

    /**
     * 注册未经处理的异常捕捉
     */
    public static void init(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            getName(context);
        mContext = context;
        // Deleting the lock here means a crash marker survives only until the next init.
        cleanCrash();
        // 获取系统默认的UncaughtExceptionHandler
        if (mDefaultUncaughtExceptionHandler == null)
            mDefaultUncaughtExceptionHandler = Thread
                    .getDefaultUncaughtExceptionHandler();
        // 将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(new MyUnCatchExceptionHandler());
    }

    private static void getName(Context context){
        dirName = context.getPackageName();
    }

    /**
     * 发生异常后将调用此方法处理
     * <p/>
     * 当UncaughtException发生时，会转入此函数来处理。在该函数中保存Log日志，再结束应用程序。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handException(ex);
        // In mode 0, or when no previous handler was captured, nothing further runs here after the
        // log is saved.
        if (mode == 1 && mDefaultUncaughtExceptionHandler != null) {
            // 由系统默认Handler处理
            mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }

    private void handException(Throwable ex) {
        ex.printStackTrace();
        saveCrashToFile(ex);
        setCrash();
        if (mode == 0) {
            // The restart and kill happen only on the main thread; a crash on another thread in
            // mode 0 only saves the log and lock file.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Intent intent = new Intent(mContext, SplashActivity.class);
                mContext.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    private static void setCrash() {
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = mContext.openFileOutput(locker, Context.MODE_PRIVATE);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isCrashed(Context context) {
        return context.getFileStreamPath(locker).exists();
    }

    private static void cleanCrash() {
        File file = mContext.getFileStreamPath(locker);
        file.delete();
    }

    /**
     * 创建日志存储文件夹：SD卡根目录下和包名同名的文件夹
     */
    private void createDir() {
        // 获取SDCard的根目录
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + dirName;
        // 创建目录对象
        File dir = new File(dirPath);
        // 若目录不存在，则新建
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * 将错误的堆栈信息保存在本地文件中，文件名为 crash--时间戳.txt
     *
     * @param ex 错误信息
     */
    private void saveCrashToFile(Throwable ex) {
        /*
         * 0. 判断是否已经创建目录
         * 1.1 获取时间戳，获取临时文件
         * 1.2 转换成buffer流将ex打印出来
         * 1.3 编码，得到最终保存的错误信息
         * 1.4 保存错误信息到文件中
         */
        createDir();
        // The stack trace is printed to a temp file first, then read back line by line so it can
        // be prefixed with device details and encoded as a whole before writing.
        if (dirPath == null) return;
        // 获取当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        String timeStamp = format.format(Calendar.getInstance().getTime());
        // The name carries the time to the second, so two crashes in the same second write to the
        // same file and the later one replaces the earlier.
        String fileName = "crash--" + timeStamp + ".txt";
        File temp = new File(dirPath, "temp");
        if (temp.exists())
            temp.delete();
        try {
            File file = new File(dirPath + File.separator + fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(temp);
            PrintWriter printWriter = new PrintWriter(fileOutputStream);
            ex.printStackTrace(printWriter);
            printWriter.close();
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileInputStream fileInputStream = new FileInputStream(temp);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
            FileOutputStream fileWriteStream = new FileOutputStream(file);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileWriteStream));
            // 将设备信息写入文件中
            String str = "Product: " + Build.PRODUCT;
            // Device fields are joined by a CRLF followed by a comma.
            str += "\r\n, CPU_ABI: " + Build.CPU_ABI;
            str += "\r\n, TAGS: " + Build.TAGS;
            str += "\r\n, VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
            str += "\r\n, MODEL: " + Build.MODEL;
            str += "\r\n, SDK: " + Build.VERSION.SDK;
            str += "\r\n, VERSION.RELEASE: " + Build.VERSION.RELEASE;
            str += "\r\n, DEVICE: " + Build.DEVICE;
            str += "\r\n, DISPLAY: " + Build.DISPLAY;
            str += "\r\n, BRAND: " + Build.BRAND;
            str += "\r\n, BOARD: " + Build.BOARD;
            str += "\r\n, FINGERPRINT: " + Build.FINGERPRINT;
            str += "\r\n, ID: " + Build.ID;
            str += "\r\n, MANUFACTURER: " + Build.MANUFACTURER;
            str += "\r\n, USER: " + Build.USER + "\r\n";
            // 读取错误信息
            String bufferString;
            StringBuffer sb = new StringBuffer();
            sb.append(str);
            while ((bufferString = reader.readLine()) != null) {
                sb.append(bufferString + "\r\n");
            }
            // 保存错误信息到文件中
            writer.write(HsEncrypt.encode(sb.toString()));
            writer.close();
            reader.close();
            fileInputStream.close();
            fileWriteStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Any failure while writing is only printed, and this block still removes the temp
            // file.
            try {
                temp.delete();
            } catch (Exception e) {

            }
        }
    }
}
