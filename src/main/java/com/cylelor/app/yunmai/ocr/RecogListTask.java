/*
 * Runs OCR recognition over one image, or recursively over every file under a folder. It builds a
 * text report in one buffer, writes the report to a result file and posts it to a handler. run
 * prepares the result file, dispatches to recogFolder or recogFile, appends the total time, saves
 * the report and then notifies. recogFolder hands subfolders back to itself and files to
 * recogFile, which times one engine call and appends the card text and a status message.
 */
package com.cylelor.app.yunmai.ocr;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yunmai.android.engine.OcrEngine;
import com.yunmai.android.vo.IDCard;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 批量识别
 */
public class RecogListTask implements Runnable {
    private Context context;
    private String folderPath;
    private String recogResultPath;
    private Handler handler;

    public RecogListTask(Context context, String folderPath, String recogResultPath, Handler handler) {
        this.context = context;
        this.folderPath = folderPath;
        this.recogResultPath = recogResultPath;
        this.handler = handler;
    }

    public void run() {
        // recogResultPath must have a parent path, since getParentFile is used directly; an
        // existing result file is deleted so the report replaces earlier output.
        File recogResult = new File(recogResultPath);
        if (!recogResult.getParentFile().exists()) {
            // 创建父文件夹
            recogResult.getParentFile().mkdirs();
        }
        if (recogResult.exists()) {
            recogResult.delete();
        }
        new OcrEngine();
        // StringBuffer用来存储识别结果
        StringBuffer buffer = new StringBuffer();
        FileWriter fileWriter = null;
        // 识别文件夹或文件
        File imageFileOrFile = new File(folderPath);
        long startTime = System.currentTimeMillis();
        // For a missing path the report holds only this notice followed by the total time line.
        if (!imageFileOrFile.exists()) {
            buffer.append("您所选文件夹不存在");
        } else {
            // 假如图片传递进来的是一个文件夹，则递归识别该文件夹下的所有图片
            if (imageFileOrFile.isDirectory()) {
                recogFolder(buffer, imageFileOrFile.getAbsolutePath());
            } else {
                // 否则只识别该图片
                recogFile(buffer, imageFileOrFile.getAbsolutePath());
            }
        }
        long endTime = System.currentTimeMillis();
        // Total time spans the whole traversal; for example, two files timed at 300 and 500 ms
        // give at least 800 here.
        buffer.append("共计时长(单位毫秒):" + (endTime - startTime) + "\r\n");
        try {
            // 将StringBuffer内容保存在设定的文本文件中
            fileWriter = new FileWriter(recogResult);
            fileWriter.write(buffer.toString());
            fileWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The message carries the same text written to the file; a null handler skips
        // notification.
        if (handler != null) {
            Message message = new Message();
            message.obj = buffer.toString();
            handler.sendMessage(message);
        }
    }

    /**
     * 识别文件
     */
    private void recogFile(StringBuffer buffer, String imagePath) {
        buffer.append("识别文件" + imagePath + "开始:\r\n");
        long startTime = 0L;
        long endTime = 0L;
        String recogResult = null;
        IDCard idCard = null;
        // Timing includes engine creation; if recognition throws, endTime is still taken and
        // idCard stays null.
        try {
            startTime = System.currentTimeMillis();
            OcrEngine engine = new OcrEngine();
            idCard = engine.recognize(context, imagePath, null);
            endTime = System.currentTimeMillis();
        } catch (Exception e1) {
            endTime = System.currentTimeMillis();
            e1.printStackTrace();
        }
        if (idCard != null) {
            buffer.append("识别信息:" + idCard.toString());
            if (context != null) {
                int status = idCard.getRecogStatus();
                // Status codes map to string resources; for example, 7 gives recog_time_out, and
                // an unlisted code such as 4 falls to recog_fail.
                switch (status) {
                    case 1:
                        recogResult = context.getString(R.string.recog_ok);
                        break;
                    case -2:
                        recogResult = context.getString(R.string.recog_fail);
                        break;
                    case -1:
                        recogResult = context.getString(R.string.recog_cancel);
                        break;
                    case 3:
                        recogResult = context.getString(R.string.recog_fail);
                        break;
                    case 5:
                        recogResult = context.getString(R.string.recog_imei_error);
                        break;
                    case 6:
                        recogResult = context.getString(R.string.recog_fail_cdma);
                        break;
                    case 7:
                        recogResult = context.getString(R.string.recog_time_out);
                        break;
                    case 8:
                        recogResult = context.getString(R.string.recog_license_error);
                        break;
                    case 9:
                        recogResult = context.getString(R.string.recog_engine_init_error);
                        break;
                    case 10:
                        recogResult = context.getString(R.string.recog_copy);
                        break;
                    default:
                        recogResult = context.getString(R.string.recog_fail);
                        break;
                }
            }
        } else if (context != null) {
            recogResult = context.getString(R.string.recog_fail);
        }
        buffer.append("识别结果:" + recogResult + "\r\n");
        buffer.append("识别时长(单位毫秒):" + (endTime - startTime) + "\r\n");
        buffer.append("识别文件" + imagePath + "结束:\r\n\r\n");
    }

    /**
     * 识别文件夹
     */
    private void recogFolder(StringBuffer buffer, String folderPath) {
        buffer.append("识别目录" + folderPath + "开始:\r\n");
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        // listFiles returns null for an unreadable path, so the folder is treated as empty and
        // only its start and end lines are appended.
        int length = (files != null) ? files.length : 0;
        for (int i = 0; i < length; i++) {
            // A subfolder is fully processed before later siblings, so each folder's entries sit
            // between its own start and end lines.
            if (files[i].isDirectory()) {
                recogFolder(buffer, files[i].getAbsolutePath());
            } else {
                recogFile(buffer, files[i].getAbsolutePath());
            }
        }
        buffer.append("识别目录" + folderPath + "结束:\r\n\r\n");
    }
}
