/*
 * Supplies the share dialog content for a live room page. The room key is the last path segment of
 * the activity's "url" intent extra, passed through DesCipher.encryptDes, and it feeds both the
 * share link and a request whose callback stores a ZBShareBean. Until that request succeeds, or if
 * it fails, the title, description and other text getters fall back to the zhibo_title string
 * resource. What gets shared therefore depends on whether the request finished before the user
 * picks a target.
 */
package com.cylelor.app.live.webview;

import android.app.Activity;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.live.R;
import com.cylelor.app.live.bean.ZBShareBean;
import com.cylelor.app.live.request.LiveCallback;
import com.cylelor.app.live.request.LiveShareRequest;
import com.cylelor.app.ui.widget.ShareDialog;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.ShareDialogPresenter;
import com.cylelor.utilities.crypto.DesCipher;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LiveShareHelper extends ShareDialogPresenter {
    /**
     * Both constants are built once at class load from the LIVE_SHARE_ADDRESS setting, so the
     * setting must be available before this class is first used.
     */
    private static final String shareAddress = AppSettings.getInstance().getValue("LIVE_SHARE_ADDRESS");
    private static final String shareUrl = shareAddress + "vhall/share/page";
    /**
     * Stays null until the share request succeeds; every text getter checks it before use.
     */
    private ZBShareBean shareBean;
    private ShareDialog loadingDialog;
    private String url;
    private PresenterContract.Presenter shareListener;

    public LiveShareHelper(Activity activity, PresenterContract.Presenter listener) {
        super(activity, listener);
        shareListener = listener;
        url = this.activity.getIntent().getStringExtra("url");
    }

    /**
     * Returns the encrypted room key, or an empty string when encryption throws. For a url ending
     * in "/room/abc" the segment is "abc". A url with no slash is used whole, because lastIndexOf
     * gives -1 and the start becomes 0.
     */
    private String getDefaultAppName() {
        String id;
        String appName = url.substring(url.lastIndexOf("/") + 1, url.length());// 这里加1是为了过滤掉"/"
        try {
            id = DesCipher.encryptDes(appName);
        } catch (Exception e) {
            id = "";
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Only the success callback has an effect, storing the bean. Errors are ignored, so the
     * fallback texts stay in place.
     */
    private void getShareSource() {
        RequestTask requestTask = RequestManager.with(activity).createTask(new LiveShareRequest(getDefaultAppName()));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setCallback(new LiveCallback<ZBShareBean>(activity, null) {
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ZBShareBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess3(ZBShareBean zb) {
                        shareBean = zb;
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                }).setTask(requestTask).execute();
    }

    @Override
    public void show() {
        // The first call starts the request and builds the dialog once; later calls reuse that
        // dialog without requesting again.
        if (loadingDialog == null) {
            getShareSource();
            loadingDialog = createShareDialog();
            loadingDialog.hideTitle();
            loadingDialog.hideExtraShareOptions();
        }
        loadingDialog.show();
    }

    @Override
    public String getUrl() {
        // Recomputes the encrypted key on every call rather than caching it.
        return shareUrl + "?webinarId=" + getDefaultAppName();
    }

    @Override
    protected String getTitle() {
        return shareBean != null ? activity.getResources().getString(R.string.zhibo_title) + " | " + shareBean.getSubject() : activity.getResources().getString(R.string.zhibo_title);
    }

    @Override
    public String getDescription() {
        return shareBean != null ? shareBean.getIntroduction() : activity.getResources().getString(R.string.zhibo_title);
    }

    @Override
    public String getSinaText() {
        return shareBean != null ? activity.getResources().getString(R.string.zhibo_title) + " | " + shareBean.getSubject() : activity.getResources().getString(R.string.zhibo_title);
    }
}
