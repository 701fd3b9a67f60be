/*
 * Drives a screen's load cycle: loadData checks connectivity, then either queues the loading state
 * and calls the subclass's requestData, or queues the retry state. All state changes go through a
 * Handler on the main looper, so subclasses may post them from any thread and the view is touched
 * only on the UI thread. attachView must run before loadData, because the network check uses the
 * context it stores.
 */
package com.cylelor.app.xf.shop.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cylelor.utilities.network.NetworkUtils;

public abstract class BasePresenter<V extends MvpContract.MvpView> implements MvpContract.MvpPresenter<V> {
    protected V view;

    protected Context context;

    /**
     * loading message
     */
    private static final int MSG_SHOW_LOADING2 = 0x0065;

    /**
     * 显示失败状态
     */
    private static final int MSG_SHOW_RETRY = 0x0066;

    /**
     * 显示正常状态
     */
    private static final int MSG_SHOW_CONTENT = 0x0067;

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // Messages still queued after detachView arrive with a null view and are dropped here.
            if(!isViewAttached()){
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_LOADING2:
                    view.showLoading2();
                    break;

                case MSG_SHOW_RETRY:
                    view.showFailure("点击重新加载");
                    break;

                case MSG_SHOW_CONTENT:
                    view.showContent();
                    break;
            }
        }
    };

    protected void postRetryMessage() {

        handler.sendEmptyMessage(MSG_SHOW_RETRY);
    }

    @Override
    public void loadData() {

        //判断网络情况
        if (NetworkUtils.isNetworkAvailable(context)) {

            // This only queues the message: when loadData runs on the main thread, requestData
            // starts before the loading state appears, and a later content or retry message is
            // handled after it.
            postLoadingMessage();

            requestData();
        } else {

            postRetryMessage();
        }
    }

    @Override
    public void attachView(V v, Context context) {
        this.view = v;
        this.context = context;
    }

    @Override
    public void detachView() {
        this.view = null;
        this.context = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public abstract void requestData();

    protected void postLoadingMessage() {

        handler.sendEmptyMessage(MSG_SHOW_LOADING2);
    }

    protected void postContentMessage() {

        handler.sendEmptyMessage(MSG_SHOW_CONTENT);
    }
}
