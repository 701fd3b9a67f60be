/*
 * Settings screen that shows server-controlled rows, binds its switches to app-wide preference
 * holders, opens related screens, checks for upgrades and runs logout. onCreate wires every view
 * once. Each switch writes its new state straight into a shared singleton or the application
 * object. Logout runs confirm dialog, then requestLogout or clearUserData, then finish; local data
 * is wiped whether or not the server call succeeds. onPause and onResume announce this instance
 * over a local broadcast so in-process listeners can track when it is in the foreground.
 */
package com.cylelor.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.request.LoginUnbindRequest;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.push.PushController;
import com.cylelor.app.xf.set.activity.ProblemCollectionActivity;
import com.cylelor.app.xf.upgrade.VersionUpgradeDialog;
import com.cylelor.common.bulletin.BulletinManager;
import com.cylelor.data.config.ConfigManager;
import com.cylelor.data.config.model.UpgradeTips;
import com.cylelor.data.config.util.ConfigPrefs;
import com.cylelor.ui.activities.salepoint.SalePointSettingActivity;
import com.cylelor.ui.activities.view.PushCloseDialog;
import com.cylelor.ui.activities.view.ReWriteSwitchButton;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.base.AnalyticsActivity;
import com.cylelor.utilities.storage.ConfigStore;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockSync;
import com.wellebex.winner.application.hsactivity.setting.DisclaimActivity;
import com.wellebex.winner.application.hsactivity.setting.FeedbackActivity;
import com.wellebex.winner.application.hsactivity.setting.SetAccountActivity;
import com.wellebex.winner.util.StringUtils2;
import com.braletor.upushsdk.UPushManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable lets onPause and onResume put this instance into a Bundle with putSerializable
 * under the "activity" key.
 */
