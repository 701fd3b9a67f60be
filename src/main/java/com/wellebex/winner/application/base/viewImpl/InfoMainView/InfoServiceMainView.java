/*
 * Shows a tree of information columns and paged article lists. bindListeners asks for the column
 * tree (function 20018), and responseHandler passes every reply to dispatchResponse.
 * parseServiceList turns the 20018 rows into InfoItem trees by site-code length, and
 * setServiceList hands them to the horizontal scroll view and loads the first column. A column
 * picked in that scroll view comes back as message 99999 and goes through loadService. That shows
 * its sub-columns, or requests a page of articles (20526) that handleColligateResponse trims and
 * shows. Paging gestures from MovePageListView call loadNextPage and loadPreviousPage, which only
 * act while an article list is shown.
 */
package com.wellebex.winner.application.base.viewImpl.InfoMainView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.message.MessageDetail;
import com.wellebex.armo.sdk.common.message.ServiceSiteRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoContentPopup;
import com.wellebex.winner.application.hsactivity.info.item.InfoServiceHorizontalScrollView;
import com.wellebex.winner.application.hsactivity.info.item.InfoServiceItemView;
import com.wellebex.winner.application.hsactivity.info.service.ColligateInfoAdapter;
import com.wellebex.winner.application.hsactivity.info.service.InfoItem;
import com.wellebex.winner.application.hsactivity.info.service.InfoServiceAdapter;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;

public class InfoServiceMainView extends BasePage implements MovePageListView.OnPageMovedListener{
    /**
     * Column names read from each tree row; subclasses overwrite them for other row formats.
     */
    protected String siteKey = "vc_service_site";
    protected String nameKey = "vc_service_name";
    protected String serviceNoKey = "l_service_no";
    protected String parentNoKey = "l_parent_no";
    protected ListView listView;
    /**
     * Each page request asks for one row more than this, so handleColligateResponse can tell
     * whether a next page exists.
     */
    protected int pageSize = 20;//每页数目
    private String menuConfigCode = "";
    protected String marketType = "";//市场类型
    /**
     * Zero-based page number of the article list shown.
     */
    public int pageIndex = 0;//页码索引，当前页面为第几页
    /**
     * Service number of the last page request, reused by the paging methods.
     */
    protected String currentRequestKey = "";
    private boolean hasNextPage = false;//是否还有更多页
    /**
     * Last column picked in the scroll view; a repeated pick of the same item does not reload it.
     */
    private InfoItem currentService; //当前选中的栏目
    private InfoServiceHorizontalScrollView horizontalScrollView;

    public InfoServiceMainView(Context context, String title, Bundle bundle) {
        super(context, title, bundle);
        bindListeners();
    }

    @Override
    protected void bindListeners() {
        rootView = (LinearLayout) inflater.inflate(R.layout.info_service_main_activity, null);
        listView = (ListView) findChildView(R.id.list);
        ((MovePageListView)listView).setOnPageMovedListener(this);
        ensureMarketType();
        if (PageRegistry.getInstance().getPage(title) != null) {
            menuConfigCode = PageRegistry.getInstance().getPage(title).getName();
        }
        listView.setOnItemClickListener(itemClickListener);
        horizontalScrollView = (InfoServiceHorizontalScrollView) findChildView(R.id.item_info_service_table);
        horizontalScrollView.setHandler(responseHandler);

        // Subclasses may override this to send nothing.
        requestMarketList(responseHandler, marketType);

    }

    @Override
    public void onVisibleRangeChanged(int fv, int vc) {
    }

    public void requestMarketList(Handler handler, String marketNo) {
        ((HsMainActivity) context).showProgress();
        TradeRequestSender.requestInfoServiceSite(handler, marketNo);
    }

    /**
     * 请求资讯列表页
     */
    protected void requestServicePage(Handler handler, String serviceNo, int index) { //请求栏目
        ((HsMainActivity) context).showProgress();
        currentRequestKey = serviceNo;
        // Start is the row offset: with pageSize 20 and index 2 this asks for 21 rows from row
        // "40".
        TradeRequestSender.sendStringIntRequest(serviceNo, String.valueOf(pageSize * index), pageSize + 1, handler);
    }

    /**
     * The horizontal scroll view also posts to this handler, so it carries both network replies
     * and selection messages.
     */
    public Handler responseHandler = new ResponseHandler() {

        @Override
        public void onComplete() {
            ((HsMainActivity) context).dismissProgress();
        }

        @Override
        public void handleResult(Message msg) {
            ((HsMainActivity) context).dismissProgress();
            ResponseMessage response = (ResponseMessage) msg.obj;
            // Calls the view's dispatchResponse, so subclass overrides get every reply.
            InfoServiceMainView.this.dispatchResponse(response);
        }

        @Override
        public void dispatchResponse(ResponseMessage response) {
            // Clears the list on the UI thread before the base handler deals with 20526 and 20527
            // replies.
            if (response.getFunctionId() == 20526 || response.getFunctionId() == 20527) {
                ((HsMainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(null);
                    }
                });
            }
            super.dispatchResponse(response);
        }
        @Override
        public void handleMessage(Message message) {
            // 99999 is the message the scroll view posts with the picked InfoItem; all other
            // messages go to the base handler.
            if (message != null && message.what == 99999) {
                if (message.obj != null && message.obj instanceof InfoItem) {
                    InfoItem infoItem = (InfoItem) message.obj;
                    // currentService is set only after loadService, so the first pick always
                    // loads.
                    if (currentService == null || !currentService.equals(infoItem)) {
                        //请求列表
                        loadService(infoItem);
                        currentService = infoItem;
                    }
                }
            } else {
                super.handleMessage(message);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            onServiceItemClick(adapterView, view, i, l);
        }
    };

