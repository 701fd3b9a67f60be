/*
 * Shows the Level-2 agreement and opens the privilege on the server once the user accepts. The
 * checkbox gates the agree button. A click disables the button and posts a request carrying device
 * headers, an active token and the optional product id. createCallback then either shows the
 * success text with any duration and closes the screen, or enables the button again and shows an
 * error.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.level2.order.data.Level2PrivilegeCreateData;
import com.cylelor.utilities.level2.order.handler.PrivilegeCreateHandler;
import com.cylelor.utilities.repo.exception.ResponseStatusException;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.HashMap;

/**
 * Level-2 activation agreement. Once the user has read and accepted it, the privilege is opened
 * on the server (for the "productId" extra when one is given) and its duration is shown.
 */
public class Level2ActivateAgreeActivity extends Activity {

    /**
     * A static final field, so the server address is read once when the class is loaded, not each
     * time a request is sent.
     */
    private static final String baseUrl = AppSettings.getInstance().getServerUrl();

    private CheckBox agreementCheckBox;
    private Button agreeButton;
    private String productId;

    /**
     * One handler serves every click; its reply either ends the screen or leaves it open for
     * another try.
     */
    private final PrivilegeCreateHandler createCallback = new PrivilegeCreateHandler() {

        @Override
        protected void successWithStandardResponse(Level2PrivilegeCreateData data) {
            String message = getString(R.string.level2_activate_success);
            // Without data or a duration, only the plain success text is shown.
            if (data != null && data.getDuration() != null) {
                message = message + "，有效期" + data.getDuration();
            }
            Toast.makeText(Level2ActivateAgreeActivity.this, message, Toast.LENGTH_SHORT).show();
            // The screen that opened this one reloads its privilege list when it resumes.
            finish();
        }

        @Override
        public void onFailure(Exception e) {
            // Follows the checkbox rather than simply enabling, so an unticked box still keeps the
            // button off after a failure.
            agreeButton.setEnabled(agreementCheckBox.isChecked());
            // Only a server status error that has a message shows that message; any other
            // exception, or one without a message, shows the generic network error text.
            if (e instanceof ResponseStatusException && e.getMessage() != null) {
                Toast.makeText(Level2ActivateAgreeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Level2ActivateAgreeActivity.this, getString(R.string.level2_network_error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.level2_activate_agree);
        // May be null, in which case the request carries no "id" parameter.
        productId = getIntent().getStringExtra("productId");

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        agreeButton = (Button) findViewById(R.id.bt_level2_agree);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_level2_read_agreement);
        // Matches the button to the box's starting state; the listener below keeps the two in step
        // after that.
        agreeButton.setEnabled(agreementCheckBox.isChecked());
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeButton.setEnabled(isChecked);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPrivilege();
            }
        });
    }

    private void createPrivilege() {
        // Disabled while the request is in flight; a failure enables it again.
        agreeButton.setEnabled(false);
        // Each request builds its headers anew, including the active token for this context.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Op-Station", DeviceInfo.getDeviceInfo(this));
        headers.put("User-Agent", DeviceInfo.getUserAgent(this, true));
        headers.put("activeToken", ActiveToken.buildToken(this));
        HashMap<String, Object> params = new HashMap<>();
        if (productId != null) {
            params.put("id", productId);
        }
        // A POST to api/level2/privilege/create under the server address; the HttpRequest below
        // sends it with createCallback as its handler.
        RequestTask task = new RequestTask.DnsRequestBuilder()
                .setMethod(RequestMethods.HttpMethod.POST)
                .setBaseUrl(baseUrl)
                .setPath("api/level2/privilege/create").setParams(params)
                .setHeaders(headers).build();
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP).setHandler(createCallback)
                .setTask(task).execute();
    }
}
