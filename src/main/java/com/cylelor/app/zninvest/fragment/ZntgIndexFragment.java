/*
 * Shows a list topped by a banner row, loaded by a POST request built from the client id, and
 * routes taps on rows either to a risk protocol dialog or straight to InvestStrategyFragment.
 * onViewCreated either draws an InvestHomeItem restored in onCreate from the "homeInfo" state key
 * or, when the network is connected, starts loadIndexList, whose IndexListResponseHandler switches
 * between the loading, failure and list views. Tapping the failure text retries the load. With no
 * client id the signed state lives in an encrypted local preference; with one, it comes from each
 * item's isRiskDisplay value and is pushed to the server once the dialog reports back through
 * onActivityResult with request code 1.
 */
package com.cylelor.app.zninvest.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.http.invest.AdviserRoboHome;
import com.cylelor.app.http.invest.AdviserRoboProtocolSign;
import com.cylelor.app.live.R;
import com.cylelor.app.message.utils.MessageUtils;
import com.cylelor.app.zninvest.fragment.adapter.InvestIndexAdapter;
import com.cylelor.app.zninvest.fragment.model.InvestHomeItem;
import com.cylelor.app.zninvest.fragment.model.InvestIndexInfo;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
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

public class ZntgIndexFragment extends ZnInvestBaseFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener {

    private static final String TAG = ZntgIndexFragment.class.getSimpleName();

    /**
     * Last loaded or restored home data. It stays null until a load succeeds or state is restored,
     * and it is saved under "homeInfo" so that a recreated fragment can skip the request.
     */
    private InvestHomeItem investHomeItem;
    private ListView lvInvestIndex;
    private View vLoading;
    private View vLoadFailure;
    private TextView tvLoadFailureRemark;
    private Context mContext;
    /**
     * Client id used in both requests and also to choose where the signed state is kept: an empty
     * value selects the local preference path.
     */
    private String clientId;
    /**
     * Index into investHomeItem's info list of the last tapped row, which is the list position
     * minus one for the banner row. onActivityResult uses it to mark that item as signed.
     */
    private int clickIndex;
    /**
     * Protocol id of the last tapped row, sent to the server by pushSignStatus.
     */
    private String protocolId;

    @Override
    protected int getLayoutId() {
        return R.layout.znte_index_fragment;
    }

    @Override
    protected final String getTitle() {
        return getString(R.string.znzx_aitouzi);
    }

    @Override
    protected void initChildView(View view) {
        // The context is cached here and reused later by onClick, onViewCreated and the response
        // handlers.
        mContext = getContext();
        lvInvestIndex = (ListView) view.findViewById(R.id.lv_zntg_index);
        vLoading = view.findViewById(R.id.v_loading);
        vLoadFailure = view.findViewById(R.id.v_loadFailure);
        tvLoadFailureRemark = (TextView) view.findViewById(R.id.tv_loadFailure);
        setListener();
    }

    private void setListener() {
        lvInvestIndex.setOnItemClickListener(this);
        tvLoadFailureRemark.setOnClickListener(this);
    }

