/*
 * Binds a list of delegation records to rows and runs a two-dialog withdrawal flow from them.
 * getView fills each row, colors it by its status text and attaches a click handler that, when the
 * record's isCanWithdraw() is true, fills the shared confirm dialog and stores that record's
 * entrustment number and allot value in fields. The confirm button sends those stored values
 * through loadNetData. Its response handler shows the second dialog with a success or error
 * message and records the outcome in isRevoke. Pressing OK in that second dialog calls
 * OnRevokeListener.refreshData only after a success, and both dialogs are built once in the
 * constructor and reused for every row.
 */
package com.cylelor.app.financial.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressCallback;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.http.financial.DelegateRevokePath;
import com.cylelor.app.financial.model.EntrustListBean;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*
 * 委托查询界面的自定义适配器
 */

public class DelegateDetailShowAdapter extends BaseAdapter implements View.OnClickListener {

    private List<EntrustListBean> mData;//数据源
    private Context mContext;//上下文
    /**
     * Set by the revoke response handler: true after a success, false after a non-empty error. It
     * is read when the result dialog's OK button is pressed to decide whether to ask the listener
     * to refresh.
     */
    private boolean isRevoke = false;
    /**
     * Copied from the clicked record each time a row opens the confirm dialog and sent with the
     * revoke request, so it belongs to the last row whose dialog was opened.
     */
    private int allotDate;// 配号
    /**
     * Set together with allotDate by the row click handler and passed to loadNetData when the
     * confirm button is pressed.
     */
    private String entrusNo;// 委托编号
    /**
     * May stay null; a successful withdrawal then still shows its message, but no refresh callback
     * is made.
     */
    private OnRevokeListener onRevokeListener;

    /**
     * Registers the callback fired from the result dialog after a successful withdrawal; passing
     * null turns it off.
     */
    public void setonRevokeListener(OnRevokeListener onRevokeListener) {
        this.onRevokeListener = onRevokeListener;
    }

    private LayoutInflater inflater;

    /**
     * The activity must be stored before initDialog and initSureDialog run, because both build
     * their Dialog with it and ask it for the window service to read the screen size. The list is
     * held by reference, so changes made to it by the caller appear after the adapter is notified.
     */
    public DelegateDetailShowAdapter(Context mContext, List<EntrustListBean> mData, Activity activity) {
        this.activity = activity;
        this.mContext = mContext;
        this.mData = mData;
        inflater = LayoutInflater.from(mContext);
        initDialog();
        initSureDialog();
    }

