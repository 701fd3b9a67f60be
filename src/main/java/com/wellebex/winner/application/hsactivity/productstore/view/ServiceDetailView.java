/*
 * Shows one service product's detail and, for some statuses, a submit button that leads to a
 * further screen. loadDetail remembers the code and sends request 729002. The handler picks out
 * the matching response, and updateView posts the field formatting onto the handler and stores
 * prod_status. The click listener reads that status and the stored code, so it depends on a detail
 * response having filled them.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class ServiceDetailView extends LinearLayout {

    private TextView topValue;
    private TextView productExplain;
    private TextView riskLevelView;
    private TextView termView;
    private TextView prodCodeView;
    private TextView scaleView;
    private TextView statusView;
    private Button submitButton;
    
    /**
     * Last prod_status from a detail response; it chooses both the button text and the click
     * target.
     */
    private String status;
    /**
     * Code passed to loadDetail, forwarded as finance_code when submitting.
     */
    private String financeCode;
    
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.submit) {
                String index = null;
                // Status "0" opens "1-21-21-3-3" and "1" opens "1-21-21-3-4"; any other status
                // leaves index null and the click does nothing.
                if (status.equals("0")) {
                    index = "1-21-21-3-3";
                } else if(status.equals("1")) {
                    index = "1-21-21-3-4";
                } 
                
                if (index != null) {
                    Intent intent = new Intent();
                    intent.putExtra("finance_code", financeCode);
                    ActivityNavigator.navigateAfterLogin(getContext(), index, intent);
                }
                
            }
            
        }
    };
    
    Handler handler = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {

            ResponseMessage responseMessage = (ResponseMessage) msg.obj;
            // Responses for other function ids that reach this handler are ignored.
            if (responseMessage.getFunctionId() == 729002) {
                ArmoPacket packet = new ArmoPacket(responseMessage.getMessageBody());
                updateView(packet);
            }

        }

        // Nothing is done when a request completes; all work happens in handleResult.
        @Override
        public void onComplete() {
        }
    };
    
    public ServiceDetailView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.product_service_detail_view, this, true);
        
        topValue = (TextView) findViewById(R.id.top_value);
        TextView topName = (TextView)findViewById(R.id.top_name);
        // The top block is labelled expected annual return with a "%" unit, so the value shown is
        // the bare yield rate number.
        topName.setText("预期年收益");
        TextView topUnit = (TextView)findViewById(R.id.top_unit);
        topUnit.setText("%");

        productExplain = (TextView) findViewById(R.id.product_explain);
        
        riskLevelView = (TextView) findViewById(R.id.msg_1);
        termView = (TextView) findViewById(R.id.msg_2);
        prodCodeView = (TextView) findViewById(R.id.msg_3);
        scaleView = (TextView) findViewById(R.id.msg_4);
        statusView = (TextView) findViewById(R.id.msg_5);
        
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
        
    }
    
    private void updateView(final ArmoPacket packet) {

        handler.post(new Runnable() {

            @Override
            public void run() {

                String yearRate = NumberFormatter.formatDecimal(packet.getString("prod_year_yield_rate"), 3);
                topValue.setText(yearRate);
                
                String riskLevelName = StringUtils2.getRiskLevelName(packet.getString("prod_risk_level"));
                // Affix formatting gives the risk name an empty prefix and the "风险" (risk) suffix;
                // prod_term gets the "限期" prefix and "天" (days) suffix.
                String riskText = StringUtils2.formatWithAffix(riskLevelName, "", "风险");
                riskLevelView.setText(riskText);

                String resultTerm = StringUtils2.formatWithAffix(packet.getString("prod_term"), "限期", "天");
                termView.setText(resultTerm);

                String prodCode = StringUtils2.formatProdCode(packet.getString("prod_code"));
                prodCodeView.setText(prodCode);
                String prodScale = packet.getString("prod_scale");
                // An empty or missing scale shows "--" instead of being formatted.
                if(TextUtils.isEmpty(prodScale)) {
                    scaleView.setText("--");
                } else {
                    scaleView.setText(StringUtils2.formatNumber(2, prodScale));
                }

                status = packet.getString("prod_status");
                String statusText = StringUtils2.getStatusText(status);
                statusView.setText(statusText);

                String prodDesc = packet.getString("prod_desc");
                // Without prod_desc, the explanation shows a "no description yet" placeholder.
                if(TextUtils.isEmpty(prodDesc)) {
                    productExplain.setText("暂无说明");
                } else {
                    productExplain.setText(prodDesc);
                }

                String actionText = StringUtils2.getSubmitButtonText(status);
                submitButton.setText(actionText);

                // This class only ever enables the button, and only for statuses "0" and "1", the
                // two the click listener handles.
                if (status.equals("0") || status.equals("1")) {
                    submitButton.setEnabled(true);
                }
            }

        });
    }

    /**
     * Requests the detail of the service product with the given code.
     */
    public void loadDetail(String prodCode) {

        // prod_kind "6" is sent with the code; financeCode is stored before sending, so it is set
        // by the time a response enables the button.
        ArmoPacket packet = new ArmoPacket(115, 729002);
        packet.addField("prod_code", prodCode);
        packet.addField("prod_kind", "6");
        this.financeCode = prodCode;
        WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

}
