/*
 * Shows the user's watch list of stocks in a paged, sortable quote list, and can switch the same
 * screen to a recently browsed list or, when the requirement is configured, to a news view for the
 * watched codes. Stored codes are parsed into tempCodeInfos by loadCodeInfos or loadHisCodeInfos,
 * and the paging state (mRequestBegin, total) then decides which slice requestData hands to the
 * adapter. titleNameA records which of the three modes is active, and refreash uses it on resume
 * to rebuild that mode. Upload and download of the watch list go through confirmation dialogs and
 * RequestAPI, and the replies arrive on mHandler.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsDownloadMyStockPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.widget.SinglePagerListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.DBUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选
 *
 */
public class MyStockActivity extends AbstractSinglePageHListActivity {

    /**
     * Request id returned by the latest upload call; mHandler compares reply event ids with it, so
     * only the reply to the latest upload (or one with event id 0) is reported.
     */
    private int mLastUpLoad = 0;
    /**
     * Parsed codes joined by commas without a trailing comma, or null when none parsed; hideHList
     * passes it to the news view.
     */
    private String codeList;
    Button[] btns;
    Button first;
    Button second;
    Button thrid;
    View prevView;
    private MyStockInformationView myStockInformationView;
    /**
     * Full parsed list for the current mode; both loaders clear and refill this same list, and
     * codeInfoList may point to it directly in sorted mode.
     */
    private ArrayList<CodeInfo> tempCodeInfos = new ArrayList<CodeInfo>();

    /**
     * Stays true until the first load of either list; only that first load resets sort state, so
     * later reloads keep the user's sort and position.
     */
    private boolean firstTime = true;

    // 判断对应业务是否配置
    private boolean isSupportMyInfo = WinnerApplication.getInstance()
            .getRequirmentConfig().hasThisRequirment("1-45");

    /**
     * Click handler for the edit button that createTitleView shows; it forwards to the screen
     * keyed "1-7-1".
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	ForwardUtils.forward(MyStockActivity.this, "1-7-1");
        }
    };

    /**
     * Re-runs mode selection with the new intent's type extra, so a reused activity switches to
     * the tab the caller asked for.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        initIntent(intent);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        editMyStock.setVisibility(View.VISIBLE);
        editMyStock.setOnClickListener(onClickListener);
    }

    /***
     * 获取代码信息
     */
    public void loadCodeInfos() {
        // Each non-empty stored code is parsed with Tool.getLimitCodeInfo, and only those that
        // parse are kept and added to codeList. For example, three stored entries of which one is
        // empty and one fails to parse give a single CodeInfo, and codeList is then that code
        // alone. When getMyStock returns null, nothing here changes.
        String[] stock_Codes = getWinnerApplication().getRuntimeConfig().getMyStock();
        StringBuilder sb = new StringBuilder();
        if (stock_Codes != null) {
            CodeInfo codeinfo = null;
            // tempCodeInfos is cleared and reused rather than replaced, so a codeInfoList that
            // references it sees the new contents.
            if (tempCodeInfos == null) {
                tempCodeInfos = new ArrayList<CodeInfo>();
            } else if (tempCodeInfos.size() > 0) {
                tempCodeInfos.clear();
            }
            for (String code : stock_Codes) {
                if (!"".equals(code)) {
                    codeinfo = Tool.getLimitCodeInfo(code);
                    if (codeinfo != null) {
                        tempCodeInfos.add(codeinfo);
                        sb.append(codeinfo.getCode() + ",");
                    }
                }
            }

            // 切换单页视图的时候，需要重置单页视图的基础数据
            if (mNewAdapter != null) {
                mNewAdapter.setQuoteMacsSortPacket(null, 0);
                mNewAdapter.notifyDataSetChanged();
                marketType = -1;
            }
            // Drops the trailing comma, e.g. "A,B," becomes "A,B"; with nothing appended codeList
            // becomes null.
            if (sb.length() != 0) {
                codeList = sb.substring(0, sb.length() - 1);
            } else {
                codeList = null;
            }
            resetDataPosition();
            // 此处设置数据的total，方便分页
            total = tempCodeInfos.size();
        }
    }


