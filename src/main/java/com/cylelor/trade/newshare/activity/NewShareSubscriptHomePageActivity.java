/*
 * Shows the new-share subscription home screen: a banner with today's new-share count and four
 * entry tiles, each of which logs an analytics event and opens another screen. onCreate sets the
 * layout, then initViews binds the views and click listeners, and initItems fills the tiles and
 * sends the list request with messageHandler as its callback. The reply comes back through
 * messageHandler, which routes a zero return code to showNewShareCount and any other code to
 * showRequestError. Both read the same ResponseMessage and may write to shareCountView, so the
 * views must be bound before the request goes out.
 */
package com.cylelor.trade.newshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.NewShareSubscripHomePageView;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

/*
 * 新股申购首页
 */
public class NewShareSubscriptHomePageActivity extends BaseTradeActivity implements View.OnClickListener {

    /**
     * Banner text that receives the count; it is bound in initViews, and showNewShareCount is the
     * only method here that writes to it.
     */
    private TextView shareCountView;

    /**
     * Created with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that builds the activity; messages whose obj is null or not a ResponseMessage are ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage) msg.obj;
                // A non-zero return code is handled as a failure even when a message body is
                // present.
                if (responseMessage.getReturnCode() != 0) {
                    showRequestError(responseMessage);
                } else {
                    showNewShareCount(responseMessage);
                }
            }
        }
    };

    /**
     * Acts only on replies whose function id is 107; replies with any other id leave the banner
     * text unchanged.
     */
    private void showNewShareCount(ResponseMessage responseMessage) {
        if (responseMessage.getFunctionId() == 107) {
            ArmoPacket packet = new ArmoPacket(responseMessage.getMessageBody());
            // Clamps the row count at zero, so an empty list puts 0 in the banner.
            int count = (packet.getRowCount() > 0) ? packet.getRowCount() : 0;
            // With at least one row, the packet is moved to row 0 so that issue_date is read from
            // the first row; the row count and that date are then cached on the application
            // object, e.g. three rows save a count of 3 with the first row's issue date.
            if (packet.getRowCount() > 0) {
                packet.setRowIndex(0);
                WinnerApplication.getInstance().saveNewShareCount(packet.getRowCount(), packet.getString("issue_date"));
            }
            // The row count fills the %1$s slot, so a reply with 3 rows puts 3 into the banner
            // sentence.
            shareCountView.setText(String.format("今日%1$s只新股，一键打新", count));
        }
    }

    /**
     * Four entry tiles whose order matches the layout ids item_one to item_four and the click
     * cases in onClick.
     */
    private NewShareSubscripHomePageView itemOne;
    private NewShareSubscripHomePageView itemTwo;
    private NewShareSubscripHomePageView itemThree;
    private NewShareSubscripHomePageView itemFour;

    /**
     * Needs setContentView to have run first; the count text is looked up inside the banner
     * layout, and the banner itself is made clickable and handled in onClick.
     */
    private void initViews() {
        NewShareTitleView titleView = (NewShareTitleView) findViewById(R.id.title);
        titleView.setTitle("新股申购");
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(com.cylelor.app.activitystack.R.id.rl_subscript_now);
        shareCountView = (TextView) relativeLayout.findViewById(com.cylelor.app.activitystack.R.id.tv_new_share_count);
        relativeLayout.setOnClickListener(this);
        itemOne = (NewShareSubscripHomePageView) findViewById(com.cylelor.app.activitystack.R.id.item_one);
        itemOne.setOnClickListener(this);
        itemTwo = (NewShareSubscripHomePageView) findViewById(com.cylelor.app.activitystack.R.id.item_two);
        itemTwo.setOnClickListener(this);
        itemThree = (NewShareSubscripHomePageView) findViewById(com.cylelor.app.activitystack.R.id.item_three);
        itemThree.setOnClickListener(this);
        itemFour = (NewShareSubscripHomePageView) findViewById(com.cylelor.app.activitystack.R.id.item_four);
        itemFour.setOnClickListener(this);
    }

