/*
 * Tab item variant that inflates a different item layout and, in the black theme, replaces the
 * notice image with another drawable.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.view.View;

import com.cylelor.trade.detail.model.ResourceManager;

public class MyTabItemViewWithArrow extends MyTabViewItemView {
    

    public MyTabItemViewWithArrow(Context context, Integer fontSize, Integer tabHeight) {
        super(context,fontSize,tabHeight);
        if(ResourceManager.isBlack()){
        noticeImageView.setImageResource(ResourceManager.getResourceId("colligate_more_fields"));
        }
    }
    
    /**
     * Runs from the superclass constructor, before this class's own fields are set.
     */
    @Override
    public View inflateContentView(){
    	return View.inflate(mContext, 2130968964, this);
    }

}
