/*
 * Shows one shop order and forwards user actions to the presenter. onCreate sets the layout, binds
 * the views, reads the order id from the "shop_order_id" extra, and then calls
 * presenter.loadData(). The presenter reports back through showOrderDetail, which fills the
 * header, the state badge, the info rows, the receiver section and the action buttons from string
 * flags, where "1" means enabled. Screens the presenter opens through navigateForResult can return
 * a ChangeReceiveInfo under request code 2002, which goes to presenter.changeReceive.
 * showChangeReceive then rewrites the receiver text. A new intent with "shop_order_is_to_pay" set
 * to true starts payment without reloading.
 */
package com.cylelor.app.xf.shop.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.orders.OrderDetailInfo;
import com.cylelor.app.xf.shop.bean.sign.ChangeReceiveInfo;
import com.cylelor.app.xf.shop.base.PresenterActivity;

/**
 * 商品订单详情页面
 */
public class ShopOrderDetailActivity extends PresenterActivity<OrderDetailContract.OrderDetailPresenter, OrderDetailContract.OrderDetailView>
        implements OrderDetailContract.OrderDetailView {

    private TextView titleTv;
    private TextView stateTv;
    private TextView describeTv;
    private SimpleDraweeView itemImage;
    private TextView numberTv;
    private TextView priceTv;
    private LinearLayout resultContainer;
    private LinearLayout productContainer;
    private View productView;
    private TextView checkProductTv;
    private Button negativeBtn;
    private Button positiveBtn;
    private View buttonContainer;
    private View abnormalLayout;
    private TextView abnormalTv;
    private TextView abnormalNotifyTv;

    private LinearLayout receiveContainer;
    private LinearLayout changeReceiveLayout;
    private RelativeLayout mobileContainer;
    private RelativeLayout mailboxContainer;
    private View receiveLine;
    private TextView receiveNumberTv;
    private TextView receiveMailboxTv;
    /**
     * Holds the last receiver info returned by the change screen. It is only assigned in
     * onActivityResult.
     */
    private ChangeReceiveInfo changeReceiveInfo;

    /**
     * Read from the launching intent in initListeners and returned by getOrderId. It is null if
     * the extra is absent.
     */
    private String orderId;

    /**
     * 创建详情信息
     * @param titleStr      标题
     * @param infoStr       详情
     * @return              详情视图
     */
    private View createResultView(String titleStr, String infoStr) {
        // Each call inflates a new row with no parent, so the caller must add it to a container
        // itself.
        View view = LayoutInflater.from(this).inflate(R.layout.shop_common_result_info, null);
        TextView title = (TextView) view.findViewById(R.id.shop_result_title_tv);
        TextView info = (TextView) view.findViewById(R.id.shop_result_info_tv);
        title.setText(titleStr);
        info.setText(infoStr);
        return view;
    }

    /**
     * 更新订单状态
     * @param info      订单信息
     */
    private void updateOrderState(OrderDetailInfo info) {

        // An abnormal flag of "1", ignoring surrounding spaces, takes priority over the status
        // code. The return skips the status switch entirely.
        String isAbnormal = info.getAbnormal();
        if (isAbnormal != null && "1".equals(isAbnormal.trim())) {
            stateTv.setText(R.string.shop_order_state_abnormal);
            stateTv.setBackgroundResource(R.drawable.shop_order_state_abnormal_bg);
            stateTv.setTextColor(getResources().getColor(R.color.shop_order_state_abnormal_color));
            return;
        }

        // The status string is parsed with Integer.valueOf and unboxed for the switch, so a
        // non-numeric value throws NumberFormatException. Codes 0, 1, 3 and 5 have their own
        // style. Any other code, for example 2 or 4, shows "未知" with the effected style.
        switch (Integer.valueOf(info.getOrderStatus())) {
            case 0:
                stateTv.setText(R.string.shop_order_state_paying);
                stateTv.setBackgroundResource(R.drawable.shop_order_state_paying_bg);
                stateTv.setTextColor(getResources().getColor(R.color.shop_order_state_paying_color));
                break;
            case 1:
                stateTv.setText(R.string.shop_order_state_effected);
                stateTv.setBackgroundResource(R.drawable.shop_order_state_effected_bg);
                stateTv.setTextColor(getResources().getColor(R.color.shop_order_state_effected_color));
                break;
            case 3:
                stateTv.setText(R.string.shop_order_state_cancel);
                stateTv.setBackgroundResource(R.drawable.shop_order_state_cancel_bg);
                stateTv.setTextColor(getResources().getColor(R.color.shop_order_state_cancel_color));
                break;
            case 5:
                stateTv.setText(R.string.shop_order_state_end);
                stateTv.setBackgroundResource(R.drawable.shop_order_state_end_bg);
                stateTv.setTextColor(getResources().getColor(R.color.shop_order_state_end_color));
                break;

            default:
                stateTv.setText("未知");
                stateTv.setBackgroundResource(R.drawable.shop_order_state_effected_bg);
                stateTv.setTextColor(getResources().getColor(R.color.shop_order_state_effected_color));
                break;
        }
    }

    @Override
    protected void showLoading() {
        // Builds the presenter around a requester tied to this activity. onCreate calls
        // presenter.loadData(), so presenter must already be set by then.
        presenter = new OrderDetailPresenter(new OrderDetailRequester(this));
    }

    private void setupTitleBar() {
        setTitle("订单详情");
    }

    /**
     * 更新 和 订单状态 相关的操作按钮
     * @param info      订单详情信息
     */
    private void updateActionButtons(OrderDetailInfo info) {
        // The product section and its view appear only when checkProd is "1". Otherwise both are
        // removed from layout with GONE.
        String checkProductStr = info.getCheckProd();
        if (checkProductStr != null && "1".equals(checkProductStr.trim())) {
            productContainer.setVisibility(View.VISIBLE);
            productView.setVisibility(View.VISIBLE);
        }else {
            productContainer.setVisibility(View.GONE);
            productView.setVisibility(View.GONE);
        }

        String hadAbnormalStr = info.getAbnormal();
        // In the abnormal case the whole button row is hidden and the abnormal notice is shown
        // instead. Status 0 shows a payment-failure text without the extra note. Status 3 shows an
        // order-exception text with the note. Other statuses leave both views as the layout set
        // them.
        if (hadAbnormalStr != null && "1".equals(hadAbnormalStr.trim())) {

            buttonContainer.setVisibility(View.GONE);
            abnormalLayout.setVisibility(View.VISIBLE);

            switch (Integer.valueOf(info.getOrderStatus())) {
                case 0:
                    abnormalTv.setText("支付失败");
                    abnormalNotifyTv.setVisibility(View.GONE);

                    break;
                case 3:
                    abnormalTv.setText("订单异常");
                    abnormalNotifyTv.setVisibility(View.VISIBLE);
                    break;

            }
        } else {
            // pay "1" makes the positive button a pay action. pay "2" shows an in-progress label
            // with a disabled background and sets no listener. Any other value leaves the button
            // hidden, as initListeners set it.
            String orderPayingStr = info.getPay();
            if (orderPayingStr != null && "1".equals(orderPayingStr.trim())) {
                positiveBtn.setText(getResources().getString(R.string.shop_btn_pay));
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onPayClick();
                    }
                });
                positiveBtn.setVisibility(View.VISIBLE);
            } else if (orderPayingStr != null && "2".equals(info.getPay().trim())) {
                positiveBtn.setText(getResources().getString(R.string.shop_btn_paying));
                positiveBtn.setClickable(false);
                positiveBtn.setBackgroundResource(R.drawable.shop_ok_disable_btn_bg);
                positiveBtn.setVisibility(View.VISIBLE);
            }

            // The negative button is used only for the "more" action, shown when cancelOrder is
            // "1".
            String cancelOrderStr = info.getCancelOrder();
            if (cancelOrderStr != null && "1".equals(cancelOrderStr.trim())) {
                negativeBtn.setText(getResources().getString(R.string.shop_btn_more));
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onMoreClick();
                    }
                });
                negativeBtn.setVisibility(View.VISIBLE);
            }

            // Renewal and re-sign reuse positiveBtn and overwrite its text and listener. Later
            // checks therefore win: re-sign, then renewal, then pay. For example, with pay "1" and
            // signAgain "1", the button reads re-sign and clicking it calls onReSignClick.
            String renewalStr = info.getExtensionOfValidity();
            if (renewalStr != null && "1".equals(renewalStr.trim())) {
                positiveBtn.setText(getResources().getString(R.string.shop_btn_renewal));
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onRenewalClick();
                    }
                });
                positiveBtn.setVisibility(View.VISIBLE);
            }

            // Checked last, so when it is set it decides the positive button's final text and
            // action.
            String signAgainStr = info.getSignAgain();
            if (signAgainStr != null && "1".equals(signAgainStr.trim())) {
                positiveBtn.setText(getResources().getString(R.string.shop_btn_re_sign));
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onReSignClick();
                    }
                });
                positiveBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindViews() {
        titleTv = (TextView) findViewById(R.id.shop_order_title_tv);
        stateTv = (TextView) findViewById(R.id.shop_order_state_iv);
        describeTv = (TextView) findViewById(R.id.shop_order_describe_tv);
        itemImage = (SimpleDraweeView) findViewById(R.id.shop_item_iv);
        numberTv = (TextView) findViewById(R.id.shop_number_tv);
        priceTv = (TextView) findViewById(R.id.shop_order_price_tv);
        resultContainer = (LinearLayout) findViewById(R.id.shop_result_info_ll);
        productContainer = (LinearLayout) findViewById(R.id.shop_product_content_Ll);
        productView = findViewById(R.id.shop_product_content_v);
        negativeBtn = (Button) findViewById(R.id.shop_negative_btn);
        positiveBtn = (Button) findViewById(R.id.shop_positive_btn);
        checkProductTv = (TextView) findViewById(R.id.shop_to_check_product_tv);
        buttonContainer = findViewById(R.id.shop_btn_container_il);
        abnormalLayout = findViewById(R.id.shop_abnormal_ll);
        abnormalTv = (TextView) findViewById(R.id.shop_abnormal_tv);
        abnormalNotifyTv = (TextView) findViewById(R.id.shop_abnormal_notify_tv);

        receiveContainer = (LinearLayout) findViewById(R.id.shop_receive_container_ll);
        mobileContainer = (RelativeLayout) findViewById(R.id.shop_mobile_container_rl);
        mailboxContainer = (RelativeLayout) findViewById(R.id.shop_mailbox_container_rl);
        receiveLine = findViewById(R.id.shop_receive_line_v);
        changeReceiveLayout = (LinearLayout) findViewById(R.id.shop_change_receive_ll);
        receiveNumberTv = (TextView) findViewById(R.id.shop_receive_number);
        receiveMailboxTv = (TextView) findViewById(R.id.shop_receive_mailbox);
    }

    /**
     * The sign date is always the first row here. Status 1 adds an end-date row only when
     * quoteCate is "1". Status 3 adds the termination date and status 5 adds the end date. Every
     * other status adds nothing more. Each extra row is preceded by a divider.
     */
    private void addDateRows(OrderDetailInfo info) {

        resultContainer.addView(createResultView(getString(R.string.shop_sign_time), info.getSignDate()));

        switch (Integer.valueOf(info.getOrderStatus())) {
            case 1:
                if ("1".equals(info.getQuoteCate().trim())) {
                    resultContainer.addView(createLineView());
                    resultContainer.addView(createResultView(getString(R.string.shop_end_time), info.getExpireDate()));
                }
                break;
            case 3:
                resultContainer.addView(createLineView());
                resultContainer.addView(createResultView(getString(R.string.shop_un_sign_time), info.getTerminationDate()));
                break;
            case 5:
                resultContainer.addView(createLineView());
                resultContainer.addView(createResultView(getString(R.string.shop_end_time), info.getExpireDate()));
                break;
        }
    }

    @Override
    public void showOrderDetail(OrderDetailInfo info) {

        // The state badge is set first. It depends only on the abnormal flag and the status.
        updateOrderState(info);

        titleTv.setText(info.getProductName());
        describeTv.setText(info.getProductInfo());
        // The price view shows the value of getPriceType.
        priceTv.setText(info.getPriceType());

        String logoUrl = info.getLogoUrl();
        // A null or empty logo URL falls back to the local error drawable instead of loading from
        // the network.
        if (!TextUtils.isEmpty(logoUrl)) {
            itemImage.setImageURI(logoUrl);
        }else {
            itemImage.setImageResource(R.drawable.shop_product_logo_error);
        }


        numberTv.setText(info.getProductNumber());

        // Rows are appended to resultContainer in this order: order number, divider, then an
        // optional adviser row and divider, then the date rows.
        resultContainer.addView(createResultView(getString(R.string.shop_order_number), info.getOrderSn()));
        resultContainer.addView(createLineView());

        // The adviser row and its divider appear only when an adviser name is present.
        if (!TextUtils.isEmpty(info.getAdviserName())) {
            resultContainer.addView(createResultView(getString(R.string.shop_only_to_adviser), info.getAdviserName()));
            resultContainer.addView(createLineView());
        }

        addDateRows(info);

        // The divider between mobile and mailbox stays visible only when both channels are
        // received. Either branch that hides a channel also hides it, and nothing here makes it
        // visible again.
        if (info.isRecevieMobile()) {
            mobileContainer.setVisibility(View.VISIBLE);
            receiveNumberTv.setText(info.getMobile());
        }else {
            mobileContainer.setVisibility(View.GONE);
            receiveLine.setVisibility(View.GONE);
        }

        if (info.isRecevieEmail()) {
            mailboxContainer.setVisibility(View.VISIBLE);
            receiveMailboxTv.setText(info.getEmail());
        }else {
            mailboxContainer.setVisibility(View.GONE);
            receiveLine.setVisibility(View.GONE);
        }

        // The whole receiver section is hidden only when neither mobile nor email is received.
        if (!info.isRecevieEmail() && !info.isRecevieMobile()) {
            receiveContainer.setVisibility(View.GONE);
        }else {
            receiveContainer.setVisibility(View.VISIBLE);
        }

        // The action buttons are updated last and may override the defaults set in initListeners.
        updateActionButtons(info);
    }

    /**
     * 更换订单接收信息
     * @param info      更换后的信息
     */
    @Override
    public void showChangeReceive(ChangeReceiveInfo info) {

        // Only the fields flagged as changed are rewritten. Visibility is not touched, so a field
        // hidden by showOrderDetail stays hidden even if its text changes.
        if (info.isNumber()) {
            receiveNumberTv.setText(info.getPhoneNumber());
        }

        if (info.isMailbox()) {
            receiveMailboxTv.setText(info.getMailboxNumber());
        }
    }

    private View createLineView(){
        // Inflates a fresh divider with no parent for each row separation in resultContainer.
        return LayoutInflater.from(this).inflate(R.layout.shop_common_line, null);
    }

    private void initListeners() {
        // The id is read before onCreate calls loadData, so getOrderId has a value when the
        // presenter asks for it.
        orderId = getIntent().getStringExtra("shop_order_id");

        //默认隐藏操作按钮
        negativeBtn.setVisibility(View.GONE);
        positiveBtn.setVisibility(View.GONE);

        // Both listeners go through presenter at click time, so they need the presenter to exist
        // by then, not when they are attached.
        changeReceiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onChangeReceiveClick();
            }
        });

        checkProductTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCheckProductClick();
            }
        });
    }

    @Override
    public void navigateForResult(Intent intent, int requestCode) {
        // The result comes back in onActivityResult. Only request code 2002 is handled there.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these steps matters. The layout must exist before bindViews calls
        // findViewById. Views must be bound before initListeners uses them. The order id must be
        // read before loadData runs.
        setContentLayout(R.layout.activity_order_detail);
        setupTitleBar();
        bindViews();
        initListeners();
        presenter.loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A missing result intent, a missing ChangeReceiveInfo, or one marked as not changed
            // is ignored. Only a real change reaches the presenter.
            case 2002:
                if (data == null) {
                    return;
                }
                changeReceiveInfo = (ChangeReceiveInfo) data.getSerializableExtra("sign_change_receive_info");
                if (changeReceiveInfo == null || changeReceiveInfo.isNotChange()) {
                    return;
                }
                presenter.changeReceive(changeReceiveInfo);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the pay flag is read from the new intent. orderId keeps the value from the original
        // launch intent.
        boolean toPay = intent.getBooleanExtra("shop_order_is_to_pay", false);
        if (toPay) {
            presenter.onPayClick();
        }
    }
}
