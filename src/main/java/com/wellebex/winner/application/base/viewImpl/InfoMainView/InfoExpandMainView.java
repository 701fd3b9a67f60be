/*
 * Shows information columns as market tabs over an expandable two-level list, loading each level
 * on demand over the trade channel. Markets come either from the "xninfo_market_type" config
 * string or from a 710106 request with an empty parent number, in which case the rows are parsed
 * into a tree by code length. Checking a tab fetches that market's first-level nodes with another
 * 710106 request. Expanding a group sends a 730011 request whose reply fills that group's
 * children. All replies reach dispatchResponse through the inherited responseHandler. Each market
 * index keeps its own adapter and child map, so switching tabs reuses data already loaded.
 */
package com.wellebex.winner.application.base.viewImpl.InfoMainView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.message.ClientLockRequest;
import com.wellebex.armo.sdk.common.message.MessageListRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.info.item.InfoMainExpandView;
import com.wellebex.winner.application.hsactivity.info.item.OnScrollMenuCheckListener;
import com.wellebex.winner.application.hsactivity.info.service.ExpandableInfoAdapter;
import com.wellebex.winner.application.hsactivity.info.service.InfoItem;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoExpandMainView extends InfoServiceMainView {
    /**
     * Tab entries. They are built from config or replaced by setServiceList, and each entry's
     * children hold its first-level nodes.
     */
    public ArrayList<InfoItem> marketList;  //市场列表
    /**
     * Index into marketList and key into adapterCache.
     */
    private int currentIndex;  //当前选中的文本下标
    /**
     * Non-empty only when markets came from config. It selects between the two modes in the tab
     * listener and in handleMarketResponse.
     */
    private String parentServiceNo;
    /**
     * Group expanded most recently. A 730011 reply is filed under this position, so it must still
     * name the group that sent the request.
     */
    private int expandedGroup;  //展开的父节点
    /**
     * Group position to 730011 reply. After refreshExpandList it is always the map owned by the
     * current adapter.
     */
    private HashMap<Integer, MessageListRequest> childDataMap;
    private InfoMainExpandView expandView;
    private ExpandableInfoAdapter adapter;
    private HashMap<Integer, ExpandableInfoAdapter> adapterCache;

    public InfoExpandMainView(Context context, String title, Bundle bundle) {
        super(context, title, bundle);
        // The base constructor has already run this class's bindListeners before the listener
        // fields below were initialised, so they were still null then. This second call binds
        // them, and marketList, which has no initialiser, survives from the first call.
        bindListeners();
    }

    private OnScrollMenuCheckListener scrollMenuListener = new OnScrollMenuCheckListener() {
        @Override
        public void onMenuChecked(RadioGroup group, int checkedId) {
            // A config string with three markets gives ids 0 to 2, which index marketList
            // directly.
            currentIndex = checkedId;  //checkedId就是滚动条的下标，从0开始
            // Markets that came from a request already carry their children from parseServiceList,
            // so a fresh adapter and child map are enough.
            if (StringUtils2.isEmpty(parentServiceNo)) {  //获取市场时，重新建立适配器并加载
                childDataMap = new HashMap<Integer, MessageListRequest>();
                adapter = new ExpandableInfoAdapter(marketList, childDataMap, context, currentIndex);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        expandView.setExpandListAdapter(adapter);
                    }
                });
            } else {  //一级树节点
                // A market flagged "true" needs a logged-in account, because requestChildServices
                // sends the account's branch number for it.
                if (marketList.get(currentIndex).getBranchNoSend().equals("true")
                        && !WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
                    // Passes 8 (GONE) for the list and 0 (VISIBLE) for the empty view; the else
                    // branch passes the reverse.
                    expandView.setListAndEmptyVisibility(8, 0);
                } else {
                    expandView.setListAndEmptyVisibility(0, 8);
                    // An empty children list counts as not fetched, so a market whose reply had no
                    // rows is requested again on every check.
                    if (marketList.get(currentIndex).getChildren().size() > 0) { //已获取过一级树下内容
                        refreshExpandList();
                    } else {  //需要获取一级树下内容
                        requestServiceList(marketList.get(currentIndex).getServiceNo());
                    }
                }
            }
        }
    };

    //保存730011返回内容：二级树的下拉
    private void updateChildData(MessageListRequest messageListRequest) {
        // Replies arriving before any adapter exists are dropped.
        if (childDataMap == null || adapter == null)
            return;
        childDataMap.put(expandedGroup, messageListRequest);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refreshing the list height after the data change lets the newly filled group
                // show all its rows.
                adapter.notifyDataSetChanged();
                expandView.refreshListHeight();
            }
        });
    }

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            // Each guard returns false so the click stays unhandled when the group's node or its
            // 730011 reply is missing.
            if (childDataMap == null)
                return false;
            if (marketList.get(currentIndex) == null)
                return false;
            if (marketList.get(currentIndex).getChildren() == null)
                return false;
            if (marketList.get(currentIndex).getChildren().size() <= groupPosition)
                return false;
            String lock = marketList.get(currentIndex).getChildren().get(groupPosition).getLockFlag();
            MessageListRequest request = childDataMap.get(groupPosition);
            if (request == null)
                return false;
            else if (!lock.equals("1")) {
                StringUtils2.showToast(context, "权限不足！");
                return true;
            }
            request.setIndex(childPosition);
            // The date argument joins send date and send time with two spaces, and the index
            // number is passed twice.
            ActivityNavigator.openInfoDetail(
                    context, request.getSummary(), request.getTitle(), request.getSendDate() + "  " + request.getSendTime(),
                    request.getIndexNo(), request.getIndexNo(), request.getAtattchNum());
            return true;
        }
    };

    /**
     * 请求二级树的内容
     */
    protected void requestChildServices(Handler handler, String serviceNo, String branchNo, int index) {
        MessageListRequest messageListRequest = new MessageListRequest();
        messageListRequest.setServiceNo(serviceNo);
        // With pageIndex 0 and pageSize 2 this sends start "1" and limit "3".
        messageListRequest.setStart(String.valueOf(pageIndex + 1));
        messageListRequest.setLimit(String.valueOf(pageSize + 1));
        // The branch number is added only for markets flagged "true" and only when an account is
        // present.
        if (branchNo.equals("true") && WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount() != null)
            messageListRequest.addParam("branch_no_send", WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getBranchNo());
        WinnerApplication.getInstance().getTradeMacs().sendRequest(messageListRequest, handler);
    }

    @Override
    protected void dispatchResponse(ResponseMessage response) {
        // The base class handles 20018 and 20526 first; this class adds 710106 for market and node
        // lists and 730011 for a group's children.
        super.dispatchResponse(response);
        if (710106 == response.getFunctionId()) {
            handleMarketResponse(new ClientLockRequest(response.getData()));
        } else if (730011 == response.getFunctionId()) {
            updateChildData(new MessageListRequest(response.getData()));
        }
    }

    /**
     * 处理710106：获取市场的字段
     */
    protected void handleMarketResponse(ClientLockRequest clientLockRequest) {
        if (clientLockRequest != null) {
            // Reset moves the cursor to the start before rows are read.
            clientLockRequest.reset();
            ArrayList<InfoItem> serviceItems = new ArrayList<InfoItem>();
            if (clientLockRequest.hasNext()) {
                if (StringUtils2.isEmpty(parentServiceNo))
                    parseServiceList(clientLockRequest, serviceItems);
                else {  //获取一级树名称
                    // First-level nodes form a flat list: each row is read before hasNext() moves
                    // to the next one, and the row's lock flag is kept for the child click check.
                    do {
                        String name = clientLockRequest.getString(nameKey);
                        String serviceNo = clientLockRequest.getString(serviceNoKey);
                        String parentNo = clientLockRequest.getString(parentNoKey);
                        InfoItem infoItem = new InfoItem(serviceNo, name);
                        infoItem.setSubtitle(parentNo);
                        infoItem.setLockFlag(clientLockRequest.getLockFlag());
                        serviceItems.add(infoItem);

                    } while (clientLockRequest.hasNext());
                }
            }
            if (StringUtils2.isEmpty(parentServiceNo))
                setServiceList(serviceItems);
            else { //保存一级树下的所有内容
                // The nodes become children of the checked market, so the next check of this tab
                // skips the request.
                marketList.get(currentIndex).setChildren(serviceItems);
            }
            // Runs even when no rows came back, so the view always gets an adapter for the current
            // index.
            refreshExpandList(); //展开视图
        }
    }

    //设置展开父节点视图
    private void refreshExpandList() {
        // The cache lives for the whole view and is keyed by tab index.
        if (adapterCache == null)
            adapterCache = new HashMap<Integer, ExpandableInfoAdapter>();
        if (adapterCache.get(currentIndex) == null) {
            childDataMap = new HashMap<Integer, MessageListRequest>();
            adapter = new ExpandableInfoAdapter(marketList, childDataMap, context, currentIndex);
            adapterCache.put(currentIndex, adapter);
        } else {
            adapter = adapterCache.get(currentIndex);
            // The child map is taken from the cached adapter so that later 730011 replies land in
            // the map the visible list reads.
            childDataMap = adapter.getChildrenMap();
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                expandView.setExpandListAdapter(adapter);
                //默认展开第一个父节点
                if (expandView.getExpandList().getAdapter() != null && expandView.getExpandList().getAdapter().getCount() > 0) {
                    // Expanding group 0 fires onGroupExpand(0), which requests that group's
                    // children if none are stored.
                    expandView.getExpandList().expandGroup(0);
                }
            }
        });
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Replaces the layout that super.bindListeners inflated; the base list and scroll views
        // stay bound to the old layout.
        rootView = (LinearLayout) inflater.inflate(R.layout.info_expand_main, null);
        // Two second-level items per request page, overriding the base default of 20.
        pageSize = 2;  //每页显示二级树个数
        expandView = (InfoMainExpandView) findChildView(R.id.info_main_view);
        expandView.setScrollMenuCheckListener(scrollMenuListener); //父节点监听器
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) { //二级树展开
                expandedGroup = i;
                // A stored reply is reused, so collapsing and expanding a group sends no new
                // request.
                if (childDataMap.get(i) == null) {  //无二级树的内容
                    if (marketList.get(currentIndex) == null)
                        return;
                    if (marketList.get(currentIndex).getChildren() == null)
                        return;
                    if (marketList.get(currentIndex).getChildren().size() <= i)
                        return;
                    //预加载当前二级树，展开时显示
                    requestChildServices(responseHandler, marketList.get(currentIndex).getChildren().get(i).getServiceNo(), marketList.get(currentIndex).getBranchNoSend(), pageIndex);
                }
            }
        });

        expandView.setOnChildClickListener(childClickListener);

        // Column names of the 710106 rows; they overwrite the base keys used for 20018 rows.
        nameKey = "service_name";
        serviceNoKey = "service_no";
        parentNoKey = "parent_service_no";
        String markets = WinnerApplication.getInstance().getDataCache().getString("xninfo_market_type"); //得到动态获取市场的父节点的名称
        if (!StringUtils2.isEmpty(markets)) {
            parentServiceNo = markets;  //市场来自配置，选中市场时获取一级树
            // Skips the rebuild on the constructor's second bindListeners call, when the list
            // already exists.
            if (marketList == null) {
                marketList = new ArrayList<InfoItem>();
                String[] marketArray = markets.split(",");
                for (int i = 0; i < marketArray.length; i++) {
                    // Each comma-separated entry needs three "-" parts: the name, the service
                    // number and the branch flag. For example "X-100-true" gives a tab named X
                    // with service 100 that needs an account.
                    String[] marketT = marketArray[i].split("-");
                    InfoItem info = new InfoItem(marketT[1], marketT[0]);
                    info.setBranchNoSend(marketT[2]);
                    marketList.add(info);
                }
            }
            final ArrayList<String> titleList = new ArrayList<String>();
            for (int i = 0; i < marketList.size(); i++)
                titleList.add(marketList.get(i).getTitle());
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //主页面设置市场滚动条
                    expandView.setScrollMenuTexts(titleList);
                }
            });
        } else { //获取市场
            // An empty parent number asks for the market tree; the reply arrives as 710106 and is
            // parsed because parentServiceNo stays empty.
            requestServiceList("");
        }
    }

    /**
     * Left empty so the base constructor's bindListeners sends no 20018 request; markets come from
     * config or 710106 instead.
     */
    @Override
    public void requestMarketList(Handler handler, String marketNo) {
    }

    private void requestServiceList(String parentNo) {
        ClientLockRequest request2 = new ClientLockRequest();
        // The client id is sent only when a trade account is logged in.
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn())
            request2.setAppClientId(WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getClientId());
        request2.setParentServiceNo(parentNo);
        WinnerApplication.getInstance().getTradeMacs().sendRequest(request2, responseHandler);
    }

    //得到树目录结构
    private boolean parseServiceList(
            ClientLockRequest mCachedSite, ArrayList<InfoItem> serviceItems) {
        // Builds a tree from rows whose service_no length gives the depth. Codes "01", "0101",
        // "0102", "02" give 01 with children 0101 and 0102, then 02 as a sibling. The recursive
        // call stops at the shorter "02" and returns false; this level then reads that row again.
        String topSite = null;
        boolean rereadRow;
        do {
            // Set only when a child call has left the cursor on a row that belongs to this level.
            rereadRow = false;
            // trim左右空格，必须重新赋值
            String curReqSite = mCachedSite.getString(serviceNoKey).trim();
            // 如果等于空，则需要判断是否还有下一个节点
            if (curReqSite != null && curReqSite.length() > 0) {
                // 最顶部的等级
                if (topSite == null || topSite.trim().length() <= 0) {
                    topSite = curReqSite;
                }
                // 是最顶部的节点
                if (curReqSite.length() == topSite.length()) {
                    String name = mCachedSite.getString(nameKey);
                    String serviceNo = mCachedSite.getString(serviceNoKey);
                    String parentNo = mCachedSite.getString(parentNoKey);
                    InfoItem infoItem = new InfoItem(serviceNo, name);
                    infoItem.setSubtitle(parentNo);
                    infoItem.setSite(curReqSite);
                    serviceItems.add(infoItem);
                } else {
                    // 长度不大于顶部节点，不属于当前层级
                    if (curReqSite.length() <= topSite.length()) {
                        return false;
                    }
                    if (serviceItems.size() <= 0) {
                        // A longer code with no preceding sibling has no parent, so it is handed
                        // back to the caller.
                        return false;
                    }
                    InfoItem mTmpInfo = serviceItems.get(serviceItems.size() - 1);
                    // 添加到下面节点里面
                    // 表示失败
                    if (!parseServiceList(mCachedSite, mTmpInfo.getChildren())) {
                        // 当前记录属于本层，留给本层处理
                        rereadRow = true;
                    }
                }
            }
            // 如果还有值的话，指向下一个节点
        } while (rereadRow || mCachedSite.hasNext());
        return true;
    }

    @Override
    public void setServiceList(ArrayList<InfoItem> list) {
        // The base call fills the scroll view and loads the first item; a null or empty list skips
        // the tab texts here.
        super.setServiceList(list);
        marketList = list; //父节点列表
        if (list != null && list.size() > 0) {
            final ArrayList<String> titleList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++)
                titleList.add(list.get(i).getTitle());

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //主页面设置市场滚动条
                    expandView.setScrollMenuTexts(titleList);
                }
            });
        }
    }
}