    /**
     * Reads clientId again before building the POST request, so signRiskAndToNext and
     * pushSignStatus later see the same id that this load used; the handler's preExecute shows the
     * loading view.
     */
    private void loadIndexList() {
        clientId = MessageUtils.getClientId();
        HttpParameter parameter = ParameterBuilder.getInstance(getContext()).build(new AdviserRoboHome(clientId), HttpAdapter.RequestMethod.POST);
        RepoAccess.Builder accessBuilder = new RepoAccess.Builder().RepoType(RepoType.HTTP);
        accessBuilder.ResponseHandler(new IndexListResponseHandler()).Build(parameter).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the banner
        if (position >= 1) {
            InvestIndexInfo investIndexInfo = (InvestIndexInfo) parent.getAdapter().getItem(position);
            protocolId = investIndexInfo.getProtocolId();
            // Maps the list position to the info list index to match InvestIndexAdapter.getItem;
            // for example, position 3 becomes index 2.
            clickIndex = position - 1;
            // Only the zttz type starts the sign flow; an mmxh row only records its analytics
            // event.
            if (investIndexInfo.getType().equals("zttz")) {
                AnalyticsUtil.onEvent(getContext(), "zntg_page_zttz_click");
                signRiskAndToNext(investIndexInfo);
            } else if (investIndexInfo.getType().equals("mmxh")) {
                AnalyticsUtil.onEvent(getContext(), "zntg_page_mmxh_click");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loadFailure:
                // Connectivity is checked first, so an offline tap only refreshes the failure
                // message and issues no request.
                if (NetworkUtils.isConnected(mContext)) {
                    loadIndexList();
                } else {
                    showLoadFailure(mContext.getString(R.string.networkUnavailable));
                }
                break;
        }
    }

    /**
     * Builds a new adapter from the item list and the banner each time it runs; a null item leaves
     * the current views as they are.
     */
    private void refreshView(InvestHomeItem investHomeItem) {
        if (investHomeItem != null) {
            showContent();
            InvestIndexAdapter investIndexAdapter = new InvestIndexAdapter(getContext(),
                    investHomeItem.getInvestIndexInfos(), investHomeItem.getIndexBanner());
            lvInvestIndex.setAdapter(investIndexAdapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (investHomeItem != null) {
            outState.putParcelable("homeInfo", investHomeItem);
        }
    }

    private void showLoading() {
        vLoading.setVisibility(View.VISIBLE);
        vLoadFailure.setVisibility(View.GONE);
        lvInvestIndex.setVisibility(View.GONE);
    }

    protected void showLoadFailure(CharSequence remark) {
        vLoading.setVisibility(View.GONE);
        tvLoadFailureRemark.setText(remark);
        vLoadFailure.setVisibility(View.VISIBLE);
        lvInvestIndex.setVisibility(View.GONE);
    }

    protected void showContent() {
        vLoading.setVisibility(View.GONE);
        vLoadFailure.setVisibility(View.GONE);
        lvInvestIndex.setVisibility(View.VISIBLE);
    }

    /**
     * A restored investHomeItem is drawn directly without a request. Otherwise the connectivity
     * check uses mContext, which initChildView sets.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (investHomeItem == null) {
            if (NetworkUtils.isConnected(mContext)) {
                loadIndexList();
            } else {
                showLoadFailure(mContext.getString(R.string.networkUnavailable));
            }
        } else {
            refreshView(investHomeItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            investHomeItem = savedInstanceState.getParcelable("homeInfo");
            // clientId is read here as well, because a restored item skips loadIndexList, which is
            // where it is otherwise set.
            clientId = MessageUtils.getClientId();
        }
    }

    /**
     * Without a client id the locally stored flag decides: if the user has not signed, the dialog
     * opens with the item's protocol URL, and if the user has signed, InvestStrategyFragment
     * opens. With a client id, an isRiskDisplay value of "0" skips the dialog, and any other
     * value, null included, shows it.
     */
    private void signRiskAndToNext(InvestIndexInfo investIndexInfo) {
        if (TextUtils.isEmpty(clientId)) {
            boolean signStatus = getUserInvestRiskStatus();
            if (!signStatus) {
                String url = investIndexInfo.getProtocolUrl();
                showRiskDialog(url);
            } else {
                startFragment(InvestStrategyFragment.class, null);
            }
        } else {
            String isDisPlay = investIndexInfo.getIsRiskDisplay();
            if ("0".equals(isDisPlay)) {
                startFragment(InvestStrategyFragment.class, null);
            } else {
                String url = investIndexInfo.getProtocolUrl();
                showRiskDialog(url);
            }
        }
    }


    /**
     * The signed flag is both read and written through this same encrypted "runtime_config" store.
     */
    private SharedPreferences getPreference() {
        return EncryptedSharedPreferences.getInstance(mContext, "runtime_config");
    }

    public boolean getUserInvestRiskStatus() {
        SharedPreferences sharedPreferences = getPreference();
        // Defaults to false, so a missing key counts as not signed.
        return sharedPreferences.getBoolean("is_sign_invest_risk", false);
    }

    /**
     * Reuses a dialog already registered under "riskDialog" rather than adding a second one. A new
     * dialog targets this fragment with request code 1, which onActivityResult handles.
     */
    private void showRiskDialog(String url) {
        RiskDialogFragment dialogFragment = (RiskDialogFragment)
                getFragmentManager().findFragmentByTag("riskDialog");
        if (dialogFragment == null) {
            dialogFragment = RiskDialogFragment.getInstance(url);
            dialogFragment.setTargetFragment(this, 1);
            dialogFragment.show(getFragmentManager(), "riskDialog");
        } else {
            getFragmentManager().beginTransaction().show(dialogFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from showRiskDialog. This branch reads neither resultCode nor data:
        // it records the signed state and then opens InvestStrategyFragment.
        switch (requestCode) {
            case 1:
                if (TextUtils.isEmpty(clientId)) {
                    saveSignStatusToNative();
                    startFragment(InvestStrategyFragment.class, null);
                } else {
                    // Setting "0" on the tapped item makes the next tap on it skip the dialog in
                    // signRiskAndToNext, without reloading the list.
                    investHomeItem.getInvestIndexInfos().get(clickIndex).setIsRiskDisplay("0");
                    pushSignStatus();
                    startFragment(InvestStrategyFragment.class, null);
                }
                break;
        }
    }

    public void saveSignStatusToNative() {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_sign_invest_risk", true);
        editor.commit();
    }

    /**
     * Sends the protocolId and clientId of the last tapped row. PushReadRiskHandler ignores the
     * reply and only logs failures.
     */
    public void pushSignStatus() {
        RepoAccess.Builder accessBuilder = new RepoAccess.Builder().RepoType(RepoType.HTTP);
        HttpParameter parameter = ParameterBuilder.getInstance(getContext())
                .build(new AdviserRoboProtocolSign(protocolId, clientId), HttpAdapter.RequestMethod.POST);
        accessBuilder.ResponseHandler(new PushReadRiskHandler()).Build(parameter).execute();
    }


    /**
     * Its type and filter return null and both success callbacks are empty, so only onFailure has
     * any effect, logging the exception message or a fallback text.
     */
    class PushReadRiskHandler extends HttpHandler {

        @Override
        public Type getTypeClass() {
            return null;
        }

        @Override
        protected Object filter(Object result) throws Exception {
            return null;
        }

        @Override
        public void successWithStandardResponse(Object response) {

        }

        @Override
        protected void onSuccess(Object result) {

        }

        @Override
        public void onFailure(Exception exception) {
            String message = (exception.getMessage() != null ? exception.getMessage() :
                    "push signRiskStatus failure");
            Log.e(TAG, message);
        }
    }

    class IndexListResponseHandler extends HttpHandler<InvestHomeItem> {

        @Override
        public Type getTypeClass() {
            // The TypeToken tells the handler to parse the body as a StandardHttpResponse wrapping
            // an InvestHomeItem.
            return new TypeToken<StandardHttpResponse<InvestHomeItem>>() {
            }.getType();
        }

        @Override
        public void successWithStandardResponse(InvestHomeItem result) {
            showContent();
            // The result is stored even when no context is attached, so onSaveInstanceState or a
            // later onViewCreated can still use it; the adapter is built only while the fragment
            // is attached.
            investHomeItem = result;
            if (getContext() != null) {
                refreshView(result);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            String message = (exception.getMessage() != null ? exception.getMessage() :
                    "zn invest init failure");
            Log.e(TAG, message);
            // Shows the server failure text; tapping this text retries, as handled in onClick.
            showLoadFailure(mContext.getString(R.string.getServerDataFailure));
        }

        @Override
        public void preExecute() {
            super.preExecute();
            // super.preExecute runs first, and then the loading view replaces the failure and list
            // views.
            showLoading();
        }
    }
}
