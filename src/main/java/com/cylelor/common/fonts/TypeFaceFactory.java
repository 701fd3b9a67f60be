/*
 * Loads typefaces from the app's assets through one shared instance. Only the Context passed to
 * the first getInstance call is kept; Contexts passed later are ignored.
 */
package com.cylelor.common.fonts;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceFactory {
    private Context mContext;
    private static TypeFaceFactory typeFaceFactory = null;

    private TypeFaceFactory(Context context) {
        mContext = context;
    }

    public static synchronized TypeFaceFactory getInstance(Context context) {
        if (typeFaceFactory == null) {
            typeFaceFactory = new TypeFaceFactory(context);
        }
        return typeFaceFactory;
    }

    /**
     * 从assets加载字体
     */
    public Typeface createDINMedium() {
        // Each call builds a new Typeface from the asset, so DinMediumTypeFace caches the result.
        return create("fonts/DIN-Medium.otf");
    }

    private Typeface create(String path) {
        return Typeface.createFromAsset(mContext.getResources()
                .getAssets(), path);
    }

}
