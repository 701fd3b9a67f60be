/*
 * Same URL and path scheme as AuthenticatedShopApi, but every request gets an empty header map;
 * getMethod is final, so subclasses set only the path.
 */
package com.cylelor.app.xf.shop.request;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class ShopApi implements RequestParams {

  @Override
  public final String getMethod() {
    return getPath();
  }

  protected abstract String getPath();

  @Override
  public String getUrl() {
    return AppSettings.getInstance().get("SHOP_ADDRESS") + "api/advisershop/";
  }

  @Override
  public HashMap<String, String> getHeaders() {
    return new HashMap<>();
  }
}
