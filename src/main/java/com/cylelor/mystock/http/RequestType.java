/*
 * Chooses the HTTP method: POST for upload, GET for download.
 */
package com.cylelor.mystock.http;

public enum RequestType {
    UploadMyStock,
    DownLoadMyStock
}
