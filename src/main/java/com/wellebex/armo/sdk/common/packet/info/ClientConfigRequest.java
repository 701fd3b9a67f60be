/*
 * Builds the action-300 client-parameter request and reads its reply through the same dataset.
 * Callers fill the query through the setters, each of which adds its field and writes into the
 * dataset's single row. Once a reply has been decoded through the byte-array constructor, callers
 * read the columns back with the getters. group is the only column here that is both set and read,
 * under the same name.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: ClientConfigRequest
<br/> *
<br/> * Description: 客户端参数获取对应用户请求类
<br/> *
 */
public class ClientConfigRequest extends BaseRequest {
	
	
	public ClientConfigRequest(){
		super(300);
    }	
    
	/**
	 * Rebuilds the packet from received bytes and re-tags it with action 300, matching the
	 * no-argument constructor.
	 */
	public ClientConfigRequest(byte[] src){
		super(src);
		this.setSubFunctionId(300);
	}
	
	/**
	 * 设置clientType
	 * @param client_type 客户端类型
	 */
	public void setClientType(long client_type){
        // Every setter here follows one pattern. Nothing happens when there is no dataset;
        // otherwise the field is inserted on each call, and a row is appended only if the dataset
        // is still empty, so all fields land in one row.
        if(dataset!=null){
            dataset.insertField("clientType");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            // clientType is stored as a long, unlike the version fields further down, which are
            // strings.
            dataset.setValue("clientType", client_type);
        }
	}
	
	/**
	 * 设置clientVersion
	 * @param client_version 客户端版本
	 */
	public void setClientVersion(long client_version){
        if(dataset!=null){
            dataset.insertField("clientVersion");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("clientVersion", client_version);
        }
	}
	
	/**
	 * 设置group
	 * @param group 组编号
	 */
	public void setGroup(long group){
        if(dataset!=null){
            dataset.insertField("group");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("group", group);
        }
	}
	
	/**
	 * 设置clientAppVersion
	 * @param client_app_version 客户端应用版本
	 */
	public void setClientAppVersion(String client_app_version){
        // The app, request and system versions go in as strings, while clientVersion above is a
        // long.
        if(dataset!=null){
            dataset.insertField("clientAppVersion");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("clientAppVersion", client_app_version);
        }
	}
	
	/**
	 * 设置clientReqVersion
	 * @param client_req_version 客户端业务版本
	 */
	public void setClientReqVersion(String client_req_version){
        if(dataset!=null){
            dataset.insertField("clientReqVersion");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("clientReqVersion", client_req_version);
        }
	}
	
	/**
	 * 设置clientSysVersion
	 * @param client_sys_version 客户端系统版本
	 */
	public void setClientSysVersion(String client_sys_version){
        if(dataset!=null){
            dataset.insertField("clientSysVersion");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("clientSysVersion", client_sys_version);
        }
	}
	
	/**
	 * 设置marketType
	 * @param market_type 市场类型
	 */
	public void setMarketType(String market_type){
        if(dataset!=null){
            dataset.insertField("marketType");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("marketType", market_type);
        }
	}
	
	/**
	 * 获取enable
	 * @return enable
	 */
    public String getEnable(){
        // Returns an empty string when there is no dataset, so callers cannot tell an absent
        // dataset from an empty enable column.
        if(dataset!=null){
            return dataset.getString("enable");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取group
	 * @return group
	 */
    public long getGroup(){
        // Returns 0 when there is no dataset, which looks the same as a group value of 0.
        if(dataset!=null){
            return dataset.getLong("group");
        }
        else {
            return 0;
        }
    }
    
	/**
	 * 获取key
	 * @return key
	 */
    public String getKey(){
        if(dataset!=null){
            return dataset.getString("key");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取marketType
	 * @return marketType
	 */
    public String getMarketType(){
        // Reads the same marketType column that setMarketType writes.
        if(dataset!=null){
            return dataset.getString("marketType");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取showName
	 * @return showName
	 */
    public String getShowName(){
        if(dataset!=null){
            return dataset.getString("showName");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取type
	 * @return type
	 */
    public String getType(){
        if(dataset!=null){
            return dataset.getString("type");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取value
	 * @return value
	 */
    public String getValue(){
        if(dataset!=null){
            return dataset.getString("value");
        }
        else {
            return "";
        }
    }
    
}