    /**
     * Uses the item fields, so it must run after initViews; the list request is sent last, after
     * every view the reply touches has been bound.
     */
    private void initItems() {
        itemOne.setImage(com.cylelor.app.activitystack.R.drawable.new_share_sub_home_my);
        itemOne.setTitle("我的申购");
        itemOne.setDescribe("配号、中签缴款一目了然，中签早知道");

        itemTwo.setImage(com.cylelor.app.activitystack.R.drawable.new_share_sub_home_calendar);
        itemTwo.setTitle("新股日历");
        itemTwo.setDescribe("近期新股一网打尽，不错过任何新股");

        itemThree.setImage(com.cylelor.app.activitystack.R.drawable.new_share_sub_home_entrust);
        itemThree.setTitle("新股申购当日委托");
        itemThree.setDescribe("查看申购委托");

        itemFour.setImage(com.cylelor.app.activitystack.R.drawable.new_share_sub_home_bag);
        itemFour.setTitle("打新锦囊");
        itemFour.setDescribe("近期新股一网打尽，不错过任何新股");

        // 初始化数据
        TradeRequestSender.requestNewShareList(messageHandler);
    }

    /**
     * -10200 and -10300 show a network message and stop. -10400 shows the ErrorCodeTable toast in
     * its case and stops; -10500 reaches that toast below the switch. A null or non-numeric error number shows a generic
     * message.
     */
    public void showRequestError(ResponseMessage responseMessage) {
        // 获取错误号
        String errorno = responseMessage.getErrorNoString();

        // 对网络请求的结果进行判断
        if (errorno != null && StringUtils2.isNumeric(errorno)) {
            int errNo = Integer.parseInt(errorno);
            switch (errNo) {
                case -10200:
                case -10300:
                    Toast.makeText(this, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    return;
                case -10400:
                    Toast.makeText(this, ErrorUtils.getErrorInfoByNo(errNo), Toast.LENGTH_SHORT)
                        .show();
                    return;
                case -10500:
                    break;
                default:
                    // Any other numeric error number is passed to showNewShareCount, which still
                    // updates the banner only when the function id is 107.
                    showNewShareCount(responseMessage);
                    return;
            }
            // Reached only from the -10500 case, whose break leaves the switch; every other case
            // returns earlier.
            Toast.makeText(this, ErrorUtils.getErrorInfoByNo(errNo), Toast.LENGTH_SHORT).show();
        } else {
            StringUtils2.showMessage("数据返回错误，请稍后再试！");
        }
    }

    /**
     * Every branch logs its own analytics event before opening the next screen; a click on a view
     * whose id matches no case does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case com.cylelor.app.activitystack.R.id.item_one:
                Analytics.onEvent("400308");
                intent = new Intent();
                // Tiles one to three and the banner open their screens through navigateTradeFlow
                // with a flow id string, and all four calls pass the same two boolean flags.
                ActivityNavigator.navigateTradeFlow(this, "1-21-4-14-7", intent, true, false);
                break;
            case com.cylelor.app.activitystack.R.id.item_two:
                Analytics.onEvent("400309");
                intent = new Intent();
                ActivityNavigator.navigateTradeFlow(this, "1-21-4-14-8", intent, true, false);
                break;
            case com.cylelor.app.activitystack.R.id.item_three:
                Analytics.onEvent("400310");
                intent = new Intent();
                ActivityNavigator.navigateTradeFlow(this, "1-21-4-14-9", intent, true, false);

                break;
            case com.cylelor.app.activitystack.R.id.item_four:
                Analytics.onEvent("400311");
                intent = new Intent();
                // The fourth tile bypasses the trade-flow navigator and starts
                // NewShareSilkBagActivity directly, passing its flow id as the activity_id extra.
                intent.putExtra("activity_id", "1-21-4-32-4");
                intent.setClass(this, NewShareSilkBagActivity.class);
                startActivity(intent);
                break;
            case com.cylelor.app.activitystack.R.id.rl_subscript_now:
                Analytics.onEvent("400307");
                intent = new Intent();
                ActivityNavigator.navigateTradeFlow(this, "1-21-4-32-2", intent, true, false);
                break;
        }
    }

    /**
     * Runs on every creation, so a recreated activity logs the screen event again and sends a new
     * list request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cylelor.app.activitystack.R.layout.activity_new_share_subscrip_home_page);
        Analytics.onEvent("400306");
        // initViews must come before initItems: the tiles are filled through fields that initViews
        // assigns, and the request sent at the end of initItems relies on shareCountView already
        // being bound.
        initViews();
        initItems();
    }
}
