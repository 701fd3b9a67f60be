/*
 * Carries the outcome of one ID card recognition from RecogTask to the handler that receives it: a
 * result code, a message, the head image path, the recognized card and the elapsed time.
 */
package com.cylelor.app.yunmai.ocr;

import com.yunmai.android.vo.IDCard;

/**
 * 身份证识别接口响应定义
 */
public class IDCardResponse {

    /** 识别返回的结果 */
    private int recogResult;
    /** 识别的提示信息 */
    private String errorMsg;
    /** 识别转码后头像的保存路径 */
    private String headPath;
    /** 身份证识别结果 */
    private IDCard idCard;

    /**
     * Milliseconds from just before the engine call until it returns or throws, as RecogTask
     * measures it.
     */
    private long recogTime;

    public int getRecogResult() {
        return recogResult;
    }

    public void setRecogResult(int recogResult) {
        this.recogResult = recogResult;
    }

    public IDCard getIdCard() {
        return idCard;
    }

    public void setIdCard(IDCard idCard) {
        this.idCard = idCard;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getRecogTime() {
        return recogTime;
    }

    public void setRecogTime(long recogTime) {
        this.recogTime = recogTime;
    }
}
