/*
 * Carries a bank link for a fund account: the account, bank name and number, currency, and
 * password rules decoded from a pipe-separated flag string. setPasswordType fills the three
 * operation types that the typed getters read. Before that call, or when the string cannot be
 * decoded, the defaults below apply.
 */
package com.wellebex.winner.model;

public class BankBody {

	private String bankAccount;

	private String bankName;

	private String bankNo;

	private String moneyType;

	private String passwordType;
	
	private String fundAccount;

	
    /**
     * Defaults used until setPasswordType decodes a string of at least seven fields. Each type
     * also keeps its current value when its flag pair is not one of the four known pairs.
     */
    private int bankToComType = 2;
    private int comToBankType = 1;
    private int blanceType = 2;
    private boolean isFlowBank = false;

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	/**
	 * 银行转证券类型 1：资金密码即可操作<br/>
	 *2：必须使用银行密码<br/>
	 *3：必须使用银行密码和资金密码<br/>
	 *4：不需要使用密码 
	 */
	public int getBankToComType() {
		return bankToComType;
	}
	/**
	 * 证券转银行类型 1：资金密码即可操作<br/>
	 *2：必须使用银行密码<br/>
	 *3：必须使用银行密码和资金密码<br/>
	 *4：不需要使用密码 
	 */
	public int getComToBankType() {
		return comToBankType;
	}
	/**
	 * 余额查询类型 1：资金密码即可操作<br/>
	 *2：必须使用银行密码<br/>
	 *3：必须使用银行密码和资金密码<br/>
	 *4：不需要使用密码 
	 */
	public int getBlanceType() {
		return blanceType;
	}

	/**
	 * Null or blank input changes nothing. Any other string is stored as given, even when it has
	 * too few fields to decode.
	 */
	public void setPasswordType(String passwordType) {
		if(passwordType !=null && passwordType.trim().length()>0){
			this.passwordType = passwordType;
			// Fields pair up as (0,1) for bank to account, (2,3) for account to bank and (4,5) for
			// balance. The pair "1","0" gives 2, "0","1" gives 1, "1","1" gives 3 and "0","0"
			// gives 4. For example, "0|1|1|1|0|0|1" yields 1, 3 and 4, and it sets isFlowBank.
			String[] passwordKey = passwordType.split("\\|");
			if(passwordKey.length>=7){
				if(passwordKey[0].equals("1") && passwordKey[1].equals("0")){
					bankToComType =2;
				}else if(passwordKey[0].equals("0") && passwordKey[1].equals("1")){
					bankToComType =1;
				}else if(passwordKey[0].equals("1") && passwordKey[1].equals("1")){
					bankToComType =3;
				}else if(passwordKey[0].equals("0") && passwordKey[1].equals("0")){
					bankToComType =4;
				}
				
				if(passwordKey[2].equals("1") && passwordKey[3].equals("0")){
					comToBankType =2;
				}else if(passwordKey[2].equals("0") && passwordKey[3].equals("1")){
					comToBankType =1;
				}else if(passwordKey[2].equals("1") && passwordKey[3].equals("1")){
					comToBankType =3;
				}else if(passwordKey[2].equals("0") && passwordKey[3].equals("0")){
					comToBankType =4;
				}
				
				if(passwordKey[4].equals("1") && passwordKey[5].equals("0")){
					blanceType =2;
				}else if(passwordKey[4].equals("0") && passwordKey[5].equals("1")){
					blanceType =1;
				}else if(passwordKey[4].equals("1") && passwordKey[5].equals("1")){
					blanceType =3;
				}else if(passwordKey[4].equals("0") && passwordKey[5].equals("0")){
					blanceType =4;
				}
				
				// isFlowBank is only ever set to true here; a later call never clears it.
				if(passwordKey[6].equals("1")){
					isFlowBank = true;
				}
				
			}
		}
	}

	public void setFundAccount(String fundAccount) {
		this.fundAccount = fundAccount;
	}


	public String getFundAccount() {
		return fundAccount;
	}


}
