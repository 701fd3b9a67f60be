package com.cylelor.app.xf.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.WatchScreens.clickText;
import static standin.WatchScreens.edits;
import static standin.WatchScreens.toast;

import android.content.Intent;
import android.widget.EditText;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;

import java.io.IOException;
import java.util.Map;

/**
 * WeChat binding where it runs without WeChat: the WeChat SDK stand-in answers "not installed", so
 * the ids are those an earlier authorisation stored; a phone registered afterwards is bound to the
 * union id (api/unionid/mapping) and reported (api/unionid/bind/log).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class WeixinBindingTest {

    private static final String PHONE = "13655556666";

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /**
     * JUnit runs this after every test, including one that failed, so one test's run doesn't spill
     * into the next.
     */
    @After
    public void endTry() {
        Tries.end();
    }

    @Test
    public void aRegisteredPhoneIsBoundToTheUnionIdOfTheWeixinLogin() {
        HsMainActivity main = Tries.mainScreen();
        // as WxLoginStore keeps them after an authorisation
        EncryptedSharedPreferences.getInstance(RuntimeEnvironment.getApplication(), "com.cylelor.openaccount.wx")
                .edit().putString("unionid", "oU-union-7788").putString("openid", "oP-open-7788").commit();

        // The test relies on the "1-3" key starting RegisterMobileActivity. Robolectric only
        // records the started intent, so the activity is built by hand from that intent.
        ActivityNavigator.navigate(main, "1-3");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterMobileActivity.class.getName(), opened.getComponent().getClassName());
        RegisterMobileActivity screen = Robolectric.buildActivity(RegisterMobileActivity.class, opened).setup().get();
        // Field 0 is taken as the phone and field 1 as the code, so this depends on the order of
        // the EditTexts under main_container.
        java.util.List<EditText> fields = edits(screen.findViewById(R.id.main_container));
        fields.get(0).setText(PHONE);
        clickText(screen.getWindow().getDecorView(), "获取验证码");
        // The code is requested asynchronously, so Tries.until polls until the toast with this
        // text appears.
        assertTrue(Tries.until(() -> "已发送验证码".equals(toast())));
        fields.get(1).setText(standIns.data().table("phone/phones").first("mobile", PHONE).get("code"));
        clickText(screen.getWindow().getDecorView(), "验证手机");

        // The binding arrives asynchronously, so its row is polled for by union id. Only then are
        // its mobile and openId compared with PHONE and the stored open id.
        assertTrue("bound", Tries.until(() -> standIns.data().table("weixin/bindings").first("unionId", "oU-union-7788") != null));
        Map<String, String> binding = standIns.data().table("weixin/bindings").first("unionId", "oU-union-7788");
        assertEquals(PHONE, binding.get("mobile"));
        assertEquals("oP-open-7788", binding.get("openId"));
        // The log row is keyed by mobile rather than union id, and must still carry the union id.
        assertTrue("reported", Tries.until(() -> standIns.data().table("weixin/bind_log").first("mobile", PHONE) != null));
        assertEquals("oU-union-7788", standIns.data().table("weixin/bind_log").first("mobile", PHONE).get("unionId"));
    }

    @Test
    public void aWeixinLoginBindsThePhoneAlreadyStored() {
        Tries.mainScreen();
        // Uses ids other than the first test's, so a row left in the shared bindings table can't
        // satisfy this lookup.
        EncryptedSharedPreferences.getInstance(RuntimeEnvironment.getApplication(), "com.cylelor.openaccount.wx")
                .edit().putString("unionid", "oU-union-9900").putString("openid", "oP-open-9900").commit();
        // No registration takes place here: the assertion below shows the binder takes the phone
        // from the flow store's "user_telephone" entry.
        WinnerApplication.getInstance().getFlowStore().setConfig("user_telephone", "13677778888");

        // as AutoLoginWeiXinActivity binds once WeChat has given the access token
        WxPhoneBinder.bindWxAndPhone(RuntimeEnvironment.getApplication());

        assertTrue("bound", Tries.until(() -> standIns.data().table("weixin/bindings").first("unionId", "oU-union-9900") != null));
        Map<String, String> binding = standIns.data().table("weixin/bindings").first("unionId", "oU-union-9900");
        assertEquals("13677778888", binding.get("mobile"));
        assertEquals("oP-open-9900", binding.get("openId"));
    }
}
