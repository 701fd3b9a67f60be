/*
 * Lists the kinds of images uploaded while opening an account.
 */
package com.jalvirex.mobile.account.open.api.request.category;

/**
 * 开户过程中上传的图片类型
 */

public enum  ImageType{
    front,back,photo
}
