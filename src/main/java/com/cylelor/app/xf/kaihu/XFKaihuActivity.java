/*
 * Configures and hosts an account-opening flow built on its parent activity. Before the parent's
 * onCreate runs, it saves flow preferences, copies values from the network configuration into the
 * shared ObjectStore cache, and registers itself under several ObjectStore keys so the flow can
 * call back into it for navigation buttons and completion-page clicks. Two configuration switches
 * are kept in fields and later decide button visibility: one hides the agreement-signing button,
 * and the other hides the right-hand icon button on every page. The bound button opens a web page
 * whose address joins a metadata server address, a configured path and the flow's query string.
 */
package com.cylelor.app.xf.kaihu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.cylelor.app.kh.callback.ActivityCallback;
import com.cylelor.app.kh.callback.BackClickListener;
import com.cylelor.app.kh.callback.ImageButtonBinder;
import com.cylelor.app.kh.callback.ImageButtonIconSetter;
import com.cylelor.app.kh.callback.ImageButtonLabeler;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.kh.config.KhPreferences;
import com.cylelor.app.kh.config.KhPreferencesStore;
import com.cylelor.app.kh.widget.TextPopupWindow;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.utilities.device.DeviceInfo;
import com.google.gson.JsonObject;
import com.wellebex.winner.application.base.WinnerApplication;
import com.jalvirex.mobile.account.open.OpenAccountActivity;

public class XFKaihuActivity extends OpenAccountActivity implements BackClickListener, ActivityCallback, ImageButtonBinder, ImageButtonLabeler, ImageButtonIconSetter {

  /**
   * Read from the kh config in onCreate; when true, labelButton hides the button on the
   * agreement-signing step.
   */
  private boolean installationCertificate;

  /**
   * When false, setButtonIcon hides every icon button it is given and returns before any label
   * check.
   */
  private boolean bingEnabled;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Saved before super.onCreate so the parent flow already finds these settings when it starts.
    KhPreferences khPreferences = new KhPreferences();
    khPreferences.setWelcomeBack(true);
    khPreferences.setUpgradeMyFinancialAccount(false);
    khPreferences.setShowBroker(true);
    khPreferences.setRequestBroker(true);
    khPreferences.setIdCardPrompt(false);
    khPreferences.setCanIDCartSelectPhoto(false);
    khPreferences.setCanFaceSelectPhoto(false);
    KhPreferencesStore.savePreferences(this, khPreferences);

    // Each get(...).getAs... call throws if its key is missing or null, so both config objects
    // must carry every key read here.
    JsonObject config = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig();
    ObjectStore.getInstance().putCached("company_name_short", config.get("companyShortName").getAsString());
    config = WinnerApplication.getInstance().getNetworkConfig().getKhConfig();
    ObjectStore.getInstance().putCached("customer_service_telephone", config.get("customerServiceTelephone").getAsString());
    ObjectStore.getInstance().putCached("switch_sms_up_link", config.get("smsUpLink").getAsBoolean());
    ObjectStore.getInstance().putCached("sms_no", config.get("smsNo").getAsString());
    ObjectStore.getInstance().putCached("sms_content", config.get("smsContent").getAsString());

    installationCertificate = config.get("installation_certificate").getAsBoolean();
    bingEnabled = config.get("bingSwitch").getAsBoolean();
    ObjectStore.getInstance().putCached("installation_certificate", installationCertificate);
    // The same instance is stored under five keys; the flow looks these keys up to reach this
    // activity's callback methods.
    ObjectStore.getInstance().put("SET_NAVIGATION_IB_BACK", this);
    ObjectStore.getInstance().put("SET_NAVIGATION_IB_RIGHT", this);
    ObjectStore.getInstance().put("CLICK_NAVIGATION_IB_RIGHT", this);
    ObjectStore.getInstance().put("CLICK_COMPLETE_OF_COMPLETE_PAGE", this);
    ObjectStore.getInstance().put("CLICK_BACK_OF_COMPLETE_PAGE", this);

    // Called last so every cached value and callback exists before the parent builds its pages.
    super.onCreate(savedInstanceState);
  }

  /**
   * A back click reported by the flow does nothing here.
   */
  @Override
  public void onClickBack(Activity activity) {
  }

  @Override
  public void bindButton(ImageButton imageButton, String url) {
    JsonObject config = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig();
    String ouPath = config.get("o2oPath").getAsString();
    // Any query already on the configured path is dropped so that only the url argument forms the
    // query; for example, path "/a?x=1" with url "k=v" gives the server address followed by
    // "/a?k=v".
    int index = ouPath.indexOf('?');
    if (index != -1) {
      ouPath = ouPath.substring(0, index);
    }

    Intent intent = new Intent(imageButton.getContext(), WebViewActivity.class);
    // SINGLE_TOP reuses a WebViewActivity that is already on top of the stack instead of stacking
    // a second one.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    String address = DeviceInfo.getMetaData(imageButton.getContext(), "O2O_SERVER_ADDRESS") + ouPath;
    intent.putExtra("url", address + '?' + url);
    startActivity(intent);
  }

  @Override
  public void labelButton(ImageButton imageButton, String label) {
    // On the agreement-signing label, visibility follows installationCertificate. For any other
    // label a hidden button is made visible again, so a button hidden on one page does not stay
    // hidden on the next.
    if (getString(R.string.openaccount_signagreement).equals(label)) {
      imageButton.setVisibility(installationCertificate ? View.GONE : View.VISIBLE);
    } else {
      if (View.GONE == imageButton.getVisibility()) imageButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void setButtonIcon(final ImageButton imageButton, String label) {
    if (!bingEnabled) {
      imageButton.setVisibility(View.GONE);
      return;
    }

    Context context = imageButton.getContext();
    if (context.getString(R.string.openaccount_welcome).equals(label)) {
      imageButton.setImageResource((R.drawable.kh_biying));
      imageButton.setVisibility(View.VISIBLE);
      // The hint popup is posted to run 250 ms later and appears only while the stored "first"
      // flag is still true, which is its default.
      imageButton.postDelayed(new Runnable() {

        @Override
        public void run() {
          final Context context = imageButton.getContext().getApplicationContext();
          SharedPreferences sharedPreferences = KhPreferencesStore.getSharedPreferences(context);
          boolean first = sharedPreferences.getBoolean("first", true);
          if (first) {
            TextPopupWindow popupWindow = new TextPopupWindow(context);
            popupWindow.setContent(context, R.layout.custom_float_remark_below, context.getString(R.string.have_problem_click_here), ViewGroup.LayoutParams.WRAP_CONTENT, 15, Typeface.DEFAULT_BOLD);
            popupWindow.showAlignRight(imageButton, 0, imageButton.getPaddingRight());
            // Dismissing the popup writes "first" as false, so the hint stops appearing on later
            // welcome pages.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
              @Override
              public void onDismiss() {
                KhPreferencesStore.getSharedPreferences(context).edit().putBoolean("first", false).apply();
              }
            });
          }
        }
      }, 250);
    } else if (context.getString(R.string.openaccount_contract).equals(label) || context.getString(R.string.risk_evaluation_receipt).equals(label)) {
      imageButton.setVisibility(View.GONE);
    } else {
      imageButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Activity callbacks from the flow are ignored.
   */
  @Override
  public void handleActivity(Activity activity) {
  }

}
