/*
 * Loads the DIN-Medium typeface from the app's assets through a single shared instance that keeps
 * the context given on its first creation.
 */
package com.cylelor.common.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    private static FontLoader instance;
    private Context context;

    private FontLoader(Context context) {
        this.context = context;
    }

    private Typeface loadTypeface(String path) {
        return Typeface.createFromAsset(context.getResources().getAssets(), path);
    }

    /**
     * Only the first caller's context is stored, and contexts passed later are ignored; the method
     * is synchronized so two threads cannot create two instances.
     */
    public static synchronized FontLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FontLoader(context);
        }

        return instance;
    }

    /**
     * Get the Din-Medium tyepface
     *
     * @return din-medium typeface instance
     */
    public Typeface getDinMediumTypeface() {
        return loadTypeface("fonts/DIN-Medium.otf");
    }

}
