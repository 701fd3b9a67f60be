/*
 * Shows the result of the risk evaluation as a contract page and lets the user either confirm it
 * or retake the survey. initData reads the submitted result from the fragment arguments, under the
 * same key the evaluation page writes. It pulls out the contract number and has the
 * WebViewController load that contract. Confirming sends the contract number to the server. The
 * reply's location decides the next step, or a new evaluation page is shown when the reply has
 * none. Retaking posts BackToPreviousEvent.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.SurveyRiskConfirmPath;
import com.cylelor.app.kh.widget.WebViewController;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.BackToPreviousEvent;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class OpenAccountRiskEvaluationResultFragment extends OpenAccountContentFragment {

	private final static String TAG = OpenAccountRiskEvaluationResultFragment.class.getSimpleName();
	private WebViewController controller;
	private Button btnNext;
	private Button btnRedo;
	/**
	 * Taken from the arguments in initData; stays null when there are no arguments or no result,
	 * and is then passed as null to showContract and to the confirm request.
	 */
	private String contractNo;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_account_open_riskevaluation_result, container, false);
		initView(contentView);
		initListeners();
		// initData must run after initView, because it uses the controller that initView creates.
		initData();
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTitle(R.string.openaccount_riskevaluation);
		updateBackAndSet();
		updateFooter(0);
	}

	private void initView(View contentView) {

		controller = new WebViewController(
				(FrameLayout) contentView.findViewById(R.id.custom_load_data));
		controller.setType("contract");

		btnNext = (Button)contentView.findViewById(R.id.btn_next);
		btnRedo = (Button)contentView.findViewById(R.id.btn_redo);
	}

	private void initListeners() {

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Both the analytics event and the request are skipped when checkNetworkConnected
				// reports no connection.
				if (OpenAccountRiskEvaluationResultFragment.this.checkNetworkConnected()) {
					AnalyticsUtil.onEvent("160075");
					commitRiskNext();
				}
			}
		});

		btnRedo.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AnalyticsUtil.onEvent("160076");
				// Retaking goes back through the event bus; the handling activity decides which
				// page that means.
				EventBus.getDefault().post(new BackToPreviousEvent());
			}
		});
	}

	private void initData() {

		if (getArguments() != null) {
			CommitQuestionResult  riskResult = (CommitQuestionResult)getArguments().getSerializable("risk_result_key");
			if (riskResult != null) {
				contractNo = riskResult.getContractNo();
			}
		}
		controller.showContract(contractNo, null);
	}

	/**
	 * Confirms the shown contract with the server, passing the contract number and an empty string
	 * as the other argument.
	 */
	private void commitRiskNext() {
		HttpParameter parameter = ParameterBuilder
				.build(new SurveyRiskConfirmPath(getContext(), contractNo, ""));
		new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<StepResult>(
				getContext()) {
			@Override
			public Type getTypeClass() {
				return new TypeToken<KhHttpResponse<StepResult>>() {
				}.getType();
			}

			@Override
			protected void onSuccess(KhHttpResponse<StepResult> interfaceResponse) {
				super.onSuccess(interfaceResponse);
				if (OpenAccountRiskEvaluationResultFragment.this.getContext() == null) {
					return;
				}
				OpenAccountRiskEvaluationResultFragment.this.dismissProgressDialog();
				if (interfaceResponse != null) {
					// A location from the server is passed on together with its reject flag and
					// result.
					if (!TextUtils.isEmpty(interfaceResponse.getLocation())) {
						EventBus.getDefault().post(
								new ShowFragmentEvent(
										interfaceResponse.getLocation(),
										interfaceResponse.getReject(),
										interfaceResponse.getInfo()));
					} else {
						// Without a location, a new evaluation fragment is shown. That fragment
						// fetches its questions again and preselects the saved answers.
						EventBus.getDefault().post(new ShowFragmentEvent(
								new OpenAccountRiskEvaluationFragment()));
					}
				}
			}

			@Override
			public void onFailure(Exception exception) {
				String errorMsg = TextUtils.isEmpty(exception.getMessage()) ?
						"interface(survey risk confirm) failure" : exception.getMessage();
				Log.e(OpenAccountRiskEvaluationResultFragment.TAG, errorMsg);
				// Error logging happens first; the UI steps below are skipped once the fragment is
				// detached.
				if (OpenAccountRiskEvaluationResultFragment.this.getContext() == null) {
					return;
				}
				OpenAccountRiskEvaluationResultFragment.this.dismissProgressDialog();
				OpenAccountRiskEvaluationResultFragment.this.toast(exception.getMessage(), R.string.operate_failure);
			}

			@Override
			public void preExecute() {
				super.preExecute();
				OpenAccountRiskEvaluationResultFragment.this.showProgressDialog();
			}
		}).Build(parameter).execute();
	}
}
