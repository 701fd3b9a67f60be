/*
 * Builds the action-208 file download request from group, path and serial number, and reads the
 * downloaded text from the vc_content column of the reply.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: FileDownloadRequest
<br/> *
<br/> * Description: 文件下载对应用户请求类
<br/> *
 */
public class FileDownloadRequest extends BaseRequest {
	
	
	public FileDownloadRequest(){
		super(208);
    }	
    
	public FileDownloadRequest(byte[] src){
		super(src);
		this.setSubFunctionId(208);
	}
	
	/**
	 * 设置c_group
	 * @param c_group 组
	 */
	public void setCGroup(String c_group){
        // Setters here do nothing without a dataset. The first to run appends the single row that
        // the others then fill.
        if(dataset!=null){
            dataset.insertField("c_group");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("c_group", c_group);
        }
	}
	
	/**
	 * 设置vc_filepath
	 * @param filepath 文件路径
	 */
	public void setVcFilepath(String filepath){
        if(dataset!=null){
            dataset.insertField("vc_filepath");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_filepath", filepath);
        }
	}
	
	/**
	 * 设置l_serial_no
	 * @param serial_no 序号
	 */
	public void setLSerialNo(String serial_no){
        if(dataset!=null){
            dataset.insertField("l_serial_no");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("l_serial_no", serial_no);
        }
	}
	
	/**
	 * 获取vc_content
	 * @return vc_content
	 */
    public String getVcContent(){
        // Returns an empty string both when there is no dataset and when the content column is
        // empty, so callers cannot tell the two apart.
        if(dataset!=null){
            return dataset.getString("vc_content");
        }
        else {
            return "";
        }
    }

}
