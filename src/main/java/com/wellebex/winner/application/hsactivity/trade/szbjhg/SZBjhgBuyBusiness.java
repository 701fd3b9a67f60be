/*
 * Drives a bond buy entrust page. The constructor requests the component bond list and the funds.
 * The 28516 reply fills a name spinner and the detail fields, preselecting the code passed in the
 * component_code extra, and the 405 reply fills available funds. Submitting first queries the
 * account's 702 status; a 28524 reply with status "0" or "2" sends a ComponentEntrust built from
 * the current row and fields, while other statuses offer a route elsewhere. stockInfo holds the
 * list and its current row, shared by setValue, the spinner handler and doTrade.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.AccountStatusQuery;
import com.wellebex.armo.sdk.common.trade4.BondComponentInfo;
import com.wellebex.armo.sdk.common.trade4.ComponentEntrust;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.callback.ErrorEventCallback;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class SZBjhgBuyBusiness extends EntrustBusiness implements
        EntrustBusinessCallback, ErrorEventCallback {
    /**
     * 组合债券信息实体
     */
    private BondComponentInfo stockInfo;
    /**
     * Null or empty means no preselection, so row 0 is selected in the spinner.
     */
    private String componentCode;//从其他页面带进来的债券代码

    public SZBjhgBuyBusiness(WinnerTradeEntrustPage page) {
        super(page);
        // Both requests go out before the view is initialised; their replies arrive later through
        // handleEvent.
        loadCode();
        TradeRequestSender.sendMoneyRequest(0, getHandler());
    }

    @Override
    public boolean handleErrorEvent(ResponseMessage mm) {
        String message = mm.getErrorInfo();
        StringUtils2.showMessage(getContext(), message);
        return true;
    }

    @Override
    public String getEntrustConfirmMsg() {
        return "确定委托？";
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @Override
    public String getListParam() {
        return null;
    }

    @Override
    public ArmoPacket onListQuery() {
        return null;
    }

    @Override
    public BaseEntrustItem onCreateEntrustMain() {
        return new BjhgBuyEntrustView(getContext());
    }

    /**
     * Needs stockInfo from a 28516 reply. The stock code comes from its current row, while the
     * component code and amount come from the displayed fields.
     */
    private void doTrade() {
        ComponentEntrust bond = new ComponentEntrust();
        bond.setExchangeType("2");
        bond.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
        bond.setStockCode(stockInfo.getString("stock_code"));
        bond.setComponentCode(getEntrustPage().getFieldDisplayText(FieldName.code));
        bond.setEntrustBalance(getEntrustPage().getFieldDisplayText(FieldName.amount));
        TradeRequestSender.sendRequest(bond, getHandler());
    }

    @Override
    public void onSubmit() {
        // 先查询 702 协议的签署状态，结果到达后再委托
        AccountStatusQuery zyjhg = new AccountStatusQuery();
        zyjhg.setAgreementType("702");
        zyjhg.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
        TradeRequestSender.sendRequest(zyjhg, getHandler());
    }


    @Override
    public void handleEvent(ResponseMessage msg) {
        int function_id = msg.getFunctionId();
        if (28517 == function_id) {
            ComponentEntrust bond = new ComponentEntrust(msg.getMessageBody());
            // An error number that is empty or "0" counts as success; any other value, for example
            // "-1", is shown as a failure with the error text.
            if (!StringUtils2.isEmpty(bond.getErrorNo()) && !"0".equals(bond.getErrorNo())) {
                StringUtils2.showMessage(getContext(), "委托失败。" + bond.getErrorInfo());
            } else {
                StringUtils2.showMessage(getContext(), "委托成功，委托编号：" + bond.getEntrustNo()
                        + "。到期日期:" + bond.getEndDate());
                // On success available funds are requested again, so the 405 branch refreshes that
                // field after the purchase.
                TradeRequestSender.sendMoneyRequest(0, getHandler());
                getEntrustPage().refreshEntrust();
            }
        } else if (28516 == function_id) {
            // Replaces any earlier list; the loop below leaves the cursor on the last row unless
            // it is reset afterwards.
            stockInfo = new BondComponentInfo(msg.getMessageBody());
            String[] codes = new String[stockInfo.getRowCount()];
            int index = 0;
            for (int i = 0; i < stockInfo.getRowCount(); i++) {
                stockInfo.setIndex(i);
                codes[i] = stockInfo.getComponentName();

                // If several rows match componentCode the last match wins; if none match, index
                // stays 0.
                if (!StringUtils2.isEmpty(componentCode)) {
                    String code = stockInfo.getComponentCode();
                    if (code.equals(componentCode)) {
                        index = i;
                    }
                }

            }
            ArrayAdapter<String> aa = new ArrayAdapter<String>(getContext(),
                    R.layout.spinner_item_mktbuy, codes);
            aa.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
            getEntrustPage().setFieldAdapter(FieldName.name, aa);

            if (!StringUtils2.isEmpty(componentCode)) {
                // Moves the cursor to the matched row so that setValue shows its details; for
                // example, a match at row 2 shows row 2 and selects spinner entry 2.
                stockInfo.setIndex(index);
            }

            setValue();
            // The spinner is filled in row order, so spinner position i corresponds to row i of
            // stockInfo.
            getEntrustPage().setFieldSelection(FieldName.name, index);
        } else if (405 == function_id) {
            AssetBalanceRequest aq = new AssetBalanceRequest(msg.getMessageBody());
            String bondTerm = aq.getEnableBalance();
            // The asset reply's enable balance is what the available funds field shows.
            getEntrustPage().setFieldValue(FieldName.available_funds, bondTerm);
        }else if(28524 == function_id){
			AccountStatusQuery zyjhg = new AccountStatusQuery(msg.getMessageBody());
			String status = zyjhg.getAccountStatus();
			// Only a 702 status of "0" or "2" lets the entrust go out; any other value, including
			// null, opens the dialog.
			if("0".equals(status)||"2".equals(status)){
				doTrade();
			}else{
				new AlertDialog.Builder(this.getContext())
				.setTitle("未签署协议")
				.setMessage("请先签署相关协议")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						String index = getEntrustPage().getSelectedIndex(FieldName.stockaccount);
						// The account index is passed as a String under stock_account.
						intent.putExtra("stock_account", index);
						ActivityNavigator.navigateWithIntent(getContext(), "1-21-23-12", intent);
					}
				}).create().show();

			}
		}
    }

    @Override
    public void onEntrustViewAction(QueryEventType type) {
        if (QueryEventType.SPINNER_SELECT == type) {
            // Selections are ignored until the 28516 reply has set stockInfo.
            if (null != stockInfo) {
                String strIndex = getEntrustPage().getSelectedIndex(FieldName.name);
                // The selection index comes back as text and is parsed to move the cursor to the
                // same row; non-numeric text would make parseInt throw.
                int index = Integer.parseInt(strIndex);
                stockInfo.setIndex(index);
                setValue();
            }
        } else if (QueryEventType.VIEW_INIT == type) {
            // Only read here, so it affects the 28516 preselection only if this runs before that
            // reply is handled.
            componentCode = getEntrustPage().getIntent().getStringExtra("component_code");
        }
    }

    private void loadCode() {
        BondComponentInfo component = new BondComponentInfo();
        TradeRequestSender.sendRequest(component, getHandler());
    }

    private void setValue() {
        getEntrustPage().setFieldValue(FieldName.code, stockInfo.getComponentCode());
        getEntrustPage().setFieldValue(FieldName.entrustunit, stockInfo.getBuyUnit());
        getEntrustPage().setFieldValue(FieldName.limitunit, stockInfo.getLowBalance());
        getEntrustPage().setFieldValue(FieldName.date, stockInfo.getBondTerm());
        // Rates get a percent sign appended; for example, 3.2 shows as 3.2%.
        getEntrustPage().setFieldValue(FieldName.rate, stockInfo.getExpireYearRate() + "%");
        getEntrustPage().setFieldValue(FieldName.rate_row, stockInfo.getPreendYearRate() + "%");
    }
}
