/*
 * Lets the user pick a branch office in three cascading levels (province, then city, then office)
 * and submits the choice to the server. The first time the view is built, bindViews fetches the
 * whole province tree. setProvinces, setCities and setOffices turn each level into an id-keyed map
 * plus a BankItem list for the picker, and restoreSelection pre-fills a default office found in
 * the tree. Tapping a level records clickTarget and posts a PagerArgs event with that level's
 * items. The picked item comes back through onEvent(ItemPosition), which routes it to the matching
 * select method; a change at a higher level resets the levels below it. commitOffice posts the
 * chosen office id and turns the reply into a StepNavigation event.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.OfficeInfoCommitRequest;
import com.cylelor.app.kh.http.request.OfficeListRequest;
import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.adapter.wheel.BankItem;
import com.jalvirex.mobile.account.open.api.response.model.City;
import com.jalvirex.mobile.account.open.api.response.model.Office;
import com.jalvirex.mobile.account.open.api.response.model.Province;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ItemPosition;
import com.jalvirex.mobile.account.open.event.PagerArgs;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.event.TextPayload;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.fragment.base.ProfessionPickerDialogFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择营业部的fragment，先省，后市，再营业部
 **/
public class DepartmentFragment extends OpenAccountBaseFragment {

    /**
     * Log tag used by both request failure handlers.
     */
    private static final String TAG4 = DepartmentFragment.class.getSimpleName();

    private boolean loaded = false;
    /**
     * Each map holds the current level's model objects keyed by id, so a BankItem picked from the
     * matching list can be turned back into its Province, City or Office and its child list.
     */
    private Map<Integer, Province> provinceMap;
    private Map<Integer, City> cityMap;
    private Map<Integer, Office> officeMap;
    /**
     * Picker entries for each level, in server order; while a list is null or empty, the matching
     * click listener posts nothing.
     */
    private List<BankItem> provinceItems;
    private List<BankItem> cityItems;
    private List<BankItem> officeItems;

    /**
     * Positions of the current picks in the item lists, where -1 means nothing is picked at that
     * level; commitOffice refuses to submit while officeIndex is -1.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int officeIndex = -1;

    /**
     * Last picked item per level, handed to PagerArgs as the current selection when a picker is
     * reopened.
     */
    private BankItem selectedProvince;
    private BankItem selectedCity;
    private BankItem selectedOffice;
    /**
     * Id sent by commitOffice; it is -1 until an office is picked or a default is found, and
     * restoreSelection only locks the pickers when it is not -1.
     */
    private int selectedOfficeId = -1;

    private OpenAccountActivity activity;

    /**
     * Texts captured by commitOffice and written back into the three views by bindViews.
     */
    private String savedProvince;
    private String savedCity;
    private String savedOffice;

    private enum ClickTarget {
        province, city, office
    }

    /**
     * The level the user last tapped; onEvent uses it to decide which level the returned item
     * belongs to.
     */
    private ClickTarget clickTarget;

    TextView provinceView;
    TextView cityView;
    TextView officeView;

    TextView nextView;

    private ProfessionPickerDialogFragment eventSubscriber;

    private View rootView;

    private ImageView provinceArrow;
    private ImageView cityArrow;
    private ImageView officeArrow;

    /**
     * Shows the picked province, and rebuilds the city list only when the position differs from
     * the current one. For example, with provinceIndex 1, picking position 3 loads that province's
     * cities, blanks the city and office texts, drops officeItems and sets cityIndex and
     * officeIndex to -1; picking position 3 again only rewrites the text.
     */
    private void selectProvince(BankItem p, int position) {
        provinceView.setText(p.getName());
        // 判断省份是否发生了改变，如果改变，则清空下级菜单
        if (provinceIndex != position) {
            // 设置市级菜单
            setCities(provinceMap.get(p.getId()).getCities());
            cityView.setText("");
            // 清空营业部
            officeView.setText("");
            officeItems = null;
            provinceIndex = position;
            cityIndex = -1;
            officeIndex = -1;
        }
    }

    /**
     * Rebuilds the province map and list from the server list; a null list leaves the previous
     * data untouched. With duplicate ids the map keeps the last province while the list keeps
     * every entry, so two provinces with id 5 give two picker rows that both resolve to the second
     * one.
     */
    private void setProvinces(List<Province> provinces) {
        if (provinces != null) {
            if (provinceMap == null) {
                provinceMap = new HashMap<>();
            }
            provinceMap.clear();
            provinceItems = new ArrayList<>();
            for (Province p : provinces) {
                provinceMap.put(p.getId(), p);
                provinceItems.add(new BankItem(p.getId(), p.getName()));
            }
        }
    }

