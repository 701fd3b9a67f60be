/*
 * Hosts a React Native screen. onCreate builds a ReactInstanceManager that loads
 * index.android.bundle from the path CodePush supplies, starts the component named by
 * getApplicationName in a root view, and fills the window with it. Pause, resume, destroy and back
 * presses are forwarded to the manager, and on each resume and pause the activity announces itself
 * by local broadcast under the "activity" extra. Public helpers let native modules finish the
 * screen through a registry service, start activities for results, begin a login transaction and
 * reach the stock query handler.
 */
package com.cylelor.app.react.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.cylelor.app.react.codepush.CodePush;
import com.cylelor.app.react.modules.FZNavigationModule;
import com.cylelor.app.react.modules.FZReactPackage;
import com.cylelor.app.react.modules.LoginTransaction;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;

import java.io.Serializable;

public abstract class BaseReactActivity extends Activity implements Serializable {
    protected ReactInstanceManager mReactInstanceManager;
    protected ReactRootView mReactRootView;
    protected LoginTransaction loginTransaction = null;
    protected StockQueryHandler stockQueryHandler = null;
    protected CodePush codePush = null;
    /**
     * Set at the end of onCreate; onPause and onResume rely on it being set.
     */
    private LocalBroadcastManager mLBM;

    static final String ACTION_ON_DUTY = "ACTION_ON_DUTY";
    static final String ACTION_OFF_DUTY = "ACTION_OFF_DUTY";

    public abstract DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler();

    public abstract String getApplicationName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must exist before the manager is built, because it supplies both the bundle path and one
        // of the React packages.
        codePush = new CodePush(this);

        mReactRootView = new ReactRootView(this);
        mReactRootView.setBackgroundColor(getResources().getColor(android.R.color.white));
        mReactInstanceManager = ReactInstanceManager.builder()
            .setApplication(getApplication())
            .setJSBundleFile(codePush.getBundleUrl("index.android.bundle"))
            .setJSMainModuleName("index.android")
            .addPackage(new MainReactPackage())
            .addPackage(new FZReactPackage(this))
            .addPackage(codePush.getReactPackage())
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build();

        // Starts rendering the JS component whose registered name getApplicationName returns, with
        // no initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, getApplicationName(), null);

        // requestWindowFeature only takes effect before content is set, so it has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mReactRootView);

        // getStockQueryHandler depends on this field being set, so it must not be called before
        // onCreate has run.
        stockQueryHandler = new StockQueryHandler(this);

        mLBM = LocalBroadcastManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onPause();
        }

        // 发送当前activity离开消息
        Intent myIntent = new Intent(ACTION_OFF_DUTY);
        Bundle myBundle = new Bundle();
        myBundle.putSerializable("activity", this);
        myIntent.putExtras(myBundle);
        // sendBroadcastSync runs each matching registered receiver before it returns, so listeners
        // handle the pause before this method finishes.
        mLBM.sendBroadcastSync(myIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onResume(this, getDefaultHardwareBackBtnHandler());
        }

        // 发送当前activity在前台消息
        Intent myIntent = new Intent(ACTION_ON_DUTY);
        Bundle myBundle = new Bundle();
        myBundle.putSerializable("activity", this);
        myIntent.putExtras(myBundle);
        mLBM.sendBroadcastSync(myIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {

        // Until the React context has been created, the press goes to the default Activity
        // handling, which finishes the screen.
        if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {

            mReactInstanceManager.onBackPressed();
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {

            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Can be called from any thread; the work itself runs on the UI thread.
     */
    public void finishReactActivity(String viewId) {
        final String tempViewId = viewId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no module registered this service name, the lookup throws before finish
                    // is reached. The activity then stays open, and a short toast tells the user
                    // the feature is not built into this app.
                    ModuleService changeView = ModuleRegistry.getInstance().getService("com.cylelor.module.service.ChangeViewService");

                    // The activity finishes before the view change is requested, and the call's
                    // result or error is only logged.
                    finish();

                    ServiceCall call = new ServiceCall() {
                        @Override
                        public void onResult(String result) {
                            Log.v("INFO", "Change UI View successfully: " + result);
                        }

                        @Override
                        public void onError(String reason) {
                            Log.v("ERROR", "Change UI View failed in BaseReactActivity: " + reason);
                        }
                    };

                    call.setParam("viewId", tempViewId);
                    call.setParam("bundle", null);
                    changeView.makeServiceCall(call);
                } catch (UnregisteredModuleException e) {
                    Log.v("EXCEPTION", "Request Service Fail.");
                    Log.v("EXCEPTION", e.getMessage());
                    Toast toast = Toast.makeText(BaseReactActivity.this, "本应用未集成此功能", Toast.LENGTH_SHORT);
                    toast.show();
                } catch (MissingParameterException e) {
                    // A missing parameter is only logged; by this point the activity has already
                    // finished.
                    Log.v("EXCEPTION", e.getMessage());
                }
            }
        });

    }

    /**
     * This overload lets callers that are off the UI thread start an activity for a result. The
     * outcome comes back through onActivityResult with this requestCode.
     */
    public void startActivity(final Intent intent, final int requestCode) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(intent, requestCode);
            }
        });
    }

    public void startLoginTransaction(Callback callback) {

        // Replaces any earlier transaction reference held by this activity.
        this.loginTransaction = new LoginTransaction(this, callback);
        loginTransaction.start();
    }

    /**
     * The handler is shared: each call rebinds it to the given module, so the module set last
     * replaces any earlier one.
     */
    public Handler getStockQueryHandler(FZNavigationModule module) {
        stockQueryHandler.setModule(module);
        return stockQueryHandler;
    }
}
