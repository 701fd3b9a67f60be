/*
 * Shows one expandable info entry as a title line and an optional body line inside this list item
 * view; each setter stores its value and pushes it to the matching TextView.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.util.StringUtils2;

public class ExpandInfoTitleView extends BaseListItemView {

    private String infoTitle;
    private String summary;
    protected TextView titleView, bodyView;

    public ExpandInfoTitleView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.info_expand_child_view, this, true);

        titleView = (TextView) findViewById(com.facebook.react.R.id.title);
        bodyView = (TextView) findViewById(R.id.body);
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * A null title is ignored, so both the field and the view keep the previous title.
     */
    public void setInfoTitle(String infoTitle) {
        if (infoTitle != null) {
            this.infoTitle = infoTitle;
            titleView.setText(infoTitle);
        }
    }

    public void setSummary(String summary) {
        // An empty summary collapses the body line with GONE and leaves the stored summary as it
        // was; this method never sets the body back to VISIBLE.
        if (StringUtils2.isEmpty(summary)) {
            bodyView.setVisibility(View.GONE);
        } else {
            this.summary = summary;
            bodyView.setText(summary);
        }
    }

}
