/*
 * Base for history lists filtered by a start and end date in yyyyMMdd form. Both date fields open
 * a date picker instead of a keyboard, initData fills them with a seven-day range, and the search
 * button runs loadData, which checks the range before calling the subclass's loadSearchData.
 * Results are shown by setDefaultDataSet in a GroupedAdapter, grouped on a date field chosen from
 * the function id through a shared static map.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.GroupedAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractListActivity;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewBsName;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.tools.Tool;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class TradeWithDateActivity extends TradeAbstractListActivity
{

    protected LinearLayout dateLinearLayout;

    protected EditText startdateET;

    protected EditText enddateET;

    protected String mTag = "";

    /**
     * Field the rows are grouped on; when blank at display time it is filled from the function id
     * and then kept for later loads.
     */
    protected String mGroupField;

    /**
     * When set, the info-view adapter groups with it instead of mGroupField; the button-view
     * adapter does not use it.
     */
    protected GroupedAdapter.OnGroup onGroupHelper;
    
    /**
     * Static, so it is shared by every instance and filled once by the static block below;
     * getGroupField reads it.
     */
    protected static HashMap<String, String> sFuncIdFieldMap = new HashMap<String, String>();

    // 查询按钮触发查询，日期输入框弹出日期选择框
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Any other click comes from one of the two date fields, and the field is remembered
            // in clickedEdit so the picker's listener from getDateSetListener knows which one to
            // fill.
            if (v.getId() == R.id.dateSearchBtn)
            {
                loadData();
            }
            else
            {
                clickedEdit = (EditText) v;
                showDialog(4);
            }
        }
    };

    // 功能号对应的分组日期字段
    static {
        // Keys are function ids as strings and values are the date field to group on; ids not
        // listed fall back to "date" in getGroupField.
        sFuncIdFieldMap.put("1012", "entrust_time");
        sFuncIdFieldMap.put("418", "date");
        sFuncIdFieldMap.put("721", "init_date");
        sFuncIdFieldMap.put("720", "init_date");
        sFuncIdFieldMap.put("706", "init_date");
        sFuncIdFieldMap.put("421", "entrust_date");
        sFuncIdFieldMap.put("728", "init_date");
        sFuncIdFieldMap.put("7450", "date");
        sFuncIdFieldMap.put("7452", "date");
        sFuncIdFieldMap.put("1507", "init_date");
        sFuncIdFieldMap.put("1505", "init_date");
        sFuncIdFieldMap.put("411", "date");
        sFuncIdFieldMap.put("7722", "curr_date");
        sFuncIdFieldMap.put("412", "business_date");
        sFuncIdFieldMap.put("406", "date");
        sFuncIdFieldMap.put("308", "date");
        sFuncIdFieldMap.put("414", "date");
        sFuncIdFieldMap.put("7795", "entrust_date");
        sFuncIdFieldMap.put("13012", "entrust_date");
        sFuncIdFieldMap.put("13013", "init_date");
        sFuncIdFieldMap.put("13011", "init_date");
        sFuncIdFieldMap.put("13009", "init_date");
        sFuncIdFieldMap.put("7786", "init_date");
        sFuncIdFieldMap.put("7757", "init_date");
    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState)
    {
        // The layout is set first so the lookups resolve. initData runs before
        // super.onWellebexCreate, so both fields already hold dates when the parent step runs.
        this.setContentView(R.layout.stock_trade_date);

        dateLinearLayout = (LinearLayout) findViewById(R.id.dateLayout);
        startdateET = (EditText) this.findViewById(R.id.startdate);
        enddateET = (EditText) this.findViewById(R.id.enddate);

        // No input type and no focus keep the soft keyboard from opening, so these fields only
        // change through the picker or initData.
        startdateET.setInputType(InputType.TYPE_NULL);
        startdateET.setOnClickListener(onClickListener);
        startdateET.setFocusable(false);

        enddateET.setInputType(InputType.TYPE_NULL);
        enddateET.setOnClickListener(onClickListener);
        enddateET.setFocusable(false);

        Button searchBt = (Button)findViewById(R.id.dateSearchBtn);
        searchBt.setOnClickListener(onClickListener);

        initData();
        super.onWellebexCreate(savedInstanceState);

    }

    protected void initData()
    {
        long currentTime = System.currentTimeMillis();
        // The config value may be absent; only the exact string "0" moves the end date back one
        // day (86400000 ms).
        String dayType = WinnerApplication.getInstance().getParamConfig().getConfig("trade_history_query_time_type");
        // 配置为0时，以昨天为截止日期
        if (dayType != null && dayType.equals("0"))
        {
            currentTime -= 86400000;
        }
        Date currentDay = new Date(currentTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDay);
        // Calendar.MONTH counts from 0, hence the +1; a month or day under 10 gets a leading zero,
        // so a Calendar.MONTH of 2 with day 5 gives the year followed by 0305.
        String endDateStr = "" + calendar.get(Calendar.YEAR) + ((calendar.get(Calendar.MONTH) + 1) > 9 ? (calendar.get(Calendar.MONTH) + 1) : "0" + (calendar.get(Calendar.MONTH) + 1))
                + (calendar.get(Calendar.DAY_OF_MONTH) > 9 ? calendar.get(Calendar.DAY_OF_MONTH) : "0" + calendar.get(Calendar.DAY_OF_MONTH));

        // The start is seven days (604800000 ms, which still fits in an int) before the end date,
        // so the range moves back too when the end date does.
        currentDay = new Date(currentTime - 1000 * 60 * 60 * 24 * 7);
        calendar.setTime(currentDay);
        String startDateStr = "" + calendar.get(Calendar.YEAR) + ((calendar.get(Calendar.MONTH) + 1) > 9 ? (calendar.get(Calendar.MONTH) + 1) : "0" + (calendar.get(Calendar.MONTH) + 1))
                + (calendar.get(Calendar.DAY_OF_MONTH) > 9 ? calendar.get(Calendar.DAY_OF_MONTH) : "0" + calendar.get(Calendar.DAY_OF_MONTH));
        startdateET.setText(startDateStr);
        enddateET.setText(endDateStr);
    }
            
    @Override
    protected DatePickerDialog.OnDateSetListener getDateSetListener()
    {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day)
            {
                // Builds the same yyyyMMdd form as initData: month 0 and day 9 give the year
                // followed by 0109, written into the field stored in clickedEdit.
                String date = String.valueOf(year);
                if (month + 1 < 10)
                {
                    date = date + "0";
                }
                date = date + (month + 1);
                if (day < 10)
                {
                    date = date + "0";
                }
                date = date + day;
                clickedEdit.setText(date);
            }
        };

    }

    @Override
    protected final boolean loadData()
    {
        boolean isLoading = false;
        String startDateStr = startdateET.getText().toString();
        String endDateStr = enddateET.getText().toString();
        // The checks apply only when both fields hold text; the dates compare as plain numbers,
        // which orders yyyyMMdd values correctly because all have the same length.
        if (startDateStr.trim().length() > 0 && endDateStr.trim().length() > 0)
        {
            int startDate = Integer.parseInt(startDateStr);
            int endDate = Integer.parseInt(endDateStr);
            String dateNow = Tool.getDateByCalendar(Calendar.getInstance());
            int nowDate = Integer.parseInt(dateNow);
            if (endDate < startDate)
            {
                showToast("截止时间不能早于起始时间！");
                return false;
            }
            else if (nowDate < startDate)
            {
                showToast("起始时间不能晚于当前时间！");
                return false;
            }
            else if (nowDate < endDate)
            {
                showToast("截止时间不能晚于当前时间！");
                return false;
            }
        }
        long betweenDay = Tool.getBetweenDays(startDateStr, endDateStr);
        if (betweenDay > 30)
        {
            showToast("查询间隔不超过30天！");
        } else
        {
            // Old rows are cleared before the new request goes out.
            setListAdapter(null);
            try
            {
                loadSearchData();
                // isLoading turns true once loadSearchData returns without throwing, whatever
                // value it returns; an exception is printed and false is returned.
                isLoading = true;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return isLoading;
    }

    @Override
    protected void setDefaultDataSet(final TradeQuery tradeQuery)
    {
        // 将tradeQuery设置到listView中
        setListTitles(tradeQuery);
        // mGroupField is computed from funcId only while blank, so a value set by a subclass or by
        // an earlier load stays in use.
        if(Tool.isTrimEmpty(mGroupField))
        {
            mGroupField = getGroupField(funcId);
        }
        // With mShowButton the rows carry buttons wired to the listener and button name; otherwise
        // info rows are grouped by onGroupHelper if set, else by mGroupField.
        if(mShowButton)
        {
            @SuppressWarnings("unchecked")
            GroupedAdapter<SixTradeButtonView> sia = new GroupedAdapter<SixTradeButtonView>(this.getApplicationContext(), SixTradeButtonView.class);
            sia.setDatas(tradeQuery, this.getListener(),this.getButtonName(),mGroupField);
            setListAdapter(sia);
        }else
        {
            @SuppressWarnings("unchecked")
            GroupedAdapter<SixInfoViewBsName> groupedAdapter = new GroupedAdapter<SixInfoViewBsName>(this.getApplicationContext(), SixInfoViewBsName.class);
            if(onGroupHelper != null)
            {
                groupedAdapter.setDatas(tradeQuery, onGroupHelper);
            }else
            {
                groupedAdapter.setDatas(tradeQuery, mGroupField);
            }
            setListAdapter(groupedAdapter);
        }
    }
    
    public static String getGroupField(int funcId)
    {
        // For example, funcId 421 maps to "entrust_date", while an id not in the map keeps the
        // default "date".
        final String fid = String.valueOf(funcId);
        String field = "date";
        if (!Tool.isTrimEmpty(fid))
        {
        	if(sFuncIdFieldMap.containsKey(fid))
        	{
                field = sFuncIdFieldMap.get(fid);
        	}
        }
        return field;
    }
    
                                     
    /**
     * Sends the actual query; loadData calls it after the date checks pass and the adapter is
     * cleared, and does not read its return value.
     */
    protected abstract boolean loadSearchData();

}
