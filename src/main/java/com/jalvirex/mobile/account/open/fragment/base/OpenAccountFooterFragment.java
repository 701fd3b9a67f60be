/*
 * Footer that shows progress through three account-opening steps, driven by CodePayload events:
 * views are bound in onCreateView and each event redraws all three step icons from the event's
 * code.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.res.R;
import com.jalvirex.mobile.account.open.event.CodePayload;
import com.jalvirex.mobile.account.open.ui.BaseFragment;

public class OpenAccountFooterFragment extends BaseFragment
{
    ImageView step1Icon;

    TextView step1Text;

    ImageView step2Icon;

    TextView step2Text;

    ImageView step3Icon;

    TextView step3Text;

    private void resetSteps()
    {
    }

    /**
     * Applied after the pass states, so it overrides only the icon of the current step; codes
     * outside 1 to 3 leave the icons as the pass states set them.
     */
    private void setStepIcon(int step) {
        switch (step) {
            case 1:
                step1Icon.setImageDrawable(getResources().getDrawable(R.drawable.step1a));
                break;
            case 2:
                step2Icon.setImageDrawable(getResources().getDrawable(R.drawable.step2a));
                break;
            case 3:
                step3Icon.setImageDrawable(getResources().getDrawable(R.drawable.step3a));
                break;
            default:
                break;
        }
    }
    /**
     * A passed step shows the shared steppassed icon; otherwise step 1 shows step1a, while steps 2
     * and 3 below show step2b and step3b.
     */
    private void setStep1State(boolean isPassed)
    {
        step1Icon.setImageDrawable(isPassed ? getResources().getDrawable(R.drawable.steppassed)
        : getResources().getDrawable(R.drawable.step1a));
    }

    private void setStep2State(boolean isPassed)
    {
        step2Icon.setImageDrawable(isPassed ? getResources().getDrawable(R.drawable.steppassed)
        : getResources().getDrawable(R.drawable.step2b));
    }

    private void setStep3State(boolean isPassed)
    {
        step3Icon.setImageDrawable(isPassed ? getResources().getDrawable(R.drawable.steppassed)
        : getResources().getDrawable(R.drawable.step3b));
    }

    void bindViews(View view)
    {
        step1Icon = (ImageView) view.findViewById(R.id.iv_step1);
        step1Text = (TextView) view.findViewById(R.id.tv_step1);
        step2Icon = (ImageView) view.findViewById(R.id.iv_step2);
        step2Text = (TextView) view.findViewById(R.id.tv_step2);
        step3Icon = (ImageView) view.findViewById(R.id.iv_step3);
        step3Text = (TextView) view.findViewById(R.id.tv_step3);
        resetSteps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_account_open_footer, container, false);
        bindViews(view);
        return view;
    }

    @SuppressWarnings("unused")
    public void onEvent(CodePayload event)
    {
        // Code 0 hides the footer. For code 2, step 1 is passed and steps 2 and 3 are not, then
        // setStepIcon swaps step 2 to step2a, leaving step 3 on step3b. Code 4 marks all three
        // passed with no current step. getView is used, so the view must already exist.
        if (event.getCode() == 0) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
            resetSteps();
            setStep1State(event.getCode() > 1);
            setStep2State(event.getCode() > 2);
            setStep3State(event.getCode() > 3);
            setStepIcon(event.getCode());
        }
    }
}
