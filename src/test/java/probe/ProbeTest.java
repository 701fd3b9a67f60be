package probe;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class ProbeTest {
    static StandIns s;
    @BeforeClass public static void up() throws Exception { s = StandIns.start(); }
    @AfterClass public static void down() throws Exception { s.close(); }

    @Test
    public void probe() throws Exception {
        String[][] list = {
            {"com.cylelor.app.message.activity.MessageActivity", "categoryId=1"},
            {"com.cylelor.app.live.ZhiboListActivity", ""},
            {"com.cylelor.app.live.webview.LiveWebViewActivity", "url=http://127.0.0.1:18080/live.html"},
            {"com.cylelor.app.xf.myaccount.activity.MyAccountActivity", ""},
            {"com.wellebex.winner.application.hsactivity.setting.AboutActivity", ""},
            {"com.wellebex.winner.application.hsactivity.help.HelpActivity", ""},
            {"com.wellebex.winner.application.hsactivity.setting.MyInformation", ""},
            {"com.wellebex.winner.application.hsactivity.school.XfSchoolActivity", ""},
            {"com.wellebex.winner.application.hsactivity.safe.SafeActivity", ""},
            {"com.wellebex.winner.application.hsactivity.safe.SafeScannerActivity", ""},
            {"com.wellebex.winner.application.hsactivity.safe.SafeUpdaterActivity", ""},
            {"com.wellebex.winner.application.hsactivity.trade.jlr.JlrActivity", ""},
            {"com.cylelor.app.jlr.MainActivity", ""},
            {"com.wellebex.winner.application.hsactivity.setting.FeedbackActivity", ""},
            {"com.cylelor.ui.activities.ConfigureActivity", ""},
            {"com.cylelor.app.im.activity.ChatActivity", ""},
            {"com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity", ""},
            {"com.cylelor.app.xf.kaihu.XFKaihuActivity", ""},
            {"com.cylelor.app.message.activity.MessageWebViewActivity", "url=http://127.0.0.1:18080/m.html"},
            
            {"com.cylelor.app.webview.activity.FZExtendWebViewActivity", "url=http://127.0.0.1:18080/x.html"},
        };
        for (String[] e : list) {
            Intent intent = new Intent();
            intent.setClassName(RuntimeEnvironment.getApplication(), e[0]);
            if (!e[1].isEmpty()) { String[] kv = e[1].split("=", 2); intent.putExtra(kv[0], kv[1]); }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(e[0]);
                Activity a = Robolectric.buildActivity(c, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("PROBE OK " + e[0] + " finishing=" + a.isFinishing());
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                System.out.println("PROBE FAIL " + e[0] + " : " + r);
                StackTraceElement[] st = r.getStackTrace();
                for (int i = 0; i < Math.min(6, st.length); i++) System.out.println("PROBE    at " + st[i]);
            }
        }
    }
}
