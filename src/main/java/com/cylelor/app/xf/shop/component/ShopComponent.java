/*
 * Registers an AgreeComponent with the ComponentManager under AgreeContract's simple class name on
 * create and removes it under that same key on stop, so the agree service is available only
 * between the two calls.
 */
package com.cylelor.app.xf.shop.component;

import com.cylelor.app.component.Component;
import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.service.contract.AgreeContract;

public class ShopComponent implements Component {

  private ComponentManager componentManager;

  public ShopComponent() {

    componentManager = ComponentManager.getInstance();
  }

  @Override
  public void onCreate() {

    componentManager.addService(AgreeContract.class.getSimpleName(), new AgreeComponent());
  }

  public void onStop() {

    componentManager.removeService(AgreeContract.class.getSimpleName());
  }
}
