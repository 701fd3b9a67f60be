/*
 * Provides an abstract base for a screen component that is hosted outside its own Activity. The
 * constructor stores the context, id and bundle, builds an inflater and then calls setListener.
 * Subclasses supply init and setListener. The container field is not assigned here, yet getView
 * and findViewById both read it, so a subclass must set it before either is called. The lifecycle,
 * key and result hooks do nothing by default, so subclasses override only what they use.
 */
package com.wellebex.winner.application.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

public abstract class BaseView implements android.view.View.OnClickListener {

    protected LayoutInflater inflater;
    protected Context context;
    protected ViewGroup container;
    protected String id;
    protected Bundle bundle;

    public BaseView(Context context, String id, Bundle bundle) {
        this.context = context;
        this.id = id;
        this.bundle = bundle;
        this.inflater = LayoutInflater.from(context);
        // setListener runs inside this constructor, before the subclass's field initializers and
        // constructor body, so an override must not depend on subclass state.
        this.setListener();
    }

    public View getView() {
        // A container that has no layout params gets MATCH_PARENT in both directions, so it fills
        // a RelativeLayout parent; params that are already set are left unchanged.
        if (container.getLayoutParams() == null) {
            container.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    public String getId() {
        return id;
    }

    public void onClick(View v) {
    }

    protected abstract void init();

    protected View findViewById(int id) {
        return container.findViewById(id);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false reports the key as not consumed, so the caller keeps its default
        // handling.
        return false;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected abstract void setListener();
}
