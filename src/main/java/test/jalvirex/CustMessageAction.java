/*
 * Builds the callback that reports a request's outcome: when errorNo is 0 it shows the sessionid
 * in the activity's text view and in an alert, otherwise it alerts the errorInfo text.
 */
package test.jalvirex;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvirex.adf.R;
import com.jalvirex.adf.core.CallBack;
import com.jalvirex.adf.ui.DialogFrame;

public class CustMessageAction {

    public CallBack.MessageCallBack custInfo() {
        return new CallBack.MessageCallBack() {
            @Override
            public void handler(Context context, int action, Bundle data) {
                DialogFrame dialog = new DialogFrame(context);
                // Bundle.getInt returns 0 for a missing key, so a bundle without errorNo is
                // handled as success.
                if (data.getInt("errorNo") == 0) {
                    // The cast requires the handler's context to be a MainActivity.
                    TextView txt = (TextView) ((MainActivity) context).findViewById(R.id.text);
                    txt.setText(data.getString("sessionid"));
                    dialog.alert("提示", "获得ID" + data.getString("sessionid"), null);
                } else {
                    dialog.alert("错误", data.getString("errorInfo"), null);
                }
            }
        };
    }
}
