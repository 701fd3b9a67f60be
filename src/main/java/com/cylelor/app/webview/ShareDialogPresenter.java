/*
 * Holds share values pushed by page JavaScript and builds a ShareDialog whose listener assembles a
 * ShareInfo for each platform and scene. Setters ignore null or empty input, so a page can only
 * overwrite a value with a non-empty one. Getters fall back to the owning presenter's page state,
 * then to TzyjWebViewService values, then to fixed defaults. The base presenter calls reset at
 * every page start. Analytics events are recorded when a platform is chosen and when the dialog
 * closes.
 */
package com.cylelor.app.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.TzyjWebViewService;
import com.cylelor.app.ui.widget.ShareDialog;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.base.Analytics;

/**
 * 分享 Dialog 层处理
 */
public class ShareDialogPresenter {

  protected Activity activity;
  private PresenterContract.Presenter presenter;
  private ShareDialog shareDialog;

  /**
   * A null field means the matching getter falls through its fallback chain; reset puts every
   * field back to null.
   */
  private String title;
  private String description;
  private String image;
  private String url;
  private String sinaText;
  private String timelineTitle;
  private String timelineUrl;
  private String extra;

  public ShareDialogPresenter(Activity activity, PresenterContract.Presenter presenter) {
    this.activity = activity;
    this.presenter = presenter;
  }

  /**
   * The dialog is created once and reused. Share fields are read when getShareInfo runs, not at
   * creation, so later setter calls still take effect.
   */
  public void show() {
    if (shareDialog == null) {
      createShareDialog();
    }
    shareDialog.show();
  }

  public void setTitle(String title) {
    if (!TextUtils.isEmpty(title)) {
      this.title = title;
    }
  }

  /**
   * Fallback order is the page-set URL, then the current page URL, then the initial URL. Between
   * onPageStarted and onPageFinished, pageUrl is null, so the initial URL is used unless the page
   * set one.
   */
  public String getUrl() {
    if (!TextUtils.isEmpty(url)) {
      return url;
    }
    if (!TextUtils.isEmpty(presenter.getPageUrl())) {
      return presenter.getPageUrl();
    }
    return presenter.getInitialUrl();
  }

  public void setDescription(String description) {
    if (!TextUtils.isEmpty(description)) {
      this.description = description;
    }
  }

  /**
   * Fallback order is the page-set title, then the WebView's page title, then the app name.
   */
  protected String getTitle() {
    if (!TextUtils.isEmpty(title)) {
      return title;
    }
    String pageTitle = presenter.getPageTitle();
    if (!TextUtils.isEmpty(pageTitle)) {
      return pageTitle;
    }
    return getDefaultAppName();
  }

