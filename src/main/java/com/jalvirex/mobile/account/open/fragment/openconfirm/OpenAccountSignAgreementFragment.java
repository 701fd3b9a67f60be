/*
 * Shows the account-opening contract-signing step. When the view is created it requests the
 * securities and finance contract groups, fills one list per group, and makes the container
 * visible once data arrives. Tapping a contract opens it by id and version through the launcher.
 * The next button sends the sign request. A successful sign response posts a ShowFragmentEvent
 * naming the next step, so whatever listens on the event bus drives navigation. Both requests show
 * a progress dialog before they run and dismiss it only while the fragment still has a context.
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
import com.cylelor.app.kh.http.kh.ContractOpenAccountListPath;
import com.cylelor.app.kh.http.kh.ContractOpenAccountSignPath;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.adapter.ContractAdapter;
import com.jalvirex.mobile.account.open.api.response.model.Contract;
import com.jalvirex.mobile.account.open.api.response.model.ContractList;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountContractResult;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.support.ContractFragmentLauncher;
import com.jalvirex.mobile.account.open.view.ListViewInScrollView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 开户流程 -- 合同签署
 */
public class OpenAccountSignAgreementFragment extends OpenAccountContentFragment {

    private static final String TAG = OpenAccountSignAgreementFragment.class.getSimpleName();

    /**
     * Container for both contract groups; the code sets it to VISIBLE only after a successful list
     * response with non-null info.
     */
    private LinearLayout signagreement;

    private TextView securityDesc;

    private TextView financeDesc;

    private ListViewInScrollView securityListView;

    private ListViewInScrollView financeListView;

    /**
     * Holds the securities contracts from the server; it is assigned only when that group is
     * present in the response, so it stays null otherwise.
     */
    private List<Contract> securityList;

    /**
     * Holds the finance contracts; like the securities list, it stays null when the response has
     * no finance group.
     */
    private List<Contract> financeList;

    private ContractAdapter securityAdapter;

    private ContractAdapter financeAdapter;

