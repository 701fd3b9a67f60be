/*
 * Shows an IPO entry panel inflated from a layout and, when it is tapped, forwards to one of two
 * trade function ids chosen from the trade system configuration; its lifecycle hooks do nothing.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.tools.ForwardUtils;

public class IPOLayoutWidget extends FunctionWidget {

    private Activity activity = null;

    public IPOLayoutWidget(AbstractActivity act, Handler dataHandler) {
        super(act, dataHandler);
        activity = act;
    }

    @Override
    public void OnCreate() {
    }

    @Override
    public void OnResume() {
    }

    @Override
    public void OnPause() {
    }

    @Override
    public void getView(ViewGroup viewWindow) {
        // With a non-null root, inflate attaches the layout to viewWindow and returns viewWindow
        // itself, so the cast needs a LinearLayout container and the listener covers the whole
        // container.
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ipo_layout_widget, viewWindow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Use 1-21-4-14-7 only when it or 1-21-9-1-19 is configured and 1-21-4-14-5 is not
                if ((WinnerApplication.getInstance().getTradeSysConfig().getTradeSysConfigMap().get("1-21-4-14-7") == null
                        && WinnerApplication.getInstance().getTradeSysConfig().getTradeSysConfigMap().get("1-21-9-1-19") == null)
                        || WinnerApplication.getInstance().getTradeSysConfig().getTradeSysConfigMap().get("1-21-4-14-5") != null) {
                    // If only "1-21-9-1-19" is configured, the tap forwards to "1-21-4-14-7"; if
                    // neither is configured, or "1-21-4-14-5" is present, it lands here.
                    ForwardUtils.forward(activity, "1-21-4-14-5");
                } else {
                    ForwardUtils.forward(activity, "1-21-4-14-7");
                }
            }
        });
    }

}
