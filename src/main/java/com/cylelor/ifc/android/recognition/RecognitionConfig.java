/*
 * Mutable settings for one recognition request: the image path, a file name that RecognitionTask
 * passes to the recognizer and also copies into the result's message, and which side of the card
 * the image shows.
 */
package com.cylelor.ifc.android.recognition;

public class RecognitionConfig {
    public enum CardSide{FRONT,BACK}

    private String filePath;
    private String fileName;
    private CardSide side;


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public CardSide getSide() {
        return side;
    }

    public void setSide(CardSide side) {
        this.side = side;
    }
}
