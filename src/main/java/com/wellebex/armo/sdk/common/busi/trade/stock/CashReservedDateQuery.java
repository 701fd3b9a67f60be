/*
 * Builds the query for a cash reservation's valid date under function number 28413 and reads the
 * answer from the valid_date column. The inputs, including the stock code, are written as strings
 * into the inherited mBizDataset. Each setter does nothing when the dataset is null. Otherwise it
 * adds its column, appends a row only when the dataset is empty, and writes the value.
 * getValidDate reads from the same dataset and returns an empty string when it is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/** 
 * Cash：预留有效期查询
 */
public class CashReservedDateQuery extends TradePacket
{
      /**
       * 根据功能号生成的构造函数
       */
      public CashReservedDateQuery()
      {
            // The no-argument constructor gives the packet function number 28413 at creation.
            super(28413);
        }
      /**
       * 根据字节流生成的构造函数
       * @param buffer 字节流
       */
      public CashReservedDateQuery(byte[] buffer)
      {
            super(buffer);
            // Called after super(buffer), this leaves 28413 as the function id of a query parsed
            // from bytes, whatever the buffer held.
            setFunctionId(28413);
        }
      
      /**
       * This is the one mixed-case key, SessionNo; the other setters use lower-case names with
       * underscores.
       */
      public void setSessionNo(String SessionNo)
      {
            // A null dataset turns the call into a no-op: nothing is stored and nothing is thrown.
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("SessionNo");            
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
       * 交易帐号
       * @param client_id
       */
      public void setClientId(String client_id)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("client_id");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // This setter writes the same client_id column as the client setters in the
                  // sibling classes, although its Javadoc label differs.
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
       * 证券代码
       * @param stock_code
       */
      public void setStockCode(String stock_code)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("stock_code");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // The stock code is the last input; like the others, it reaches updateString
                  // exactly as passed.
                  mBizDataset.updateString("stock_code",stock_code);
            }
      }
      
      
      /**
       * 有效日期
       * @return valid_date
       */
      public String getValidDate()
      {
            // The valid date comes back as text with no date parsing; a null dataset gives "".
            return mBizDataset!=null?mBizDataset.getString("valid_date"):"";
      }
}
