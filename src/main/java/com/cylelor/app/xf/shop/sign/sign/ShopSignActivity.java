/*
 * Shows a product's signing order and collects the user's choices before the presenter submits
 * them. onCreate binds the views, reads the product, receipt and next-activity ids from the
 * launching intent, and then asks the presenter to load data. The loaded detail comes back through
 * showDetail, which stores it in signDetail and shows or hides the fee, adviser and
 * receive-channel sections. Clicks and referrer edits go to the presenter. buildConfirmInfo2
 * combines signDetail with the current inputs, so showDetail must have run before it. showLoading4
 * and hideLoading toggle an overlay that blocks touches and plays an animation.
 */
package com.cylelor.app.xf.shop.sign.sign;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.bean.Invest.InvestAdviserItemInfo;
import com.cylelor.app.xf.shop.bean.sign.SignConfirmInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDetailInfo;
import com.cylelor.app.xf.shop.bean.sign.SignFixPriceInfo;
import com.cylelor.app.xf.shop.bean.sign.SignProportionFeeInfo;
import com.cylelor.app.xf.shop.session.ReferralCodeValidator;
import com.cylelor.app.xf.shop.session.ShopToast;
import com.cylelor.app.xf.shop.widget.PriceChooseDialog;
import com.cylelor.utilities.base.Analytics;

import java.util.List;

/**
 * V
 */
public class ShopSignActivity extends PresenterActivity<SignContract.Presenter, SignContract.View2> implements SignContract.View2 {

    //商品logo
    private SimpleDraweeView logoImage;
    //商品title
    private TextView productTitleText;
    //商品编号
    private TextView productNumText;
    //商品简介
    private TextView productDescText;

    //价格选择父布局
    private LinearLayout priceChooseContainer;
    //固定费率容器
    private RelativeLayout fixPriceContainer;
    //比例费率容器
    private RelativeLayout ratioPriceContainer;
    //收费方式的分隔线
    private View priceLine;

    //固定费率选择框
    private CheckBox fixPriceCheckBox;
    //比例费率选择框
    private CheckBox ratioPriceCheckBox;
    //固定费率选择布局
    private LinearLayout fixPriceCheckLayout;
    //比例费率选择布局
    private LinearLayout ratioPriceCheckLayout;

    //收费方式选择布局
    private LinearLayout choosePriceLayout;
    //固定费率
    private TextView fixPriceText;
    //比例费率
    private TextView ratioPriceText;

    //比例费率详细单位布局
    private LinearLayout ratioPriceNotiLayout;

    //投顾容器
    private RelativeLayout adviserContainer;
    //投顾的分隔线
    private View adviserLine;
    //投顾选择布局
    private LinearLayout adviserLayout;
    //投顾名
    private TextView adviserNameText;

    //推荐人文本
    private TextView referrerText;

    //推荐人编号输入框
    private EditText referrerNumberEdit;

    //接收方式布局
    private LinearLayout receiveContainer;
    //通知手机容器
    private RelativeLayout mobileContainer;
    //通知邮箱容器
    private RelativeLayout mailboxContainer;
    //接收方式的分隔线
    private View receiveLine;
    //手机号输入框
    private EditText receiveNumberEdit;
    //邮箱输入框
    private EditText receiveMailboxEdit;

    //确认签约按钮
    private Button confirmButton;

    //semi-transparent遮罩层
    private LinearLayout confirmLayout;
    //加载动画
    private ImageView loadingImage;
    /**
     * Loaded once in initListeners and given a linear interpolator. showLoading4 starts it on
     * loadingImage and hideLoading clears it.
     */
    private Animation loadingAnimation;

    /**
     * Read from the launching intent's extras in initListeners. Each is null when its extra is
     * absent.
     */
    private String productId;
    private String receiptId;
    private String nextActivityId;

    private PriceChooseDialog priceChooseDialog;

