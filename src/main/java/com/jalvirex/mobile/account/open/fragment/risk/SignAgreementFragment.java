/*
 * Shows the agreements a user signs while opening an account and, when a stored flag asks for it,
 * installs a signing certificate first. The first onCreateView inflates and binds the layout and
 * loads the agreement lists from the server. Later calls reuse that root view. The reply fills the
 * security list and, when no certificate is being installed, the finance list; tapping a row opens
 * that agreement by id and version. The next button submits the signing only when canSubmit allows
 * it, and the server reply becomes a StepNavigation event on the default EventBus.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.OpenAccountListRequest;
import com.cylelor.app.kh.http.request.OpenAccountSignRequest;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.resources.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.cert.CertificateInstaller;
import com.jalvirex.mobile.account.open.adapter.ContractAdapter;
import com.jalvirex.mobile.account.open.api.response.model.Contract;
import com.jalvirex.mobile.account.open.api.response.model.ContractList;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountContractResult;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.support.ContractFragmentLauncher;
import com.jalvirex.mobile.account.open.view.ListViewInScrollView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Three flags gate submission: certificateInstalled is set in bindViews, certificateReady by the
 * installer callback, and contractsLoaded by the list reply.
 */
public class SignAgreementFragment extends OpenAccountBaseFragment {

    private static final String TAG = SignAgreementFragment.class.getSimpleName();

    /**
     * 签名安全证书状态信息
     */
    private TextView certificateStateText;

    /**
     * 签名布局
     */
    private LinearLayout signLayout;

    /**
     * 初始化安全证书进度条
     */
    private ProgressBar progressBar;

    /**
     * 签署协议布局
     */
    private LinearLayout agreementLayout;

    /**
     * 证券类业务描述
     */
    private TextView securityDescText;

    /**
     * 期货类业务描述
     */
    private TextView financeDescText;

    /**
     * 证券类业务协议列表
     */
    private ListViewInScrollView securityList;

    /**
     * 期货类业务协议列表
     */
    private ListViewInScrollView financeList;

    /**
     * 证券类业务适配器
     */
    private ContractAdapter securityAdapter;

    /**
     * 期货类业务适配器
     */
    private ContractAdapter financeAdapter;

    /**
     * 证券类业务协议列表
     */
    private List<Contract> securityContracts;

    /**
     * 期货类业务协议列表
     */
    private List<Contract> financeContracts;

    /**
     * 下一步按钮
     */
    private TextView nextButton;

    /**
     * 根视图
     */
    private View rootView;

    /**
     * 安全证书是否就绪
     */
    private boolean certificateReady = false;

    /**
     * 协议是否加载完毕
     */
    private boolean contractsLoaded = false;

    /**
     * 是否安装证书
     */
    private boolean certificateInstalled;

