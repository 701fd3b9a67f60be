/*
 * Builds the request for a cash product refund as a TradePacket carrying function number 28503,
 * with every field supplied as a string through a setter. All setters follow the same path on the
 * inherited mBizDataset. When that dataset is null they do nothing. Otherwise they add their
 * column, append a row only if the dataset reports none, and write the value under the column
 * name. Setters can be called in any order, and the class never reads a value back.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/** 
 * Cash：产品退款
 */
public class CashProductWithdrawPacket extends TradePacket
{
      /**
       * 根据功能号生成的构造函数
       */
      public CashProductWithdrawPacket()
      {
            // The no-argument constructor passes the function number straight to TradePacket, so a
            // packet built this way carries 28503 from the start.
            super(28503);
        }
      /**
       * 根据字节流生成的构造函数
       * @param buffer 字节流
       */
      public CashProductWithdrawPacket(byte[] buffer)
      {
            // The buffer goes to TradePacket first, and setFunctionId runs only after that call
            // returns, so this constructor finishes with 28503 as the function id whatever
            // super(buffer) set.
            super(buffer);
            setFunctionId(28503);
        }
      
      /**
       * The session number is stored under the mixed-case key SessionNo, while every other column
       * in this class uses lower case with underscores; the key string is the column name exactly
       * as written.
       */
      public void setSessionNo(String SessionNo)
      {
            // With a null dataset the call returns quietly and the value is dropped without any
            // exception.
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("SessionNo");            
                  // Appending only on a zero row count stops these setters from adding rows one
                  // after another: on an empty dataset the first setter appends a row, and later
                  // setters find a non-zero count and write without appending.
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // The value reaches updateString exactly as given, with no trimming, format
                  // check or null check in this method, so an empty or null string is passed on
                  // unchanged.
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
       * 到期日
       * @param expiry_date
       */
      public void setExpiryDate(String expiry_date)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("expiry_date");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // The expiry date is taken as text, and no date format is checked here.
                  mBizDataset.updateString("expiry_date",expiry_date);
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
       * 产品退款基金代码
       * @param fund_code
       */
      public void setFundCode(String fund_code)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("fund_code");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("fund_code",fund_code);
            }
      }
      /**
       * 产品退款总金额
       * @param ofcash_balance
       */
      public void setOfcashBalance(String ofcash_balance)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("ofcash_balance");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // The total refund amount is a string, so no parsing, rounding or range check
                  // happens here; "100.50" is passed on as those exact characters.
                  mBizDataset.updateString("ofcash_balance",ofcash_balance);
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
                  // The password takes the same column path as every other field, under the column
                  // name password.
                  mBizDataset.updateString("password",password);
            }
      }
}
