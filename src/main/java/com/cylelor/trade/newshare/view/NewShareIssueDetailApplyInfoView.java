/*
 * Apply-info panel for the issue detail screen: four table rows whose visibility depends on a
 * mode, plus setters for eight text fields. The rows and texts are looked up in onFinishInflate,
 * so the panel must be inflated from XML that has these ids. A panel made only through a
 * constructor keeps null fields, and its setters throw NullPointerException. Callers choose rows
 * through setMode or updateRows and fill texts through the setters; setting a text never changes
 * row visibility.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class NewShareIssueDetailApplyInfoView extends LinearLayout {

    private TableRow rowOne, rowTwo, rowThree, rowFour;
    private TextView applyPriceText, applyAmountText, matchInfoAmountText, beginMatchInfoText, luckyAmountText, luckyBalanceText, subsAmountText, subsBalanceText;
    private Context context;

    public NewShareIssueDetailApplyInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public NewShareIssueDetailApplyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    protected void findViews() {
        rowOne = (TableRow) findViewById(R.id.tr_row_one);
        rowTwo = (TableRow) findViewById(R.id.tr_row_two);
        rowThree = (TableRow) findViewById(R.id.tr_row_three);
        rowFour = (TableRow) findViewById(R.id.tr_row_four);

        applyPriceText = (TextView) findViewById(R.id.tv_apply_price);
        applyAmountText = (TextView) findViewById(R.id.tv_apply_amount);
        matchInfoAmountText = (TextView) findViewById(R.id.tv_match_info_amount);
        beginMatchInfoText = (TextView) findViewById(R.id.tv_begin_match_info);
        luckyAmountText = (TextView) findViewById(R.id.tv_lucky_amount);
        luckyBalanceText = (TextView) findViewById(R.id.tv_lucky_balance);
        subsAmountText = (TextView) findViewById(R.id.tv_subs_amount);
        subsBalanceText = (TextView) findViewById(R.id.tv_subs_balance);
    }

    /**
     * Mode 1 shows rows one to three and shows row four only when autoApply is true. Mode 2 shows
     * the first two rows and mode 3 shows only the first; any other mode, such as 0, hides all
     * four. Example: mode 1 with autoApply false leaves rows one to three visible and row four
     * gone.
     */
    public void updateRows(int mode, boolean autoApply) {
        int visibility = autoApply ? View.VISIBLE : View.GONE;
        switch (mode) {
            case 1:
                rowOne.setVisibility(View.VISIBLE);
                rowTwo.setVisibility(View.VISIBLE);
                rowThree.setVisibility(View.VISIBLE);
                rowFour.setVisibility(visibility);
                break;
            case 2:
                rowOne.setVisibility(View.VISIBLE);
                rowTwo.setVisibility(View.VISIBLE);
                rowThree.setVisibility(View.GONE);
                rowFour.setVisibility(View.GONE);
                break;
            case 3:
                rowOne.setVisibility(View.VISIBLE);
                rowTwo.setVisibility(View.GONE);
                rowThree.setVisibility(View.GONE);
                rowFour.setVisibility(View.GONE);
                break;
            default:
                rowOne.setVisibility(View.GONE);
                rowTwo.setVisibility(View.GONE);
                rowThree.setVisibility(View.GONE);
                rowFour.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * super.onFinishInflate runs first so the child views exist before findViews looks them up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setApplyAmount(String applyAmount) {
        applyAmountText.setText(applyAmount);
    }

    public void setApplyPrice(String applyPrice) {
        applyPriceText.setText(applyPrice);
    }

    public void setBeginMatchInfo(String beingMatchInfo) {
        beginMatchInfoText.setText(beingMatchInfo);
    }

    public void setLuckyAmount(String luckyAmount) {
        luckyAmountText.setText(luckyAmount);
    }

    public void setLuckyBalance(String luckyBalance) {
        luckyBalanceText.setText(luckyBalance);
    }

    public void setMatchInfoAmount(String matchInfoAmount) {
        matchInfoAmountText.setText(matchInfoAmount);
    }

    /**
     * Always passes autoApply as true, so mode 1 set through this method shows all four rows.
     */
    public void setMode(int mode) {
        updateRows(mode, true);
    }

    public void setSubsAmount(String subsAmount) {
        subsAmountText.setText(subsAmount);
    }

    public void setSubsBalance(String subsBalance) {
        subsBalanceText.setText(subsBalance);
    }

}
