/*
 * Drives a consent row made of a checkbox and a text line that lists agreements as tappable names,
 * each of which opens AgreementActivity with its agreement. The constructor binds the views.
 * setAgreements builds the text from three agreement lists plus plain strings, and isChecked and
 * setCheckBox read and set the box.
 */
package com.cylelor.app.financial.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.activity.AgreementActivity;
import com.cylelor.app.financial.model.Agreement;
import com.cylelor.utilities.platform.PlatformUtils;

import java.util.ArrayList;

public class AgreementsView {
    private CheckBox cbAgreement;
    private TextView tvAgreement;
    private View view;

    public AgreementsView(View view) {
        this.view = view;
        cbAgreement = (CheckBox) view.findViewById(R.id.cb_agreement);
        tvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        // Without LinkMovementMethod, the ClickableSpans added in append would not receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        if(PlatformUtils.isSDKJellyBean()) {
            view.setPadding(16,16,16,32);
            tvAgreement.setMinHeight(100);
        }
    }

    /**
     * 我已阅读并同意 《认购协议》、《基金合同》，《认购提示性公告》、《风险揭示书》，《基金招募说明书》等及《软件协议》
     *
     * @param reads  阅读协议
     * @param signs  签署协议
     * @param tas   内容
     * @param others 其他内容
     */
    public void setAgreements(ArrayList<Agreement> reads, ArrayList<Agreement> signs, ArrayList<Agreement> tas, String... others) {
        // When every list and others are null or empty, the whole row is hidden and the old text
        // is left unchanged.
        if ((reads == null || reads.size() == 0) && (signs == null || signs.size() == 0) && (tas == null || tas.size() == 0) && (others == null || others.length == 0)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Text order: the intro string, then the read agreements followed by a comma string,
            // then the sign agreements behind two lead-in strings, then tas behind a separator.
            // Each of others is appended last as plain text that cannot be tapped.
            builder.append(view.getContext().getString(R.string.iHaveRead));
            int readSize = reads != null ? reads.size() : 0;
            if (readSize >= 1) {
                append(builder, reads);
                builder.append(view.getContext().getString(R.string.comma));
            }
            int signSize = signs != null ? signs.size() : 0;
            if (signSize >= 1) {
                builder.append(view.getContext().getString(R.string.bing));
                builder.append(view.getContext().getString(R.string.agreementSign));
                append(builder, signs);
            }
            int taSize = tas != null ? tas.size() : 0;
            if (taSize >= 1) {
                builder.append(view.getContext().getString(R.string.agreementSplit));
                append(builder, tas);
            }
            int otherSize = others != null ? others.length : 0;
            for (int i = 0; i < otherSize; i++) {
                builder.append(others[i]);
            }
            tvAgreement.setText(builder);
        }
    }

    public boolean isChecked() {
        return cbAgreement != null && cbAgreement.isChecked();
    }

    /**
     * Appends each agreement's formatted name with a click span, a white background and a fixed
     * foreground color, all covering exactly that name. A separator goes between names but not
     * after the last, so two agreements give name, separator, name.
     */
    private void append(SpannableStringBuilder builder, ArrayList<Agreement> agreements) {
        int readSize = agreements != null ? agreements.size() : 0;
        for (int i = 0; i < readSize; i++) {
            Agreement agreement = agreements.get(i);
            int start = builder.length();
            builder.append(view.getContext().getString(R.string.agreementFormat, agreement.getName()));
            int end = builder.length();
            ClickableSpan click = new AgreementClickableSpan(agreement);
            // EXCLUSIVE_EXCLUSIVE keeps these spans from spreading onto text appended after the
            // name.
            builder.setSpan(click, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            BackgroundColorSpan span = new BackgroundColorSpan(Color.WHITE);
            ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.parseColor("#B4A46B"));
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(fSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (i != readSize - 1) {
                builder.append(view.getContext().getString(R.string.agreementSplit));
            }
        }
    }

    public void setCheckBox(boolean isChecked) {
        if(cbAgreement != null) {
            cbAgreement.setChecked(isChecked);
        }
    }

    /**
     * Returns the built spanned text, or the layout's own text if setAgreements has not filled it
     * yet.
     */
    public CharSequence getAgreementContext() {

        return tvAgreement.getText();
    }

    /**
     * The class is inner, not static, so onClick can reach the outer view's context.
     */
    class AgreementClickableSpan extends ClickableSpan {
        private Agreement agreement;

        public AgreementClickableSpan(Agreement agreement) {
            this.agreement = agreement;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            // Each span holds its own agreement, so a tap opens the page for the name that was
            // tapped.
            intent.putExtra("agreement", agreement);
            intent.setClass(view.getContext(), AgreementActivity.class);
            view.getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); //去掉下划线
        }
    }
}
