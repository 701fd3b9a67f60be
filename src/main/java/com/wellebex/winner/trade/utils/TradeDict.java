/*
 * Static lookup helpers that turn short code strings into Chinese display labels, either one value
 * at a time or, for comma-separated code lists, as TypeName pairs of code and label. A null
 * argument gives null back from every method. Most single-value translators return an unknown code
 * unchanged, so callers get either a label or the raw code; getEntrustBs instead returns null for
 * anything it does not know. The list builders split on bare commas without trimming, so " 2"
 * matches nothing. The class keeps no state, so methods can be called in any order.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; each method depends only on its argument and builds any list it returns afresh
 * on every call.
 */
public class TradeDict {
	

    /**
     * Maps codes "1" to "6" to a label by exact, case-sensitive string match; any other non-null
     * value falls through every branch and is returned as given, so "3" gives 交易卡号 while "7" gives
     * "7".
     */
    public static String getInputContent(String cus_inputcontent) {
        if(cus_inputcontent != null){
            if(cus_inputcontent.equals("1")){
                cus_inputcontent = "资金账号";
            }else if(cus_inputcontent.equals("2")){
                cus_inputcontent = "股东内码";
            }else if(cus_inputcontent.equals("3")){
                cus_inputcontent = "交易卡号";
            }else if(cus_inputcontent.equals("4")){
                cus_inputcontent = "银行账号";
            }else if(cus_inputcontent.equals("5")){
                cus_inputcontent = "证券账号";
            }else if(cus_inputcontent.equals("6")){
                cus_inputcontent = "客户号";
            }
        };
        return cus_inputcontent;
    }

    /**
     * 获取输入内容
     * @param cus_inputcontent
     * @return
     */
    public static List<TypeName> getInputContents(String cus_inputcontent) {
        // Stays null when the argument is null, so callers get null rather than an empty list for
        // a missing value.
        List<TypeName> typeNames = null;
        if(cus_inputcontent != null){
            // String.split drops trailing empty pieces, so "1,2," yields two elements, but "1,,2"
            // keeps an empty middle element that is then translated like any other piece.
            String[] is = cus_inputcontent.split(",");
            typeNames = new ArrayList<TypeName>();
            for (String string : is) {
                // Because getInputContent echoes unknown codes back, every piece ends up in the
                // list; "1,9" gives [(1, 资金账号), (9, 9)].
                String name = getInputContent(string);
                if(name != null){
                    // TypeName takes the code first and the label second, the same order the other
                    // list builders use.
                    typeNames.add(new TypeName(string,name));
                }
            }
        };
        return typeNames;
    }

    /**
     * 获取认证方式
     * @param cus_auth_product_type
     * @return
     */
    public static List<TypeName> getAuthProductTypes(String cus_auth_product_type) {
        // Null input gives a null list rather than an empty one, matching getInputContents.
        List<TypeName> typeNames = null;
        if(cus_auth_product_type != null){
            String[] is = cus_auth_product_type.split(",");
            typeNames = new ArrayList<TypeName>();
            for (String string : is) {
                // Reset to null for each piece, so a code with no matching branch adds nothing;
                // unlike getInputContents, unknown codes are dropped, and "1,5,7" gives only (1,
                // 检验码) and (5, USB Key).
                TypeName product = null;
                if(string.equals("1")){
                    product = new TypeName(string,"检验码");
                }else if(string.equals("2")){
                    product = new TypeName(string,"通讯密码");
                }else if(string.equals("3")){
                    product = new TypeName(string,"动态口令");
                }else if(string.equals("4")){
                    product = new TypeName(string,"文件证书");
                }else if(string.equals("5")){
                    product = new TypeName(string,"USB Key");
                }
                // Skips pieces that matched none of the five codes.
                if(product != null) {
                	typeNames.add(product);
                }
            }
        };
        return typeNames;
    }

