package com.cylelor.app.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.model.LoginResponseInfo;
import com.cylelor.app.financial.request.LoginRequest;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Type;
import java.util.function.BooleanSupplier;

/** What the wealth, shop and robo advisor tests share: waiting for answers, following screens, and the state a login leaves. */
public final class WealthTests {

    private WealthTests() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page shows its title once: in its frame's bar, the window having no title bar of its own. */
    public static void assertTitle(String title, Activity page) {
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertNull(page.findViewById(android.R.id.title));
    }

    /** Waits for the screen of that type to be started, and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        StringBuilder others = new StringBuilder();
        await(() -> {
            for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null && found[0] == null;
                    intent = shadowOf(from).getNextStartedActivity()) {
                found[0] = type.getName().equals(intent.getComponent().getClassName()) ? intent : null;
                others.append(found[0] == null ? " " + intent.getComponent().getShortClassName() : "");
            }
            return found[0] != null;
        });
        assertNotNull(type.getSimpleName() + " not started from " + from + "; started:" + others, found[0]);
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * What the phone registration and the trade login (with wait_http_response) leave: the
     * registered phone, the wealth login's token and crmAuth for the account (sent through the
     * app's own LoginRequest, as the login flow sends it), and the account's stock trade session.
     */
    public static void logIn(String account, String password, String phone) throws Exception {
        WinnerApplication.getInstance().getFlowStore().setConfig("is_registed", "true");
        WinnerApplication.getInstance().getFlowStore().setConfig("user_telephone", phone);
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

        ColumnConfig stockTrade = new ColumnConfig();
        stockTrade.setSortColumn(1);
        ClientSession session = new ClientSession();
        session.setFundAccount(account);
        session.setClientId(account);
        session.setAccountContent(account);
        session.setClientRight(stockTrade);
        WinnerApplication.getInstance().getTradeConfigManager().saveSession(session, true);
    }

    /** Confirms the latest dialog through its button. */
    public static void confirmDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(buttonId).performClick();
    }

    public static void confirmDialog() {
        confirmDialog(R.id.btn_bottom);
    }

    /** The page at the address a web view loaded (its query encoded as the web view would). */
    public static String pageText(String address) throws Exception {
        java.net.URL url = new java.net.URL(address);
        String ascii = new java.net.URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath(), url.getQuery(), null).toASCIIString()
                .replace("%25", "%"); // a web view leaves the escapes a query already has
        try (java.io.InputStream in = new java.net.URL(ascii).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The first view of the type under the view. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
