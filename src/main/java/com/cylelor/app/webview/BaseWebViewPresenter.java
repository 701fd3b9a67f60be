/*
 * Presents a WebView page inside an activity. It supplies the WebViewClient, WebChromeClient,
 * request headers and JavaScript context that the view installs, and it records the current page
 * URL and title as pages load. JavaScript bridge handlers registered in addEventHandlers update
 * the toolbar, the title and a lazily created ShareDialogPresenter. Each page start clears the
 * page URL and every share field, so share data pushed by a page lasts only until the next
 * navigation. Subclasses extend it through hooks that return null here: getPageListener,
 * getTitleListener, getExitCallback and createLegacyJsDelegate.
 */
package com.cylelor.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.ui.widget.FontSizeDialog;
import com.cylelor.app.webview.activity.WebViewUiConfig;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.app.webview.internal.DefaultJavaScriptContext;
import com.cylelor.app.webview.internal.DefaultWebViewClient;
import com.cylelor.app.webview.internal.TitleWebChromeClient;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.webview.jsapi.handlers.HideNavigationRightButtonHandler;
import com.cylelor.app.webview.jsapi.handlers.InitShareParamsGeneralHandler;
import com.cylelor.app.webview.jsapi.handlers.InitShareParamsHandler;
import com.cylelor.app.webview.jsapi.handlers.InitShareParamsWechatTimelineHandler;
import com.cylelor.app.webview.jsapi.handlers.ReloadHandler;
import com.cylelor.app.webview.jsapi.handlers.SetShareHandler;
import com.cylelor.app.webview.jsapi.handlers.SetTitleHandler;
import com.cylelor.app.webview.jsapi.handlers.ShowNavigationRightButtonHandler;
import com.cylelor.app.webview.jsapi.handlers.ShowShareDialogHandler;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.config.RepositoryConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认的 WebViewActivity 展示组件
 */
public class BaseWebViewPresenter implements PresenterContract.Presenter {

  private static final String TAG = BaseWebViewPresenter.class.getSimpleName();

  protected Activity activity;
  protected PresenterContract.View2 view;

  /**
   * Last non-empty title and URL reported by the WebView callbacks; ShareDialogPresenter reads
   * them as share fallbacks. pageUrl is cleared at every page start, while pageTitle keeps its
   * value until a new non-empty title arrives.
   */
  protected String pageTitle;
  protected String pageUrl;
  /**
   * Set through setShareDescription; getDescription in ShareDialogPresenter uses it only after the
   * page-set description and the page title are both empty.
   */
  private String shareDescription;
  /**
   * Last-resort fallback for the share URL and timeline URL, and the value the share dialog
   * returns from getShareUrl.
   */
  private String initialUrl;
  /**
   * Created on the first getSharePresenter call, so it stays null until then; use the getter
   * rather than reading the field.
   */
  protected ShareDialogPresenter sharePresenter;
  /**
   * Built on the first showFontSizeDialog call and reused afterwards, so its listener is attached
   * only once.
   */
  private FontSizeDialog fontSizeDialog;

  /**
   * The presenter hands itself to the view while still constructing, so any subclass fields are
   * not yet initialised when setPresenter runs.
   */
  public BaseWebViewPresenter(Activity activity, PresenterContract.View2 view) {
    this.activity = activity;
    this.view = view;
    this.view.setPresenter(this);
  }

  /**
   * Named encrypted preferences holding the font size; onPageFinished reads key "fontSize" with
   * "0" as the default.
   */
  protected static SharedPreferences getFontSizePreferences(Context context) {
    return EncryptedSharedPreferences.getInstance(context, "messageFontSize");
  }

  /**
   * Runs from onPageStarted. getSharePresenter creates the share presenter if needed, so the reset
   * never sees null and the previous page's share values are dropped.
   */
  private void resetState() {
    pageUrl = null;
    getSharePresenter().reset();
  }

  /**
   * Does nothing in this class; progress is not stored.
   */
  @Override
  public void setProgress(int progress) {

  }

  @Override
  public void setShareDescription(String description) {
    this.shareDescription = description;
  }

