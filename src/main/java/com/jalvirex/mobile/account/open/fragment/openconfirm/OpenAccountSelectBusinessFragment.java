/*
 * Shows the businesses a user can pick while opening an account, lets them toggle each one, and
 * submits the chosen set. On every resume the fragment either requests the list over HTTP or, once
 * a list has been loaded, rebuilds the adapter from the cached copy. Tapping a row adds or removes
 * that business in the adapter's selected set, repaints the row and records an analytics event.
 * The next button sends the selected set to the server. A successful commit posts a
 * ShowFragmentEvent on the default EventBus carrying the next location, the reject flag and the
 * step result.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.GetCommitSelectedBusinessPath;
import com.cylelor.app.kh.http.kh.GetSelectBusinessPath;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.adapter.BusinessAdapter;
import com.jalvirex.mobile.account.open.api.request.constant.BusinessType;
import com.jalvirex.mobile.account.open.api.response.model.Business;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.view.ListViewInScrollView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 开户业务选择的界面
 */
public class OpenAccountSelectBusinessFragment extends OpenAccountContentFragment {

    /**
     * Log tag shared by both request failure handlers.
     */
    private static final String TAG = OpenAccountSelectBusinessFragment.class.getSimpleName();

    TextView next;
    TextView desc;
    /**
     * List returned by the server. It stays null until the first successful fetch, and onResume
     * uses that null to choose between fetching and reusing the list. The click handler reads rows
     * from this field by position.
     */
    List<Business> businessList;
    ListViewInScrollView businessListView;
    /**
     * Replaced on every initData call, so each rebuild starts from a new adapter and its own
     * selected set. next() reads the selection from here.
     */
    BusinessAdapter businessAdapter;
    Set<String> contractCodes;
    private LinearLayout llContent;

