/*
 * Passes the string result, which HttpRequest sets to the saved file's path for STREAM, through
 * convert, which returns it unchanged.
 */
package com.cylelor.utilities.repo.handler;

abstract public class RawStreamHandler extends StreamHandler {
    public String convert(String str){
        return str;
    }

    @Override
    public Object filter(Object result) {
        return convert((String) result);
    }
}
