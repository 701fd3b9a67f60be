/*
 * Drives the identity-confirmation step of account opening. It fetches the server's ID card
 * record, fills an editable form with it, lets the user correct it, and posts the result back. On
 * view creation, bindViews looks up the widgets, initViewState either requests the card record or
 * refills the form from the one already held, and bindListeners wires the clicks. The card request
 * then chains a request for the profession, degree and duty option lists. Every date pick and list
 * choice is written into the shared idCardInfo model, which submit completes from the form and
 * sends once validateInputs passes. When the activity's step index is 2, the name and ID number
 * come from the financial account info and are locked, and a mismatch with the card data opens a
 * prompt dialog.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.greenrobot.event.EventBus;

import com.cylelor.app.kh.dialog.SelectionDialog;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.AccountUpdateRequest;
import com.cylelor.app.kh.http.request.BgInfoListRequest;
import com.cylelor.app.kh.http.request.IdCardInfoRequest;
import com.cylelor.app.kh.selection.SelectionOptionUtils;
import com.cylelor.app.kh.widget.TextPopupWindow;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.lineup.PreEnterLineUpFragment;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.request.model.UpdateAccountParams;
import com.jalvirex.mobile.account.open.api.response.model.DegreeAndProfessionList;
import com.jalvirex.mobile.account.open.api.response.model.FinancialAccountInfo;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.event.TextPayload;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.support.FileChecker;
import com.jalvirex.mobile.account.open.support.PreferencesHelper;
import com.jalvirex.mobile.account.open.view.dialog.IdInfoDialog;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The savedX fields and idCardInfo live on the fragment instance, not on its view, so a rebuilt
 * view can be refilled without a new card request.
 */
