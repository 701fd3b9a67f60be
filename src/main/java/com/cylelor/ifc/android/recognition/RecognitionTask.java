/*
 * Runs ID card recognition on one image as a Runnable and reports the outcome by sending a
 * RecognitionResult inside a Message to the supplied Handler. run reads the path, file name and
 * side from the config, times the recognizer call, and passes its output to handleResult.
 * handleResult decides success from the fields the requested side needs, maps the final status to
 * a hint string through getErrorMessage, and posts the result; with no handler the result is
 * dropped.
 */
package com.cylelor.ifc.android.recognition;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.h.idcard.IdCardInfo2;
import com.ocr.idcard.recognizer.IdCardRecognizer;

public class RecognitionTask implements Runnable {
    private static final String tag = RecognitionTask.class.getSimpleName();
    private Context context;
    private RecognitionConfig params;
    private Handler handler;

    public RecognitionTask(Context context,
                           RecognitionConfig params,
                           Handler handler) {
        this.context = context;
        this.params = params;
        this.handler = handler;
    }

    /**
     * Maps a status code to a localized message; any code not listed, including -2, falls through
     * to the general failure string.
     */
    private String getErrorMessage(Context context, int status){
        String msg;
        switch (status) {
            case 5:
                msg = context.getString(RecogResources.Strings.recog_imei_error);
                break;
            case 6:
                msg = context.getString(RecogResources.Strings.recog_fail_cdma);
                break;
            case 7:
                msg = context.getString(RecogResources.Strings.recog_time_out);
                break;
            case 1:
                msg = context.getString(RecogResources.Strings.recog_ok);
                break;
            case 9:
                msg = context.getString(RecogResources.Strings.recog_engine_init_error);
                break;
            case 8:
                msg = context.getString(RecogResources.Strings.recog_license_error);
                break;
            case -1:
                msg = context.getString(RecogResources.Strings.recog_cancel);
                break;
            case 10:
                msg = context.getString(RecogResources.Strings.recog_copy);
                break;

            default:
                msg = context.getString(RecogResources.Strings.recog_fail);
                break;
        }
        return msg;
    }

    private void notifyResult(RecognitionResult result){
        // With a null handler the result is discarded. The Message carries only obj, so the
        // receiver has to read obj and cast it.
        if(handler != null) {
            Message msg = new Message();
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    // status 1 means success, -2 means failure
    private void handleResult(IdCardInfo2 idCardInfo, String uuid, long costTime, RecognitionConfig.CardSide cardSide){
        RecognitionResult result = new RecognitionResult();
        result.setMessage(uuid);
        result.setCostTime(costTime);
        // A null card info, which comes from an exception in run or a null return, is reported as
        // a failure with the generic failure hint.
        if(idCardInfo == null) {
            result.setStatus(-2);
            String msg = "";
            // Without a context no string can be loaded, so the hint stays empty.
            if(context != null) {
                msg = getErrorMessage(context, -2);
            }
            result.setHint(msg);
            notifyResult(result);
        } else {
            // The recognizer's own status is stored first but is always replaced below. A front
            // image succeeds only when both name and id number are non-empty, a back image
            // succeeds when either issuing authority or validity date is present, and a null side
            // fails. For example, a back image with only a validity date gets status 1 and the
            // recog_ok hint.
            result.setStatus(idCardInfo.getStatus());
            result.setResult(idCardInfo);
            if(RecognitionConfig.CardSide.FRONT == cardSide) {//正面
                if(!TextUtils.isEmpty(idCardInfo.getName()) && !TextUtils.isEmpty(idCardInfo.getIdNumber())) {
                    result.setStatus(1);
                } else {
                    result.setStatus(-2);
                }
            } else if(RecognitionConfig.CardSide.BACK == cardSide) {//反面
                if(TextUtils.isEmpty(idCardInfo.getIssuingAuthority()) && TextUtils.isEmpty(idCardInfo.getValidUntil())) {
                    result.setStatus(-2);
                } else {
                    result.setStatus(1);
                }
            } else {
                result.setStatus(-2);
            }

            String msg = "";
            if(context != null) {
                msg = getErrorMessage(context, result.getStatus());
            }
            result.setHint(msg);

            notifyResult(result);
        }
    }

    @Override
    public void run() {

        IdCardRecognizer recog = new IdCardRecognizer();

        String path = null;
        String uuid = null;
        RecognitionConfig.CardSide cardSide = null;

        // A null config leaves path, file name and side null; the recognizer is still called, and
        // because the side is null any returned card is reported as a failure.
        if(params != null){
            path = params.getFilePath();
            uuid = params.getFileName();
            cardSide = params.getSide();
        }
        long sTime = 0;
        long eTime = 0;

        IdCardInfo2 idCardInfo;
        try {
            sTime = System.currentTimeMillis();
            idCardInfo = recog.recognize(context, path, uuid);
            eTime = System.currentTimeMillis();
        } catch (Exception e) {
            // sTime is set before the call, so this measures the time until the exception.
            long costTime = System.currentTimeMillis() - sTime;
            Log.e(tag, e.getMessage(), e);
            handleResult(null, uuid, costTime, cardSide);
            return;
        }
        // costTime covers only the recognize call, in milliseconds.
        long costTime = eTime - sTime;

        handleResult(idCardInfo, uuid, costTime, cardSide);
    }

}
