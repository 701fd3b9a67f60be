/*
 * Shows a header row that opens and closes a panel of timeline rows with a short height animation.
 * initView inflates the layout, hides the panel and sets a header click handler. Each click calls
 * expand or collapse, depending on whether the panel is visible, and then ignores clicks for the
 * animation duration. Both methods animate only after setExpandable(true); until then clicks
 * change nothing on screen. setTimelineData fills the panel with one inflated row per child entry,
 * and the shared animation field always holds the animation built most recently.
 */
package com.cylelor.trade.margin.fzweiget.expand;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

import java.util.List;

public class ExpandableTimelineView extends RelativeLayout {

    private RelativeLayout headerLayout;
    private LinearLayout contentLayout;
    private TextView headerTitleView;
    private TextView headerValueView;
    private ImageView iconView;
    private RoundTimelineView timelineView;
    private Animation animation;

    /**
     * Set by the click handler and cleared by a delayed runnable, so clicks during an animation
     * are dropped.
     */
    private Boolean clickLocked = false;
    private Boolean expanded = false;
    /**
     * In milliseconds; used both as the animation length and as the click lock delay, so both
     * change together.
     */
    private Integer animationDuration = 100;
    private Boolean expandable = false;

    public ExpandableTimelineView(Context context) {
        super(context);
        // Passing -1 leaves the timeline view with its own type, since initView only applies
        // values of zero or more.
        this.initView(context, -1);
    }

    public ExpandableTimelineView(Context context, int timelineType) {
        super(context);
        this.initView(context, timelineType);
    }

    private void initView(Context context, int timelineType) {
        View view = View.inflate(context, R.layout.view_expandable_timeline, this);
        headerLayout = (RelativeLayout)view.findViewById(R.id.iExpandTimelineHeader);
        timelineView = (RoundTimelineView)view.findViewById(R.id.timeline);
        contentLayout = (LinearLayout)view.findViewById(R.id.iTimelineWrap);
        headerTitleView = (TextView)headerLayout.findViewById(R.id.timelineTitle);
        headerValueView = (TextView)headerLayout.findViewById(R.id.timelineValue);
        iconView = (ImageView)headerLayout.findViewById(R.id.timelineIcon);
        if (timelineType >= 0) {
            timelineView.setTimelineType(timelineType);
        }
        // In the layout editor the panel stays visible and gets no click handler, so previews show
        // the full content.
        if (!this.isInEditMode()) {
            contentLayout.setVisibility(View.GONE);
            headerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickLocked) {
                        // The direction comes from the panel's visibility, not from the expanded
                        // flag.
                        if (contentLayout.getVisibility() == View.VISIBLE) {
                            collapse(contentLayout);
                        } else {
                            expand(contentLayout);
                        }
                        // The lock is set even when expandable is false and nothing animates.
                        clickLocked = true;
                        // ignore further clicks until the animation has finished
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                clickLocked = false;
                            }
                        }, animationDuration);
                    }

                }
            });
        }
    }

    private void expand(final View view) {
        if (expandable) {
            final int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            final int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Measuring first gives the natural height that the animation grows towards.
            view.measure(layoutWidth, layoutHeight);
            final int height = view.getMeasuredHeight();
            // The height is set to zero before the panel is made visible, so the panel starts
            // closed instead of showing at full size for a frame.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
            if (iconView != null) {
                iconView.setImageResource(R.drawable.arrow_up);
            }
            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        expanded = true;
                    }
                    // With a natural height of 200, an interpolated time of 0.5 gives 100. At the
                    // end the height goes back to WRAP_CONTENT, so rows added later still fit.
                    view.getLayoutParams().height = interpolatedTime == 1
                            ? LayoutParams.WRAP_CONTENT
                            : (int)(height * interpolatedTime);
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            animation.setDuration(animationDuration);
            view.startAnimation(animation);
        }
    }
    private void collapse(final View view) {
        if (expandable) {
            // Uses the height from the latest measure pass, which is the panel's current open
            // height.
            final int height = view.getMeasuredHeight();
            if (iconView != null) {
                iconView.setImageResource(R.drawable.arrow_down);
            }
            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // At the end the panel is hidden rather than left at height zero. The leftover
                    // partial height is replaced by the zero set in expand.
                    if (interpolatedTime == 1) {
                        view.setVisibility(View.GONE);
                        expanded = false;
                    } else {
                        // For a height of 200 at time 0.25, this gives 200 - 50 = 150.
                        view.getLayoutParams().height = height - (int)(height * interpolatedTime);
                        view.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            animation.setDuration(animationDuration);
            view.startAnimation(animation);
        }
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * The down arrow is set only when enabling, so disabling leaves the icon unchanged.
     */
    public void setExpandable(Boolean expandable) {
        this.expandable = expandable;
        if (iconView != null && expandable) {
            iconView.setImageResource(R.drawable.arrow_down);
        }
    }

    public void setHeaderTitle(String title) {
        if (headerTitleView != null) {
            headerTitleView.setText(title);
        }
    }

    public void setHeaderValue(String value) {
        if (headerValueView != null) {
            headerValueView.setText(value);
        }
    }

    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener animationListener) {
        // Attaches only to the animation built by the latest expand or collapse call. Each later
        // call builds a new animation that does not have this listener.
        animation.setAnimationListener(animationListener);
    }

    /**
     * Rows are added after any existing content, so each call adds to the rows from earlier calls.
     * Null or empty children add nothing.
     */
    public void setTimelineData(TimelineData timelineData) {
        List<TimelineData> children = timelineData.getChildren();
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                TimelineData data = children.get(i);
                View item = View.inflate(this.getContext(), R.layout.view_expandable_timeline_item, null);
                TextView title = (TextView)item.findViewById(R.id.iTimelineItemTitle);
                TextView value = (TextView)item.findViewById(R.id.iTimelineItemValue);
                title.setText(data.getTitle());
                value.setText(data.getValue());
                contentLayout.addView(item);
            }
        }
    }
}