    /**
     * Same pattern one level down: a new city position reloads the office list through cityMap and
     * clears the office text and index, while picking the same position again only updates the
     * text.
     */
    private void selectCity(BankItem city, int position) {
        cityView.setText(city.getName());
        if (cityIndex != position) {
            // 设置营业部
            setOffices(cityMap.get(city.getId()).getOffices());
            // 清空营业部
            officeView.setText("");
            cityIndex = position;
            officeIndex = -1;
        }
    }

    /**
     * Used by selectProvince and restoreSelection; like setProvinces, it refills the map in place,
     * allocates a new list and ignores a null input.
     */
    private void setCities(List<City> cities) {
        if (cities != null) {
            if (cityMap == null) {
                cityMap = new HashMap<>();
            }
            cityMap.clear();
            cityItems = new ArrayList<>();
            for (City c : cities) {
                cityMap.put(c.getId(), c);
                cityItems.add(new BankItem(c.getId(), c.getName()));
            }
        }
    }

    /**
     * Records the final pick; officeIndex leaving -1 is what lets commitOffice submit, and
     * selectedOfficeId is the value it sends.
     */
    private void selectOffice(BankItem o, int position) {
        Office office = officeMap.get(o.getId());
        officeIndex = position;
        selectedOfficeId = o.getId();
        officeView.setText(o.getName());
    }

    /**
     * Office rows also carry the office's default flag into BankItem.
     */
    private void setOffices(List<Office> offices) {
        if (offices != null) {
            if (officeMap == null) {
                officeMap = new HashMap<>();
            }
            officeMap.clear();
            officeItems = new ArrayList<>();
            for (Office o : offices) {
                officeMap.put(o.getId(), o);
                officeItems.add(new BankItem(o.getId(), o.getName(), o.isDefault()));
            }
        }
    }

    /**
     * Created once so that onResume and onPause hand the same instance to EventBus.
     */
    private ProfessionPickerDialogFragment getEventSubscriber() {
        if (eventSubscriber == null) {
            eventSubscriber = new ProfessionPickerDialogFragment();
        }
        return eventSubscriber;
    }

    /**
     * Walks every province, city and office, stopping within a city at its first office flagged as
     * default. For that office it fills the three texts, loads the province's cities and the
     * city's offices, and sets officeIndex, selectedOfficeId and the three selected items, so the
     * last city holding a default wins. It does nothing when no provinces are loaded. Afterwards
     * the pickers are locked or unlocked depending on the step.
     */
    private void restoreSelection() {
        if (provinceMap != null && provinceMap.size() != 0) {
            // 设置默认营业部
            for (Province province : provinceMap.values()) {
                String provinceName = province.getName();
                int provinceId = province.getId();
                List<City> cities = province.getCities();
                for (City c : cities) {
                    String cityName = c.getName();
                    int cityId = c.getId();
                    List<Office> offices = c.getOffices();
                    for (Office o : offices) {
                        if (o.isDefault()) {
                            // 设置默认营业部的同时，设置下级菜单的值
                            provinceView.setText(provinceName);
                            cityView.setText(cityName);
                            officeView.setText(o.getName());

                            selectedOfficeId = o.getId();

                            setCities(province.getCities());
                            setOffices(c.getOffices());

                            // 设置选中的index
                            officeIndex = c.getOffices().indexOf(o);
                            selectedProvince = new BankItem(provinceId, provinceName); // 恢复选择的省的position
                            selectedCity = new BankItem(cityId, cityName); // 恢复选择的市的position
                            selectedOffice = new BankItem(selectedOfficeId, o.getName()); //恢复选择的营业部的position
                            break;
                        }
                    }

                }
            }
            // 设置完默认值，禁止选择
            if ((selectedOfficeId != -1) && 2 == activity.getStepIndex() || (selectedOfficeId != -1) && 3 == activity.getStepIndex()) {
                provinceView.setEnabled(false);
                provinceView.setTextColor(getResources().getColor(R.color.hint_text));
                provinceArrow.setImageResource(R.drawable.lock);
                cityView.setEnabled(false);
                cityView.setTextColor(getResources().getColor(R.color.hint_text));
                cityArrow.setImageResource(R.drawable.lock);
                officeView.setEnabled(false);
                officeView.setTextColor(getResources().getColor(R.color.hint_text));
                officeArrow.setImageResource(R.drawable.lock);
            } else {
                // 设置完默认值，允许选择
                provinceView.setEnabled(true);
                provinceView.setTextColor(getResources().getColor(R.color.normal_text));
                provinceArrow.setImageResource(R.drawable.arrow_down);
                cityView.setEnabled(true);
                cityView.setTextColor(getResources().getColor(R.color.normal_text));
                cityArrow.setImageResource(R.drawable.arrow_down);
                officeView.setEnabled(true);
                officeView.setTextColor(getResources().getColor(R.color.normal_text));
                officeArrow.setImageResource(R.drawable.arrow_down);
            }
        }
    }

