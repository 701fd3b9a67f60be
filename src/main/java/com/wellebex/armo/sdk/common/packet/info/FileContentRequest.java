/*
 * Builds the action-303 file-content request by file name and reads the name and content back from
 * the reply. Both constructors tag the packet with 303.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: FileContentRequest
<br/> *
<br/> * Description: 文件内容对应用户请求类
<br/> *
 */
public class FileContentRequest extends BaseRequest {
	
	
	public FileContentRequest(){
		super(303);
    }	
    
	public FileContentRequest(byte[] src){
		super(src);
		this.setSubFunctionId(303);
	}
	
	/**
	 * 设置vc_file_name
	 * @param file_name 名称
	 */
	public void setVcFileName(String file_name){
        // No-op without a dataset; the first setter call also appends the row it writes to.
        if(dataset!=null){
            dataset.insertField("vc_file_name");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_file_name", file_name);
        }
	}
	
	/**
	 * 获取vc_file_name
	 * @return vc_file_name
	 */
    public String getVcFileName(){
        // Reads the vc_file_name column that setVcFileName writes, or returns an empty string
        // without a dataset.
        if(dataset!=null){
            return dataset.getString("vc_file_name");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取vc_file_content
	 * @return vc_file_content
	 */
    public String getVcFileContent(){
        if(dataset!=null){
            return dataset.getString("vc_file_content");
        }
        else {
            return "";
        }
    }

}
