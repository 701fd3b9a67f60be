/*
 * On agreement, runs the CacheCallback that ShopCache holds under "agree_to_next", and does
 * nothing if none is stored.
 */
package com.cylelor.app.xf.shop.component;

import com.cylelor.app.component.service.contract.AgreeContract;
import com.cylelor.app.xf.shop.cache.CacheCallback;
import com.cylelor.app.xf.shop.cache.ShopCache;

public class AgreeComponent implements AgreeContract {

  @Override
  public void onAgree() {

    CacheCallback callback = (CacheCallback) ShopCache.getInstance().get("agree_to_next");
    if (callback != null) {
      callback.onUpdate();
    }
  }
}
