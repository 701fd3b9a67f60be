/*
 * Builds the action-210 account login request and reads its outcome. The setters place the action,
 * customer account, client version, device identifiers, password, version, certificate and phone
 * number into one dataset row, which the first setter call appends. After a reply has been decoded
 * through the byte-array constructor, the getters read back the certificate, error text and error
 * number. Each setter silently does nothing, and each getter returns an empty string or 0, when
 * the dataset is missing.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: LoginRequest
<br/> *
<br/> * Description: 账户登录对用户请求类
<br/> *
 */
public class LoginRequest extends BaseRequest {
	
	
	public LoginRequest(){
		super(210);
    }	
    
	/**
	 * Decodes received bytes and re-applies action 210, as the no-argument constructor does.
	 */
	public LoginRequest(byte[] src){
		super(src);
		this.setSubFunctionId(210);
	}
	
	/**
	 * 设置l_action_in
	 * @param actionIn 动作
	 */
	public void setLActionIn(long actionIn){
        if(dataset!=null){
            dataset.insertField("l_action_in");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            // The action is written as a long; every other login field is a string.
            dataset.setValue("l_action_in", actionIn);
        }
	}
	
	/**
	 * 设置c_customer
	 * @param customer 登录账户
	 */
	public void setCCustomer(String customer){
        if(dataset!=null){
            dataset.insertField("c_customer");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("c_customer", customer);
        }
	}
	
	/**
	 * 设置vc_client_version
	 * @param clientVersion 客户版本号
	 */
	public void setVcClientVersion(String clientVersion){
        if(dataset!=null){
            dataset.insertField("vc_client_version");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_client_version", clientVersion);
        }
	}
	
	/**
	 * 设置vc_imei
	 * @param imei IMEI
	 */
	public void setVcImei(String imei){
        // IMEI and IMSI are separate fields, each inserted as its own column.
        if(dataset!=null){
            dataset.insertField("vc_imei");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_imei", imei);
        }
	}
	
	/**
	 * 设置vc_imsi
	 * @param imsi IMSI
	 */
	public void setVcImsi(String imsi){
        if(dataset!=null){
            dataset.insertField("vc_imsi");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_imsi", imsi);
        }
	}
	
	/**
	 * 设置vc_pwd
	 * @param pwd 密码
	 */
	public void setVcPwd(String pwd){
        // The password is written into the dataset as given; no hashing or encoding happens in
        // this class.
        if(dataset!=null){
            dataset.insertField("vc_pwd");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_pwd", pwd);
        }
	}
	
	/**
	 * 设置vc_version
	 * @param version 版本号
	 */
	public void setVcVersion(String version){
        if(dataset!=null){
            dataset.insertField("vc_version");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_version", version);
        }
	}
	
	/**
	 * 设置vc_certificate
	 * @param certificate 证书
	 */
	public void setVcCertificate(String certificate){
        // Writes the same vc_certificate column that getVcCertificate reads.
        if(dataset!=null){
            dataset.insertField("vc_certificate");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_certificate", certificate);
        }
	}
	
	/**
	 * 设置vc_mobile_tel
	 * @param mobileTel 移动电话
	 */
	public void setVcMobileTel(String mobileTel){
        if(dataset!=null){
            dataset.insertField("vc_mobile_tel");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_mobile_tel", mobileTel);
        }
	}
	
	/**
	 * 获取vc_certificate
	 * @return vc_certificate
	 */
    public String getVcCertificate(){
        if(dataset!=null){
            return dataset.getString("vc_certificate");
        }
        else {
            return "";
        }
    }
	
	
	/**
	 * 获取error_info
	 * @return error_info
	 */
	@Override
	public String getErrorInfo(){
        // Overrides the inherited error text with the reply's error_info column.
        if(dataset!=null){
            return dataset.getString("error_info");
        }
        else {
            return "";
        }
    }
	
	/**
	 * 获取error_no
	 * @return error_no
	 */
    public long getErrorNo(){
        // 0 comes back both without a dataset and for an error_no of 0, so a caller cannot tell
        // them apart from this value alone.
        if(dataset!=null){
            return dataset.getLong("error_no");
        }
        else {
            return 0;
        }
    }   
    
}
