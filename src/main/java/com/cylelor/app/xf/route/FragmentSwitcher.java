/*
 * Switches the fragment shown in a container within one FragmentManager transaction, either hiding
 * and showing fragments or detaching and attaching them. A fragment is created through the
 * caller's factory only when none with the target tag exists yet. The two shorter overloads fix
 * the mode to hide or to detach.
 */
package com.cylelor.app.xf.route;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

public class FragmentSwitcher {

    private static final String TAG = FragmentSwitcher.class.getSimpleName();

    /**
     * Called only when no fragment with the tag is found; the result is added under that tag so
     * later switches find it.
     */
    public interface FragmentFactory {
        Fragment createFragment(String tag);
    }

    /**
     * Hides (flag 1) or detaches (flag 2) the previous fragment and shows, attaches or adds the current one.
     */
    public static void switchFragment(FragmentManager fragmentManager, int containerId, String prevTag, String currTag, int flag, FragmentFactory fragmentFactory) {
        Fragment prevFragment = null;
        if (!TextUtils.isEmpty(prevTag)) {
            prevFragment = fragmentManager.findFragmentByTag(prevTag);
        }
        Fragment currFragment = null;
        currFragment = fragmentManager.findFragmentByTag(currTag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A null or empty prevTag, or a tag with no fragment, skips this step, as on the very
        // first switch.
        if (null != prevFragment) {
            // Any flag other than 2 hides, so the fragment keeps its view; detaching destroys the
            // view but keeps the fragment in the manager.
            if (2 == flag) {
                ft.detach(prevFragment);
            } else {
                ft.hide(prevFragment);
            }
        }
        if (null != currFragment) {
            if (2 == flag) {
                ft.attach(currFragment);
            } else {
                ft.show(currFragment);
            }
        } else {
            currFragment = fragmentFactory.createFragment(currTag);
            ft.add(containerId, currFragment, currTag);
        }
        // commit schedules the transaction instead of running it at once.
        ft.commit();
    }

    public static void switchFragment(FragmentManager fragmentManager, int containerId, String prevTag, String currTag, FragmentFactory fragmentFactory) {
        switchFragment(fragmentManager, containerId, prevTag, currTag, 1, fragmentFactory);
    }


    public static void switchFragmentDetach(FragmentManager fragmentManager, int containerId, String prevTag, String currTag, FragmentFactory fragmentFactory) {
        switchFragment(fragmentManager, containerId, prevTag, currTag, 2, fragmentFactory);
    }
}