    /**
     * 交易权限
     * @param exchange_type_extra
     * @return
     */
    public static List<TypeName> getTradeTypes(String exchange_type_extra) {
        // Null input gives a null list; any non-null input, even one with no recognised codes,
        // gives a list, possibly empty.
        List<TypeName> typeNames = null;
        if(exchange_type_extra != null){
            // The capacity of 1 is only a starting size; the list grows as entries are added.
            typeNames = new ArrayList<TypeName>(1);
        	TypeName type = null;
        	// One flag per output category, set the first time that category is added, so each
        	// category appears at most once even when several input codes map to it.
        	boolean[] tmp = new boolean[6];
            // Upper-casing first lets lowercase codes such as "d", "k" or "p" match the uppercase
            // branches; the split pieces are not trimmed.
            String[] is = exchange_type_extra.toUpperCase().split(",");
            for (String string : is) {
            	// Cleared on each pass so the previous piece's TypeName is not added a second time
            	// when the current piece matches nothing.
            	type = null;
            	// Input codes "1" and "2" both become category "1"; the returned codes are
            	// category numbers "1" to "5", not the input codes. Once a category's flag is set,
            	// a repeated code fails its own branch and cannot match any later branch, so it is
            	// dropped: "1,2,d,K" gives categories 1, 2 and 4 in order of first appearance.
            	if(!tmp[0] && (string.equals("1") || string.equals("2"))){
            		//普通交易
            		tmp[0] = true;
            		type = new TypeName("1", "普通交易");
            	}else if(!tmp[1] && (string.equals("D") || string.equals("H"))){
            		//B股交易
            		tmp[1] = true;
            		type = new TypeName("2", "B股交易");
            	}else if(!tmp[2] && (string.equals("9") || string.equals("A"))){
            		//股转交易
            		tmp[2] = true;
            		type = new TypeName("3", "股转交易");
            	}else if(!tmp[3] && string.equals("K")){
            		//港股交易
            		tmp[3] = true;
            		type = new TypeName("4", "港股交易");
            	}else if(!tmp[4] && string.equals("P")){
            		//美股交易
            		tmp[4] = true;
            		type = new TypeName("5", "美股交易");
            	}
            	// Only a newly seen category reaches the list, so the result never holds
            	// duplicates.
            	if(type != null) typeNames.add(type);
            }
        };
        return typeNames;
    }

    // ===============================委托查询字典翻译======================================
    
    /**
     * 委托方向翻译
     * @param cus_entrust_bs
     * @return
     */
    public static String getEntrustBs(String cus_entrust_bs) {
        // Unlike the other single-value translators, this one returns null both for null input and
        // for any code other than "1" or "2", so "3" gives null rather than "3".
        if(cus_entrust_bs != null){
            if(cus_entrust_bs.equals("1")){
                cus_entrust_bs = "买入";
            }else if(cus_entrust_bs.equals("2")){
                cus_entrust_bs = "卖出";
            }else {
                return null;
            }
        }else {
            return null;
        };
        return cus_entrust_bs;
    }