    @Override
    public int getCount() {
        // Both branches give mData.size(), so an empty list yields 0 rows.
        return mData.size() == 0 ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Dialog alertDialog; //撤单界面Dialog
    private Button btnSureRevoke; //Dialog中的确定按钮
    private Button btnRevokeCancle; //Dialog的取消按钮
    private TextView revoke_businessName; //业务名称
    private TextView revoke_fundName; //基金名称
    private TextView revoke_balance; //委托金额或份额
    private TextView textView3;
    private Activity activity;
    private ImageView iv_revoke_close;

    /**
     * Builds the confirm dialog once. The text views it keeps are refilled by each row click just
     * before show(), and its confirm, cancel and close clicks all go to this adapter's onClick.
     */
    private void initDialog() {
        View dialog_delegate_revoke = View.inflate(mContext, R.layout.dialog_delegate_revoke, null);
        btnSureRevoke = (Button) dialog_delegate_revoke.findViewById(R.id.btnSureRevoke);
        btnRevokeCancle = (Button) dialog_delegate_revoke.findViewById(R.id.btnRevokeCancel);
        iv_revoke_close =  (ImageView) dialog_delegate_revoke.findViewById(R.id.iv_revoke_close);
        revoke_businessName = (TextView) dialog_delegate_revoke.findViewById(R.id.revoke_businessName);
        revoke_fundName = (TextView) dialog_delegate_revoke.findViewById(R.id.revoke_fundName);
        revoke_balance = (TextView) dialog_delegate_revoke.findViewById(R.id.revoke_balance);
        textView3 = (TextView) dialog_delegate_revoke.findViewById(R.id.textView3);
        alertDialog = new Dialog(activity, R.style.customDialogThemeAnimation);
        // 去掉dialog的标题栏
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(dialog_delegate_revoke);
        btnSureRevoke.setOnClickListener(this);
        btnRevokeCancle.setOnClickListener(this);
        iv_revoke_close.setOnClickListener(this);
        Window dialog_window = alertDialog.getWindow();
        // Enables dimming of the content behind the dialog; dimAmount below sets how strong it is.
        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置背景透明
        dialog_window.setBackgroundDrawable(new ColorDrawable(0));
        //在底部显示
        dialog_window.setGravity(Gravity.BOTTOM);

        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams lp = dialog_window.getAttributes();

        // Leaves 40 pixels of the screen width unused, e.g. 1080 → 1040. Only the width is
        // overridden here, while the result dialog also sets its height.
        lp.width=metrics.widthPixels - 40;

        // Dim strength on the 0 (no dimming) to 1 (fully dark) scale.
        lp.dimAmount = 0.3f;
        lp.gravity = Gravity.BOTTOM;
        dialog_window.setAttributes(lp);
    }

    /**
     * 撤单成功后弹出的Dialog
     */
    Dialog sureDialog; //撤单成功后弹出的Dialog
    private TextView tv_message_revoke; //提示消息
    private Button btnSureDialog; //确定按钮
    private ImageView iv_sure_close;

    /**
     * Builds the result dialog shown after a revoke response. Its message is set by the response
     * handler just before it is shown, and its OK and close buttons go to this adapter's onClick.
     */
    private void initSureDialog() {
        View dialog_sure_revoke = View.inflate(mContext, R.layout.dialog_sure_revoke, null);
        btnSureDialog = (Button) dialog_sure_revoke.findViewById(R.id.btnSureDialog);
        tv_message_revoke = (TextView) dialog_sure_revoke.findViewById(R.id.tv_message_revoke);
        iv_sure_close = (ImageView) dialog_sure_revoke.findViewById(R.id.iv_sure_close);
        sureDialog = new Dialog(activity, R.style.customDialogThemeAnimation);
        // 去掉dialog的标题栏
        sureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sureDialog.setContentView(dialog_sure_revoke);
        btnSureDialog.setOnClickListener(this);
        iv_sure_close.setOnClickListener(this);
        Window dialog_window = sureDialog.getWindow();
        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置背景透明
        dialog_window.setBackgroundDrawable(new ColorDrawable(0));
        //在底部显示
        dialog_window.setGravity(Gravity.BOTTOM);

        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams lp = dialog_window.getAttributes();

        lp.width=metrics.widthPixels - 40;
        // Half the screen height, e.g. 1920 pixels → 960; the width follows the same minus-40 rule
        // as the confirm dialog.
        lp.height =  (metrics.heightPixels)/2;
        lp.dimAmount = 0.3f;
        lp.gravity = Gravity.BOTTOM;
        dialog_window.setAttributes(lp);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DelegateHolder holder = null;
        // Row views are recycled: a new row is inflated and its holder kept as the tag, and a
        // reused row gets its holder back from the tag. Because of this, every text, color and
        // visibility below must be set on every pass, or a row would keep a previous record's
        // look.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_delegate_show, null);
            holder = new DelegateHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DelegateHolder) convertView.getTag();
        }
        final EntrustListBean delegateDetail = mData.get(position);

        /************************* 设置数据 **************************/
        DecimalFormat df = new DecimalFormat("#,##0.00");

