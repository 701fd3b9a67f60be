/*
 * A single shared launcher that opens KLineGameWebActivity for a game. If WxLoginStore already
 * reports "user_info_has_been_obtained", the game starts at once. Otherwise the launcher registers
 * with WxLoginNotifier, opens AutoLoginWeiXinActivity, and starts the game only when a successful
 * WxAutoLoginInfo arrives in update. Between launch and update, the fields gameId, gameType and
 * context hold the newest pending launch.
 */
package com.cylelor.app.xf.game.login;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.financial.activity.KLineGameWebActivity;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity;
import com.cylelor.app.xf.wxapi.WxAutoLoginInfo;
import com.cylelor.app.xf.wxapi.WxLoginNotifier;
import com.cylelor.app.xf.wxapi.WxLoginStore;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.device.DeviceInfo;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

public class GameLoginLauncher implements Observer {


    private static final String TAG = RegistrationGate.class.getSimpleName();


    private static GameLoginLauncher instance;


    /**
     * Kept only while waiting for the login result; update clears it.
     */
    private Context context;
    private String gameId;
    private String gameType;


    private GameLoginLauncher() {

    }


    public synchronized static GameLoginLauncher getInstance() {
        if (instance == null) {
            instance = new GameLoginLauncher();
        }
        return instance;
    }


    private void startGame(Context context, String gameId, String gameType) {
        Intent intent = new Intent(context, KLineGameWebActivity.class);

        String unionid = WxLoginStore.getInstance(context).getStoredValue("unionid");
        String headimgurl = WxLoginStore.getInstance(context).getStoredValue("headimgurl");
        String nickname = WxLoginStore.getInstance(context).getStoredValue("nickname");

        try {
            // If encoding throws, the error is logged and any value not yet encoded goes in as
            // stored; unionid is never encoded.
            headimgurl = URLEncoder.encode(headimgurl, "utf-8");
            nickname = URLEncoder.encode(nickname, "utf-8");
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The URL is the "WEIXIN_ADDRESS" metadata base followed by the appEnter path and the
        // query parameters.
        intent.putExtra("url",DeviceInfo.getMetaData(context, "WEIXIN_ADDRESS") + "wx/mushroom/appEnter?gameId=" + gameId + "&type=" + gameType + "&unionId=" + unionid + "&picUrl=" + headimgurl + "&nickName=" + nickname);
        context.startActivity(intent);
    }


    public synchronized void launch(Context context, String gameId, String gameType) {

        this.gameId = gameId;
        this.gameType = gameType;

        String loginState = WxLoginStore.getInstance(context).getLoginState();

        // Only this exact state skips auto-login.
        if ("user_info_has_been_obtained".equals(loginState)) {
            startGame(context, gameId, gameType);
        } else {
            // wait for the WeChat auto-login result before starting the game
            this.context = context;
            // Observable ignores an observer that is already registered, so repeated launches keep
            // one registration and the newest gameId and gameType.
            WxLoginNotifier.getInstance().addObserver(this);

            Intent intent = new Intent(context, AutoLoginWeiXinActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }


    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof WxAutoLoginInfo) {
            WxAutoLoginInfo loginInfo = (WxAutoLoginInfo) o;
            // A failed login starts nothing, but the launcher still unregisters and drops the
            // context.
            if (loginInfo.isSuccess()) {
                startGame(context, gameId, gameType);
            }
            WxLoginNotifier.getInstance().deleteObserver(this);
            context = null;
        }
    }
}