    /**
     * 展示证券类业务协议
     * @param contractList   证券类业务协议列表
     */
    private void showSecurityContracts(ContractList contractList) {
        // A null list leaves the section's description, adapter and click handler unset, so the
        // section stays as the layout draws it.
        if (contractList != null) {
            securityDescText.setText(contractList.getDescription());
            securityContracts = contractList.getContracts();
            securityAdapter = new ContractAdapter(getActivity(), securityContracts);
            securityList.setAdapter(securityAdapter);
            securityList.setFocusable(false);
            securityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's Contract is read back from the adapter at the clicked position;
                    // only its id and version are passed to the launcher, with a fixed title
                    // string.
                    Contract contract = (Contract) parent.getAdapter().getItem(position);
                    ContractFragmentLauncher.openContract(getResources().getString(R.string.openaccount_contract),
                            contract.getId(), contract.getVersion());
                }
            });
        }
    }

    /**
     * 展示期货交易协议
     * @param contractList  期货交易协议列表
     */
    private void showFinanceContracts(ContractList contractList) {
        // Mirrors the security section for the finance list; it is called only when no certificate
        // is being installed.
        if (contractList != null) {
            financeDescText.setText(contractList.getDescription());
            financeContracts = contractList.getContracts();
            financeAdapter = new ContractAdapter(getActivity(), financeContracts);
            financeList.setAdapter(financeAdapter);
            financeList.setFocusable(false);
            financeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Contract contract = (Contract) parent.getAdapter().getItem(position);
                    ContractFragmentLauncher.openContract(getResources().getString(R.string.openaccount_contract),
                            contract.getId(), contract.getVersion());
                }
            });
        }
    }

    /**
     * 加载业务协议
     */
    private void loadContracts() {
        // The agreement request carries only the context; preExecute shows progress, and both the
        // reply and the failure path dismiss it unless the fragment is detached.
        OpenAccountListRequest request = new OpenAccountListRequest(getContext());
        RequestTask task = KhRequests.createPostRequest(request);
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {

                    @Override
                    public Type getResponseType() {
                        // Declares the body type so the cast of getInfo() to
                        // OpenAccountContractResult below holds.
                        return new TypeToken<KhHttpResponse<OpenAccountContractResult>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);

                        if (SignAgreementFragment.this.getContext() == null){
                            return;
                        }

                        dismissProgressDialog();
                        // A reply with null info counts as nothing loaded: contractsLoaded stays
                        // false and the agreement layout keeps its layout visibility, so canSubmit
                        // keeps blocking.
                        if (response != null&&response.getInfo()!=null) {

                            showSecurityContracts(((OpenAccountContractResult) response.getInfo()).getSecurityContract());
                            // With the certificate flag set, the finance section is hidden and
                            // never bound; otherwise both sections show. With the flag true, only
                            // the security list appears.
                            if (certificateInstalled) {
                                financeDescText.setVisibility(View.GONE);
                                financeList.setVisibility(View.GONE);
                            } else {
                                financeDescText.setVisibility(View.VISIBLE);
                                financeList.setVisibility(View.VISIBLE);
                                showFinanceContracts(((OpenAccountContractResult) response.getInfo()).getFinanceContract());
                            }
                            agreementLayout.setVisibility(View.VISIBLE);
                            // Set only after the lists are bound; canSubmit reads this flag.
                            contractsLoaded = true;
                        }
                    }

                    @Override
                    public void onFailure(final Exception exception) {
                        if (SignAgreementFragment.this.getContext() == null){
                            return;
                        }

                        dismissProgressDialog();
                        // On failure only a toast is shown and contractsLoaded stays false. The
                        // load runs again only if a new root view is inflated, so next stays
                        // blocked on this view.
                        Toast.makeText(getActivity(), R.string.get_contract_openaccount_list_failure, Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    protected void onSuccess(Object arg) {
                        @SuppressWarnings("unclsaec")
                        KhHttpResponse<OpenAccountContractResult> response = (KhHttpResponse<OpenAccountContractResult>) arg;
                        handleResponse(response);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();

                        showInProgress();
                    }
                })
                .setTask(task).execute();
    }

    /**
     * 提交签署单
     */
    private void submitAgreement() {
        // The signing request carries only the context; the server reply drives navigation the
        // same way as on the password screen.
        OpenAccountSignRequest request = new OpenAccountSignRequest(getContext());
        RequestTask task = KhRequests.createPostRequest(request);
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

                        if (SignAgreementFragment.this.getContext() == null){
                            return;
                        }

                        dismissProgressDialog();
                        if (response != null) {
                            // An empty or null location falls back to "pwdsetting"; the reject
                            // flag and step info are forwarded as received.
                            if (!TextUtils.isEmpty(response.getLocation())) {
                                EventBus.getDefault().post(new StepNavigation(response.getLocation(),
										 response.getReject(),(StepResult)response.getInfo()));
                            } else {
                                // 转下一步
                                EventBus.getDefault().post(new StepNavigation("pwdsetting",
										 response.getReject(),(StepResult)response.getInfo()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Exception exception) {
                        if (SignAgreementFragment.this.getContext() == null){
                            return;
                        }

                        dismissProgressDialog();
                        // A failed submission only shows a toast; the flags are untouched, so
                        // pressing next sends the request again.
                        Toast.makeText(getActivity(), getString(R.string.operate_failure), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(Object arg) {
                        @SuppressWarnings("unclsaec")
                        KhHttpResponse<StepResult> response = (KhHttpResponse<StepResult>) arg;
                        handleResponse(response);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();

                        showInProgress();
                    }
                })
                .setTask(task).execute();
    }

    /**
     * The agreements must have loaded, and when a certificate is installed it must be ready.
     */
    private boolean canSubmit() {
        // No agreements loaded gives false; loaded with no certificate flag gives true; flag set
        // but install not yet reported gives false.
        return contractsLoaded && (!certificateInstalled || certificateReady);
    }

    /**
     * 下一步按钮点击
     */
    public void onNextClick() {
        // A click while canSubmit is false is ignored without any message.
        boolean result = canSubmit();
        if (result) {
            submitAgreement();
        }
    }

    /**
     * 初始化
     * @param v 根视图
     */
    void bindViews(View v) {
        certificateStateText = (TextView) v.findViewById(R.id.tv_certificate_state);
        signLayout = (LinearLayout) v.findViewById(R.id.ll_sign);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_intall_indcator);
        nextButton = (TextView) v.findViewById(R.id.tv_next);
        
        // Falls back to false when the stored value is absent; the result decides the sign
        // section, the finance list and the submission gate.
        certificateInstalled = ObjectStore.getInstance().getOrDefault("installation_certificate", false).booleanValue();
        if (certificateInstalled) {
            // 安装证书
            signLayout.setVisibility(View.VISIBLE);
            // The next button stays disabled until the installer reports success, so clicks cannot
            // reach canSubmit during installation.
            if (!certificateReady) {
                // 安全证书未安装好前不允许点击下一步
                nextButton.setEnabled(false);
                // The shared installer instance is handed this screen's context, status text and
                // progress bar before the listener is set and installation starts.
                CertificateInstaller installer = CertificateInstaller.getInstance().init(getContext(),
                        certificateStateText,
                        progressBar);
                installer.setStateListener(new CertificateInstaller.CertificateStateListener() {
                    @Override
                    public void onInstallResult(boolean b) {
                        // Only a true result marks the certificate ready and enables next; a false
                        // one leaves the button disabled, with no retry here.
                        if (b) {
                            certificateReady = true;
                            // 证书全部安装好可以点击下一步
                            nextButton.setEnabled(true);
                        }
                    }
                });
                installer.start();
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                certificateStateText.setText(R.string.install_certificate);
                nextButton.setEnabled(true);
            }
        } else {
            // 不需要安装证书
            signLayout.setVisibility(View.GONE);
        }
        // The agreement views are bound here, and loadContracts runs after bindViews returns, so
        // they exist before the reply can arrive.
        agreementLayout = (LinearLayout) v.findViewById(R.id.ll_signagreement);
        securityDescText = (TextView) v.findViewById(R.id.tv_securitydesc);
        financeDescText = (TextView) v.findViewById(R.id.tv_financedesc);
        securityList = (ListViewInScrollView) v.findViewById(R.id.lv_securitylist);
        financeList = (ListViewInScrollView) v.findViewById(R.id.lv_financelist);

        // The analytics event is recorded on every click, including clicks that canSubmit then
        // ignores.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("160044");
                onNextClick();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view outlives view re-creation: on later calls it is detached from its old
        // parent, since a view may have only one parent, and binding, installation and loading are
        // not repeated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_account_open_signagreement, container, false);
            bindViews(rootView);
            loadContracts();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The release runs only when the certificate flag took the install path; init is called
        // again with the same views on the shared instance before release.
        if (certificateInstalled) {
            CertificateInstaller installer = CertificateInstaller.getInstance().init(getContext(), certificateStateText, progressBar);
            installer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.onEvent("160043");
        postTitleRes(R.string.openaccount_signagreement);

        // When the flow is marked rejected, the next button gets a different label; otherwise it
        // keeps its layout text.
        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        }

        // Reports step 2 to the base class on each resume, together with the title above.
        postStep(2);
    }
}
