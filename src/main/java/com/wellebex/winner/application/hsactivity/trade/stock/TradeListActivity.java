/*
 * Base for list screens whose rows are drawn by a view class named as the generic argument. A
 * reply's bytes become a TradeQuery in handleMessageData, which hands it to setListDataSet on the
 * UI thread. That method sets the titles, builds the adapter and warns when no rows came back.
 * createAdapter finds the row view class by reflection and falls back to the parent's default data
 * set when it cannot.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractListActivity;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeView;
import com.wellebex.winner.tools.Tool;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class TradeListActivity<T extends SixTradeView> extends TradeAbstractListActivity
{
    /**
     * Passed to every DataSetTableAdapter this class builds; set it before data arrives so that
     * the next adapter picks it up.
     */
    protected Map<Integer, String> operationTypeButtonName;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState)
    {
        super.onWellebexCreate(savedInstanceState);
    }

    /**
     * Parsing happens on the calling thread; the runnable reads the tradeQuery field when it runs,
     * so it shows whichever query was stored last.
     */
    @Override
    protected void handleMessageData(final byte[] data, final int funcID)
    {
        tradeQuery = new TradeQuery(data);
        tradeQuery.setFunctionId(funcID);
        runOnUiThread(new Runnable() {
            public void run()
            {
                setListDataSet(tradeQuery);
            }
        });
    }

    protected void setListDataSet(final TradeQuery tradeQuery)
    {
        if (tradeQuery != null)
        {
            setListTitles(tradeQuery);
            createAdapter(tradeQuery);
            // Titles and adapter are set before this check, so an empty result still replaces
            // them; the toast prefers mTosatMessage when it holds non-blank text.
            if (tradeQuery.getRowCount() == 0)
            {
                if (!Tool.isTrimEmpty(mTosatMessage))
                {
                    Toast.makeText(WinnerApplication.getInstance(), mTosatMessage, Toast.LENGTH_SHORT).show();
                } 
                else 
                {
                    Toast.makeText(WinnerApplication.getInstance(), "无记录", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @SuppressWarnings("unchecked")
    protected Class<T> getViewClass()
    {
        Class<T> clazz = null;
        try
        {
            // Only the direct superclass of the runtime class is read: for class A extends
            // TradeListActivity<SixTradeView> this yields SixTradeView. Any exception, such as a
            // superclass that is not parameterized, leaves clazz null.
            Type genType = getClass().getGenericSuperclass();
            clazz = (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        catch (Exception e)
        {
        }
        return clazz;
    }

    protected void createAdapter(final TradeQuery tradeQuery)
    {
        if (getViewClass() == null)
        {
            super.setDefaultDataSet(tradeQuery);
        }
        else
        {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            DataSetTableAdapter<T> tableAdapter = new DataSetTableAdapter(this.getApplicationContext(), getViewClass());
            tableAdapter.setOperationTypeButtonName(operationTypeButtonName);

            // A check listener, when present, takes precedence over the plain listener and button
            // name.
            if (this.getCheckLinstener() != null)
            {
                 tableAdapter.setDatas(tradeQuery, getCheckLinstener());
            } else {
                tableAdapter.setDatas(tradeQuery, getListener(), getButtonName());
            }
            setListAdapter(tableAdapter);
        }
    }

    /**
     * @return the operationTypeButtonName
     */
    public Map<Integer, String> getOperationTypeButtonName()
    {
        return operationTypeButtonName;
    }

    /**
     * @param operationTypeButtonName the operationTypeButtonName to set
     */
    public void setOperationTypeButtonName(Map<Integer, String> operationTypeButtonName)
    {
        this.operationTypeButtonName = operationTypeButtonName;
    }
}