    private boolean isChecked = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_selectbusiness, container, false);
        initView(view);
        return view;
    }

    void initView(View view) {

        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        next = (TextView) view.findViewById(R.id.tv_next);
        next.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtil.onEvent("160063");
                        next();
                    }
                }
        );
        // The rejected label is chosen once, when the view is built.
        if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        }
        businessListView = (ListViewInScrollView) view.findViewById(R.id.list_business);
        desc = (TextView) view.findViewById(R.id.tv_desc);

    }

    private void initData(List<Business> businessList) {
        // The content area is made visible here, after a list is available.
        llContent.setVisibility(View.VISIBLE);

        businessAdapter = new BusinessAdapter(getContext(), businessList);
        businessListView.setAdapter(businessAdapter);
        businessListView.setFocusable(false);
        contractCodes = new HashSet<>();

        businessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the fragment's businessList field rather than from the parameter.
                // Both callers pass that same field, so positions line up with the adapter's list.
                Business business = OpenAccountSelectBusinessFragment.this.businessList.get(position);
                // The row's views are changed directly through the holder stored in its tag,
                // instead of refreshing the whole adapter.
                BusinessAdapter.ViewHolder holder = (BusinessAdapter.ViewHolder) view.getTag();
                boolean checked = false;

                // Toggles the row. A business already in the selected set is removed and shown
                // unchecked; otherwise it is added and shown with the check image. checked becomes
                // true only on the add path, so tapping a selected row reports checked as false.
                if (businessAdapter.getSelectedBusiness().contains(business)) {
                    businessAdapter.getSelectedBusiness().remove(business);
                    holder.name.setTextColor(getResources().getColor(R.color.unselected_text));
                    holder.image.setImageDrawable(null);

                } else {

                    checked = true;
                    businessAdapter.getSelectedBusiness().add(business);
                    holder.name.setTextColor(getResources().getColor(R.color.normal_text));
                    holder.image.setImageDrawable(getResources().getDrawable(R.drawable.item_checked));

                }

                // The operation code decides which analytics event the toggle is recorded under.
                String business_code = business.getOperCode();
                countlyEvent(business_code, checked);

            }
        });

        for (Business business : businessAdapter.getSelectedBusiness()) {
            String contractCode = business.getOperCode();
            contractCodes.add(contractCode);
        }
    }

    public void next() {
        // Sends the adapter's current selection as it is; an empty set is passed on without any
        // local check.
        commitSelectedBusiness(businessAdapter.getSelectedBusiness());

    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent("160055");
        updateTitle(R.string.openaccount_selectbusiness);
        updateBackAndSet();
        updateFooter(3);
        // The first resume fetches the list from the server. Later resumes, such as coming back
        // from a following step, build a new adapter from the cached list without a new request.
        if (businessList == null) {

            getSelectBusiness();
        } else {

            initData(businessList);
        }
    }


    /**
     * 获取业务列表
     */
    private void getSelectBusiness() {

        // The request parameters come from the path object built with the current context.
        HttpParameter parameter = ParameterBuilder.build(new GetSelectBusinessPath(getContext()));

        new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<List<Business>>(getContext()) {
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<KhHttpResponse<List<Business>>>() {
                        }.getType();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<List<Business>> khHttpResponse) {
                        super.onSuccess(khHttpResponse);
                        // The response may arrive after the fragment has detached. A null context
                        // means its views and resources can't be used, so the handler returns
                        // before touching them.
                        if (getContext() == null) {
                            return;
                        }
                        dismissProgressDialog();

                        if (khHttpResponse != null) {
                            // The list is cached before the views are filled, so a later resume
                            // reuses it. A null response leaves the field null, so the next resume
                            // asks again.
                            businessList = khHttpResponse.getInfo();
                            initData(businessList);
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // The progress dialog is shown before the request is sent and dismissed in
                        // both the success and failure handlers when the fragment is still
                        // attached.
                        showProgressDialog();
                    }


                    @Override
                    public void onFailure(Exception e) {
                        // Logs a fixed fallback text when the exception has no message. If the
                        // fragment is still attached, it hides the progress dialog and passes the
                        // message, along with a fallback string resource, to toast.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(security openaccount list) failure" : e.getMessage());
                        if (getContext() == null) return;

                        dismissProgressDialog();
                        toast(e.getMessage(), R.string.get_select_business_failure);

                    }

                }).Build(parameter).execute();

    }

    /**
     * 提交选择的业务
     */
    private void commitSelectedBusiness(Set<Business> businessSet) {
        // The whole selected set is turned into request parameters by the commit path object.
        HttpParameter parameter = ParameterBuilder.build(new GetCommitSelectedBusinessPath(getContext(), businessSet));

        new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showProgressDialog();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<StepResult> khHttpResponse) {
                        super.onSuccess(khHttpResponse);

                        if (getContext() == null) return;

                        dismissProgressDialog();

                        if (khHttpResponse != null) {

                            // The server's location names the next page; when it is empty, the
                            // event uses "contract" instead. The reject flag and the step result
                            // are passed along unchanged in both cases.
                            if (!TextUtils.isEmpty(khHttpResponse.getLocation())) {
                                EventBus.getDefault().post(new ShowFragmentEvent(khHttpResponse.getLocation(), khHttpResponse.getReject(), khHttpResponse.getInfo()));
                            } else {
                                EventBus.getDefault().post(new ShowFragmentEvent("contract", khHttpResponse.getReject(), khHttpResponse.getInfo()));
                            }

                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Same handling as the list request's failure, with its own log text and
                        // fallback string.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(commit business) failure" : e.getMessage());
                        if (getContext() == null) {
                            return;
                        }
                        dismissProgressDialog();
                        toast(e.getMessage(), R.string.commit_select_buisness_fialure);
                    }

                }).Build(parameter).execute();
    }

    /**
     * 统计事件
     */
    private void countlyEvent(String business_code, boolean is_checked) {

        // The segment records the new state: "1" for checked and "0" for unchecked.
        Map<String, String> segment = new HashMap<>();
        segment.put("checked", is_checked ? "1" : "0");

        // Each known operation code is matched against an enum constant's name and mapped to its
        // own event id. A code that matches none of them, or is null, sends no event. For example,
        // deselecting code "sha" sends event 160057 with checked set to "0".
        if (BusinessType.sza.name().equals(business_code)) {
            AnalyticsUtil.onEvent("160056", segment);
        } else if (BusinessType.sha.name().equals(business_code)) {
            AnalyticsUtil.onEvent("160057", segment);
        } else if (BusinessType.otc.name().equals(business_code)) {
            AnalyticsUtil.onEvent("160059", segment);
        } else if (BusinessType.szfnd.name().equals(business_code)) {
            AnalyticsUtil.onEvent("160060", segment);
        } else if (BusinessType.shfnd.name().equals(business_code)) {
            AnalyticsUtil.onEvent("160061", segment);
        } else if (BusinessType.ia.name().equals(business_code)) {
            AnalyticsUtil.onEvent("160062", segment);
        }

    }
}
