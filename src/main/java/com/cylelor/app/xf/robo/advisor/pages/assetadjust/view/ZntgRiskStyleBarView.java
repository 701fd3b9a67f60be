/*
 * Shows five risk levels as columns of labels and values above a SeekBar whose 0 to 100 range is
 * snapped to the steps 0, 25, 50, 75 and 100. Every change of the bar goes through the listener,
 * which snaps the value, moves the tip text under the chosen step and restyles the columns so only
 * the chosen one is highlighted. When the user lets go, the snapped step goes to the registered
 * callback. Callers fill the texts through the two array setters and can preset a step with
 * setProgress.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.pages.util.MathUtils;

public class ZntgRiskStyleBarView extends LinearLayout {

    /**
     * Receives the snapped step, one of 0, 25, 50, 75 or 100, each time the user releases the bar.
     */
    public interface ProgressCallback {
        void onProgressSelected(int progress);
    }

    /**
     * Kept for reading the highlight color and converting dp to pixels after construction.
     */
    private Context context;
    private View rootView;
    private SeekBar incomeRateBar;
    /**
     * Its left margin is moved to sit under the chosen step; setMovableTipPosition casts its
     * params to LinearLayout params, so its parent must lay it out with those.
     */
    private TextView movableTip;

    /**
     * Read without a null check when a drag ends, so setCallback has to run before the user can
     * touch the bar.
     */
    private ProgressCallback callback;

    /**
     * The ten text views form five columns in bar order: index 0 of the array setters and step 0
     * map to the conservative pair, index 4 and step 100 to the enterprising pair.
     */
    private TextView conservativeValue;
    private TextView prudentValue;
    private TextView steadyValue;
    private TextView positiveValue;
    private TextView enterprisingValue;
    private TextView conservativeLabel;
    private TextView prudentLabel;
    private TextView steadyLabel;
    private TextView positiveLabel;
    private TextView enterprisingLabel;

    public ZntgRiskStyleBarView(Context context) {
        this(context, null);
    }

    public ZntgRiskStyleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent and then added, so the views exist as children of this layout
        // before initViews looks them up.
        rootView = LayoutInflater.from(context).inflate(R.layout.zntg_risk_style_bar_view, null);
        this.addView(rootView);
        // Must follow addView, because findViewById searches this view's own children.
        initViews();
    }

    private void initViews() {
        conservativeValue = (TextView) findViewById(R.id.tv_conservative_value);
        prudentValue = (TextView) findViewById(R.id.tv_prudent_value);
        steadyValue = (TextView) findViewById(R.id.tv_steady_value);
        positiveValue = (TextView) findViewById(R.id.tv_positive_value);
        enterprisingValue = (TextView) findViewById(R.id.tv_enterprising_value);

        incomeRateBar = (SeekBar) findViewById(R.id.sb_income_rate);
        // A max of 100 is the range that the listener's snap thresholds and the 25-wide steps in
        // setMovableTipPosition assume.
        incomeRateBar.setMax(100);
        incomeRateBar.setOnSeekBarChangeListener(new ProgressListener());

        conservativeLabel = (TextView) findViewById(R.id.tv_conservative);
        prudentLabel = (TextView) findViewById(R.id.tv_prudent);
        steadyLabel = (TextView) findViewById(R.id.tv_steady);
        positiveLabel = (TextView) findViewById(R.id.tv_positive);
        enterprisingLabel = (TextView) findViewById(R.id.tv_enterprising);

        movableTip = (TextView) findViewById(R.id.tv_movable_tip);
    }

    /**
     * Highlights the column of an exact step: its label and value get the resource color at size
     * 15, the other four turn white at size 12 (sp, the default unit of setTextSize). Any value
     * other than 0, 25, 50, 75 or 100 matches no case and leaves every style as it was.
     */
    private void updateTextStyles(int progress) {
        int chooseColor = context.getResources().getColor(R.color.text_e79500);
        switch (progress) {
            case 0:
                conservativeLabel.setTextColor(chooseColor);
                conservativeLabel.setTextSize(15);
                prudentLabel.setTextColor(Color.WHITE);
                prudentLabel.setTextSize(12);
                steadyLabel.setTextColor(Color.WHITE);
                steadyLabel.setTextSize(12);
                positiveLabel.setTextColor(Color.WHITE);
                positiveLabel.setTextSize(12);
                enterprisingLabel.setTextColor(Color.WHITE);
                enterprisingLabel.setTextSize(12);

                conservativeValue.setTextColor(chooseColor);
                conservativeValue.setTextSize(15);
                prudentValue.setTextColor(Color.WHITE);
                prudentValue.setTextSize(12);
                steadyValue.setTextColor(Color.WHITE);
                steadyValue.setTextSize(12);
                positiveValue.setTextColor(Color.WHITE);
                positiveValue.setTextSize(12);
                enterprisingValue.setTextColor(Color.WHITE);
                enterprisingValue.setTextSize(12);
                break;
            case 25:
                conservativeLabel.setTextColor(Color.WHITE);
                conservativeLabel.setTextSize(12);
                prudentLabel.setTextColor(chooseColor);
                prudentLabel.setTextSize(15);
                steadyLabel.setTextColor(Color.WHITE);
                steadyLabel.setTextSize(12);
                positiveLabel.setTextColor(Color.WHITE);
                positiveLabel.setTextSize(12);
                enterprisingLabel.setTextColor(Color.WHITE);
                enterprisingLabel.setTextSize(12);

                conservativeValue.setTextColor(Color.WHITE);
                conservativeValue.setTextSize(12);
                prudentValue.setTextColor(chooseColor);
                prudentValue.setTextSize(15);
                steadyValue.setTextColor(Color.WHITE);
                steadyValue.setTextSize(12);
                positiveValue.setTextColor(Color.WHITE);
                positiveValue.setTextSize(12);
                enterprisingValue.setTextColor(Color.WHITE);
                enterprisingValue.setTextSize(12);
                break;
            case 50:
                conservativeLabel.setTextColor(Color.WHITE);
                conservativeLabel.setTextSize(12);
                prudentLabel.setTextColor(Color.WHITE);
                prudentLabel.setTextSize(12);
                steadyLabel.setTextColor(chooseColor);
                steadyLabel.setTextSize(15);
                positiveLabel.setTextColor(Color.WHITE);
                positiveLabel.setTextSize(12);
                enterprisingLabel.setTextColor(Color.WHITE);
                enterprisingLabel.setTextSize(12);

                conservativeValue.setTextColor(Color.WHITE);
                conservativeValue.setTextSize(12);
                prudentValue.setTextColor(Color.WHITE);
                prudentValue.setTextSize(12);
                steadyValue.setTextColor(chooseColor);
                steadyValue.setTextSize(15);
                positiveValue.setTextColor(Color.WHITE);
                positiveValue.setTextSize(12);
                enterprisingValue.setTextColor(Color.WHITE);
                enterprisingValue.setTextSize(12);
                break;
            case 75:
                conservativeLabel.setTextColor(Color.WHITE);
                conservativeLabel.setTextSize(12);
                prudentLabel.setTextColor(Color.WHITE);
                prudentLabel.setTextSize(12);
                steadyLabel.setTextColor(Color.WHITE);
                steadyLabel.setTextSize(12);
                positiveLabel.setTextColor(chooseColor);
                positiveLabel.setTextSize(15);
                enterprisingLabel.setTextColor(Color.WHITE);
                enterprisingLabel.setTextSize(12);

                conservativeValue.setTextColor(Color.WHITE);
                conservativeValue.setTextSize(12);
                prudentValue.setTextColor(Color.WHITE);
                prudentValue.setTextSize(12);
                steadyValue.setTextColor(Color.WHITE);
                steadyValue.setTextSize(12);
                positiveValue.setTextColor(chooseColor);
                positiveValue.setTextSize(15);
                enterprisingValue.setTextColor(Color.WHITE);
                enterprisingValue.setTextSize(12);
                break;
            case 100:
                conservativeLabel.setTextColor(Color.WHITE);
                conservativeLabel.setTextSize(12);
                prudentLabel.setTextColor(Color.WHITE);
                prudentLabel.setTextSize(12);
                steadyLabel.setTextColor(Color.WHITE);
                steadyLabel.setTextSize(12);
                positiveLabel.setTextColor(Color.WHITE);
                positiveLabel.setTextSize(12);
                enterprisingLabel.setTextColor(chooseColor);
                enterprisingLabel.setTextSize(15);

                conservativeValue.setTextColor(Color.WHITE);
                conservativeValue.setTextSize(12);
                prudentValue.setTextColor(Color.WHITE);
                prudentValue.setTextSize(12);
                steadyValue.setTextColor(Color.WHITE);
                steadyValue.setTextSize(12);
                positiveValue.setTextColor(Color.WHITE);
                positiveValue.setTextSize(12);
                enterprisingValue.setTextColor(chooseColor);
                enterprisingValue.setTextSize(15);
                break;
        }
    }

    /**
     * Turns any bar position into one of the five steps and reports the step only when the drag
     * ends.
     */
    private class ProgressListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Integer progress splits at the midpoints: 0 to 12 snap to 0, 13 to 37 to 25, 38 to 62 to
         * 50, 63 to 87 to 75 and 88 to 100 to 100; a drag to 40 passes 12.5 and 37.5 and lands on
         * 50.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Snap to the nearest of the five risk levels
            if (progress <= 12.5) {
                setMovableTipPosition(0);
                // Setting the bar from its own listener re-enters this method with the snapped
                // value, which falls in the same range, so the nested call asks for the value the
                // bar already holds.
                incomeRateBar.setProgress(0);
                updateTextStyles(0);
            } else if (progress <= 37.5) {
                setMovableTipPosition(25);
                incomeRateBar.setProgress(25);
                updateTextStyles(25);
            } else if (progress <= 62.5) {
                setMovableTipPosition(50);
                incomeRateBar.setProgress(50);
                updateTextStyles(50);
            } else if (progress <= 87.5) {
                setMovableTipPosition(75);
                incomeRateBar.setProgress(75);
                updateTextStyles(75);
            } else {
                setMovableTipPosition(100);
                incomeRateBar.setProgress(100);
                updateTextStyles(100);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reads the bar rather than the last drag position, so the callback gets the snapped
            // step, for example 25 after a release at 30.
            callback.onProgressSelected(incomeRateBar.getProgress());
        }
    }

    /**
     * Sets the tip's left margin by pos / 25 in integer division: 0 to 24 give 0 dp, 25 to 49 give
     * 74 dp, 50 to 74 give 148 dp, 75 to 99 give 222 dp and 100 gives 286 dp, converted to pixels.
     * Any other quotient matches no case and keeps the current margin.
     */
    private void setMovableTipPosition(int pos) {
        final LinearLayout.LayoutParams params = (LayoutParams) movableTip.getLayoutParams();
        switch (pos / 25) {
            case 0:
                params.setMargins(0, 0, 0, 0);
                break;
            case 1:
                params.setMargins(MathUtils.dpToPx(context, 74.0F), 0, 0, 0);
                break;
            case 2:
                params.setMargins(MathUtils.dpToPx(context, 148.0F), 0, 0, 0);
                break;
            case 3:
                params.setMargins(MathUtils.dpToPx(context, 222.0F), 0, 0, 0);
                break;
            case 4:
                params.setMargins(MathUtils.dpToPx(context, 286.0F), 0, 0, 0);
                break;
        }
        // Assigning the changed params back is what makes the layout apply the new margin.
        movableTip.setLayoutParams(params);
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Presets the shown step without calling the callback, which only fires on a drag release. If
     * the bar's value changes, the listener snaps and styles it first; the two calls below still
     * style the step when no change event fires, as for 0 on a fresh bar. A value of 30 snaps the
     * bar to 25, then gets the 74 dp margin and leaves the step-25 styles in place.
     */
    public void setProgress(int progress) {
        incomeRateBar.setProgress(progress);
        setMovableTipPosition(progress);
        updateTextStyles(progress);
    }

    /**
     * Needs at least five names in bar order from step 0 to step 100; a shorter array throws, and
     * entries past index 4 are ignored.
     */
    public void setRiskName(String[] riskName) {
        conservativeLabel.setText(riskName[0]);
        prudentLabel.setText(riskName[1]);
        steadyLabel.setText(riskName[2]);
        positiveLabel.setText(riskName[3]);
        enterprisingLabel.setText(riskName[4]);
    }

    /**
     * Same five-entry rule and order as setRiskName, applied to the value texts.
     */
    public void setRiskValues(String[] riskValues) {
        conservativeValue.setText(riskValues[0]);
        prudentValue.setText(riskValues[1]);
        steadyValue.setText(riskValues[2]);
        positiveValue.setText(riskValues[3]);
        enterprisingValue.setText(riskValues[4]);
    }
}
