/*
 * Shows query results in a list under three header labels, each pairing two field names. Replies
 * arrive through callback and are posted back through it; replies matching listFuncId become a
 * QueryResponse that sets the headers and an adapter, and other ids go to onRawData. Tapping a row
 * opens a shared DetailDialog for that record. bindListeners must run before data arrives, since
 * fillHeaders writes into headerLabels.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.viewImpl.AbstractListView;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter2;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewBsName;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class TradeAbstractListView extends AbstractListView {

	protected TextView[] headerLabels;
	protected LinearLayout[] headerLayouts;
	protected QueryResponse dataSet;
	/**
	 * Left at 0 unless a subclass sets it; only replies with this id are rendered.
	 */
	protected int listFuncId;
	/**
	 * Created on the first row click and reused after that.
	 */
	protected DetailDialog detailDialog;
	protected String emptyText = "没有记录!";
	protected String pendingText;
	/**
	 * When true, bindDetailView uses SixInfoViewBsName rows without header clicks or a sort key.
	 */
	protected boolean useBsNameView = false;

	public TradeAbstractListView(Context context, String innerTitle, Bundle arguments) {
		super(context, innerTitle, arguments);
	}

	@Override
	protected void initViews() {
        // DO NOTHING
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		getListView().setTextFilterEnabled(false);
		getListView().requestFocus();
		getListView().requestFocusFromTouch();
		getListView().setScrollingCacheEnabled(true);
		getListView().setScrollContainer(true);

		headerLabels = new TextView[3];
		headerLabels[0] = (TextView) findChildView(R.id.tablethlabel1);
		headerLabels[1] = (TextView) findChildView(R.id.tablethlabel2);
		headerLabels[2] = (TextView) findChildView(R.id.tablethlabel3);

		headerLayouts = new LinearLayout[3];
		headerLayouts[0] = (LinearLayout) findChildView(R.id.tablethlayout1);
		headerLayouts[1] = (LinearLayout) findChildView(R.id.tablethlayout2);
		headerLayouts[2] = (LinearLayout) findChildView(R.id.tablethlayout3);
	}

	/**
	 * dispatchResponse shows the reply's error text as a toast, and handleResult forwards each
	 * reply to onMessage.
	 */
	protected ResponseHandler callback = new ResponseHandler() {

		@Override
		public void dispatchResponse(ResponseMessage rm) {
			showError(rm);
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message msg) {
            onMessage(msg);
		}
	};

	/**
	 * Hook called from onPause; returns false here.
	 */
	protected boolean prepareList() {
	    return false;
	}

	public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
		return null;
	}

	protected void onMessage(Message msg) {
	    ResponseMessage rm = (ResponseMessage) msg.obj;
        final int funcId = rm.getFunctionId();
	    final byte[] data = rm.getMessageBody();
	    // Replies with a null body are dropped without any message.
	    if(null != data) {
	        callback.post(new Runnable() {

                @Override
                public void run() {
                    if (funcId == listFuncId) {
                        onDataReceived(data, funcId);
                    } else {
                        onRawData(data, funcId);
                    }
                }
            });
	    }
	}

	protected void onRawData(byte[] data, int funcId) {

	}

	/**
	 * Keeps the parsed response in dataSet even when it is not shown. It is bound only when record
	 * data exists and the error number is empty or "0".
	 */
	protected void onDataReceived(byte[] data, int funcId) {
	    dataSet = new QueryResponse(data);
        dataSet.setFunctionId(funcId);
        if (dataSet.getRecordData() == null) {
            return;
        }
        if (StringUtils2.isEmpty(dataSet.getErrorNo()) || "0".equals(dataSet.getErrorNo()))
            bindDetailView(dataSet);
	}

	protected void bindDetailView(QueryResponse data) {
	    // Headers are filled before the adapter is built.
	    fillHeaders(data);
		// When not set, rows use SixTradeButtonView with header click and sort key. Otherwise they use
		// SixInfoViewBsName.
		if (!useBsNameView) {
			ItemListAdapter dataAdapter = new ItemListAdapter<SixTradeButtonView>(context, SixTradeButtonView.class);
			dataAdapter.setDataWithClick(data, getHeaderClickListener(), getSortKey());
			setAdapter(dataAdapter);
		} else {
			ItemListAdapter dataAdapter = new ItemListAdapter<SixInfoViewBsName>(context, SixInfoViewBsName.class);
			dataAdapter.setData(data);
			setAdapter(dataAdapter);
		}
	}
	public String getSortKey() {return null;}

    public View.OnClickListener getHeaderClickListener() {
        return null;
    }

    protected void showError(ResponseMessage rm) {
        if (!StringUtils2.isEmpty(rm.getErrorInfo()))
            Toast.makeText(context, rm.getErrorInfo(), Toast.LENGTH_SHORT).show();
    }

    @Override
	public void onPause() {
		super.onPause();
		prepareList();
	}

	@Override
	protected void onItemClicked(ListView listView, View view, int position, long id) {
        if (view == null || !view.isEnabled() || !(view instanceof DataSetItemView))
            return;
        super.onItemClicked(listView, view, position, id);
        DataSetItemView dvi = (DataSetItemView) view;
        if(detailDialog == null) {
            detailDialog = new DetailDialog(context);
        }
        try {
	        // ItemListAdapter2 maps the displayed position to a data row; if that fails, the raw
	        // position is used.
	        if(listView.getAdapter() instanceof ItemListAdapter2)
	            position = ((ItemListAdapter2)listView.getAdapter()).resolveRow(position);
        } catch(Exception e) {
            //ignore
        }
        detailDialog.showDetail((QueryResponse) dvi.getDataSet(), position);
        detailDialog.show();
    }

    /**
     * Does nothing when the response has no field indices. Up to seven names are read, and the six
     * first fill the three labels in pairs.
     */
    protected void fillHeaders(QueryResponse data) {
		if (data == null)
			return;
		String[] headers = new String[]{"", "", "", "", "", "", ""};
		int[] keys = data.getField2Indices();
		if (keys != null) {
		    for (int i = 0; i < keys.length && i < headers.length; ++i) {
		        headers[i] = data.getField2Value(keys[i]);
		    }

			headerLabels[0].setText(headers[0] + "/" + headers[1]);
			headerLabels[1].setText(headers[2] + "/" + headers[3]);
			headerLabels[2].setText(headers[4] + "/" + headers[5]);

			// 从第一个空表头起隐藏其后所有表头
			boolean cutExtra = false;
			for (final TextView header : headerLabels) {
				if (!cutExtra) {
					String str = header.getText().toString();
					// A trailing slash is trimmed only before the first empty label, so a label
					// after it keeps its text but is still hidden.
					if (str.length() - 1 == str.indexOf("/")) {
						header.setText(str.substring(0, str.indexOf("/")));
					}
				}
				if("".equals(header.getText().toString())) {
					cutExtra = true;
				}
				if (cutExtra) {
					ViewParent parent = header.getParent();
					if (parent != null && parent instanceof View)
						((View)parent).setVisibility(View.GONE);
				}
			}
		}
	}
}