    private TextView next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_account_open_signagreement, container, false);
        // initView must run before getContract, because the request callbacks write into the views
        // looked up there.
        initView(view);
        getContract();
        return view;
    }

    void initView(View view) {
        this.signagreement = (LinearLayout) view.findViewById(R.id.ll_signagreement);
        this.securityDesc = (TextView) view.findViewById(R.id.tv_securitydesc);
        this.financeDesc = (TextView) view.findViewById(R.id.tv_financedesc);
        this.securityListView = (ListViewInScrollView) view.findViewById(R.id.lv_securitylist);
        this.financeListView = (ListViewInScrollView) view.findViewById(R.id.lv_financelist);
        this.next = (TextView) view.findViewById(R.id.tv_next);
        this.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event for the tap before the sign request starts.
                AnalyticsUtil.onEvent("160044");
                next();
            }
        });
    }

    /**
     * 初始化证券合同
     */
    private void initSecurityContract(ContractList securityContractList) {
        // A null group is skipped entirely, so its description text and list keep whatever the
        // layout defines.
        if (securityContractList != null) {
            this.securityDesc.setText(securityContractList.getDescription());
            this.securityList = securityContractList.getContracts();
            this.securityAdapter = new ContractAdapter(this.getActivity(), this.securityList);
            this.securityListView.setAdapter(this.securityAdapter);
            // Keeps the embedded list from taking focus.
            this.securityListView.setFocusable(false);
            this.securityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up the tapped contract through the adapter by position and opens it
                    // under the shared contract title, identified by its id and version.
                    Contract contract = (Contract) parent.getAdapter().getItem(position);
                    ContractFragmentLauncher.openContract(getResources().getString(R.string.openaccount_contract), contract.getId(), contract.getVersion());
                }
            });
        }
    }

    /**
     * 初始化金融合同
     */
    private void initFinanceContract(ContractList financeContractList) {
        // Mirrors initSecurityContract for the finance group; a null group leaves its views
        // untouched.
        if (financeContractList != null) {
            this.financeDesc.setText(financeContractList.getDescription());
            this.financeList = financeContractList.getContracts();
            this.financeAdapter = new ContractAdapter(this.getActivity(), this.financeList);
            this.financeListView.setAdapter(this.financeAdapter);
            this.financeListView.setFocusable(false);
            this.financeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same lookup as the securities list: adapter item at the tapped position,
                    // opened by id and version.
                    Contract contract = (Contract) parent.getAdapter().getItem(position);
                    ContractFragmentLauncher.openContract(getResources().getString(R.string.openaccount_contract), contract.getId(), contract.getVersion());
                }
            });
        }
    }

    /**
     * Public entry point for the next button; it delegates straight to sign().
     */
    public void next() {
        sign();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records an analytics event on every resume, not only on first display.
        AnalyticsUtil.onEvent("160043");
        updateTitle(R.string.openaccount_signagreement);
        updateBackAndSet();
        // Runs on every resume, so the button shows the rejected-state label whenever isRejected()
        // reports true at that moment.
        if (isRejected()) this.next.setText(R.string.button_next_rejected);
        updateFooter(3);
    }

    /**
     * 获取合同
     */
    private void getContract() {
        // Request parameters come from the contract-list path, bound to the current context.
        HttpParameter httpParameter = ParameterBuilder.build(new ContractOpenAccountListPath(getContext()));
        new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<OpenAccountContractResult>(getContext()) {
                    @Override
                    public Type getTypeClass() {
                        // The TypeToken captures the full generic type so the handler can parse
                        // the response wrapper together with its OpenAccountContractResult
                        // payload.
                        return new TypeToken<KhHttpResponse<OpenAccountContractResult>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Logs a fixed text when the exception message is empty, so the log line
                        // is never blank.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(contract openaccount list) failure" : e.getMessage());
                        // The callback can arrive after the fragment has lost its context; in that
                        // case the dialog dismissal and toast are skipped.
                        if (OpenAccountSignAgreementFragment.this.getContext() != null) {
                            OpenAccountSignAgreementFragment.this.dismissProgressDialog();
                            OpenAccountSignAgreementFragment.this.toast(e.getMessage(), R.string.get_contract_openaccount_list_failure);
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // The dialog shown here is dismissed in both onFailure and onSuccess,
                        // inside their context checks.
                        OpenAccountSignAgreementFragment.this.showProgressDialog();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<OpenAccountContractResult> response) {
                        super.onSuccess(response);
                        if (OpenAccountSignAgreementFragment.this.getContext() != null) {
                            OpenAccountSignAgreementFragment.this.dismissProgressDialog();
                            // If the response or its info is null, the dialog closes but the
                            // container stays as it was and no message is shown.
                            if (response != null && response.getInfo() != null) {
                                initSecurityContract(response.getInfo().getSecurityContract());
                                initFinanceContract(response.getInfo().getFinanceContract());
                                signagreement.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                })
                .Build(httpParameter)
                .execute();
    }

    /**
     * 合同签署
     */
    private void sign() {
        // Uses the same request pattern as getContract, but against the sign path and with a
        // StepResult payload.
        HttpParameter httpParameter = ParameterBuilder.build(new ContractOpenAccountSignPath(getContext()));
        new RepoAccess.Builder()
                        .RepoType(RepoType.HTTP)
                        .ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {
                            @Override
                            public Type getTypeClass() {
                                return new TypeToken<KhHttpResponse<StepResult>>() {}.getType();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(contract openaccount sign) failure" : e.getMessage());
                                if (OpenAccountSignAgreementFragment.this.getContext() != null) {
                                    OpenAccountSignAgreementFragment.this.dismissProgressDialog();
                                    // Falls back to the generic operation-failure string resource.
                                    OpenAccountSignAgreementFragment.this.toast(e.getMessage(), R.string.operate_failure);
                                }
                            }

                            @Override
                            public void preExecute() {
                                super.preExecute();
                                OpenAccountSignAgreementFragment.this.showProgressDialog();
                            }

                            @Override
                            protected void onSuccess(KhHttpResponse<StepResult> response) {
                                super.onSuccess(response);
                                if (OpenAccountSignAgreementFragment.this.getContext() != null) {
                                    OpenAccountSignAgreementFragment.this.dismissProgressDialog();
                                    if (response != null) {
                                        // The server's location names the next fragment, and the
                                        // reject flag and info are forwarded with it; for example,
                                        // an empty or null location sends "pwdsetting" with the
                                        // same reject and info.
                                        if (!TextUtils.isEmpty(response.getLocation()))
                                            EventBus.getDefault().post(new ShowFragmentEvent(response.getLocation(), response.getReject(), response.getInfo()));
                                        else
                                            EventBus.getDefault().post(new ShowFragmentEvent("pwdsetting", response.getReject(), response.getInfo()));
                                    }
                                }
                            }
                        })
                .Build(httpParameter)
                .execute();
    }

}
