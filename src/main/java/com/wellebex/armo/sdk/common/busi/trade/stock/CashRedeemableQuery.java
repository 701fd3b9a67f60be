/*
 * Builds the query for how much can be redeemed, under function number 7472, and reads a single
 * result column, enable_sell. The inputs, including fund code and fund company, are written as
 * strings into the inherited mBizDataset. Each setter ignores a null dataset and otherwise adds
 * its column. It appends a row only when the dataset reports zero rows, then writes the value. The
 * one getter returns an empty string when there is no dataset, so callers get "" rather than an
 * exception in that case.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/** 
 * Cash：可赎回查询
 */
public class CashRedeemableQuery extends TradePacket
{
      /**
       * 根据功能号生成的构造函数
       */
      public CashRedeemableQuery()
      {
            // The no-argument constructor hands 7472 to TradePacket, so a freshly built query
            // already carries its function number.
            super(7472);
        }
      /**
       * 根据字节流生成的构造函数
       * @param buffer 字节流
       */
      public CashRedeemableQuery(byte[] buffer)
      {
            super(buffer);
            // Because this follows super(buffer), a query parsed from bytes is left with 7472 as
            // its function id whatever the buffer set.
            setFunctionId(7472);
        }
      
      /**
       * The session number is keyed as SessionNo, in mixed case, unlike the lower-case,
       * underscored keys used by the other setters.
       */
      public void setSessionNo(String SessionNo)
      {
            // With a null dataset the method returns without storing anything and without raising
            // an error.
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("SessionNo");            
                  // The row check keeps the setters from piling up rows: with zero rows the first
                  // setter appends one, and each later setter finds a non-zero count and goes
                  // straight to updateString.
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("SessionNo",SessionNo);
            }
      }
      /**
       * 机构号
       * @param branch_no
       */
      public void setBranchNo(String branch_no)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("branch_no");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("branch_no",branch_no);
            }
      }
      /**
       * 客户代码
       * @param client_id
       */
      public void setClientId(String client_id)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("client_id");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("client_id",client_id);
            }
      }
      /**
       * 委托安全级别
       * @param entrust_safety
       */
      public void setEntrustSafety(String entrust_safety)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("entrust_safety");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("entrust_safety",entrust_safety);
            }
      }
      /**
       * 资产账号
       * @param fund_account
       */
      public void setFundAccount(String fund_account)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("fund_account");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("fund_account",fund_account);
            }
      }
      /**
       * 基金代码
       * @param fund_code
       */
      public void setFundCode(String fund_code)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("fund_code");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // The fund code is written as the caller gives it; no length or character check
                  // is made here.
                  mBizDataset.updateString("fund_code",fund_code);
            }
      }
      /**
       * 基金公司
       * @param fund_company
       */
      public void setFundCompany(String fund_company)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("fund_company");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // fund_company goes through the same column path as fund_code and can be set
                  // before or after it.
                  mBizDataset.updateString("fund_company",fund_company);
            }
      }
      /**
       * 委托方式
       * @param op_entrust_way
       */
      public void setOpEntrustWay(String op_entrust_way)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("op_entrust_way");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("op_entrust_way",op_entrust_way);
            }
      }
      /**
       * 站点地址
       * @param op_station
       */
      public void setOpStation(String op_station)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("op_station");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("op_station",op_station);
            }
      }
      /**
       * 密码
       * @param password
       */
      public void setPassword(String password)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("password");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("password",password);
            }
      }
      
      
      /**
       * 当前可卖量
       * @return enable_sell
       */
      public String getEnableSell()
      {
            // enable_sell is read as text; for a null dataset the result is "", and otherwise it
            // is whatever getString returns for that column.
            return mBizDataset!=null?mBizDataset.getString("enable_sell"):"";
      }
}
