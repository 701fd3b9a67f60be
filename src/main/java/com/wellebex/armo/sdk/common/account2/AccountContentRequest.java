/*
 * Builds the 831000 query for authentication-method information. Setters put account, verification
 * and password fields into the inherited dataset, and getClientId reads client_id back. Every
 * setter returns without effect when dataset is null. Otherwise it adds its column, appends a row
 * only if the dataset has none, and writes the value.
 */
package com.wellebex.armo.sdk.common.account2;

import com.wellebex.armo.sdk.common.account.AccountRequest;

/**
 * 831000 认证方式信息查询
 */
public class AccountContentRequest extends AccountRequest {
	public AccountContentRequest()
	{
		super(831000);
	}
    
	//账户内容
	public void setAccountContent(String account_content)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("account_content");
		// Whichever setter runs first creates the only row. Later setters see a row count of 1 and
		// write into it, so the setters can be called in any order.
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("account_content",account_content);
	}
	
	//委托方式
	@Override
	public void setOpEntrustWay(String op_entrust_way)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("op_entrust_way");
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("op_entrust_way",op_entrust_way);
	}
	
	//内容类型
	public void setContentType(String content_type)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("content_type");
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("content_type",content_type);
	}
	
	//验证码
	public void setImageCode(String image_code)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("image_code");
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("image_code",image_code);
	}
	
	//输入内容
	public void setInputContent(String input_content)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("input_content");
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("input_content",input_content);
	}
	
	//客户密码类别
	public void setPasswordType(String password_type)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("password_type");
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("password_type",password_type);
	}
	
	//终端编号
	@Override
	public void setOpStation(String op_station)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("op_station");
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("op_station",op_station);
	}
	
	//委托密码
	@Override
	public void setPassword(String password)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("password");
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("password",password);
	}
	
	//客户号
	@Override
	public String getClientId()
	{
		// The client id is only overridden as a reader here: it is taken from the client_id
		// column, and an empty string is returned when the dataset is null.
		if(this.dataset!=null){
			return this.dataset.getString("client_id");
		}
		return "";
	}
}
