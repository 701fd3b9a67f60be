/*
 * Runs the step before queuing. The next button first checks for an active network connection,
 * then asks the server for its work-time flag, and then navigates through EventBus either to the
 * queue step or to the outWorkTime step, carrying the server's time text. A progress indicator
 * covers the request from preExecute until the response or the failure. With no network, or on any
 * request failure other than code 800, a dialog with the no-connect text is shown instead.
 */
package com.jalvirex.mobile.account.lineup;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.account.R;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.VideoWorkTimeRequest;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.InWorkFlag;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.view.CommonDialog;

import java.lang.reflect.Type;

/**
 * 排队前准备界面
 */

public class PreEnterLineUpFragment extends OpenAccountBaseFragment {
    private TextView nextButton;
    private void bindViews(View view) {
        nextButton = (TextView) view.findViewById(R.id.next);
    }

    /**
     * 网络检测
     */
    public static boolean isNetworkAvailable(Context context) {
        // The network counts as available only when a connectivity service exists and its active
        // network is both reported as connected and in the CONNECTED state. A null service or no
        // active network gives false.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED);
        }
        return false;
    }

    /**
     * 网络无连接提示
     */
    private void showErrorDialog(String message) {
        // The handler returns true for every button and does nothing else, so the dialog only
        // informs the user.
        CommonDialog.setButtonHandler(new CommonDialog.ButtonClickHandler() {
            @Override
            public boolean onButtonClick(DialogInterface dialog, int which) {
                return true;
            }
        });
        CommonDialog.createMessageDialog(getContext(),"提示",message,"确认",null,true);
    }

    /**
     * 进入排队确认按钮
     */

    private void bindNextClick(){
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network no request is sent; the user sees the no-connect dialog and
                // can tap again.
                if (isNetworkAvailable(getActivity())) {
                    requestWorkTime();
                }else  {
                    showErrorDialog(getString(R.string.no_connect));
                }
            }
        });
    }

    /**
     * 请求是否是工作时间
     */

    public void requestWorkTime() {
        RequestTask requestTask = KhRequests.createPostRequest(new VideoWorkTimeRequest(getContext()));
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .callback(
                        new KhHttpCallback<InWorkFlag>(getContext()) {
                            @Override
                            public Type getResponseType() {
                                return new TypeToken<KhHttpResponse<InWorkFlag>>() {
                                }.getType();
                            }

                            @Override
                            public void preExecute() {
                                super.preExecute();
                                // The progress indicator is shown before the request runs, and
                                // both the response path and the failure path dismiss it.
                                showInProgress();
                            }

                            @Override
                            protected void handleResponse(KhHttpResponse<InWorkFlag> result) {
                                super.handleResponse(result);
                                dismissProgressDialog();
                                // Only the exact string "true" navigates to the queue step. Any
                                // other value, including null, goes to the outWorkTime step with
                                // the time text as tips.
                                if (TextUtils.equals("true", result.getInfo().getWorkTime())) {
                                    EventBus.getDefault().post(new StepNavigation("queue"));
                                } else {
                                    Bundle bundle =new Bundle();
                                    bundle.putString("tips", result.getInfo().getTime());
                                    EventBus.getDefault().post(new StepNavigation("outWorkTime", bundle));
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                dismissProgressDialog();
                                // Code 800 from a RepoException shows the server's message as a
                                // toast. Any other code, or -1 for other exception types, shows
                                // the no-connect dialog.
                                int code = e instanceof RepoException ? ((RepoException) e).getCode() : -1;
                                if (code == 800) {
                                    Toast.makeText(PreEnterLineUpFragment.this.getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
                                } else {
                                    showErrorDialog(getString(R.string.no_connect));
                                }
                            }
                        }
                ).task(requestTask).execute();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preperenterlineup, container, false);
        bindViews(view);
        bindNextClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        postTitleRes(R.string.lineupcheck);
        // This screen posts step index 2, while the queue and outWorkTime screens post 0.
        postStep(2);
    }
}
