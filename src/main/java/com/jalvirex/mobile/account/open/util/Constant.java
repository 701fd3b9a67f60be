/*
 * Defines the string keys that name each step of the account-opening flow, one per page described
 * in the field comments, plus two upper-case values that select the result page's configuration
 * type. The class has no state or methods, and callers read the fields directly. Every field is a
 * compile-time constant, so Java inlines its value into the code that uses it, and changing a
 * value means recompiling those callers.
 */
package com.jalvirex.mobile.account.open.util;

/**
 * Declares no constructor, so Java supplies a public no-argument one, although an instance carries
 * nothing, because all members are static.
 */
public class Constant {
    /**
     * 密码设置页面
     */
    public static final String STEP_PWD_SETTING = "pwdsetting";
    /*
     * 欢迎页面
     */
    public static final String STEP_WELCOME = "welcome";
    /*
     * 协议签署界面
     */
    public static final String STEP_CONTRACT = "contract";
    /*
     * 股东账户界面
     */
    public static final String STEP_SECURITY_ACCOUNT = "securityAccount";
    /*
     * 身份证正面拍照界面
     */
    public static final String STEP_ID_CARD_FRONT = "idCardFront";
    /*
     *身份证背面拍照页面
     */
    public static final String STEP_ID_CARD_BACK = "idCardBack";
    /*
     *填写用户信息页面
     */
    public static final String STEP_UPDATE_USER_INFO = "updateUserInfo";
    /*
     * 视频见证 温馨提示页面
     */
    public static final String STEP_VIDEO_AUTH_TIP = "videoAuthTip";
    /*
     * 视频见证 录制界面
     */
    public static final String STEP_VIDEO_BROWSER = "videoBrower";
    /*
     * 绑定银行卡页面
     */
    public static final String STEP_BANK_SETTING = "bankSetting";
    /*
     * 风险测评
     */
    public static final String STEP_RISK_SURVEY = "riskSurvey";
    /*
     * 风险测评结果
     */
    public static final String STEP_RISK_SURVEY_RESULT = "riskSurveyResult";
    /*
     * 财务信息调查
     */
    public static final String STEP_FINANCIAL_SURVEY = "financialSurvey";
    /*
     * 营业部列表
     */
    public static final String STEP_OFFICE = "office";
    /*
     * 结果页面
     */
    public static final String STEP_RESULT = "result";
    /*
     * 视频面试
     */
    public static final String STEP_INTERVIEW_SURVEY = "interviewSurvey";
    /*
     *手机号码
     */
    public static final String STEP_PHONE = "phone";
    /*
     * 新身份证拍照界面
     */
    public static final String STEP_PHOTO = "photo";
    /*
     * 签署权益类界面
     */
    public static final String STEP_QUANYOULI = "qyl";
    /*
     * 签署金小宝
     */
    public static final String STEP_JINXIAOBAO = "jxb";
    /*
     * 结果页面 简单页面配置的类型
     */
    public final static String STEP_RESULT_SIMPLE = "SIMPLE";
    /*
     * 结果页面 二维码页面配置的类型
     */
    public final static String STEP_RESULT_QRCODE = "QRCODE";
}
