/*
 * Hosts an order-entry form whose behaviour comes mostly from a business callback that
 * onLayoutReady builds by reflection from the page's navigation entry. Most form events, replies
 * and the final submit are forwarded to that callback, with a default for each when it is missing.
 * initContent inflates the layout, builds the form through createEntrustMain, binds a soft
 * keyboard to the form's edit texts and wires both submit buttons. It then calls loadNextPage,
 * whose optional list query answers through messageHandler into showTradeResult and
 * showQueryResult. Tapping a list row copies its key column into the code field. Submitting
 * validates the form and may pass through a contract, risk or product check before the confirm
 * dialog calls submitTrade.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.callback.ErrorEventCallback;
import com.wellebex.winner.application.hsactivity.trade.base.callback.TradeQueryCallback;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.items.InfoGridAdapter;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.otc.OTCEtcContractHelper;
import com.wellebex.winner.application.hsactivity.trade.otc.RiskDisclosureFlow;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesPurchase;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesSubscribePurchase;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesSubscribeSubscription;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesSubscription;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.NavigationEntry;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WinnerTradeEntrustPage extends AbstractTradeActivity {
	/**
	 * Built on the first product check in onClose; later checks reuse it and refresh its values
	 * through setup.
	 */
	private RiskDisclosureFlow otcPurchaseDialog;
	/**
	 * Built on the first call to showOtcSubscribeDialog; onActivityResult resumes its contract
	 * step only once it exists.
	 */
	private OTCEtcContractHelper agreementFlow;
	/**
	 * The form. createEntrustMain sets it early so that views built by the callback can reach it.
	 * It stays null until then, and setFieldValue checks for that.
	 */
	private BaseEntrustItem entrustView;
	/**
	 * Created by reflection in onLayoutReady and may stay null; every method that forwards to it
	 * tests for null and falls back to a default.
	 */
	protected EntrustBusinessCallback entrustHandler;
	/**
	 * The same object as entrustHandler when that object also implements ErrorEventCallback,
	 * otherwise null.
	 */
	private ErrorEventCallback etcHandler;
	protected ListView listView;
	protected TextView[] titleViews;//行情列表显示表头
	protected QueryResponse listData;//行情列表数据对象
	/**
	 * The possibly filtered data that the list adapter shows. Row clicks index into this rather
	 * than listData, so a tapped position matches the row on screen.
	 */
	private QueryResponse shownListData;
	protected List<Integer> columnIndexes;//行情列表显示的数据的Index
	
	/**
	 * Optional filter applied to every list reply before display; set through setQueryFilter.
	 */
	public EntrustQueryFilter queryFilter;
	
	/**
	 * 行情列表的点击监听
	 */
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stays null until the first reply is shown. setIndex moves the response's current
			// row, so getString then reads the tapped row.
			if(shownListData != null){
				shownListData.setIndex(position);
				String key = getListKey();
				if(key != null){
					String codeValue = shownListData.getString(key);
					setCodeValue(codeValue);
				}
			}
		}
		
	};
	
	/**
	 * The column whose value a tapped row copies into the code field; stock_code is used when
	 * there is no callback.
	 */
	protected String getListKey(){
		return (entrustHandler != null) ? entrustHandler.getListParam() : "stock_code";
	}
	
    /**
     * 创建委托主面板，并加入定制的Views
     *
     * @return 委托主面板
     */
    protected BaseEntrustItem createEntrustMain() {
		// The callback may supply its own form; a plain BaseEntrustItem is used when it has none
		// or returns null.
		BaseEntrustItem result = null;
		if (entrustHandler != null) {
			result = entrustHandler.onCreateEntrustMain();
		}
		if (result == null) {
			result = new BaseEntrustItem(this);
		}
		// The handlers' views set field values on it while they are built.
		entrustView = result;

		// Extra views from the callback are appended below the form's own contents, at full width
		// and wrap-content height.
		View view = createEntrustViews();
		if (view != null) {
			result.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return result;
	}
    
	protected View createEntrustViews(){
		View result = null;
		if (entrustHandler != null) {
			result = entrustHandler.onCreateEntrustViews();
		}
		return result;
	}
	
	/**
	 * Without a callback the check reports false, so a submit goes straight to the confirm dialog.
	 */
	protected boolean isEtcContractValid() {
		return (entrustHandler == null) ? false : entrustHandler
				.checkEtcContract();
	}
	
    /**
     * The loading dialog is shown only when a callback exists to send the order; without one this
     * call does nothing.
     */
    protected void submitTrade() {
        if (entrustHandler != null) {
            showLoadingDialog();
            entrustHandler.onSubmit();
        }
    }
    
    /**
     * Clears the form when the extended submit button is tapped. It needs entrustView, so it works
     * only once the form is built.
     */
    public void refreshEntrust(){
    	entrustView.reset();
    }
    
    /**
     * 隐藏提交按钮
     */
    public final void hideSubmitButton(){
    	findViewById(R.id.trade_submit).setVisibility(View.GONE);
    }
    
    /**
     * 隐藏扩展提交按钮
     */
    public final void hideSubmitExButton(){
    	findViewById(R.id.trade_submit_ex).setVisibility(View.GONE);
    }
    
    /**
     * 显示扩展提交按钮
     */
    public final void showSubmitExButton(){
    	findViewById(R.id.trade_submit_ex).setVisibility(View.VISIBLE);
    }
    
    /**
     * Positive button of the confirm dialog; confirming sends the order.
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            submitTrade();
        }
    };
    
    private View.OnClickListener clickListener2 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            switch (vid) {
                case R.id.trade_submit: {
                	// Disables the tapped button for two seconds, so a double tap cannot start the
                	// flow twice.
                	protectedView(v);
                    if (entrustView.validate()) {
                        // When the callback's contract check returns true, the four securities
                        // callback types go through the product check in onClose and every other
                        // type goes through the contract and risk-matching flow. When it returns
                        // false, the confirm dialog opens directly.
                        if (isContractChecked()) {
                        	if (!(entrustHandler instanceof SecuritiesSubscription) 
                        			&& !(entrustHandler instanceof SecuritiesPurchase)
                        			&& !(entrustHandler instanceof SecuritiesSubscribeSubscription)
                                    && !(entrustHandler instanceof SecuritiesSubscribePurchase)) {
                        		showOtcSubscribeDialog();
                        	} else {
                        		onClose();
                        	}
                        } else {
                            showConfirmDialog();
                        }
                    }
                    break;
                }
                case R.id.trade_submit_ex: {
                	refreshEntrust();
                	break;
                }
            }
        }
    };
    
    /**
     * initContent sets this only when the form has at least one edit text; otherwise it keeps
     * whatever the base class holds.
     */
    public MySoftKeyBoard getSoftKeyBoard(){
    	return secondarySoftKeyBoard;
    }
    
    /**
     * 页面布局
     *
     * @return 页面布局
     */
    protected int loadPreviousPage() {
    	// Layout inflated by initContent. An override may return another layout, but it must still
    	// contain every id this class looks up.
    	return R.layout.winner_trade_entrust_activity;
    }

    /**
     * 初始化Content
     *
     * @param savedInstanceState Bundle实例
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
    	// The layout must be set first, because every findViewById below depends on it.
    	setContentView(loadPreviousPage());
        entrustView = createEntrustMain();
        // createEntrustMain in this class never returns null, so this fallback matters only for an
        // override that does.
        if (entrustView == null) {
        	entrustView = new BaseEntrustItem(this);
        }
        
        List<EditText> editTextList = entrustView.getEditTexts();
        // The custom keyboard is created only when the form has edit texts; it is given the main
        // scroll view, and null entries in the list are skipped.
        if(editTextList != null && editTextList.size() > 0){
        	
        	ScrollView secondBoardScrollView = (ScrollView)findViewById(R.id.trade_entrust_main_scroll);
        	
        	secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
        	secondarySoftKeyBoard.setScrollView(secondBoardScrollView);
        	
        	for(EditText editText : editTextList){
        		if(editText != null){
        			secondarySoftKeyBoard.bindEditText(editText);
        		}
        	}
        }
        
        // Form events travel through onEntrustViewAction to the callback.
        entrustView.setOnEntrustViewActionListener(entrustViewListener);
        
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.trade_entrust_main);
        mainLayout.addView(entrustView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // Both buttons share one listener, which tells them apart by view id.
        View.OnClickListener listener = clickListener2;
        findViewById(R.id.trade_submit).setOnClickListener(listener);
        findViewById(R.id.trade_submit_ex).setOnClickListener(listener);

        // The list query comes last, after the form exists, because a row click writes into the
        // form.
        loadNextPage();
    }
    
    /**
     * 创建显示列表的查询包。
     */
    protected ArmoPacket createListQuery(){
    	
    	// A null packet means this page shows no list.
    	return entrustHandler != null ? entrustHandler.onListQuery() : null;
    }
    
    
    /**
     * 发出列表的查询。
     */
    protected void sendListQuery(ArmoPacket queryPacket){
    	
    	// The call is asynchronous: the reply arrives later through messageHandler rather than on
    	// return.
    	TradeRequestSender.sendBizRequestAsync(queryPacket, messageHandler, true);
    }
    
    /**
     * 列表数据的处理，方便子类覆盖
     */
    protected void onListLoaded(QueryResponse data){
    	
    }
    
    /**
     * 初始化列表并发出列表查询
     */
    public void loadNextPage(){
    	ArmoPacket queryPacket = createListQuery();
    	// With no query, the list area is hidden and the title views and listView stay unset.
    	if(queryPacket == null){//查询实现为null,表示不查询列表
    		findViewById(R.id.trade_list_layout).setVisibility(View.GONE);
    		return;
    	}else{
    		findViewById(R.id.trade_list_layout).setVisibility(View.VISIBLE);
    	}
    	// Four header cells, each showing up to two column titles, so at most eight columns have
    	// headers.
    	titleViews = new TextView[4];
    	titleViews[0] = (TextView)findViewById(R.id.trade_list_title1);
    	titleViews[1] = (TextView)findViewById(R.id.trade_list_title2);
    	titleViews[2] = (TextView)findViewById(R.id.trade_list_title3);
    	titleViews[3] = (TextView)findViewById(R.id.trade_list_title4);
    	listView = (ListView)findViewById(R.id.trade_list);
    	listView.setOnItemClickListener(listItemClickListener);
    	sendListQuery(queryPacket);
    }
    
    /**
     *处理各种列表的消息
     */
    private Handler messageHandler = new ResponseHandler() {
		
		@Override
		public void onComplete() {
			
		}
		
		@Override
		public void handleResult(Message msg) {
			// Only ResponseMessage payloads reach showTradeResult; any other message is dropped.
			if (msg != null && msg.obj != null && msg.obj instanceof ResponseMessage) {
				
				ResponseMessage responseMessage = ResponseMessage.class.cast(msg.obj);
            	showTradeResult(responseMessage);
			}
		}
	};

    /**
     * 页面Activity返回监听时要做的事
     *
     * @param requestCode Integer值
     * @param resultCode  Integer值
     * @param data        Intent实例
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a launched screen resumes the contract step, but only after
        // showOtcSubscribeDialog has created the flow.
        if(resultCode == RESULT_OK && agreementFlow != null){
			agreementFlow.processEtcContract();
		}
    }

    public void setSubmitButton(int direction, String caption) {
        Button button = (Button) findViewById(R.id.trade_submit);
        // A direction of 0 picks the buy background; any other value picks the sell one.
        button.setBackgroundResource(direction == 0 ? R.drawable.btn_buy : R.drawable.btn_sell);
        button.setText(caption);
        button.setTextColor(getResources().getColor(R.color.white));
    }
    
    private BaseEntrustItem.ActionListener entrustViewListener = new BaseEntrustItem.ActionListener() {
		
		@Override
		public void onAction(QueryEventType type) {
			onEntrustViewAction(type);
			
		}
	};
	
	public void setQueryFilter(EntrustQueryFilter filter) {
		queryFilter = filter;
	}
	
	/**
     * 响应组件的事件（交给EntrustBusinessCallback处理）
	 * 
	 * @param type
	 */
	protected void onEntrustViewAction(QueryEventType type){
		// Form events are dropped when there is no callback.
		if(entrustHandler != null){
			entrustHandler.onEntrustViewAction(type);
		}
	}
	
	/**
	 * 响应返回的结果（交给EntrustBusinessCallback处理）
	 * 
	 * @param data
	 */
	@Override
	protected void onDataResponse(ResponseMessage data){
		// Replies are forwarded only when a callback exists; otherwise this override does nothing
		// with them.
		if(entrustHandler != null){
			entrustHandler.handleEvent(data);
		}
	}
	
	protected String getConfirmMessage(){
		// Without a callback this is null, which makes showConfirmDialog submit without asking.
		return entrustHandler != null ? entrustHandler.getEntrustConfirmMsg() : null; 
	}
	
	private void showConfirmDialog(){
		String message = getConfirmMessage();
		// A null or empty message skips the dialog and sends the order at once. Otherwise only the
		// positive button submits, and cancel just closes the dialog.
		if(TextUtils.isEmpty(message)){
			submitTrade();
		}else{
			new AlertDialog.Builder(this).setTitle(getTitleText())
	        .setMessage(message)
	        .setPositiveButton(android.R.string.ok, confirmListener)
	        .setNegativeButton(android.R.string.cancel, null).show();
		}
		
	}
	
	/**
	 * 设置Field下拉框适配器(支持Field合并)，这里主要用于下拉适配器的自定义。
	 * 
	 * @param field
	 * @param adapter
	 */
	public final void setFieldAdapter(FieldName field, SpinnerAdapter adapter) {
        entrustView.setSpinnerAdapter(field, adapter);
    }
    
    /**
     * 设置Field下拉框当前选择项(支持Field合并)
     * 
     * @param field
     * @param position
     */
	public final void setFieldSelection(FieldName field, final int position) {
		// The selection is applied on the UI thread, so it takes effect later when this is called
		// from another thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				entrustView.getSpinner(field).setSelection(
						   position);
			}
		});
        
    }
    
	/**
	 * 获取Field展现对象(支持Field合并)
	 * 
	 * @param fieldName
	 * @return
	 */
	public final Spinner getFieldSpinner(FieldName fieldName) {
        return entrustView.getSpinner(fieldName);
    }
    
    /** The field's value view (the one its handlers read, fill and enable); a view that keeps its values under getTextView gives that. */
    public final TextView getFieldTextView(FieldName fieldName) {
        TextView view = entrustView.findTextView(fieldName);
        return view != null ? view : entrustView.getTextView(fieldName);
    }
    
    public final CheckBox getFieldCheckBox(FieldName fieldName) {
        return entrustView.getCheckBox(fieldName);
    }
    
    public final LinearLayout getFieldLayout(FieldName fieldName) {
        return entrustView.getLayout(fieldName);
    }
    
    public final TableRow getFieldRow(FieldName fieldName) {
        return entrustView.getRow(fieldName);
    }
    
    /**
     * 获取Field的值
     * 
     * @param field
     * @return
     */
    /** The field's value (its value view, else the value kept for it); its label's text only for a view with no value view. */
    public final String getFieldDisplayText(FieldName field) {
    	String value = entrustView.getFieldValue(field);
    	return value != null ? value : entrustView.getFieldText(field);
    }
    
    /**
     * 设置Field值(支持Field合并)，在UI线程执行
     * 
     * @param field
     * @param value
     */
    public final void setFieldValue(FieldName field, final String value) {
    	 Runnable set = new Runnable() {
			
			@Override
			public void run() {
				entrustView.setFieldValue(field, value);
			}
		};
    	 // a handler's constructor (onLayoutReady) sets fields before the form is built: they are set once it stands
    	 if (entrustView == null) {
    		 // The runnable reads entrustView when it runs rather than now, which is why posting
    		 // it until the form stands works.
    		 getHandler().post(set);
    	 } else {
    		 runOnUiThread(set);
    	 }
    }
    
    /**
     * 获取Field的标签文本
     * 
     * @param fieldName
     * @return
     */
    public final String getFieldValue(FieldName fieldName) {
        // Returns only the form's value for the field, with no label fallback; getFieldDisplayText
        // is the variant that adds the fallback.
        return entrustView.getFieldValue(fieldName);
    }
    
    /**
     * 获取选择项值(支持Field合并)
     * 
     * @param fieldName
     * @return
     */
    public final String getSelectedText(FieldName fieldName) {
        // Requires the field to have a spinner with a selected item; otherwise the chained calls
        // fail with a null pointer. buildFieldsText checks both before calling.
        return entrustView.getSpinner(fieldName).getSelectedItem().toString();
    }
    
    /**
     * 获取展现索引(支持Field合并)
     * 
     * @param fieldName
     * @return
     */
    public final String getSelectedIndex(FieldName fieldName) {
        // The position as text: the third item gives "2", and no selection gives "-1", the adapter
        // view's invalid position.
        return String.valueOf(entrustView.getSpinner(fieldName).getSelectedItemPosition());
    }
	
	/**
	 * 构建Field(支持Field合并)信息展现文本
	 * 
	 * @param fieldList
	 * @return
	 */
	public final String buildFieldsText(FieldName[] fieldList){
		// Builds one "label:value\r\n" line for each field with a non-empty label, and skips
		// unlabelled fields. A null array, or one where every field is skipped, gives "". For
		// example, labels Code and Qty with values 600000 and 100 give
		// "Code:600000\r\nQty:100\r\n". A spinner with no selection gives just "Label:" and the
		// line break.
		StringBuffer result = null;
		if(fieldList != null){
			for(FieldName field : fieldList){
				String fieldName = entrustView.getFieldText(field);
				if(!TextUtils.isEmpty(fieldName)){
					if(result == null){
						result = new StringBuffer();
					}
					result.append(fieldName);
		    		result.append(":");
		    		//check combobox
		    		if(getFieldSpinner(field) != null){
		    			if(getFieldSpinner(field).getSelectedItem() != null){
		    				result.append(getSelectedText(field));
		    			}
		    		}else{
		    			result.append(getFieldDisplayText(field));
		    		}
		    		result.append("\r\n");
		    			
		    	}
			}
		}
		return result == null ? "" : result.toString();
	}
	
	public final void setSubmitText(CharSequence caption){
		Button button = (Button)findViewById(R.id.trade_submit);
		button.setText(caption);
	}
	
	public final void setSubmitExText(CharSequence caption){
		Button button = (Button)findViewById(R.id.trade_submit_ex);
		button.setText(caption);
	}
	
	/**
	 * 响应行情列表返回的查询结果。子类可覆盖此方法实现特殊的数据业务处理。
	 */
	protected void showTradeResult(ResponseMessage responseMessage){
    	// A TradeQueryCallback may rewrite the reply before it is shown; any other callback gets
    	// the reply as received.
    	if(entrustHandler instanceof TradeQueryCallback){
    		showQueryResult(((TradeQueryCallback)entrustHandler).handleTradeQuery(new QueryResponse(responseMessage.getData())));
    	}else{
    		showQueryResult(new QueryResponse(responseMessage.getData()));
    	}
	}
	
	protected final void showQueryResult(QueryResponse data){
		// listData keeps the reply before filtering, for getQuoteData. columnIndexes is rebuilt
		// from empty on every reply, so columns from an earlier reply do not linger.
		listData = data;
		if (columnIndexes == null) {
			columnIndexes = new ArrayList<>(8);
		} else {
			columnIndexes.clear();
		}
		if (data != null) {
			onListLoaded(data);
			// A negative column count shows a status message and keeps the old adapter and
			// shownListData, although listData and columnIndexes have already changed.
			if (data.getColumnCount() < 0) {
				updateTitleState("无标题");
			} else {
				int[] columns = data.getDisplayColumns();
				if (columns != null) {
					// 最多取8列标题，每个表头显示两列
					List<String> titles = new ArrayList<>(8);
					// Columns without a title are skipped entirely, so columnIndexes holds exactly
					// the titled columns, at most eight, in display order.
					for (int i = 0; i < columns.length; i++) {
						String title = data.getColumnTitle(columns[i]);
						if (title != null) {
							titles.add(title.trim());
							columnIndexes.add(Integer.valueOf(columns[i]));
							if (titles.size() >= 8) {
								break;
							}
						}
					}
					int size = titles.size();
					// Titles are paired per cell: titles A, B and C give the cells "A/\nB" and
					// "C".
					for (int i = 0; i < size; i += 2) {
						String text = titles.get(i);
						if (i + 1 < size) {
							text = text + "/\n" + titles.get(i + 1);
						}
						titleViews[i / 2].setVisibility(View.VISIBLE);
						titleViews[i / 2].setText(text);
					}
					// Hides the unused cells. With three titles, (3+1)/2 = 2 cells are used, so
					// cells 2 and 3 are hidden; with no titles, all four are hidden.
					for (int i = (titles.size() + 1) / 2; i < titleViews.length; i++) {
						titleViews[i].setVisibility(View.GONE);
					}
				} else {
					// With no display columns, the titles stay as they were and columnIndexes
					// stays empty, but the list is still rebuilt below.
					updateTitleState("标题信息返回异常");
				}
				// The filter gets the full reply and the chosen columns; what it returns is what
				// the list shows and what row clicks read.
				QueryResponse shownData = queryFilter != null ? queryFilter.filter(data, columnIndexes) : data;
				shownListData = shownData;
				// A new adapter is set for each reply, replacing the previous list content.
				InfoGridAdapter adapter = new InfoGridAdapter(this);
				listView.setAdapter(adapter);
				adapter.setEightColumnData(shownData, columnIndexes);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
    /**
     * 设置代码 
     * @param value
     */
	public void setCodeValue(String value){
		setFieldValue(FieldName.code, value);
	}
	
	public interface EntrustQueryFilter{
		/**
		 * Receives the full reply and the chosen column indexes, and returns the response that the
		 * list shows and row clicks read.
		 */
		QueryResponse filter(QueryResponse data , List<Integer> columnIndexes);
	}
	
	public QueryResponse getQuoteData(){
		// The last reply before filtering, or null before any reply arrives.
		return listData;
	}
	
	public BaseEntrustItem getEntrustView(){
		
		return entrustView;
	}
	
	/**
	 * 错误事件优先交给ErrorEventCallback处理
	 * 
	 * @param data
	 * @return 
	 */
	@Override
	protected boolean handleCustomResponse(ResponseMessage data){
		// When the callback handles errors, its answer replaces the base class handling entirely,
		// even when it returns false.
		if(etcHandler != null){
			return etcHandler.handleErrorEvent(data);
		}
		return super.handleCustomResponse(data);
	}
	
	private void showOtcSubscribeDialog(){
    	// The first call builds the helper from the current field values, and later calls refresh
    	// them through initData. Passing the contract step starts risk matching, and passing risk
    	// matching opens the confirm dialog.
    	if(agreementFlow == null){
    		agreementFlow = new OTCEtcContractHelper(this,
    				new OTCEtcContractHelper.OTCEtcContractInterface() {
				
				@Override
				public void verifyRiskMatchingPass() {
					showConfirmDialog();
				}
				
				@Override
				public void verifyEtcContractPass() {
					agreementFlow.processRiskMatching();
				}
			},
			getFieldDisplayText(FieldName.prodspell_code),
			getFieldDisplayText(FieldName.code),
			getFieldDisplayText(FieldName.prodta_no),
			getFieldDisplayText(FieldName.econtract_flag),
			getFieldDisplayText(FieldName.econtract_content),
			getFieldDisplayText(FieldName.prodrisk_level),
			getFieldDisplayText(FieldName.prod_type));
    	}else{
    		agreementFlow.initData(
    				getFieldDisplayText(FieldName.prodspell_code),
    				getFieldDisplayText(FieldName.code),
    				getFieldDisplayText(FieldName.prodta_no),
        			getFieldDisplayText(FieldName.econtract_flag),
        			getFieldDisplayText(FieldName.econtract_content),
    				getFieldDisplayText(FieldName.prodrisk_level),
	    			getFieldDisplayText(FieldName.prod_type));
    	}
    }
    
    private boolean isContractChecked() {
    	return isEtcContractValid();
    }
    
    
    /**
	 * 根据页面配置通过反射创建委托业务回调
	 */
	@Override
	protected void onLayoutReady() {
		// A callback is created only for a navigation entry whose page class implements
		// EntrustBusinessCallback and has a public constructor taking this page. Any failure is
		// printed and leaves entrustHandler null, so the page falls back to its defaults.
		ActivityConfig config = getConfig();
		if (config instanceof NavigationEntry) {
			Class<EntrustBusinessCallback> clazz = EntrustBusinessCallback.class;
			Class<?> customClazz = ((NavigationEntry) config).getTradePageClass();
			if (clazz.isAssignableFrom(customClazz)) {
				try {
					Constructor<?> constructor = customClazz
							.getConstructor(new Class<?>[] { WinnerTradeEntrustPage.class });
					entrustHandler = (EntrustBusinessCallback) constructor.newInstance(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The instanceof test already guarantees that the cast succeeds.
			if(entrustHandler != null && entrustHandler instanceof ErrorEventCallback){
				try {
					etcHandler = (ErrorEventCallback) entrustHandler;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public final void protectedView(final View view){
		// The view is re-enabled after 2000 ms through the activity's handler; each call schedules
		// its own re-enable.
		view.setEnabled(false);
		getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 2000L);
	}

	/**
	 * The field the open date picker writes to; a later showDatePicker call replaces it.
	 */
	private FieldName pendingDateField;

	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener() {
		return new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(
					DatePicker datePicker, int year,
					int monthOfYear, int dayOfMonth) {
				// Packs the picked date as yyyyMMdd, adding 1 because monthOfYear counts from 0.
				// For example, year Y, monthOfYear 2 and day 5 give Y*10000 + 300 + 5.
				setFieldValue(pendingDateField, String.valueOf(year * 10000 + (monthOfYear + 1)
						* 100 + dayOfMonth));
			}
		};
	}

	public void showDatePicker(FieldName fileName) {
		// The picker opens on today's date unless the field already holds an 8-character value,
		// which is read as yyyyMMdd. Any part that fails to parse takes the default given to
		// parseInt, and the month has 1 subtracted because the picker counts months from 0. The
		// field's display text must not be null.
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int d = c.get(Calendar.DAY_OF_MONTH);
		String dateStr = getFieldDisplayText(fileName);
		// 日期格式为yyyyMMdd
		if (dateStr.length() == 8) {
			y = StringUtils2.parseInt(dateStr.substring(0, 4), 2012);
			m = StringUtils2.parseInt(dateStr.substring(4, 6), 1) - 1;
			d = StringUtils2.parseInt(dateStr.substring(6), 1);
		}
		// Stored before the dialog opens, so the listener knows which field to fill.
		this.pendingDateField = fileName;
		DatePickerDialog dpd = new DatePickerDialog(this,
				getDateSetListener(), y, m, d);
		dpd.show();
	}
	
    /**
     * 购买前的产品检查及风险揭示流程
     */
    private void onClose() {
    	// Product names containing either listed substring are refused with a status message
    	// before any dialog opens.
    	String productName = getFieldDisplayText(FieldName.name);
    	
        if(!StringUtils2.isEmpty(productName) 
        		&& (productName.contains("金小宝") 
        			|| productName.contains("现金港"))){
            updateTitleState("此类产品暂不支持购买！");
            return;
        }
        // The first call builds the disclosure flow from the current field values, and later calls
        // pass refreshed values to setup. Its confirmation opens the confirm dialog.
        if (otcPurchaseDialog == null) {
        	otcPurchaseDialog = new RiskDisclosureFlow(this,
        			new RiskDisclosureFlow.ContractCallback() {
		        		@Override
		        		public void onConfirmed() {
		        			showConfirmDialog();
		        		}
		        	}, getFieldDisplayText(FieldName.prodspell_code),
		        		getFieldDisplayText(FieldName.name),
	        		getFieldDisplayText(FieldName.code),
	        		getFieldDisplayText(FieldName.prodta_no),
	        		getFieldDisplayText(FieldName.prod_type));
        } else {
        	otcPurchaseDialog.setup(getFieldDisplayText(FieldName.prodspell_code),
        			getFieldDisplayText(FieldName.name),
            		getFieldDisplayText(FieldName.code),
            		getFieldDisplayText(FieldName.prodta_no),
                    getFieldDisplayText(FieldName.prod_type));
        }
    }
}
