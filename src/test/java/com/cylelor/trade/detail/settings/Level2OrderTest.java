package com.cylelor.trade.detail.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.WatchScreens.clickText;
import static standin.WatchScreens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.level2.certification.CertificationStatus;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.WatchScreens;

import java.io.IOException;

/** Level-2: a registered phone whose entitlement ran out opens Level-2, chooses a product and pays for it. */
@RunWith(RobolectricTestRunner.class)
public class Level2OrderTest {

    private static final String PHONE = "13900000001";

    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    @Test
    public void buysAProductAndSeesItsOrderAndValidity() throws Exception {
        WatchScreens.connect();
        WinnerApplication app = WinnerApplication.getInstance();
        // as the phone's registration (1-3) left it
        app.getFlowStore().setConfig("user_telephone", PHONE);
        app.getFlowStore().setConfig("user_cert", "CERT" + PHONE);
        app.getFlowStore().setConfig("is_registed", "true");
        // as the main screen does at its start (after the last session's end dropped the managers)
        Level2Certification.getOrCreate(app).reset();
        Level2Certification certification = Level2Certification.getOrCreate(app);
        certification.login();
        waitFor(() -> certification.getState() == CertificationStatus.EXPIRED);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLevel2(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        Level2OrderDetailActivity detail = Robolectric.buildActivity(Level2OrderDetailActivity.class, opened).setup().get();
        TextView days = detail.findViewById(R.id.tv_level2_expire_date);
        waitFor(() -> "0".equals(days.getText().toString()));
        assertEquals("2020-01-31", ((TextView) detail.findViewById(R.id.tv_level2_expire)).getText().toString());

        clickText(detail.getWindow().getDecorView(), "立即订购");
        Level2SelectValidityActivity select = Robolectric.buildActivity(Level2SelectValidityActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView products = select.findViewById(R.id.lv_product_info);
        waitFor(() -> products.getAdapter().getCount() == 3);
        shadowOf(products).populateItems();
        shadowOf(products).performItemClick(1);
        waitFor(() -> "80.00".equals(((TextView) select.findViewById(R.id.tv_pay_money)).getText().toString()));
    }
}
