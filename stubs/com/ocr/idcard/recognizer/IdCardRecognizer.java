/* Stand-in for the ID-card OCR engine (com.ocr.idcard.recognizer, not served by any registry): only the members the app calls. There is no recognition engine here: every image yields a failed recognition with no fields read. */
package com.ocr.idcard.recognizer;

import android.content.Context;

import com.h.idcard.IdCardInfo2;

public class IdCardRecognizer {
    /** Status of a recognition that read nothing. */
    private static final int STATUS_FAILED = -2;

    public IdCardInfo2 recognize(Context context, String imagePath, String uuid) {
        IdCardInfo2 info = new IdCardInfo2();
        info.setStatus(STATUS_FAILED);
        return info;
    }
}