    /**
     * 委托属性翻译
     * @param cus_entrust_prop
     * @return
     */
    public static String getEntrustProp(String cus_entrust_prop) {
        // Matching is exact and case-sensitive, so "A" and "a" give different labels, and "Hd"
        // never falls into the "H" branch. A code that matches no branch is returned unchanged.
        if(cus_entrust_prop != null){
            if(cus_entrust_prop.equals("0")){
                cus_entrust_prop = "买卖";
            }else if(cus_entrust_prop.equals("1")){
                cus_entrust_prop = "配股";
            }else if(cus_entrust_prop.equals("2")){
                cus_entrust_prop = "转托";
            }else if(cus_entrust_prop.equals("3")){
                cus_entrust_prop = "申购";
            }else if(cus_entrust_prop.equals("4")){
                cus_entrust_prop = "回购";
            }else if(cus_entrust_prop.equals("5")){
                cus_entrust_prop = "配售";
            }else if(cus_entrust_prop.equals("6")){
                cus_entrust_prop = "指定";
            }else if(cus_entrust_prop.equals("7")){
                cus_entrust_prop = "转股";
            }else if(cus_entrust_prop.equals("8")){
                cus_entrust_prop = "回售";
            }else if(cus_entrust_prop.equals("9")){
                cus_entrust_prop = "股息";
            }else if(cus_entrust_prop.equals("A")){
                // Uppercase "A" here and lowercase "a" further down are separate codes with
                // separate labels.
                cus_entrust_prop = "深圳配售确认";
            }else if(cus_entrust_prop.equals("B")){
                cus_entrust_prop = "配售放弃";
            }else if(cus_entrust_prop.equals("G")){
                cus_entrust_prop = "配售冲正";
            }else if(cus_entrust_prop.equals("H")){
                // Only the single-character code "H" reaches this label; the two-character codes
                // starting with "H" have their own branches below.
                cus_entrust_prop = "特殊业务";
            }else if(cus_entrust_prop.equals("J")){
            	cus_entrust_prop = "预受要约解除";
            }else if(cus_entrust_prop.equals("K")){
            	cus_entrust_prop = "基金设红";
            }else if(cus_entrust_prop.equals("L")){
            	cus_entrust_prop = "基金申赎";
            }else if(cus_entrust_prop.equals("M")){
            	cus_entrust_prop = "跨市转托";
            }else if(cus_entrust_prop.equals("N")){
            	cus_entrust_prop = "ETF申赎";
            }else if(cus_entrust_prop.equals("P")){
            	cus_entrust_prop = "权证行权";
            }else if(cus_entrust_prop.equals("Q")){
            	cus_entrust_prop = "对手方最优价格";
            }else if(cus_entrust_prop.equals("R")){
            	cus_entrust_prop = "最优五档即时成交剩余转限价";
            }else if(cus_entrust_prop.equals("S")){
            	cus_entrust_prop = "本方最优价格";
            }else if(cus_entrust_prop.equals("T")){
            	cus_entrust_prop = "即时成交剩余撤销";
            }else if(cus_entrust_prop.equals("U")){
            	cus_entrust_prop = "最优五档即时成交剩余撤销";
            }else if(cus_entrust_prop.equals("V")){
            	cus_entrust_prop = "全额成交或撤单";
            }else if(cus_entrust_prop.equals("W")){
            	cus_entrust_prop = "基金转换";
            }else if(cus_entrust_prop.equals("X")){
            	cus_entrust_prop = "牛熊宝交易";
            }else if(cus_entrust_prop.equals("Y")){
            	cus_entrust_prop = "要约收购预受";
            }else if(cus_entrust_prop.equals("f")){
            	cus_entrust_prop = "质押出入库";
            }else if(cus_entrust_prop.equals("a")){
            	cus_entrust_prop = "意向委托";
            }else if(cus_entrust_prop.equals("b")){
            	cus_entrust_prop = "定价委托";
            }else if(cus_entrust_prop.equals("c")){
            	cus_entrust_prop = "确认委托";
            }else if(cus_entrust_prop.equals("d")){
            	// The same label is also produced by "Hl", so a label cannot be mapped back to a
            	// single code.
            	cus_entrust_prop = "限价委托";
            }else if(cus_entrust_prop.equals("e")){
            	cus_entrust_prop = "互报成交确认委托";
            }else if(cus_entrust_prop.equals("g")){
            	cus_entrust_prop = "报价出入库";
            }else if(cus_entrust_prop.equals("h")){
            	// The same label is also produced by "QNE"; callers needing the code must keep the
            	// original value.
            	cus_entrust_prop = "报价回购";
            }else if(cus_entrust_prop.equals("Hd")){
            	cus_entrust_prop = "竞价委托";
            }else if(cus_entrust_prop.equals("Hj")){
            	cus_entrust_prop = "增强限价";
            }else if(cus_entrust_prop.equals("Hk")){
            	cus_entrust_prop = "竞价限价";
            }else if(cus_entrust_prop.equals("Hl")){
            	cus_entrust_prop = "限价委托";
            }else if(cus_entrust_prop.equals("Hm")){
            	cus_entrust_prop = "市价委托";
            }else if(cus_entrust_prop.equals("Hn")){
            	cus_entrust_prop = "特别限价";
            }else if(cus_entrust_prop.equals("AFC")){
            	cus_entrust_prop = "盘后大宗收盘价委托";
            }else if(cus_entrust_prop.equals("AFW")){
            	cus_entrust_prop = "盘后大宗成交量加权平均价委托";
            }else if(cus_entrust_prop.equals("BIP")){
            	cus_entrust_prop = "国债价格招标";
            }else if(cus_entrust_prop.equals("BIY")){
            	cus_entrust_prop = "国债利率招标";
            }else if(cus_entrust_prop.equals("HKN")){
            	cus_entrust_prop = "港股订单申报";
            }else if(cus_entrust_prop.equals("HKO")){
            	cus_entrust_prop = "零股订单申报";
            }else if(cus_entrust_prop.equals("LFS")){
            	cus_entrust_prop = "上证LOF认购";
            }else if(cus_entrust_prop.equals("LFC")){
            	cus_entrust_prop = "上证LOF申购";
            }else if(cus_entrust_prop.equals("LFR")){
            	cus_entrust_prop = "上证LOF赎回";
            }else if(cus_entrust_prop.equals("LFT")){
            	cus_entrust_prop = "上证LOF转托管";
            }else if(cus_entrust_prop.equals("LFP")){
            	cus_entrust_prop = "上证LOF母基金分拆";
            }else if(cus_entrust_prop.equals("LFM")){
            	cus_entrust_prop = "上证LOF子基金合并";
            }else if(cus_entrust_prop.equals("OFC")){
            	cus_entrust_prop = "货币基金申购";
            }else if(cus_entrust_prop.equals("OFR")){
            	cus_entrust_prop = "货币基金赎回";
            }else if(cus_entrust_prop.equals("OPA")){
            	cus_entrust_prop = "限价即时全部成交否则撤单";
            }else if(cus_entrust_prop.equals("OPB")){
            	cus_entrust_prop = "市价即时成交剩余撤单";
            }else if(cus_entrust_prop.equals("OPC")){
            	cus_entrust_prop = "市价即时全部成交否则撤单";
            }else if(cus_entrust_prop.equals("OPD")){
            	cus_entrust_prop = "市价剩余转限价";
            }else if(cus_entrust_prop.equals("OMR")){
            	cus_entrust_prop = "保证金查询";
            }else if(cus_entrust_prop.equals("OTE")){
            	cus_entrust_prop = "期权行权";
            }else if(cus_entrust_prop.equals("OTU")){
            	cus_entrust_prop = "备兑证券划转";
            }else if(cus_entrust_prop.equals("OTT")){
            	cus_entrust_prop = "会员申请转处置证券账户";
            }else if(cus_entrust_prop.equals("R1")){
            	cus_entrust_prop = "担保证券提交与返还";
            }else if(cus_entrust_prop.equals("R2")){
            	cus_entrust_prop = "融券券源划拨";
            }else if(cus_entrust_prop.equals("R3")){
            	cus_entrust_prop = "现券还券划拨";
            }else if(cus_entrust_prop.equals("QNE")){
            	cus_entrust_prop = "报价回购";
            }else if(cus_entrust_prop.equals("QBD")){
            	cus_entrust_prop = "报价入库";
            }else if(cus_entrust_prop.equals("QBF")){
            	cus_entrust_prop = "报价担保资金提取";
            }else if(cus_entrust_prop.equals("QBW")){
            	cus_entrust_prop = "报价出库";
            }else if(cus_entrust_prop.equals("QCA")){
            	cus_entrust_prop = "报价回购提前购回";
            }else if(cus_entrust_prop.equals("QNP")){
            	cus_entrust_prop = "报价回购展期买入";
            }else if(cus_entrust_prop.equals("RNA")){
            	cus_entrust_prop = "约定购回补充交易";
            }else if(cus_entrust_prop.equals("RNB")){
            	cus_entrust_prop = "约定购回回补交易";
            }else if(cus_entrust_prop.equals("RNE")){
            	cus_entrust_prop = "约定购回初始交易";
            }else if(cus_entrust_prop.equals("RNL")){
            	cus_entrust_prop = "约定购回零碎股购回";
            }else if(cus_entrust_prop.equals("RNP")){
            	cus_entrust_prop = "约定购回配股权证购回";
            }else if(cus_entrust_prop.equals("RNR")){
            	cus_entrust_prop = "约定购回购回交易";
            }else if(cus_entrust_prop.equals("REA")){
            	cus_entrust_prop = "转融券出借非约定申报";
            }else if(cus_entrust_prop.equals("REB")){
            	cus_entrust_prop = "转融通借入交易";
            }else if(cus_entrust_prop.equals("REC")){
            	cus_entrust_prop = "转融券出借约定申报";
            }else if(cus_entrust_prop.equals("REF")){
            	cus_entrust_prop = "转融通保证金业务";
            }else if(cus_entrust_prop.equals("SPN")){
            	cus_entrust_prop = "股票质押初始交易";
            }else if(cus_entrust_prop.equals("SPS")){
            	cus_entrust_prop = "股票质押补充质押";
            }else if(cus_entrust_prop.equals("SPR")){
            	cus_entrust_prop = "股票质押购回交易";
            }else if(cus_entrust_prop.equals("SPB")){
            	cus_entrust_prop = "股票质押违约处置";
            }else if(cus_entrust_prop.equals("SPD")){
            	cus_entrust_prop = "股票质押部分解押";
            }else if(cus_entrust_prop.equals("SPT")){
            	cus_entrust_prop = "股票质押终止购回";
            }else if(cus_entrust_prop.equals("TRS")){
            	cus_entrust_prop = "资管份额转让";
            }else if(cus_entrust_prop.equals("VTE")){
            	cus_entrust_prop = "网络投票";
            }else if(cus_entrust_prop.equals("F0")){
            	cus_entrust_prop = "限价单";
            }else if(cus_entrust_prop.equals("F1")){
            	cus_entrust_prop = "市价单";
            }else if(cus_entrust_prop.equals("F2")){
            	cus_entrust_prop = "止损定单";
            }else if(cus_entrust_prop.equals("F3")){
            	cus_entrust_prop = "止盈定单";
            }else if(cus_entrust_prop.equals("F4")){
            	cus_entrust_prop = "限价止损定单";
            }else if(cus_entrust_prop.equals("F5")){
            	cus_entrust_prop = "限价止盈定单";
            }else if(cus_entrust_prop.equals("F6")){
            	cus_entrust_prop = "止损";
            }else if(cus_entrust_prop.equals("F7")){
            	cus_entrust_prop = "组合定单";
            }else if(cus_entrust_prop.equals("FA")){
            	cus_entrust_prop = "跨期套利确认";
            }else if(cus_entrust_prop.equals("FB")){
            	cus_entrust_prop = "持仓套保确认";
            }else if(cus_entrust_prop.equals("FC")){
            	cus_entrust_prop = "请求询价";
            }else if(cus_entrust_prop.equals("FD")){
            	cus_entrust_prop = "期权权力行使";
            }else if(cus_entrust_prop.equals("FE")){
            	cus_entrust_prop = "期权权力放弃";
            }else if(cus_entrust_prop.equals("FF")){
            	cus_entrust_prop = "双边报价";
            }else if(cus_entrust_prop.equals("+")){
            	cus_entrust_prop = "融资行权";
            }else if(cus_entrust_prop.equals("-")){
            	cus_entrust_prop = "融资行权卖券还款";
            }
        };
        // Holds the label when a branch matched, otherwise the original code.
        return cus_entrust_prop;
    }

