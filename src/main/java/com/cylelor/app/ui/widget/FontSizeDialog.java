/*
 * Bottom-anchored dialog for choosing one of three font sizes, stored as "0", "1" or "2" under the
 * key "fontSize" in preferences from EncryptedSharedPreferences. The user either taps a zone of
 * the line view or drags the icon along its parent. On release, the position is mapped to a
 * quarter-based zone and the icon is moved to the left, middle or right stop. The matching
 * listener method is called and the value is committed. show() reads the stored value back to
 * place the icon before the dialog appears, and the confirm button calls onConfirm and closes the
 * dialog.
 */
package com.cylelor.app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cylelor.app.ui.R;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class FontSizeDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    private FontSizeListener listener;
    private Context context;

    private ImageView fontSizeIcon;
    private int touchStartX;

    private DisplayMetrics metrics;
    private SharedPreferences prefs;
    
    /**
     * Converts dp to pixels for the current screen density, truncated to int; 40 dp at density 2.0
     * gives 80.
     */
    public static int dpToPx(Context paramContext, float paramFloat) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramFloat, paramContext.getResources()
                .getDisplayMetrics());
    }
    
    private static SharedPreferences getPrefs(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "messageFontSize");
    }
    
    public FontSizeDialog(final Context context) {
        super(context);
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        // metrics must be set before initWindow, which reads its width. initWindow must run before
        // initView, because requestFeature is only allowed before content is set.
        initWindow();
        initView();
        // prefs is only read inside touch handlers and show, so assigning it after the views are
        // built is enough.
        prefs = getPrefs(context);
    }

    private void initView() {

        View localView = View.inflate(getContext(), R.layout.dialog_font, null);
        Button localButton = (Button) localView.findViewById(R.id.fz_sure_btn);
        RelativeLayout fz_line_left = (RelativeLayout) localView.findViewById(R.id.fz_line_left);
        RelativeLayout fz_line_center = (RelativeLayout) localView.findViewById(R.id.fz_line_center);
        RelativeLayout fz_line_right = (RelativeLayout) localView.findViewById(R.id.fz_line_right);
        View viewLine = localView.findViewById(R.id.fz_view_font_line);
        fontSizeIcon = (ImageView) localView.findViewById(R.id.fz_iv_left);
        fontSizeIcon.setOnTouchListener(this);
        localButton.setOnClickListener(this);
        viewLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release counts, so a tap or a slide that ends on the line picks the
                // zone under the finger.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    RelativeLayout.LayoutParams objLayoutParam = (RelativeLayout.LayoutParams) fontSizeIcon.getLayoutParams();
                    // removeRule exists from API 17, one above JELLY_BEAN, so the old placement
                    // rules are cleared only there; the margins are reset on every version.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        objLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        objLayoutParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        objLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    objLayoutParam.setMargins(0, 0, 0, 0);
                    // 左边
                    if (event.getX() < (v.getMeasuredWidth() / 4)) {
                        if (null != listener) {
                            objLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            fontSizeIcon.requestLayout();
                            listener.onSmall("0");
                            prefs.edit().putString("fontSize", "0").commit();
                        }
                    } else if (event.getX() >= (v.getMeasuredWidth() / 4)
                            && event.getX() <= ((v.getMeasuredWidth() / 4) * 3)) {
                        // 中间
                        if (null != listener) {
                            objLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                            fontSizeIcon.requestLayout();
                            listener.onMedium("1");
                            prefs.edit().putString("fontSize", "1").commit();
                        }
                    } else if (event.getX() > ((v.getMeasuredWidth() / 4) * 3)) {
                        // 右边
                        if (null != listener) {
                            objLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            // The large stop also gets a 40 dp bottom margin, the same placement
                            // show() uses for "2".
                            objLayoutParam.setMargins(0, 0, 0, dpToPx(context, 40));
                            fontSizeIcon.requestLayout();
                            listener.onLarge("2");
                            prefs.edit().putString("fontSize", "2").commit();
                        }
                    }
                }
                // Returning true for every event, ACTION_DOWN included, is what keeps this view
                // receiving the later ACTION_UP.
                return true;
            }
        });

        // Width is the screen width minus 40 raw pixels, not dp, matching the window width set in
        // initWindow.
        LinearLayout.LayoutParams objWindowParams = new LinearLayout.LayoutParams(metrics.widthPixels-40,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(localView, objWindowParams);
    }

    protected void initWindow() {
        // Dims what lies behind only lightly (0.1), drops the title, makes the window background
        // transparent, and anchors the window at the bottom with a custom animation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.width = metrics.widthPixels - 40;
        localLayoutParams.dimAmount = 0.1F;
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Each size callback receives the same string that is committed under "fontSize": "0" small,
     * "1" medium, "2" large.
     */
    public static interface FontSizeListener {
        public void onConfirm();

        public void onSmall(String size);

        public void onLarge(String size);

        public void onMedium(String size);
    }

    public void setListener(FontSizeListener paramLisenter) {
        this.listener = paramLisenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fz_sure_btn) {
            if (null != this.listener) {
                listener.onConfirm();
            }
            // The dialog closes on confirm even when no listener is set.
            dismiss();
        } else if (null == listener) {
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The parent is the track the icon slides along; its width sets both the zones and the
        // snap points.
        ViewGroup layout = (ViewGroup) v.getParent();
        int x;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Touch-down point inside the icon, in the icon's own coordinates.
            touchStartX = (int) event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // getX is relative to the icon, which moves with each offset, so every move shifts the
            // icon by the finger's distance from the touch-down point within it.
            v.offsetLeftAndRight((int) (event.getX() - touchStartX));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The track leaves a 40 dp inset at each end, and x is the icon's left edge measured
            // from the inner end of the left inset.
            int width = layout.getWidth() - dpToPx(context, 80);
            x = v.getLeft() - dpToPx(context, 40);
            // Example at density 2 with a 1000 px parent: 40 dp is 80 px, so the track is 840 and
            // a quarter is 210. An icon at left 400 gives x = 320, which falls in the medium zone.
            if (x < width / 4) {
                // Centers the icon on the small stop, 40 dp from the left edge.
                v.offsetLeftAndRight(dpToPx(context, 40) - v.getMeasuredWidth() / 2 - v.getLeft());
                // The icon snaps even without a listener, but the choice is reported and saved
                // only when one is set.
                if (null != listener) {
                    listener.onSmall("0");
                    prefs.edit().putString("fontSize", "0").commit();
                }
            } else if (x <= width / 4 * 3 && x >= width / 4) {
                // Centers the icon on the middle. In the example, a 60 px icon moves by 500 - 30 -
                // 400 = 70, so its center lands at 500.
                v.offsetLeftAndRight(layout.getWidth() / 2 - v.getMeasuredWidth() / 2 - v.getLeft());
                if (null != listener) {
                    listener.onMedium("1");
                    prefs.edit().putString("fontSize", "1").commit();
                }
            } else if (x > width / 4 * 3) {
                // Centers the icon 40 dp from the right edge.
                v.offsetLeftAndRight(layout.getWidth() - dpToPx(context, 40) - v.getMeasuredWidth() / 2 - v.getLeft());
                if (null != listener) {
                    listener.onLarge("2");
                    prefs.edit().putString("fontSize", "2").commit();
                }
            }
        }

        return true;
    }
    
    @SuppressLint("NewApi")
    @Override
    public void show() {
        // A missing value defaults to "0", so on first use the icon starts at the small stop.
        String fontSize = prefs.getString("fontSize", "0");
        
        String fontSizeArray[] = { "0", "1", "2", };
        
        
        RelativeLayout.LayoutParams objLayoutParam = (RelativeLayout.LayoutParams) fontSizeIcon.getLayoutParams();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            objLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            objLayoutParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
            objLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        objLayoutParam.setMargins(0, 0, 0, 0);
        
        // A stored value other than "0", "1" or "2" adds no rule, leaving the icon at
        // RelativeLayout's default position.
        if (fontSizeArray[0].equals(fontSize)) {
            objLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (fontSizeArray[1].equals(fontSize)) {
            objLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (fontSizeArray[2].equals(fontSize)) {
            objLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            objLayoutParam.setMargins(0, 0, 0, dpToPx(context, 40));
        }
        
        // The layout params are changed before super.show, so the first layout already uses them.
        super.show();
    }

}
