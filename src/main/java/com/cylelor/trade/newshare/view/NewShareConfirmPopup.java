/*
 * A confirmation popup that lists the stocks about to be purchased and reports confirmation
 * through a BusinessStockCallback. The constructor inflates the content, fills the list through
 * ConfirmPurchaseAdapter, and wires the confirm, close and optional dial buttons. It then sets
 * size, focus, animation and background. setConfirmListener can be called any time before the
 * confirm button is pressed, because the click reads the field when it happens.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.adapter.ConfirmPurchaseAdapter;
import com.cylelor.trade.newshare.model.PurchaseStock;
import com.cylelor.trade.stock.model.BusinessStockCallback;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.List;

public class NewShareConfirmPopup extends PopupWindow {
    private LinearLayout warningLayout;
    private BusinessStockCallback confirmListener;

    private ListView purchaseList;

    /**
     * height is passed straight to setHeight, while the width is fixed to MATCH_PARENT.
     */
    public NewShareConfirmPopup(final Context context, List<PurchaseStock> options,
                                boolean isBusinessDepartmentOpen, int height) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.new_share_confirm_purchase_popup_view, null);

        purchaseList = (ListView) view.findViewById(R.id.purchase_item_list);
        ConfirmPurchaseAdapter adapter = new ConfirmPurchaseAdapter(context);
        adapter.setItems(options);
        purchaseList.setAdapter(adapter);

        Button button = (Button) view.findViewById(R.id.button_confirm_purchase);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, and onSelect always receives
                // null here. Without a listener, the click only closes the popup.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onSelect(null);
                }
            }
        });

        ImageView closeButton = (ImageView) view.findViewById(R.id.icon_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        warningLayout = (LinearLayout) view.findViewById(R.id.warning_layout);

        // The warning row and its dial action are set up only when the business department is not
        // open. Otherwise the warning layout keeps whatever visibility the layout file gives it.
        if (!isBusinessDepartmentOpen) {
            warningLayout.setVisibility(View.VISIBLE);
            ImageView imageDail = (ImageView) view.findViewById(R.id.icon_dial);
            imageDail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The service phone is read from the base network config at click time, not
                    // when the popup is built.
                    String callPhone = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("servicePhone").getAsString();
                    // ACTION_CALL places the call directly instead of opening the dialer, and it
                    // needs the CALL_PHONE permission.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
                    context.startActivity(callIntent);
                }
            });
        }

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(height);
        this.setFocusable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.setAnimationStyle(R.style.PopupBottomAnimation);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
    }

    public void setConfirmListener(BusinessStockCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

}
