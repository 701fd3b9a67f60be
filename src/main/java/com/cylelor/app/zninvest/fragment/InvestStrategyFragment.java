/*
 * Lists investment strategies filtered by running status and opens a detail page for a chosen one.
 * The status field holds "1" or "0", and a popup under the header switches between them and
 * reloads. Each load posts an AdviserRoboList request with that status and the client id, and
 * StrategyResponseHandler switches the screen among the loading view, the failure view and the
 * list. The list reloads on every onResume and on a tap of the failure view, and the last response
 * is kept across recreation in the saved state.
 */
package com.cylelor.app.zninvest.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.http.invest.AdviserRoboList;
import com.cylelor.app.im.R;
import com.cylelor.app.message.utils.MessageUtils;
import com.cylelor.app.zninvest.fragment.adapter.StrategyInfoAdapter;
import com.cylelor.app.zninvest.fragment.model.InvestStrategyItem;
import com.cylelor.app.zninvest.fragment.model.StrategyDetail;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.HttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class InvestStrategyFragment extends ZnInvestBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = InvestStrategyFragment.class.getSimpleName();

    private Context context;
    private RepoAccess.Builder m_accessBuilder;
    private StrategyDetail detailItem;
    /**
     * Defaults to "1", so the first load asks for running strategies, and only the popup handlers
     * change it, always between "1" and "0".
     */
    private String status = "1";
    private String clientId = null;

    /**
     * Last successful response, set by the handler and saved in onSaveInstanceState, and restored
     * in onCreate, while onResume still reloads the list.
     */
    private InvestStrategyItem mStrategyItem;

    private View vLoading;
    private View vLoadFailure;
    private ListView lvStrategyList;
    private TextView tvLoadFailureRemark;

    //进入页面时的标题和PopupWindow
    private TextView tvSelectRunning;
    private PopupWindow popupWindow;
    private View popView;
    private RelativeLayout rlRunning;
    private RelativeLayout rlStopRunning;

    @Override
    protected final String getTitle() {
        return getString(R.string.zntg_invest_strategy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_invest_strategy_info;
    }

    @Override
    protected void initChildView(View view) {
        context = getContext();

        vLoading = view.findViewById(R.id.v_loading);
        vLoadFailure = view.findViewById(R.id.v_load_failure);
        // This id is looked up through com.cylelor.app.live.R, not this module's R class.
        tvLoadFailureRemark = (TextView) view.findViewById(com.cylelor.app.live.R.id.tv_loadFailure);

        lvStrategyList = (ListView) view.findViewById(R.id.lv_zntg_strategy);

        //投资策略上方的文本信息
        tvSelectRunning = (TextView) view.findViewById(R.id.tv_select_running);

        //设置所有的点击事件
        setListeners();

        // refreshListView replaces this builder with a fresh one before each load, while the popup
        // switches reuse whichever builder is current.
        m_accessBuilder = new RepoAccess.Builder().RepoType(RepoType.HTTP);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //设置所有的点击事件
    private void setListeners() {
        lvStrategyList.setOnItemClickListener(this);
        tvSelectRunning.setOnClickListener(this);
        vLoadFailure.setOnClickListener(this);
    }

    /**
     * The client id is read again on every call, and each request gets a new
     * StrategyResponseHandler.
     */
    private void loadStrategyInfo(String status) {
        clientId = MessageUtils.getClientId();
        //投资顾问-智能投顾
        //这里应该传递策略运行状态，status 策略运行状态  0：停止运行  1：正在运行
        HttpParameter parameter = ParameterBuilder.getInstance(context).build(new AdviserRoboList(status,clientId), HttpAdapter.RequestMethod.POST);
        m_accessBuilder.ResponseHandler(new StrategyResponseHandler()).Build(parameter).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsUtil.onEvent(context, "zntg_zttz_zzyx_page_investplan_detail_click");
        // Taps are ignored while stopped strategies ("0") are listed, so only running ones open a
        // detail page.
        if (!"0".equals(status)) {
            StrategyInfoAdapter adapter = (StrategyInfoAdapter) parent.getAdapter();
            detailItem = (StrategyDetail) adapter.getItem(position);
            toNextFragment();
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.tv_select_running:
                /**
                 * 显示正在运行或停止运行
                 */
                initPopupWindow();
                // Shifts the popup 40dp left of the header's left edge, for example 80px at
                // density 2.0.
                int offX = dip2px(getContext(), 40);
                popupWindow.showAsDropDown(tvSelectRunning, -offX, 0);
                break;
            case R.id.rl_running:
                AnalyticsUtil.onEvent(context, "zntg_zttz_zzyx_page_switch_btn_click");
                // Picking the state already shown only closes the popup, so just a real change
                // reloads.
                if ("0".equals(status)) {
                    // When offline, status keeps its old value and the failure view shows, so a
                    // retry tap reloads the previous state while the header text is unchanged.
                    if (NetworkUtils.isConnected(context)) {
                        status = "1";
                        loadStrategyInfo(status);
                        tvSelectRunning.setText(context.getString(R.string.zn_invest_strategy_running));
                    } else {
                        showLoadFailure(context.getString(R.string.net_error));
                    }
                }
                popupWindow.dismiss();
                break;
            case R.id.rl_stop_running:
                AnalyticsUtil.onEvent(context, "zntg_zttz_zzyx_page_switch_btn_tzyx_click");
                if ("1".equals(status)) {
                    if (NetworkUtils.isConnected(context)) {
                        status = "0";
                        loadStrategyInfo(status);
                        tvSelectRunning.setText(context.getString(R.string.zn_invest_strategy_stop_running));
                    } else {
                        showLoadFailure(context.getString(R.string.net_error));
                    }
                }
                popupWindow.dismiss();
                break;
            case R.id.v_load_failure:
                refreshListView();
                break;
            default:
                break;
        }
    }

    //给ListView设置适配器
    private void setListView(ArrayList<StrategyDetail> item) {
        showContent();
        // status is read when the response arrives, and it was set before the load began, so the
        // adapter gets the state that was requested.
        StrategyInfoAdapter adapter = new StrategyInfoAdapter(item, getContext(),status);

        lvStrategyList.setAdapter(adapter);
    }

    /**
     * 实例化popWindow
     */
    private void initPopupWindow() {
        // A new popup and new views are built on each header tap, and both rows route their clicks
        // to this fragment's onClick.
        popView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_select, null);
        rlRunning = (RelativeLayout) popView.findViewById(R.id.rl_running);
        rlStopRunning = (RelativeLayout) popView.findViewById(R.id.rl_stop_running);

        int popWidth = dip2px(getContext(), 110);
        int popHeight = dip2px(getContext(), 95);
        popupWindow = new PopupWindow(popView, popWidth, popHeight);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A transparent background (color 0) is set with outside-touchable and focusable so that
        // touches outside the window reach the interceptor below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));


        rlRunning.setOnClickListener(this);
        rlStopRunning.setOnClickListener(this);

        //PopupWindow点击其他界面时，关闭PopupWindow
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // An outside touch dismisses the popup and is consumed, while other touches pass
                // on to the popup's rows.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    // 保存策略数据
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mStrategyItem != null) {
            // The data is saved only after a successful load, and before that onCreate finds no
            // entry, so mStrategyItem stays null.
            outState.putParcelable("strategies", mStrategyItem);
        }
    }

    private void showLoading(){
        vLoading.setVisibility(View.VISIBLE);
        vLoadFailure.setVisibility(View.GONE);
        lvStrategyList.setVisibility(View.GONE);
    }

    protected void showLoadFailure(CharSequence msg) {
        vLoading.setVisibility(View.GONE);
        tvLoadFailureRemark.setText(msg);
        vLoadFailure.setVisibility(View.VISIBLE);
        lvStrategyList.setVisibility(View.GONE);
    }

    protected void showContent() {
        vLoading.setVisibility(View.GONE);
        vLoadFailure.setVisibility(View.GONE);
        lvStrategyList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mStrategyItem = (InvestStrategyItem) savedInstanceState.getParcelable("strategies");
        }
    }

    // 刷新策略列表
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first display and a return from the detail page.
        refreshListView();

    }

    private void refreshListView() {
        if (NetworkUtils.isConnected(context)) {
            m_accessBuilder = new RepoAccess.Builder().RepoType(RepoType.HTTP);
            // 按运行状态加载策略
            if ("1".equals(status)) {
                loadStrategyInfo("1");
            } else {
                loadStrategyInfo("0");
            }

        } else {
            showLoadFailure(context.getString(R.string.net_error));
        }
    }

    /*
    * 从一个页面跳转到下一个页面
    *
    * */
    private void toNextFragment() {
        Bundle bundle = new Bundle();
        // detailItem is the row last tapped in onItemClick, and it is passed to
        // StrategyDetailFragment under "strategyDetail".
        bundle.putParcelable("strategyDetail", detailItem);
        startFragment(StrategyDetailFragment.class, bundle);
    }

    class StrategyResponseHandler extends HttpHandler<InvestStrategyItem> {

        @Override
        public Type getTypeClass() {
            // Gson needs the full generic type of the envelope, so an anonymous TypeToken subclass
            // captures StandardHttpResponse<InvestStrategyItem>, and the success callback receives
            // the unwrapped item.
            return new TypeToken<StandardHttpResponse<InvestStrategyItem>>() {
            }.getType();
        }

        @Override
        public void successWithStandardResponse(InvestStrategyItem item) {
            // The content view is shown and the item is stored before the attachment check, so a
            // response arriving after detach is still kept for onSaveInstanceState.
            showContent();
            mStrategyItem = item;
            //页面已脱离时不再设置列表
            if(InvestStrategyFragment.this.getContext() == null)
                return;
            setListView(mStrategyItem.getGroupList());
        }

        @Override
        public void onFailure(Exception e) {
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "init theme invest stock failure");
            // Every failure shows the same theme_stock_fail text in the failure view, which can be
            // tapped to retry.
            showLoadFailure(context.getString(R.string.theme_stock_fail));
        }

        @Override
        public void preExecute() {
            super.preExecute();
            // Runs before each request, so the loading view replaces the list or failure view for
            // the length of every load.
            showLoading();
        }
    }

    /**
     * dip转换px
     */
    private int dip2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 95dp at density 1.5 is 142.5,
        // which becomes 143, and 110dp becomes 165.
        return (int) (dip * scale + 0.5f);
    }
}