        // A null record attaches no click handler and leaves the row's views as inflated or as
        // last bound.
        if (delegateDetail != null) {
            // 委托时间
            long dateTime = delegateDetail.getDateTime();
            // Formats epoch milliseconds as year-month-day hour:minute in the device's default
            // time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(dateTime);
            holder.dateTime.setText("" + dateFormat.format(date));

            // 业务名称
            holder.businessName.setText("" + delegateDetail.getBusinessName());

            // 确认份额或金额
            double balance = delegateDetail.getBalance();
            double share = delegateDetail.getShare();
            // A share of exactly 0 selects the balance, e.g. 1234.5 → "1,234.50元". Any non-zero
            // share shows the share instead, e.g. 800 → "800.00份".
            if (share == 0) {
                String format = df.format(balance);
                holder.share.setText(format + "元");
            } else {
                String format = df.format(share);
                holder.share.setText(format + "份");
            }

            // 净值
            DecimalFormat navFormat = new DecimalFormat("#,###0.00");
            // This pattern groups by four digits rather than three, so 12345.678 becomes
            // "1,2345.68". A null nav shows a dash placeholder instead.
            Double nav = delegateDetail.getNav();
            if (nav == null) {
                holder.nav.setText("- -");
            } else {
                String format = navFormat.format(nav);
                holder.nav.setText(format);
            }

            // 委托状态
            String statusName = delegateDetail.getStatusName();
            // Appending "" turns a null status into the text "null" rather than clearing the view.
            holder.statusName.setText(statusName + "");


            // All three branches set the same five colors, the arrow visibility and the
            // clickability, so a recycled row never keeps a previous status's styling. Only the
            // exact text 提交中 shows the arrow.
            if ("提交中".equals(statusName)) {//提交中的委托状态可以撤单，其他状态不可点击

                holder.statusName.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.dateTime.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.businessName.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.nav.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.share.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.ivStatusName.setVisibility(View.VISIBLE);

                holder.layout_item.setClickable(true);
                holder.layout_item.setFocusable(true);

            } else if ("废单".equals(statusName)) {

                holder.statusName.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.dateTime.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.businessName.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.nav.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.share.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.ivStatusName.setVisibility(View.GONE);

                holder.layout_item.setFocusable(false);
                holder.layout_item.setClickable(false);

            } else {

                holder.statusName.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.dateTime.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.businessName.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.nav.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.share.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.ivStatusName.setVisibility(View.GONE);

                holder.layout_item.setClickable(false);
                holder.layout_item.setFocusable(false);
            }

            // A new listener is attached on every bind and captures this row's record. Whether the
            // dialog opens depends only on isCanWithdraw(), not on the status text used for
            // styling above.
            holder.layout_item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (delegateDetail.isCanWithdraw()) {
                            //保留小数点后两位
                            DecimalFormat df = new DecimalFormat("#,##0.00");
                            //委托金额
                            double balance = delegateDetail.getBalance();
                            //委托份额
                            double share = delegateDetail.getShare();
                            // Same zero-share rule as the row text; textView3 labels which of the
                            // two values is shown.
                            if (share == 0) {
                                String format = df.format(balance);
                                revoke_balance.setText(format + "元");
                                textView3.setText("委托金额");
                            } else {
                                String format = df.format(share);
                                revoke_balance.setText(format + "份");
                                textView3.setText("委托份额");
                            }
                            //设置业务名称、基金名称
                            revoke_businessName.setText(delegateDetail.getBusinessName());
                            revoke_fundName.setText(delegateDetail.getFundName());
                            // Both fields are overwritten each time the dialog opens, so the
                            // confirm button always acts on the record most recently shown in it.
                            allotDate = delegateDetail.getAllotDate();
                            entrusNo = delegateDetail.getEntrustNo();
                            alertDialog.show();
                        }
                    }
                }
            );

        }

        return convertView;
    }

    /**
     * Handles clicks from both dialogs by view id: cancel and close dismiss the confirm dialog,
     * and confirm sends the request without closing it. In the result dialog, OK refreshes through
     * the listener only after a success and then dismisses, while close only dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnRevokeCancel) {
            alertDialog.dismiss();
        } else if (id == R.id.btnSureRevoke) {
            //发送撤单请求
            loadNetData(entrusNo, allotDate);
        } else if (id == R.id.iv_revoke_close) {
            alertDialog.dismiss();
        } else if (id == R.id.btnSureDialog) {
            //当列表界面需要刷新时，就调用刷新接口
            if (isRevoke) {
                // isRevoke holds the outcome of the last response, so after an error the list is
                // not refreshed.
                if (onRevokeListener != null) {
                    onRevokeListener.refreshData();
                }
            }
            sureDialog.dismiss();
        } else if (id == R.id.iv_sure_close) {
            sureDialog.dismiss();
        }
    }

    /**
     * 撤单请求网络数据
     */
    private void loadNetData(String entrustNo, Integer allotDate) {
        // Builds the request parameters from the entrustment number and allot value, wraps a
        // response handler in an HTTP RepoAccess and starts it. The int allotDate field is boxed
        // into the Integer parameter at the call site, and the confirm dialog stays open until the
        // handler reacts.
        ParameterBuilder builder = ParameterBuilder.getInstance(activity);
        HttpParameter httpParameter = builder.build(new DelegateRevokePath(entrustNo, allotDate));
        RepoAccess repoAccess =
                new RepoAccess.Builder()
                        .RepoType(RepoType.HTTP)
                        .ResponseHandler(new BaseFinancialHandler<Object>(
                                new ProgressCallback() {

                                    // The progress callbacks are empty, so nothing is shown or
                                    // hidden through this callback while the request runs.
                                    public void showProgress(ProgressMode paramRequestUIType, String paramString) {
                                    }

                                    public void hideProgress(ProgressMode paramRequestUIType) {
                                    }

                                    public void showError(ProgressMode paramRequestUIType, String paramString) {
                                    }
                                }, activity,
                                ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD,
                                null) {

                            // On success: mark isRevoke, show the result dialog with the submitted
                            // message, close the confirm dialog, then send two refresh broadcasts
                            // for any receivers registered for those actions.
                            public void onSuccess2(Object result) {
                                isRevoke = true;
                                tv_message_revoke.setText("撤单申请已提交");
                                sureDialog.show();
                                alertDialog.dismiss();

                                Intent intent = new Intent("com.cylelor.app.xf.OpenFundPosition.Refresh");
                                activity.sendBroadcast(intent);

                                //发送广播以刷新“我的理财”中的列表数据
                                Intent myFinancialRefresh = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
                                activity.sendBroadcast(myFinancialRefresh);
                            }


                            public void onError(String errorMsg) {
                                // An empty error message leaves isRevoke and both dialogs
                                // unchanged, so the confirm dialog stays open.
                                if(!errorMsg.isEmpty()) {
                                    isRevoke = false;
                                    tv_message_revoke.setText(errorMsg);
                                    sureDialog.show();
                                    alertDialog.dismiss();
                                }
                            }

                            // The anonymous TypeToken subclass captures the full generic type
                            // StandardHttpResponse<Object>, which a plain class literal cannot
                            // express.
                            public Type getTypeClass() {
                                return new TypeToken<StandardHttpResponse<Object>>() {
                                }.getType();
                            }
                        }).Build(httpParameter);

        repoAccess.execute();
    }

    /**
     * 当撤单成功后回调用以刷新
     */
    public interface OnRevokeListener {
        /**
         * Called only from the result dialog's OK button, and only when the last withdrawal
         * succeeded.
         */
        void refreshData();
    }

    /**
     * 数据持有者
     */
    class DelegateHolder {
        private TextView businessName;
        private TextView dateTime;
        private TextView share;
        private TextView nav;
        private TextView statusName;
        private ImageView ivStatusName;
        private LinearLayout layout_item;

        /**
         * Looks up the row's views once per inflated row, so recycled rows skip findViewById.
         */
        public DelegateHolder(View view) {
            businessName = (TextView) view.findViewById(R.id.tv_item_delegate_show_businessName);
            dateTime = (TextView) view.findViewById(R.id.tv_item_delegate_show_dateTime);
            share = (TextView) view.findViewById(R.id.tv_item_delegate_show_share);
            nav = (TextView) view.findViewById(R.id.tv_item_delegate_show_nav);
            statusName = (TextView) view.findViewById(R.id.tv_item_delegate_show_statusName);
            ivStatusName = (ImageView) view.findViewById(R.id.iv_item_delegate_show_arrow);
            layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
        }
    }
}
