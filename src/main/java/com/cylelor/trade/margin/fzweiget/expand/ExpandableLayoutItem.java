/*
 * A RelativeLayout row with a tappable header and a content area that opens and closes with a
 * height animation, for use inside ExpandableLayoutListView. initViews inflates the layout, hides
 * the content and tags the view with the class name so the list can find it. expand and collapse
 * animate and set the busy flag animating for one animation duration, while expandWithNotify,
 * collapseWithNotify and setExpandedState change state at once. Each state change may report to an
 * OnExpandItemListener, and setExpandTimelineData fills the content with one timeline view per
 * data entry.
 */
package com.cylelor.trade.margin.fzweiget.expand;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.AppResources;
import com.cylelor.app.activitystack.R;

import java.util.List;

/**
 * Relative layout with a header and an expandable content area
 *
 */
public class ExpandableLayoutItem extends RelativeLayout {

    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    private LinearLayout contentWrap;
    private ImageView headerIcon;
    private TextView headerText;
    private TextView headerValue;
    private OnExpandItemListener expandListener;

    /**
     * Read from styled attribute index 2 in initViews, falling back to the platform short
     * animation time; it stays null in edit mode.
     */
    private Integer animDuration;

    /**
     * Set by expand and collapse and cleared by a delayed runnable after animDuration, so calls
     * made while an animation is running are ignored.
     */
    private Boolean animating = false;
    private Boolean expanded = false;
    /**
     * True until a collapse() call sets it false; the header touch handler sets it back to true
     * right after collapsing.
     */
    private Boolean closeByUser = true;
    /**
     * Defaults to false, so expand and expandWithNotify do nothing until setExpandable(true) is
     * called.
     */
    private Boolean expandable = false;

    /**
     * Does not call initViews, so no views are inflated and every view field stays null; the
     * attribute constructors are the ones that build the row.
     */
    public ExpandableLayoutItem(Context context) {
        super(context);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        // Inflation attaches view_expandable directly to this layout, so the lookups below search
        // this view's own children.
        final View expandableItemView = inflate(context,
                R.layout.view_expandable, this);

        headerLayout = (FrameLayout) expandableItemView
                .findViewById(R.id.view_expandable_headerlayout);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.ExpandableLayout);

        headerText = (TextView) expandableItemView
                .findViewById(R.id.expand_header_text);

        headerValue = (TextView) expandableItemView
                .findViewById(R.id.expand_header_value);

        headerIcon = (ImageView) expandableItemView
                .findViewById(R.id.expand_header_icon);

        contentLayout = (FrameLayout) expandableItemView
                .findViewById(R.id.view_expandable_contentLayout);

        contentWrap = (LinearLayout) expandableItemView
                .findViewById(R.id.iContentWrap);

