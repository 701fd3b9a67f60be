/*
 * The last product step of account opening, where an agreement is signed or skipped before
 * completion. onResume shows the banner, title, back and footer state, logs an analytics event,
 * and either requests the info or redraws the cached description. The info event stores the
 * description, contracts, contract number and popup texts, and discards the prepared dialog. The
 * finish button opens a SignContractDialog whose agree result reaches onActivityResult and signs
 * with "1"; "not now" signs with "0". The signing reply, a BaseLocationSuccessEvent, leads to a
 * named location or to OpenAccountCompleteFragment.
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
import com.jalvirex.mobile.account.open.api.event.GetQuanYouLiInfoSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.model.Contract;
import com.jalvirex.mobile.account.open.api.response.model.QuanYouLiInfo;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.util.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OpenAccountQuanYouLiFragment extends OpenAccountContentFragment {
    /**
     * Request code the sign dialog hands back; onActivityResult acts on this code only.
     */
    public static final int REQUEST_CODE_NEXT = 1;

    ImageView quanyouliView;

    TextView content;

    private TextView finish;

    private TextView notSign;

    String descStr;
    /**
     * Serves only as a null check for whether the info has loaded.
     */
    List<Contract> contracts;
    int contractNo;
    String popDesc;
    String popTitle;

    private SignContractDialog signContractQuanYouLiDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_quanyouli, container, false);
        initView(view);
        return view;
    }

    public void onEvent(GetQuanYouLiInfoSuccessEvent event) {
        QuanYouLiInfo quanYouLiInfo = event.getQuanYouLiInfo();
        // A null info leaves every cached field and the dialog as they were.
        if (quanYouLiInfo != null) {
            descStr = quanYouLiInfo.getDesc();
            contracts = quanYouLiInfo.getContracts();
            contractNo = quanYouLiInfo.getContractNo();
            popDesc = quanYouLiInfo.getPopupDesc();
            popTitle = quanYouLiInfo.getPopupTitle();
            // Forces the next finish click to build a dialog from the fresh values.
            signContractQuanYouLiDialog = null;
            updateContent();
        }
    }

    private void updateContent() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(descStr);
        // Shows the stored description in the content view, with gold passed as the span colour.
        MultiActionTextView.setSpannableText(content, stringBuilder, getResources().getColor(R.color.gold_text));
    }

    void initView(View view) {
        quanyouliView = (ImageView) view.findViewById(R.id.iv_quanyouli);
        content = (TextView) view.findViewById(R.id.tv_content);
        finish = (TextView) view.findViewById(R.id.tv_next);
        notSign = (TextView) view.findViewById(R.id.tv_not_sign_now);

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "quanyouli_next");
                // Created with contractNo and popup texts as of the first click after the latest
                // load. Each load discards the previous dialog.
                if (signContractQuanYouLiDialog == null) {
                    signContractQuanYouLiDialog = SignContractDialog.getIntance(contractNo, popDesc, popTitle);
                }
                // Aiming the dialog at this fragment routes its agree button to onActivityResult
                // with this code.
                signContractQuanYouLiDialog.setTargetFragment(OpenAccountQuanYouLiFragment.this, REQUEST_CODE_NEXT);
                signContractQuanYouLiDialog.show(getFragmentManager(), "qylDialog");
            }
        });

        // 不选产品，直接完成
        notSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping signs with "0" at once, with no dialog shown.
                next(false);
            }
        });
    }

    public void next(boolean isSign) {
        // Sends "1" or "0" with the token from settings; the flow moves on when
        // BaseLocationSuccessEvent arrives.
        OpenAccountNetApi.signQuanYouLiContract(isSign(isSign), SettingsUtil.getToken(getActivity()));
    }

    public void onEvent(BaseLocationSuccessEvent event) {
        // With no usable location (null, empty or blank), the flow ends on the complete screen.
        if (StringUtils.isNotBlank(event.getLocation())) {
            EventBus.getDefault().post(
                    new ShowFragmentEvent(event.getLocation(), event.getReject(), event.getInfo()));
        } else {
            EventBus.getDefault().post(new ShowFragmentEvent(new OpenAccountCompleteFragment()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        quanyouliView.setImageDrawable(getResources().getDrawable(R.drawable.qyl));
        MobclickAgent.onEvent(getActivity(), "quanyouli");

        updateTitle(R.string.openaccount_quanyouli);
        updateBack(true);
        updateFooter(3);

        // Null contracts means no info has loaded yet, so the info is fetched; otherwise the
        // cached text is redrawn without a request.
        if (contracts == null) {
            OpenAccountNetApi.getQuanYouLiInfo();
        } else {
            updateContent();
        }
    }

    private String isSign(boolean isSign) {
        return isSign ? "1" : "0";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_NEXT:
                // Any result other than RESULT_OK is ignored; the dialog itself sends only
                // RESULT_OK.
                if (Activity.RESULT_OK == resultCode) {
                    next(true);
                }
                break;
            default:
                break;
        }
    }
}
