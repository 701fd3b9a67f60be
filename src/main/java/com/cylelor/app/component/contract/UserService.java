/*
 * User queries and screen launches, looked up from ComponentManager under the key "UserService".
 */
package com.cylelor.app.component.contract;

import android.content.Context;
import android.content.Intent;

public interface UserService {
    boolean hasCurrentUser();

    String getNickname(Context context);

    void openRegisterMobile(Intent intent, Context context);

    boolean isRegisterRequired();

    void openTradeLogin(Intent intent, Context context);

    String getTelephone();

    String getCurrentUserNo();
    String getLastLoginUser();
}
