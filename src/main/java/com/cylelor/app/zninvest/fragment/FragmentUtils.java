package com.cylelor.app.zninvest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Creates the smart-invest pages with their arguments.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * A new instance of fragmentClass (which needs a public no-argument constructor) holding
     * arguments, which may be null.
     */
    public static <T extends Fragment> T newInstance(Class<T> fragmentClass, Bundle arguments) {
        try {
            T fragment = fragmentClass.newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + fragmentClass.getName(), e);
        }
    }
}