    /**
     * Titles, serial numbers and send dates of the rows on the shown page, by row; itemSites holds
     * send dates.
     */
    protected String[] itemNames;

    protected String[] itemSites;

    protected String[] itemCodes;

    protected int totalCount;

    /**
     * Row clicked last, opened first in the popup.
     */
    protected int selectedPosition;

    protected void onServiceItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (view != null) {
            Intent intent = new Intent();
            if (view instanceof InfoServiceItemView) {
                InfoServiceItemView infoServiceItemView = (InfoServiceItemView) view;
                // A node with children opens the sub-column page "1-18-1" with those children; a
                // leaf opens the list page "1-18-3" with its service number.
                if (infoServiceItemView.getChildService() != null && infoServiceItemView.getChildService().size() > 0) { //有二级树，目录
                    intent.putExtra("activity_title_key", infoServiceItemView.getName());
                    intent.putExtra("info_service_data", infoServiceItemView.getChildService());
                    ActivityNavigator.navigateWithIntent(context, "1-18-1", intent);
                } else { //列表
                    intent.putExtra("activity_title_key", infoServiceItemView.getName());
                    intent.putExtra("info_service", infoServiceItemView.getServiceNo());
                    ActivityNavigator.navigateWithIntent(context, "1-18-3", intent);
                }
            } else if (view instanceof ColligateInfoTitleView) {//资讯概要列表项，综合详情查看
                selectedPosition = i;
                // The popup gets the arrays of the page shown, so it can step through that page's
                // rows.
                showColligateDialog(itemNames, itemSites, itemCodes, totalCount, selectedPosition);
            }
        }
    }

    protected void dispatchResponse(ResponseMessage response) {
        // Other function ids are left to subclasses.
        switch (response.getFunctionId()) {
            case 20018://获得服务列表信息
                handleServiceResponse(new ServiceSiteRequest(response.getData()));
                break;
            case 20526://综合资讯
                handleColligateResponse(new MessageDetail(response.getData()));
                break;
            default:
                break;
        }
    }

    protected InfoContentPopup colligateDialog;

    /**
     * 显示细览列表
     */
    protected void showColligateDialog(String[] names, String[] dates, String[] ids, int count, int selectedPosition) {
        // One popup is created and then reused; each call replaces its content.
        if (colligateDialog == null) {
            colligateDialog = new InfoContentPopup(context);
        }
        colligateDialog.setContentIds(ids);
        colligateDialog.setTitles(names);
        colligateDialog.setDates(dates);
        colligateDialog.setCurrentIndex(selectedPosition);
        colligateDialog.setPageCount(count);
        colligateDialog.show();
    }

    /**
     * 处理资讯详情返回数据
     */
    protected void handleColligateResponse(final MessageDetail response) {
        if (response != null) {
            if (response.getCount() == 0) {//没有该栏目内容
                // An empty reply also ends paging forward.
                hasNextPage = false;
                ((HsMainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(null);
                    }
                });
                ((HsMainActivity) context).showToast("没有该栏目内容！");
            } else {
                if (response.getCount() > pageSize) {//请求的是 pageSize+1条，如果条目超过pageSize 则有下一页
                    // With pageSize 20 and 21 rows, extra is 1 and row 20 is removed. Removing at
                    // the same index each time works because later rows shift down.
                    int extra = response.getCount() - pageSize;
                    for (int i = 0; i < extra; i++) {
                        response.removeRow(pageSize);//移除多余的条目
                    }
                    hasNextPage = true;
                } else {
                    hasNextPage = false;
                }
                response.reset();
                // Counted after the trim, so the arrays hold at most pageSize rows.
                totalCount = response.getCount();
                selectedPosition = 0;
                if (response.hasNext()) {
                    itemNames = new String[totalCount];
                    itemCodes = new String[totalCount];
                    itemSites = new String[totalCount];
                    for (int j = 0; j < totalCount; j++) {
                        // moveTo(j) puts the cursor on row j before its fields are read.
                        response.moveTo(j);
                        itemNames[j] = response.getVcTitle();
                        itemCodes[j] = response.getLSerialNo();
                        itemSites[j] = response.getLSendDate();
                    }
                }
                final ColligateInfoAdapter adapter = new ColligateInfoAdapter(context, ColligateInfoTitleView.class);
                adapter.setDataSet(response);
                adapter.setTextColor(context.getResources().getColor(R.color.shallow_background_gray));
                ((HsMainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Setting a ColligateInfoAdapter is what enables the paging methods.
                        listView.setAdapter(adapter);
                    }
                });
            }
        }
    }

    /**
     * 处理树形资讯栏目数据
     */
    protected void handleServiceResponse(ServiceSiteRequest serviceRequest) {
        if (serviceRequest != null) {
            serviceRequest.reset();
            ArrayList<InfoItem> serviceItems = new ArrayList<InfoItem>();
            // An empty reply still reaches setServiceList, which then shows the "no column data"
            // toast.
            if (serviceRequest.hasNext()) {
                parseServiceList(serviceRequest, serviceItems);
            }
            setServiceList(serviceItems);
        }
    }

    /**
     * 解析树形资讯栏目数据
     *
     * @return false 时调用方指向下一条记录
     */
    private boolean parseServiceList(
            ServiceSiteRequest mCachedSite, ArrayList<InfoItem> serviceItems) {
        // Builds a tree by vc_service_site length. The first non-empty site of a call fixes its
        // level: equal length means a sibling, and longer means descend into the last sibling's
        // children. Shorter makes the call return false to its caller.
        String topSite = null;
        do {
            // trim左右空格，必须重新赋值
            String curReqSite = mCachedSite.getString(siteKey).trim();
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
                        // A longer site with no earlier sibling has no parent and is handed back.
                        return false;
                    }
                    InfoItem mTmpInfo = serviceItems.get(serviceItems.size() - 1);
                    // 添加到下面节点里面
                    // 表示失败
                    if (!parseServiceList(mCachedSite, mTmpInfo.getChildren())) {
                        // 指向下一条记录
                        mCachedSite.nextRow();
                    }
                }
            }
            // 如果还有值的话，指向下一个节点
        } while (mCachedSite.hasNext());
        return true;
    }

    protected void loadService(InfoItem infoItem) {//加载栏目和该栏目下的第一页内容
        if (infoItem != null) {
            ArrayList<InfoItem> item = infoItem.getChildren();//有二级列表项则加载该二级列表，否则加载该栏目内容
            // A column with children shows them as a list instead of requesting articles.
            if (item != null && item.size() > 0) {
                showSubServiceList(item);
            } else {// 第一页
                // Each newly loaded column starts at its first page.
                pageIndex = 0;//从0开始计
                requestServicePage(responseHandler, infoItem.getServiceNo(), pageIndex);
            }
        }
    }

    protected void ensureMarketType() {//确认初始市场
        // Only null is replaced with "HA"; the initial empty string is kept.
        if (marketType == null) {
            marketType = "HA";
        }
    }

    /**
     * 设置树形资讯栏目数据
     */
    public void setServiceList(ArrayList<InfoItem> list) {
        // The list must not be null; the first item is loaded at once so the page never starts
        // blank.
        horizontalScrollView.setInfoServiceList(list);
        if (list.size() > 0) {
            loadService(list.get(0));
        } else {
            ((HsMainActivity) context).showToast("没有任何栏目数据！");
        }
    }



    @Override
    protected void initViews() {
    }

    /**
     * 上一页
     */
    @Override
    public void loadPreviousPage() {
        ListAdapter oldAdapter = listView.getAdapter();
        if (listView.getAdapter() != null) {
            // Paging acts only on an article list; a sub-column list (InfoServiceAdapter) or no
            // adapter is ignored.
            if (!(oldAdapter instanceof InfoServiceAdapter)) {//资讯概要
                if (oldAdapter instanceof ColligateInfoAdapter) {
                    if (pageIndex > 0) {
                        pageIndex--;
                        // Moving back means a later page exists, so next-page stays allowed.
                        hasNextPage = true;
                        requestServicePage(responseHandler, currentRequestKey, pageIndex);
                    } else {
                        showPageBoundToast(false);
                    }
                }
            }
        }
    }

    /**
     * 下一页
     */
    @Override
    public void loadNextPage() {
        ListAdapter oldAdapter = listView.getAdapter();
        if (oldAdapter != null) {
            if (!(oldAdapter instanceof InfoServiceAdapter)) {//资讯概要
                if (oldAdapter instanceof ColligateInfoAdapter) {
                    if (hasNextPage == true) {
                        pageIndex++;
                        // Cleared until the reply for the new page sets it again, so a second
                        // gesture before then shows the last-page toast.
                        hasNextPage = false;
                        requestServicePage(responseHandler, currentRequestKey, pageIndex);
                    } else {
                        showPageBoundToast(true);
                    }
                }

            }
        }
    }

    protected void showPageBoundToast(boolean isLast) {//isLast 是否是末页
        if (isLast) {
            ((HsMainActivity) context).showToast("已经是最后一页了");
        } else {
            ((HsMainActivity) context).showToast("已经是第一页了");
        }
    }

    protected void showSubServiceList(ArrayList<InfoItem> infoItems) {
        if (infoItems != null && infoItems.size() > 0) {
            // Built with the application context, not the activity.
            final InfoServiceAdapter adapter = new InfoServiceAdapter(WinnerApplication.getInstance());
            adapter.setItems(infoItems);
            ((HsMainActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });

        } else {
            ((HsMainActivity) context).showToast("没有子栏目数据！");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
