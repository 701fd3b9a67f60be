/*
 * Fragment that shows the user's identity-card and personal details for confirmation and editing,
 * then submits them as one step of the account-opening flow. On view creation it binds the views
 * and then loads card info from the server, or reuses the cached cardInfo if it already has one. A
 * successful card-info load triggers the profession, degree and duty dictionary load. Profession
 * and degree are picked through a wheel view driven by EventBus events, duty through a
 * SelectionDialog, and dates through DatePickerDialog; all of them write into the shared cardInfo
 * model. next() validates the form, copies it into cardInfo, posts the update and, on success,
 * posts a ShowFragmentEvent to move to the following step.
 */
package com.jalvirex.mobile.account.open.fragment.openaccount;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.dialog.SelectionDialog;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.GetCardInfoPath;
import com.cylelor.app.kh.http.kh.GetProfessionAndDegreePath;
import com.cylelor.app.kh.http.kh.UpdateCardInfoPath;
import com.cylelor.app.kh.widget.SelectionController;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;
import com.jalvirex.mobile.account.open.api.request.model.UpdateAccountParams;
import com.jalvirex.mobile.account.open.api.response.model.DegreeAndProfessionList;
import com.jalvirex.mobile.account.open.api.response.model.DictItem;
import com.jalvirex.mobile.account.open.api.response.model.FinancialAccountInfo;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.event.ShowWheelViewEvent;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;
import com.jalvirex.mobile.account.open.event.WheelViewSelectedEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.fragment.base.WheelViewFragment;
import com.jalvirex.mobile.account.open.util.FileUtils;
import com.jalvirex.mobile.account.open.util.SettingsUtil;
import com.jalvirex.mobile.account.open.view.financial.ConfirmIdInfoDialog;
import com.jalvirex.mobile.account.open.view.financial.listener.OnConfirmListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpenAccountConfirmSelfInfoFragment extends OpenAccountContentFragment {
	/**
	 * Log tag used by every network failure callback and by the date-parse fallback.
	 */
	private static final String TAG = OpenAccountConfirmSelfInfoFragment.class
	    .getSimpleName();

	/**
	 * Records which list the wheel view was last opened for, so onEvent knows whether a returned
	 * item is a profession or a degree.
	 */
	private enum WheelType {profession, degree, duty}

	private WheelType wheelType;

	TextView next;
	EditText name;
	TextView namePrefix;
	EditText idNumber;
	TextView idPrefix;
	EditText issueOrg;
	TextView issueOrgPrefix;
	EditText nativeAddr;
	TextView nativeAddrPrefix;
	EditText contactAddr;
	TextView contactAddrPrefix;
	TextView startDate;
	TextView endDate;
	EditText zipCode;
	TextView zipCodePrefix;
	TextView profession;
	TextView professionPrefix;
	TextView degree;
	TextView degreePrefix;
	/**
	 * Produces a four-digit year with a two-digit month and day, e.g. month 3 becomes 03, which
	 * matches dateFormat so a picked date can be parsed back when the picker is next opened.
	 */
	private String dateFormatStr = "%04d-%02d-%02d";;
	private String dateFormat = "yyyy-MM-dd";

	/**
	 * Filled by initDutyList and stays null until the profession and degree request succeeds.
	 */
	private List<SelectionOption> optionsDuty;

	private List<BaseItem> professionList;
	private List<BaseItem> degreeList;

	/**
	 * Keyed by dictionary id string and holding both top-level and nested DictItems, so a
	 * selection at either wheel level can be resolved back to its DictItem.
	 */
	private Map<String, DictItem> professionMap;
	private Map<String, DictItem> degreeMap;

	/**
	 * Maps the same id strings to their parsed integer form, which is the id that BaseItem
	 * carries, e.g. key "12" maps to 12.
	 */
	private Map<String, Integer> proReferenceMap;
	private Map<String, Integer> degReferenceMap;

	/**
	 * Index of the current choice, -1 meaning none yet; passed to ShowWheelViewEvent as the
	 * wheel's starting position.
	 */
	private int selectedProfessionId = -1;
	private int selectedDegreeId = -1;

	private WheelViewFragment wheelViewFragment;
	private OpenAccountActivity activity;
	private IdCardInfo cardInfo;
	private BaseItem proSelectedItem;
	private BaseItem degreeSelectedItem;

	private ConfirmIdInfoDialog confirmIdInfoDialog;
	private TextView tvFinancialAccountInfoPrompt;

	private ToggleButton postalAddressToggle;
	private ToggleButton tbAccountActualControllersAndBeneficiary;
	private ToggleButton tbNoBadCreditRecords;
	private ToggleButton tbChineseTaxResident;

	private LinearLayout llContent;
	private LinearLayout detailAddressView;
	private EditText etWorkUnit;
	private TextView tvDuty;

	private SelectionDialog selectionDialog;

	private SharedPreferences preferences;
	private SharedPreferences preferencesWx;

	/**
	 * These four strings are written after a successful update or selection and reapplied in
	 * initView, so a recreated view shows the last submitted values.
	 */
	String startDatestr;

	String endDatestr;

	String degreestr;

	String professionstr;

	/**
	 * Created lazily and kept, because the same instance must be passed to both register in
	 * onResume and unregister in onPause.
	 */
	private WheelViewFragment getWheelViewFragment() {
		if (wheelViewFragment == null) {
			wheelViewFragment = new WheelViewFragment();
		}
		return wheelViewFragment;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
	                          Bundle savedInstanceState) {
		// initView must run first because initData and initListeners dereference the bound fields;
		// initData may also start the network load.
		View view = inflater.inflate(R.layout.fragment_account_open_confirmselfinfo, container, false);
		initView(view);
		initData(view);
		initListeners();
		return view;
	}

	@Override
	public void onResume () {
		super.onResume();
		AnalyticsUtil.onEvent("160037");
		// Registers the wheel fragment, not this one, so ShowWheelViewEvent posts are handled only
		// between onResume and onPause.
		EventBus.getDefault().register(getWheelViewFragment());
		updateTitle(R.string.openaccount_confirmSelfInfo);
		updateBackAndSet();
		if (isRejected()) {
			next.setText(R.string.button_next_rejected);
		}
		updateFooter(2);
	}

	@Override
	public void onPause () {
		EventBus.getDefault().unregister(getWheelViewFragment());
		super.onPause();
	}

	void initView (View view) {
		llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		name = (EditText) view.findViewById(R.id.et_name);
		namePrefix = (TextView) view.findViewById(R.id.tv_name);
		idNumber = (EditText) view.findViewById(R.id.et_id);
		idPrefix = (TextView) view.findViewById(R.id.tv_id);
		issueOrg = (EditText) view.findViewById(R.id.et_issueOrg);
		issueOrgPrefix = (TextView) view.findViewById(R.id.tv_issueOrg);
		nativeAddr = (EditText) view.findViewById(R.id.et_nativeAddr);
		nativeAddrPrefix = (TextView) view.findViewById(R.id.tv_nativeAddr);
		contactAddr = (EditText) view.findViewById(R.id.et_contactaddress);
		contactAddrPrefix = (TextView) view.findViewById(R.id.tv_contactaddress);
		startDate = (TextView) view.findViewById(R.id.et_startdate);
		endDate = (TextView) view.findViewById(R.id.et_enddate);
		zipCode = (EditText) view.findViewById(R.id.et_zipcode);
		zipCodePrefix = (TextView) view.findViewById(R.id.tv_zipcode);
		profession = (TextView) view.findViewById(R.id.spinner_profession);
		professionPrefix = (TextView) view.findViewById(R.id.tv_profession);
		degree = (TextView) view.findViewById(R.id.spinner_degree);
		degreePrefix = (TextView) view.findViewById(R.id.tv_degree);
		next = (TextView) view.findViewById(R.id.tv_next);
		tvFinancialAccountInfoPrompt = (TextView) view.findViewById(R.id.tv_financialAccountInfoPrompt);
		tbAccountActualControllersAndBeneficiary = (ToggleButton) view.findViewById(R.id.tb_account_actual_controllers_and_beneficiary);
		tbNoBadCreditRecords = (ToggleButton) view.findViewById(R.id.tb_no_bad_credit_records);
		tbChineseTaxResident = (ToggleButton) view.findViewById(R.id.tb_chinese_tax_resident);
		etWorkUnit = (EditText) view.findViewById(R.id.et_work_unit);
		tvDuty = (TextView) view.findViewById(R.id.tv_duty);
		// Restores values cached in plain fields, which outlive the view when this fragment
		// instance is reused.
		if (!TextUtils.isEmpty(startDatestr)) {
			startDate.setText(startDatestr);
		}
		if (!TextUtils.isEmpty(endDatestr)) {
			endDate.setText(endDatestr);
		}
		if (!TextUtils.isEmpty(degreestr)) {
			degree.setText(degreestr);
		}
		if (!TextUtils.isEmpty(professionstr)) {
			profession.setText(professionstr);
		}


		detailAddressView = (LinearLayout) view.findViewById(R.id.ll_detailAddress);
		postalAddressToggle = (ToggleButton) view.findViewById(R.id.postal_address_toggle);
		// Initial visibility follows the toggle: when checked, the detailed contact address is
		// hidden because next() then copies the native address into the contact address.
		if (!postalAddressToggle.isChecked()) {
			detailAddressView.setVisibility(View.VISIBLE);
		} else {
			detailAddressView.setVisibility(View.GONE);

		}
	}

	private void initListeners () {
		profession.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				wheelType = WheelType.profession;
				// The wheel opens only once the dictionary has loaded; before that, a tap just
				// sets wheelType.
				if (professionList != null && professionList.size() > 0) {
					AnalyticsUtil.onEvent("160039");
					EventBus.getDefault().post(new ShowWheelViewEvent(getActivity(), professionList,
					    proSelectedItem, selectedProfessionId, R.string.profession));
				}
			}
		});
		degree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				wheelType = WheelType.degree;
				if (degreeList != null && degreeList.size() > 0) {
					AnalyticsUtil.onEvent("160040");
					EventBus.getDefault().post(new ShowWheelViewEvent(getActivity(), degreeList,
					    degreeSelectedItem, selectedDegreeId, R.string.degree));
				}
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				AnalyticsUtil.onEvent("160041");
				next();
			}
		});
		startDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				createDatePickerDialog(startDate).show();
			}
		});
		endDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				createDatePickerDialog(endDate).show();
			}
		});
		// Every toggle change also clears contactAddr, so switching back to a separate contact
		// address starts from an empty field.
		postalAddressToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
				AnalyticsUtil.onEvent("160038");
				if (!isChecked) {
					detailAddressView.setVisibility(View.VISIBLE);
				} else {
					detailAddressView.setVisibility(View.GONE);
				}
				contactAddr.setText("");
			}
		});
		tvDuty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// optionsDuty is passed as it stands, which is null until the dictionaries have
				// loaded.
				showSelectionDialog(getString(R.string.duty), optionsDuty);
			}
		});
	}

	private void initData (View view) {
		// The first store supplies bankSiteNo and receives user_name; the second supplies openid
		// and unionid. Both are read in next().
		preferences = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount");
		preferencesWx = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount.wx");
		activity = (OpenAccountActivity) getActivity();

		ImageView ivLockName = (ImageView) view.findViewById(R.id.iv_lockName);
		ImageView ivLockIdNo = (ImageView) view.findViewById(R.id.iv_lockIdNo);
		// When activity status is 2, name and ID number come from the activity's financial account
		// info and are locked with a disabled field, hint colour and lock icon. Any other status
		// leaves them editable, and setViewByCardInfo fills them from cardInfo.
		if (2 == activity.getStatus()) {
			name.setText(activity.getFinancialAccountInfo().getName());
			name.setEnabled(false);
			name.setTextColor(getResources().getColor(R.color.hint_text));
			ivLockName.setVisibility(View.VISIBLE);

			idNumber.setText(activity.getFinancialAccountInfo().getIdNo());
			idNumber.setEnabled(false);
			idNumber.setTextColor(getResources().getColor(R.color.hint_text));
			ivLockIdNo.setVisibility(View.VISIBLE);
		} else {
			name.setEnabled(true);
			name.setTextColor(getResources().getColor(R.color.normal_text));
			ivLockName.setVisibility(View.GONE);

			idNumber.setEnabled(true);
			idNumber.setTextColor(getResources().getColor(R.color.normal_text));
			ivLockIdNo.setVisibility(View.GONE);
		}
		// A reused fragment with cardInfo already set skips the network call and only repopulates
		// the views; otherwise getCardInfo loads the card and then chains to
		// getProfessionAndDegree.
		if (cardInfo == null) {
			getCardInfo();
		} else {
			setViewByCardInfo(cardInfo);
		}
	}

	private Dialog createDatePickerDialog (TextView tv) {
		// The picker opens on the date already in the field; empty or malformed text makes parse
		// throw, which is logged, and the picker falls back to the current time.
		Calendar c = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			Date date = sdf.parse(tv.getText().toString().trim());
			c.setTime(date);
		} catch ( Exception e ) {
			Log.e(TAG, e.getMessage(), e);
			c.setTimeInMillis(System.currentTimeMillis());
		}
		Dialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, hence the +1. The value is written into
				// cardInfo immediately, chosen by the field's view id, so it is kept even before
				// next() runs.
				String selectedDate = String.format(dateFormatStr, year, monthOfYear + 1, dayOfMonth);
				if (tv.getId() == R.id.et_startdate) {
					cardInfo.setIdCardBeginDate(selectedDate);
				} else if (tv.getId() == R.id.et_enddate) {
					cardInfo.setIdCardEndDate(selectedDate);
				}
				tv.setText(selectedDate);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	/**
	 * EventBus handler for the wheel's result, dispatched on the wheelType set by the last
	 * profession or degree tap. The item's index is stored so the wheel reopens on it.
	 */
	public void onEvent (WheelViewSelectedEvent event) {
		BaseItem checkedItem = event.getItem();
		switch ( wheelType ) {
			case profession:
				proSelectedItem = checkedItem;
				selectProfession(checkedItem, event.getSelectedIndex());
				break;
			case degree:
				degreeSelectedItem = checkedItem;
				selectDegree(checkedItem, event.getSelectedIndex());
				break;
		}
	}

	/**
	 * Finds the key in proReferenceMap whose integer equals the item's id, then uses that key
	 * string to fetch the DictItem, e.g. BaseItem id 12 matches key "12". Nested items are in the
	 * map too, so second-level picks resolve. cardInfo and the label change only when a DictItem
	 * is found.
	 */
	private void selectProfession (BaseItem pro, int index) {
		selectedProfessionId = index;
		Iterator<String> iterator = proReferenceMap.keySet().iterator();
		String id = "";
		while ( iterator.hasNext() ) {
			id = iterator.next();
			if (proReferenceMap.get(id).intValue() == pro.getId()) {
				break;
			}
		}

		DictItem item = professionMap.get(id);
		if (item != null) {
			cardInfo.setProfessionId(item.getId());
			cardInfo.setProfessionName(item.getName());
			professionstr = item.getName();
			profession.setText(professionstr);
		}
	}

	/**
	 * Same key lookup as selectProfession, but against the degree maps; the label ends with the
	 * wheel item's own name.
	 */
	private void selectDegree (BaseItem de, int index) {
		selectedDegreeId = index;
		Iterator<String> iterator = degReferenceMap.keySet().iterator();
		String id = "";
		while ( iterator.hasNext() ) {
			id = iterator.next();
			if (degReferenceMap.get(id).intValue() == de.getId()) {
				break;
			}
		}

		DictItem item = degreeMap.get(id);
		if (item != null) {
			cardInfo.setDegreeId(item.getId());
			cardInfo.setDegreeName(item.getName());
			degreestr = item.getName();
			degree.setText(degreestr);
		}
		degree.setText(de.getName());
	}

	/**
	 * Builds a two-level wheel list: a top-level item with nested contains becomes a group
	 * BaseItem with a child list, and otherwise becomes a leaf. It also preselects the entry
	 * matching cardInfo's professionId at either level; a nested match updates the name and label
	 * but not selectedProfessionId.
	 */
	private void initProfessionList (List<DictItem> professions) {
		if (professions != null) {
			if (professionMap == null) {
				professionMap = new HashMap<String, DictItem>();
			}
			if (proReferenceMap == null) {
				proReferenceMap = new HashMap<String, Integer>();
			}
			// professionMap is emptied and professionList is replaced on each load, so a reload
			// does not keep entries from the old dictionary.
			professionMap.clear();
			int index = 0;
			professionList = new ArrayList<BaseItem>();
			for ( DictItem item : professions ) {
				if (cardInfo != null) {
					if (item != null && item.getId().equals(cardInfo.getProfessionId())) {
						professionstr = item.getName();
						cardInfo.setProfessionName(item.getName());
						profession.setText(item.getName());
						// index counts every element of the response, including skipped ones, so
						// the stored position refers to the raw list.
						selectedProfessionId = index;
					}
				}

				List<DictItem> containItems = item.getContains();
				// 有二级列表的一级数据
				List<BaseItem> levelList = new ArrayList<BaseItem>();
				if (item != null && containItems != null) {
					for ( DictItem dictItem : containItems ) {
						if (cardInfo != null) {
							if (dictItem != null && dictItem.getId().equals(cardInfo.getProfessionId())) {
								professionstr = dictItem.getName();
								cardInfo.setProfessionName(dictItem.getName());
								profession.setText(dictItem.getName());
							}
						}
						if (dictItem != null && !TextUtils.isEmpty(item.getId())) {
							professionMap.put(dictItem.getId(), dictItem);
							// Integer.parseInt requires numeric ids; a non-numeric id throws
							// NumberFormatException.
							proReferenceMap.put(dictItem.getId(), Integer.parseInt(dictItem.getId()));
							levelList.add(new BaseItem(Integer.parseInt(dictItem.getId()), dictItem.getName()));
						}
					}
				}
				if (item != null && !TextUtils.isEmpty(item.getId())) {
					professionMap.put(item.getId(), item);
					proReferenceMap.put(item.getId(), Integer.parseInt(item.getId()));
					// A top-level item with no usable children becomes a plain leaf; otherwise it
					// becomes a group holding levelList.
					if (levelList.size() == 0) {
						professionList.add(new BaseItem(Integer.parseInt(item.getId()), item.getName()));
					} else {
						professionList.add(new BaseItem(Integer.parseInt(item.getId()), item.getName(), levelList));
					}
				}
				index++;
			}
		}
	}

	/**
	 * Flat version of initProfessionList: it clears both degree maps, rebuilds degreeList and
	 * preselects the entry whose id equals cardInfo's degreeId.
	 */
	private void initDegreeList (List<DictItem> degrees) {
		if (degrees != null) {
			if (degreeMap == null) {
				degreeMap = new HashMap<String, DictItem>();
			}
			if (degReferenceMap == null) {
				degReferenceMap = new HashMap<String, Integer>();
			}
			degreeMap.clear();
			degReferenceMap.clear();
			degreeList = new ArrayList<BaseItem>();
			int index = 0;
			for ( DictItem item : degrees ) {
				if (cardInfo != null) {
					if (item != null && item.getId().equals(cardInfo.getDegreeId())) {
						degreestr = item.getName();
						cardInfo.setDegreeName(item.getName());
						degree.setText(degreestr);
						selectedDegreeId = index;
					}
				}
				if (item != null && !TextUtils.isEmpty(item.getId())) {
					degreeMap.put(item.getId(), item);
					degReferenceMap.put(item.getId(), Integer.parseInt(item.getId()));
					degreeList.add(new BaseItem(Integer.parseInt(item.getId()), item.getName()));
				}
				index++;
			}
		}
	}

	// 获得职业与学历信息
	private void getProfessionAndDegree () {
		// Request for the profession, degree and duty dictionaries, all returned in one response.
		HttpParameter parameter = ParameterBuilder.build(new GetProfessionAndDegreePath(getActivity()));

		new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(
		    new KhHttpHandler<DegreeAndProfessionList>(getContext()) {

			    @Override
			    public Type getTypeClass () {
				    return new TypeToken<KhHttpResponse<DegreeAndProfessionList>>() {
				    }.getType();
			    }

			    @Override
			    public void preExecute () {
				    super.preExecute();
				    showProgressDialog();
			    }

			    @Override
			    protected void onSuccess (KhHttpResponse<DegreeAndProfessionList> response) {
				    super.onSuccess(response);
				    // Skips all UI work when the fragment is no longer attached by the time the
				    // response arrives.
				    if (getContext() == null)
					    return;
				    dismissProgressDialog();
				    // This request is only started from getCardInfo's success, so cardInfo is
				    // already set when the init methods compare its ids.
				    if (response != null && response.getInfo() != null) {
					    initProfessionList(response.getInfo().getProfessions());
					    initDegreeList(response.getInfo().getDegrees());
					    initDutyList(response.getInfo().getTitle());
				    }
			    }

			    @Override
			    public void onFailure (Exception e) {
				    Log.e(TAG, TextUtils.isEmpty(e.getMessage())
				        ? "interface(common bginfo list) failure" : e.getMessage());
				    if (getContext() == null) return;
				    dismissProgressDialog();
			    }

		    }).Build(parameter).execute();
	}

	// 获得卡证信息
	private void getCardInfo () {
		// Loads the saved card and personal info; its success is what starts the dictionary
		// request.
		HttpParameter parameter = ParameterBuilder.build(new GetCardInfoPath(getContext()));
		new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(
		    new KhHttpHandler<IdCardInfo>(getContext()) {

			    @Override
			    public Type getTypeClass () {
				    return new TypeToken<KhHttpResponse<IdCardInfo>>() {
				    }.getType();
			    }

			    @Override
			    public void preExecute () {
				    super.preExecute();
				    showProgressDialog();
			    }

			    @Override
			    protected void onSuccess (KhHttpResponse<IdCardInfo> response) {
				    super.onSuccess(response);
				    if (getContext() == null) return;
				    dismissProgressDialog();
				    // A null response or info leaves cardInfo null; llContent is made visible only
				    // in setViewByCardInfo, and the dictionaries are not requested.
				    if (response == null || response.getInfo() == null) return;
				    cardInfo = response.getInfo();
				    setViewByCardInfo(cardInfo);
				    getProfessionAndDegree();
			    }

			    @Override
			    public void onFailure (Exception e) {
				    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(get cardInfo) failure" : e.getMessage());
				    if (getContext() == null) return;
				    dismissProgressDialog();
				    // Shows the server message when there is one, otherwise the fallback string
				    // resource.
				    toast(e.getMessage(), R.string.get_selfinfo_failure);
			    }
		    }).Build(parameter).execute();

	}

	/**
	 * Checks fields in a fixed order and reports only the first problem. The contact address is
	 * required only when the postal toggle is unchecked. Profession and degree are checked on
	 * cardInfo ids rather than labels, and the tax-resident toggle must be checked to proceed.
	 */
	private boolean canNext () {
		boolean canNext = false;
		if (TextUtils.isEmpty(name.getText().toString().trim())) {
			EventBus.getDefault().post(new ToastShowEvent("请填写姓名"));
		} else if (TextUtils.isEmpty(idNumber.getText().toString().trim())) {
			EventBus.getDefault().post(new ToastShowEvent("请填写身份证信息"));
		} else if (TextUtils.isEmpty(issueOrg.getText().toString().trim())) {
			EventBus.getDefault().post(new ToastShowEvent("请填写身份证发证机关"));
		} else if (TextUtils.isEmpty(nativeAddr.getText().toString().trim())) {
			EventBus.getDefault().post(new ToastShowEvent("请填写身份证证件地址"));
		} else if (!postalAddressToggle.isChecked() &&
		    TextUtils.isEmpty(contactAddr.getText().toString().trim())) {
			EventBus.getDefault().post(new ToastShowEvent("请填写联系地址"));
		} else if (TextUtils.isEmpty(startDate.getText().toString().trim())) {
			EventBus.getDefault().post(new ToastShowEvent("请填写起始期限"));
		} else if (TextUtils.isEmpty(endDate.getText().toString().trim())) {
			EventBus.getDefault().post(new ToastShowEvent("请填写结束期限"));
		} else if (TextUtils.isEmpty(zipCode.getText().toString().trim())) {
			EventBus.getDefault().post(new ToastShowEvent("请填写邮编"));
		} else if (TextUtils.isEmpty(cardInfo.getProfessionId())) {
			EventBus.getDefault().post(new ToastShowEvent("请选择职业"));
		} else if (TextUtils.isEmpty(cardInfo.getDegreeId())) {
			EventBus.getDefault().post(new ToastShowEvent("请选择学历"));
		} else if (!tbChineseTaxResident.isChecked()) {
			toast(R.string.chinese_tax_resident_toast);
		} else {
			canNext = true;
		}
		return canNext;
	}

	/**
	 * Copies the trimmed form values into cardInfo; profession, degree, duty and dates already
	 * reached cardInfo through their selectors. With the postal toggle checked, the contact
	 * address becomes the native address.
	 */
	public void next () {
		if (canNext()) {
			cardInfo.setName(name.getText().toString().trim());
			cardInfo.setIdCardNumber(idNumber.getText().toString().trim());
			cardInfo.setIssueOrg(issueOrg.getText().toString().trim());
			cardInfo.setNativeAddr(nativeAddr.getText().toString().trim());
			if (postalAddressToggle.isChecked()) {
				cardInfo.setAddr(cardInfo.getNativeAddr());
			} else {
				cardInfo.setAddr(contactAddr.getText().toString().trim());
			}
			cardInfo.setIdCardBeginDate(startDate.getText().toString().trim());
			cardInfo.setIdCardEndDate(endDate.getText().toString().trim());
			cardInfo.setZipCode(zipCode.getText().toString().trim());

			cardInfo.setChineseTaxResident(tbChineseTaxResident.isChecked());
			UpdateAccountParams params = new UpdateAccountParams();
			// getString returns null for keys that are absent, so these identifiers may be sent as
			// null.
			params.setOpenId(preferencesWx.getString("openid", null));
			params.setUnionId(preferencesWx.getString("unionid", null));
			params.setBankSiteNo(preferences.getString("bankSiteNo", null));
			// hangAuth is only sent in status 2, where name and ID come from the financial account
			// info.
			if (2 == activity.getStatus()) {
				params.setHangAuth(activity.getFinancialAccountInfo().getHangAuth());
			}
			updateCardInfo(params);
		}
	}

	private void updateCardInfo (UpdateAccountParams params) {
		// cardInfo is handed to the path when built, so the values that next() has just set are
		// the ones submitted.
		HttpParameter parameter = ParameterBuilder.build(new UpdateCardInfoPath(getContext(), cardInfo, params));
		new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(
		    new KhHttpHandler<StepResult>(getContext()) {

			    @Override
			    public Type getTypeClass () {
				    return new TypeToken<KhHttpResponse<StepResult>>() {
				    }.getType();
			    }

			    @Override
			    public void preExecute () {
				    super.preExecute();
				    showProgressDialog();
			    }

			    @Override
			    protected void onSuccess (KhHttpResponse<StepResult> response) {
				    super.onSuccess(response);
				    if (getContext() == null) return;
				    dismissProgressDialog();
				    if (response == null) return;
				    // After success it stores the ID number, caches the displayed strings for
				    // initView, and saves the name synchronously with commit.
				    SettingsUtil.storeIdNum(getActivity(), idNumber.getText().toString().trim());
				    startDatestr = startDate.getText().toString().trim();
				    endDatestr = endDate.getText().toString().trim();
				    degreestr = degree.getText().toString().trim();
				    professionstr = profession.getText().toString().trim();
				    preferences.edit().putString("user_name", name.getText().toString().trim()).commit();
				    // A non-empty location from the server selects the next screen; otherwise it
				    // falls back to the self-video fragment, passing the video message when info
				    // is present.
				    if (!TextUtils.isEmpty(response.getLocation())) {
					    EventBus.getDefault().post(new ShowFragmentEvent(response.getLocation(),
					        response.getReject(), response.getInfo()));
				    } else {

					    EventBus.getDefault().post(new ShowFragmentEvent(new OpenAccountSelfVideoFragment(), response.getReject(), response.getInfo() == null ? null : response.getInfo().getVideoMsg()));
				    }
			    }

			    @Override
			    public void onFailure (Exception e) {
				    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(update cardinfo) failure" : e.getMessage());
				    if (getContext() == null) return;
				    dismissProgressDialog();
				    toast(e.getMessage(), R.string.selfinfo_next_failue);
			    }

		    }).Build(parameter).execute();
	}

	/**
	 * The dialog and its listeners are built once; later calls only update the image path and show
	 * the dialog if it is not already showing. Confirm replaces the form's name and ID with the
	 * financial account info. Retake opens the ID front-side upload screen with previousStep and
	 * the current image path as arguments.
	 */
	private void showConfirmIdInfoDialog (String pathname) {
		if (confirmIdInfoDialog == null) {
			confirmIdInfoDialog = new ConfirmIdInfoDialog(getActivity());
			confirmIdInfoDialog.setCancelable(false);
			confirmIdInfoDialog.setCanceledOnTouchOutside(false);
			confirmIdInfoDialog.setOnConfirmListener(new OnConfirmListener() {
				@Override
				public void onConfirm (Dialog dialog) {
					dialog.dismiss();
					AnalyticsUtil.onEvent("confirmIdCardInfo");
					tvFinancialAccountInfoPrompt.setVisibility(View.GONE);
					name.setText(activity.getFinancialAccountInfo().getName());
					idNumber.setText(activity.getFinancialAccountInfo().getIdNo());
				}
			});
			confirmIdInfoDialog.setOnReTakePhotoListener(new ConfirmIdInfoDialog.OnReTakePhotoListener() {
				@Override
				public void onReTakePhoto (Dialog dialog) {
					dialog.dismiss();
					tvFinancialAccountInfoPrompt.setVisibility(View.GONE);
					Bundle args = new Bundle();
					args.putString("previousStep", "updateUserInfo");
					args.putString("imagePathIdFront", activity.getOpenAccountInfo().getIdFront());
					EventBus.getDefault().post(new ShowFragmentEvent(OpenAccountUploadIDCardFrontSideFragment.newInstance(args)));
				}
			});
		}

		confirmIdInfoDialog.setId(pathname);
		if (!confirmIdInfoDialog.isShowing()) {
			confirmIdInfoDialog.show();
		}
	}

	/**
	 * Prompts only when the financial info's name or ID is non-null and differs from cardInfo's,
	 * and the ID front image file exists.
	 */
	private void showFinancialAccountInfoPrompt () {
		activity = (OpenAccountActivity) getActivity();
		FinancialAccountInfo financialAccountInfo = activity.getFinancialAccountInfo();
		String idFront = activity.getOpenAccountInfo().getIdFront();
		if ((financialAccountInfo.getName() != null && !financialAccountInfo.getName().equals(cardInfo.getName())) ||
		    (financialAccountInfo.getIdNo() != null && !financialAccountInfo.getIdNo().equals(cardInfo.getIdCardNumber()))) {
			if (FileUtils.fileExists(idFront)) {
				tvFinancialAccountInfoPrompt.setVisibility(View.VISIBLE);
				showConfirmIdInfoDialog(activity.getOpenAccountInfo().getIdFront());
			}
		}
	}

	/**
	 * The parameter shadows the cardInfo field. Name and ID are set only outside status 2, because
	 * initData already filled the locked values in that case.
	 */
	private void setViewByCardInfo (IdCardInfo cardInfo) {
		if (2 != activity.getStatus()) {
			name.setText(cardInfo.getName());
			idNumber.setText(cardInfo.getIdCardNumber());
		}
		issueOrg.setText(cardInfo.getIssueOrg());
		nativeAddr.setText(cardInfo.getNativeAddr());
		contactAddr.setText(cardInfo.getAddr());
		// This local SimpleDateFormat shadows the dateFormat string field and uses the same
		// pattern.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = cardInfo.getIdCardBeginDate();
		// A null or unparseable begin date makes parse throw and is replaced with today's date.
		// That date is written back to cardInfo so model and view agree and the field is never
		// left empty.
		try {
			dateFormat.parse(dateStr);
		} catch ( Exception e ) {
			dateStr = dateFormat.format(new Date(System.currentTimeMillis()));
		}
		cardInfo.setIdCardBeginDate(dateStr);
		startDate.setText(dateStr);

		// Same fallback for the end date.
		dateStr = cardInfo.getIdCardEndDate();
		try {
			dateFormat.parse(dateStr);
		} catch ( Exception e ) {
			dateStr = dateFormat.format(new Date(System.currentTimeMillis()));

		}
		cardInfo.setIdCardEndDate(dateStr);
		endDate.setText(dateStr);
		zipCode.setText(cardInfo.getZipCode());
		profession.setText(cardInfo.getProfessionName());
		degree.setText(cardInfo.getDegreeName());
		// Runs after the fields are filled so the comparison uses the loaded cardInfo.
		if (2 == activity.getStatus()) {
			showFinancialAccountInfoPrompt();
		}
		llContent.setVisibility(View.VISIBLE);
		// The tax-resident toggle reflects the stored value, and canNext requires it to be
		// checked.
		tbChineseTaxResident.setChecked(cardInfo.isChineseTaxResident());
	}

	/**
	 * Converts duty items into selection options and marks the one whose id equals cardInfo's
	 * dutyId as selected, also showing its name. It relies on cardInfo being set, which the call
	 * chain from getCardInfo ensures.
	 */
	private void initDutyList (List<DictItem> data) {
		if (data != null) {
			optionsDuty = new ArrayList<>();
			for ( DictItem item : data ) {
				SelectionOption option = new SelectionOption();
				option.setId(item.getId());
				option.setName(item.getName());
				if (item.getId().equals(cardInfo.getDutyId())) {
					cardInfo.setDutyName(item.getName());
					tvDuty.setText(item.getName());
					option.setSelected(true);
				}
				optionsDuty.add(option);
			}
		}
	}

	private void showSelectionDialog (String title, List<SelectionOption> data) {
		if (selectionDialog == null) {
			selectionDialog = new SelectionDialog(getActivity());
		}
		// The listener is replaced on every show. A selected option writes the duty id and name
		// into cardInfo and the label; a null option changes nothing.
		selectionDialog.setOnItemSelectedListener(new SelectionController.OnItemSelectedListener() {
			@Override
			public void onItemSelected (SelectionOption option) {
				if (option != null) {
					cardInfo.setDutyId(option.getId());
					cardInfo.setDutyName(option.getName());
					tvDuty.setText(option.getName());
				}
			}
		});
		selectionDialog.show(title, data);
	}
}
