/*
 * Single tab cell that inflates its layout into itself and takes an equal share of a horizontal
 * row. It exposes the label text, the selection state and a notice image that can be shown, hidden
 * or rotated.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.stock.util.UIUtil;
import com.wellebex.winner.tools.Tool;

public class MyTabViewItemView extends LinearLayout{
    
    protected Context mContext;
    protected View contentView;
    private TextView tabText;
    protected ImageView noticeImageView;
    

    public MyTabViewItemView(Context context, Integer fontSize, Integer tabHeight) {
        super(context);
        mContext = context;
        init(fontSize,tabHeight);
    }
    
    /**
     * fontSize and tabHeight arrive as Integer and are unboxed here, so null values throw. Because
     * inflate is given this as its root, contentView is this view itself. Width 0 with weight 1
     * lets sibling tabs split the row evenly, and the height is converted from dp.
     */
    private void init(int fontSize,int tabHeight){
        contentView=inflateContentView();
        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, Tool.dpToPx(tabHeight), 1);
        contentView.setLayoutParams(layoutParams);
        tabText=(TextView) contentView.findViewById(2131691280);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        noticeImageView=(ImageView) contentView.findViewById(2131689891);
        
    }
    
    protected View inflateContentView(){
    	return View.inflate(mContext, 2130968965, this);
    }

    public void setText(CharSequence text){
        tabText.setText(text);
    }
    public void setText(int resid){
        tabText.setText(mContext.getResources().getString(resid));
    }

    public String getText(){
        return tabText.getText().toString();
    }

    public void setTextColor(int color){
        tabText.setTextColor(color);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        tabText.setSelected(selected);
    }
    
    public void showNoticeImage(boolean isShow){
    	noticeImageView.setVisibility(isShow?VISIBLE:GONE);
    }
    
    /**
     * Queued on the view's message queue instead of running at once, so the rotation happens on
     * the UI thread.
     */
    public void noticeViewDoReverseAnimation(final boolean isTop){
        post(new Runnable() {
            public void run(){
                 UIUtil.rotateArrow(noticeImageView, isTop);    
            }
        });
        
    }
    
}
