package com.cylelor.app.yunmai.ocr;

import lombok.Data;

/**
 * A photo of one side of an ID card to be read by OCR, and where to put the portrait cut from
 * the front side.
 */
@Data
public class IDCardRequest {

    public enum IDCard {
        front,
        back
    }

    private IDCard idCard;
    private String imagePath;
    private String headPath;
}