    void bindClickListeners() {
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitOffice();
            }
        });
        // Each level's listener stores its target before posting, so the ItemPosition reply is
        // applied to that level. Nothing is posted while that level has no items; for example, the
        // city picker stays silent until a province is chosen or a default is restored.
        provinceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTarget = ClickTarget.province;
                if (null != provinceItems && provinceItems.size() > 0) {
                    Analytics.onEvent("160009");
                    EventBus.getDefault().post(
                            new PagerArgs(getActivity(), provinceItems, selectedProvince, provinceIndex, R.string.province));
                }
            }
        });

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTarget = ClickTarget.city;
                if (null != cityItems && cityItems.size() > 0) {
                    Analytics.onEvent("160010");
                    EventBus.getDefault().post(new PagerArgs(getActivity(), cityItems, selectedCity, cityIndex, R.string.city));
                }
            }
        });

        officeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTarget = ClickTarget.office;
                if (null != officeItems && officeItems.size() > 0) {
                    Analytics.onEvent("160011");
                    EventBus.getDefault()
                            .post(
                                    new PagerArgs(getActivity(), officeItems, selectedOffice, officeIndex,
                                            R.string.department));
                }
            }
        });
    }

    /**
     * Looks up the views, writes back any saved texts, and starts the province-tree request only
     * when no provinces are loaded. Must run while attached, since it casts getActivity() to
     * OpenAccountActivity.
     */
    void bindViews(View rootView) {
        provinceView = (TextView) rootView.findViewById(R.id.spinner_province);
        cityView = (TextView) rootView.findViewById(R.id.spinner_city);
        officeView = (TextView) rootView.findViewById(R.id.spinner_department);
        nextView = (TextView) rootView.findViewById(R.id.tv_next);
        provinceArrow = (ImageView) rootView.findViewById(R.id.iv_provinceRight);
        cityArrow = (ImageView) rootView.findViewById(R.id.iv_cityRight);
        officeArrow = (ImageView) rootView.findViewById(R.id.iv_departmentRight);
        // onCreateView被重新调用的时候就需要恢复默认值
        provinceView.setText(savedProvince);
        cityView.setText(savedCity);
        officeView.setText(savedOffice);

        activity = (OpenAccountActivity) getActivity();

        if (null == provinceMap || provinceMap.size() == 0) {
            // hangAuth is filled only at step 2; at any other step the request is built with null.
            String hangAuth = null;
            if (2 == activity.getStepIndex()) {
                hangAuth = activity.getFinancialAccountInfo().getHangAuth();
            }
            RequestTask requestTask = KhRequests.createPostRequest(new OfficeListRequest(getContext(), hangAuth));

            new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setCallback(new KhHttpCallback(getContext()) {
                @Override
                public Type getResponseType() {
                    // The TypeToken keeps the full generic type, so Gson deserializes info as a
                    // list of Province rather than as generic maps.
                    return new TypeToken<KhHttpResponse<ArrayList<Province>>>() {
                    }.getType();
                }

                @Override
                protected void handleResponse(KhHttpResponse response) {
                    super.handleResponse(response);
                    // A null context means the fragment is no longer attached, so the dialog and
                    // view work is skipped.
                    if (DepartmentFragment.this.getContext() != null) {
                        dismissProgressDialog();

                        // A missing info leaves the pickers without items and the click listeners
                        // inert.
                        if (response != null && response.getInfo() != null) {
                            List<Province> provinceList = (List<Province>) response.getInfo();
                            setProvinces(provinceList);
                            restoreSelection();
                        }
                    }
                }

                @Override
                protected void onSuccess(Object resultObject) {
                    handleResponse((KhHttpResponse) resultObject);
                }

                @Override
                public void onFailure(Exception e) {
                    // Falls back to a fixed text so the log line is never empty; the raw message
                    // is still what goes to showToastOrRes.
                    String message = TextUtils.isEmpty(e.getMessage()) ? "interface(get office all) failure" :
                            e.getMessage();
                    Log.e(TAG4, message);
                    if (DepartmentFragment.this.getContext() != null) {
                        dismissProgressDialog();
                        showToastOrRes(e.getMessage(), R.string.get_office_all_failure);
                    }
                }

                @Override
                public void preExecute() {
                    super.preExecute();
                    // The progress shown here is dismissed in either handleResponse or onFailure.
                    showInProgress();
                }
            }).setTask(requestTask).execute();
        }
    }

    /**
     * Submits selectedOfficeId once an office has been picked or restored; otherwise it only posts
     * a prompt asking the user to choose a branch.
     */
    public void commitOffice() {
        Analytics.onEvent("160012");
        if (officeIndex == -1) {
            EventBus.getDefault().post(new TextPayload("请选择营业部"));
        } else {
            // Saving the texts before the request lets bindViews show them again.
            savedProvince = provinceView.getText().toString().trim();
            savedCity = cityView.getText().toString().trim();
            savedOffice = officeView.getText().toString().trim();
            RequestTask requestTask = KhRequests.createPostRequest(new OfficeInfoCommitRequest(getContext(), selectedOfficeId));

            new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setCallback(new KhHttpCallback(getContext()) {
                @Override
                public Type getResponseType() {
                    return new TypeToken<KhHttpResponse<StepResult>>() {
                    }.getType();
                }

                @Override
                protected void handleResponse(KhHttpResponse response) {
                    super.handleResponse(response);
                    if (DepartmentFragment.this.getContext() != null) {
                        dismissProgressDialog();
                        if (response != null) {
                            // A non-empty location from the server decides the next step.
                            // Otherwise the flow goes to UploadIdCardFrontFragment with the
                            // StepResult's video message, or null when info is absent.
                            if (!TextUtils.isEmpty(response.getLocation())) {
                                EventBus.getDefault().post(new StepNavigation(response.getLocation(), response.getReject(),
                                        (StepResult) response.getInfo()));
                            } else {
                                EventBus.getDefault().post(new StepNavigation(new UploadIdCardFrontFragment(), response.getReject(),
                                        response.getInfo() == null ? null : ((StepResult) response.getInfo()).getVideoMsg()));
                            }
                        }
                    }
                }

                @Override
                protected void onSuccess(Object resultObject) {
                    handleResponse((KhHttpResponse) resultObject);
                }

                @Override
                public void onFailure(Exception e) {
                    String message = TextUtils.isEmpty(e.getMessage()) ? "interface(office info commit) failure" :
                            e.getMessage();
                    Log.e(TAG4, message);
                    if (DepartmentFragment.this.getContext() != null) {
                        dismissProgressDialog();
                        showToastOrRes(e.getMessage(), R.string.commit_office_failure);
                    }
                }

                @Override
                public void preExecute() {
                    super.preExecute();
                    showInProgress();
                }
            }).setTask(requestTask).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so bindViews, the province request and listener binding run
        // once per fragment instance.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_account_open_selectdepartment, container, false);
            bindViews(view);
            bindClickListeners();
            rootView = view;
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Handles the picker's reply: the item becomes the selection for whichever level clickTarget
     * names and is passed, with its index, to that level's select method.
     */
    public void onEvent(ItemPosition itemPosition) {
        BankItem item = itemPosition.getItem();
        switch (clickTarget) {
            case province:
                selectedProvince = item;
                selectProvince(selectedProvince, itemPosition.getIndex());
                break;
            case city:
                selectedCity = item;
                selectCity(selectedCity, itemPosition.getIndex());
                break;
            case office:
                selectedOffice = item;
                selectOffice(selectedOffice, itemPosition.getIndex());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Unregisters the same cached subscriber that onResume registered, keeping the two calls
        // paired.
        EventBus.getDefault().unregister(getEventSubscriber());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(getEventSubscriber());
        postTitleRes(R.string.openaccount_selectdepartment);
        // For a rejected step the button shows the rejected-step label; otherwise it keeps its
        // layout text.
        if (this.isRejected()) {
            nextView.setText(R.string.button_next_rejected);
        }
        postStep(2);
        Analytics.onEvent("160008");
    }
}