public class ConfigureActivity extends AnalyticsActivity implements
        Serializable {

    private static final String TAG = ConfigureActivity.class.getSimpleName();
    private ImageView backButton;
    private ReWriteSwitchButton bulletinSwitch;
    private ReWriteSwitchButton tradeBusinessSwitch;
    private ReWriteSwitchButton staticHomepageSwitch;
    private ReWriteSwitchButton darkModeSwitch;
    private ReWriteSwitchButton messagePushSwitch;
    private LocalBroadcastManager localBroadcastManager;
    private RelativeLayout feedbackLayout;
    private RelativeLayout disclaimerLayout;
    private RelativeLayout specialThanksLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout accountSetLayout;
    private RelativeLayout logoutLayout;
    private TextView versionCheckRemark;
    /**
     * Created on the first upgrade click in onClickVersionCheck and reused for later clicks.
     */
    private VersionUpgradeDialog upgradeDialog;
    /**
     * Created lazily by showLoading and reused, so repeated push-switch toggles only replace its
     * text.
     */
    private PushCloseDialog loadingDialog;

    /**
     * Chooses between a blank remark and a "new version" remark with a red dot. The dot appears
     * only when the upgrade tips exist, both newest version and Android url are non-empty, and
     * compareVersion ranks the installed version below the newest; any other case leaves the text
     * empty. All three branches use the same grey text colour.
     */
    private void refreshVersionTip(TextView versionCheckRemark) {
        UpgradeTips upgrade = ConfigManager.getInstance().getConfig().getUpgradeTips();
        if (upgrade != null && !TextUtils.isEmpty(upgrade.getNewestVersion())
                && !TextUtils.isEmpty(upgrade.getAndroidUrl())) {
            String now = DeviceInfo.getVersionName(this);
            if (StringUtils2.compareVersion(now, upgrade.getNewestVersion()) >= 0) {
                versionCheckRemark.setText("");
                versionCheckRemark.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color._7a848a));
            } else {
                versionCheckRemark.setText(R.string.find_new_version);
                versionCheckRemark.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color._7a848a));
                // Converts 6dp to pixels with integer maths against the 160 dpi baseline: at 480
                // dpi, 6*480/160 = 18 px; at 213 dpi, 1278/160 truncates to 7. Multiplying before
                // dividing keeps the truncation to a single step.
                int dp6 = 6 * getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
                versionCheckRemark.setCompoundDrawablePadding(dp6);
                Drawable red_point = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.point_red_version_upgrade);
                // Only the right-hand slot gets the drawable; left, top and bottom are cleared to
                // null.
                versionCheckRemark.setCompoundDrawablesWithIntrinsicBounds(null, null, red_point, null);
            }
        } else {
            versionCheckRemark.setText("");
            versionCheckRemark.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color._7a848a));
        }
    }

    // Inserts the record if it does not exist yet, otherwise updates it
    private void saveVersionConfig(AccountStore accountStore, String module, String name, int mode, String version, String valid1, String valid2) {
        // The lookup key is module, mode and version only, so the name and both valid values are
        // overwritten on an existing match rather than creating a second record.
        if (accountStore.query(module, mode, version) == null) {
            accountStore.insert(module, mode, name, version, valid1, valid2);
        } else {
            accountStore.update(module, mode, name, version, valid1, valid2);
        }
    }

    /**
     * Neither the back key nor a touch outside closes this dialog, because both cancel options are
     * turned off on every call, not only when it is first created.
     */
    private void showLoading(String desc) {
        if (loadingDialog == null) {
            loadingDialog = new PushCloseDialog(this);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setDesc(desc);
        loadingDialog.show();
    }

    /**
     * The target screen reads the page address and heading from the "url" and "title" extras. The
     * launch is made without a transition animation.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        this.startActivity(intent);
    }

    private WinnerApplication getWinnerApplication() {
        return (WinnerApplication) getApplication();
    }

    /**
     * Sends an unbind request for the given account and ends the session along three paths: server
     * success, server failure, or an exception while building or starting the request. Each path
     * calls clearUserData and then finishes the activity, so the local logout does not depend on
     * the server answer.
     */
    private void requestLogout(String account) {
        try {
            RequestTask task = RequestManager.getInstance(this)
                    .newTask(new LoginUnbindRequest(account));
            // execute(task) binds the unbind task and the handler to the request, and nothing is
            // sent until start() runs on the built request.
            HttpRequest request = new HttpRequest.RequestBuilder()
                    .setType(RequestType.HTTP).setHandler(new StandardInfoHandler<Void>() {
                        @Override
                        public void successWithStandardResponse(Void resp) {
                            clearUserData();
                            ConfigureActivity.this.finish();
                        }

                        @Override
                        public Type getTypeClass() {
                            // The handler parses the reply as a standard response with no payload,
                            // which is why the success callback receives a Void.
                            return new TypeToken<StandardHttpResponse<Void>>() {
                            }
                                    .getType();
                        }

                        @Override
                        public void onFailure(Exception ex) {
                            // A network or parse failure is only logged; the user is still logged
                            // out locally in the same way as on success.
                            Log.e(TAG, ex.getMessage(), ex);
                            clearUserData();
                            ConfigureActivity.this.finish();
                        }
                    }).execute(task);
            request.start();
        } catch (Exception ex) {
            // Covers synchronous errors from creating the task or starting the request, which
            // never reach the handler's onFailure.
            Log.e(TAG, ex.getMessage(), ex);
            clearUserData();
            ConfigureActivity.this.finish();
        }
    }

    /**
     * Wipes session and user state in a fixed order: login history, stored messages, stock sync
     * upload, trade config, the stored activeToken, config store, flow store, data cache, text
     * size, version records, then the toggle defaults. exitApp is called last, after every store
     * above has been cleared or reset.
     */
    private void clearUserData() {
        LoginHistoryManager.getInstance().reset();
        MessageDatabase.getInstance().clearAll();
        WinnerApplication app = WinnerApplication.getInstance();
        new MyStockSync(this).uploadStocks(false);
        WinnerApplication.getInstance().getTradeConfigManager().clear();
        SharedPreferences.Editor editor = EncryptedSharedPreferences.getDefaultInstance(getApplicationContext()).edit();
        editor.remove("activeToken");
        // commit writes synchronously, so the token is already gone from storage before the later
        // steps and exitApp run.
        editor.commit();
        ConfigStore.getInstance().clear();
        WinnerApplication application = (WinnerApplication) getApplication();
        // The flow store gets both clear() and reset(), and the data cache gets both clear() and
        // clearUserData(); the two calls on each are separate operations and are run back to back.
        application.getFlowStore().clear();
        application.getFlowStore().reset();
        application.getDataCache().clear();
        application.getDataCache().clearUserData();
        resetTextSize();
        AccountStore accountStore = AccountStore.getInstance(this.getApplicationContext());
        // Writes the "version" records for modes 3 and 4 with an empty name and version and "0" as
        // the second valid value. Because the lookup key includes that empty version, repeated
        // logouts update these same two records instead of inserting new ones.
        saveVersionConfig(accountStore, "version", "", 3, "", "", "0");
        saveVersionConfig(accountStore, "version", "", 4, "", "", "0");
        resetSettings();
        app.exitApp();
    }

    /**
     * Puts the content text size back to 16. The value is stored as the string "16", so code that
     * reads this key must parse it.
     */
    private void resetTextSize() {
        SharedPreferences.Editor editor = EncryptedSharedPreferences.getDefaultInstance(this).edit();
        editor.putString("pref_content_text_size_key", String.valueOf(16));
        editor.commit();
    }

    /**
     * Restores the defaults that the switches in onCreate read back: dark background on, static
     * homepage from its initial default, new trade version off, bulletins on and push on. The next
     * time this screen opens, its switches show these values.
     */
    private void resetSettings() {
        getWinnerApplication().setBackgroundBlack(true);
        ConfigPrefs.setStaticHomepage(ConfigPrefs.initStaticHomepageDefault());
        getWinnerApplication().setTradeNewVersion(false);
        BulletinManager.getInstance().setEnabled(true);
        PushController.getInstance().setPushEnabled(this, true);
    }

    /**
     * Opens the special-thanks web page whose address comes from the other-config section of the
     * current config, titled "special thanks".
     */
    private void setupSpecialThanks() {
        specialThanksLayout = (RelativeLayout) this.findViewById(R.id.rl_special_thanks);
        specialThanksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(ConfigureActivity.this, "headpage_specialThanks");
                openWebPage(ConfigManager.getInstance().getConfig().getOtherConfig().getWechatThanks(), "特别鸣谢");
            }
        });
    }

    /**
     * Opens the about web page taken from the other-config section, in the same web view screen as
     * the special-thanks page.
     */
    private void setupAbout() {
        aboutLayout = (RelativeLayout) this.findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(ConfigureActivity.this, "headpage_about");
                openWebPage(ConfigManager.getInstance().getConfig().getOtherConfig().getWechatAbout(), "关于");
            }
        });
    }

    /**
     * Makes the same three-way decision as refreshVersionTip. Missing tips, an empty version or
     * url, or an installed version that is not lower all produce the "already latest" toast.
     * Otherwise it passes the title, tip text and download url to the lazily built upgrade dialog.
     */
    public void onClickVersionCheck(View v) {
        UpgradeTips upgrade = ConfigManager.getInstance().getConfig().getUpgradeTips();
        if (upgrade == null || TextUtils.isEmpty(upgrade.getNewestVersion())
                || TextUtils.isEmpty(upgrade.getAndroidUrl())) {
            Toast.makeText(this, R.string.its_latest_version, Toast.LENGTH_SHORT).show();
        } else {
            String now = DeviceInfo.getVersionName(this);
            if (StringUtils2.compareVersion(now, upgrade.getNewestVersion()) >= 0) {
                Toast.makeText(this, R.string.its_latest_version, Toast.LENGTH_SHORT).show();
            } else {
                if (upgradeDialog == null) {
                    upgradeDialog = new VersionUpgradeDialog(this);
                }
                upgradeDialog.updateContent(getString(R.string.find_new_version), upgrade.getTips(), upgrade.getAndroidUrl());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure);
        localBroadcastManager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        // Both "newHomePageSwitch" and "messagePushSwitch" must exist in the system-set config as
        // booleans. Gson's JsonObject.get returns null for an absent key, so getAsBoolean would
        // then throw here.
        JsonObject sysConfig = WinnerApplication.getInstance()
                .getNetworkConfig().getSystemSetConfig();
        boolean isNewHomepageSwitchOpen = sysConfig.get("newHomePageSwitch").getAsBoolean();
        View rlNewHomePageSwitch = this.findViewById(R.id.rl_new_home_page_switch);
        rlNewHomePageSwitch.setVisibility(isNewHomepageSwitchOpen ? View.VISIBLE : View.GONE);
        boolean isPushSwitchOpen = sysConfig.get("messagePushSwitch").getAsBoolean();
        View messagePushLayout = findViewById(R.id.rl_switch_message_push);
        messagePushLayout.setVisibility(isPushSwitchOpen ? View.VISIBLE : View.GONE);
        // Looked up now; its click listener is attached further down.
        View saleManagementLayout = findViewById(R.id.rl_salepoint);

        backButton = (ImageView) this.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bulletinSwitch = (ReWriteSwitchButton) findViewById(R.id.tb_showBulletin);
        // The switch is only turned on here; when bulletins are disabled it keeps the checked
        // state it was inflated with.
        if (BulletinManager.getInstance().isEnabled()) {
            bulletinSwitch.setChecked(true);
        }
        // Attaching the listener after the initial setChecked keeps that initial state from being
        // written back to BulletinManager.
        bulletinSwitch.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ReWriteSwitchButton switchButton, boolean isChecked) {
                BulletinManager.getInstance().setEnabled(isChecked);
            }
        });
        tradeBusinessSwitch = (ReWriteSwitchButton) this.findViewById(R.id.tb_trade_business_pilot);
        tradeBusinessSwitch.setChecked(getWinnerApplication().isTradeNewVersionOn());
        tradeBusinessSwitch.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ReWriteSwitchButton switchButton, boolean isChecked) {
                Analytics.trackEvent(ConfigureActivity.this, " settings_stock_business_theme_change_click_count");
                getWinnerApplication().setTradeNewVersion(isChecked);
            }
        });

        staticHomepageSwitch = (ReWriteSwitchButton) findViewById(R.id.tb_static_homepage);
        // The switch shows the inverse of the stored flag: checked means the new, non-static
        // homepage. For example, turning it on logs {version: new}, stores static homepage as
        // false and marks the switch dirty.
        staticHomepageSwitch.setChecked(!ConfigPrefs.isStaticHomepage());
        staticHomepageSwitch
                .setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            ReWriteSwitchButton switchButton, boolean isChecked) {
                        Map<String, String> params = new HashMap<String, String>();
                        if (isChecked) {
                            params.put("version", "new");
                        } else {
                            params.put("version", "old");
                        }
                        Analytics.trackEventWithParams(ConfigureActivity.this,
                                "200051", params);

                        ConfigPrefs.setStaticHomepage(!isChecked);
                        // The dirty flag is set on every change, in either direction, after the
                        // new value is stored.
                        ConfigPrefs.setHomepageSwitchDirty(true);
                    }
                });

        darkModeSwitch = (ReWriteSwitchButton) findViewById(R.id.tb_switch_dark_light_version);
        // State is read from the application's background flag but written through
        // StringUtils2.setDarkMode.
        darkModeSwitch.setChecked(getWinnerApplication().isBackgroundBlack());
        darkModeSwitch
                .setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            ReWriteSwitchButton switchButton, boolean isChecked) {
                        StringUtils2.setDarkMode(isChecked);
                    }
                });
        messagePushSwitch = (ReWriteSwitchButton) findViewById(R.id.tb_switch_message_push);
        messagePushSwitch.setChecked(PushController.getInstance().isPushEnabled());
        // The push channel is read once, when the screen is created. It is captured as a final
        // local so the listener below can test it on each toggle.
        final int channel = UPushManager.getInstance().getPushChannel(this);

        messagePushSwitch.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ReWriteSwitchButton switchButton, boolean isChecked) {
                // For channels 61 and 62 a non-cancellable notice first tells the user to switch
                // this app's notifications on or off in the phone's notification settings. The
                // push flag itself is then stored for every channel.
                if (channel == 61 || channel == 62) {
                    if (isChecked) {
                        showLoading("请在“手机-设置-通知栏”中找到本应用，打开通知选项");
                    } else {
                        showLoading("请在“手机-设置-通知栏”中找到本应用，关闭通知选项");
                    }
                }
                PushController.getInstance().setPushEnabled(ConfigureActivity.this, isChecked);
            }
        });

        // Opens the problem collection screen with no extras and no analytics event.
        this.findViewById(R.id.rl_diagoses).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(ConfigureActivity.this, ProblemCollectionActivity.class);
                        ConfigureActivity.this.startActivity(intent);
                    }
                });
        saleManagementLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(ConfigureActivity.this, SalePointSettingActivity.class);
                        startActivity(intent);
                    }
                });
        feedbackLayout = (RelativeLayout) this.findViewById(R.id.rl_feed_back);
        feedbackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.trackEvent(ConfigureActivity.this, "headpage_feedback");
                Intent intent = new Intent();
                intent.setClass(ConfigureActivity.this, FeedbackActivity.class);
                ConfigureActivity.this.startActivity(intent);
            }
        });
        disclaimerLayout = (RelativeLayout) this.findViewById(R.id.rl_disclaimer);
        disclaimerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(ConfigureActivity.this, "headpage_disclaimer");
                Intent intent = new Intent();
                intent.setClass(ConfigureActivity.this, DisclaimActivity.class);
                ConfigureActivity.this.startActivity(intent);
            }
        });
        setupSpecialThanks();
        setupAbout();
        accountSetLayout = (RelativeLayout) this.findViewById(R.id.account_set);
        accountSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ConfigureActivity.this, SetAccountActivity.class);
                ConfigureActivity.this.startActivity(intent);
            }
        });
        logoutLayout = (RelativeLayout) this.findViewById(R.id.ll_self_information_logout);
        // Logout asks for confirmation first. Cancel only dismisses the dialog; confirm picks
        // either the local-only path or the server unbind path depending on the login history.
        logoutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.trackEvent(ConfigureActivity.this, "headpage_quit");
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ConfigureActivity.this);
                builder.setMessage("是否退出示例应用？");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ArrayList<UserInfo2> users = LoginHistoryManager
                                        .getInstance().getHistoryUsers();
                                // A null or empty history sends no unbind request; only local data
                                // is cleared before the activity finishes.
                                if (users == null || users.isEmpty()) {
                                    clearUserData();
                                    ConfigureActivity.this.finish();
                                    return;
                                }
                                // Only the first entry of the history list is unbound; any other
                                // stored accounts are not sent to the server.
                                String last = users.get(0).getAccount();
                                requestLogout(last);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        versionCheckRemark = (TextView) this.findViewById(R.id.tv_version_check_remark);
        // The version remark is computed once here, so a config change while the screen stays open
        // is not shown until it is created again.
        refreshVersionTip(versionCheckRemark);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Announces through LocalBroadcastManager, inside this process only, that this activity is
        // leaving the foreground.
        Intent intent = new Intent("ACTION_OFF_DUTY");
        Bundle b = new Bundle();
        b.putSerializable("activity", this);
        intent.putExtras(b);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counterpart of onPause: sends ACTION_ON_DUTY carrying this instance under the same
        // "activity" key after super.onResume has run.
        Intent intent = new Intent("ACTION_ON_DUTY");
        Bundle b = new Bundle();
        b.putSerializable("activity", this);
        intent.putExtras(b);
        localBroadcastManager.sendBroadcast(intent);
    }

}
