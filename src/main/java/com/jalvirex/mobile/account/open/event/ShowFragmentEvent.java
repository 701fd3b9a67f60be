/*
 * Asks a subscriber to show a fragment, given either as a ready Fragment instance or as a tag
 * string. It can also carry a rejection flag string, an info text, a Bundle of arguments or a
 * StepResult. Each constructor fills only its own subset, and everything else stays null. For
 * tag-based events getFragment returns null.
 */
package com.jalvirex.mobile.account.open.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.jalvirex.mobile.account.open.api.response.model.StepResult;

/**
 * 显示Fragment，使用Fragment对象或标签
 *
 */
public class ShowFragmentEvent {
    private Fragment fragment = null;
    private String isRejected;
    
    public String getIsRejected() {
        return isRejected;
    }

    private String info;

    public String getInfo() {
        return info;
    }
    
	private String fragmentTag;
	
	public StepResult getStepResult() {
		return stepResult;
	}

	private Bundle args;
	
	private StepResult stepResult;
	
	public ShowFragmentEvent(Fragment fragment){
	    this.fragment = fragment;
	}
	
	public ShowFragmentEvent(Fragment fragment, String isRejected, String info) {
	    this.fragment = fragment;
	    this.isRejected = isRejected;
	    this.info = info;
    }
	
	public ShowFragmentEvent(String fTag){
	    this.fragmentTag = fTag;
	}
	
	public ShowFragmentEvent(String fragmentTag, Bundle bundle){
	    this.fragmentTag = fragmentTag;
	    this.args = bundle;
	}
	
	/**
	 * This overload and the (String, String, String) one take the same first two types. A literal
	 * null as the third argument does not compile without a cast that picks one of them.
	 */
	public ShowFragmentEvent(String fTag, String isRejected, StepResult stepResult){
	    this.fragmentTag = fTag;
	    this.isRejected = isRejected;
	    this.stepResult = stepResult;
	}
	
	public ShowFragmentEvent(String fTag, String isRejected, String info) {
	    this.fragmentTag = fTag;
	    this.isRejected = isRejected;
	    this.info = info;
    }
	
	public Fragment getFragment() {
		return fragment;
	}
	
	public Bundle getArgs(){
	    return args;
	}
	
	public String getFragmentTag(){
	    // Turns a null or empty tag into "", so new ShowFragmentEvent(fragment).getFragmentTag()
	    // returns "" rather than null.
	    return TextUtils.isEmpty(fragmentTag)? "" : fragmentTag;
	}
}
