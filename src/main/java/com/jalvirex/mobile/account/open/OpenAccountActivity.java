/*
 * Runs a multi-step account-opening flow inside one screen, swapping step fragments in a single
 * container as EventBus events arrive. A StepNavigation event takes or builds a fragment, merges
 * the category and argument bundles into it, records the step name in visitedSteps and pushes it
 * on the back stack under that name. An OperationResult event pops back to a named visited step,
 * to "phone", or one level, and finishes the screen when nothing is stacked. Back presses pick an
 * action from the navigation bar title, and most of them post an OperationResult that feeds the
 * same pop logic. visitedSteps survives recreation through the saved state bundle, and the welcome
 * step is added only on a fresh start.
 */
package com.jalvirex.mobile.account.open;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.cylelor.app.kh.callback.BackClickListener;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.page.common.KhWebViewActivity;
import com.cylelor.app.kh.receipt.RiskEvaluationReceiptFragment;
import com.cylelor.app.resources.R;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.lineup.AnyChatEventAdapter;
import com.jalvirex.mobile.account.lineup.AnyChatVideoWitnessFragment;
import com.jalvirex.mobile.account.lineup.LineUpConfig;
import com.jalvirex.mobile.account.lineup.LineUpFragment;
import com.jalvirex.mobile.account.lineup.OutWorkTimeFragment;
import com.jalvirex.mobile.account.lineup.PreEnterLineUpFragment;
import com.jalvirex.mobile.account.lineup.VideoLogoutRequest;
import com.jalvirex.mobile.account.open.api.response.model.FinancialAccountInfo;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.Ack;
import com.jalvirex.mobile.account.open.event.OperationResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.event.TargetHolder;
import com.jalvirex.mobile.account.open.fragment.WelcomeFragment;
import com.jalvirex.mobile.account.open.fragment.checkphone.CheckPhoneFragment;
import com.jalvirex.mobile.account.open.fragment.checkphone.FinancialLoginFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.ConfirmSelfInfoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.DepartmentFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.FullFacePhotoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.SelfVideoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.UploadIdCardBackFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.UploadIdCardFrontFragment;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountNavigationBarFragment;
import com.jalvirex.mobile.account.open.fragment.risk.BusinessSelectFragment;
import com.jalvirex.mobile.account.open.fragment.risk.FinancingRiskFragment;
import com.jalvirex.mobile.account.open.fragment.risk.OpenCompleteFragment;
import com.jalvirex.mobile.account.open.fragment.risk.QuestionnaireFragment;
import com.jalvirex.mobile.account.open.fragment.risk.RiskEvaluationFragment;
import com.jalvirex.mobile.account.open.fragment.risk.RiskResultFragment;
import com.jalvirex.mobile.account.open.fragment.risk.SetPasswordFragment;
import com.jalvirex.mobile.account.open.fragment.risk.SignAgreementFragment;
import com.jalvirex.mobile.account.open.fragment.risk.ThirdPartBankFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OpenAccountActivity extends AnyChatEventAdapter {
    protected OpenAccountNavigationBarFragment navigationBar;
    /**
     * Step names seen through StepNavigation, each mapped to itself; acts as a set of names that
     * OperationResult may pop to and that "preperLineUp" checks for earlier steps.
     */
    private HashMap<String, String> visitedSteps;
    /**
     * Stays -1 until set; OperateChannelHelper.resolveChannel sets it to 3 for a known channel
     * type.
     */
    private int stepIndex = -1;
    private String currentStep;
    /**
     * Overwritten by every StepNavigation's flag and cleared by the first failed OperationResult
     * that uses it.
     */
    private boolean returnToPhone;

    private FinancialAccountInfo financialAccountInfo;
    private OpenAccountInfo openAccountInfo;
    /**
     * Reset on every StepNavigation that builds its own fragment, then handed as "info" to the two
     * self-video steps.
     */
    private String videoMsg;

    /**
     * A "QRCODE" or "HTML" result page with a redirect URL opens the web view activity on that
     * URL, finishes this screen and returns null so no fragment is committed. Every other case, a
     * null result included, yields the completion fragment; for example, page "HTML" with an empty
     * URL gives OpenCompleteFragment.
     */
    private Fragment createResultFragment(StepResult stepResult) {
        Fragment fragment = null;

        if (stepResult != null) {
            String result = stepResult.getResultPage();

            if ("QRCODE".equals(result) || "HTML".equals(result)) {
                if (TextUtils.isEmpty(stepResult.getRedirectUrl())) {
                    fragment = new OpenCompleteFragment();
                } else {
                    Intent intent = new Intent(this, KhWebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("url", stepResult.getRedirectUrl());
                    startActivity(intent);
                    finish();
                    return null;
                }
            } else {
                fragment = new OpenCompleteFragment();
            }
        } else {
            fragment = new OpenCompleteFragment();
        }

        return fragment;
    }

    /**
     * Maps a step name to a new fragment and returns null for any unknown name, which
     * onEvent(StepNavigation) then skips without a transaction. The name must not be null, since
     * the first comparison calls equals on it.
     */
    private Fragment createStepFragment(String stepName, StepResult result) {
        Fragment fragment = null;
        if (stepName.equals("welcome")) {
            fragment = new WelcomeFragment();
        } else if (stepName.equals("phone")) {
            fragment = new CheckPhoneFragment();
        } else if (stepName.equals("office")) {
            fragment = new DepartmentFragment();
        } else if (stepName.equals("idCardFront")) {
            fragment = new UploadIdCardFrontFragment();
        } else if (stepName.equals("idCardBack")) {
            fragment = new UploadIdCardBackFragment();
        } else if (stepName.equals("photo")) {
            fragment = new FullFacePhotoFragment();
        } else if (stepName.equals("updateUserInfo")) {
            fragment = new ConfirmSelfInfoFragment();
        } else if (stepName.equals("videoAuthTip")) {
            fragment = new SelfVideoFragment();
            // "videoAuthTip" and "videoBrower" build the same fragment and read videoMsg, so
            // videoMsg must already be set for this navigation, as onEvent(StepNavigation) does
            // before calling here.
            Bundle bundle = new Bundle();
            bundle.putString("info", videoMsg);
            fragment.setArguments(bundle);
        } else if (stepName.equals("videoBrower")) {
            fragment = new SelfVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("info", videoMsg);
            fragment.setArguments(bundle);
        } else if (stepName.equals("securityAccount")) {
            fragment = new BusinessSelectFragment();
        } else if (stepName.equals("contract")) {
            fragment = new SignAgreementFragment();
        } else if (stepName.equals("pwdsetting")) {
            fragment = new SetPasswordFragment();
        } else if (stepName.equals("bankSetting")) {
            fragment = new ThirdPartBankFragment();
        } else if (stepName.equals("riskSurvey")) {
            fragment = new RiskEvaluationFragment();
        } else if (stepName.equals("riskSurveyResult")) {
            fragment = new RiskResultFragment();
        } else if (stepName.equals("financialSurvey")) {
            fragment = new FinancingRiskFragment();
        } else if (stepName.equals("interviewSurvey")) {
            fragment = new QuestionnaireFragment();
        } else if (stepName.equals("result")) {
            fragment = createResultFragment(result);
        } else if (stepName.equals("financialLogin")) {
            fragment = new FinancialLoginFragment();
        } else if ("riskEvaluationReceipt".equals(stepName)) {
            fragment = new RiskEvaluationReceiptFragment();
        } else if("videoAuthTwoWay".equals(stepName)) {
            fragment = new PreEnterLineUpFragment();
        } else if("queue".equals(stepName)) {
            // The "queue" step initialises LineUpConfig with an empty parameter map before its
            // fragment is created.
            HashMap<String, String> params = new HashMap<>();
            LineUpConfig.getInstance().init(getApplicationContext(), params, null);
            fragment = new LineUpFragment();
        } else if ("preperLineUp".equals(stepName)) {
            fragment = new AnyChatVideoWitnessFragment();
            Bundle bundle = new Bundle();
            // Tells the witness fragment whether "updateUserInfo" and "idCardFront" were navigated
            // to, read from visitedSteps, which loses a name only when an OperationResult's error
            // message names it.
            bundle.putBoolean("updateInfo", visitedSteps.get("updateUserInfo") != null );
            bundle.putBoolean("cardFront", visitedSteps.get("idCardFront") != null );
            fragment.setArguments(bundle);
        } else if ("outWorkTime".equals(stepName)) {
            fragment = new OutWorkTimeFragment();
        }

        return fragment;
    }

    /**
     * Only "0" or "1" is stored under "reject"; any other non-null category still leaves the
     * fragment with an argument bundle, an empty one if it had none. A null fragment or category
     * leaves the fragment untouched.
     */
    private void applyRejectFlag(Fragment fragment, String reject) {
        if (fragment != null && reject != null) {
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }

            if (reject.equals("0") || reject.equals("1")) {
                bundle.putString("reject", reject);
            }

            fragment.setArguments(bundle);
        }
    }

    /**
     * Posts a VideoLogoutRequest expecting a string payload; failures are dropped silently and a
     * success only runs the base callback's response handling.
     */
    private void requestLineUpStatus() {
        RequestTask requestTask = KhRequests.createPostRequest(new VideoLogoutRequest(this));

        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setCallback(new KhHttpCallback(this) {
            @Override
            public Type getResponseType() {
                return new TypeToken<KhHttpResponse<String>>() {}.getType();
            }

            @Override
            protected void onSuccess(Object response) {
                handleResponse((KhHttpResponse) response);
            }

            @Override
            public void onFailure(Exception e) {}

            @Override
            protected void handleResponse(KhHttpResponse response) {
                super.handleResponse(response);
            }
        }).setTask(requestTask).execute();
    }

    /**
     * Starts the flow again from its first step in a new screen of the same class and closes the
     * given one.
     */
    public static void restart(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public void setFinancialAccountInfo(FinancialAccountInfo info) {
        this.financialAccountInfo = info;
    }

    public void setOpenAccountInfo(OpenAccountInfo info) {
        this.openAccountInfo = info;
    }

    public void setCurrentStep(String step) {
        this.currentStep = step;
    }

    public FinancialAccountInfo getFinancialAccountInfo() {
        return financialAccountInfo;
    }

    public OpenAccountInfo getOpenAccountInfo() {
        return openAccountInfo;
    }

    /**
     * Title checks run in order and the first match wins, so a title containing two of these
     * strings gets the earlier action.
     */
    @Override
    public void onBackPressed() {
        // Without the navigation bar fragment the default back behaviour applies.
        if (navigationBar == null) {
            super.onBackPressed();
            return;
        }

        // The complete page runs a back listener registered in ObjectStore under this key, if one
        // exists, and finishes the screen either way.
        if (navigationBar.getTitleText().contains(getString(R.string.openaccount_complete))) {
            BackClickListener listener = (BackClickListener) ObjectStore.getInstance().get("CLICK_BACK_OF_COMPLETE_PAGE");
            if (listener != null) {
                listener.onClickBack(this);
            }

            finish();
        } else if (navigationBar.getTitleText().contains(getString(R.string.openaccount_signagreement))) {
            // Once "installation_certificate" is true in ObjectStore, back does nothing on the
            // agreement page; it defaults to false, so back normally posts an OperationResult.
            boolean isFinished = ObjectStore.getInstance().getOrDefault("installation_certificate", false);
            if (isFinished) {
                return;
            }

            EventBus.getDefault().post(new OperationResult());
        } else if (navigationBar.getTitleText().contains(getString(R.string.lineuptitle))) {
            // Back is ignored on the line-up page.
            return;
        } else if (navigationBar.getTitleText().contains(getString(R.string.lineupcheck))) {
            // On the line-up check page a status request goes out as well as the usual step back.
            requestLineUpStatus();
            EventBus.getDefault().post(new OperationResult());
        } else if (getString(R.string.openaccount_welcome).equals(navigationBar.getTitleText())) {
            finish();
            return;
        } else {
            EventBus.getDefault().post(new OperationResult());
        }
    }

    /**
     * On recreation the saved visitedSteps replaces the empty map and the method returns before
     * adding the welcome fragment, because the fragment manager restores the existing fragments
     * and back stack itself.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_open);
        navigationBar = (OpenAccountNavigationBarFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_bar);
        visitedSteps = new HashMap();
        if (bundle != null) {
            HashMap<String, String> saved = (HashMap<String, String>) bundle.getSerializable("visitedSteps");
            if (saved != null) {
                visitedSteps = saved;
            }
            return;
        }
        // The welcome fragment is added without a back-stack entry, so it is the base layer; once
        // every step is popped, the next OperationResult finishes the screen instead.
        Fragment fragment = createStepFragment("welcome", null);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_main, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate by casting the Serializable to a HashMap of strings.
        outState.putSerializable("visitedSteps", visitedSteps);
    }

    /**
     * On success the message names the step to go to, used only if it was visited. On failure a
     * pending returnToPhone sends the "phone" name once; otherwise popBackStack() is used. An error message
     * of "queue" also triggers a line-up status request.
     */
    public void onEvent(OperationResult result) {
        // With no back-stack entry there is nothing to return to, so the screen finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if(TextUtils.equals("queue", result.getErrorMsg())) {
                requestLineUpStatus();
            }
            String step = null;
            if (result.isSuccess()) {
                // A success message is looked up in visitedSteps, so a name never navigated to
                // causes no pop at all. popBackStack(name, 0) keeps the named entry and pops those
                // above it; for example, with phone, office and idCardFront stacked, message
                // "phone" pops idCardFront and office and shows phone again. If a name was pushed
                // twice, the most recent entry with it is the target.
                step = visitedSteps.get(result.getMessage());
                if (step != null) {
                    getSupportFragmentManager().popBackStack(step, 0);
                }
            } else {
                if (returnToPhone) {
                    returnToPhone = false;
                    getSupportFragmentManager().popBackStack("phone", 0);
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }

            // The error message also drops that name from visitedSteps, so later success messages
            // naming it no longer pop and "preperLineUp" treats it as not visited; names of popped
            // steps otherwise stay in the map.
            if (visitedSteps.get(result.getErrorMsg()) != null) {
                visitedSteps.remove(result.getErrorMsg());
            }
        } else {
            finish();
        }
    }

    public void onEvent(Ack event) {
        // Hides the soft keyboard from the focused view's window, doing nothing when no view holds
        // focus.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void onEvent(StepNavigation navigation) {
        returnToPhone = navigation.isFlag();
        Fragment fragment = null;

        // A supplied fragment is used as is and leaves videoMsg unchanged.
        if (navigation.getFragment() != null) {
            fragment = navigation.getFragment();
        } else {
            // videoMsg comes from the result's video message, else from a non-empty action, else
            // null, and is set before createStepFragment reads it.
            if (navigation.getResult() != null) {
                videoMsg = navigation.getResult().getVideoMsg();
                fragment = createStepFragment(navigation.getName(), navigation.getResult());
            } else if (!TextUtils.isEmpty(navigation.getAction())) {
                videoMsg = navigation.getAction();
                fragment = createStepFragment(navigation.getName(), null);
            } else {
                videoMsg = null;
                fragment = createStepFragment(navigation.getName(), null);
            }
        }

        // The name is recorded even when no fragment is made, so an unknown step can still become
        // a pop target.
        if (visitedSteps.get(navigation.getName()) == null) {
            visitedSteps.put(navigation.getName(), navigation.getName());
        }

        // The category is applied before the args, so a "reject" key in the args overrides it
        // through putAll.
        applyRejectFlag(fragment, navigation.getCategory());

        if (fragment != null) {
            Bundle bundle = fragment.getArguments();
            if (navigation.getArgs() != null) {
                if (bundle == null) {
                    bundle = new Bundle();
                }

                bundle.putAll(navigation.getArgs());
                fragment.setArguments(bundle);
            }

            // The back-stack name is the step name, which is what onEvent(OperationResult) pops
            // to, including the literal "phone".
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_main, fragment)
                    .addToBackStack(navigation.getName())
                    .commit();
        }
    }

    public void onEvent(TargetHolder holder) {
        // Opens the holder's target class with no extras and leaves this screen running under it.
        Intent intent = new Intent(this, holder.getTargetClass());
        startActivity(intent);
    }
}
