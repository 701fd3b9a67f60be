/*
 * Shows one contract's title and HTML body within the account-opening flow. onCreate reads
 * optional arguments that name a contract by id and version. While nothing has loaded, onResume
 * requests either that contract or, when no id was given, the user's own contract. The result
 * arrives in onEvent(GetContractContentSuccessEvent), which keeps it and fills the two text views,
 * so later resumes send no request. A back event is turned into a BackToPreviousEvent.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.jalvirex.mobile.account.open.api.OpenAccountNetApi;
import com.jalvirex.mobile.account.open.api.event.GetContractContentSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.model.ContractContent;
import com.jalvirex.mobile.account.open.event.BackEvent;
import com.jalvirex.mobile.account.open.event.BackToPreviousEvent;

import de.greenrobot.event.EventBus;

public class ContractFragment extends OpenAccountContentFragment {

    public static final String ID_KEY = "id";
    public static final String VERSION_KEY = "version";

    /**
     * Stays null until the content event arrives; onResume uses it to tell whether a request is
     * still needed.
     */
    private ContractContent contract;
    /**
     * Zero means no specific contract was named, because it is set only when both argument keys
     * are present.
     */
    private int contractId;
    private String contractVersion;

    TextView contractTitle;

    TextView contractContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_contract, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle(R.string.openaccount_contract);
        updateFooter(0);
        // With arguments {id: 5, version: "2"} this asks for contract 5 in version "2". With no
        // arguments, contractId is still 0 and the user's contract is requested. An explicit id of
        // 0 is treated the same as no id.
        if (contract == null && contractId != 0) {
            OpenAccountNetApi.getContractContentByIdAndVersion(contractId, contractVersion);
        } else if (contract == null) {
            OpenAccountNetApi.getUserContractContent();
        }
    }

    private void initView(View view) {
        contractTitle = (TextView) view.findViewById(R.id.tv_contract_title);
        contractContent = (TextView) view.findViewById(R.id.tv_contract_content);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both keys must be present, so one key alone is ignored and the user's contract is
            // fetched instead.
            if (bundle.containsKey(ID_KEY)
                    && bundle.containsKey(VERSION_KEY)) {
                contractId = bundle.getInt(ID_KEY);
                contractVersion = bundle.getString(VERSION_KEY);
            }
        }
    }

    public void onEvent(GetContractContentSuccessEvent event) {
        contract = event.getContractContent();
        // Writes straight into the views, so it relies on onCreateView having run before the event
        // arrives.
        contractTitle.setText(contract.getTitle());
        contractContent.setText(Html.fromHtml(contract.getContent()));
    }

    @Override
    public void onEvent(BackEvent event) {
        EventBus.getDefault().post(new BackToPreviousEvent());
    }
}
