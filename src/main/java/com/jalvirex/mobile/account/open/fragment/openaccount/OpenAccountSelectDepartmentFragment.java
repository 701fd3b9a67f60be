/*
 * Lets the applicant pick a province, then a city, then a business office from one tree fetched
 * over HTTP, and commits the chosen office id to move the account-opening flow forward. initView
 * requests the full tree. On success, initProvincesValues fills the province map and list, and
 * showDefaultOffice preselects an office flagged default and may lock all three pickers. Tapping a
 * picker records wheelType and posts a ShowWheelViewEvent; the chosen item comes back through
 * onEvent, which routes it to selectProvince, selectCity or selectOffice, each of which reloads
 * the lists below it. next() posts the office id and, on success, posts a ShowFragmentEvent naming
 * the following step.
 */
package com.jalvirex.mobile.account.open.fragment.openaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.CommitOfficePath;
import com.cylelor.app.kh.http.kh.GetOfficeAllPath;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;
import com.jalvirex.mobile.account.open.api.response.model.City;
import com.jalvirex.mobile.account.open.api.response.model.Office;
import com.jalvirex.mobile.account.open.api.response.model.Province;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.event.ShowWheelViewEvent;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;
import com.jalvirex.mobile.account.open.event.WheelViewSelectedEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.fragment.base.WheelViewFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 开户：选择所在的营业部
 *
 */

public class OpenAccountSelectDepartmentFragment extends OpenAccountContentFragment {

    private static final String TAG = OpenAccountSelectDepartmentFragment.class.getSimpleName();
    TextView provinceSpinner;
    TextView citySpinner;
    TextView officeSpinner;
    TextView next;
    private View parent;
    /**
     * Province wheel items, one per fetched province, built alongside provinceMap. This stays null
     * until the tree loads, and the province picker ignores taps until then.
     */
    private List<BaseItem> provinceList;
    /**
     * Office wheel items for the current city. Picking a new province sets this to null, so the
     * office picker ignores taps until a city is picked.
     */
    private List<BaseItem> officeList;
    private WheelViewFragment wheelViewFragment;
    private List<BaseItem> cityList;
    //省
    private BaseItem provinceSelectedItem;
    //市
    private BaseItem citySeletetedItem;
    //营业部
    private BaseItem officeSelectedItem;
    /**
     * Wheel indexes, not server ids, of the current picks; -1 means nothing is picked at that
     * level. next() refuses to commit while selectedOfficeId is -1.
     */
    private int selectedProvinceId = -1;
    private int selectedCityId = -1;
    private int selectedOfficeId = -1;
    /**
     * Spinner texts copied in next() before the commit; initView writes them back into the
     * spinners.
     */
    private String sProvince;
    private String sCity;
    private String sOffice;
    /**
     * Id-keyed lookups for the current level lists, so a wheel item's id leads back to its model
     * and its child list. If two entries share an id, the map keeps only the last model while the
     * wheel list keeps both items.
     */
    private Map<Integer, Province> provinceMap;
    private Map<Integer, City> cityMap;
    private Map<Integer, Office> officeMap;
    /**
     * Set by each picker's click listener; onEvent uses it to decide which level a returned wheel
     * item belongs to.
     */
    private WheelType wheelType;
    /**
     * Server id of the chosen office, sent by next(). It differs from selectedOfficeId, which is a
     * wheel index; selectOffice and showDefaultOffice set both together.
     */
    private int OfficeId = -1;
    private OpenAccountActivity activity;
    private ImageView ivProvince;
    private ImageView ivCity;
    private ImageView ivDepartment;

    private enum WheelType {
        province, city, office
    }

