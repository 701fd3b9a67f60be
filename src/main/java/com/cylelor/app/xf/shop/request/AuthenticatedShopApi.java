/*
 * Base for shop endpoints that send a crmAuth header: subclasses give only a path, which getMethod
 * returns, against the shop base address plus a fixed API prefix. Each getHeaders call builds a
 * new map, with crmAuth when logged in and empty otherwise.
 */
package com.cylelor.app.xf.shop.request;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class AuthenticatedShopApi implements RequestParams {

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
    HashMap<String, String> result = new HashMap<>();
    if (ShopLoginHelper.isLoggedIn())
      result.put("crmAuth", ShopLoginHelper.getCrmAuth());

    return result;
  }
}
