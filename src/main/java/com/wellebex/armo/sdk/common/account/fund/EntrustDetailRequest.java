/*
 * Builds the 834024 order request through the inherited dataset. Each setter skips when dataset is
 * null, adds its field's column, appends a row only if none exists, and stores the string. Amounts
 * and prices are stored as given, without parsing. No setter here writes the entrust_no column
 * that getEntrustNo reads, so its value comes from a dataset filled elsewhere, such as one parsed
 * from a buffer.
 */
package com.wellebex.armo.sdk.common.account.fund;

import com.wellebex.armo.sdk.common.account.AccountRequest;

/**
 * 834024 委托请求
 */
public class EntrustDetailRequest extends AccountRequest {
	public EntrustDetailRequest()
	{
		super(834024);
	}
    
	public EntrustDetailRequest(byte[] buffer)
	{
		super(buffer);
		// After rebuilding from bytes, the function id is forced to 834024, the same number the
		// no-argument constructor hands to the base class.
		setFunctionId(834024);
	}
    
	//交易客户端标识
	@Override
	public void setClientId(String client_id)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("client_id");
		// Calling setFundAccount and then setEntrustPrice leaves the row count at 1: the first
		// call appends, the second finds a row and only updates.
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("client_id",client_id);
	}
	
	//资金帐号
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
	
	//委托方式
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
	
	//产品代码
	public void setProdCode(String prod_code)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("prod_code");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("prod_code",prod_code);
	}
	
	//委托金额
	public void setEntrustAmount(String entrust_amount)
	{
		// The amount string goes in exactly as given, with no numeric check or formatting here.
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("entrust_amount");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("entrust_amount",entrust_amount);
	}
	
	//产品属性
	public void setProdProp(String prod_prop)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("prod_prop");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("prod_prop",prod_prop);
	}
	
	//委托价格
	public void setEntrustPrice(String entrust_price)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("entrust_price");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("entrust_price",entrust_price);
	}
	
	//TA代码
	public void setProdtaNo(String prodta_no)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("prodta_no");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("prodta_no",prodta_no);
	}
	
	//投资承诺书
	public void setInvPromiseNo(String inv_promise_no)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("inv_promise_no");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("inv_promise_no",inv_promise_no);
	}
	
	//关联人姓名
	public void setRelationName(String relation_name)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("relation_name");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("relation_name",relation_name);
	}
	
	//对方席位
	public void setOppoSeatno(String oppo_seatno)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("oppo_seatno");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("oppo_seatno",oppo_seatno);
	}
	
	//联系电话
	public void setRelationTel(String relation_tel)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("relation_tel");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("relation_tel",relation_tel);
	}
	
	//合同号
	public String getEntrustNo()
	{
		// Returns an empty string rather than null when there is no dataset, so callers need no
		// null check for that case.
		if(dataset!=null)
		{
			return dataset.getString("entrust_no");
		}
		return "";
	}
	
    //股东帐号
	public void setSecumAccount(String secum_account)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("secum_account");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("secum_account",secum_account);
	}
}
