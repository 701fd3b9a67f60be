/*
 * Builds a consent sentence in the tv_agreement TextView. Each agreement name in it is a tappable
 * link that opens AgreementActivity for that agreement. setAgreements assembles the sentence from
 * three optional agreement lists plus trailing free text, and appendAgreementLinks turns each list
 * into separated links. Styled AgreementSpan instances carry each agreement to the click handler.
 * The whole container view is hidden when there is nothing to show.
 */
package com.cylelor.app.financial.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.cylelor.utilities.device.DeviceInfo;

import java.util.ArrayList;

public class AgreementHelper {
    private View view;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    /**
     * The given view must contain cb_agreement and tv_agreement, because both are looked up here
     * and the TextView is used right away. This view is also the container whose visibility
     * setAgreements toggles.
     */
    public AgreementHelper(View view) {
        this.view = view;

        agreementCheckBox = (CheckBox) this.view.findViewById(R.id.cb_agreement);
        agreementText = (TextView) this.view.findViewById(R.id.tv_agreement);
        // Without LinkMovementMethod the TextView does not deliver touches to ClickableSpan, so
        // AgreementSpan.onClick would never fire.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // These padding and minimum-height values are raw pixels, not dp, and they are applied
        // only when DeviceInfo.isApi16() returns true.
        if (DeviceInfo.isApi16()) {
            this.view.setPadding(16, 16, 16, 32);
            agreementText.setMinHeight(100);
        }
    }

    /**
     * Appends each agreement name, formatted through agreementFormat, and spans exactly that range
     * with a click target, a background colour and a text colour. A null or empty list appends
     * nothing. For three agreements the output is link, split, link, split, link, with no
     * separator after the last one.
     */
    private void appendAgreementLinks(SpannableStringBuilder builder,
                                      ArrayList<Agreement> agreements) {
        int size = agreements != null ? agreements.size() : 0;
        for (int i = 0; i < size; i++) {
            Agreement agreement = agreements.get(i);
            int prevLength = builder.length();
            builder.append(view.getContext().getString(
                    R.string.agreementFormat,
                    agreement.getName()));
            int currLength = builder.length();
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text appended later at either edge, such as the
            // separator or the next link, does not inherit the link or colour spans.
            builder.setSpan(new AgreementSpan(agreement), prevLength, currLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new BackgroundColorSpan(
                            Color.WHITE), prevLength, currLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#B4A46B")), prevLength, currLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (i != size - 1) {
                builder.append(view.getContext().getString(
                        R.string.agreementSplit));
            }
        }
    }

    /**
     * Shows the view only if at least one list is non-empty or at least one text is given. For
     * read=[A,B], sign=[C] and no other list, the sentence is iHaveRead, A, split, B, comma, bing,
     * agreementSign, C, followed by each text in order. The caller's lists are read but never
     * changed.
     */
    public void setAgreements(ArrayList<Agreement> read, ArrayList<Agreement> sign,
                              ArrayList<Agreement> other, String... texts) {
        int sizeRead = read != null ? read.size() : 0;
        int sizeSign = sign != null ? sign.size() : 0;
        int sizeOther = other != null ? other.size() : 0;
        // A texts array containing only empty strings still counts here and makes the view visible
        // with just the read prefix.
        if (sizeRead != 0 || sizeSign != 0 || sizeOther != 0 ||
                (texts != null && texts.length != 0)) {
            view.setVisibility(View.VISIBLE);

            SpannableStringBuilder sstrb = new SpannableStringBuilder();

            sstrb.append(
                    view.getContext().getString(R.string.iHaveRead));

            sizeRead = read != null ? read.size() : 0;
            if (sizeRead >= 1) {
                appendAgreementLinks(sstrb, read);
                sstrb.append(view.getContext().getString(R.string.comma));
            }

            sizeSign = sign != null ? sign.size() : 0;
            if (sizeSign >= 1) {
                sstrb.append(
                        view.getContext().getString(R.string.bing));
                sstrb.append(
                        view.getContext().getString(R.string.agreementSign));
                appendAgreementLinks(sstrb, sign);
            }

            sizeOther = other != null ? other.size() : 0;
            if (sizeOther >= 1) {
                sstrb.append(view.getContext().getString(
                        R.string.agreementSplit));
                appendAgreementLinks(sstrb, other);
            }

            // A null varargs array, from passing null explicitly, is treated as no trailing text.
            texts = texts != null ? texts : new String[0];
            for (String s : texts) {
                sstrb.append(s);
            }

            agreementText.setText(sstrb);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A non-static inner class, so onClick can reach the helper's view for its Context and start
     * the detail screen.
     */
    class AgreementSpan extends ClickableSpan {
        private Agreement agreement;

        public AgreementSpan(Agreement agreement) {
            this.agreement = agreement;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            // The agreement travels under the "agreement" key, which AgreementActivity has to read
            // back with the same key.
            intent.putExtra("agreement", agreement);
            intent.setClass(view.getContext(), AgreementActivity.class);
            view.getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

}
