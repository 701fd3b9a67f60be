/*
 * Builds the action-229 request that reports the caller's phone and client details. The setters
 * write the action, account, terminal type and version, location, phone number, operation type and
 * station into one dataset row, and getErrorInfo reads the error_info column of the reply. Only a
 * no-argument constructor exists, so unlike most of its siblings this class cannot be built from
 * received bytes.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: ClientInfoRequest
<br/> *
<br/> * Description: 手机信息对应用户请求类
<br/> *
 */
public class ClientInfoRequest extends BaseRequest {
	
	
	public ClientInfoRequest(){
		super(229);
    }	
	
	/**
	 * 设置l_action_in
	 * @param actionIn 动作
	 */
	public void setLActionIn(long actionIn){
        // Skipped when there is no dataset. Otherwise the field is inserted and, for the first
        // value set, a row is appended that later setters share.
        if(dataset!=null){
            dataset.insertField("l_action_in");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            // The action is the only numeric field of this request; all the others are strings.
            dataset.setValue("l_action_in", actionIn);
        }
	}
	
	/**
	 * 设置vc_account
	 * @param account 账户
	 */
	public void setVcAccount(String account){
        if(dataset!=null){
            dataset.insertField("vc_account");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_account", account);
        }
	}
	
	/**
	 * 设置vc_client_type
	 * @param clientType 终端类型
	 */
	public void setVcClientType(String clientType){
        if(dataset!=null){
            dataset.insertField("vc_client_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_client_type", clientType);
        }
	}
	
	/**
	 * 设置vc_client_version
	 * @param clientVersion 终端版本号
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
	 * 设置vc_locus
	 * @param locus 本地
	 */
	public void setVcLocus(String locus){
        if(dataset!=null){
            dataset.insertField("vc_locus");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_locus", locus);
        }
	}
	
	/**
	 * 设置vc_mobile_tel
	 * @param mobileTel 手机号码
	 */
	public void setVcMobileTel(String mobileTel){
        // The phone number goes in as text, so leading zeros are kept as given.
        if(dataset!=null){
            dataset.insertField("vc_mobile_tel");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_mobile_tel", mobileTel);
        }
	}
	
	/**
	 * 设置vc_op_type
	 * @param opType 类型
	 */
	public void setVcOpType(String opType){
        if(dataset!=null){
            dataset.insertField("vc_op_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_op_type", opType);
        }
	}
	
	/**
	 * 设置vc_station
	 * @param station 站点
	 */
	public void setVcStation(String station){
        if(dataset!=null){
            dataset.insertField("vc_station");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_station", station);
        }
	}
	
	/**
	 * 获取error_info
	 * @return error_info
	 */
	@Override
	public String getErrorInfo(){
        // Overrides the inherited error text by reading the error_info column, and falls back to
        // an empty string without a dataset.
        if(dataset!=null){
            return dataset.getString("error_info");
        }
        else {
            return "";
        }
    }
	
    
}