  /**
   * Appends one handler per JavaScript API to the list that the JavaScript context builds in
   * getJavaScriptContext. uiConfig is read once, when the handlers are built. Handlers that touch
   * views post their work with runOnUiThread, so they work whichever thread the bridge calls them
   * on.
   */
  protected void addEventHandlers(List<JsApiHandler> list) {
    final WebViewUiConfig uiConfig = view.getWebViewUIConfig();

    //Reload
    {
      ReloadHandler eventHandler = new ReloadHandler(new ReloadHandler.ReloadListener() {
        @Override
        public void onReload() {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              WebView webView = view.getWebView();
              final String url = webView.getUrl();
              // On the local 404 asset page, a reload would only show the error again. The handler
              // therefore steps back to the previous entry when one exists, and reloads only when
              // there is no history.
              if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase("file:///android_asset/h5/404.html")) {
                if (webView.canGoBack()) {
                  webView.goBack();
                } else {
                  webView.reload();
                }
              } else {
                webView.reload();
              }
            }
          });
        }
      });
      list.add(eventHandler);
    }

    //SetTitle
    {
      // Routed through updateTitle on the main thread, so subclasses that override updateTitle
      // also control titles set from JavaScript.
      SetTitleHandler eventHandler = new SetTitleHandler(new SetTitleHandler.TitleListener() {
        @Override
        public void onTitle(final String title) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              updateTitle(title);
            }
          });
        }
      });
      list.add(eventHandler);
    }

    //HideNavigationRightButton
    {
      // Hides both the left and the right toolbar buttons. It does nothing when there is no UI
      // config or no toolbar.
      HideNavigationRightButtonHandler eventHandler = new HideNavigationRightButtonHandler(
              new HideNavigationRightButtonHandler.HideNavigationRightButtonListener() {
                @Override
                public void onHide() {
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      if (uiConfig != null) {
                        final WebViewUiConfig.WebViewToolbar toolbar = uiConfig.getToolbar();
                        if (toolbar != null) {
                          toolbar.hideLeftButton();
                          toolbar.hideRightButton();
                        }
                      }
                    }
                  });
                }
              });
      list.add(eventHandler);
    }

    //ShowNavigationRightButton
    {
      ShowNavigationRightButtonHandler eventHandler = new ShowNavigationRightButtonHandler(
              new ShowNavigationRightButtonHandler.NavigationRightButtonListener() {
                @Override
                public void onShow(final String json) {
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      if (uiConfig != null) {
                        final WebViewUiConfig.WebViewToolbar toolbar = uiConfig.getToolbar();
                        if (toolbar != null) {
                          // An empty payload shows both buttons.
                          if (TextUtils.isEmpty(json)) {
                            toolbar.showLeftButton();
                            toolbar.showRightButton();
                          } else {
                            try {
                              Gson gson = new Gson();
                              // The payload is a JSON object with string values. A "type" of "1"
                              // shows only the left button, "2" shows only the right, and any
                              // other or missing type shows both. For example, {"type":"2"} shows
                              // the right button and hides the left. If parsing fails, the error
                              // is logged and the buttons stay as they were.
                              Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
                              }.getType());
                              final String type = map.get("type");
                              if ("1".equals(type)) {
                                toolbar.showLeftButton();
                                toolbar.hideRightButton();
                              } else if ("2".equals(type)) {
                                toolbar.showRightButton();
                                toolbar.hideLeftButton();
                              } else {
                                toolbar.showLeftButton();
                                toolbar.showRightButton();
                              }
                            } catch (Exception e) {
                              Logger.error("TAG", e.getMessage().toString());
                            }
                          }
                        }
                      }
                    }
                  });
                }
              });
      list.add(eventHandler);
    }

    //SetShare
    {
      // Updates only the title and description. The setters ignore empty values, so an empty
      // argument keeps whatever was set earlier on this page.
      SetShareHandler eventHandler = new SetShareHandler(new SetShareHandler.ShareListener() {
        @Override
        public void onShare(String title, String description) {
          final ShareDialogPresenter sharePresenter = getSharePresenter();
          if (sharePresenter != null) {
            sharePresenter.setTitle(title);
            sharePresenter.setDescription(description);
          }
        }
      });
      list.add(eventHandler);
    }

    // InitShareParams
    {
      // Both this handler and the general variant below write the same four share fields.
      InitShareParamsHandler eventHandler = new InitShareParamsHandler(new InitShareParamsHandler.ShareParamsListener() {
        @Override
        public void onShareParams(String title, String description, String url, String image) {
          final ShareDialogPresenter sharePresenter = getSharePresenter();
          if (sharePresenter != null) {
            sharePresenter.setTitle(title);
            sharePresenter.setDescription(description);
            sharePresenter.setUrl(url);
            sharePresenter.setImage(image);
          }
        }
      });
      list.add(eventHandler);
    }

    // InitShareParams2
    {
      InitShareParamsGeneralHandler eventHandler = new InitShareParamsGeneralHandler(new InitShareParamsGeneralHandler.GeneralShareParamsListener() {
        @Override
        public void onShareParams(String title, String description, String url, String image) {
          final ShareDialogPresenter sharePresenter = getSharePresenter();
          if (sharePresenter != null) {
            sharePresenter.setTitle(title);
            sharePresenter.setDescription(description);
            sharePresenter.setUrl(url);
            sharePresenter.setImage(image);
          }
        }
      });
      list.add(eventHandler);
    }

    // InitShareParams_WXTrimeLine
    {
      // The page's title, imgUrl and page arguments are stored as the timeline title, the timeline
      // URL and extra, in that order.
      InitShareParamsWechatTimelineHandler eventHandler = new InitShareParamsWechatTimelineHandler(new InitShareParamsWechatTimelineHandler.WechatTimelineShareListener() {
        @Override
        public void onWechatTimelineParams(String title, String imgUrl, String page) {
          final ShareDialogPresenter sharePresenter = getSharePresenter();
          if (sharePresenter != null) {
            sharePresenter.setTimelineTitle(title);
            sharePresenter.setTimelineUrl(imgUrl);
            sharePresenter.setExtra(page);
          }
        }
      });
      list.add(eventHandler);
    }

    // ShowShareDialog
    {
      // The dialog is shown on the main thread. If the share presenter has no dialog yet, showing
      // it creates one first.
      final ShowShareDialogHandler eventHandler = new ShowShareDialogHandler(new ShowShareDialogHandler.ShareDialogListener() {
        @Override
        public void onShowDialog() {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              final ShareDialogPresenter sharePresenter = getSharePresenter();
              if (sharePresenter != null) {
                sharePresenter.show();
              }
            }
          });
        }
      });
      list.add(eventHandler);
    }
  }

  @Override
  public void setInitialUrl(String url) {
    this.initialUrl = url;
  }

  /**
   * Returns a new client on every call, each wired to this presenter's shared fields. The listener
   * hooks run after the presenter's own bookkeeping.
   */
  @Override
  public WebViewClient getWebViewClient() {
    WebViewClient client = new DefaultWebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!TextUtils.isEmpty(url)) {
          pageUrl = url;
        }
        // After each page finishes, the stored font size is pushed into the page, but only if the
        // page defines setThemes. For example, a stored "2" runs setThemes.fontSize('2'), and an
        // unset preference sends '0'.
        final String currentFontSize = getFontSizePreferences(activity.getApplicationContext()).getString("fontSize", "0");
        BaseWebViewPresenter.this.view.getWebView().loadUrl("javascript:if (typeof setThemes !=\"undefined\") {setThemes.fontSize('" + currentFontSize + "')}");

        final BaseWebViewPresenter.PageListener listener = getPageListener();
        if (listener != null) {
          listener.onPageFinished2(view, url);
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // State is cleared before the listener runs, so onPageStarted2 already sees a null page
        // URL and empty share fields.
        resetState();

        final PageListener listener = getPageListener();
        if (listener != null) {
          listener.onPageStarted2(view, url, favicon);
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final PageListener listener = getPageListener();
        if (listener != null) {
          // A listener returning true claims the URL; otherwise DefaultWebViewClient decides.
          if (listener.shouldOverrideUrlLoading2(view, url)) {
            return true;
          }
        }
        return super.shouldOverrideUrlLoading(view, url);
      }
    };
    return client;
  }

  /**
   * Non-static inner class, so each instance is tied to an enclosing presenter. The callbacks are
   * no-ops by default, and shouldOverrideUrlLoading2 returns false, which leaves every URL to the
   * default client.
   */
  public class PageListener {

    protected PageListener() {}

    protected void onPageStarted2(WebView view, String url, Bitmap favicon) {}

    protected void onPageFinished2(WebView view, String url) {}

    protected boolean shouldOverrideUrlLoading2(WebView view, String url) {
      return false;
    }

  }

  /**
   * Called afresh on every page callback; a null result skips the extra callbacks.
   */
  protected PageListener getPageListener() {
    return null;
  }

  /**
   * Does nothing when the view has no UI config or the config has no toolbar.
   */
  protected void updateTitle(String title) {
    final WebViewUiConfig uiConfig = view.getWebViewUIConfig();
    if (uiConfig != null) {
      final WebViewUiConfig.WebViewToolbar toolbar = uiConfig.getToolbar();
      if (toolbar != null) {
        toolbar.setTitleText(title);
      }
    }
  }

  /**
   * Back navigation. On the local 404 page, the method jumps two entries back, past the error page
   * and the entry before it. For example, history [A, B, 404] has size 3 and lands on A, while [A,
   * 404] has size 2 and finishes the activity. With no history left, the exit callback runs first
   * and the activity is then finished.
   */
  @Override
  public void goBack() {
    WebView webView = view.getWebView();

    String url = webView.getUrl();
    boolean canGoBack = webView.canGoBack();

    if (canGoBack) {
      if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase("file:///android_asset/h5/404.html")) {
        WebBackForwardList history = webView.copyBackForwardList();
        if (history != null && history.getSize() <= 2) {
          activity.finish();
        } else {
          webView.goBackOrForward(-2);
        }
      } else {
        webView.goBack();
      }
    } else {
      ExitCallback callback = getExitCallback();
      if (callback != null) {
        callback.onExit(activity);
      }
      activity.finish();
    }
  }

  /**
   * Called only when the WebView cannot go back, just before the activity finishes; null skips it.
   */
  protected ExitCallback getExitCallback() {
    return null;
  }

  public interface ExitCallback {
    void onExit(Activity activity);
  }

  /**
   * Lazily creates one share presenter for each page presenter and passes this presenter so the
   * share presenter can read the page title, page URL and initial URL as fallbacks.
   */
  protected ShareDialogPresenter getSharePresenter() {
    if (sharePresenter == null) {
      sharePresenter = new ShareDialogPresenter(activity, this);
    }
    return sharePresenter;
  }

  /**
   * Returns a new chrome client on every call. Non-empty titles are stored in pageTitle before the
   * TitleListener hook runs, and the title view is attached only when a UI config exists.
   */
  @Override
  public WebChromeClient getWebChromeClient() {

    TitleWebChromeClient client = new TitleWebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
          pageTitle = title;
        }

        final TitleListener listener = getTitleListener();
        if (listener != null) {
          listener.onReceivedTitle2(view, title);
        }
      }

    };

    if (view.getWebViewUIConfig() != null) {
      client.setTitleView(view.getWebViewUIConfig().getTitleView());
    }

    return client;
  }

  /**
   * Non-static hook class with a no-op default; getTitleListener is queried on each received
   * title.
   */
  public class TitleListener {
    protected TitleListener() {}

    protected void onReceivedTitle2(WebView webView, String title) {}
  }

  protected TitleListener getTitleListener() {
    return null;
  }

  /**
   * Builds a new map on every call. DeviceID is put after the common headers, so it replaces any
   * common header with the same name.
   */
  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    headers.putAll(RepositoryConfig.getInstance().getCommonHeaders());
    headers.put("DeviceID", DeviceInfo.getImei(activity));
    return headers;
  }

  /**
   * Creates a new context on every call. The presenter's handlers are appended after the defaults
   * from super.buildEventHandlerList, and the legacy bridge calls go to whatever
   * createLegacyJsDelegate returns.
   */
  @Override
  public AbstractJavaScriptContext getJavaScriptContext() {
    return new DefaultJavaScriptContext(activity, view.getWebView()) {
      @Override
      protected void buildEventHandlerList() {
        super.buildEventHandlerList();
        BaseWebViewPresenter.this.addEventHandlers(eventHandlers);
      }

      @Override
      protected AbstractJavaScriptContext.LegacyJsDelegate getLegacyJsHandlerDelegate() {
        return BaseWebViewPresenter.this.createLegacyJsDelegate();
      }
    };
  }

  /**
   * Logs an error and returns null; ExtendWebViewPresenter overrides this with a working delegate.
   */
  protected AbstractJavaScriptContext.LegacyJsDelegate createLegacyJsDelegate() {
    Log.e(TAG, "getAbstractJavaScriptLegacyJsHandlerDelegate: should provided in sub-class");
    return null;
  }

  @Override
  public String getShareDescription() {
    return shareDescription;
  }

  @Override
  public String getInitialUrl() {
    return initialUrl;
  }

  @Override
  public String getPageTitle() {
    return pageTitle;
  }

  @Override
  public String getPageUrl() {
    return pageUrl;
  }

  /**
   * Each size choice passes the value supplied by the dialog straight to the page's
   * setThemes.fontSize; confirming does nothing more here.
   */
  @Override
  public void showFontSizeDialog() {
    if (fontSizeDialog == null) {
      fontSizeDialog = new FontSizeDialog(activity);
      fontSizeDialog.setListener(new FontSizeDialog.FontSizeListener() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onSmall(String currentFontSize) {
          view.getWebView().loadUrl("javascript:setThemes.fontSize('" + currentFontSize + "')");
        }

        @Override
        public void onLarge(String currentFontSize) {
          view.getWebView().loadUrl("javascript:setThemes.fontSize('" + currentFontSize + "')");
        }

        @Override
        public void onMedium(String currentFontSize) {
          view.getWebView().loadUrl("javascript:setThemes.fontSize('" + currentFontSize + "')");
        }
      });
    }
    fontSizeDialog.show();
  }

  /**
   * Creates the share presenter and its dialog on first use, then shows the dialog.
   */
  @Override
  public void share() {
    getSharePresenter().show();
  }
}
