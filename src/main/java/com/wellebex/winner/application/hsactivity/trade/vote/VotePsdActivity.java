/*
 * Builds the password-service form from fixed market and business lists plus the user's
 * shareholder accounts, keeping only codes 1 and D (market "1") and 2 and H (market "2"). An
 * account of a market's kind is what marks that market as enabled in marketEnabled. Three
 * OptionsPickers share these lists by index. The market and account pickers keep each other
 * consistent through isBusinessCompatible, maskAccount and getBusinessTypeIndex. On commit the
 * input is validated, the account label is trimmed, a packet is built and confirmed, then sent;
 * the returned event id is kept per business type so the callback can recognise the reply and
 * reset the form.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.widget.pickerview.OptionsPicker;
import com.wellebex.winner.application.widget.pickerview.ViewCreateListener;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Form for activating or reporting loss of a network voting password. The user picks a market, a
 * shareholder account, a business type and a check code, and after confirmation the choices are
 * sent as an EntrustConfirmPacket.
 */
public class VotePsdActivity extends TradeAccountActivity implements
		View.OnClickListener {
	
	private TextView marketTypeView;
	private TextView stockAccountView;
	private TextView businessTypeView;

	private ImageView marketTypeIcon;
	private ImageView stockAccountIcon;
	private ImageView businessTypeIcon;
	
	private EditText checkCodeEdit;
	
	private Button commitButton;

    private OptionsPicker marketTypePicker;
    private OptionsPicker stockAccountPicker;
    private OptionsPicker businessTypePicker;
    
    //市场类别数据
    private ArrayList<VoteOption> marketTypes = new ArrayList<VoteOption>();
    //市场-股东账号映射
    private Map<String, Boolean> marketEnabled = new HashMap<String, Boolean>();
    //股东账号数据
    private ArrayList<VoteOption> stockAccounts = new ArrayList<VoteOption>();
    
    /**
     * Event id of the latest request sent for business code "1"; set in sendVoteRequest.
     */
    protected int marketRequestId = 0;
    
    //业务类别数据
    private ArrayList<VoteOption> businessTypes = new ArrayList<VoteOption>();
    
    /**
     * Event id of the latest request sent for business code "2".
     */
    protected int stockAccountRequestId = 0;
    
    /**
     * Index into marketTypes of the last accepted market: 0 for "1", 1 for "2". resetPickers and
     * the market picker compare against it.
     */
    private int selectedMarketIndex = 0;
    
	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.vote_psd_activity);
		// Views first, then data, then pickers: the pickers need the lists, and resetPickers needs
		// the views and marketEnabled.
		initViews();
		initData();
		loadNextPage();
	}

	private void initData() {
		// Clearing first lets a second call rebuild the lists without duplicates.
		marketTypes.clear();
		marketEnabled.clear();
		businessTypes.clear();
		stockAccounts.clear();
		
		VoteOption market = new VoteOption("1","上交所");
		marketTypes.add(market);
		// Markets start disabled; the account loop below enables one only when a matching account
		// exists.
		marketEnabled.put(market.code, false);
		market = new VoteOption("2","深交所");
			marketTypes.add(market);
			marketEnabled.put(market.code, false);
		
		VoteOption business = new VoteOption("1", "激活密码");
		businessTypes.add(business);
		business = new VoteOption("2", "挂失密码");
		businessTypes.add(business);

		CharSequence[][] accounts = TradeAccountHelper.getAccountTable();
		
		// Row 0 holds market codes and row 1 the account numbers, matched by column. A null table
		// or an empty row 0 leaves stockAccounts empty.
		if(accounts != null && accounts[0].length != 0){
			for (int i = 0; i < accounts[0].length; i++) {
				// Codes 1 and D enable market "1", codes 2 and H enable market "2", and any other
				// code is skipped. The label is market name, "-", account number, which onClick
				// later splits at the first "-".
				if (accounts[0][i].equals("1") || accounts[0][i].equals("D")) {
					VoteOption option = new VoteOption(
							String.valueOf(accounts[0][i]),
							StringUtils2.getMarketName(accounts[0][i])
									+ "-" + accounts[1][i]);
					stockAccounts.add(option);
					marketEnabled.put("1", true);
				} else if (accounts[0][i].equals("2")
						|| accounts[0][i].equals("H")) {
					VoteOption option = new VoteOption(
							String.valueOf(accounts[0][i]),
							StringUtils2.getMarketName(accounts[0][i])
									+ "-" + accounts[1][i]);
					stockAccounts.add(option);
					marketEnabled.put("2", true);
				}
			}
		}
		
	}
	
	
	/**
	 * 校验输入项
	 * 
	 * @return true-通过校验
	 */
	private boolean validateInput() {
		// Checks run in order, and only the first failure is toasted. initData always fills the
		// market and business lists, so in practice the account and check-code checks decide.
		boolean res = false;
		if (marketTypes == null || marketTypes.size() <= 0) {
			StringUtils2.showToast("交易所类型不能为空!");
		} else if (stockAccounts == null || stockAccounts.size() <= 0) {
			StringUtils2.showToast("股东账号不能为空!");
		} else if (businessTypes == null || businessTypes.size() <= 0) {
			StringUtils2.showToast("业务类别不能为空!");
		} else if (StringUtils2.isEmpty(checkCodeEdit.getText().toString())) {
			StringUtils2.showToast("校验码不能为空!");
		} else {
			res = true;
		}
		return res;
	}
	
	private void resetPickers(){
		// Preselects the first market if it has an account, otherwise the second. initData put
		// both keys, so the Boolean is never null here.
		if(marketEnabled.get("1")){
			selectedMarketIndex = 0;
		}else{
			selectedMarketIndex = 1;
		}
		marketTypePicker.setSelectedIndex(selectedMarketIndex);
		// The labels are blanked while the indexes are kept, so the form looks empty but commit
		// still reads the picker indexes.
		marketTypeView.setText("");
		businessTypePicker.setSelectedIndex(0);
		businessTypeView.setText("");
		checkCodeEdit.setText("");
		checkCodeEdit.setEnabled(true);
	}
	
	/**
	 * businessTypeCode is sent as the entrust price while the check
	 * code is sent as the amount. For example, a "D" account with activation and code 12345678
	 * gives stock 939988, exchange D, price "1" and amount "12345678".
	 */
	private EntrustConfirmPacket buildVoteRequest(String businessTypeCode, String account) {
		EntrustConfirmPacket request = new EntrustConfirmPacket();

		// Stock and exchange come from the selected account's code, not from the market picker.
		// initData only admits these four codes, so one branch always applies.
		if (stockAccounts.get(stockAccountPicker.getSelectedIndex()).code.equals("1")) {
			request.setStockCode("799988");
			request.setExchangeType("1");
		} else if (stockAccounts.get(stockAccountPicker.getSelectedIndex()).code.equals("D")) {
			request.setStockCode("939988");
			request.setExchangeType("D");
		} else if (stockAccounts.get(stockAccountPicker.getSelectedIndex()).code.equals("2")) {
			request.setStockCode("369999");
			request.setExchangeType("2");
		} else if (stockAccounts.get(stockAccountPicker.getSelectedIndex()).code.equals("H")) {
			request.setStockCode("369999");
			request.setExchangeType("H");
		}
		request.setStockAccount(account);
		request.setEntrustPrice(businessTypeCode);
		request.setEntrustBs("1");
		request.setEntrustProp("H");
		// The check code is read here, so the packet holds the value at build time and is not
		// affected by edits made while the confirm dialog is open.
		request.setEntrustAmount(checkCodeEdit.getText().toString()); //校验码

		return request;
	}
	
	protected ResponseHandler voteCallback = new ResponseHandler() {
		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message msg) {
			ResponseMessage response = (ResponseMessage) msg.obj;
			// Failures go to onErrorMessage. A success shows the alert only when its event id
			// matches one of the two stored ids, and the form is reset when that alert is
			// dismissed.
			if (!ResponseHandler.isSuccess(response)) {
				onErrorMessage(response);
			}else {
				if (response.getEventId() == stockAccountRequestId || response.getEventId() == marketRequestId) {
					StringUtils2.showAlert(VotePsdActivity.this, "委托已提交",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							resetPickers();
						}
					});
				} 
			}
		}

		@Override
		public void onNetworkError(ResponseMessage response) {
			StringUtils2.showToast(ErrorUtils.getErrorInfoByNo(Integer.parseInt(response.getErrorNo())));
		}
	};
	
	private void sendVoteRequest(String businessTypeCode, EntrustConfirmPacket request) {
		// Any business code other than "1" or "2" sends nothing.
		if ("1".equals(businessTypeCode)) {
			marketRequestId = TradeRequestSender.sendBizRequestD(request, voteCallback);
		} else if ("2".equals(businessTypeCode)) {
			stockAccountRequestId = TradeRequestSender.sendBizRequestD(request, voteCallback);
		}
	}
	
	/**
	 * Despite its name, businessType receives an account code. Market "1" accepts accounts 1 and
	 * D, market "2" accepts 2 and H, and any other market accepts all. Example: market "2" with
	 * account "D" returns false.
	 */
	private boolean isBusinessCompatible(String marketCode, String businessType) {
		if (marketCode.equals("1")) {
			if (businessType.equals("1")|| businessType.equals("D")) {
				return true;
			}
		} else if (marketCode.equals("2")) {
			if (businessType.equals("2")	|| businessType.equals("H")) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
	
	private void initViews() {
		marketTypeView = (TextView) findViewById(R.id.market_type);
		stockAccountView = (TextView) findViewById(R.id.stock_account);
		businessTypeView = (TextView) findViewById(R.id.business_type);
		checkCodeEdit = (EditText) findViewById(R.id.check_code_et);
		// 关联校验码的标签视图
		checkCodeEdit.setTag(R.id.tag_request_focus, findViewById(R.id.check_code_label));
		marketTypeIcon = (ImageView) findViewById(R.id.market_type_iv);
		stockAccountIcon = (ImageView) findViewById(R.id.stock_account_iv);
		businessTypeIcon = (ImageView) findViewById(R.id.business_type_iv);
		commitButton = (Button) findViewById(R.id.commmit_btn);
		marketTypeView.setOnClickListener(this);
		marketTypeIcon.setOnClickListener(this);
		stockAccountView.setOnClickListener(this);
		stockAccountIcon.setOnClickListener(this);
		businessTypeView.setOnClickListener(this);
		businessTypeIcon.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// softKeyBoard is inherited; it binds the custom keyboard to the check-code field.
		softKeyBoard = new MySoftKeyBoard(this, 0);
		softKeyBoard.bindEditText(checkCodeEdit);
	}
	 private void loadNextPage() {

	        //条件选择器初始化
		 marketTypePicker = new OptionsPicker.Builder(this, new OptionsPicker.OnOptionsSelectListener() {
	            @Override
	            public void onOptionsSelect(int options1, int option2, int options3,View v) {
	            
	            	final String marketCode = marketTypes.get(options1).code;
	                // Choosing a market with no account only shows a message; the label, account
	                // and selectedMarketIndex stay unchanged.
	                if (!marketEnabled.get(marketCode)) {
	                    StringUtils2.showMessage(VotePsdActivity.this, "没有对应的股东账号");
					}else{
						marketTypeView.setText(marketTypes.get(options1).getLabel());
		                String businessCode = stockAccounts.get(stockAccountPicker.getSelectedIndex()).code;
		                // The account is reselected when it does not fit the new market or when
		                // the same market is picked again. maskAccount matches the code exactly.
		                // Example: accounts [1-x, 2-y] with account 1 selected and market "2"
		                // chosen gives maskAccount("2") = 1.
		                if (!isBusinessCompatible(marketCode, businessCode)
		                		|| selectedMarketIndex == options1) {
		                    stockAccountPicker.setSelectedIndex(maskAccount(marketCode));
		                }
		                
		                // A disabled field holds the fixed value set by the business picker, so
		                // only an editable code is cleared.
		                if(checkCodeEdit.isEnabled()){//在可编辑的状态下，选择市场后才重置校验码
		                	checkCodeEdit.setText("");	
		                }
		                
		                // Replaces the field's filters, capping the check code at 8 characters for
		                // the first market and 9 for the second.
		                if(options1 ==0){
		                  checkCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		                }else if(options1 ==1){
			              checkCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		                }
		                 // Stored last so the same-market test above compares against the previous
		                 // choice.
		                 selectedMarketIndex = options1;
	                }
	            }
	        }).setLayout(R.layout.pickerview_layout, new ViewCreateListener() {
	            @Override
	            public void onLayout(View v) {
	            	final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
	                TextView cancel = (TextView) v.findViewById(R.id.iv_cancel);
	                finish.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	marketTypePicker.confirmSelection(finish);
	                    }
	                });
	                cancel.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	marketTypePicker.dismiss();
	                    }
	                });
	            }
	        }).setCyclic(true).build();
		 marketTypePicker.setData(marketTypes);

	        stockAccountPicker = new OptionsPicker.Builder(this, new OptionsPicker.OnOptionsSelectListener() {
	            @Override
	            public void onOptionsSelect(int options1, int option2, int options3,View v) {
	                stockAccountView.setText(stockAccounts.get(options1).getLabel());
	                String marketCode = marketTypes.get(marketTypePicker.getSelectedIndex()).code;
	                String businessCode = stockAccounts.get(options1).code;
	                // A mismatched account moves the market picker to the index from
	                // getBusinessTypeIndex. This does not change the market label or
	                // selectedMarketIndex.
	                if (!isBusinessCompatible(marketCode, businessCode)) {
	                	marketTypePicker.setSelectedIndex(getBusinessTypeIndex(businessCode));
	                }
	            }
	        }).setLayout(R.layout.pickerview_layout, new ViewCreateListener() {
	            @Override
	            public void onLayout(View v) {
	                final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
	                TextView cancel = (TextView) v.findViewById(R.id.iv_cancel);
	                finish.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	stockAccountPicker.confirmSelection(finish);
	                    }
	                });
	                cancel.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	stockAccountPicker.dismiss();
	                    }
	                });
	            }
	        }).setCyclic(true).build();
	        stockAccountPicker.setData(stockAccounts);
	        
	        businessTypePicker = new OptionsPicker.Builder(this, new OptionsPicker.OnOptionsSelectListener() {
	            @Override
	            public void onOptionsSelect(int options1, int option2, int options3,View v) {
	            	businessTypeView.setText(businessTypes.get(options1).getLabel());
	                // Option 0 clears the field and unlocks it for typing. Option 1 fills in "2"
	                // and locks the field, so that business always sends "2" as the check code.
	                if (options1 == 0) {
	                	checkCodeEdit.setText("");
	                	checkCodeEdit.setEnabled(true);
					}else if(options1 == 1){
					  checkCodeEdit.setText("2");
					  checkCodeEdit.setEnabled(false);
					}
	            }
	        }).setLayout(R.layout.pickerview_layout, new ViewCreateListener() {
	            @Override
	            public void onLayout(View v) {
	                final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
	                TextView cancel = (TextView) v.findViewById(R.id.iv_cancel);
	                finish.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	businessTypePicker.confirmSelection(finish);
	                    }
	                });
	                cancel.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	businessTypePicker.dismiss();
	                    }
	                });
	            }
	        }).setCyclic(true).build();
	        businessTypePicker.setData(businessTypes);
	        
	        // Runs last because it uses all three pickers and the field.
	        resetPickers();
	    }
	    /**
	     * 查找指定代码的股东账号位置，找不到时返回0
	     */
	    public int maskAccount(String code) {
	        // Returns the first exact code match, so "1" does not match a "D" account.
	        for (int i = 0; i < stockAccounts.size(); i++) {
	            if (stockAccounts.get(i).code.equals(code)) {
	                return i;
	            }
	        }
	        return 0;
	    }

	public int getBusinessTypeIndex(String code) {
		// Maps an account code to a market index: 2 or H gives 1, and every other code, including
		// 1 and D, gives 0.
		if (!code.equals("1") && !code.equals("D")) {
			if (code.equals("2") || code.equals("H")) {
				return 1;
			}
		}
		return 0;
	}

	 public void showConfirmDialog(final String msg, Context context, final String businessTypeCode,final EntrustConfirmPacket request) {
			// OK sends the packet built before the dialog; Cancel only closes the dialog and sends
			// nothing.
			new AlertDialog.Builder(context)
			.setTitle("网络投票密码服务")
			.setMessage(msg)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendVoteRequest(businessTypeCode, request);
						}
					})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.stock_account
				|| v.getId() == R.id.stock_account_iv) {
			// Only the account picker is guarded, since it is the only list that can be empty.
			if (stockAccounts == null || stockAccounts.size() < 1) {
				StringUtils2.showMessage(this, "没有对应的股东账号");
				return;
			}
			stockAccountPicker.show(Gravity.BOTTOM);
		} else if (v.getId() == R.id.market_type 
				|| v.getId() == R.id.market_type_iv) {
			marketTypePicker.show(Gravity.BOTTOM);
		} else if (v.getId() == R.id.business_type
				|| v.getId() == R.id.business_type_iv) {
			businessTypePicker.show(Gravity.BOTTOM);
		} else if (v.getId() == R.id.commmit_btn) {
			if (validateInput()) {
				// Values come from picker indexes even when resetPickers has blanked the labels.
				String businessTypeCode = businessTypes.get(businessTypePicker.getSelectedIndex()).code;

				String account = stockAccounts.get(stockAccountPicker.getSelectedIndex()).label;
				// Keeps the text after the first "-": "name-A123" becomes "A123". A label with no
				// dash, with a dash at position 0, or with a dash at the end is kept whole.
				if (account.indexOf("-") > 0 
						&& account.length() > account.indexOf("-") + 1) {
					account = account.substring(account.indexOf("-") + 1);
				}

				String stockMarket = marketTypes.get(marketTypePicker.getSelectedIndex()).label;
				String businessType = businessTypes.get(businessTypePicker.getSelectedIndex()).label;
				String check_code = checkCodeEdit.getText().toString();
				EntrustConfirmPacket request = buildVoteRequest(businessTypeCode, account);
				// The dialog shows the trimmed account, which is the same value sent in the
				// packet.
				String msg = "交易所:" + stockMarket + "\n股东账号:" + account+ "\n业务类别:" + businessType + "\n验证码:" + check_code;
				showConfirmDialog(msg, this, businessTypeCode, request);
			}
		} 
	}
}
