/*
 * Passes the string reply through convert, which returns it unchanged, to consume; failures are
 * dropped because onFailure is empty.
 */
package com.cylelor.utilities.repo.handler;

/*
简单的字符串处理对象，只需要监听最后的回调，不需要其他返回值的处理
 */
public class SimpleStringHandler extends StringHandler<String> {
    @Override
    protected String filter(String result) {
        return convert(result);
    }

    protected String convert(String result) {
        return result;
    }

    protected void consume(String result) {

    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    protected void onSuccess(String result) {
        consume(result);
    }
}
