/*
 * Opens the message list for a push, with its Params taken from the intent, but only after login.
 * If the user is already logged in, the list opens and this screen finishes at once. Otherwise
 * onActivityResult waits: a successful REQUEST_CODE_EXTERNAL result opens the list and finishes, a
 * cancel just finishes, and any other result leaves the screen open.
 */
package com.cylelor.app.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cylelor.app.xf.push.PushRouter;
import com.cylelor.app.xf.push.model.Params;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.utils.ActivityUtils;

public class MessageInterceptLoginActivity extends Activity {

    private Params params;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RegistrationGate.handleRegisterResult(this,requestCode,resultCode,data);
        if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode && RESULT_OK == resultCode) {
            PushRouter.openMessageList(this, params);
            this.finish();
        } else if (resultCode == RESULT_CANCELED) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        params = intent.getParcelableExtra("params");

        if (RegistrationGate.ensureLoggedIn(this, true)) {
            PushRouter.openMessageList(this, params);
            this.finish();
        }
    }
}
