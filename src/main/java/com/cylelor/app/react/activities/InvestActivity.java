/*
 * Hosts a React Native screen and connects it to native services, with all setup done in onCreate.
 * onCreate builds the React instance from the bundled asset and its packages, including
 * CodePush's, then starts the "investProject" app in a white root view. Once the React context
 * exists, it tells JS which page was requested through the launching intent. Login and share flows
 * started from JS are kept in fields, so that onActivityResult can send login results back to the
 * login transaction. Resume and pause are broadcast locally with the activity attached, and the
 * stock query handler created here is handed out to the navigation module.
 */
package com.cylelor.app.react.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.shell.MainReactPackage;
import com.cylelor.app.react.codepush.CodePush;
import com.cylelor.app.react.modules.FZNavigationModule;
import com.cylelor.app.react.modules.FZReactPackage;
import com.cylelor.app.react.modules.LoginTransaction;
import com.cylelor.app.react.modules.ShareTransaction;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;
import com.zmxv.RNSound.RNSoundPackage;

import java.io.Serializable;

public class InvestActivity extends Activity implements DefaultHardwareBackBtnHandler, Serializable {
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView       mReactRootView;

    /**
     * Null until startLoginTransaction runs, and replaced on each later call; while it is null,
     * onActivityResult ignores every result.
     */
    protected LoginTransaction  loginTransaction  = null;
    /**
     * Assigned in onCreate, so getStockQueryHandler depends on onCreate having already run.
     */
    protected StockQueryHandler stockQueryHandler = null;
    /**
     * Built before the React instance, because its React package is added to the builder.
     */
    protected CodePush          codePush          = null;
    protected ShareTransaction  shareTransaction  = null;

    private static final String KEY_PAGE_ID = "pageId";
    private static final String KEY_PAGE_INDEX = "pageIndex";

    /**
     * Action names of the local broadcasts that onResume and onPause send; they are
     * package-visible so other classes in this package can use them.
     */
    static final String ACTION_ON_DUTY      = "ACTION_ON_DUTY";
    static final String ACTION_OFF_DUTY     = "ACTION_OFF_DUTY";

    /**
     * Obtained at the end of onCreate and used by onResume and onPause to send the duty
     * broadcasts.
     */
    private LocalBroadcastManager mLBM;