    @Override
    protected void requestData() {
        // Hands the adapter every code from mRequestBegin to the end, not just one page, before
        // the superclass request runs. For example, 30 codes and mRequestBegin 20 give the last
        // 10, and a begin past the end gives an empty list.
        ArrayList<CodeInfo> temp = new ArrayList<CodeInfo>();
        for (int i = mRequestBegin; i < tempCodeInfos.size(); i++) {
            temp.add(tempCodeInfos.get(i));
        }

        if (mNewAdapter != null) {
            mNewAdapter.setList(temp);
        }

        super.requestData();
    }

    /**
     * 上传我的自选
     */
    public void doUpload() {
        // The stored "mystockdefendtype" setting picks the account key: "1" uses the fund account
        // of the current trade session, and any other value, including none, uses the user's
        // telephone from the runtime config.
        String ms = DBUtils.getInstance(getApplicationContext()).getContent(
                "mystockdefendtype");
        if ("1".equals(ms)) {
        	String fundAccount = null; 
        	// With no current session fundAccount stays null, which leads to the login prompt
        	// below.
        	if(WinnerApplication.getInstance().getTradeConfig().getCurrentSession()!=null){
        		fundAccount = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount();
        	}
            final String fundacc = fundAccount;
            if (TextUtils.isEmpty(fundacc)) {
                // With no fund account, the dialog offers to open the trade login screen instead
                // of uploading.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("您未曾登录过交易！请登录交易后上传我的自选。")
                        .setCancelable(true)
                        .setPositiveButton("登录交易",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        ForwardUtils
                                                .ForwardToSTView(MyStockActivity.this);
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // 取消按钮事件
                                        dialog.dismiss();
                                    }
                                }).setTitle("提示").show();
            } else {
                // Nothing is sent unless the user presses OK in this confirmation.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("确定上传自选股至服务器？\n服务器自选股将被覆盖。")
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        // Codes are re-read and re-parsed at click time, so the
                                        // upload reflects the stored list as it is then; codes
                                        // that fail to parse are left out of the request.
                                        String[] ayCode = getWinnerApplication()
                                                .getRuntimeConfig().getMyStock();
                                        List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
                                        if (ayCode != null) {
                                            for (String code : ayCode) {
                                                CodeInfo cInfo = Tool.getLimitCodeInfo(code);
                                                if (cInfo != null) {
                                                    codeInfos.add(cInfo);
                                                }
                                            }
                                        }
                                        // 开始请求
                                        mLastUpLoad = RequestAPI
                                                .uploadMyTickets(codeInfos,
                                                        fundacc, mHandler);
                                        showProgressDialog();
                                    }
                                });
                builder.setTitle("信息提示");
                builder.show();
            }

        } else {
            // Telephone mode shows the same confirmation and upload, keyed by the user's
            // telephone, with no login check.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("确定上传自选股至服务器？\n服务器自选股将被覆盖。")
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    String[] ayCode = getWinnerApplication()
                                            .getRuntimeConfig()
                                            .getMyStock();
                                    List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
                                    if (ayCode != null) {
                                        for (String code : ayCode) {
                                            CodeInfo cInfo = Tool
                                                    .getLimitCodeInfo(code);
                                            if (cInfo != null) {
                                                codeInfos.add(cInfo);
                                            }
                                        }
                                    }

                                    // 每次请求都存放,用于区别返回结果
                                    mLastUpLoad = RequestAPI.uploadMyTickets(
                                            codeInfos, getWinnerApplication()
                                                    .getRuntimeConfig()
                                                    .getUserTelephone(),
                                            mHandler);
                                    showProgressDialog();

                                    // An empty stored list (null, zero-length or a single empty
                                    // string) is still uploaded and overwrites the server copy, so
                                    // the user is told the server list was cleared.
                                    if (ayCode == null || ayCode.length == 0
                                            || ayCode.length == 1
                                            && ayCode[0].equals("")) {
                                        showToast("服务器自选股被清空！");
                                    }
                                }
                            });
            builder.setTitle("信息提示");
            builder.show();
        }
    }

    @Override
    protected boolean onMyButtomMenuItemClicked(View view, MenuItem menuItem) {
        // The base class handles the click first; only items it does not consume are checked here.
        if (!super.onMyButtomMenuItemClicked(view, menuItem)) {
            switch (menuItem.getmTitle()) {
                // Both entries forward to "1-3" while the runtime config says the user info must
                // be completed, and only otherwise start the upload or download.
                case R.string.menu_more_1_text:
                    if (getWinnerApplication().getRuntimeConfig().isNeedPerfectUserInfo()) {
                        ForwardUtils.forward(this,"1-3");
                        return true;
                    }
                    doUpload();
                    return true;
                case R.string.menu_more_2_text:
                    if (getWinnerApplication().getRuntimeConfig().isNeedPerfectUserInfo()) {
                        ForwardUtils.forward(this,"1-3");
                        return true;
                    }
                    doDownLoad();
                    return true;
                default:
                    return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 下载我的自选
     */
    public void doDownLoad() {
        // Uses the same "mystockdefendtype" switch as doUpload to choose between the trade fund
        // account and the user's telephone.
        String ms = DBUtils.getInstance(getApplicationContext()).getContent(
                "mystockdefendtype");
        if ("1".equals(ms)) {
        	String fundAccount = null;
        	if(WinnerApplication.getInstance().getTradeConfig().getCurrentSession()!=null){
        		fundAccount = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount();
        	}
            final String fundacc = fundAccount;
            // Without a fund account, the user is offered the trade login screen instead of a
            // download.
            if (TextUtils.isEmpty(fundacc)) {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("您未曾登录过交易！请登录交易后下载我的自选。")
                        .setCancelable(true)
                        .setPositiveButton("登录交易",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        ForwardUtils
                                                .ForwardToSTView(MyStockActivity.this);
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).setTitle("提示").show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("确定下载自选股至本地？\n本地自选股将被覆盖。")
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        // No request id is kept for downloads; mHandler handles
                                        // any reply with function id 227.
                                        showProgressDialog();
                                        RequestAPI.downloadMyTicket(fundacc,
                                                mHandler);
                                    }
                                });

                builder.setTitle("信息提示");
                builder.show();
            }

        } else {
            // Telephone mode needs no login; the download is keyed by the stored telephone.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("确定下载自选股至本地？\n本地自选股将被覆盖。")
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    showProgressDialog();
                                    RequestAPI
                                            .downloadMyTicket(
                                                    getWinnerApplication()
                                                            .getRuntimeConfig()
                                                            .getUserTelephone(),
                                                    mHandler);
                                }
                            });
            builder.setTitle("信息提示");
            builder.show();
        }
    }

    /**
     * Receives replies for both upload and download. A non-zero return code closes the progress
     * dialog and shows the error text; otherwise the function id picks the branch, and an error
     * number of "0" marks success.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                if (msg.obj instanceof INetworkEvent) {
                    INetworkEvent event = (INetworkEvent) msg.obj;
                    if (event.getReturnCode() != 0) {
                        dismissProgressDialog();
                        Tool.showToast(event.getErrorInfo());
                        return;
                    }
                    switch (event.getFunctionId()) {
                        // 上传自选
                        case 226:
                            // Replies to older uploads are ignored, so a stale result is not
                            // reported; an event id of 0 is accepted too.
                            if ((mLastUpLoad == event.getEventId())
                                    || (event.getEventId() == 0)) {
                                dismissProgressDialog();
                                if (event.getErrorNo().equals("0")) {
                                    showToast("上传成功！");
                                } else {
                                    WaringDialogMessage = "上传失败."
                                            + event.getErrorInfo();
                                    // WaringDialogMessage is set first, then showDialog(3) is
                                    // posted to the UI thread.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            showDialog(3);
                                        }

                                    });

                                }
                            }
                            break;
                        // 下载自选
                        case 227:
                            dismissProgressDialog();
                            if (event.getErrorNo().equals("0")) {
                                // Each row of the reply becomes "exchangeType-code", and the rows
                                // are joined with commas without the last one; e.g. two rows give
                                // "t1-c1,t2-c2". A reply with no rows saves an empty string.
                                MacsDownloadMyStockPacket downloadMyStockPacket = new MacsDownloadMyStockPacket(
                                        event.getMessageBody());
                                downloadMyStockPacket.beforeFirst();
                                String codes = "";
                                while (downloadMyStockPacket.nextRow()) {
                                    codes += downloadMyStockPacket
                                            .getExchangeType()
                                            + "-"
                                            + downloadMyStockPacket.getCode()
                                            + ",";
                                }
                                if (codes.length() > 0 && codes.endsWith(","))
                                    codes = codes.substring(0, codes.length() - 1);
                                // Saving overwrites the local list, then loadCodeInfos and
                                // requestData rebuild and refetch the visible list from it.
                                getWinnerApplication().getRuntimeConfig()
                                        .saveMyStock(codes);
                                showToast("下载自选完成!");
                                loadCodeInfos();
                                requestData();
                            } else {
                                WaringDialogMessage = "下载自选失败。"
                                        + event.getErrorInfo();
                                showDialog(3);
                            }
                            break;
                    }

                }
                // Runs for every message that carries an object, so the progress dialog also
                // closes for replies the branches above skip, such as one for an older upload.
                dismissProgressDialog();
            }
        }
    };

    /**
     * Joins each code as "codeType-code" with commas and cuts the final comma; e.g. two codes give
     * "t1-c1,t2-c2", and an empty list gives "".
     */
    private String getStockCode() {
        StringBuffer sb = new StringBuffer();
        for (CodeInfo codeInfo : tempCodeInfos) {
            sb.append(codeInfo.getCodeType() + "-" + codeInfo.getCode() + ",");
        }

        String result = sb.toString();
        if ((result == null) || ("".equals(result))) {
            return "";
        }

        return result.substring(0, result.length() - 1);
    }

    // 自选列表变动后重新加载并刷新
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        // super runs first, so any change it makes to the stored list is picked up by the reload
        // below for items 6 and 7.
        boolean result = super.onContextItemSelected(item);
        switch (item.getItemId()) {
            case 6:
            case 7:
                loadCodeInfos();
                requestData();
                break;
        }

        return result;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // 根据支持程度做对应处理,目前支持自选资讯
        if (myStockInformationView == null && isSupportMyInfo) {
            // The news view is built only once. Its zero height with weight 1 makes it fill the
            // space left in the linear layout, and it starts hidden until hideHList shows it.
            myStockInformationView = new MyStockInformationView(this);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            l.weight = 1;
            myStockInformationView.setLayoutParams(l);
            myStockInformationView.setCacheColorHint(0);
            myStockInformationView.setDrawSelectorOnTop(false);
            myStockInformationView.setAnimation(AnimationUtils.loadAnimation(
                    this, R.anim.slide_in_left));
            addContentView(myStockInformationView);
            myStockInformationView.setVisibility(View.GONE);
            myStockInformationView.setCanMovePage(true);

            myStockInformationView.setBackgroundColor(getResources().getColor(
                    R.color.quote_list_bg));
        }

        // Runs after the view is built, so the "stockinfo" path can show it through hideHList.
        initIntent(intent);
    }

    @Override
    protected void dateBack() {
        // Derives the 1-based page number from the first row; e.g. mRequestBegin 40 and mCount 20
        // give page 3.
        num = mRequestBegin / mCount + 1;
    }

    // 动态初始化
    private void initIntent(Intent intent) {
        // The "type" extra chooses the mode: "history" shows recently browsed codes, "stockinfo"
        // shows the news view, and null, blank or any other value falls back to the watch list.
        // For history, the function bar index is 2, or 1 when isSupportMyInfo is false.
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if ((type != null) && type.equals("history")) {
                // isSupportMyInfo，针对是否支持自选资讯
                int position = 2;
                if (!isSupportMyInfo) {
                    position = 1;
                }

                // Fills tempCodeInfos from history before setCodeInfoList copies from it.
                loadHisCodeInfos();
                setCodeInfoList();
                if (functionBar != null) {
                    functionBar.select(position);
                }

                return;
            } else if (!Tool.isTrimEmpty(type)) {
                if ("stockinfo".equals(type)) {
                    int position = 1;

                    initLoadMyStock();
                    hideHList();
                    if (functionBar != null) {
                        functionBar.select(position);
                    }

                    return;
                }
            }
        }

        // 如果没有设置类型，则按自选处理
        initLoadMyStock();
    }

    // 加载自选股
    private void initLoadMyStock() {
        // title and sequenceIds hold 15 entries each, one per column; fileds holds 17 and
        // showFields 16. loadHisCodeInfos sets the same arrays, differing only in the second
        // title, so a column change needs both places edited.
        title = new String[]{"股票名称", "最新价", "涨跌", "涨幅", "昨收", "成交量",
                "成交额", "最高", "最低", "振幅", "量比", "涨速", "换手", "市盈", "市净率"};
        sequenceIds = new int[]{-1, 10049, 10050, 10057, -1, 10051, 10067,
                -1, -1, -1, -1, -1, -1, -1, -1};
        fileds = new byte[]{1, 49, 2, 50, 51, 47, 77, 48, 7, 40, 41, 14, 12,
                3, 93, 72, 106};
        showFields = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 11,
                12, 15, 16};
        titleNameA = "自选";
        setCustomeTitle();
        loadCodeInfos();
        // Only the first load clears sort and paging; later calls, e.g. from onResume via
        // refreash, keep them.
        if (firstTime) {
            firstTime = false;
            sequenceId = 0;
            sortIndex = 0;
            mRequestBegin = 0;
        }

        // The paging listener is reinstalled and codeInfoList becomes a fresh list, so
        // setCodeInfoList fills a new copy rather than the shared tempCodeInfos.
        setSinglePagerListener(singlePagerListener);
        codeInfoList = new ArrayList<CodeInfo>();
        setCodeInfoList();
        // A non-zero sequenceId (a sorted column) drops the paging listener and points
        // codeInfoList at the whole list. Going back to 0 restores page-by-page loading. Either
        // way paging restarts at row 0.
        setOnTitleClickedListener(new OnTitleClickedListener() {

            @Override
            public void onTitleClicked(int sequenceId) {
                mRequestBegin = 0;
                if (sequenceId != 0) {
                    setSinglePagerListener(null);
                    codeInfoList = tempCodeInfos;
                } else {
                    setSinglePagerListener(singlePagerListener);
                    mRequestBegin = 0;
                }
            }
        });
        isThreeType = true;
    }

    /**
     * 切换数据时，重新填充codeInfoList
     */
    private void setCodeInfoList() {
        // In sorted mode codeInfoList shares tempCodeInfos. Otherwise it gets a copy from
        // mRequestBegin to the end; e.g. 25 codes and a begin of 20 copy 5, and a begin past the
        // end copies none.
        if (sequenceId != 0) {
            codeInfoList = tempCodeInfos;
        } else {
            int maxIndex = tempCodeInfos.size() - mRequestBegin;

            // Skipped when both names point to one list, since clearing codeInfoList would then
            // empty tempCodeInfos before it is read.
            if (codeInfoList != tempCodeInfos) {
                if (codeInfoList == null) {
                    codeInfoList = new ArrayList<CodeInfo>();
                }

                codeInfoList.clear();

                int i = 0;
                int j = mRequestBegin;

                for (; i < maxIndex; i++, j++) {
                    codeInfoList.add(tempCodeInfos.get(j));
                }
            }
        }
    }

    // 单页更新监听
    @Override
    public void setSinglePagerListener(SinglePagerListener singlePagerListener) {
        // A null listener installs a fallback that reloads from startPosition whenever the visible
        // range leaves the loaded one. For example, with data loaded for rows 0–19, a stop at rows
        // 15–25 sets mRequestBegin to 15 and requests again.
        this.singlePagerListener = singlePagerListener;
        if (singlePagerListener == null) {
            mHList.setSinglePagerListener(new SinglePagerListener() {
                @Override
                public void stop(int startPosition, int endPositon) {
                    if ((dataEndPosition < endPositon)
                            || (dataStartPosition > startPosition)) {
                        mRequestBegin = (short) startPosition;
                        requestData();
                        isLoading = true;
                    }
                }
            });
        } else {
            mHList.setSinglePagerListener(this.singlePagerListener);
        }
    }

    @Override
    protected void prevPage() {
        // Moves the first row by one page; e.g. a begin of 40 and a page count of 20 give 20 here
        // and 60 in nextPage.
        mRequestBegin -= getPageCount();
    }

    @Override
    protected void nextPage() {
        mRequestBegin += getPageCount();
    }

    @Override
    protected void onResume() {
        // refreash runs before super.onResume. total is reassigned afterwards, so the paging count
        // matches the list refreash just loaded.
        refreash();
        super.onResume();
        total = tempCodeInfos.size();
    }

    private void refreash() {
        // Rebuilds whichever mode titleNameA names. One of the load paths must already have set
        // it, since a null value would throw here; any other value only triggers the re-order
        // request.
        final String name = titleNameA;
        if (name.equals("自选")) {
            showHList();
            initLoadMyStock();
            reLoad();
        } else if (name.equals("自选资讯")) {
            hideHList();
        } else if (name.equals("最近浏览")) {
            showHList();
            loadHisCodeInfos();
            setCodeInfoList();
            reLoad();
        }

        // Asks AutoPushUtil to re-order after every refresh, whatever the mode.
        AutoPushUtil.requestReOrder(this);
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "自选";
    }


    @Override
    protected void hideHList() {
        // Switches to news mode: it records the title, reloads the watch list to rebuild codeList
        // and, if the view exists, shows it and requests news for those codes with the configured
        // list_size cast to short.
        super.hideHList();
        AutoPushUtil.requestReOrder(this);
        titleNameA = "自选资讯";
        setCustomeTitle("自选资讯");
        loadCodeInfos();
        if (myStockInformationView == null) {
            return;
        }
        myStockInformationView.setVisibility(View.VISIBLE);
        myStockInformationView.requestData(codeList,
                (short) getWinnerApplication().getParamConfig().getConfigInt("list_size"));

    }

    @Override
    protected void showHList() {
        super.showHList();

        // The news view is hidden only when it was built, which happens only if isSupportMyInfo
        // was true in initData.
        if (myStockInformationView != null) {
            myStockInformationView.setVisibility(View.GONE);
            AutoPushUtil.requestReOrder(this);
        }
    }

    // 根据股票key加载最后浏览股票代码
    private void loadHisCodeInfos() {
        title = new String[]{"股票名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额",
                "最高", "最低", "振幅", "量比", "涨速", "换手", "市盈", "市净率"};
        showFields = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 11,
                12, 15, 16};
        sequenceIds = new int[]{-1, 10049, 10050, 10057, -1, 10051, 10067,
                -1, -1, -1, -1, -1, -1, -1, -1};
        fileds = new byte[]{1, 49, 2, 50, 51, 47, 77, 48, 7, 40, 41, 14, 12,
                3, 93, 72, 106};

        // Unlike initLoadMyStock, the first load here leaves mRequestBegin as it is.
        if (firstTime) {
            firstTime = false;
            sequenceId = 0;
            sortIndex = 0;
        }

        titleNameA = "最近浏览";
        setCustomeTitle();
        // getHistoryCode must return a non-null list, because size() is called on it.
        ArrayList<String> stockCodes = getWinnerApplication()
                .getRuntimeConfig().getHistoryCode();

        if (tempCodeInfos == null) {
            tempCodeInfos = new ArrayList<CodeInfo>();
        } else {
            tempCodeInfos.clear();
        }

        int size = stockCodes.size();

        if (size != 0) {
            String stockCode;
            CodeInfo codeInfo;
            // Walks the history from its last element to its first, so the last stored code is
            // listed first; codes that fail to parse are skipped.
            for (int i = size - 1; i > -1; i--) {
                stockCode = stockCodes.get(i);
                codeInfo = Tool.getLimitCodeInfo(stockCode);
                if (codeInfo != null) {
                    tempCodeInfos.add(codeInfo);
                }
            }

            // Positions and total are updated only when the history is non-empty; an empty history
            // leaves tempCodeInfos cleared but total unchanged.
            resetDataPosition();
            total = tempCodeInfos.size();
        }
    }

    @Override
    public void onExitSoftBoard() {
        // Reloads the stored watch list first, then rebuilds the current mode through refreash.
        loadCodeInfos();
        refreash();
    }
}
