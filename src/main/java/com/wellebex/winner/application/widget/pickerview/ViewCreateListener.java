package com.wellebex.winner.application.widget.pickerview;

import android.view.View;

/**
 * Called once the picker has inflated its custom layout, so the caller can bind the layout's
 * buttons.
 */
public interface ViewCreateListener {

    void onLayout(View view);
}
