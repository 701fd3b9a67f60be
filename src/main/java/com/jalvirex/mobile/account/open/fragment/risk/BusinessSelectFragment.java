/*
 * Loads a list of selectable businesses from the server, shows each one as a toggleable row, and
 * on Next posts the checked ones and moves to the next step. The businesses field holds the state
 * that the steps share. loadBusinessList fills it, onResume reuses it, each row tap flips an
 * item's isChecked in place, and commitBusinesses reads those same objects. initViews must run
 * from onCreateView before onResume, because showBusinessList and the request callbacks use the
 * views it binds. Both request callbacks skip UI work once the fragment has no context.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.SecurityOpenAccountListRequest;
import com.cylelor.app.kh.http.request.SecurityOpenAccountRequest;
import com.cylelor.app.openaccount.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.adapter.BusinessAdapter;
import com.jalvirex.mobile.account.open.api.request.category.Exchange;
import com.jalvirex.mobile.account.open.api.response.model.Business;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.view.ListViewInScrollView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusinessSelectFragment extends OpenAccountBaseFragment {
    private static final String TAG = BusinessSelectFragment.class.getSimpleName();
    TextView nextTextView;
    ListViewInScrollView businessListView;
    BusinessAdapter businessAdapter;
    TextView descTextView;
    /**
     * Null until a list response arrives, and onResume treats null as "fetch again"; once set, the
     * same objects carry the user's check marks across pauses and resumes.
     */
    List<Business> businesses;
    /**
     * Made visible only by showBusinessList, so the content area stays as the layout sets it until
     * a list is actually shown.
     */
    private LinearLayout contentLayout;

    /**
     * 业务勾选事件统计
     */
    private void trackBusinessChecked(String operCode, String checked) {
        // Holds one entry, "checked", set to the item's state after the tap, "1" or "0".
        Map<String, String> values = new HashMap<>();
        values.put("checked", checked);
        // The event id is chosen by comparing operCode with each Exchange constant's name; an
        // operCode that matches none, including null, sends no event.
        if (Exchange.sza.name().equals(operCode))
            Analytics.trackEventWithParams("160056", values);
        else if (Exchange.sha.name().equals(operCode))
            Analytics.trackEventWithParams("160057", values);
        else if (Exchange.otc.name().equals(operCode))
            Analytics.trackEventWithParams("160059", values);
        else if (Exchange.szfnd.name().equals(operCode))
            Analytics.trackEventWithParams("160060", values);
        else if (Exchange.shfnd.name().equals(operCode))
            Analytics.trackEventWithParams("160061", values);
        else if (Exchange.ia.name().equals(operCode))
            Analytics.trackEventWithParams("160062", values);
    }

    private void showBusinessList(List<Business> list) {
        contentLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, so resuming rebinds the retained list and shows
        // the check marks the user set before.
        businessAdapter = new BusinessAdapter(getContext(), list);
        businessListView.setAdapter(businessAdapter);
        businessListView.setFocusable(false);
        businessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the field rather than the list parameter; both callers pass businesses,
                // so the position matches what the adapter shows.
                Business business = businesses.get(position);
                // Any value other than "1" counts as unchecked: "1" becomes "0", while "0", null
                // or anything else becomes "1".
                if ("1".equals(business.getIsChecked())) {
                    business.setIsChecked("0");
                } else {
                    business.setIsChecked("1");
                }
                // The adapter reads isChecked from the same objects, so this redraw is what makes
                // the toggle visible.
                businessAdapter.notifyDataSetChanged();
                // Runs after the flip, so the tracked value is the new state, e.g. a row going
                // from "0" to "1" sends checked=1.
                trackBusinessChecked(business.getOperCode(), business.getIsChecked());
            }
        });
    }

    private void commitBusinesses(List<Business> list) {
        // Whether equal items collapse into one entry depends on Business's equals and hashCode.
        Set<Business> businessSet = new HashSet<>();
        for (Business business : list) {
            // Example: items marked "1", "0" and null send only the first; if nothing is checked,
            // an empty set is still posted.
            if ("1".equals(business.getIsChecked())) // 过滤出已选择的
                businessSet.add(business);
        }
        RequestTask requestTask = KhRequests.createPostRequest(new SecurityOpenAccountRequest(getContext(), businessSet));
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .callback(new KhHttpCallback(getContext()) {

                    @Override
                    public Type getResponseType() {
                        // Tells the callback to parse the response's info as a StepResult, which
                        // is later cast when building the navigation event.
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        // A fragment with no context is detached, so the progress dialog and
                        // navigation are skipped.
                        if (BusinessSelectFragment.this.getContext() != null) {
                            dismissProgressDialog();

                            if (response != null) {
                                // The server's response decides the next step through its
                                // location, reject flag and StepResult info.
                                EventBus.getDefault().post(new StepNavigation(
                                        response.getLocation(), response.getReject(), (StepResult) response
                                        .getInfo()));
                            } else {
                                // A null response falls back to the "contract" step, so the flow
                                // still advances.
                                EventBus.getDefault().post(new StepNavigation("contract"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Uses a fixed text when the exception message is empty, so the log line
                        // is never blank.
                        Log.e(TAG,
                                TextUtils.isEmpty(e.getMessage()) ? "interface(commit business) failure"
                                        : e.getMessage());
                        if (BusinessSelectFragment.this.getContext() != null) {
                            dismissProgressDialog();
                            // Passes both the exception message and a fallback string resource.
                            showToastOrRes(e.getMessage(), R.string.commit_select_buisness_fialure);
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // Routes success through handleResponse, which does the progress dismissal
                        // and navigation.
                        handleResponse((KhHttpResponse) o);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // The progress shown here is dismissed in handleResponse or onFailure, but
                        // only while the fragment still has a context.
                        showInProgress();
                    }
                }).task(requestTask).execute();
    }


    private void loadBusinessList() {
        RequestTask requestTask = KhRequests
                .createPostRequest(new SecurityOpenAccountListRequest(getContext()));
        new HttpRequest.RequestBuilder()
                .type(RequestType.HTTP)
                .callback(new KhHttpCallback(getContext()) {

                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<List<Business>>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        if (BusinessSelectFragment.this.getContext() != null) {
                            dismissProgressDialog();

                            // A null response leaves businesses null and the content hidden, so
                            // the next onResume requests the list again.
                            if (response != null) {
                                // The cast relies on getResponseType declaring a List of Business;
                                // storing the list in the field lets later resumes skip the
                                // request.
                                businesses = (List<Business>) response.getInfo();
                                showBusinessList(businesses);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG,
                                TextUtils.isEmpty(e.getMessage()) ? "interface(security openaccount list) failure"
                                        : e.getMessage());
                        if (BusinessSelectFragment.this.getContext() != null) {
                            dismissProgressDialog();
                            showToastOrRes(e.getMessage(), R.string.get_select_business_failure);
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        handleResponse((KhHttpResponse) o);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showInProgress();
                    }
                }).task(requestTask).execute();
    }


    //下一步被点击了
    public void onNextClicked() {
        // Sends the shared list, so every toggle made on the rows is included.
        commitBusinesses(businesses);
    }


    void initViews(View containView) {
        contentLayout = (LinearLayout) containView.findViewById(R.id.ll_content);
        nextTextView = (TextView) containView.findViewById(R.id.tv_next);
        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("160063");
                onNextClicked();
            }
        });
        // isRejected comes from the base fragment; only the button label changes, and the click
        // behaviour stays the same.
        if (isRejected()) { // 被打回重做时替换按钮文字
            nextTextView.setText(R.string.button_next_rejected);
        }

        businessListView = (ListViewInScrollView) containView.findViewById(R.id.list_business);
        descTextView = (TextView) containView.findViewById(R.id.tv_desc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containView = inflater.inflate(R.layout.fragment_account_open_selectbusiness, container,
                false);
        initViews(containView);
        return containView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onEvent("160055");
        postTitleRes(R.string.openaccount_selectbusiness);
        // Reports this screen as step 3 to the host.
        postStep(3);

        // Fetches only once; afterwards the retained list is redisplayed with its current check
        // states.
        if (businesses == null) {
            loadBusinessList();
        } else {
            showBusinessList(businesses);
        }
    }
}
