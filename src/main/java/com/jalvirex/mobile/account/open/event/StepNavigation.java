/*
 * Describes a navigation request, identified either by a target fragment or by a step name. It can
 * also carry a category, action, StepResult, Bundle arguments and a boolean flag. Each constructor
 * sets only its own subset of these, and every other field keeps its default of null or false.
 */
package com.jalvirex.mobile.account.open.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.jalvirex.mobile.account.open.api.response.model.StepResult;

public class StepNavigation {

  private String name;
  private String category;
  private String action;
  private StepResult result;
  private Bundle args;
  private boolean flag;
  /**
   * The explicit null matches the default anyway. Every name-based constructor leaves this field
   * null, so callers can test getFragment() to tell the two kinds of request apart.
   */
  private Fragment fragment = null;

  public StepNavigation(Fragment fragment) {
    this.fragment = fragment;
  }

  public StepNavigation(Fragment fragment, String category, String action) {
    this.fragment = fragment;
    this.category = category;
    this.action = action;
  }

  public StepNavigation(String name) {
    this.name = name;
  }

  public StepNavigation(String name, String category, String action) {
    this.name = name;
    this.category = category;
    this.action = action;
  }

  public StepNavigation(String name, String category, StepResult result) {
    this.name = name;
    this.category = category;
    this.result = result;
  }

  public StepNavigation(String name, Bundle args) {
    this.name = name;
    this.args = args;
  }

  public StepNavigation(String name, boolean flag) {
    this.name = name;
    this.flag = flag;
  }

  public boolean isFlag() {
    return flag;
  }

  public Bundle getArgs() {
    return args;
  }

  /**
   * Maps both a null and an empty name to "", so a caller can compare or switch on the result
   * without a null check. As a result, requests built from a fragment report "" here.
   */
  public String getName() {
    if (TextUtils.isEmpty(name)) {
      return "";
    }
    return name;
  }

  public String getCategory() {
    return category;
  }

  public String getAction() {
    return action;
  }

  public StepResult getResult() {
    return result;
  }

  public Fragment getFragment() {
    return fragment;
  }
}
