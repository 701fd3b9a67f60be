/*
 * Shows three product sections (bank finance, service and insurance), each a header button above a
 * short list. initData reloads all three lists. A button tap forwards through ForwardUtils,
 * passing a type extra chosen by which button was tapped. The constructor wires every view, so
 * initData must only be called after it.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellebex.winner.tools.ForwardUtils;

public class MultiFinanListView extends LinearLayout {
    private ImageButton mbankImgbtn,mSrvImgbtn,mInsureImgbtn;
    private BankFinanListView mBankFinanLV;
    private ServiceListView mServiceLV;
    private InsuranceListView mInsuranceLV;

    public MultiFinanListView(Context context) {
        super(context);
        init();
    }

    public void initData(){
        mBankFinanLV.refresh();
        mServiceLV.refresh();
        mInsuranceLV.refresh();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children findable by the findViewById calls
        // below.
        inflater.inflate(2130969033, this, true);
        mbankImgbtn = (ImageButton) findViewById(2131691497);
        mSrvImgbtn = (ImageButton) findViewById(2131691499);
        mInsureImgbtn = (ImageButton) findViewById(2131691501);
        mbankImgbtn.setOnClickListener(clickListener);
        mSrvImgbtn.setOnClickListener(clickListener);
        mInsureImgbtn.setOnClickListener(clickListener);

        mBankFinanLV = (BankFinanListView) findViewById(2131691498);
        // Each list gets the same setup: the height-reset flag on and a page size of three.
        mBankFinanLV.setNeedResetHeight(true);
        mBankFinanLV.setPageSize(3);
        mServiceLV = (ServiceListView) findViewById(2131691500);
        mServiceLV.setNeedResetHeight(true);
        mServiceLV.setPageSize(3);
        mInsuranceLV = (InsuranceListView) findViewById(2131691502);
        mInsuranceLV.setNeedResetHeight(true);
        mInsuranceLV.setPageSize(3);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // A view id other than the three buttons leaves the extra unset but still forwards.
            if (v.getId() == 2131691497) {
                intent.putExtra("product_more_list_type", "4");
            } else if (v.getId() == 2131691499) {
                intent.putExtra("product_more_list_type", "5");
            } else if (v.getId() == 2131691501) {
                intent.putExtra("product_more_list_type", "6");
            }
            ForwardUtils.forward(getContext(), "1-50_3",intent);
        }
    };
}
