/*
 * Shows a centred custom toast with an optional icon, reusing one static Toast across calls. Each
 * call inflates a fresh layout, sets it as the toast's view and shows it.
 */
package com.cylelor.app.uikit.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.uikit.UikitResources.Drawables;
import com.cylelor.app.uikit.UikitResources.IdRes;
import com.cylelor.app.uikit.UikitResources.LayoutRes;
import com.cylelor.app.uikit.util.DensityUtil;

/**
 * 用于显示一个Toast
 * <p>
 * 使用singleton保证连续调用时不会连续生成
 * </p>
 */
public class ToastUtil {

    /**
     * Created lazily from the application context, so it does not keep the first caller's context.
     */
    private static Toast toast;

    /**
     * 显示一条提示信息
     *
     * @param context 安卓context
     * @param msg     消息
     */
    public static void show(Context context, String msg) {
        showWithIcon(context, msg, Drawables.info_light);
    }

    /**
     * 显示可带图标的消息
     *
     * @param context 安卓context
     * @param msg     消息
     * @param iconRes 图标
     */
    private static void showWithIcon(Context context, String msg, int iconRes) {
        final View root = View.inflate(context, LayoutRes.toast, null);
        final View contentView = root.findViewById(IdRes.toast_content);
        final ImageView imageView = (ImageView) root.findViewById(IdRes.toast_icon);
        final TextView textView = (TextView) root.findViewById(IdRes.toast_message);
        // msg must be non-null. The icon shows only for a positive resource id and a message under
        // 13 characters, so a 12-character message keeps it and a 13-character one drops it.
        boolean imageVisible = iconRes > 0 && msg.length() < 13;
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(root);
        textView.setText(msg);
        if (imageVisible) {
            imageView.setImageResource(iconRes);
        } else {
            // Without the icon, the text gets 30dp side and 24dp vertical margins, and the content
            // view wraps its text.
            imageView.setVisibility(View.GONE);
            LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            mlp.setMargins(
                DensityUtil.dp2px(context, 30f),
                DensityUtil.dp2px(context, 24f),
                DensityUtil.dp2px(context, 30f),
                DensityUtil.dp2px(context, 24f));
            textView.setLayoutParams(mlp);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            contentParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        toast.show();
    }


    /**
     * 显示一条警告消息
     *
     * @param context 安卓context
     * @param msg     警告消息
     */
    public static void showWarning(Context context, String msg) {
        showWithIcon(context, msg, Drawables.warning_light);
    }

}
