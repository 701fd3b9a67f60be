/*
 * Hands out the shared DIN-Medium typeface and caches it after the first successful load through
 * FontLoader. setContext must be called before getTypeface for the custom font to be used; until
 * then the system default is returned.
 */
package com.cylelor.common.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    private static FontManager instance;
    private Context context;

    private Typeface typeface;

    private FontManager() {

    }

    public static synchronized FontManager getInstance() {
        if(instance == null) {
            instance = new FontManager();
        }

        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Typeface getTypeface() {
        if(this.typeface != null) {
            return this.typeface;
        } else {
            // The default is not cached, so a call made after setContext still loads and caches
            // the custom font.
            if(this.context == null) {
                // Unable to get font, use system default
                return Typeface.DEFAULT;
            }

            this.typeface = FontLoader.getInstance(this.context).getDinMediumTypeface();
            return this.typeface;
        }
    }

}
