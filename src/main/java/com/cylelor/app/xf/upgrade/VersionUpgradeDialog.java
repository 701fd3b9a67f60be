/*
 * Shows an upgrade prompt as a dialog with a title, an embedded web page and buttons to download
 * or cancel. The constructor inflates the layout and connects the web view to a WebViewPresenter.
 * updateContent fills in the title, page and download URL and shows the dialog. The download
 * button dismisses the dialog and passes the stored URL and the app label to FZDownloadService.
 */
package com.cylelor.app.xf.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.service.FZDownloadService;
import com.cylelor.app.xf.webview.presenter.WebViewPresenter;
import com.cylelor.utilities.log.Logger;

public class VersionUpgradeDialog extends Dialog {

  private static final String TAG = VersionUpgradeDialog.class.getSimpleName();

  private TextView titleView;
  private FZWebView webView;
  private Button downloadButton;
  private Button cancelButton;
  private PresenterContract.Presenter presenter;

  /**
   * title, pageUrl and downloadUrl hold the last values accepted, so updateContent can skip
   * arguments that have not changed.
   */
  private CharSequence title;
  private String pageUrl;
  private String downloadUrl;

  public VersionUpgradeDialog(Context context) {
    super(context, R.style.WinnerDialog);
    initViews(context);
  }

  private void initViews(final Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    View root = View.inflate(context, R.layout.dialog_version_upgrade, null);

    titleView = (TextView) root.findViewById(R.id.tv_title);
    webView = (FZWebView) root.findViewById(R.id.fz_web_view);
    downloadButton = (Button) root.findViewById(R.id.btn_download_now);
    cancelButton = (Button) root.findViewById(R.id.btn_cancel);
    downloadButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismiss();
        Intent intent = new Intent(getContext(), FZDownloadService.class);
        // The title extra is null if getAppLabel cannot find the package.
        intent.putExtra("title", getAppLabel());
        // downloadUrl stays null until updateContent has received a non-empty one.
        intent.putExtra("url", downloadUrl);
        getContext().startService(intent);
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    // This presenter returns null for the chrome client and JavaScript context, so the builder
    // receives null for both.
    presenter = new WebViewPresenter(getContext(), webView);

    WebViewBuilder builder = new WebViewBuilder(getContext());

    builder.setWebChromeClient(presenter.getWebChromeClient())
            .setWebViewClient(presenter.getWebViewClient())
            .setJavaScriptContext(presenter.getJavaScriptContext())
            .build(webView);

    webView.setPresenter(presenter);

    // Leaves 48 dp of total horizontal margin, converted to pixels as densityDpi/160 per dp; for
    // example, 1080 px wide at 480 dpi gives 1080 - 144 = 936 px.
    int dialogWidth = dm.widthPixels - dm.densityDpi * 48 / 160;
    setContentView(root, new ViewGroup.LayoutParams(dialogWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * 更新标题、web内容链接和更新地址
   *
   * 每次更新，只有在对应传入的url和内容不为空且数据发生变化的时候才会刷新对应的显示
   * @param title 标题
   * @param pageUrl web内容链接
   * @param downloadUrl 更新地址
   */
  public void updateContent(CharSequence title, String pageUrl, String downloadUrl) {
    // An empty or unchanged argument keeps the previous value, so the page reloads only when a
    // different URL arrives.
    if (!TextUtils.isEmpty(title) && !title.equals(this.title)) {
      this.title = title;
      titleView.setText(title);
    }
    if (!TextUtils.isEmpty(pageUrl) && !pageUrl.equals(this.pageUrl)) {
      this.pageUrl = pageUrl;
      webView.loadUrl(pageUrl);
    }
    if (!TextUtils.isEmpty(downloadUrl) && !downloadUrl.equals(this.downloadUrl)) {
      this.downloadUrl = downloadUrl;
    }
    // The dialog is shown on every call, even when nothing changed.
    this.show();
  }

  /**
   * Returns the installed app's label, or logs the error and returns null if the package cannot be
   * found.
   */
  private CharSequence getAppLabel() {
      PackageManager packageManager = getContext().getPackageManager();
      ApplicationInfo applicationInfo = null;
      try {
          applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
          return applicationInfo.loadLabel(packageManager);
      } catch (PackageManager.NameNotFoundException e) {
          Logger.log(TAG, e.getMessage(), e);
      }
      return null;
  }
}
