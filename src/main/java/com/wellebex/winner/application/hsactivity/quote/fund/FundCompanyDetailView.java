/*
 * Shows one row of the fund list, bound to a FundInfoRequest through setDataSet. setDataSet moves
 * the data set's cursor to the row index and copies the fund's name, code, net value, status,
 * total value and risk level name into the text views. The index is also stored as the tag of the
 * view, the table row and the order button, so each click handler can move the shared cursor back
 * to its own row before reading. Clicking the row opens a detail dialog. Clicking the order button
 * either routes a fund with an empty code by its name, or offers 申购, 认购 and 赎回 choices that open
 * trade screens after login.
 */
package com.wellebex.winner.application.hsactivity.quote.fund;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.FundInfoRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.base.items.OverlapButtonPopup;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class FundCompanyDetailView extends DataSetItemView {

    private TextView fundNameTv;
    private TextView fundcode;
    /**
     * As bound in setDataSet, fundstate shows the net value, fundcode2 the status, fundcode3 the
     * total value and fundcode4 the risk level name.
     */
    private TextView fundstate;
    private TextView fundcode2;
    private TextView fundcode3;
    private TextView fundcode4;
    private TableRow row2;
    private Button   orderButton;

    public FundCompanyDetailView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.funddetail_list_item, this, true);
        fundNameTv = (TextView) this.findViewById(R.id.funddetailcompanynameTv);

        fundcode = (TextView) this.findViewById(R.id.funddetailcompanycodeTv);
        fundstate = (TextView) this.findViewById(R.id.funddetailcompanypriceTv);
        fundcode2 = (TextView) this.findViewById(R.id.funddetailcompanystateTv);
        fundcode3 = (TextView) this.findViewById(R.id.funddetailcompanystotalnavTv);
        fundcode4 = (TextView) this.findViewById(R.id.funddetailcompanysrisklevelTv);
        row2 = (TableRow) this.findViewById(R.id.funddetailcompanyRow);
        row2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog((Integer) v.getTag());
            }
        });
        // 判断需不需要去掉new和sharesrisk；
        if (!WinnerApplication.getInstance().getDataRepository().hasFunction("1-29")) {
            super.findViewById(R.id.fundtotalnavandsrisklevel).setVisibility(View.GONE);
        }

        orderButton = (Button) this.findViewById(R.id.order);
        orderButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // All rows share one data set. Moving to this button's tagged index is what makes
                // the following reads describe this row rather than the row bound last.
                FundInfoRequest message = (FundInfoRequest) dataSet;
                message.moveTo((Integer)v.getTag());
                // A fund with an empty code is routed by its name. Two names open menu ids after
                // login, three names open the URL stored under app_url_shbank, and any other name
                // does nothing.
                if("".equals(message.getFundCode())){
                    String fundName = message.getFundName();
                    Intent intent = new Intent();
                    if("泉友利".equals(fundName)){
                        ActivityNavigator.navigateAfterLogin(getContext(),"1-21-11",intent);
                    }
                    if ("金添利".equals(fundName)) {
                        ActivityNavigator.navigateAfterLogin(getContext(),"1-21-5",intent);
                    }

                    if ("慧财宝".equals(fundName) || "惠存宝".equals(fundName) || "易精灵".equals(fundName)) {
                        StringUtils2.openUrlByKey("app_url_shbank",getContext());
                    }
                } else {
                    // 任意一个基金选择弹出框都应该起来。

                    OverlapButtonPopup pop = new OverlapButtonPopup(getContext());
                    pop.setButtons(new String[]{"申购", "认购", "赎回"}, new OverlapButtonPopup.OnButtonClickListener() {

                        @Override
                        public void onButtonClick(int position) {

                            // Positions 0 to 2 map to the 申购, 认购 and 赎回 menu ids, in the same
                            // order as the button labels. Any other position leaves menupId null,
                            // and nothing opens.
                            String menupId = null;
                            switch(position)
                            {
                                case 0 :
                                    menupId = "1-21-5-2";
                                    break;
                                case 1 :
                                	menupId = "1-21-5-1";
                                	break;
                                case 2 :
                                	menupId = "1-21-5-3";
                                	break;
                                	
                            }

                            // 打开委托页面
                            if (menupId != null) {
                                Intent intent = new Intent();
                                intent.putExtra("fund_code",message.getFundCode());
                                ActivityNavigator.navigateAfterLogin(getContext(),menupId,intent);
                            }

                        }
                    });
                    // The popup is anchored below the order button that was clicked.
                    pop.showBelow(v);

                }
            }
        });

    }

    /**
     * Moves the shared cursor to the given row, then fills a dialog inflated from fund_detail with
     * that fund's fields. The dismiss handler refers to the local dialog, which is possible
     * because the dialog is never reassigned.
     */
    private void showDetailDialog(int position){
        Context context = getContext();

        FundInfoRequest fInfoDetail = (FundInfoRequest) dataSet;
        fInfoDetail.moveTo(position);
        Dialog dialog = new Dialog(context,R.style.stock_detail_window);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.fund_detail, null);
        TextView fundNameTv = (TextView) convertView.findViewById(R.id.TV_fund_name_value);
        fundNameTv.setText(fInfoDetail.getFundName());
        TextView fundCodeTv = (TextView) convertView.findViewById(R.id.TV_fund_code_value);
        fundCodeTv.setText(fInfoDetail.getFundCode());
        TextView fundCurrentPriceTv = (TextView) convertView.findViewById(R.id.TV_fund_nav_value);
        fundCurrentPriceTv.setText(fInfoDetail.getNav());
        String totalNav = fInfoDetail.getTotalNav();
        // An empty total value hides its whole table row instead of showing a blank field.
        if (StringUtils2.isEmpty(totalNav)){
            TableRow row_2 = (TableRow) convertView.findViewById(R.id.total_nav_row);
            row_2.setVisibility(View.GONE);
        }else{
            TextView fundTotalNavTv = (TextView) convertView.findViewById(R.id.TV_fund_total_nav_value);
            fundTotalNavTv.setText(fInfoDetail.getTotalNav());
        }
        TextView fundStatusTv = (TextView) convertView.findViewById(R.id.TV_fund_status_value);
        fundStatusTv.setText(fInfoDetail.getStatusName());
        TextView fundRiskLevelTv = (TextView) convertView.findViewById(R.id.TV_fund_risklevel_value);
        fundRiskLevelTv.setText(fInfoDetail.getFundRisklevel());
        TextView fundRiskLevelNameTv = (TextView) convertView.findViewById(R.id.TV_fund_risklevel_name_value);
        fundRiskLevelNameTv.setText(fInfoDetail.getFundRisklevelName());

        Button close_dialog = (Button) convertView.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(convertView);
        dialog.show();

    }

    /**
     * Applies the same rule as setDataSet: a fund with an empty code gets the label 交易, and any
     * other fund keeps the button's existing text.
     */
    private void setButtonTitle(Button orderButton) {
        FundInfoRequest message = (FundInfoRequest) dataSet;
        String string = message.getFundCode();
        if("".equals(string)){
            orderButton.setText("交易");
        }

    }


    @Override
    public void setDataSet(ArmoPacket dataSet, int index) {
        super.setDataSet(dataSet, index);
        // The view itself, the order button and the table row all carry the index, and each click
        // handler uses it to reposition the shared cursor.
        setTag(index);
        FundInfoRequest message = (FundInfoRequest) dataSet;
        message.moveTo(index);
        // trim requires every getter here to return a non-null string.
        fundNameTv.setText(message.getFundName().trim());

        fundcode.setText(message.getFundCode().trim());
        fundstate.setText(message.getNav().trim());
        fundcode2.setText(message.getStatusName().trim());
        fundcode3.setText(message.getTotalNav().trim());
        fundcode4.setText(message.getFundRisklevelName().trim());
        orderButton.setTag(index);
        // Funds without a code are labelled 交易, which matches the by-name routing in the order
        // button's click handler.
        if("".equals(message.getFundCode())){
            orderButton.setText("交易");
        }
        row2.setTag(index);

    }


}
