/*
 * Builds the 834025 order-cancel request by writing its fields into the inherited dataset, one
 * setter per field.
 */
package com.wellebex.armo.sdk.common.account.fund;

import com.wellebex.armo.sdk.common.account.AccountRequest;

/**
 * 834025 委托撤单
 */
public class EntrustCancelRequest extends AccountRequest {
	public EntrustCancelRequest()
	{
		super(834025);
	}
    
	// 交易客户端标识
	@Override
	public void setClientId(String client_id)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("client_id");
		// A row is appended only while the dataset is empty. The first setter raises the row count
		// from 0 to 1, and later setters then find 1 and write into that row instead of adding
		// another. When dataset is null the call does nothing.
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("client_id",client_id);
	}
	
	// 资金帐号
	@Override
	public void setFundAccount(String fund_account)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("fund_account");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("fund_account",fund_account);
	}
	
	// 委托方式
	@Override
	public void setOpEntrustWay(String op_entrust_way)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("op_entrust_way");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("op_entrust_way",op_entrust_way);
	}
	
	//合同号
	public void setEntrustNo(String entrust_no)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("entrust_no");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("entrust_no",entrust_no);
	}
}
