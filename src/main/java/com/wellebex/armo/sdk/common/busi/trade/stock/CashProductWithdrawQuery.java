/*
 * Builds the query for cash product refunds under function number 28504 and reads the results back
 * out of the same inherited mBizDataset. Each setter skips a null dataset, adds its column,
 * appends a row only when the dataset has none, and then writes the string. Each getter reads one
 * column and returns an empty string when the dataset is null. From the return value alone, a
 * caller cannot tell a missing dataset from a blank field. client_id is both written and read,
 * always through the same column name.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/** 
 * Cash：产品退款查询
 */
public class CashProductWithdrawQuery extends TradePacket
{
      /**
       * 根据功能号生成的构造函数
       */
      public CashProductWithdrawQuery()
      {
            // A packet built with no arguments starts out with function number 28504.
            super(28504);
        }
      /**
       * 根据字节流生成的构造函数
       * @param buffer 字节流
       */
      public CashProductWithdrawQuery(byte[] buffer)
      {
            super(buffer);
            // This runs after super(buffer), so a packet built from bytes also ends up with 28504
            // as its function id.
            setFunctionId(28504);
        }
      
      /**
       * Only this key, SessionNo, is mixed case; every other key in the class is lower case with
       * underscores.
       */
      public void setSessionNo(String SessionNo)
      {
            if(mBizDataset != null)
            {
                  mBizDataset.addColumn("SessionNo");            
                  // A row is appended only when the dataset is empty, so a run of setters shares
                  // the row the first one added.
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
       * getClientId reads the same client_id column that setClientId writes, so the two calls meet
       * in that one column of the dataset.
       */
      public String getClientId()
      {
            // A null dataset yields "" instead of null or an exception; when a dataset is present,
            // whatever getString returns is passed through.
            return mBizDataset!=null?mBizDataset.getString("client_id"):"";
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
       * 修改日期
       * @return modify_time
       */
      public String getModifyTime()
      {
            // Nothing in this class writes modify_time, so this getter only reports what the
            // dataset already holds.
            return mBizDataset!=null?mBizDataset.getString("modify_time"):"";
      }
      /**
       * 币种
       * @return money_type
       */
      public String getMoneyType()
      {
            return mBizDataset!=null?mBizDataset.getString("money_type"):"";
      }
      /**
       * 产品退款总金额
       * @return ofcash_balance
       */
      public String getOfcashBalance()
      {
            // The refund total comes back as text with no numeric conversion: "" for a null
            // dataset, otherwise the string getString returns.
            return mBizDataset!=null?mBizDataset.getString("ofcash_balance"):"";
      }
}
