package com.jalvirex.mobile.account.open.ui;

import android.support.v4.app.Fragment;

import c.a.a.c_2;

/**
 * onPause calls c_2 before super, and onResume calls it after super.
 */
public class BaseFragment extends Fragment {

  @Override
  public void onPause() {
    c_2.a().b(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    c_2.a().a(this);
  }
}
