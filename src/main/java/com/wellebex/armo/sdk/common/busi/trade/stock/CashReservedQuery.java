/*
 * Builds the query for cash reservation details under function number 513 and reads back the
 * client id, reserve amount, stock code and valid date. The inputs are written as strings into the
 * inherited mBizDataset. Each setter skips a null dataset, adds its column, appends a row only
 * when the dataset has none, and stores the value. The getters read single columns from that same
 * dataset. They return an empty string when it is null, so a missing dataset and an empty field
 * look alike to the caller.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/** 
 * Cash：预留信息查询
 */
public class CashReservedQuery extends TradePacket
{
      /**
       * 根据功能号生成的构造函数
       */
      public CashReservedQuery()
      {
            // The no-argument constructor sets function number 513 at creation.
            super(513);
        }
      /**
       * 根据字节流生成的构造函数
       * @param buffer 字节流
       */
      public CashReservedQuery(byte[] buffer)
      {
            super(buffer);
            // This comes after super(buffer), so a query parsed from bytes ends with 513 as its
            // function id.
            setFunctionId(513);
        }
      
      /**
       * The session number is keyed as SessionNo, the only mixed-case key among this class's
       * setters.
       */
      public void setSessionNo(String SessionNo)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("SessionNo");            
                  if(mBizDataset.getRowCount() == 0)
                        mBizDataset.appendRow();
                  mBizDataset.updateString("SessionNo",SessionNo);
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
       * getClientId and setClientId both use the client_id column, so a value written by the
       * setter is read back from that same column.
       */
      public String getClientId()
      {
            // A null dataset gives "" here instead of an exception; otherwise getString's result
            // is passed through.
            return mBizDataset!=null?mBizDataset.getString("client_id"):"";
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
       * 预留金额
       * @return reserve_balance
       */
      public String getReserveBalance()
      {
            // The reserve amount is returned as text with no numeric conversion.
            return mBizDataset!=null?mBizDataset.getString("reserve_balance"):"";
      }
      /**
       * 证券代码
       * @return stock_code
       */
      public String getStockCode()
      {
            return mBizDataset!=null?mBizDataset.getString("stock_code"):"";
      }
      /**
       * 有效日期
       * @return valid_date
       */
      public String getValidDate()
      {
            // valid_date is read as the string stored in the dataset; no date parsing happens, and
            // a null dataset gives "".
            return mBizDataset!=null?mBizDataset.getString("valid_date"):"";
      }
}
