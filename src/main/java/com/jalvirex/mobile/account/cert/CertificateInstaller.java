/*
 * Keeps one shared instance whose context, views and listener come from init and setStateListener.
 * start posts a verify request built from the context and shows the progress bar before it runs.
 * Success or failure then goes through finish, which hides the bar, sets the state text and tells
 * the listener. start does nothing until init has supplied a context. release clears all four
 * references, so a reply arriving later finds null views and a null listener and changes nothing.
 */
package com.jalvirex.mobile.account.cert;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.cert.CertVerify;
import com.cylelor.app.xf.R;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Installs the applicant's security certificate on the agreement step: the server checks the
 * certificate of the session ("cert/verify"); the state text and progress bar show the outcome
 * and the listener hears whether the certificate is in place.
 */
public class CertificateInstaller {

    public interface CertificateStateListener {
        void onInstallResult(boolean installed);
    }

    private static final CertificateInstaller INSTANCE = new CertificateInstaller();

    private Context context;
    private TextView stateText;
    private ProgressBar progressBar;
    private CertificateStateListener stateListener;

    private CertificateInstaller() {
    }

    public static CertificateInstaller getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so the caller can chain start; a later init replaces the views of an earlier
     * screen.
     */
    public CertificateInstaller init(Context context, TextView stateText, ProgressBar progressBar) {
        this.context = context;
        this.stateText = stateText;
        this.progressBar = progressBar;
        return this;
    }

    public void setStateListener(CertificateStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void start() {
        // The callback and the CertVerify request both need the context, so an installer that was
        // never initialised or was released stays silent.
        if (context == null) {
            return;
        }
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setCallback(new KhHttpCallback<Object>(context) {
            @Override
            public Type getResponseType() {
                return new TypeToken<KhHttpResponse<Object>>() {
                }.getType();
            }

            @Override
            public void preExecute() {
                super.preExecute();
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void handleResponse(KhHttpResponse<Object> response) {
                // Any response that reaches handleResponse counts as installed, after the parent
                // handling has run.
                super.handleResponse(response);
                finish(true);
            }

            @Override
            public void onFailure(Exception e) {
                // Any request failure is reported as not installed.
                finish(false);
            }
        }).setTask(KhRequests.createPostRequest(new CertVerify(context))).execute();
    }

    private void finish(boolean installed) {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (stateText != null) {
            // The state text shows install_certificate on success and illegal_certification_error
            // on failure.
            stateText.setText(installed ? R.string.install_certificate : R.string.illegal_certification_error);
        }
        // The listener hears only after the views are updated, and only if one is set.
        if (stateListener != null) {
            stateListener.onInstallResult(installed);
        }
    }

    /**
     * Drops the views and the listener of the screen that is going away.
     */
    public void release() {
        context = null;
        stateText = null;
        progressBar = null;
        stateListener = null;
    }
}
