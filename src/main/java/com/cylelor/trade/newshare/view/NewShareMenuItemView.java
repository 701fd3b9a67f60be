/*
 * Menu entry showing an icon, a title and an allocation text, inflated from a layout. Every
 * constructor inflates and binds at once, so the setters work right after construction. The
 * title-and-icon constructor also clears the allocation text.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class NewShareMenuItemView extends LinearLayout {

    private View rootView;
    private Context context;
    private ImageView iconImage;
    private TextView titleName, allocateText;

    public NewShareMenuItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Binding must run before setTitle and setIconImage, which write to the bound views; an iconId
     * of zero or below leaves the icon untouched.
     */
    public NewShareMenuItemView(Context context, String title, int iconId) {
        super(context);
        this.context = context;
        initView();
        setTitle(title);
        setIconImage(iconId);
        allocateText.setText("");
    }

    public NewShareMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * inflate attaches the layout to this view and returns this view, so rootView is this item
     * itself.
     */
    private void initView() {
        rootView = inflate(getContext(), R.layout.new_share_menu_item_view, this);
        iconImage = (ImageView) rootView.findViewById(R.id.icon_image);
        titleName = (TextView) rootView.findViewById(R.id.title_name);
        allocateText = (TextView) rootView.findViewById(R.id.allocate);
    }

    public void setAllocate(String allocate) {
        allocateText.setText(allocate);
    }

    /**
     * The drawable is set as the view's background, not as its image source. An id of zero or
     * below is skipped, leaving the previous background.
     */
    public void setIconImage(int iconId) {
        if(iconId > 0) {
            iconImage.setBackground(context.getResources().getDrawable(iconId));
        }
    }

    public void setTitle(String title) {
        titleName.setText(title);
    }
}