    /**
     * Translates status codes by exact match, including the two-character codes "10" and "11",
     * which are compared as whole strings; any unlisted code such as "12" is returned as given.
     */
    public static String getEntrustStatus(String cus_entrust_status) {
        if(cus_entrust_status != null){
            // Numeric statuses run "0" to "11"; letter codes follow and are uppercase only, so "a"
            // is returned unchanged.
            if(cus_entrust_status.equals("0")){
                cus_entrust_status = "未报";
            }else if(cus_entrust_status.equals("1")){
                cus_entrust_status = "待报";
            }else if(cus_entrust_status.equals("2")){
                cus_entrust_status = "已报";
            }else if(cus_entrust_status.equals("3")){
                cus_entrust_status = "已报待撤";
            }else if(cus_entrust_status.equals("4")){
                cus_entrust_status = "部成待撤";
            }else if(cus_entrust_status.equals("5")){
                cus_entrust_status = "部撤";
            }else if(cus_entrust_status.equals("6")){
                cus_entrust_status = "已撤";
            }else if(cus_entrust_status.equals("7")){
                cus_entrust_status = "部成";
            }else if(cus_entrust_status.equals("8")){
                cus_entrust_status = "已成";
            }else if(cus_entrust_status.equals("9")){
                cus_entrust_status = "废单";
            }else if(cus_entrust_status.equals("10")){
                cus_entrust_status = "撤单未成";
            }else if(cus_entrust_status.equals("11")){
                cus_entrust_status = "申请资金授权中";
            }else if(cus_entrust_status.equals("A")){
                cus_entrust_status = "已报待改";
            }else if(cus_entrust_status.equals("B")){
                cus_entrust_status = "预埋单撤单";
            }else if(cus_entrust_status.equals("C")){
                cus_entrust_status = "正报";
            }else if(cus_entrust_status.equals("D")){
                cus_entrust_status = "撤废";
            }else if(cus_entrust_status.equals("E")){
                cus_entrust_status = "部成待改";
            }else if(cus_entrust_status.equals("F")){
            	// Letter statuses are not contiguous; any letter without a branch is returned as
            	// is.
            	cus_entrust_status = "预埋单废单";
            }else if(cus_entrust_status.equals("G")){
                cus_entrust_status = "单腿成交";
            }else if(cus_entrust_status.equals("H")){
                cus_entrust_status = "待审核";
            }else if(cus_entrust_status.equals("J")){
                cus_entrust_status = "复核未通过";
            }else if(cus_entrust_status.equals("U")){
            	cus_entrust_status = "已确认待撤";
            }else if(cus_entrust_status.equals("V")){
            	cus_entrust_status = "已确认";
            }else if(cus_entrust_status.equals("W")){
            	cus_entrust_status = "待确认";
            }else if(cus_entrust_status.equals("X")){
            	cus_entrust_status = "预成交";
            }else if(cus_entrust_status.equals("Y")){
            	cus_entrust_status = "购回待确认";
            }else if(cus_entrust_status.equals("Z")){
            	cus_entrust_status = "已购回";
            }
        };
        // Returns the label on a match, the original string otherwise, and null for null.
        return cus_entrust_status;
    }