public class ConfirmSelfInfoFragment extends OpenAccountBaseFragment {
    EditText nameEdit;
    TextView nameLabel;
    EditText idNoEdit;
    TextView idNoLabel;
    EditText issueOrgEdit;
    TextView issueOrgLabel;
    EditText nativeAddrEdit;
    TextView nativeAddrLabel;
    EditText contactAddrEdit;
    TextView contactAddrLabel;
    TextView startDateText;
    TextView endDateText;
    EditText zipCodeEdit;
    TextView zipCodeLabel;
    TextView professionText;
    TextView degreeText;
    TextView nextButton;
    /**
     * These texts are cached after a successful submit and written back into a newly bound view by
     * bindViews when they are non-empty.
     */
    String savedStartDate;
    String savedEndDate;
    String savedDegree;
    String savedProfession;
    /**
     * The working model for the whole form. It is null until loadIdCardInfo succeeds; after that,
     * picker callbacks, date choices and submit all write into it, and submitCardInfo sends it.
     */
    private IdCardInfo idCardInfo;
    /**
     * Zero-padded pattern for picked dates, matching the yyyy-MM-dd format the pickers parse. A
     * picker month of 0 is passed in as 1 and formats as "01", and day 5 formats as "05".
     */
    private String datePattern = "%04d-%02d-%02d";
    private OpenAccountActivity openAccountActivity;
    private TextView financialPromptText;
    /**
     * Option lists from the background-info request. They stay null until that request succeeds
     * while idCardInfo is set, and the show*Options methods ignore clicks while they are null or
     * empty.
     */
    private List<SelectionOption> degreeOptions;
    private List<SelectionOption> professionOptions;
    /**
     * The current selections, passed to the picker as its preselection. The init methods rebuild
     * them from the stored id, and each user choice replaces them.
     */
    private List<SelectionOption> degreeSelection;
    private List<SelectionOption> professionSelection;
    /**
     * A single lazily built dialog serves the profession, degree and duty lists, and
     * showSelectionDialog tells their results apart by title.
     */
    private SelectionDialog professionPicker;
    /**
     * wxPrefs supplies the openid and unionid for the update request. userPrefs supplies
     * bankSiteNo and receives the user name after a successful submit.
     */
    private SharedPreferences wxPrefs;
    private SharedPreferences userPrefs;
    private IdInfoDialog promptDialog;
    private LinearLayout contentLayout;
    private LinearLayout detailAddressLayout;
    private ToggleButton actualControllerToggle;
    private ToggleButton badCreditToggle;
    private ToggleButton taxResidentToggle;
    private ImageButton taxResidentHelpButton;
    private ToggleButton postalAddressToggle;
    private TextPopupWindow remarkPopup;
    private static final String TAG3 = ConfirmSelfInfoFragment.class.getSimpleName();
    private List<SelectionOption> dutyOptions;
    private List<SelectionOption> dutySelection;
    private TextView dutyText;
    private EditText workUnitEdit;
    /**
     * Attached to the issue organisation, native address and contact address fields. An Enter
     * key-down returns true, so the key is consumed and a toast is shown instead; key-up events
     * and other keys return false and get normal handling.
     */
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                showToastRes(R.string.enter_not_allowed);
                return true;
            }

            return false;
        }
    };

    /**
     * Builds a picker for one of the two date views. It opens on the date already shown in the
     * view, or on today when that text is empty or does not parse. On confirm it formats the
     * chosen date with datePattern, stores it in idCardInfo as the begin or end date depending on
     * the view's id, and shows it in that view.
     */
    private Dialog createDatePickerDialog(final TextView dateView) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(fmt.parse(dateView.getText().toString().trim()));
        } catch (Exception e) {
            Log.e(TAG3, e.getMessage(), e);
            calendar.setTimeInMillis(System.currentTimeMillis());
        }

        DatePickerDialog dateDialog =
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1 before formatting.
                        String date = String.format(datePattern, year, monthOfYear + 1, dayOfMonth);
                        // The view id chooses the model field. A view with any other id would only
                        // get its text set, leaving the model unchanged.
                        if (dateView.getId() == R.id.et_startdate) {
                            idCardInfo.setIdCardBeginDate(date);
                        } else if (dateView.getId() == R.id.et_enddate) {
                            idCardInfo.setIdCardEndDate(date);
                        }
                        dateView.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));

        // Days before this fixed date cannot be picked. If parsing it failed, the picker would
        // have no lower bound, and the error is only logged.
        try {
            Date date = fmt.parse("2004-03-29");
            dateDialog.getDatePicker().setMinDate(date.getTime());
        } catch (ParseException e) {
            Logger.error(TAG3, e.getMessage(), e);
        }
        return dateDialog;
    }

    /**
     * Opens both encrypted preference stores, sets up the name and ID fields for the current step,
     * then fills the form. It must run after bindViews because it reads the bound widgets.
     */
    private void initViewState(View view) {
        userPrefs = EncryptedSharedPreferences.getInstance(getContext(),
                "com.cylelor.openaccount");
        wxPrefs = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount.wx");
        openAccountActivity = (OpenAccountActivity) getActivity();
        ImageView nameLock = (ImageView) view.findViewById(R.id.iv_lockName);
        ImageView idNoLock = (ImageView) view.findViewById(R.id.iv_lockIdNo);
        //步骤为2时禁用姓名和身份证号编辑框
        if (2 == openAccountActivity.getStepIndex()) {
            nameEdit.setText(openAccountActivity.getFinancialAccountInfo().getName());
            nameEdit.setEnabled(false);
            nameEdit.setTextColor(getResources().getColor(R.color.hint_text));
            nameLock.setVisibility(View.VISIBLE);
            idNoEdit.setText(openAccountActivity.getFinancialAccountInfo().getIdNo());
            idNoEdit.setEnabled(false);
            idNoEdit.setTextColor(getResources().getColor(R.color.hint_text));
            idNoLock.setVisibility(View.VISIBLE);
        } else {
            nameEdit.setEnabled(true);
            nameEdit.setTextColor(getResources().getColor(R.color.normal_text));
            nameLock.setVisibility(View.GONE);
            idNoEdit.setEnabled(true);
            idNoEdit.setTextColor(getResources().getColor(R.color.normal_text));
            idNoLock.setVisibility(View.GONE);
        }


        // On first creation there is no model yet, so it is requested. A rebuilt view reuses the
        // held model without another request.
        if (null == idCardInfo) {
            loadIdCardInfo();
        } else {
            fillCardInfo(idCardInfo);
        }
    }

    /**
     * Copies the model into the widgets. Name and ID are skipped in step 2 so that the financial
     * values set by initViewState are not overwritten.
     */
    private void fillCardInfo(IdCardInfo idCardInfo) {
        //步骤不为2时加载姓名和身份证
        if (2 != openAccountActivity.getStepIndex()) {
            nameEdit.setText(idCardInfo.getName());
            idNoEdit.setText(idCardInfo.getIdCardNumber());
        }
        issueOrgEdit.setText(idCardInfo.getIssueOrg());
        nativeAddrEdit.setText(idCardInfo.getNativeAddr());
        contactAddrEdit.setText(idCardInfo.getAddr());

        String dateFmt = "yyyy-MM-dd";
        SimpleDateFormat fmt = new SimpleDateFormat(dateFmt);
        String startDate = idCardInfo.getIdCardBeginDate(), endDate = idCardInfo.getIdCardEndDate();

        // A null or unparseable date falls back to today. The fallback is written back into the
        // model so that model and view agree before submit.
        try {
            fmt.parse(startDate);
        } catch (Exception e) {
            startDate = fmt.format(new Date(System.currentTimeMillis()));
        }

        idCardInfo.setIdCardBeginDate(startDate);
        startDateText.setText(startDate);

        try {
            fmt.parse(endDate);
        } catch (Exception e) {
            endDate = fmt.format(new Date(System.currentTimeMillis()));
        }

        idCardInfo.setIdCardEndDate(endDate);
        endDateText.setText(endDate);
        zipCodeEdit.setText(idCardInfo.getZipCode());
        professionText.setText(idCardInfo.getProfessionName());
        degreeText.setText(idCardInfo.getDegreeName());

        // Only step 2 has financial data to compare against, and the comparison needs idCardInfo
        // filled first.
        if (2 == openAccountActivity.getStepIndex()) {
            checkFinancialMismatch();
        }
        // The content layout is made visible here, once card data has been filled in.
        contentLayout.setVisibility(View.VISIBLE);
        // The tax-resident toggle starts from the model's value. The other two declaration toggles
        // are not set here.
        taxResidentToggle.setChecked(idCardInfo.isChineseTaxResident());
    }

    /**
     * Opens the shared picker with the given title, options and preselection, attaching the result
     * listener only on the first call.
     */
    private void showSelectionDialog(String title,
                                     List<SelectionOption> options,
                                     List<SelectionOption> selections) {
        if (null == professionPicker) {
            professionPicker = new SelectionDialog(getActivity());
            professionPicker.setSelectionListener(new SelectionDialog.SelectionListener() {
                @Override
                public void onSelected(Dialog dialog, String title,
                                       List<SelectionOption> selections) {
                    // A null option from getLastOption leaves the model and views unchanged.
                    SelectionOption selection = SelectionOptionUtils.getLastOption(selections);

                    if (null != selection) {
                        // The title routes the result, so it must equal the resource string used
                        // when opening the picker; otherwise the choice is dropped.
                        if (getActivity().getString(R.string.profession).equals(title)) {
                            professionSelection = selections;
                            idCardInfo.setProfessionId(selection.getId());
                            idCardInfo.setProfessionName(selection.getName());
                            professionText.setText(selection.getName());
                        } else if (getActivity().getString(R.string.degree).equals(title)) {
                            degreeSelection = selections;
                            idCardInfo.setDegreeId(selection.getId());
                            idCardInfo.setDegreeName(selection.getName());
                            degreeText.setText(selection.getName());
                        } else if (getActivity().getString(R.string.duty).equals(title)) {
                            dutySelection = selections;
                            idCardInfo.setDutyId(selection.getId());
                            idCardInfo.setDutyName(selection.getName());
                            dutyText.setText(selection.getName());
                        }
                    }
                }
            });
        }

        professionPicker.showWithOptions(title, options, selections);
    }

    /**
     * Marks the option whose id matches the stored profession id and collects the selected options
     * as the picker's preselection. It then refreshes the shown name from the last of them. A null
     * or empty list returns early, so the options stay null and the profession picker won't open.
     * initDegree and initDuty follow the same steps for their own lists.
     */
    private void initProfession(List<SelectionOption> professions) {
        if (null == professions || professions.isEmpty())
            return;
        if (null != idCardInfo) {
            SelectionOptionUtils.selectOptionById(professions, idCardInfo.getProfessionId());
            professionSelection = new ArrayList<SelectionOption>();
            SelectionOptionUtils.collectSelectedOptions(professions, professionSelection);

            SelectionOption professionSelected =
                    SelectionOptionUtils.getLastOption(professionSelection);

            if (professionSelected != null) {
                idCardInfo.setProfessionName(professionSelected.getName());
                professionText.setText(professionSelected.getName());
            }
            // Options are kept only when a model exists, since picker results are written into it.
            professionOptions = professions;
        }
    }

    private void initDegree(List<SelectionOption> degrees) {
        if (null == degrees || degrees.isEmpty())
            return;

        if (null != idCardInfo) {
            SelectionOptionUtils.selectOptionById(degrees, idCardInfo.getDegreeId());
            degreeSelection = new ArrayList<SelectionOption>();
            SelectionOptionUtils.collectSelectedOptions(degrees, degreeSelection);

            SelectionOption degreeSelected = SelectionOptionUtils.getLastOption(degreeSelection);

            if (degreeSelected != null) {
                idCardInfo.setDegreeName(degreeSelected.getName());
                degreeText.setText(degreeSelected.getName());
            }

            degreeOptions = degrees;
        }
    }

    private void initDuty(List<SelectionOption> duties) {
        if (null == duties || duties.isEmpty())
            return;

        if (null != idCardInfo) {
            SelectionOptionUtils.selectOptionById(duties, idCardInfo.getDutyId());
            dutySelection = new ArrayList<SelectionOption>();
            SelectionOptionUtils.collectSelectedOptions(duties, dutySelection);

            SelectionOption dutySelected = SelectionOptionUtils.getLastOption(dutySelection);

            if (dutySelected != null) {
                idCardInfo.setDutyName(dutySelected.getName());
                dutyText.setText(dutySelected.getName());
            }

            dutyOptions = duties;
        }
    }

    /**
     * Requests the applicant's ID card record. preExecute shows a progress dialog, which is
     * dismissed on response or failure. Only a response with non-null info fills the form and then
     * requests the option lists. That order lets the init methods find the stored ids in
     * idCardInfo.
     */
    private void loadIdCardInfo() {
        IdCardInfoRequest idCardInfoRequest = new IdCardInfoRequest(getContext());

        RequestTask requestTask = KhRequests.createPostRequest(idCardInfoRequest);

        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {

                    @Override
                    public Type getResponseType() {
                        // The Gson TypeToken keeps the generic parameter, so the response's info
                        // is parsed as IdCardInfo.
                        return new TypeToken<KhHttpResponse<IdCardInfo>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        // The response may arrive after the fragment has been detached. Without
                        // this check, dismissing dialogs and touching views would run against a
                        // fragment with no context.
                        if (null == ConfirmSelfInfoFragment.this.getContext()) {
                            return;
                        }
                        dismissProgressDialog();

                        if (null != response && null != response.getInfo()) {
                            idCardInfo = (IdCardInfo) response.getInfo();
                            fillCardInfo(idCardInfo);
                            loadDegreeAndProfession();
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showInProgress();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Logs a fixed fallback text when the exception carries no message.
                        Log.e(TAG3, TextUtils.isEmpty(exception.getMessage()) ?
                                "interface(get cardInfo) failure" :
                                exception.getMessage());
                        if (null == ConfirmSelfInfoFragment.this.getContext()) {
                            return;
                        }
                        dismissProgressDialog();
                        // Toasts the exception message, with the string resource passed as the
                        // alternative.
                        showToastOrRes(exception.getMessage(), R.string.get_selfinfo_failure);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // Success is routed through handleResponse so that both paths share the
                        // detachment check.
                        handleResponse((KhHttpResponse) o);
                    }
                }).setTask(requestTask).execute();
    }

    /**
     * Requests the profession, degree and duty option lists. The response's title list is the one
     * that feeds the duty picker.
     */
    private void loadDegreeAndProfession() {
        BgInfoListRequest bgInfoReq = new BgInfoListRequest(getActivity());
        RequestTask reqTask = KhRequests.createPostRequest(bgInfoReq);
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {
                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<DegreeAndProfessionList>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        if (null == ConfirmSelfInfoFragment.this.getContext()) {
                            return;
                        }
                        dismissProgressDialog();

                        // Each init method handles its own list, so an empty list only leaves that
                        // one picker inert.
                        if (null != response && null != response.getInfo()) {
                            initProfession(((DegreeAndProfessionList)response.getInfo()).getProfession());
                            initDegree(((DegreeAndProfessionList)response.getInfo()).getDegree());
                            initDuty(((DegreeAndProfessionList)response.getInfo()).getTitle());
                        }
                    }

                    // A failure here is logged and the progress dialog closed. The pickers stay
                    // inert because their option lists remain null.
                    @Override
                    public void onFailure(Exception exception) {
                        Log.e(TAG3, TextUtils.isEmpty(exception.getMessage()) ?
                                "interface(common bginfo list) failure" :
                                exception.getMessage());
                        dismissProgressDialog();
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
                }).setTask(reqTask).execute();
    }

    /**
     * Wires the key, click and toggle listeners. It must follow bindViews because every widget it
     * uses is bound there.
     */
    private void bindListeners() {
        issueOrgEdit.setOnKeyListener(enterKeyListener);
        nativeAddrEdit.setOnKeyListener(enterKeyListener);
        contactAddrEdit.setOnKeyListener(enterKeyListener);
        professionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfessionOptions();
            }
        });

        degreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDegreeOptions();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before submit, whether or not validation then
                // passes.
                Analytics.onEvent("160041");
                submit();
            }
        });
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDatePickerDialog(startDateText).show();
            }
        });
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDatePickerDialog(endDateText).show();
            }
        });
        postalAddressToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Analytics.onEvent("160038");
                // Unchecked means a separate contact address is wanted, so its input is shown.
                // Checked hides the input, and submit uses the native address instead.
                if (!isChecked) {
                    detailAddressLayout.setVisibility(View.VISIBLE);
                }else{
                    detailAddressLayout.setVisibility(View.GONE);
                }
                contactAddrEdit.setText("");//每次切换时，均将输入的详细地址清空
            }
        });

        dutyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDutyOptions();
            }
        });

        // The help popup is built once and reused. Its content width is the screen width minus 68
        // dp in pixels: with a 1080 px width and densityDpi 480, 68*480/160 = 204, giving 876.
        // Multiplying before dividing keeps the integer result exact for these values.
        taxResidentHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == remarkPopup) {
                    remarkPopup = new TextPopupWindow(getActivity());
                    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                    int paddingHorizontal = metrics.widthPixels - 68 * metrics.densityDpi / 160;
                    remarkPopup.setContent(getContext(), R.layout.custom_float_remark_above,
                            getString(R.string.chinese_tax_resident_remark), paddingHorizontal,
                            13, Typeface.DEFAULT);
                }
                remarkPopup.showAboveCenter(v, 0);
            }
        });
    }

    /**
     * Checks the form in a fixed order and reports only the first problem, some through a
     * TextPayload event on EventBus and some as a toast. Profession and degree are checked on the
     * ids in idCardInfo, not on the shown text; picker choices and matched stored ids set those
     * ids. All three declaration toggles must be on. It returns true only when every check passes.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            EventBus.getDefault().post(new TextPayload("请填写姓名"));
        } else if (TextUtils.isEmpty(idNoEdit.getText().toString().trim())) {
            showToastText("请填写身份证号码");
        } else if (TextUtils.isEmpty(issueOrgEdit.getText().toString().trim())) {
            EventBus.getDefault().post(new TextPayload("请填写身份证签发机关"));
        } else if (TextUtils.isEmpty(nativeAddrEdit.getText().toString().trim())) {
            EventBus.getDefault().post(new TextPayload("请填写身份证证件地址"));
        } else if (!postalAddressToggle.isChecked() &&
                TextUtils.isEmpty(contactAddrEdit.getText().toString().trim())) {
            // Reached only when the postal address toggle is off; in that case a separate contact
            // address is required.
            showToastText("请填写详细地址");
        } else if (TextUtils.isEmpty(startDateText.getText().toString().trim())) {
            EventBus.getDefault().post(new TextPayload("请填写起始期限"));
        } else if (TextUtils.isEmpty(endDateText.getText().toString().trim())) {
            EventBus.getDefault().post(new TextPayload("请填写结束期限"));
        } else if (TextUtils.isEmpty(zipCodeEdit.getText().toString().trim())) {
            EventBus.getDefault().post(new TextPayload("请填写邮编"));
        } else if (TextUtils.isEmpty(idCardInfo.getProfessionId())) {
            EventBus.getDefault().post(new TextPayload("请选择职业"));
        } else if (TextUtils.isEmpty(idCardInfo.getDegreeId())) {
            EventBus.getDefault().post(new TextPayload("请选择学历"));
        } else if (!actualControllerToggle.isChecked()) {
            showToastRes(R.string.account_actual_controllers_and_beneficiary_toast);
        } else if (!badCreditToggle.isChecked()) {
            showToastRes(R.string.no_bad_credit_records_toast);
        } else if (!taxResidentToggle.isChecked()) {
            showToastRes(R.string.chinese_tax_resident_toast);
        } else {
            return true;
        }

        return false;
    }


    /**
     * Compares the financial account name and ID number with the card data. A null financial value
     * does not count as a mismatch. The prompt appears only when there is a difference and the
     * front ID image file exists, so the dialog has an image to show.
     */
    private void checkFinancialMismatch() {
        // Re-reads the activity rather than relying on the field set in initViewState.
        openAccountActivity = (OpenAccountActivity) getActivity();
        FinancialAccountInfo financialAccountInfo = openAccountActivity.getFinancialAccountInfo();

        String idcardImagePath = openAccountActivity.getOpenAccountInfo().getIdFront();

        if (((financialAccountInfo.getName() != null && !financialAccountInfo.getName().equals(
                idCardInfo.getName()))
                || (financialAccountInfo.getIdNo() != null && !financialAccountInfo.getIdNo()
                .equals(idCardInfo.getIdCardNumber())))
                && FileChecker.fileExists(idcardImagePath)) {
            financialPromptText.setVisibility(View.VISIBLE);
            showPromptDialog(openAccountActivity.getOpenAccountInfo().getIdFront());
        }
    }

    /**
     * Builds the prompt dialog once and makes it non-cancelable, so the user must choose confirm
     * or retake. Later calls only swap the image and show the dialog if it is hidden.
     */
    private void showPromptDialog(String imagePath) {
        if (null == promptDialog) {
            promptDialog = new IdInfoDialog(getActivity());
            promptDialog.setCancelable(false);
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setConfirmListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    Analytics.onEvent("confirmIdCardInfo");
                    financialPromptText.setVisibility(View.GONE);
                    // Confirm puts the financial account name and ID number back into the fields
                    // and hides the mismatch notice.
                    nameEdit.setText(openAccountActivity.getFinancialAccountInfo().getName());
                    idNoEdit.setText(openAccountActivity.getFinancialAccountInfo().getIdNo());
                }
            });
            promptDialog.setRetakeListener(new IdInfoDialog.RetakeListener() {
                @Override
                public void onRetake(Dialog dialog) {
                    dialog.dismiss();
                    financialPromptText.setVisibility(View.GONE);
                    // Retake posts navigation back to the front-side upload step, passing where
                    // the user came from and the current front image path.
                    Bundle args = new Bundle();
                    args.putString("previousStep", "updateUserInfo");
                    args.putString("imagePathIdFront", openAccountActivity.getOpenAccountInfo().getIdFront());
                    EventBus.getDefault().post(new StepNavigation(UploadIdCardFrontFragment.newInstance(args)));
                }
            });
        }
        promptDialog.setIdImage(imagePath);
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    /**
     * Opens the picker only once options have loaded; otherwise the click does nothing. The degree
     * and duty versions behave the same way.
     */
    private void showProfessionOptions() {
        if (null != professionOptions && !professionOptions.isEmpty()) {
            Analytics.onEvent("160039");
            showSelectionDialog(getString(R.string.profession), professionOptions, professionSelection);
        }
    }

    private void showDegreeOptions() {
        if (null != degreeOptions && !degreeOptions.isEmpty()) {
            Analytics.onEvent("160040");
            showSelectionDialog(getString(R.string.degree), degreeOptions, degreeSelection);
        }
    }

    private void showDutyOptions() {
        if (null != dutyOptions && !dutyOptions.isEmpty()) {
            showSelectionDialog(getString(R.string.duty), dutyOptions, dutySelection);
        }
    }

    /**
     * Copies trimmed form values and toggle states into idCardInfo, builds the request parameters,
     * and sends them. Nothing is sent when validation fails.
     */
    public void submit() {
        if (validateInputs()) {
            // fills user inputs into cardInfo object.
            idCardInfo.setName(nameEdit.getText().toString().trim());
            idCardInfo.setIdCardNumber(idNoEdit.getText().toString().trim());
            idCardInfo.setIssueOrg(issueOrgEdit.getText().toString().trim());
            idCardInfo.setNativeAddr(nativeAddrEdit.getText().toString().trim());
            /**
             * 通讯地址与户籍地址二选一
             */
            if (postalAddressToggle.isChecked()) {
                // With the toggle checked, the native address is reused as the contact address and
                // the hidden field is ignored.
                idCardInfo.setAddr(idCardInfo.getNativeAddr());
            }else{
                idCardInfo.setAddr(contactAddrEdit.getText().toString().trim());
            }
            // The dates are read from the views, which the picker and fillCardInfo keep in
            // yyyy-MM-dd form.
            idCardInfo.setIdCardBeginDate(startDateText.getText().toString().trim());
            idCardInfo.setIdCardEndDate(endDateText.getText().toString().trim());
            idCardInfo.setZipCode(zipCodeEdit.getText().toString().trim());

            idCardInfo.setAccountActualControllersAndBeneficiary(actualControllerToggle.isChecked());
            idCardInfo.setNoBadCreditRecords(badCreditToggle.isChecked());
            idCardInfo.setChineseTaxResident(taxResidentToggle.isChecked());

            // updates user info.
            UpdateAccountParams updateAccountParams = new UpdateAccountParams();
            // A missing preference key yields a null parameter.
            updateAccountParams.setOpenId(wxPrefs.getString("openid", null));
            updateAccountParams.setUnionId(wxPrefs.getString("unionid", null));
            updateAccountParams.setBankSiteNo(userPrefs.getString("bankSiteNo", null));
            //步骤为2时补上hang_auth参数
            if (2 == openAccountActivity.getStepIndex()) {
                // Only step 2 has financial account info to take this value from.
                updateAccountParams.setHangAuth(
                        openAccountActivity.getFinancialAccountInfo().getHangAuth());
            }

            submitCardInfo(updateAccountParams);
        }
    }

    /**
     * Posts the model and parameters. On a non-null response it stores the ID number, caches the
     * date, degree and profession texts, and saves the user name, then posts a StepNavigation
     * event. The next step is the location given by the server when it is non-empty, otherwise a
     * PreEnterLineUpFragment. Both carry the reject value and, when info is present, the video
     * message.
     */
    private void submitCardInfo(UpdateAccountParams updateAccountParams) {
        AccountUpdateRequest updateRequest =
                new AccountUpdateRequest(getContext(), idCardInfo, updateAccountParams);
        RequestTask requestTask = KhRequests.createPostRequest(updateRequest);

        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {
                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        if (null == ConfirmSelfInfoFragment.this.getContext()) {
                            return;
                        }

                        dismissProgressDialog();
                        if (null != response) {
                            // request success.
                            PreferencesHelper.saveIdNum(getActivity(), idNoEdit.getText().toString().trim());
                            // restored in bindViews.
                            savedStartDate = startDateText.getText().toString().trim();
                            savedEndDate = endDateText.getText().toString().trim();
                            savedDegree = degreeText.getText().toString().trim();
                            savedProfession = professionText.getText().toString().trim();
                            //保存用户姓名到本地
                            SharedPreferences.Editor editor = userPrefs.edit();
                            editor.putString("user_name",nameEdit.getText().toString().trim());
                            // commit writes synchronously, so the name is stored before the
                            // navigation event is posted.
                            editor.commit();
                            if (!TextUtils.isEmpty(response.getLocation())) {
                                EventBus.getDefault().post(new StepNavigation(response.getLocation(),
                                        response.getReject(),
                                        response.getInfo() != null
                                                ? ((StepResult) response.getInfo()).getVideoMsg()
                                                : null));
                            } else {
                                EventBus.getDefault().post(new StepNavigation(
                                        new PreEnterLineUpFragment(),response.getReject(),
                                        response.getInfo() != null
                                                ? ((StepResult) response.getInfo()).getVideoMsg()
                                                : null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        Log.e(TAG3, TextUtils.isEmpty(exception.getMessage()) ?
                                "interface(update cardinfo) failure" :
                                exception.getMessage());
                        if (null == ConfirmSelfInfoFragment.this.getContext()) {
                            return;
                        }
                        dismissProgressDialog();
                        // On failure the form keeps its contents, so the user can press next
                        // again.
                        showToastOrRes(exception.getMessage(), R.string.selfinfo_next_failue);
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
                }).setTask(requestTask).execute();
    }

    /**
     * The order matters: bindViews binds the fields that initViewState and bindListeners use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_confirmselfinfo, container, false);
        bindViews(view);
        initViewState(view);
        bindListeners();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onEvent("160037");
        postTitleRes(R.string.openaccount_confirmSelfInfo);
        // A rejected application gets a different button label; otherwise the label is left
        // unchanged.
        if(isRejected()){
            nextButton.setText(R.string.button_next_rejected);
        }
        postStep(2);
    }

    /**
     * Binds widgets by id and restores the texts cached by the last successful submit. When
     * idCardInfo is already held, initViewState then refills these views through fillCardInfo, so
     * the model's values are the ones finally shown.
     */
    void bindViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        nameLabel = (TextView) view.findViewById(R.id.tv_name);

        idNoEdit = (EditText) view.findViewById(R.id.et_id);
        idNoLabel = (TextView) view.findViewById(R.id.tv_id);

        issueOrgEdit = (EditText) view.findViewById(R.id.et_issueOrg);
        issueOrgLabel = (TextView) view.findViewById(R.id.tv_issueOrg);

        nativeAddrEdit = (EditText) view.findViewById(R.id.et_nativeAddr);
        nativeAddrLabel = (TextView) view.findViewById(R.id.tv_nativeAddr);

        contactAddrEdit = (EditText) view.findViewById(R.id.et_contactaddress);
        contactAddrLabel = (TextView) view.findViewById(R.id.tv_contactaddress);

        startDateText = (TextView) view.findViewById(R.id.et_startdate);

        endDateText = (TextView) view.findViewById(R.id.et_enddate);

        zipCodeEdit = (EditText) view.findViewById(R.id.et_zipcode);
        zipCodeLabel = (TextView) view.findViewById(R.id.tv_zipcode);

        professionText = (TextView) view.findViewById(R.id.spinner_profession);
        degreeText = (TextView) view.findViewById(R.id.spinner_degree);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        financialPromptText = (TextView) view.findViewById(R.id.tv_financialAccountInfoPrompt);

        actualControllerToggle = (ToggleButton) view.findViewById(R.id.tb_account_actual_controllers_and_beneficiary);
        badCreditToggle = (ToggleButton) view.findViewById(R.id.tb_no_bad_credit_records);
        taxResidentToggle = (ToggleButton) view.findViewById(R.id.tb_chinese_tax_resident);
        taxResidentHelpButton = (ImageButton) view.findViewById(R.id.ib_chinese_tax_resident);
        workUnitEdit = (EditText) view.findViewById(R.id.et_work_unit);
        dutyText = (TextView) view.findViewById(R.id.tv_duty);

        if (!TextUtils.isEmpty(savedStartDate)) {
            startDateText.setText(savedStartDate);
        }

        if (!TextUtils.isEmpty(savedEndDate)) {
            endDateText.setText(savedEndDate);
        }

        if (!TextUtils.isEmpty(savedDegree)) {
            degreeText.setText(savedDegree);
        }

        if (!TextUtils.isEmpty(savedProfession)) {
            professionText.setText(savedProfession);
        }
        /**
         * 详细地址输入与通讯地址同步
         */
        detailAddressLayout = (LinearLayout) view.findViewById(R.id.ll_detailAddress);
        postalAddressToggle = (ToggleButton) view.findViewById(R.id.postal_address_toggle);
        // Matches the detail address visibility to the toggle's initial state, using the same rule
        // as the change listener, which only fires on later changes.
        if (!postalAddressToggle.isChecked()) {
            detailAddressLayout.setVisibility(View.VISIBLE);
        }else{
            detailAddressLayout.setVisibility(View.GONE);
        }
    }

}
