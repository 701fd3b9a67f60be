/*
 * Extends the base presenter by delegating to two services that ComponentManager looks up by the
 * simple name of each contract interface. TzyjWebViewService adds JavaScript handlers, adds auth
 * data to the headers and backs every legacy bridge call except onActivityEvent, which goes to
 * KhWebViewService. Services are fetched again on every use rather than cached. When one is
 * missing, an error is logged and the call is skipped or falls back: empty user info, or unchanged
 * headers.
 */
package com.cylelor.app.webview;

import android.app.Activity;
import android.util.Log;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.KhWebViewService;
import com.cylelor.app.component.contract.TzyjWebViewService;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.app.webview.jsapi.JsApiHandler;

import java.util.List;
import java.util.Map;

/**
 * 默认的 WebViewActivity 展示组件
 *
 * 通过 TzyjWebViewService 进行扩展
 */
public class ExtendWebViewPresenter extends BaseWebViewPresenter {

  public ExtendWebViewPresenter(Activity activity, PresenterContract.View2 view) {
    super(activity, view);
  }

  /**
   * The cast assumes the registered object implements the interface, and a mismatch throws
   * ClassCastException. A null result is logged on every lookup.
   */
  private TzyjWebViewService getTzyjWebViewService() {
    final TzyjWebViewService service = (TzyjWebViewService) ComponentManager.getInstance()
        .getService(TzyjWebViewService.class.getSimpleName());
    if (service == null) {
      Log.e("FZExtendWebViewPresente", "addEventHandler: TZYJWebViewService is null!");
    }
    return service;
  }

  private KhWebViewService getKhWebViewService() {
    final KhWebViewService service = (KhWebViewService) ComponentManager.getInstance()
        .getService(KhWebViewService.class.getSimpleName());
    if (service == null) {
      Log.e("FZExtendWebViewPresente", "addEventHandler: KhWebViewService is null!");
    }
    return service;
  }

  /**
   * The base handlers go in first, and the service's handlers are appended to the same list after
   * them.
   */
  @Override
  protected void addEventHandlers(List<JsApiHandler> list) {
    super.addEventHandlers(list);

    final TzyjWebViewService service = getTzyjWebViewService();
    if (service != null) {
      service.registerJsHandlers(list);
    }
  }

  @Override
  public Map<String, String> getHeaders() {
    // Whatever map appendAuthParams returns is what callers receive, so the service decides
    // whether to add to the base map or replace it.
    final Map<String, String> headers = super.getHeaders();
    final TzyjWebViewService service = getTzyjWebViewService();
    return service != null ? service.appendAuthParams(headers) : headers;
  }

  @Override
  protected AbstractJavaScriptContext.LegacyJsDelegate createLegacyJsDelegate() {
    // Each method looks the service up at call time, so the delegate keeps working if the service
    // is registered after the JavaScript context was built.
    return new AbstractJavaScriptContext.LegacyJsDelegate() {
      @Override
      public String getUserInfo() {
        final TzyjWebViewService service = ExtendWebViewPresenter.this.getTzyjWebViewService();
        return service != null ? service.getUserInfo(ExtendWebViewPresenter.this.activity) : "";
      }

      @Override
      public void saveUserInfo(String key, String value) {
        final TzyjWebViewService service = ExtendWebViewPresenter.this.getTzyjWebViewService();
        if (service != null) {
          service.saveUserInfo(ExtendWebViewPresenter.this.activity, key, value);
        }
      }

      @Override
      public void notifyEvent(String type, String name, String data) {
        final TzyjWebViewService service = ExtendWebViewPresenter.this.getTzyjWebViewService();
        if (service != null) {
          service.notifyEvent(ExtendWebViewPresenter.this.activity, type, name, data);
        }
      }

      @Override
      public void closeWindow() {
        final TzyjWebViewService service = ExtendWebViewPresenter.this.getTzyjWebViewService();
        if (service != null) {
          service.closeWindow(ExtendWebViewPresenter.this.activity);
        }
      }

      @Override
      public void onPageBack() {
        final TzyjWebViewService service = ExtendWebViewPresenter.this.getTzyjWebViewService();
        if (service != null) {
          service.onPageBack();
        }
      }

      @Override
      public void onPageExit() {
        final TzyjWebViewService service = ExtendWebViewPresenter.this.getTzyjWebViewService();
        if (service != null) {
          service.onPageExit();
        }
      }

      @Override
      public void onActivityEvent() {
        // The only bridge call that goes to the Kh service rather than the Tzyj service.
        final KhWebViewService khWebViewService = ExtendWebViewPresenter.this.getKhWebViewService();
        if (khWebViewService != null) {
          khWebViewService.handleActivity(ExtendWebViewPresenter.this.activity);
        }
      }
    };
  }
}
