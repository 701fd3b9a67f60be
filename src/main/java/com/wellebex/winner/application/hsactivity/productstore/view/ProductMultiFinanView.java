/*
 * Compound view that shows three short product lists, each set to page size 3 with height
 * resetting enabled, with a button that opens the full list. All three buttons share one listener
 * that opens screen id 1-50_3 and tells it which list to show through the product_more_list_type
 * extra. refreshLists reloads the three lists together.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.ActivityNavigator;

public class ProductMultiFinanView extends LinearLayout {
    private ImageButton bankFinanBtn;
    private ImageButton serviceBtn;
    private ImageButton insuranceBtn;

    private BankFinanListView bankFinanListView;
    private ServiceListView serviceListView;
    private InsuranceListView insuranceListView;

    public ProductMultiFinanView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as root, so the ids looked up below must exist in that layout.
        inflater.inflate(R.layout.product_multifinan_list, this, true);

        bankFinanBtn = (ImageButton) findViewById(R.id.multifinan_bankfinan_btn);
        serviceBtn = (ImageButton) findViewById(R.id.multifinan_service_btn);
        insuranceBtn = (ImageButton) findViewById(R.id.multifinan_insurance_btn);
        bankFinanBtn.setOnClickListener(clickListener);
        serviceBtn.setOnClickListener(clickListener);
        insuranceBtn.setOnClickListener(clickListener);

        bankFinanListView = (BankFinanListView) findViewById(R.id.bankfinance_list);
        bankFinanListView.setNeedResetHeight(true);
        bankFinanListView.setPageSize(3);
        serviceListView = (ServiceListView) findViewById(R.id.service_list);
        serviceListView.setNeedResetHeight(true);
        serviceListView.setPageSize(3);
        insuranceListView = (InsuranceListView) findViewById(R.id.insurance_list);
        insuranceListView.setNeedResetHeight(true);
        insuranceListView.setPageSize(3);
    }

    /**
     * Only the three buttons carry this listener, so every click puts exactly one of 4, 5 or 6
     * into the intent before navigating.
     */
    private OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent();
            if (v.getId() == R.id.multifinan_bankfinan_btn) {
                intent.putExtra("product_more_list_type", "4");
            } else if (v
                    .getId() == R.id.multifinan_service_btn) {
                intent.putExtra("product_more_list_type", "5");
            } else if (v
                    .getId() == R.id.multifinan_insurance_btn) {
                intent.putExtra("product_more_list_type", "6");
            }

            // The type extra is the only thing that differs between the buttons; the target screen
            // id is the same for all three.
            ActivityNavigator.navigateWithIntent(getContext(), "1-50_3", intent);
        }
    };

    public void refreshLists() {
        bankFinanListView.refresh();
        serviceListView.refresh();
        insuranceListView.refresh();
    }

}
