/*
 * Loads the user's Level-2 privileges from the server, lets the user pick one, and asks the server
 * to judge that pick before opening the agreement screen. checkTicketValidity sends the request,
 * and its reply goes to listCallback, which stores privilegeList, switches between the list and
 * the empty view, and refreshes PrivilegeAdapter. Tapping a row copies
 * Level2OrderPrivilegeView.selectedId into selectedProductId. The get button then calls
 * judgeTicket, whose judgmentCallback starts Level2ActivateAgreeActivity with that id and the list
 * size. onResume reloads the list and clears the selection each time the screen comes back.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.level2.order.data.Level2OrderGetPrivilegeData;
import com.cylelor.utilities.level2.order.data.Level2OrderPrivilegeData;
import com.cylelor.utilities.level2.order.data.Level2OrderPrivilegeListData;
import com.cylelor.utilities.level2.order.handler.OrderGetPrivilegeHandler;
import com.cylelor.utilities.level2.order.handler.OrderPrivilegeListHandler;
import com.cylelor.utilities.repo.exception.ResponseStatusException;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class Level2OrderPrivilegeActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so other screens can reach the running instance
     * through it; it is null while no instance is alive.
     */
    public static Level2OrderPrivilegeActivity instance = null;
    private static final String TAG = Level2SelectValidityActivity.class
            .getSimpleName();
    /**
     * A static final field, so the server URL is read once when the class is initialised and is
     * not re-read afterwards.
     */
    private static final String baseUrl = AppSettings.getInstance().getServerUrl();

    /**
     * Stays null until the first list reply arrives; the adapter reports zero rows while it is
     * null.
     */
    private ArrayList<Level2OrderPrivilegeData> privilegeList = null;

    /**
     * Set by a row click and cleared in onResume; the get button runs judgeTicket only while this
     * is true.
     */
    private boolean hasSelection = false;
    private String selectedProductId = null;
    /**
     * Holds the size of the last non-empty list and is sent as "productSize"; for example, 3
     * privileges give the string "3".
     */
    private int selectedCount = 0;
    /**
     * Is -1 until a row with a captured id is clicked; onResume uses it to uncheck that row.
     */
    private int selectedPosition = -1;

    private boolean getLevel2Clicked = false;

    private ListView lvPrivilege;
    private LinearLayout ivGetLevel2;
    private LinearLayout ivHistory;
    private LinearLayout emptyView;

    /**
     * The adapter reads privilegeList from the activity directly, so assigning a new list has no
     * visible effect until notifyDataSetChanged is called.
     */
    private PrivilegeAdapter adapter = new PrivilegeAdapter(this);

    /**
     * Sends only the device headers with an empty parameter map; listCallback parses the reply as
     * a privilege list.
     */
    private void checkTicketValidity() {
        HashMap<String, String> t = new HashMap<>();
        t.put("Op-Station", DeviceInfo.getDeviceInfo(this));
        t.put("User-Agent", DeviceInfo.getUserAgent(this, true));
        // The same three headers are built again in judgeTicket: device info, user agent and a
        // token from ActiveToken.
        t.put("activeToken", ActiveToken.buildToken(this));
        RequestTask r = new RequestTask.DnsRequestBuilder()
                .setMethod(RequestMethods.HttpMethod.POST)
                .setBaseUrl(baseUrl)
                .setPath("api/level2/ticket/valid")
                .setParams(new HashMap<String, Object>())
                .setHeaders(t).build();
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP).setHandler(listCallback)
                .setTask(r).execute();
    }

    private final OrderPrivilegeListHandler listCallback = new OrderPrivilegeListHandler() {

        // A null list from getList leaves every visibility unchanged and the adapter shows zero
        // rows. An empty list shows the empty view and hides both the list and the get button.
        public void onPrivilegeList(Level2OrderPrivilegeListData data) {
            privilegeList = data.getList();
            if(privilegeList != null){
                if(privilegeList.size() != 0){
                   selectedCount = privilegeList.size();
                   emptyView.setVisibility(View.GONE);
                   lvPrivilege.setVisibility(View.VISIBLE);
                   ivGetLevel2.setVisibility(View.VISIBLE);
                }
                else {
                    emptyView.setVisibility(View.VISIBLE);
                    lvPrivilege.setVisibility(View.GONE);
                    ivGetLevel2.setVisibility(View.GONE);
                }
            }
            // Called for null and empty lists as well, so rows from an earlier reply are removed.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Exception e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());

            // Only failures that carry a message and are not the server's refusal (ResponseStatusException) get the network
            // toast; a refusal is only logged.
            if (e.getMessage() != null && !(e instanceof ResponseStatusException)) {
                Toast.makeText(
                        Level2OrderPrivilegeActivity.this,
                        getString(R.string.level2_network_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void successWithStandardResponse(Level2OrderPrivilegeListData data) {
            // Every standard successful reply goes through onPrivilegeList, which does all the
            // handling.
            this.onPrivilegeList((Level2OrderPrivilegeListData) data);
        }

    };

    private final OrderGetPrivilegeHandler judgmentCallback = new OrderGetPrivilegeHandler() {
        // The get button is disabled before the next screen starts, so a second tap cannot launch
        // it again; onResume makes it clickable again. If no id was captured, the "productId"
        // extra holds null.
        protected void onPrivilegeGranted(Level2OrderGetPrivilegeData t) {
            ivGetLevel2.setClickable(false);
            Intent intent = new Intent();
            intent.putExtra("productId", selectedProductId);
            if (selectedCount != 0){
                intent.putExtra("productSize",selectedCount + "");
            }
            intent.setClass(Level2OrderPrivilegeActivity.this, Level2ActivateAgreeActivity.class);
            Level2OrderPrivilegeActivity.this.startActivity(intent);
        }

        @Override
        public void onFailure(Exception e) {
            // A failure with no message changes nothing, so the button stays unclickable as
            // judgeTicket left it until onResume runs.
            if (e.getMessage() != null) {
                ivGetLevel2.setClickable(true);
                // The server's refusal shows its own message text; any other failure shows the
                // generic network text.
                if (!(e instanceof ResponseStatusException)) {
                    Toast.makeText(
                            Level2OrderPrivilegeActivity.this,
                            getString(R.string.level2_network_error), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(
                            Level2OrderPrivilegeActivity.this,
                            e.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

        @Override
        protected void successWithStandardResponse(Level2OrderGetPrivilegeData data) {
            this.onPrivilegeGranted((Level2OrderGetPrivilegeData) data);
        }
    };

    /**
     * "id" is added only when a product id was captured, otherwise the parameter map is empty. The
     * button is disabled after the request starts and is enabled again by the failure callback or
     * by onResume.
     */
    private void judgeTicket() {
        getLevel2Clicked = false;
        HashMap<String, String> t = new HashMap<>();
        t.put("Op-Station", DeviceInfo.getDeviceInfo(this));
        t.put("User-Agent", DeviceInfo.getUserAgent(this, true));
        t.put("activeToken", ActiveToken.buildToken(this));
        HashMap<String, Object> p = new HashMap<>();
        if (selectedProductId != null) {
            p.put("id", selectedProductId);
        }
        RequestTask r = new RequestTask.DnsRequestBuilder()
                .setMethod(RequestMethods.HttpMethod.POST)
                .setBaseUrl(baseUrl)
                .setPath("api/level2/ticket/judgment").setParams(p)
                .setHeaders(t).build();
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP).setHandler(judgmentCallback)
                .setTask(r).execute();
        ivGetLevel2.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.level2_order_privilege);
        instance = this;
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Level2OrderPrivilegeActivity.this.finish();
            }
        });


        lvPrivilege = (ListView) findViewById(R.id.lv_product_info);
        ivHistory = (LinearLayout) findViewById(R.id.ll_show_history);
        ivGetLevel2 = (LinearLayout) findViewById(R.id.ll_get_level2);
        emptyView = (LinearLayout) findViewById(R.id.empty_list_view);

        // 列表尚未加载时请求数据
        if (privilegeList == null) {
            checkTicketValidity();
        }

        lvPrivilege.setAdapter(adapter);

        lvPrivilege.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The id comes from the static Level2OrderPrivilegeView.selectedId, not from the
                // clicked position. hasSelection becomes true even when that id is null, and
                // selectedProductId then keeps its earlier value.
                hasSelection = true;
                if(Level2OrderPrivilegeView.selectedId != null) {
                    selectedProductId = Level2OrderPrivilegeView.selectedId;
                    selectedPosition = position;
                }
            }

        });

        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Level2OrderPrivilegeActivity.this,
                        Level2HistoryPrivilegeActivity.class);
                Level2OrderPrivilegeActivity.this.startActivity(intent);
            }
        });

        ivGetLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, a toast is shown and the button is made clickable again, so
                // the user can pick a row and tap again.
                getLevel2Clicked = true;
                if (hasSelection) {
                    judgeTicket();
                } else {
                    Toast.makeText(
                            Level2OrderPrivilegeActivity.this,
                            "\u8bf7\u9009\u62e9\u6743\u9650", Toast.LENGTH_SHORT)
                            .show();
                    ivGetLevel2.setClickable(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so screens that read instance stop seeing this one.
        instance = null;
        super.onDestroy();
        if (!hasSelection) {
            hasSelection = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to this screen. It reloads the list, unchecks the previously chosen row
     * and clears hasSelection, so the user has to pick again. selectedProductId and
     * selectedPosition keep their values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkTicketValidity();
        if (selectedPosition > -1) {
            lvPrivilege.setItemChecked(selectedPosition,false);
            hasSelection = false;
        }
        getLevel2Clicked = false;
        // Undoes the disabling done by judgeTicket and onPrivilegeGranted.
        ivGetLevel2.setClickable(true);

    }

    /**
     * Reads the activity's privilegeList directly. getView builds a new Level2OrderPrivilegeView
     * on each call and ignores convertView, and an item's id is its position.
     */
    public class PrivilegeAdapter extends BaseAdapter {

        Context context;

        PrivilegeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return privilegeList == null ? 0 : privilegeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Not guarded against null. The ListView asks only for positions below getCount, and
            // getCount is 0 while the list is null.
            return privilegeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new Level2OrderPrivilegeView(
                    Level2OrderPrivilegeActivity.this, privilegeList.get(position));
        }
    }
}
