/*
 * Read-only pair of QR code strings, an image address and the encoded text, with no setters.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class TempQRInfo {
    private String qrUrl;//二维码成图地址
    private String qrCodeText;//二维码内容

    public String getQrCodeText() {
        return qrCodeText;
    }

    public String getQrUrl() {
        return qrUrl;
    }
}
