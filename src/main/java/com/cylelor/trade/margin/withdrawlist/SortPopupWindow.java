/*
 * Drop-down offering two repayment orders below an anchor view. The constructor inflates the
 * content and configures the window. showOrDismiss sets each row's height and toggles visibility.
 * A click on either row passes that row's Chinese label to OnSortSelectedListener and closes the
 * popup.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * 融资融券下排序弹出窗口
 */
public class SortPopupWindow extends PopupWindow implements
        View.OnClickListener {
    
    private View contentView;
    
    private int selectedType = 0;
    
    private RelativeLayout defaultSortView;
    
    private RelativeLayout selectedSortView;
    
    public OnSortSelectedListener listener;
    
    private TextView defaultText;
    
    public void setListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }
    
    public interface OnSortSelectedListener {
        
        void onSortSelected(String sortedType);
    }

    public SortPopupWindow(Context context, int height, int width) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        contentView = mInflater.inflate(R.layout.fzpopup_margin_trade, null,
                false);

        initPopup(width);
        
        defaultSortView = (RelativeLayout) contentView.findViewById(R.id.default_sort);
        selectedSortView = (RelativeLayout) contentView.findViewById(R.id.selected_sort);
        defaultText = (TextView) contentView.findViewById(R.id.default_text);
        
        defaultSortView.setOnClickListener(this);
        selectedSortView.setOnClickListener(this);
    }

    private void initPopup(int width) {
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background drawable lets the popup close on
        // back or on a tap outside. Older Android versions need the background for that to work.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    
    /**
     * 点击显示或隐藏弹窗，并设置每个选项的高度
     * @param view
     * @param height 每个选项的高度
     */
    public void showOrDismiss(View view, int xoff, int yoff, int height) {
        // Both rows share one LayoutParams object, so they always get the same height, and it is
        // rebuilt on each call.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        defaultSortView.setLayoutParams(lp);
        selectedSortView.setLayoutParams(lp);
        // A second call while the popup is showing dismisses it instead of showing it again.
        if(!isShowing()) {
            showAsDropDown(view, xoff, yoff);
        } else {
            dismiss();
        }
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no listener, clicks do nothing and the popup stays open.
        if(listener != null) {
            if(viewId == R.id.default_sort) {
                // The label strings themselves are the values passed: automatic sequential
                // repayment here, specified contract repayment below. Listeners must match these
                // exact strings.
                listener.onSortSelected("自动顺序还款");
                dismiss();
            }
            if(viewId == R.id.selected_sort) {
                listener.onSortSelected("指定合约还款");
                dismiss();
            }
        }
    }
}