        // In the layout editor the duration, tag, hidden content and touch handling are all
        // skipped, leaving only the inflated views.
        if (!isInEditMode()) {

            animDuration = styledAttributes.getInt(
                    2, getContext()
                            .getResources()
                            .getInteger(
                                    android.R.integer.config_shortAnimTime));

            // ExpandableLayoutListView locates each row's item with findViewWithTag on this class
            // name, so without this tag its lookups would return null.
            setTag(ExpandableLayoutItem.class.getName());
            contentLayout.setVisibility(View.GONE);
            // Only the ACTION_UP of a touch on an expanded header collapses the row; the recorded
            // expandPosition is passed so the listener gets the same position it saw on expand.
            headerLayout.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {

                    if (isExpanded() && arg1.getAction() == MotionEvent.ACTION_UP) {
                        collapse(expandPosition);
                        // collapse ends by setting closeByUser to false, so this assignment must
                        // come after it to mark the close as coming from the header.
                        closeByUser = true;

                    }
                    // Consuming ACTION_DOWN only while expanded lets the matching ACTION_UP reach
                    // this listener; when collapsed the touch falls through, for example to the
                    // list's item click.
                    return isExpanded() && arg1.getAction() == MotionEvent.ACTION_DOWN;
                }
            });
        }
        // TypedArray instances must be recycled after use; the duration has already been read at
        // this point.
        styledAttributes.recycle();
    }

    /**
     * Adapter position last reported to the listener on expand, used by the header touch handler
     * to collapse; it keeps its previous value when no listener is set.
     */
    int expandPosition = 0;

    /**
     * expandPosition is recorded only when a listener is set. The height grows from zero to the
     * measured height and is set to WRAP_CONTENT on the last frame.
     */
    private void expandView(final View v, int position) {
        expanded = true;
        if (expandListener != null) {
            expandPosition = position;
            expandListener.onExpandChanged(true, position);
        }

        // Measuring first gives the final height, e.g. 300 px, before the view is shrunk to zero
        // and shown.
        v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // With targetHeight 300 the height is 150 at interpolatedTime 0.5; on the last
                // frame WRAP_CONTENT replaces the fixed value so later content changes can still
                // resize the area.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(animDuration);
        v.startAnimation(a);
    }

    /*
     * Anim function for view collapse
     */
    private void collapseView(final View v, int position) {

        // State and listener change at the start of the animation, so isExpanded is already false
        // while the content is still shrinking; the listener gets the caller's position, not
        // expandPosition.
        expanded = false;

        if (expandListener != null) {
            expandListener.onExpandChanged(false, position);
        }

        // The start height comes from the last measure pass.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden instead of set to zero height; expandView
                // resets the height to 0 before the next opening.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    expanded = false;
                } else {
                    // With initialHeight 300 and interpolatedTime 0.25 the height becomes 300 - 75
                    // = 225.
                    v.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(animDuration);
        v.startAnimation(a);
    }

    public Boolean isExpanded() {
        return expanded;
    }

    /**
     * Does nothing when the item is not expandable or an animation is still running; the arrow
     * switches to up as soon as the animation starts.
     */
    public void expand(int position) {
        if (expandable && !animating) {

            expandView(contentLayout, position);
            animating = true;

            // The Handler is bound to the calling thread's looper, so animating clears on that
            // thread after animDuration milliseconds.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    animating = false;
                }
            }, animDuration);
            if (expandable) {
                headerIcon.setImageResource(R.drawable.arrow_up);
            }
        }

    }

    /**
     * Closes the content at once, with no animation and no animating check, and leaves the header
     * icon unchanged; the listener hears of it only when shouldNotify is true.
     */
    public void collapseWithNotify(int position, Boolean shouldNotify) {
        contentLayout.getLayoutParams().height = 0;
        contentLayout.invalidate();
        contentLayout.setVisibility(View.GONE);

        expanded = false;

        if (shouldNotify && expandListener != null) {
            expandListener.onExpandChanged(false, position);
        }

    }

    /**
     * Restores a stored state without notifying the listener, updating the arrow as well as the
     * content; the expand branch still does nothing for a non-expandable or already expanded item.
     */
    public void setExpandedState(Boolean expanded, int position) {
        if (expanded) {
            headerIcon.setImageResource(R.drawable.arrow_up);
            expandWithNotify(position, false);
        }
        else {
            headerIcon.setImageResource(R.drawable.arrow_down);
            collapseWithNotify(position, false);
        }
    }

    /**
     * Unlike expand it does not require expandable, so it also runs on rows without an arrow; when
     * skipped because an animation is running, closeByUser is still set to false.
     */
    public void collapse(int position) {
        if (!animating) {

            collapseView(contentLayout, position);
            animating = true;

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    animating = false;
                }
            }, animDuration);
            if (expandable) {
                headerIcon.setImageResource(R.drawable.arrow_down);
            }
        }
        closeByUser = false;
    }

    /***
     * Expands the content without animation and optionally notifies the
     * OnExpandItemListener implementation.
     *
     * @param shouldNotify indicates whether we should trigger expand change
     *                     event
     */
    public void expandWithNotify(int position, Boolean shouldNotify) {
        if (expandable) {
            // An already expanded item is left alone, so no second notification is sent.
            if (!isExpanded()) {
                contentLayout.setVisibility(View.VISIBLE);
                expanded = true;

                if (shouldNotify && expandListener != null) {
                    expandListener.onExpandChanged(true, position);
                }

                // Collapse paths leave the height at 0 or at a partial animation value, so
                // WRAP_CONTENT is restored to show the full content.
                contentLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                contentLayout.invalidate();

            }
        }
    }

    /**
     * True while nothing has closed the item yet or the last close came from the header touch;
     * false after a collapse() issued elsewhere, such as the list click.
     */
    public Boolean getCloseByUser() {
        return closeByUser;
    }

    /**
     * Getter of content layout
     *
     * @return layout
     */
    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public OnExpandItemListener getExpandItemListener() {
        return expandListener;
    }

    /**
     * Getter of header layout
     *
     * @return layout
     */
    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Rebuilds the content from scratch on every call, and the list must not be null. For three
     * entries the first two use the default ExpandableTimelineView constructor and the third the
     * one taking 3.
     */
    public void setExpandTimelineData(List<TimelineData> list) {

        contentWrap.removeAllViews();
        if (list.size() > 0) {

            int size = list.size();
            for (int i = 0; i < size; i++) {
                TimelineData data = list.get(i);
                ExpandableTimelineView view;
                // 画timeline
                if (i == size - 1) {
                    view = new ExpandableTimelineView(getContext(), 3);
                }
                else {
                    view = new ExpandableTimelineView(getContext());
                }
                view.setHeaderTitle(data.getTitle());
                view.setHeaderValue(data.getValue());

                // An entry gets the expandable style and its data only when it has at least one
                // child; its own expandable flag is not consulted.
                if (data.getChildren() != null && data.getChildren().size() > 0) {
                    view.setExpandable(true);
                    view.setTimelineData(data);
                }
                else {
                    view.setExpandable(false);
                }
                contentWrap.addView(view);
            }
        }
        else {
            contentWrap.removeAllViews();
        }
    }

    /**
     * Method that sets if ExpandableLayoutItem is expandable (if it should
     * include headerIndicator).
     */
    public void setExpandable(Boolean expandable) {
        // Switching to expandable always shows arrow_down, whatever the current expanded state.
        this.expandable = expandable;

        if (expandable) {
            headerIcon.setVisibility(View.VISIBLE);
            headerIcon.setImageResource(R.drawable.arrow_down);
        }
        else {
            headerIcon.setVisibility(View.GONE);
        }
    }

    public void setHeaderTitle(String title) {
        // A null or empty title leaves the previous text in place rather than clearing it.
        if (headerText != null && !TextUtils.isEmpty(title)) {
            headerText.setText(title);
        }
    }

    public void setHeaderValue(String value) {
        // Same rule as the title: a null or empty value keeps the old text.
        if (headerValue != null && !TextUtils.isEmpty(value)) {
            headerValue.setText(value);
        }
    }

    /**
     * Setter for item expand event listener
     *
     * @param expandItemListener listener listening for state changes
     */
    public void setOnExpandItemListener(OnExpandItemListener expandItemListener) {
        this.expandListener = expandItemListener;
    }

}
