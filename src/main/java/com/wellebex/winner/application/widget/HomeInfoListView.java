/*
 * Shows a home-screen list of info titles pulled from one or more configured services. init reads
 * the data mode and a comma-separated list of "parent-child" service numbers. initData sends one
 * title request per service, through MacsNetManager in JRES mode and through RequestAPI otherwise.
 * handler parses each reply and passes it to addData. addData merges the reply into one packet and
 * posts a fresh adapter over it. In JRES mode a user-verify request, sent on window visibility
 * changes, fills lock, which decides whether a clicked title opens. isDataFinish is set when a
 * second reply is merged, and it then stops initData and clear.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.info.InfoGetSerialNoPacket;
import com.wellebex.armo.sdk.common.busi.info.InfoIndexQuery;
import com.wellebex.armo.sdk.common.busi.info.InfoUserVerifyPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.item.ExpandInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.model.ExpandInfoTitleListAdapter;
import com.wellebex.winner.application.hsactivity.info.model.InfoTitleListAdapter;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

public class HomeInfoListView extends MovePageListView {

    private InfoIndexQuery infoIndexQuery;

    private InfoGetSerialNoPacket infoGetSerialNoPacket;

    private ExpandInfoTitleListAdapter expandInfoTitleListAdapter;

    private InfoTitleListAdapter infoTitleListAdapter;

    private boolean isDataFinish = false;

    /**
     * Lock flag from reply 710106; it stays empty until that reply arrives, and only "1" lets a
     * title open.
     */
    private String lock = "";

    private String dataMode = "0";

    /**
     * Stays null when no services are configured, and initData and the visibility check then do
     * nothing.
     */
    private ArrayList<ServiceData> serviceNos;

    public HomeInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeInfoListView(Context context) {
        super(context);
        init();
    }

    public HomeInfoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        super.resetScrollState();
        dataMode = WinnerApplication.getInstance().getParamConfig().getConfig("info_data_mode");
        String tabs = WinnerApplication.getInstance().getParamConfig().getConfig("xnhome_info_no");
        // Returning here also skips the divider and selector setup below.
        if (tabs == null || tabs.length() == 0) return;
        String[] temp = tabs.split(",");
        serviceNos = new ArrayList<ServiceData>();
        for (int i = 0; i < temp.length; i++) {
            // Each entry must hold a "-"; "1001-1002" gives parent 1001 and child 1002, while an
            // entry without "-" throws ArrayIndexOutOfBoundsException.
            serviceNos.add(new ServiceData(temp[i].split("-")[0], temp[i].split("-")[1]));
        }
        setDrawSelectorOnTop(false);
        setCacheColorHint(0);
        ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.expand_list_divider));
        setDivider(divider);
        setDividerHeight(1);
    }


    public void initData() {
        this.setOnItemClickListener(onItemClickListener);
        // The click listener is attached even when no request is sent.
        if (isDataFinish || serviceNos == null) return;
        String requestNum = "20";
        // One service gets 20 rows; several get 10 each, e.g. two services ask for 2 × 10 = 20.
        if (serviceNos.size() > 1) {
            requestNum = "10";
        }
        if (dataMode.equals(Keys.INFO_DATA_MODE_JRES)) {
            for (ServiceData serviceNo : serviceNos) {
                InfoIndexQuery infoIndexQuery = new InfoIndexQuery();
                infoIndexQuery.setServiceNo(serviceNo.cServiceNo);
                infoIndexQuery.setStart("1");
                infoIndexQuery.setLimit(requestNum);
                MacsNetManager.sendRequest(infoIndexQuery, handler);
            }
        } else {
            for (ServiceData serviceNo : serviceNos) {
                RequestAPI.requestInfoSerial(serviceNo.cServiceNo, "0", Integer.valueOf(requestNum), handler);
            }
        }
    }
    class ServiceData {
        String cServiceNo = "";
        String pServiceNo = "";

        public ServiceData(String pServiceNo, String cServiceNo) {
            this.pServiceNo = pServiceNo;
            this.cServiceNo = cServiceNo;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Asks again on every visibility change while Tool.isTrimEmpty reports lock as empty,
        // always for the first service's parent number.
        if (serviceNos != null && Tool.isTrimEmpty(lock)) {
            requestFirst(serviceNos.get(0).pServiceNo);
        }
    }

    private void requestFirst(String parentServiceNo) {
        if (dataMode.equals(Keys.INFO_DATA_MODE_JRES)) {
            InfoUserVerifyPacket userVerifyPacket = new InfoUserVerifyPacket();
            // When not logged in, nothing is sent, lock stays empty, and clicks show the
            // no-permission dialog.
            if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {//已经登录
                userVerifyPacket.setAppClientId(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getClientId());
                userVerifyPacket.setParentServiceNo(parentServiceNo);
                MacsNetManager.sendRequest(userVerifyPacket, handler);
            }
        }
    }

    public void clear() {
        // Once two replies have been merged, the list is kept.
        if (isDataFinish) return;
        infoIndexQuery = null;
        infoGetSerialNoPacket = null;
        setAdapter(null);
    }

    Handler handler = new HsHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            switch (event.getFunctionId()) {

                case 730011:
                    InfoIndexQuery ansInfoGetSerialNoPacket = new InfoIndexQuery(event.getMessageBody());
                    // A reply with no rows is dropped and merges nothing.
                    if (ansInfoGetSerialNoPacket.getRowCount() == 0) {
                        return;
                    }
                    // The cursor is reset before the packet is kept, so later setIndex calls and
                    // the adapter start from the first row.
                    ansInfoGetSerialNoPacket.beforeFirst();
                    addData(ansInfoGetSerialNoPacket);
                    break;
                case 20526:
                    InfoGetSerialNoPacket infoGetSerialNoPacket = new InfoGetSerialNoPacket(event.getMessageBody());
                    if (infoGetSerialNoPacket.getRowCount() == 0) {
                        return;
                    }
                    infoGetSerialNoPacket.beforeFirst();
                    addData(infoGetSerialNoPacket);
                    break;
                case 710106:
                    InfoUserVerifyPacket userVerifyPacket = new InfoUserVerifyPacket(event.getMessageBody());
                    lock = userVerifyPacket.getLockFlag();
                    break;

            }
        }

        @Override
        public void errorResult() {

        }

    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (null != view) {
                if (dataMode.equals(Keys.INFO_DATA_MODE_JRES)) {
                    if (infoIndexQuery != null) {
                        // Empty means no verify reply yet; any other value except "1" means not
                        // enough permission.
                        if (lock.equals("")) {
                            Tool.showSimpleDialog(getContext(), "未获得权限！");
                        } else if (!lock.equals("1")) {
                            Tool.showSimpleDialog(getContext(), "权限不足！");
                        } else {
                            // The clicked position indexes into the merged packet, which the
                            // adapter shows in the same order.
                            infoIndexQuery.setIndex(position);
                            String serials = infoIndexQuery.getIndexNo();
                            String titles = infoIndexQuery.getTitle();
                            String dates = infoIndexQuery.getSendDate() + "  " + infoIndexQuery.getSendTime();
                            String summarys = infoIndexQuery.getSummary();
                            ForwardUtils.openNewInfoContent(getContext(), summarys, titles, dates, serials, infoIndexQuery.getIndexNo(), infoIndexQuery.getAtattchNum());
                        }
                    }
                } else {
                    if (infoGetSerialNoPacket != null) {
                        infoGetSerialNoPacket.setIndex(position);
                        String serials = infoGetSerialNoPacket.getSerialNo();
                        String titles = infoGetSerialNoPacket.getTitle();
                        String dates = infoGetSerialNoPacket.getSendDate() + "  " + infoGetSerialNoPacket.getSendTime();
                        // In this mode no summary exists, so an empty summary and index number and
                        // "0" are passed.
                        ForwardUtils.openNewInfoContent(getContext(), "", titles, dates, serials,"","0");
                    }
                }
            }
        }
    };

    /**
     * The first reply becomes the held packet, and later replies are appended to it. The flag is
     * set on each append, but a third or later reply is still merged, because this method does not
     * check it.
     */
    private void addData(InfoIndexQuery indexQuery) {
        if (indexQuery != null) {
            if (infoIndexQuery == null) {
                infoIndexQuery = indexQuery;
            } else {
                infoIndexQuery.addPacket(indexQuery);
                isDataFinish = true;
            }
            // Each reply builds a new adapter over the whole merged packet, and post queues
            // setAdapter to run on the view's UI thread.
            expandInfoTitleListAdapter = new ExpandInfoTitleListAdapter(getContext(), ExpandInfoTitleView.class);
            expandInfoTitleListAdapter.setData(infoIndexQuery);
            post(new Runnable() {
                @Override
                public void run() {
                    setAdapter(expandInfoTitleListAdapter);
                }
            });

        }
    }

    private void addData(InfoGetSerialNoPacket indexQuery) {
        if (indexQuery != null) {
            if (infoGetSerialNoPacket == null) {
                infoGetSerialNoPacket = indexQuery;
            } else {
                infoGetSerialNoPacket.addPacket(indexQuery);
                isDataFinish = true;
            }
            infoTitleListAdapter = new InfoTitleListAdapter(getContext(), ColligateInfoTitleView.class);
            infoTitleListAdapter.setData(infoGetSerialNoPacket);
            post(new Runnable() {
                @Override
                public void run() {
                    setAdapter(infoTitleListAdapter);
                }
            });

        }
    }

}
