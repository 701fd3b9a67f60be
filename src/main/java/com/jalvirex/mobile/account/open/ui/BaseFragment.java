package com.jalvirex.mobile.account.open.ui;

import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * onPause unregisters from EventBus before super, and onResume registers after super.
 */
public class BaseFragment extends Fragment {

  @Override
  public void onPause() {
    EventBus.getDefault().unregister(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    EventBus.getDefault().register(this);
  }
}
