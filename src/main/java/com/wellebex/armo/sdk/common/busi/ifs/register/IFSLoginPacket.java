/*
 * Builds a login request on top of IFSTradePacket: the constructor passes 831000 to the
 * superclass, and each setter writes one named field into the inherited dataset mBizDataset. Every
 * setter takes the same steps: add the column, append a row only when the dataset has none, then
 * update that column. Setters can therefore run in any order, and all values land in one row. When
 * mBizDataset is null the setters do nothing and getClientId returns an empty string, so neither
 * throws.
 */
package com.wellebex.armo.sdk.common.busi.ifs.register;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

/**
 * ClassName: IFSLoginPacket
 * 用户登录请求数据包
 */
public class IFSLoginPacket extends IFSTradePacket {
	
	public IFSLoginPacket() {
		// This is the only constructor here, so every login packet carries 831000 as its function
		// number from creation.
		super(831000);
	}
	
	/**
	 * 就客户号或操作员号，安全认证之前的帷幕用户
	 * @param accountContent String
	 */
	public void setAccountContent(String accountContent) {
		// With no dataset the call is a silent no-op and the value is dropped without any error.
		if (mBizDataset != null) {
			mBizDataset.addColumn("account_content");
			// This check matters for whichever setter runs first. That call creates the single
			// row, so later setters see a row count above zero and write into it instead of adding
			// another.
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("account_content", accountContent);
		}
	}

	/**
	 * 1=客户号	0=操作员号
	 * @param contentType String
	 */
	public void setContentType(String contentType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("content_type");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("content_type", contentType);
		}
	}

	/**
	 * 从获取图片验证码接口得到
	 * @param imageCode String
	 */
	public void setImageCode(String imageCode) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("image_code");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("image_code", imageCode);
		}
	}

	/**
	 * @param inputContent String
	 */
	public void setInputContent(String inputContent) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("input_content");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("input_content", inputContent);
		}
	}

	/**
	 * 为空的话 默认 0
	 * @param opEntrustWay String
	 */
	@Override
	public void setOpEntrustWay(String opEntrustWay) {
		// Overrides the superclass version so the value goes into this packet's own dataset under
		// op_entrust_way, like the other setters.
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	/**
	 * op_entrust_way = BROKER, op_station格式为空格、装备为标识。 例：“ 一二三四” bit5-bit8：分公司代码。 bit4：主站点对应的远程Callid。 bit3：见附1。 bit2-bit1：见附1。
	 * 
	 * op_entrust_way = INTERNET, op_station格式为IP。
	 * 
	 * op_entrust_way = PHONE, op_station格式为Callid。
	 * 
	 * op_entrust_way = MOBILE, op_station格式为手机号。
	 * @param opStation String
	 */
	@Override
	public void setOpStation(String opStation) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_station");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_station", opStation);
		}
	}

	/**
	 * 密码
	 * @param password String
	 */
	@Override
	public void setPassword(String password) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("password");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("password", password);
		}
	}

	
	/**
	 * 0资金密码、1委托密码
	 * @param passwordType String
	 */
	public void setPasswordType(String passwordType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("password_type");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("password_type", passwordType);
		}
	}

	/**
	 * 获取此次登录的客户号 
	 * @return 客户号
	 */
	@Override
	public String getClientId() {
		// None of this class's setters write client_id, so the value must be put into the dataset
		// by other code. Without a dataset the result is "" rather than null.
		return mBizDataset != null ? mBizDataset.getString("client_id") : "";
	}

}
