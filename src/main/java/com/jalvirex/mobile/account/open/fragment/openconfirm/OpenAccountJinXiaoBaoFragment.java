/*
 * One step of account opening that offers a product agreement to sign or to skip. onResume sets
 * the title, back and footer state and logs an analytics event. It then requests the product info,
 * or redraws the description when the info is already cached. The info event fills the
 * description, contracts, contract number and popup texts, and drops any prepared dialog. "Next"
 * opens a SignContractDialog aimed at this fragment; agreeing there comes back through
 * onActivityResult and signs with "1". "Not now" signs with "0". The reply, a
 * BaseLocationSuccessEvent, moves the flow to a named location or on to the QuanYouLi step.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.multiactiontextview.MultiActionTextView;
import com.jalvirex.mobile.account.open.api.OpenAccountNetApi;
import com.jalvirex.mobile.account.open.api.event.BaseLocationSuccessEvent;
import com.jalvirex.mobile.account.open.api.event.GetJinxiaobaoAllSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.model.Contract;
import com.jalvirex.mobile.account.open.api.response.model.JinxiaobaoInfo;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.util.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OpenAccountJinXiaoBaoFragment extends OpenAccountContentFragment {

    /**
     * Code the sign dialog passes back, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_NEXT = 2;
    ImageView jinxiaobaoView;

    private TextView desc;

    TextView content;

    private TextView next;

    private TextView notSign;

    String descStr;
    /**
     * Read only as a loaded-or-not marker: if it is null, onResume requests the info again.
     */
    List<Contract> contracts;
    int contractNo;
    String popupDesc;
    String popupTitle;

    /**
     * Kept between clicks so repeated taps reuse one dialog until new info arrives.
     */
    private SignContractDialog signJXBDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_jinxiaobao, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        jinxiaobaoView.setImageDrawable(getResources().getDrawable(R.drawable.jxb));
        MobclickAgent.onEvent(getActivity(), "jinxiaobao");

        updateTitle(R.string.openaccount_jinxiaobao);
        updateBack(true);
        updateFooter(3);

        // If a loaded response carried null contracts, every resume repeats the request.
        if (contracts == null) {
            OpenAccountNetApi.getJinxiaobaoAll();
        } else {
            updateContent();
        }
    }

    private void initView(View view) {
        jinxiaobaoView = (ImageView) view.findViewById(R.id.iv_jinxiaobao);
        desc = (TextView) view.findViewById(R.id.tv_desc);
        content = (TextView) view.findViewById(R.id.tv_content);
        next = (TextView) view.findViewById(R.id.tv_next);
        notSign = (TextView) view.findViewById(R.id.tv_jxb_not_sign_now);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "jinxiaobao_next");
                // The dialog is built using contractNo and the popup texts as they are at the
                // click. It is built again after new values load.
                if (signJXBDialog == null) {
                    // A click before any info has loaded builds the dialog with contractNo 0 and
                    // null texts, and that dialog stays until a load clears it.
                    signJXBDialog = SignContractDialog.getIntance(contractNo, popupDesc, popupTitle);
                }

                // The target is set on each click so the dialog's agree button reaches this
                // fragment's onActivityResult.
                signJXBDialog.setTargetFragment(OpenAccountJinXiaoBaoFragment.this, REQUEST_CODE_NEXT);
                signJXBDialog.show(getFragmentManager(), "jxbdialog");
            }
        });

        // 不选产品
        notSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(false);
            }
        });
    }

    private void next(boolean isSign) {
        // The choice goes to the server as "1" or "0" with the stored token; the answer arrives as
        // BaseLocationSuccessEvent.
        OpenAccountNetApi.signJinXiaoBaoContract(isSign(isSign), SettingsUtil.getToken(getActivity()));
    }

    public void onEvent(GetJinxiaobaoAllSuccessEvent event) {
        JinxiaobaoInfo jinxiaobaoInfo = event.getJinxiaobaoInfo();
        if (jinxiaobaoInfo != null) {
            descStr = jinxiaobaoInfo.getDesc();
            contracts = jinxiaobaoInfo.getContracts();
            contractNo = jinxiaobaoInfo.getContractNo();
            popupDesc = jinxiaobaoInfo.getPopupDesc();
            popupTitle = jinxiaobaoInfo.getPopupTitle();
            // Clearing the dialog makes the next click build it again with the new number and
            // texts.
            signJXBDialog = null;
            updateContent();
        }
    }

    public void onEvent(BaseLocationSuccessEvent event) {
        // A location that is null, empty or only whitespace counts as none, and the flow goes on
        // to OpenAccountQuanYouLiFragment.
        if (StringUtils.isNotBlank(event.getLocation())) {
            EventBus.getDefault().post(
                    new ShowFragmentEvent(event.getLocation(), event.getReject(), event.getInfo()));
        } else {
            EventBus.getDefault().post(new ShowFragmentEvent(new OpenAccountQuanYouLiFragment()));
        }
    }

    private void updateContent() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(descStr);

        // The description is shown in the content view, with the gold colour passed for its spans.
        MultiActionTextView.setSpannableText(content, stringBuilder, getResources().getColor(R.color.gold_text));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_NEXT:
                // The dialog only ever sends RESULT_OK, from its agree button; cancelling it calls
                // nothing here.
                if (Activity.RESULT_OK == resultCode) {
                    next(true);
                }
                break;
            default:
                break;
        }
    }

    private String isSign(boolean isSign) {
        // true gives "1" (sign), false gives "0" (skip).
        return isSign ? "1" : "0";
    }
}
