/*
 * Fragment base usable as an Observer; update ignores every notification unless overridden.
 */
package com.cylelor.app.xf.fragment;

import android.app.Fragment;

import java.util.Observable;
import java.util.Observer;

public class BaseFragment extends Fragment implements Observer {
    @Override
    public void update(Observable observable, Object data) {
    }
}
