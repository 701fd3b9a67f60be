package com.cylelor.app.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.activity.ContractAgreeActivity;
import com.cylelor.app.financial.activity.EleSignAgreementActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRedeemActivity;
import com.cylelor.app.financial.activity.RemainInfoActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OperateSuccessActivity;
import com.cylelor.app.financial.activity.OutsideAgreeActivity;
import com.cylelor.app.financial.activity.RevelationAgreeActivity;
import com.cylelor.app.financial.activity.SignBuyActivity;
import com.cylelor.app.financial.model.LoginResponseInfo;
import com.cylelor.app.financial.request.LoginRequest;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Cash management: sign and buy 1,000 through the agreements and suitability, see it in my holdings, set a reserved amount, redeem 500. */
@RunWith(RobolectricTestRunner.class)
public class WealthCashTest {

    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        standIns.close();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen of that type to be started (the latest started screen), and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null && found[0] == null;
                    intent = shadowOf(from).getNextStartedActivity()) {
                found[0] = type.getName().equals(intent.getComponent().getClassName()) ? intent : null;
            }
            return found[0] != null;
        });
        assertNotNull(type.getSimpleName() + " not started from " + from, found[0]);
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The wealth login as the trade login's flow sends it, kept as the current user. */
    static void login(String account, String password) throws Exception {
        final LoginResponseInfo[] answer = new LoginResponseInfo[1];
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new StandardInfoHandler<LoginResponseInfo>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<LoginResponseInfo>>() {
                }.getType();
            }

            @Override
            protected void successWithStandardResponse(LoginResponseInfo info) {
                answer[0] = info;
            }

            @Override
            public void onFailure(Exception e) {
            }
        }).setTask(RequestManager.getInstance(RuntimeEnvironment.getApplication()).createTask(new LoginRequest(account, password))).execute();
        await(() -> answer[0] != null);
        UserInfo2 user = new UserInfo2();
        user.setAccount(answer[0].getAccount());
        user.setToken(answer[0].getToken());
        user.setCrmAuth(answer[0].getCrmAuth());
        LoginHistoryManager.getInstance().login(user);
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_bottom).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signBuyHoldRemainAndRedeem() throws Exception {
        login("100001", "111111");
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), FinancialDetailActivity.class).putExtra("productId", "000797");
        FinancialDetailActivity detail = Robolectric.buildActivity(FinancialDetailActivity.class, open).setup().get();
        Button buy = detail.findViewById(R.id.btn_bottom);
        await(() -> buy.getVisibility() == View.VISIBLE);
        detail.continueBuy();

        RevelationAgreeActivity revelation = next(detail, RevelationAgreeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        revelation.findViewById(R.id.btn_read_agree).performClick();
        OutsideAgreeActivity suitability = next(revelation, OutsideAgreeActivity.class);
        suitability.findViewById(R.id.btn_read_inappropriate).performClick();
        ContractAgreeActivity contract = next(suitability, ContractAgreeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        contract.findViewById(R.id.btn_read_agree).performClick();

        SignBuyActivity sign = next(contract, SignBuyActivity.class);
        Button submit = sign.findViewById(R.id.btn_bottom);
        await(() -> submit.getVisibility() == View.VISIBLE);
        ((EditText) sign.findViewById(R.id.et_reservedAmount)).setText("1000");
        submit.performClick();
        confirmDialog(); // open the registrar account and go on
        Activity last = next(sign, EleSignAgreementActivity.class);
        Intent econtract = last.getIntent();
        EleSignAgreementActivity eSign = (EleSignAgreementActivity) last;
        eSign.findViewById(R.id.btn_bottom).performClick();
        await(eSign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(eSign).getResultCode());
        shadowOf(sign).receiveResult(econtract, Activity.RESULT_OK, null);
        next(sign, OperateSuccessActivity.class);
        assertEquals("199000.00", money.get("enable_balance"));

        MyFinancialActivity mine = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
        await(() -> mine.findViewById(R.id.tv_xjg_totalAmount) != null);
        assertEquals("1,000.00", text(mine, R.id.tv_xjg_totalAmount));

        // the holding opens the bought product: reserved amount and redeem
        ((View) mine.findViewById(R.id.tv_xjg_totalAmount).getParent()).performClick();
        FinancialDetailActivity bought = next(mine, FinancialDetailActivity.class);
        Button remainButton = bought.findViewById(R.id.btn_right);
        await(() -> remainButton.getVisibility() == View.VISIBLE && remainButton.hasOnClickListeners());
        remainButton.performClick();
        RemainInfoActivity remain = next(bought, RemainInfoActivity.class);
        await(() -> remain.findViewById(R.id.btn_bottom).isShown());
        ((EditText) remain.findViewById(R.id.et_reservedAmount)).setText("2000");
        remain.findViewById(R.id.btn_bottom).performClick();
        await(remain::isFinishing);
        assertEquals("2000.00", standIns.data().table("wealth/holdings").first("product_code", "000797").get("remain_amount"));

        bought.findViewById(R.id.btn_left).performClick();
        FinancialRedeemActivity redeem = next(bought, FinancialRedeemActivity.class);
        await(() -> redeem.findViewById(R.id.btn_redeem).isShown());
        redeem.findViewById(R.id.ch_selected_normal).performClick();
        ((EditText) redeem.findViewById(R.id.et_redeemAmount)).setText("500");
        redeem.findViewById(R.id.btn_redeem).performClick();
        confirmDialog();
        next(redeem, OperateSuccessActivity.class);
        assertEquals("199500.00", money.get("enable_balance"));

        MyFinancialActivity after = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
        await(() -> after.findViewById(R.id.tv_xjg_totalAmount) != null);
        assertEquals("500.00", text(after, R.id.tv_xjg_totalAmount));
    }
}