    /**
     * 货币类型翻译
     * @param cus_money_type
     * @return
     */
    public static String getMoneyType(String cus_money_type) {
        // Each currency accepts either a digit code or a three-letter code, so "0" and "CNY" both
        // give 人民币.
        if(cus_money_type != null){
            // The letter codes are case-sensitive; "cny" matches nothing and is returned
            // unchanged.
            if(cus_money_type.equals("0") || cus_money_type.equals("CNY")){
                cus_money_type = "人民币";
            }else if(cus_money_type.equals("1") || cus_money_type.equals("USD")){
                cus_money_type = "美元";
            }else if(cus_money_type.equals("2") || cus_money_type.equals("HKD")){
                cus_money_type = "港币";
            }
        };
        return cus_money_type;
    }

    /**
     * Maps codes "1" to "10" to broker category labels by exact match; "10" is checked as a whole
     * string, and anything else, such as "11", passes through unchanged.
     */
    public static String getBrokerType(String cus_broker_type) {
        if(cus_broker_type != null){
            if(cus_broker_type.equals("1")){
                cus_broker_type = "A股";
            }else if(cus_broker_type.equals("2")){
                cus_broker_type = "期货";
            }else if(cus_broker_type.equals("3")){
                cus_broker_type = "基金公司";
            }else if(cus_broker_type.equals("4")){
                cus_broker_type = "银行";
            }else if(cus_broker_type.equals("5")){
                cus_broker_type = "信托公司";
            }else if(cus_broker_type.equals("6")){
                cus_broker_type = "私募";
            }else if(cus_broker_type.equals("7")){
                // Returns an uppercase Latin label rather than Chinese text, so callers cannot
                // assume every label is Chinese.
                cus_broker_type = "HOMS";
            }else if(cus_broker_type.equals("8")){
                cus_broker_type = "邮币卡";
            }else if(cus_broker_type.equals("9")){
                cus_broker_type = "港股";
            }else if(cus_broker_type.equals("10")){
                cus_broker_type = "涌金";
            }
        };
        return cus_broker_type;
    }

    /**
     * 状态翻译
     * @param cus_ymd_status
     * @return
     */
	public static String getYMDStatus(String cus_ymd_status) {
        // Maps "1" to "6" to status labels; any other value, for example "0", comes back as given,
        // and null stays null.
        if(cus_ymd_status != null){
            if(cus_ymd_status.equals("1")){
                cus_ymd_status = "未启动";
            }else if(cus_ymd_status.equals("2")){
                cus_ymd_status = "已启动";
            }else if(cus_ymd_status.equals("3")){
                cus_ymd_status = "已完成";
            }else if(cus_ymd_status.equals("4")){
                cus_ymd_status = "已过期";
            }else if(cus_ymd_status.equals("5")){
                cus_ymd_status = "已作废";
            }
            else if(cus_ymd_status.equals("6")){
                cus_ymd_status = "取消中";
            }
        };
        // Holds the label when one matched, otherwise the original input.
        return cus_ymd_status;
	}

}
