/*
 * Stream handler whose filter returns the incoming string unchanged as its result.
 */
package com.cylelor.utilities.repo.handler;

/**
 * 下载文件
 */
public abstract class FileHandler extends InputStreamHandler<String> {
    @Override
    public String filter(String string) throws Exception {
        return string;
    }
}
