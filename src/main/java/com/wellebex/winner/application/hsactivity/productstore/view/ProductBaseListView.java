/*
 * Base for paged pull-to-refresh product lists: it styles the list, steps a row offset up or down
 * by pageSize on paging gestures, and routes network replies whose function id matches
 * listPacketFunctionId to doPacket. Subclasses fill in request, doPacket and listItemClick.
 * judgePage reads totalCount, so totalCount must be set for the reply before that call.
 * listViewHeightBasedOnChildren resizes the view to show every row at once.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.widget.PagerListener;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;
import com.wellebex.winner.tools.HsHandler;

public class ProductBaseListView extends PullToRefreshListView{
    protected TablePacket tablePacket;
    protected boolean needResetHeight = false;
    /**
     * Paging step and divisor in hasNext, so it must not be zero.
     */
    protected int pageSize = 20;
    /**
     * Updated by judgePage; down does nothing while it is false.
     */
    protected boolean hasNext = false;
    protected boolean hasPre = false;
    protected boolean dataReturn = false;
    protected int requestStartIndex;
    /**
     * Replies are handled only when their function id equals this; subclasses set it.
     */
    protected int listPacketFunctionId = -1;

    protected int totalCount = 0;
    /**
     * Copies pageSize when the field is initialised, so changing pageSize later leaves it at the
     * old value until hasNext reassigns it.
     */
    protected int limitCount = pageSize; //主要控制最后一页

    public ProductBaseListView(Context context) {
        super(context);
        init();
    }

    public ProductBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductBaseListView(Context context, boolean needResetHeight) {
        super(context);
        this.needResetHeight = needResetHeight;
        init();
    }

    protected void init(){
        lv.setDrawSelectorOnTop(false);
        lv.setCacheColorHint(0);
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(2131624550));
        lv.setDivider(drawable);
        lv.setDividerHeight(1);
        lv.setSelector(2130838897);
        setOnItemClickListener(onItemClickListener);
        // Up steps back one page unless already at offset 0, e.g. 40 to 20; down steps forward
        // only while hasNext holds, e.g. 20 to 40. Both clear dataReturn before requesting the new
        // offset.
        setPageChangListener(new PagerListener(){

            @Override
            public void up() {
                if (requestStartIndex == 0) {
                    return;
                }
                requestStartIndex = requestStartIndex - pageSize;
                dataReturn = false;
                request(requestStartIndex);
            }

            @Override
            public void down() {
                if (!hasNext) {
                    return;
                }
                requestStartIndex = (short) (requestStartIndex + pageSize);
                dataReturn = false;
                request(requestStartIndex);
            }

        });
    }

    public void initData(){
        request(0);
    }

    /**
     * Empty hook; subclasses send the request for the given row offset here.
     */
    protected void request(int requestStartIndex){

    }

    /**
     * Example with pageSize 20 and totalCount 45: pageNum is 2. Page 0 returns true; page 1
     * returns true and sets limitCount to 45 - 40 = 5; page 2 returns false. A totalCount of 0
     * always returns false.
     */
    private boolean hasNext(){
        int pageNum = (totalCount - 1) / pageSize;
        int currentPage = requestStartIndex / pageSize ;
        if(currentPage < pageNum){
            if(currentPage == pageNum -1){
                limitCount = totalCount - (currentPage + 1) * pageSize;
            }
            return true;
        }
        return false;
    }

    /**
     * hasPre is true for any offset past 0, so the first page never offers a previous page.
     */
    protected void judgePage(TablePacket packet){
        hasNext = hasNext();
        if(requestStartIndex != 0){
            hasPre = true;
        }
        else{
            hasPre = false;
        }
    }

    protected void doPacket(TablePacket packet){

    }
    /**
     * HsHandler delivers the network event in msg.obj; replies with another function id are
     * dropped, and errors are ignored.
     */
    Handler handler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent networkEvent = (INetworkEvent) msg.obj;
            int functionId = networkEvent.getFunctionId();
            if (functionId == listPacketFunctionId) {
                TablePacket tablePacket = new TablePacket(networkEvent
                        .getMessageBody());
                doPacket(tablePacket);
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * Returns a fresh listener with the same stepping rules as the one init installs, sharing this
     * view's paging fields.
     */
    protected PagerListener getPagerListener(){
        PagerListener listener = new PagerListener(){

            @Override
            public void up() {
                if (requestStartIndex == 0) {
                    return;
                }
                requestStartIndex = requestStartIndex - pageSize;
                dataReturn = false;
                request(requestStartIndex);
            }

            @Override
            public void down() {
                if (!hasNext) {
                    return;
                }
                requestStartIndex = (short) (requestStartIndex + pageSize);
                dataReturn = false;
                request(requestStartIndex);
            }

        };
        return listener;
    }

    /**
     * Forwards the tapped row's adapter position to listItemClick, which does nothing unless
     * overridden.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            listItemClick(position);
        }
    };

    protected void listItemClick(int position){

    }

    public void listViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null offers the adapter no view for reuse; measure(0, 0) gives unspecified
            // specs, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, this);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // Row heights plus one divider between each pair: three 50-pixel rows with 1-pixel
        // dividers give 150 + 2 = 152.
        ViewGroup.LayoutParams params = getLayoutParams();
        // With no rows, the sum is 0 and the divider term is 0, so the height is 0.
        params.height = totalHeight
                + (lv.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        setLayoutParams(params);
    }
}
