/*
 * Keeps a fund company's fund list in the app-private file shBankFund.xml and serves it from a
 * parsed DOM root. requestUpdate has two paths. If no file name is cached, it loads the saved file
 * and posts message 1 to the handler. Otherwise it asks the server through TradeRequestSender.
 * onResponse saves the content of a function-303 reply, clears root and parses the file again. The
 * getters return null until root is loaded.
 */
package com.wellebex.winner.data.fund;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.storage.AccountStore;
import com.wellebex.armo.sdk.common.packet.info.FileContentRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 基金数据管理，数据保存在本地 XML 文件中
 */
public class ShBankFundManager {

	private static ShBankFundManager instance;

	/**
	 * Created on the first call, then shared by all callers.
	 */
	public static ShBankFundManager getInstance() {
		if (instance == null)
			instance = new ShBankFundManager();
		return instance;
	}

	private File file = null;

	private Element root = null;

	/**
	 * Resolved on first use and then cached. If the lookup throws, file stays null and the next
	 * call tries again.
	 */
	private File getFile() {
		if (file == null) {
			try {
				file = WinnerApplication.getInstance().getFileStreamPath(
						"shBankFund.xml");
			} catch (Exception e) {
			}
		}
		return file;
	}

	public void requestUpdate(Handler handler) {
		String qyhShbankFundFileName = WinnerApplication.getInstance()
				.getDataCache().get("url_qyh_shbank_fund");
		
		// With no name cached, only an existing local file is loaded. If there is no such file,
		// the handler gets no message.
		if(TextUtils.isEmpty(qyhShbankFundFileName)){
			if(getFile().exists()){
				loadXml();
				handler.sendEmptyMessage(1);
			}
		}else {
			TradeRequestSender.sendFCodeRequest(qyhShbankFundFileName, handler);
		}
	}

	public void onResponse(ResponseMessage response) {
		if (response.getFunctionId() == 303) {
			FileContentRequest content = new FileContentRequest(
					response.getBody());
			String filedata = content.getVcFileContent();
			if (!TextUtils.isEmpty(filedata)) {
				File file = getFile();
				// If the file cannot be created, the local reference is set to null and nothing is
				// written.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						file = null;
					}
				}
				if (file != null) {
					try {
						FileWriter fw = new FileWriter(file);
						fw.write(filedata);
						fw.flush();
						fw.close();
					} catch (Exception e) {
						Log.i("shBankFund.xml", "save failed");
						// On a write failure, root and the AccountStore entry are left as they
						// were.
						return;
					}
					
					WinnerApplication.getInstance()
							.getDataCache().getString("url_qyh_shbank_fund", null);
					
					AccountStore.getInstance(WinnerApplication.getInstance()).remove("url_qyh_shbank_fund");
					// loadXml parses only when root is null, so clearing it here forces the new
					// file to be read.
					root = null;
					loadXml();
				}
			}
		}
	}

	public boolean isCompany(String code) {
		// This reads as (root != null && code != null) ? ... : false, so a null root or a null
		// code gives false.
		return root != null && code != null ? code.equals(root
				.getAttribute("company_code")) : false;
	}

	/**
	 * A parse failure prints the stack trace and leaves root null, so the getters keep returning
	 * null.
	 */
	public void loadXml() {
		if (root == null) {
			File file = getFile();
			if (file.exists()) {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				try {
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(file);
					root = doc.getDocumentElement();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public Map<String, String> getCompanyInfo() {
		if(root == null){
			return null;
		}else {
			Map<String, String> result = new HashMap<String, String>();
			result.put("company_name", root.getAttribute("company_name"));
			result.put("fund_company", root.getAttribute("company_code"));
			// Counts every <fund> element below the root at any depth and returns the count as
			// text; for example, three funds give "3". The company code is returned under the key
			// "fund_company".
			result.put("fund_count", "" + root.getElementsByTagName("fund").getLength());
			return result;
		}
	}

	public String getCompanyCode() {
		return root == null ? null : root.getAttribute("company_code");
	}

	public List<Map<String, String>> getFundList() {
		if (root == null) {
			return null;
		} else {
			List<Map<String, String>> funds = new ArrayList<Map<String, String>>();
			NodeList nodes = root.getElementsByTagName("fund");
			for (int i = 0; i < nodes.getLength(); i++) {
				// Under DOM, getAttribute returns an empty string for an absent attribute, so each
				// map always holds all seven keys.
				Element fundE = (Element) nodes.item(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("fund_name", fundE.getAttribute("fund_name"));
				map.put("fund_code", fundE.getAttribute("fund_code"));

				map.put("status_name", fundE.getAttribute("status_name"));

				map.put("nav", fundE.getAttribute("nav"));

				map.put("total_nav", fundE.getAttribute("total_nav"));

				map.put("fund_risklevel", fundE.getAttribute("fund_risklevel"));

				map.put("fund_risklevel_name",
						fundE.getAttribute("fund_risklevel_name"));

				funds.add(map);
			}

			return funds;
		}
	}

}
