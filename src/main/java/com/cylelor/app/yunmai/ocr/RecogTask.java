/*
 * Runs one ID card recognition and posts the outcome to a Handler. run reads the image path, head
 * path and expected card side from the request, then calls the OCR engine. It maps the engine
 * status to a localized message, but sets the result code from whether the fields needed for that
 * side came back. The elapsed time is recorded on every path, and the IDCardResponse travels as
 * Message.obj when a handler is given.
 */
package com.cylelor.app.yunmai.ocr;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yunmai.android.engine.OcrEngine;
import com.yunmai.android.vo.IDCard;

public class RecogTask implements Runnable {

    private static final String TAG = RecogTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private IDCardRequest request;

    public RecogTask(Context context, IDCardRequest request, Handler handler) {
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        OcrEngine engine = new OcrEngine();
        // With a null request all three stay null, and every path then ends in -2: a null card, a
        // thrown exception, or the side check falling to its final else.
        String path = null;
        String headPath = null;
        IDCardRequest.IDCard idCard = null;

        if(request != null) {
            path = request.getImagePath();
            headPath = request.getHeadPath();
            idCard = request.getIdCard();
        }

        long startTime = System.currentTimeMillis();
        long endTime = 0;
        IDCardResponse response = new IDCardResponse();
        try {
            IDCard card = engine.recognize(context, path, headPath);
            endTime = System.currentTimeMillis();
            if(card != null) {
                response.setHeadPath(headPath);
                response.setRecogResult(card.getRecogStatus());
                response.setIdCard(card);
                String errorMsg = null;
                if(this.context != null) {
                    // The message follows the engine's own status, for example 7 picks
                    // recog_time_out, while the result code is decided afterwards from the
                    // recognized fields, so the two can disagree.
                    switch (card.getRecogStatus()) {
                        case 1://识别成功
                            errorMsg = this.context.getString(R.string.recog_ok);
                            break;
                        case 5://imei错误
                            errorMsg = this.context.getString(R.string.recog_imei_error);
                            break;
                        case 6://cdma识别失败
                            errorMsg = this.context.getString(R.string.recog_fail_cdma);
                            break;
                        case 7://识别超时
                            errorMsg = this.context.getString(R.string.recog_time_out);
                            break;
                        case -2://识别失败
                            errorMsg = this.context.getString(R.string.recog_fail);
                            break;
                        case -1://用户取消识别
                            errorMsg = this.context.getString(R.string.recog_cancel);
                            break;
                        case 8://许可错误
                            errorMsg = this.context.getString(R.string.recog_license_error);
                            break;
                        case 9://引擎初始化异常
                            errorMsg = this.context.getString(R.string.recog_engine_init_error);
                            break;
                        case 10:
                            errorMsg = this.context.getString(R.string.recog_copy);
                            break;
                        case 3:
                        default:
                            errorMsg = this.context.getString(R.string.recog_fail);
                            break;
                    }

                }
                // Front side: both name and card number must be non-empty, so a name with an empty
                // card number gives -2.
                if (IDCardRequest.IDCard.front == idCard) {
                    if (!TextUtils.isEmpty(card.getName()) && !TextUtils.isEmpty(card.getCardNo())) {
                        response.setRecogResult(1);
                    }else {
                        response.setRecogResult(-2);
                    }
                }
                else if (IDCardRequest.IDCard.back == idCard) {
                    // Back side: either authority or period is enough, and only when both are
                    // empty is the result -2.
                    if (TextUtils.isEmpty(card.getAuthority()) && TextUtils.isEmpty(card.getPeriod())) {
                        response.setRecogResult(-2);
                    }else {
                        response.setRecogResult(1);
                    }
                }
                else {
                    // An expected side that is neither front nor back, including null, always
                    // yields -2 whatever the engine returned.
                    response.setRecogResult(-2);
                }
                response.setErrorMsg(errorMsg);
            }else {
                response.setRecogResult(-2);
                response.setErrorMsg(this.context.getString(R.string.recog_fail));
            }
        } catch (Exception e) {
            // Any exception from the engine or the message lookup becomes a generic failure (-2)
            // with the elapsed time so far, and is logged.
            endTime = System.currentTimeMillis();
            response.setRecogResult(-2);
            response.setErrorMsg(this.context.getString(R.string.recog_fail));
            Log.e(TAG, e.getMessage(), e);
        }
        // endTime is taken right after recognize returns or throws, so this covers only the engine
        // call, not the message mapping.
        response.setRecogTime(endTime - startTime);
        // Without a handler the response is built and then dropped.
        if (handler != null) {
            Message msg = new Message();
            msg.obj = response;
            handler.sendMessage(msg);
        }
    }
}
