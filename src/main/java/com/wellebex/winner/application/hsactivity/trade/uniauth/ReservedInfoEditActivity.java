/*
 * Shows the user's current reserved message and lets them submit a replacement through a modify
 * request. The info button builds an HTML help page from the "trade_safe_info" config parameter
 * and shows it in a WebView inside an alert dialog. The OK button checks the new text, chooses a
 * request code from the client right type, and sends the request to resultHandler. On success the
 * session's message is updated first, and the on-screen text is updated once the success dialog's
 * button is tapped.
 */
package com.wellebex.winner.application.hsactivity.trade.uniauth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ReservedInfoEditActivity extends TradeAccountActivity {
    TextView currentMessageView;
    EditText modifyMessageEdit;
    Button okButton;
    Button infoButton;
    /**
     * This is the session captured in initContent; the OK handler fetches it again if it is null.
     */
    ClientSession userInfo;
    /**
     * This holds the submitted text after the click, so resultHandler stores exactly what was
     * sent, even if the edit box changed meanwhile.
     */
    private String reservedInfoText;
    private ColumnConfig authConfig;
    /**
     * The request code is chosen per click from the client right type; see the OK branch.
     */
    private int requestCode;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_safety_modify_reserve);

        currentMessageView = (TextView) findViewById(R.id.current_message_tv);
        modifyMessageEdit = (EditText) findViewById(R.id.modify_message_et);
        okButton = (Button) findViewById(R.id.ok_button);
        // The info button's id comes from a different generated R class than the rest of the
        // layout, and the switch below matches it against that same constant.
        infoButton = (Button) findViewById(com.facebook.react.R.id.info);
        okButton.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);

        userInfo = WinnerApplication.getInstance().getSessionManager().getCurrentSession();
        String message = userInfo.getUserReserveMessage();
        currentMessageView.setText(message);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case com.facebook.react.R.id.info:

                    AlertDialog.Builder builder = new AlertDialog.Builder(ReservedInfoEditActivity.this);

                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = li.inflate(R.layout.webview_only, null);

                    WebView webView = (WebView) dialogView.findViewById(R.id.container);
                    // This builds the full HTML page from the config text; see onClose.
                    String string = onClose();

                    // The third argument is the encoding; passing null keeps the text as given,
                    // while the mime type declares UTF-8.
                    webView.loadData(string, "text/html; charset=utf-8", null);
                    builder.setTitle("提示说明");
                    builder.setView(dialogView);


                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    break;

                case R.id.ok_button:
                    if (userInfo == null) {
                        userInfo = WinnerApplication.getInstance().getSessionManager().getCurrentSession();
                    }
                    reservedInfoText = modifyMessageEdit.getText().toString();
                    // The client right is read before the empty check, so it is fetched even when
                    // the click is then rejected.
                    authConfig = userInfo.getClientRight();
                    if (TextUtils.isEmpty((reservedInfoText))) {
                        StringUtils2.showMessage(ReservedInfoEditActivity.this, "预留信息不能为空!");
                        return;
                    }
                    showLoadingDialog();
                    // A right type of 3 sends request code 112 and any other type sends 103. For
                    // example, type 3 gives 112 and type 1 gives 103.
                    if (3 == authConfig.getType()) {
                        requestCode = 112;
                    } else {
                        requestCode = 103;
                    }
                    TradeRequestSender.sendModifyReservedInfo(reservedInfoText,
                            resultHandler, requestCode);
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * This reads the config text line by line and wraps each line in a styled div. The returned
     * string is always a complete html document, even when a read fails part way.
     */
    private String onClose() {
        String message = WinnerApplication.getInstance().getParamConfig().getConfig("trade_safe_info");

        String str = "<html><head><meta charset=\"utf-8\" />"
                + "<style type=\"text/css\">" +
                ".title {background:gray;font-size:15px;WORD-BREAK:break-all}" +
                ".content{font-size:15px;WORD-BREAK:break-all}" +
                "</style>" +
                "</head><body>";
        // The UTF-8 bytes are read back as lines, so each line break in the config text becomes
        // its own div.
        try {
            java.io.BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(
                    message.getBytes("utf-8"))));
            String line;
            while ((line = reader.readLine()) != null) {
                String preFlag = "";
                // A line starting with "答" after trimming gets the "content" class and four
                // non-breaking spaces of indent. Every other line gets "title". For example, "答 x"
                // becomes <div class="content">&nbsp;&nbsp;&nbsp;&nbsp;答 x</div>.
                if (line.trim().startsWith("答")) {
                    line = "&nbsp;&nbsp;&nbsp;&nbsp;" + line;
                    preFlag = "\"content\"";
                } else
                    preFlag = "\"title\"";

                str += "<div class=" + preFlag + ">" + line + "</div>";
            }
        } catch (UnsupportedEncodingException e) {

            // On failure the trace is printed and the divs built so far are kept.
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        // The closing tags are added outside the try block, so they are present even after an
        // exception.
        str += "</body></html>";
        return str;
    }

    /**
     * Both callbacks dismiss the loading dialog that the OK branch opened.
     */
    protected Handler resultHandler = new ResponseHandler() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void handleResult(Message msg) {
            dismissLoadingDialog();
            // The session is updated before the dialog is shown, so other screens reading the
            // reserved message see the new text even if the dialog is never confirmed.
            userInfo.setUserReserveMessage(reservedInfoText);
            StringUtils2.showAlertDialog(ReservedInfoEditActivity.this, "预留信息修改成功!", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The displayed message and the input box change only when the success
                    // dialog's button is tapped.
                    currentMessageView.setText(reservedInfoText);
                    modifyMessageEdit.setText("");
                }
            });
        }

    };

}
