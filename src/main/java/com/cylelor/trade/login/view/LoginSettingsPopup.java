/*
 * Shows a login-settings popup with a time-interval spinner and a remember-account switch. It
 * implements LoginSettingsView so a TimeIntervalPicker presenter, built with this view, can supply
 * the spinner options and save selections. Taps outside the inner settings panel dismiss the
 * popup. Dismissal and switch changes go to the single SettingsListener, if one is set.
 */
package com.cylelor.trade.login.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.login.flow2.TimeIntervalPicker;
import com.cylelor.ui.activities.view.ReWriteSwitchButton;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.Map;

public class LoginSettingsPopup implements LoginSettingsView {
    private PopupWindow popup;
    private Context context;
    private Spinner timeSpinner;
    private ReWriteSwitchButton rememberSwitch;
    private SettingsListener listener;
    private TimeIntervalPicker presenter;

    /**
     * The presenter is built before the views, because initViews calls it to bind the interval
     * options.
     */
    public LoginSettingsPopup(Context context) {
        this.context = context;
        presenter = new TimeIntervalPicker(this);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.login_setting_view, null);
        // Taps on the root area outside the inner settings panel close the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Wrap-content size, and the last argument makes the popup focusable.
        popup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // Returning false leaves every touch to normal dispatch, so outside touches and child
        // clicks behave as usual.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        // This runs for every dismissal, whether from dismiss(), a root tap or an outside touch,
        // and forwards it when a listener is set.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        timeSpinner = (Spinner) rootView.findViewById(R.id.spinner_time);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection logs a fixed analytics event with the current user's phone
                // number. The presenter then saves the chosen interval from the selected row view.
                Map<String, String> params = new ArrayMap<String, String>();
                params.put("phoneNumber", WinnerApplication.getInstance().getUserInfo().getPhoneNumber());
                Analytics.trackEventWithParams("100025", params);
                presenter.saveInterval(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // This runs only after timeSpinner is assigned and its selection listener is attached.
        presenter.bindIntervals(context);
        rememberSwitch = (ReWriteSwitchButton) rootView.findViewById(R.id.switch_remember_account);
        // The initial checked state is read from the stored config before the change listener is
        // attached, so setting it does not notify the listener.
        rememberSwitch.setChecked(WinnerApplication.getInstance().getConfig().getBoolean("login_remember_account"));
        rememberSwitch.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ReWriteSwitchButton view, boolean isChecked) {
                if (listener != null) {
                    listener.onRememberChanged(isChecked);
                }
            }
        });

        // Consumes clicks so they don't reach the root view and dismiss the popup
        rootView.findViewById(R.id.login_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void dismiss() {
        // The isShowing check makes repeated calls harmless.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void showAt(View v) {
        if (v != null) {
            // The popup opens below the anchor at default offsets; a null anchor is ignored.
            popup.showAsDropDown(v);
        }
    }

    @Override
    public void setTimeOptions(ArrayAdapter<CharSequence> adapter, int position) {
        timeSpinner.setAdapter(adapter);
        // This selects the presenter-chosen position in the freshly set adapter.
        timeSpinner.setSelection(position, true);
    }

    @Override
    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }
}
