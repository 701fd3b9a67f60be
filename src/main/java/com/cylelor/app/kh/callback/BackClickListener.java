/*
 * Contract for reacting to a back click, given the Activity involved.
 */
package com.cylelor.app.kh.callback;

import android.app.Activity;

/**
 * 返回按钮回调
 */
public interface BackClickListener {

    void onClickBack(Activity activity);

}
