/*
 * Lets the user recommend a friend by phone number. A trimmed entry of exactly 11 characters is
 * sent as a recommend packet together with the number stored under user_telephone. A reply with
 * function id 20453 puts a success message naming that number into the title.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.customer.CustomerRecommendPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.ViewFactory;

/**
 * 好友推荐
 */
public class FriendRecommendActivity extends WinnerBaseActivity {
    /**
     * Number from the last request sent, kept so the asynchronous reply can name it; a second tap
     * before the reply overwrites it.
     */
    private String recommendedPhone;
    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.friend_recommend_activity);

        Button recommendBtn = (Button)findViewById(R.id.button1);
        final EditText phonetextEdit = (EditText) findViewById(R.id.editText1);
        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String telephone = phonetextEdit.getText().toString().trim();
                // Only the length is checked after trimming: " 12345678901 " passes, and ten or
                // twelve characters are rejected with a toast.
                if (telephone == null || telephone.trim().length() != 11) {
                    StringUtils2.showToast(FriendRecommendActivity.this, "请输入正确的电话号码");
                    return;
                }
                ViewFactory.startViewAnimation(view, 1, false);
                CustomerRecommendPacket actionInfoRequest = new CustomerRecommendPacket();
                actionInfoRequest.setActionIn(1l);
                actionInfoRequest.setMobileTel(telephone);
                actionInfoRequest.setMobileTel2(WinnerApplication.getInstance().getFlowStore().getValue("user_telephone"));
                // Stored before sending so that the handler can read it when the reply arrives.
                recommendedPhone = telephone;
                // Sends asynchronously; recommendHandler receives the response.
                WinnerApplication.getInstance().getTradeMacs().sendRequest(actionInfoRequest, recommendHandler);

            }
        });
    }

    /**
     * Responses with any other function id are ignored, and onComplete does nothing.
     */
    private Handler recommendHandler = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            if (response.getFunctionId() == 20453) {
                updateTitleState("成功推荐好友" + recommendedPhone);
            }
        }

        @Override
        public void onComplete() {

        }
    };
}
