/*
 * Top navigation bar for the account-opening flow. TokenPayload events set its title and
 * visibility. They also let optional callbacks fetched from ObjectStore style the back and right
 * buttons, and the title text then drives both buttons. Back on a completion page runs an optional
 * stored listener and finishes the activity. Back on any other page posts an OperationResult
 * naming the page to return to and records an analytics event. The right button hands itself and
 * the trimmed title to a stored ImageButtonBinder, if one is present.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.cylelor.app.kh.callback.BackClickListener;
import com.cylelor.app.kh.callback.ImageButtonBinder;
import com.cylelor.app.kh.callback.ImageButtonIconSetter;
import com.cylelor.app.kh.callback.ImageButtonLabeler;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.jalvirex.mobile.account.open.event.OperationResult;
import com.jalvirex.mobile.account.open.event.TokenPayload;
import com.jalvirex.mobile.account.open.ui.BaseFragment;

public class OpenAccountNavigationBarFragment extends BaseFragment
{
    /**
     * Assigned in onViewCreated along with rootView and both buttons; the event handler and click
     * listeners rely on them being set.
     */
    TextView titleView;

    private View rootView;

    private ImageButton backButton;

    private ImageButton rightButton;

    /**
     * 统计页面点击控件的事件
     */
    private void trackClickEvent(String title){
        // Each title is compared with the string resource for its page; a title matching none of
        // them records no event.
        if (title.equals(getResources().getString(R.string.openaccount_checkphone))) {
            Analytics.onEvent("160007");//返回验证手机页面
        } else if (title.equals(getResources().getString(R.string.openaccount_selectdepartment))) {
            Analytics.onEvent("160013");//返回选择营业部页面
        } else if (title.equals(getResources().getString(R.string.openaccount_uploadIdCardFrontSide))) {
            Analytics.onEvent("160021");//返回上传身份证正面照页面
        } else if (title.equals(getResources().getString(R.string.openaccount_uploadIdCardBackSide))) {
            Analytics.onEvent("160029");//返回上传身份证反面照页面
        } else if (title.equals(getResources().getString(R.string.openaccount_uploadFullFacePicture))) {
            Analytics.onEvent("160036");//返回上传全脸照页面
        } else if (title.equals(getResources().getString(R.string.openaccount_confirmSelfInfo))) {
            Analytics.onEvent("160042");//返回确认个人资料页面
        } else if (title.equals(getResources().getString(R.string.openaccount_signagreement))) {
            Analytics.onEvent("160045");//返回签署电子合同页面
        } else if (title.equals(getResources().getString(R.string.openaccount_selectbusiness))) {
            Analytics.onEvent("160064");//返回选择产品账户页面
        } else if (title.equals(getResources().getString(R.string.openaccount_setpassword))) {
            Analytics.onEvent("160068");//返回设置交易密码页面
        } else if (title.equals(getResources().getString(R.string.openaccount_riskevaluation))) {
            Analytics.onEvent("160074");//返回设置风险评测页面
        } else if (title.equals(getResources().getString(R.string.openaccount_questionnaire))) {
            Analytics.onEvent("160080");//返回问卷调查页面
        }

    }

    /**
     * Maps the current page title to the key carried by the OperationResult. Titles with no entry
     * here fall back to "phone", including the business selection and password pages that
     * trackClickEvent does know.
     */
    private String pageKeyOf(String title){
        if (title.equals(getResources().getString(R.string.openaccount_checkphone))) {
            return "phone";//返回验证页面
        } else if (title.equals(getResources().getString(R.string.openaccount_selectdepartment))) {
            return "office";//返回选择营业部页面
        } else if (title.equals(getResources().getString(R.string.openaccount_uploadIdCardFrontSide))) {
            return "idCardFront";//返回上传身份证正面照页面
        } else if (title.equals(getResources().getString(R.string.openaccount_uploadIdCardBackSide))) {
            return "idCardBack";//返回上传身份证反面照页面
        } else if (title.equals(getResources().getString(R.string.openaccount_uploadFullFacePicture))) {
            return "photo";//返回上传全脸照页面
        } else if (title.equals(getResources().getString(R.string.openaccount_confirmSelfInfo))) {
            return "updateUserInfo";//返回确认个人资料页面
        } else if (title.equals(getResources().getString(R.string.lineupcheck))) {
            return "queue";//返回系统繁忙排队页面
        }
        return "phone";
    }

    public String getTitleText(){
        return titleView.getText().toString().trim();
    }

    /**
     * A title that contains the completion string, not just one equal to it, counts as the
     * completion page. Otherwise the OperationResult is posted for every title, but the analytics
     * step is skipped for an empty one.
     */
    public void handleBackClick(String title){
        if (title.contains(getString(R.string.openaccount_complete))){
            BackClickListener backClickListener = (BackClickListener) ObjectStore.getInstance().get("CLICK_BACK_OF_COMPLETE_PAGE");
            if (backClickListener != null){
                backClickListener.onClickBack(getActivity());
            }
            // The activity finishes whether or not a listener was stored.
            getActivity().finish();
        }else {
            EventBus.getDefault().post(new OperationResult(pageKeyOf(title)));
            if (!TextUtils.isEmpty(title)) {
                trackClickEvent(title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_account_open_navigationbar, container, false);
    }

    @SuppressWarnings("unused")
    public void onEvent(TokenPayload event)
    {
        // Empty titles and the queueing title hide the whole bar. The text is still set either
        // way, so a later title that shows the bar already has its text in place.
        if(TextUtils.isEmpty(event.getToken())){
            rootView.setVisibility(View.GONE);
        }else if(TextUtils.equals(event.getToken(), getString(R.string.lineuptitle))){
            rootView.setVisibility(View.GONE);
        }else{
            rootView.setVisibility(View.VISIBLE);
        }
        titleView.setText(event.getToken());
        // Both stylers are looked up on every title change, so the icon and label follow the page;
        // when none is stored the buttons keep what they had.
        ImageButtonIconSetter imageButtonIconSetter = (ImageButtonIconSetter) ObjectStore.getInstance().get("SET_NAVIGATION_IB_RIGHT");
        if (imageButtonIconSetter != null){
            imageButtonIconSetter.setButtonIcon(rightButton,event.getToken());
        }
        ImageButtonLabeler imageButtonLabeler = (ImageButtonLabeler) ObjectStore.getInstance().get("SET_NAVIGATION_IB_BACK");
        if (imageButtonLabeler != null){
            imageButtonLabeler.labelButton(backButton,event.getToken());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        titleView = (TextView) view.findViewById(R.id.title);
        backButton = (ImageButton) view.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the untrimmed title; pageKeyOf and trackClickEvent match with equals,
                // while the completion check uses contains.
                handleBackClick(titleView.getText().toString());

            }

        });
        rightButton = (ImageButton) view.findViewById(R.id.ib_right);
        rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The binder is read at click time, so one stored after the view was created is
                // still used.
                ImageButtonBinder imageButtonBinder = (ImageButtonBinder) ObjectStore.getInstance().get("CLICK_NAVIGATION_IB_RIGHT");
                if (imageButtonBinder != null){
                    imageButtonBinder.bindButton(rightButton,getTitleText());
                }
            }

        });
    }
}