    /**
     * Runs on the UI thread. It looks up the view-changing service, finishes this activity, and
     * asks the service to show viewId with a null bundle. If the service is unregistered,
     * getService throws before finish, so the activity stays open and a short toast is shown.
     */
    public void finishReactActivity(final String viewId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ModuleService service =
                            ModuleRegistry.getInstance().getService("com.cylelor.module.service.ChangeViewService");

                    // Finishing happens before the service call is made, so the activity closes
                    // whether the callback later reports success or an error.
                    InvestActivity.this.finish();

                    ServiceCall changeViewServiceCall = new ServiceCall() {
                        @Override
                        public void onError(String error) {
                            Log.v("ERROR", "Change UI View failed in BaseReactActivity: " + error);
                        }

                        @Override
                        public void onResult(String message) {
                            Log.v("INFO", "Change UI View successfully: " + message);
                        }
                    };

                    changeViewServiceCall.setParam("viewId", viewId);
                    changeViewServiceCall.setParam("bundle", null);

                    service.makeServiceCall(changeViewServiceCall);
                } catch (UnregisteredModuleException e) {
                    Log.v("EXCEPTION", "Request Service Fail.");
                    Log.v("EXCEPTION", e.getMessage());
                    Toast.makeText(InvestActivity.this, "本应用未集成此功能", Toast.LENGTH_SHORT).show();
                } catch (MissingParameterException e) {
                    Log.v("EXCEPTION", e.getMessage());
                }
            }
        });
    }

    /**
     * Each call rebinds the single handler to the given module, so the most recent caller's module
     * supplies the event id for later queries.
     */
    public Handler getStockQueryHandler(FZNavigationModule module) {
        stockQueryHandler.setModule(module);

        return stockQueryHandler;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 starts the login when the result is OK and otherwise reports a failed
        // login. For code 2, the result itself decides, for example RESULT_OK gives
        // notifyLoggedIn(true). Any other code is ignored.
        if (null != loginTransaction) {
            if (1 == requestCode) {
                if (RESULT_OK == resultCode) {
                    loginTransaction.startLogin();
                } else {
                    loginTransaction.notifyLoggedIn(false);
                }
            } else if (2 == requestCode) {
                if (RESULT_OK == resultCode) {
                    loginTransaction.notifyLoggedIn(true);
                } else {
                    loginTransaction.notifyLoggedIn(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a React context exists, JS gets the back press first; with no context yet, the
        // system default applies.
        if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        codePush = new CodePush(this);

        mReactRootView = new ReactRootView(this);
        mReactRootView.setBackgroundColor(getResources().getColor(android.R.color.white));

        // Loads the JS bundle from the app's assets with developer support turned off, and starts
        // in the RESUMED lifecycle state.
        mReactInstanceManager = ReactInstanceManager.builder()
                              .setApplication(getApplication())
                              .setBundleAssetName("index.android.bundle")
                              .setJSMainModuleName("index.android")
                              .addPackage(new MainReactPackage())
                              .addPackage(new RNSoundPackage()) // RNSound Native Module.
                              .addPackage(new FZReactPackage(this))
                              .addPackage(codePush.getReactPackage())
                              .setUseDeveloperSupport(false)
                              .setInitialLifecycleState(LifecycleState.RESUMED)
                              .build();

        // Called when the React context is ready, so the event is emitted only once JS can receive
        // it.
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                final Intent  intent      = getIntent();
                final String  pageId      = intent.getStringExtra(KEY_PAGE_ID);
                final int     pageIndex   = intent.getIntExtra(KEY_PAGE_INDEX, 0);

                // The event is sent only when a pageId extra is present and non-empty; pageIndex
                // defaults to 0, so an extra pageId "a" with no index yields {pageId: "a",
                // pageIndex: 0}.
                if (!TextUtils.isEmpty(pageId)) {
                    WritableMap pageInfo = Arguments.createMap();

                    pageInfo.putString("pageId",  pageId);
                    pageInfo.putInt   ("pageIndex", pageIndex);

                    context.getJSModule(RCTNativeAppEventEmitter.class).emit("REACT_VIEW_ACTIVED", pageInfo);
                }
            }
        });

        mReactRootView.startReactApplication(mReactInstanceManager, "investProject", null);

        // Android requires requestWindowFeature to be called before setContentView, and throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏.
        setContentView(mReactRootView);

        stockQueryHandler = new StockQueryHandler(this);

        mLBM = LocalBroadcastManager.getInstance(getApplicationContext());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The MENU key opens the React dev options dialog and consumes the event by returning
        // true; all other keys go to the default handling.
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mReactInstanceManager != null) {
        }

        // Sends the activity itself as the serializable "activity" extra, so that receivers can
        // tell which activity went off duty.
        Intent intent = new Intent(ACTION_OFF_DUTY);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", this);

        intent.putExtras(bundle);
        mLBM.sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mReactInstanceManager != null) {
        }

        Intent intent = new Intent(ACTION_ON_DUTY);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", this);

        intent.putExtras(bundle);
        mLBM.sendBroadcast(intent);
    }

    /**
     * Posts startActivityForResult to the UI thread so that callers on other threads can use it;
     * results with codes 1 and 2 come back to the login transaction.
     */
    public void startActivity(final Intent intent, final int requestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Replaces any earlier login transaction, so only the newest one receives results through
     * onActivityResult.
     */
    public void startLoginTransaction(Callback successCallback) {
        loginTransaction = new LoginTransaction(this, successCallback);
        loginTransaction.start();
    }

    /**
     * Replaces any earlier share transaction with a new one for this command before starting it.
     */
    public void startShareTransaction(String command, Callback successCallback) {
        shareTransaction = new ShareTransaction(this, command, successCallback);
        shareTransaction.start();
    }
}
