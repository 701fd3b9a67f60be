/*
 * Keeps one shared, parsed copy of a bank fund configuration stored as XML in the app's private
 * file shBankFund.xml. init either parses the local file and sends message 1 to the handler, or,
 * when the "url_qyh_shbank_fund" config holds a URL, hands a download request to RequestAPI.
 * receiveData takes a file-download event, writes its content to the file, clears that URL config
 * entry and parses the file again. The query methods read attributes from the parsed root element
 * and return null or false until a parse has succeeded.
 */
package com.wellebex.winner.data.runtimeconfig;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.storage.AccountStore;
import com.wellebex.armo.sdk.common.busi.macs.MacsFileDownPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SHBankFundInfo {
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static SHBankFundInfo instance;
	
	/**
	 * Resolved once by getBankInfoFile and reused afterwards.
	 */
	private File mFile = null;
	/**
	 * Root element of the parsed file. It stays null until a parse succeeds, and receiveData
	 * resets it to force a new parse.
	 */
	private Element mDocument = null;
	
	public static SHBankFundInfo getInstance(){
		if(instance == null){
			instance = new SHBankFundInfo();
		}
		return instance;
	}
	
	/**
	 * 初始化
	 */
	public void init(Handler handler) {
		String url = WinnerApplication.getInstance().getParamConfig().getConfig("url_qyh_shbank_fund");
		// A local file is used only when no download URL is configured. If that file is missing as
		// well, the handler gets no message from this method.
		if(TextUtils.isEmpty(url)){/*url为空，加载本地文件*/
			File file = getBankInfoFile();
			if(file.exists()){
				loadXml();
				handler.sendEmptyMessage(1);
			}
		}else{
			// This branch only starts the download and does not parse anything.
			RequestAPI.requestLoadTradeCoifg(url, handler);
		}
	}
	
	/**
	 * 加载xml
	 */
	public void loadXml(){
		// Parses at most once while a document is held, so a later call does nothing until
		// mDocument is cleared.
		if(null == mDocument){
			File file = getBankInfoFile();
			if(file.exists()){
				// 得到DOM解析器的工厂实例
				DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
				// 禁止DOCTYPE声明，避免解析外部实体
				try {
					domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// This runs if the parser rejects the DOCTYPE feature. Entity references are
					// then left unexpanded instead.
					domfac.setExpandEntityReferences(false);
				}
				DocumentBuilder dombuilder;
				try {
					dombuilder = domfac.newDocumentBuilder();
					Document doc = dombuilder.parse(file);
					mDocument = doc.getDocumentElement();
					
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	}
	
	/**
	 * 接收并保存下载的基金配置文件
	 */
	public void receiveData(INetworkEvent event){
		// Events with any other function id are ignored.
		if(event.getFunctionId() == 303){
			MacsFileDownPacket packet = new MacsFileDownPacket(event.getMessageBody());
			String content = packet.getFileContent();
			// Empty content leaves the existing file and the parsed document untouched.
			if(!TextUtils.isEmpty(content)){
				File file = getBankInfoFile();
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e) {
						file = null;
					}
				}
				
				if(null != file){
					try{
						// FileWriter replaces the old file content with the new text.
						FileWriter writer = new FileWriter(file);
						writer.write(content);
						writer.flush();
						writer.close();
					}catch(Exception e){
						Log.i("shBankFund.xml", "save failed");
						// The URL config entry is kept on failure, so the next init requests the
						// download again.
						return;
					}
					
					// With the URL cleared from both the param config and the account store, the
					// next init loads this saved file instead of downloading.
					WinnerApplication.getInstance().getParamConfig().setConfig("url_qyh_shbank_fund", null);
					AccountStore.getInstance(WinnerApplication.getInstance()).deleteData("url_qyh_shbank_fund");
					mDocument = null;
					loadXml();
				}
			}
		}
	}
	
	private File getBankInfoFile(){
		if(null == mFile){
			try {
				mFile = WinnerApplication.getInstance().getFileStreamPath("shBankFund.xml");
			} catch (Exception e) {

			}
		}
		return mFile;
	}

	/**
	 * 查找基金公司名称
	 */
	public Map<String, String> getFundCompany(){
		if(null == mDocument){
			return null;
		}else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("company_name", mDocument.getAttribute("company_name"));
			map.put("fund_company", mDocument.getAttribute("company_code"));
			// Counts every fund element at any depth under the root and stores the number as a
			// string.
			map.put("fund_count", mDocument.getElementsByTagName("fund").getLength()+"");
			return map;
		}
	}
	
	/**
	 * 返回基金公司代码
	 */
	public String getFundCode(){
		if(null == mDocument){
			return null;
		}else{
			return mDocument.getAttribute("company_code");
		}
	}
	
	/**
	 * 返回代销基金信息
	 */
	public List<Map<String, String>> getFundInfo(){
		if(null == mDocument){
			return null;
		}else{
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			// Each fund element becomes one map of its seven attributes, in document order.
			NodeList fundList = mDocument.getElementsByTagName("fund");
			for(int i = 0; i < fundList.getLength(); i++){
				Element temp = (Element) fundList.item(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("fund_name", temp.getAttribute("fund_name"));
				map.put("fund_code", temp.getAttribute("fund_code"));
				map.put("status_name", temp.getAttribute("status_name"));
				map.put("nav", temp.getAttribute("nav"));
				map.put("total_nav", temp.getAttribute("total_nav"));
				map.put("fund_risklevel", temp.getAttribute("fund_risklevel"));
				map.put("fund_risklevel_name", temp.getAttribute("fund_risklevel_name"));
				
				list.add(map);
			}
			return list;
		}
	}
	
	public boolean checkCompany(String code){
		if(null == mDocument || null == code){
			return false;
		}else{
			return code.equals(mDocument.getAttribute("company_code"));
		}
	}
}