    /**
     * Creates the wheel fragment lazily and keeps it, so onResume and onPause register and
     * unregister the same instance with EventBus.
     */
    private WheelViewFragment getWheelViewFragment() {
        if (wheelViewFragment == null) {
            wheelViewFragment = new WheelViewFragment();
        }
        return wheelViewFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view rebuilds, so setup, listeners and the province
        // request run only on the first inflation.
        if (parent == null) {
            View view = inflater.inflate(R.layout.fragment_account_open_selectdepartment, container, false);
            initView(view);
            initListeners();
            parent = view;
        } else {
            // A reused view may still be attached to its previous container, and Android throws if
            // a view that has a parent is added again, so it is detached first.
            ViewGroup father = (ViewGroup) parent.getParent();

            if (father != null) {
                father.removeView(parent);

            }

        }
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, paired with the unregister in onPause.
        EventBus.getDefault().register(getWheelViewFragment());
        updateTitle(R.string.openaccount_selectdepartment);
        updateBackAndSet();
        // A rejected step relabels the next button.
        if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        }
        updateFooter(2);
        AnalyticsUtil.onEvent("160008");
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(getWheelViewFragment());
        super.onPause();
    }

    void initView(View view) {
        provinceSpinner = (TextView) view.findViewById(R.id.spinner_province);
        citySpinner = (TextView) view.findViewById(R.id.spinner_city);
        officeSpinner = (TextView) view.findViewById(R.id.spinner_department);
        next = (TextView) view.findViewById(R.id.tv_next);
        ivProvince = (ImageView) view.findViewById(R.id.iv_provinceRight);
        ivCity = (ImageView) view.findViewById(R.id.iv_cityRight);
        ivDepartment = (ImageView) view.findViewById(R.id.iv_departmentRight);
        provinceSpinner.setText(sProvince);
        citySpinner.setText(sCity);
        officeSpinner.setText(sOffice);
        // The host must be an OpenAccountActivity, or the cast throws; its status and account info
        // drive the request and the locking in showDefaultOffice.
        activity = (OpenAccountActivity) getActivity();
        /***********************************第一步：获取最顶级地区列表******************************************/
        if (provinceMap == null || provinceMap.size() == 0) {
            // The tree is fetched only while no provinces are loaded. hangAuth is sent only when
            // the activity status is 2 and stays null otherwise.
            String hangAuth = null;
            if (2 == activity.getStatus()) {
                hangAuth = activity.getFinancialAccountInfo().getHangAuth();
            }
            HttpParameter parameter = ParameterBuilder.build(
                    new GetOfficeAllPath(getContext(), hangAuth));

            // preExecute shows a progress dialog, and both outcomes dismiss it.
            new RepoAccess.Builder()
                    .RepoType(RepoType.HTTP)
                    .ResponseHandler(new KhHttpHandler<ArrayList<Province>>(getContext()) {

                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(get office all) failure" : e.getMessage());
                            // The response can arrive after the fragment is detached; with no
                            // context, the dialog and toast handling is skipped.
                            if (OpenAccountSelectDepartmentFragment.this.getContext() != null) {
                                OpenAccountSelectDepartmentFragment.this.dismissProgressDialog();
                                OpenAccountSelectDepartmentFragment.this.toast(e.getMessage(), R.string.get_office_all_failure);
                            }
                        }

                        @Override
                        public Type getTypeClass() {
                            // Supplies the full generic type for parsing, since
                            // ArrayList<Province> is erased at runtime; the anonymous TypeToken
                            // subclass captures it.
                            return new TypeToken<KhHttpResponse<ArrayList<Province>>>() {
                            }.getType();
                        }

                        @Override
                        protected void onSuccess(KhHttpResponse<ArrayList<Province>> responseEntity) {
                            super.onSuccess(responseEntity);

                            if (OpenAccountSelectDepartmentFragment.this.getContext() != null) {
                                OpenAccountSelectDepartmentFragment.this.dismissProgressDialog();
                                // A null body or null info leaves the pickers empty, with the
                                // progress dialog already dismissed.
                                if (responseEntity != null && responseEntity.getInfo() != null) {
                                    initProvincesValues(responseEntity.getInfo());
                                    // Must run after initProvincesValues, because it scans
                                    // provinceMap.
                                    showDefaultOffice();
                                }
                            }
                        }

                        @Override
                        public void preExecute() {
                            super.preExecute();
                            OpenAccountSelectDepartmentFragment.this.showProgressDialog();
                        }
                    })
                    .Build(parameter)
                    .execute();
        }
    }

    void initListeners() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();

            }
        });
        provinceSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wheelType is set even when the list is empty, so the next wheel result is routed
                // to the level tapped last. The event carries the list, the current item, its
                // wheel index and a title resource.
                wheelType = WheelType.province;
                if (provinceList != null && provinceList.size() > 0) {
                    AnalyticsUtil.onEvent("160009");
                    EventBus.getDefault().post(new ShowWheelViewEvent(getActivity(), provinceList, provinceSelectedItem, selectedProvinceId,
                            R.string.province));
                }
            }
        });
        citySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelType = WheelType.city;
                if (cityList != null && cityList.size() > 0) {
                    AnalyticsUtil.onEvent("160010");
                    EventBus.getDefault().post(new ShowWheelViewEvent(getActivity(), cityList, citySeletetedItem, selectedCityId,
                            R.string.city));
                }
            }
        });
        officeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelType = WheelType.office;
                if (officeList != null && officeList.size() > 0) {
                    AnalyticsUtil.onEvent("160011");
                    EventBus.getDefault().post(new ShowWheelViewEvent(getActivity(), officeList, officeSelectedItem, selectedOfficeId,
                            R.string.department));
                }
            }
        });
    }

    public void next() {
        AnalyticsUtil.onEvent("160012");
        // The check uses the wheel index, but the request sends OfficeId, which is set alongside
        // that index by selectOffice or showDefaultOffice.
        if (selectedOfficeId == -1) {
            EventBus.getDefault().post(new ToastShowEvent("请选择营业部"));
        } else {
            // Saved before the request; initView reads these back.
            sProvince = provinceSpinner.getText().toString().trim();
            sCity = citySpinner.getText().toString().trim();
            sOffice = officeSpinner.getText().toString().trim();

            /**************************************传OfficeId给保存*******************************************/
            HttpParameter parameter = ParameterBuilder.build(
                    new CommitOfficePath(getContext(), OfficeId));

            new RepoAccess.Builder()
                    .RepoType(RepoType.HTTP)
                    .ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {

                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(office info commit) failure" : e.getMessage());
                            if (OpenAccountSelectDepartmentFragment.this.getContext() != null) {
                                OpenAccountSelectDepartmentFragment.this.dismissProgressDialog();
                                OpenAccountSelectDepartmentFragment.this.toast(e.getMessage(), R.string.commit_office_failure);
                            }
                        }

                        @Override
                        public Type getTypeClass() {
                            return new TypeToken<KhHttpResponse<StepResult>>() {
                            }.getType();
                        }

                        @Override
                        protected void onSuccess(KhHttpResponse<StepResult> responseEntity) {

                            super.onSuccess(responseEntity);

                            if (OpenAccountSelectDepartmentFragment.this.getContext() != null) {
                                OpenAccountSelectDepartmentFragment.this.dismissProgressDialog();
                                if (responseEntity != null) {
                                    // A non-empty location from the server names the step to show
                                    // next, which resumes the flow at that point. Otherwise the
                                    // flow moves to the ID-card front-side upload page, passing
                                    // the video message from info, or null when info is absent.
                                    if (!TextUtils.isEmpty(responseEntity.getLocation())) {
                                        //恢复流程
                                        EventBus.getDefault()
                                                .post(new ShowFragmentEvent(responseEntity.getLocation(), responseEntity.getReject(), responseEntity.getInfo()));
                                    } else {
                                        EventBus.getDefault().post(
                                                new ShowFragmentEvent(new OpenAccountUploadIDCardFrontSideFragment(),
                                                        responseEntity.getReject(), responseEntity.getInfo() == null ? null : responseEntity.getInfo().getVideoMsg()));
                                    }
                                }
                            }
                        }

                        @Override
                        public void preExecute() {
                            super.preExecute();
                            OpenAccountSelectDepartmentFragment.this.showProgressDialog();
                        }
                    })
                    .Build(parameter)
                    .execute();
        }

    }

    /**
     * EventBus handler for a wheel pick, found by its onEvent name. The item is stored as the
     * current pick of the level in wheelType before the matching select method rebuilds the levels
     * below.
     */
    public void onEvent(WheelViewSelectedEvent event) {
        BaseItem selectedItem = event.getItem();
        switch (wheelType) {
            case province:
                provinceSelectedItem = selectedItem;
                selectProvince(provinceSelectedItem, event.getSelectedIndex());
                break;
            case city:
                citySeletetedItem = selectedItem;
                selectCity(citySeletetedItem, event.getSelectedIndex());
                break;
            case office:
                officeSelectedItem = selectedItem;
                selectOffice(officeSelectedItem, event.getSelectedIndex());
                break;
            default:
                break;
        }
    }

    /**
     * Always shows the picked name, but rebuilds lower levels only when the index changed.
     * Example: with index 1 picked, choosing index 3 loads the cities of the province with the
     * item's id, clears the city and office text, drops officeList and resets the city and office
     * indexes to -1; choosing index 1 again keeps them.
     */
    private void selectProvince(BaseItem province, int index) {
        provinceSpinner.setText(province.getName());
        if (selectedProvinceId != index) {
            Province provinceSelected = provinceMap.get(province.getId());
            initCitiesValues(provinceSelected.getCities());
            citySpinner.setText("");
            officeSpinner.setText("");
            // Nulled so the office picker ignores taps until a city in the new province is picked.
            officeList = null;
            selectedProvinceId = index;
            selectedCityId = -1;
            selectedOfficeId = -1;
        }
    }

    /**
     * Same pattern one level down: a changed index reloads offices from cityMap and clears only
     * the office text and index.
     */
    private void selectCity(BaseItem city, int index) {
        citySpinner.setText(city.getName());
        if (selectedCityId != index) {
            City citySelected = cityMap.get(city.getId());
            initOfficesValues(citySelected.getOffices());
            officeSpinner.setText("");
            selectedCityId = index;
            selectedOfficeId = -1;
        }
    }

    /**
     * Stores both the wheel index, which next() checks, and the server id, which next() sends.
     */
    private void selectOffice(BaseItem office, int index) {
        Office office1 = officeMap.get(office.getId());
        selectedOfficeId = index;
        OfficeId = office.getId();
        officeSpinner.setText(office.getName());
    }

    /**
     * 展示默认的营业部
     */
    private void showDefaultOffice() {
        // Nothing is preselected or locked when no provinces are loaded.
        if (provinceMap == null || provinceMap.size() == 0) {

        } else {
            // Walks every province, city and office looking for offices flagged default; the
            // HashMap's iteration order sets the order of the walk.
            Iterator iterator = provinceMap.values().iterator();
            while (iterator.hasNext()) {
                Province province1 = (Province) iterator.next();
                String proStr = province1.getName();
                int proId = province1.getId();
                List<City> cityStr1 = province1.getCities();
                for (City city : cityStr1) {
                    String cityStr = city.getName();
                    int cityId = city.getId();
                    for (Office office : city.getOffices()) {
                        // A default office fills all three spinners and rebuilds the city and
                        // office lists for its own province and city, so later picks start from
                        // the right children.
                        if (office.isDefault()) {
                            provinceSpinner.setText(proStr);
                            citySpinner.setText(cityStr);
                            officeSpinner.setText(office.getName());
                            OfficeId = office.getId();

                            //二次初始化市、营业部bean
                            initCitiesValues(province1.getCities());
                            initOfficesValues(city.getOffices());

                            // Only the office index is set here. The province and city indexes
                            // keep their values (-1 after the first load), so the next province or
                            // city pick counts as a change and resets the levels below it.
                            selectedOfficeId = city.getOffices().indexOf(office);

                            provinceSelectedItem = new BaseItem(proId, proStr);
                            citySeletetedItem = new BaseItem(cityId, cityStr);
                            officeSelectedItem = new BaseItem(OfficeId, office.getName());
                            // Leaves only the office loop; the walk continues through the
                            // remaining cities and provinces.
                            break;
                        }
                    }
                }
            }
            // 全部不可选
            if ((OfficeId != -1 && 2 == activity.getStatus()) ||
                    (OfficeId != -1 && 3 == activity.getStatus())) {
                // With OfficeId set and activity status 2 or 3, all three pickers are disabled,
                // greyed out and given a lock icon. Otherwise they are enabled, with normal text
                // and a down arrow.
                provinceSpinner.setEnabled(false);
                provinceSpinner.setTextColor(getResources().getColor(R.color.hint_text));
                ivProvince.setImageResource(R.drawable.lock);
                citySpinner.setEnabled(false);
                citySpinner.setTextColor(getResources().getColor(R.color.hint_text));
                ivCity.setImageResource(R.drawable.lock);
                officeSpinner.setEnabled(false);
                officeSpinner.setTextColor(getResources().getColor(R.color.hint_text));
                ivDepartment.setImageResource(R.drawable.lock);
            } else {
                provinceSpinner.setEnabled(true);
                provinceSpinner.setTextColor(getResources().getColor(R.color.normal_text));
                ivProvince.setImageResource(R.drawable.arrow_down);
                citySpinner.setEnabled(true);
                citySpinner.setTextColor(getResources().getColor(R.color.normal_text));
                ivCity.setImageResource(R.drawable.arrow_down);
                officeSpinner.setEnabled(true);
                officeSpinner.setTextColor(getResources().getColor(R.color.normal_text));
                ivDepartment.setImageResource(R.drawable.arrow_down);
            }
        }
    }

    /**
     * Replaces the province map and list together, so every list item's id has a map entry. A null
     * argument leaves the previous values untouched.
     */
    private void initProvincesValues(List<Province> provinces) {
        if (provinces != null) {
            if (provinceMap == null) {
                provinceMap = new HashMap<Integer, Province>();
            }
            provinceMap.clear();
            provinceList = new ArrayList<BaseItem>();
            for (Province province : provinces) {
                provinceMap.put(province.getId(), province);
                provinceList.add(new BaseItem(province.getId(), province.getName()));
            }
        }
    }

    /**
     * Same as initProvincesValues, but for cities: the map object is reused and cleared, while the
     * list is a new object on each call.
     */
    private void initCitiesValues(List<City> cities) {
        if (cities != null) {
            if (cityMap == null) {
                cityMap = new HashMap<Integer, City>();
            }
            cityMap.clear();
            cityList = new ArrayList<BaseItem>();
            for (City city : cities) {
                cityMap.put(city.getId(), city);
                cityList.add(new BaseItem(city.getId(), city.getName()));
            }
        }
    }

    private void initOfficesValues(List<Office> offices) {
        if (offices != null) {
            if (officeMap == null) {
                officeMap = new HashMap<Integer, Office>();
            }
            officeMap.clear();
            officeList = new ArrayList<BaseItem>();
            for (Office office : offices) {
                officeMap.put(office.getId(), office);
                // Office items also carry the default flag.
                officeList.add(new BaseItem(office.getId(), office.getName(), office.isDefault()));
            }
        }
    }
}
