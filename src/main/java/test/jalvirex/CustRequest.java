/*
 * Runs an HTTP request on the scheduler's behalf and forwards its outcome. The stored Parameter
 * gains a function entry, is sent to the configured URL, and the error code, message and (on
 * success) sessionid are packed into a Bundle. That bundle goes through transferAction to
 * CustMessageAction's callback, which reads those same keys.
 */
package test.jalvirex;

import android.os.Bundle;

import com.jalvirex.adf.core.CallBack;
import com.jalvirex.adf.core.MessageAction;
import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.core.Results;
import com.jalvirex.adf.invocation.http.DefaultHttpInvoke;
import com.jalvirex.adf.tools.ConfigStore;

public class CustRequest implements CallBack.SchedulerCallBack {
    private Parameter param = null;

    public CustRequest(Parameter param) {
        this.param = param;
    }

    @Override
    public void handler(MessageAction messageAction) {
        DefaultHttpInvoke invoke = new DefaultHttpInvoke();
        //URL_HTTP地址在ConfigStore里面单独定义
        String url = ConfigStore.getConfigValue("system", "URL_HTTP");
        // The local name is the same object as the field, so addParameter changes the Parameter
        // passed to the constructor.
        Parameter param = this.param;
        param.addParameter("function", "login");
        Results result =  invoke.invoke(url, param, 1);
        //将结果通过消息传给下一个处理
        Bundle bundle = new Bundle();
        bundle.putInt("errorNo", result.errorCode());
        bundle.putString("errorInfo", result.errorMessage());
        // On failure sessionid is never stored; the receiving callback reads it only when errorNo
        // is 0.
        if (result.errorCode() == 0) {
            bundle.putString("sessionid", result.getString("sessionid"));
        }
        //转发到下一个消息处理定义CustMessageAction.java
        CustMessageAction custmsgact = new CustMessageAction();
        messageAction.transferAction(1, bundle, custmsgact.custInfo());
    }
}
