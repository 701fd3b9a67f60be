/* Stand-in for the Yunmai OCR SDK (com.yunmai.android, not served by any registry): only the members the app calls. There is no recognition engine here: every image yields a failed recognition with no fields read. */
package com.yunmai.android.engine;

import android.content.Context;

import com.yunmai.android.vo.IDCard;

public class OcrEngine {
    /** Status of a recognition that read nothing. */
    private static final int STATUS_FAILED = -2;

    public IDCard recognize(Context context, String imagePath, String headImagePath) {
        return new IDCard(STATUS_FAILED);
    }
}
