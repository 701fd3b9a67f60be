/*
 * Holds the horizontal gap in pixels between items of each indicator label row. It is 7 until
 * loadSplitWidth reads the kline_zhibiao_split_width dimension from the given context, after which
 * every renderer sees the loaded value.
 */
package com.cylelor.quote.kline.view.indicator;

import android.content.Context;

import com.cylelor.app.activitystack.R;

public class ZhibiaoSplitConfig {
    private static int splitWidth = 7;

    public static int getSplitWidth(){
        return splitWidth;
    }

    public static void loadSplitWidth(Context context){
        splitWidth = context.getResources().getDimensionPixelSize(R.dimen.kline_zhibiao_split_width);
    }

}