    /**
     * Set only by showDetail. buildConfirmInfo2 reads it without a null check.
     */
    private SignDetailInfo signDetail;
    /**
     * Replaced by a new object on every buildConfirmInfo2 call, including calls that end by
     * returning null.
     */
    private SignConfirmInfo confirmInfo;
    //用户点击选取的投顾信息
    private InvestAdviserItemInfo selectedAdviser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The layout must be set before bindViews, because every findViewById there looks in it.
        // initListeners needs the bound views, and loadData runs last so that its result can fill
        // them.
        setContentLayout(R.layout.activity_sign);
        setupTitle();
        bindViews();
        initListeners();
        Analytics.onEvent("320023");
        presenter.loadData();
    }

    private void setupTitle() {
        setShopTitle("确认订单");
    }

    private void bindViews() {
        confirmButton = (Button) findViewById(R.id.shop_ok_btn);

        logoImage = (SimpleDraweeView) findViewById(R.id.shop_title_sdv);
        productTitleText = (TextView) findViewById(R.id.shop_title_tv);
        productNumText = (TextView) findViewById(R.id.shop_product_num_tv);
        productDescText = (TextView) findViewById(R.id.shop_title_des_tv);

        priceChooseContainer = (LinearLayout) findViewById(R.id.shop_price_choose_container_ll);
        fixPriceContainer = (RelativeLayout) findViewById(R.id.shop_fix_price_container_rl);
        ratioPriceContainer = (RelativeLayout) findViewById(R.id.shop_ratio_price_container_rl);
        priceLine = findViewById(R.id.shop_price_line_v);
        fixPriceCheckBox = (CheckBox) findViewById(R.id.shop_fix_price_cb);
        ratioPriceCheckBox = (CheckBox) findViewById(R.id.shop_ratio_price_cb);
        fixPriceCheckLayout = (LinearLayout) findViewById(R.id.shop_fix_price_cb_ll);
        ratioPriceCheckLayout = (LinearLayout) findViewById(R.id.shop_ratio_price_cb_ll);
        choosePriceLayout = (LinearLayout) findViewById(R.id.shop_choose_price_ll);
        fixPriceText = (TextView) findViewById(R.id.shop_fix_price_tv);
        ratioPriceText = (TextView) findViewById(R.id.shop_ratio_price_tv);
        ratioPriceNotiLayout = (LinearLayout) findViewById(R.id.shop_ratio_price_noti_ll);

        adviserContainer = (RelativeLayout) findViewById(R.id.shop_adviser_container_rl);
        adviserLine = findViewById(R.id.shop_adviser_line_v);
        adviserLayout = (LinearLayout) findViewById(R.id.shop_adviser_ll);
        adviserNameText = (TextView) findViewById(R.id.shop_adviser_name_tv);
        referrerText = (TextView) findViewById(R.id.shop_referrer_tv);
        referrerNumberEdit = (EditText) findViewById(R.id.shop_referrer_number_et);

        receiveContainer = (LinearLayout) findViewById(R.id.shop_receive_container_ll);
        mobileContainer = (RelativeLayout) findViewById(R.id.shop_mobile_container_rl);
        mailboxContainer = (RelativeLayout) findViewById(R.id.shop_mailbox_container_rl);
        receiveLine = findViewById(R.id.shop_receive_line_v);
        receiveNumberEdit = (EditText) findViewById(R.id.shop_receive_number);
        receiveMailboxEdit = (EditText) findViewById(R.id.shop_receive_mailbox);

        confirmLayout = (LinearLayout) findViewById(R.id.shop_confirm_ll);
        loadingImage = (ImageView) findViewById(R.id.shop_loading_iv);
    }

    private void initListeners() {
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        // A linear interpolator makes the loading animation run at a steady rate with no easing at
        // its start or end.
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);

        // The extras are read here, before onCreate calls presenter.loadData, so getProductId and
        // getNextActivityId already return them by then.
        Intent intent = getIntent();
        productId = intent.getStringExtra("shop_product_id");
        receiptId = intent.getStringExtra("shop_receipt_id");
        nextActivityId = intent.getStringExtra("SHOP_NEXT_ACTIVITY_ID");

        choosePriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPriceChooseClick();
            }
        });

        adviserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAdviserClick();
            }
        });

        //推荐人输入内容变化时，查询推荐人姓名
        referrerNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the length of the text that just replaced the changed range, not the
                // length of the field. The name is therefore hidden and cleared on every edit
                // except one that inserts exactly 11 characters at once, such as pasting an
                // 11-digit number. Typing digit by digit hides it each time.
                if (count != 11) {
                    referrerText.setVisibility(View.GONE);
                    referrerText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, valid or not, sends the full current text to the presenter.
                // showReferrerError shows a name only if the field still holds a valid mobile when
                // the reply arrives.
                presenter.queryReferrer(referrerNumberEdit.getText().toString());
            }
        });

        fixPriceCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two layouts behave as a radio pair: the other box is unchecked first, so one
                // click leaves exactly one fee type checked.
                ratioPriceCheckBox.setChecked(false);
                fixPriceCheckBox.setChecked(true);
            }
        });

        ratioPriceCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixPriceCheckBox.setChecked(false);
                ratioPriceCheckBox.setChecked(true);
            }
        });

        confirmButton.setText(getResources().getString(R.string.shop_btn_confirm_sign));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onConfirmClick();
            }
        });

        confirmLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the overlay, so the form beneath can't be
                // tapped while it is visible.
                return true;
            }
        });
    }

    @Override
    protected void showLoading() {
        // Builds the presenter around a SignModelImpl bound to this activity. Every presenter call
        // in this class uses the object created here.
        presenter = new SignPresenter(new SignModelImpl(this));
    }

    @Override
    public void navigateForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1002 returns an InvestAdviserItemInfo extra. resultCode is not checked,
            // and the pick is taken only when an item came back and is marked checked. Otherwise
            // any earlier selectedAdviser is kept.
            case 1002:
                InvestAdviserItemInfo adviserItemInfo = data == null ? null : (InvestAdviserItemInfo) data.getSerializableExtra("sign_adviser_return_info");
                if (adviserItemInfo != null && adviserItemInfo.isChecked()) {
                    selectedAdviser = adviserItemInfo;
                    showAdviser(selectedAdviser);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用户选定投顾后刷新投顾布局内容
     */
    public void showAdviser(InvestAdviserItemInfo adviserInfo) {
        // Only the label changes here. The adviser id sent on confirm comes from selectedAdviser,
        // which onActivityResult sets.
        adviserNameText.setText(adviserInfo.getAdviserName());
    }

    /**
     * 根据签约详情结合当前输入构建确认信息，有参数错误则提示并返回null
     */
    @Override
    public SignConfirmInfo buildConfirmInfo2() {
        // The product id comes from the intent, while the name comes from the loaded detail.
        confirmInfo = new SignConfirmInfo();
        confirmInfo.setProductId(getProductId());
        confirmInfo.setProductName(signDetail.getProductName());

        confirmInfo.setReceiptId(receiptId);

        //无需专属投顾，或已绑定有效投顾
        boolean useDetailAdviser = !signDetail.isHasAdviser()
                || (!TextUtils.isEmpty(signDetail.getAdviserId())
                && Long.parseLong(signDetail.getAdviserId()) > 0);

        //直接使用详情中的投顾ID和name
        if (useDetailAdviser) {
            // The detail's own adviser is used when the product needs none or already has an id
            // above 0. For example, hasAdviser with an id of "123" takes this branch, while an
            // empty id or "0" falls through to the user's pick. The id is parsed with
            // Long.parseLong, so it must be numeric text.
            confirmInfo.setAdviserId(signDetail.getAdviserId());
            confirmInfo.setAdviserName(signDetail.getAdviserName());
        } else {
            //看用户有没有选
            if (selectedAdviser != null) {
                confirmInfo.setAdviserId(selectedAdviser.getAdviserId());
                confirmInfo.setAdviserName(selectedAdviser.getAdviserName());
            } else {
                // A null return tells the caller that input is missing. The toast is the only
                // feedback, and none of the later checks run.
                showToast("请选择您的专属投顾");
                return null;
            }
        }

        // With neither box checked the price type is left unset. If both were checked, 2 would win
        // because it is written last.
        if (fixPriceCheckBox.isChecked()) {
            confirmInfo.setPriceType(1);
        }

        if (ratioPriceCheckBox.isChecked()) {
            confirmInfo.setPriceType(2);
        }

        // Email is checked before mobile, so when both are invalid only the email toast appears. A
        // channel that the detail doesn't use is sent as an empty string.
        if (signDetail.isByEmail()) {
            String email = receiveMailboxEdit.getText().toString();
            if (ReferralCodeValidator.isValidEmail(email)) {
                confirmInfo.setEmail(email);
            } else {
                showToast("请输入正确的邮箱地址");
                return null;
            }
        } else {
            confirmInfo.setEmail("");
        }

        if (signDetail.isByMobile()) {
            String mobile = receiveNumberEdit.getText().toString();
            if (ReferralCodeValidator.isValidMobile(mobile)) {
                confirmInfo.setMobile(mobile);
            } else {
                showToast("请输入正确的手机号码");
                return null;
            }
        } else {
            confirmInfo.setMobile("");
        }
        // The referrer phone is optional: anything that isn't a valid mobile, including an empty
        // field, is sent as an empty string and does not block the confirm.
        String rmd = referrerNumberEdit.getText().toString();
        if (ReferralCodeValidator.isValidMobile(rmd)) {
            confirmInfo.setRmdPhone(rmd);
        } else {
            confirmInfo.setRmdPhone("");
        }
        return confirmInfo;
    }

    public void showToast(String text) {
        ShopToast.showToast(this, text);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with shop_is_to_confirm set to true runs the confirm flow again, as if the
        // button were tapped. The ids read earlier are kept, because setIntent is not called here.
        if (intent.getBooleanExtra("shop_is_to_confirm", false)) {
            presenter.onConfirmClick();
        }
    }

    @Override
    public void showDetail(SignDetailInfo detailInfo) {
        this.signDetail = detailInfo;

        productTitleText.setText(detailInfo.getProductName());
        productNumText.setText(detailInfo.getProductNo());
        productDescText.setText(detailInfo.getSummary());

        // A null or empty logo URL falls back to a bundled error drawable.
        String url = detailInfo.getLogoUrl();
        if (!TextUtils.isEmpty(url)) {
            logoImage.setImageURI(url);
        } else {
            logoImage.setImageResource(R.drawable.shop_product_logo_error);
        }

        List<SignFixPriceInfo> fixPrices = detailInfo.getFixedFeeList();
        SignProportionFeeInfo ratioPriceInfo = detailInfo.getProportionFee();

        priceChooseContainer.setVisibility(View.VISIBLE);

        // A fee type is offered only when the detail carries usable data: at least one fixed-fee
        // entry, or a proportion amount that is non-null and at least 0, so a value of 0 still
        // counts.
        boolean showFixPrice = fixPrices != null && fixPrices.size() > 0;
        boolean showRatioPrice = ratioPriceInfo != null && ratioPriceInfo.getProportionRealAmount() != null && ratioPriceInfo.getProportionRealAmount() >= 0;

        if (showFixPrice) {
            fixPriceContainer.setVisibility(View.VISIBLE);
            // Only the first fixed-fee entry's unit text is shown. showFixPriceUnit can overwrite
            // it later.
            SignFixPriceInfo fixPrice = fixPrices.get(0);
            fixPriceText.setText(fixPrice.getFixPriceUnitStr());
        } else {
            fixPriceContainer.setVisibility(View.GONE);
        }

        if (showRatioPrice) {
            ratioPriceContainer.setVisibility(View.VISIBLE);
            // The proportion amount is shown followed by a per-mille sign.
            ratioPriceText.setText(ratioPriceInfo.getProportionRealAmount() + "‰");
            ratioPriceNotiLayout.setVisibility(View.VISIBLE);
        } else {
            ratioPriceContainer.setVisibility(View.GONE);
            ratioPriceNotiLayout.setVisibility(View.GONE);
        }

        // When only one fee type exists, it is pre-checked and its layout is made unclickable.
        // When both exist, neither box is changed here, so the price type depends on the user's
        // click.
        if (showFixPrice && !showRatioPrice) {
            fixPriceCheckBox.setChecked(true);
            ratioPriceCheckBox.setChecked(false);
            fixPriceCheckLayout.setClickable(false);
        }

        if (!showFixPrice && showRatioPrice) {
            ratioPriceCheckBox.setChecked(true);
            fixPriceCheckBox.setChecked(false);
            ratioPriceCheckLayout.setClickable(false);
        }

        // This method only ever makes the divider visible; it never hides it.
        if (showFixPrice && showRatioPrice)
            priceLine.setVisibility(View.VISIBLE);

        if (!(showFixPrice || showRatioPrice)) {
            priceChooseContainer.setVisibility(View.GONE);
        }

        //专属投顾
        if (detailInfo.isHasAdviser() && (TextUtils.isEmpty(detailInfo.getAdviserId())
                || Long.parseLong(detailInfo.getAdviserId()) <= 0)) {
            // The adviser row appears only when the product needs an adviser and has no valid one
            // (empty id or id at most 0). This is exactly the case in which buildConfirmInfo2
            // demands a picked adviser, so the two tests must change together.
            adviserContainer.setVisibility(View.VISIBLE);
            adviserLine.setVisibility(View.VISIBLE);
        } else {
            adviserContainer.setVisibility(View.GONE);
            adviserLine.setVisibility(View.GONE);
        }

        //手机号码
        if (detailInfo.isByMobile()) {
            mobileContainer.setVisibility(View.VISIBLE);
            receiveNumberEdit.setText(detailInfo.getMobile());
        } else {
            mobileContainer.setVisibility(View.GONE);
            // The receive divider is hidden when either channel is off, and this method never
            // shows it again.
            receiveLine.setVisibility(View.GONE);
        }

        //邮箱地址
        if (detailInfo.isByEmail()) {
            mailboxContainer.setVisibility(View.VISIBLE);
            receiveMailboxEdit.setText(detailInfo.getEmail());
        } else {
            mailboxContainer.setVisibility(View.GONE);
            receiveLine.setVisibility(View.GONE);
        }

        // With neither channel, the whole receive section is removed.
        if (!(detailInfo.isByMobile() || detailInfo.isByEmail())) {
            receiveContainer.setVisibility(View.GONE);
        } else {
            receiveContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPriceDialog(boolean canceledOnTouchOutside, List<SignFixPriceInfo> prices, PriceChooseDialog.OnPriceSelectedListener listener, SignFixPriceInfo selectedPrice) {
        // Nothing is shown once the activity is finishing. The dialog is created only once, so the
        // listener and cancel flags from the first call stay in force, and later calls only
        // refresh the price list and the selected price.
        if (!isFinishing()) {
            if (priceChooseDialog == null) {
                priceChooseDialog = new PriceChooseDialog(this);
                priceChooseDialog.setListener(listener);
                priceChooseDialog.setCancelable(canceledOnTouchOutside);
                priceChooseDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            priceChooseDialog.setPrices(prices, selectedPrice);
            priceChooseDialog.show();
        }
    }

    public boolean isTouchOutsideEditText(View editText, MotionEvent motionEvent) {
        boolean touchOutside = false;
        // A null focus or a focused view that isn't an EditText always yields false, so the
        // keyboard is left alone.
        if (editText != null) {
            if (editText instanceof EditText) {
                int[] contentLocation = {0, 0};
                editText.getLocationInWindow(contentLocation);
                int left = contentLocation[0],
                        top = contentLocation[1],
                        bottom = top + editText.getHeight(),
                        right = left + editText.getWidth();
                // The event's x and y are compared with the view's window location. In
                // dispatchTouchEvent these are window coordinates. The strict comparisons mean a
                // touch exactly on an edge counts as outside.
                touchOutside = !(motionEvent.getX() > left && motionEvent.getX() < right
                        && motionEvent.getY() > top && motionEvent.getY() < bottom);
            }
        }
        return touchOutside;
    }

    @Override
    public void hideLoading() {
        // Hiding the overlay ends the touch blocking set up in initListeners, and clearAnimation
        // stops the animation that showLoading4 started.
        confirmLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    @Override
    public void showLoading4() {
        confirmLayout.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    public void showFixPriceUnit(String fixPriceUnit) {
        fixPriceText.setText(fixPriceUnit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks focus: a tap outside the focused EditText hides the soft
        // keyboard, and then the event is dispatched normally. Other actions go to the window
        // first and fall back to onTouchEvent when nothing consumes them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public String getProductId() {
        return productId;
    }

    /**
     * 推荐人编号为有效手机号时显示推荐人信息
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void showReferrerError(String referrerName) {
        // Shows referrerName as the referrer label, but only while the field holds a valid mobile.
        // A reply that arrives after the text became invalid leaves the label as it was.
        boolean isInput = ReferralCodeValidator.isValidMobile(referrerNumberEdit.getText().toString());
        if (isInput) {
            referrerText.setVisibility(View.VISIBLE);
            referrerText.setText(referrerName);
        }
    }

    @Override
    public String getNextActivityId() {
        // Null when the launching intent had no SHOP_NEXT_ACTIVITY_ID extra.
        return nextActivityId;
    }
}