  public void setUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      this.url = url;
    }
  }

  /**
   * Fallback order is the page-set description, then the page title, then the presenter's share
   * description, then the app name; the page title wins over the share description.
   */
  public String getDescription() {
    if (!TextUtils.isEmpty(description)) {
      return description;
    }
    if (!TextUtils.isEmpty(presenter.getPageTitle())) {
      return presenter.getPageTitle();
    }
    if (!TextUtils.isEmpty(presenter.getShareDescription())) {
      return presenter.getShareDescription();
    }
    return getDefaultAppName();
  }

  public void setImage(String image) {
    if (!TextUtils.isEmpty(image)) {
      this.image = image;
    }
  }

  public String getSinaText() {
    if (!TextUtils.isEmpty(sinaText)) {
      return sinaText;
    }
    return getDescription();
  }

  public void setTimelineTitle(String timelineTitle) {
    if (!TextUtils.isEmpty(timelineTitle)) {
      this.timelineTitle = timelineTitle;
    }
  }

  /**
   * With no timeline title, this falls to the description chain, not the title chain.
   */
  protected String getTimelineTitle() {
    if (!TextUtils.isEmpty(timelineTitle)) {
      return timelineTitle;
    }
    return getDescription();
  }

  /**
   * Same chain as getUrl, with the timeline URL checked first.
   */
  public String getTimelineUrl() {
    if (!TextUtils.isEmpty(timelineUrl)) {
      return timelineUrl;
    }
    if (!TextUtils.isEmpty(presenter.getPageUrl())) {
      return presenter.getPageUrl();
    }
    return presenter.getInitialUrl();
  }

  /**
   * Replaces any earlier dialog. A non-empty getCustomDialogTitle overrides the dialog's own
   * title.
   */
  public ShareDialog createShareDialog() {
    shareDialog = new ShareDialog(activity) {
      @Override
      protected String getTitle() {
        String title = ShareDialogPresenter.this.getCustomDialogTitle();
        return TextUtils.isEmpty(title) ? super.getTitle() : title;
      }
    };
    shareDialog.setListener(new ShareDialog.ShareListener() {

      // Records one analytics event for each known platform and scene pair; any other pair records
      // nothing.
      private void trackShare(SocialPlatform platform, ShareScene shareScene) {
        if (SocialPlatform.WEI_XIN == platform) {
          if (ShareScene.FRIEND == shareScene) {
            onWeChatFriendShared();
          } else if (ShareScene.TIMELINE == shareScene) {
            onWeChatCircleShared();
          }
        } else if (SocialPlatform.QQ == platform) {
          if (ShareScene.FRIEND == shareScene) {
            onQqFriendShared();
          } else if (ShareScene.TIMELINE == shareScene) {
            onQqRoomShared();
          }
        } else if (SocialPlatform.SINA_WEIBO == platform) {
          if (ShareScene.TIMELINE == shareScene) {
            onSinaShared();
          }
        }
      }

      @Override
      public ShareInfo getShareInfo(SocialPlatform platform, ShareScene shareScene) {
        // Every ShareInfo starts with the image URL from getUrl and the scene from getShareSource.
        // Only the WEI_XIN TIMELINE branch replaces the image URL, with the timeline URL. Any pair
        // not listed, such as SINA_WEIBO FRIEND, gets only these base fields.
        trackShare(platform, shareScene);
        ShareInfo info = new ShareInfo();
        info.setImageUrl(ShareDialogPresenter.this.getUrl());
        info.setScene(ShareDialogPresenter.this.getShareSource());
        if (SocialPlatform.WEI_XIN == platform) {
          if (ShareScene.FRIEND == shareScene) {
            info.setTitle(ShareDialogPresenter.this.getTitle());
            info.setContent(ShareDialogPresenter.this.getDescription());
          } else if (ShareScene.TIMELINE == shareScene) {
            info.setTitle(ShareDialogPresenter.this.getTimelineTitle());
            info.setImageUrl(ShareDialogPresenter.this.getTimelineUrl());
          }
        } else if (SocialPlatform.QQ == platform) {
          if (ShareScene.FRIEND == shareScene) {
            info.setTitle(ShareDialogPresenter.this.getTitle());
            info.setContent(ShareDialogPresenter.this.getDescription());
            info.setAppName(ShareDialogPresenter.this.getImage());
          } else if (ShareScene.TIMELINE == shareScene) {
            info.setTitle(ShareDialogPresenter.this.getTitle());
            info.setContent(ShareDialogPresenter.this.getDescription());
            info.setAppName(ShareDialogPresenter.this.getImage());
          }
        } else if (SocialPlatform.SINA_WEIBO == platform) {
          if (ShareScene.TIMELINE == shareScene) {
            info.setTitle(ShareDialogPresenter.this.getTitle());
            info.setContent(ShareDialogPresenter.this.getDescription());
            info.setUrl(ShareDialogPresenter.this.getSinaText());
          }
        }
        return info;
      }

      @Override
      public String getShareUrl() {
        // Always the initial URL, regardless of any URL the page set.
        return presenter.getInitialUrl();
      }

      @Override
      public Activity getActivity() {
        return activity;
      }

      @Override
      public void onClose() {
        onShareCancelled();
      }
    });
    return shareDialog;
  }

  public void setTimelineUrl(String timelineUrl) {
    if (!TextUtils.isEmpty(timelineUrl)) {
      this.timelineUrl = timelineUrl;
    }
  }

  /**
   * Null keeps the ShareDialog's default title; subclasses override this to supply their own.
   */
  protected String getCustomDialogTitle() {
    return null;
  }

  public void setExtra(String extra) {
    if (!TextUtils.isEmpty(extra)) {
      this.extra = extra;
    }
  }

  /**
   * Uses the page-set image first. Otherwise it returns the service's logo URL as given, and the
   * fixed fallback URL is used only when the service is missing.
   */
  public String getImage() {
    if (!TextUtils.isEmpty(this.image)) {
      return this.image;
    }
    final TzyjWebViewService service = getTzyjWebViewService();
    return service != null ? service.getAppLogoUrl() : "http://cdn.example/soft/512.png";
  }

  protected void onShareCancelled() {
    Analytics.trackEvent(activity, "message_shared_back");
  }

  protected void onWeChatFriendShared() {
    Analytics.trackEvent(activity, "message_shared_wechat_friends");
  }

  protected void onWeChatCircleShared() {
    Analytics.trackEvent(activity, "message_shared_wechat_circle");
  }

  protected void onQqFriendShared() {
    Analytics.trackEvent(activity, "message_shared_qq_friends");
  }

  protected void onQqRoomShared() {
    Analytics.trackEvent(activity, "message_shared_qq_room");
  }

  protected void onSinaShared() {
    Analytics.trackEvent(activity, "message_shared_sina");
  }

  /**
   * Uses the fixed fallback name when the service is missing or reports an empty name.
   */
  private String getDefaultAppName() {
    String appName = "";
    final TzyjWebViewService service = getTzyjWebViewService();
    if (service != null) {
      appName = service.getAppName();
    }
    return TextUtils.isEmpty(appName) ? "小方" : appName;
  }

  /**
   * 0 when the service is missing.
   */
  private int getShareSource() {
    final TzyjWebViewService service = getTzyjWebViewService();
    return service != null ? service.getShareLogoRes() : 0;
  }

  private TzyjWebViewService getTzyjWebViewService() {
    final TzyjWebViewService service = (TzyjWebViewService) ComponentManager.getInstance()
      .getService(TzyjWebViewService.class.getSimpleName());
    if (service == null) {
      Log.e("FZShareDialogPresenter", "TZYJWebViewService is null!");
    }
    return service;
  }

  public void reset() {
    this.title = null;
    this.description = null;
    this.url = null;
    this.image = null;
    this.sinaText = null;
    this.timelineTitle = null;
    this.timelineUrl = null;
    this.extra = null;
  }
}
