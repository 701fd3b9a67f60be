/*
 * Builds the request that sets a cash reservation's details as a TradePacket carrying function
 * number 28412. The reserve amount, stock code and valid date are written as strings. These are
 * the same column names that CashReservedQuery reads back. The class has only a no-argument
 * constructor and no getters. Every setter ignores a null mBizDataset and otherwise adds its
 * column. It appends a row only when the dataset is empty, then stores the value.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/** 
 * Cash：预留信息设置
 */
public class CashReservedEditPacket extends TradePacket
{
      /**
       * 根据功能号生成的构造函数
       */
      public CashReservedEditPacket()
      {
            // The no-argument constructor is the only way to build this packet, and it fixes the
            // function number at 28412.
            super(28412);
        }
      
      /**
       * SessionNo is keyed in mixed case, unlike the lower-case, underscored keys of the other
       * setters.
       */
      public void setSessionNo(String SessionNo)
      {
            // If mBizDataset is null, the session number is dropped and no exception is raised.
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("SessionNo");            
                  // The row is appended only on an empty dataset, so whichever setter runs first
                  // creates it and the rest write alongside it without appending.
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // No validation happens before updateString, so empty and null strings reach the
                  // dataset just as they were given.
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
       * 预留金额
       * @param reserve_balance
       */
      public void setReserveBalance(String reserve_balance)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("reserve_balance");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // The reserve amount is a string, so "5000.00" and "5000" are passed on exactly
                  // as written, with no numeric normalising here.
                  mBizDataset.updateString("reserve_balance",reserve_balance);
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
                  mBizDataset.updateString("stock_code",stock_code);
            }
      }
      /**
       * 有效日期
       * @param valid_date
       */
      public void setValidDate(String valid_date)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("valid_date");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  // valid_date is written as text with no format check; the same column name is
                  // read by getValidDate in CashReservedQuery and CashReservedDateQuery.
                  mBizDataset.updateString("valid_date",valid_date);
            }
      }
}
