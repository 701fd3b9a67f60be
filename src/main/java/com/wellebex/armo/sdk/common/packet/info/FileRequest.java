/*
 * Builds the action-207 file list request and walks the list in its reply. The query carries a
 * request count, end date, code and position string. The reply rows give group, send date, serial
 * number, path and title, each read through a getter that falls back to an empty string without a
 * dataset.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: FileRequest
<br/> *
<br/> * Description: 文件列表对应用户请求类
<br/> *
 */
public class FileRequest extends BaseRequest {
	
	
	public FileRequest(){
		super(207);
    }	
    
	public FileRequest(byte[] src){
		super(src);
		this.setSubFunctionId(207);
	}
	
	/**
	 * 设置l_request_num
	 * @param request_num 请求序号
	 */
	public void setLRequestNum(long request_num){
        // The request count is the one numeric field; the end date, code and position go in as
        // strings.
        if(dataset!=null){
            dataset.insertField("l_request_num");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("l_request_num", request_num);
        }
	}
	
	/**
	 * 设置l_end_date
	 * @param end_date 结束日期
	 */
	public void setLEndDate(String end_date){
        if(dataset!=null){
            dataset.insertField("l_end_date");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("l_end_date", end_date);
        }
	}
	
	/**
	 * 设置vc_code
	 * @param code 代码
	 */
	public void setVcCode(String code){
        // All setters follow the same steps: skip when there is no dataset, insert the field,
        // append a row only if none exists yet, then write the value.
        if(dataset!=null){
            dataset.insertField("vc_code");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_code", code);
        }
	}
	
	/**
	 * 设置vc_position_str
	 * @param position_str 请求位置
	 */
	public void setVcPositionStr(String position_str){
        if(dataset!=null){
            dataset.insertField("vc_position_str");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_position_str", position_str);
        }
	}
	
	/**
	 * 获取c_group
	 * @return c_group
	 */
    public String getCGroup(){
        if(dataset!=null){
            return dataset.getString("c_group");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取l_send_date
	 * @return l_send_date
	 */
    public String getLSendDate(){
        // The send date is read as a string; no date parsing is done here.
        if(dataset!=null){
            return dataset.getString("l_send_date");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取l_serial_no
	 * @return l_serial_no
	 */
    public String getLSerialNo(){
        // The serial number comes back as text, matching the string that
        // FileDownloadRequest.setLSerialNo sends.
        if(dataset!=null){
            return dataset.getString("l_serial_no");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取vc_filepath
	 * @return vc_filepath
	 */
    public String getVcFilepath(){
        if(dataset!=null){
            return dataset.getString("vc_filepath");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取vc_title
	 * @return vc_title
	 */
    public String getVcTitle(){
        if(dataset!=null){
            return dataset.getString("vc_title");
        }
        else {
            return "";
        }
    }

}
