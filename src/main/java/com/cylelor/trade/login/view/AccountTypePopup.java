/*
 * Builds a small popup offering three account types (stock, margin, option) and reports the tapped
 * one to a single registered listener. The constructor inflates the layout once and wires the same
 * click listener to all three option views. A tap on any option closes the popup whether or not a
 * listener is set. showAt opens it relative to an anchor view, and only when it is not already
 * showing.
 */
package com.cylelor.trade.login.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

public class AccountTypePopup {

    public enum AccountType {
        STOCK, MARGIN, OPTION
    }

    public interface AccountTypeListener {
        void onAccountTypeSelected(AccountType type);
    }

    public AccountTypePopup(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it. An unknown view id leaves type null, which skips the callback but
     * still dismisses the popup.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccountType type = null;
            switch (v.getId()) {
                case R.id.type_stock:
                    type = AccountType.STOCK;
                    break;
                case R.id.type_margin:
                    type = AccountType.MARGIN;
                    break;
                case R.id.type_option:
                    type = AccountType.OPTION;
                    break;
                default:
                    break;
            }
            if (type != null && listener != null) {
                listener.onAccountTypeSelected(type);
            }
            popup.dismiss();
        }
    };

    private PopupWindow popup;
    private Context context;
    private AccountTypeListener listener;

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_account_type_view_layout, null);
        // The empty listener makes the content view clickable, so taps on its blank area are
        // handled here and do nothing.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The popup is fixed at 259dp by 60dp, and the last argument makes it focusable.
        popup = new PopupWindow(contentView, StringUtils2.dpToPx(259.0F), StringUtils2.dpToPx(60.0F), true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // On older platform releases, a PopupWindow only closes on an outside touch when it has a
        // background, so an empty drawable is set.
        popup.setBackgroundDrawable(new BitmapDrawable());

        contentView.findViewById(R.id.type_stock).setOnClickListener(clickListener);
        contentView.findViewById(R.id.type_margin).setOnClickListener(clickListener);
        contentView.findViewById(R.id.type_option).setOnClickListener(clickListener);
    }

    /**
     * A null anchor, or a popup that is already showing, makes this a no-op.
     */
    public void showAt(View v) {
        if (v != null) {
            if (popup != null && !popup.isShowing()) {
                // Shown above the anchor view, shifted to the left
                popup.showAsDropDown(v, -StringUtils2.dpToPx(200.0F) / 2, -(v.getHeight() + StringUtils2.dpToPx(47.0F)));
            }
        }
    }

    public void setListener(AccountTypeListener listener) {
        this.listener = listener;
    }
}
