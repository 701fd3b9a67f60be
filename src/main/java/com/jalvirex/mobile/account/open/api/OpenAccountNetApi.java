/*
 * Static entry points for the account-opening server calls: each method builds one request object
 * from its arguments and hands it to BaseHttpClient, returning nothing, so results cannot come
 * back through the call itself. Most calls carry a sessionId, while several, such as the version
 * check, broker lookups and contract fetches, build their requests without one. The two video
 * uploads go through executeWithContext instead of execute, and cancel acts on the shared client
 * rather than on a single request.
 */
package com.jalvirex.mobile.account.open.api;

import android.content.Context;

import com.jalvirex.mobile.account.open.api.request.BrokerRequest;
import com.jalvirex.mobile.account.open.api.request.CheckVersionRequest;
import com.jalvirex.mobile.account.open.api.request.CommitFinancialSurveyRequest;
import com.jalvirex.mobile.account.open.api.request.CommitInterviewSurveyRequest;
import com.jalvirex.mobile.account.open.api.request.CommitOfficeRequest;
import com.jalvirex.mobile.account.open.api.request.CommitOpenAccountContractRequest;
import com.jalvirex.mobile.account.open.api.request.CommitRiskNextRequest;
import com.jalvirex.mobile.account.open.api.request.CommitRiskSurveyRequest;
import com.jalvirex.mobile.account.open.api.request.CommitSelectedBusinessRequest;
import com.jalvirex.mobile.account.open.api.request.FinancialLoginRequest;
import com.jalvirex.mobile.account.open.api.request.GetCardInfoRequest;
import com.jalvirex.mobile.account.open.api.request.GetContractContentRequest;
import com.jalvirex.mobile.account.open.api.request.GetDefaultOfficeRequest;
import com.jalvirex.mobile.account.open.api.request.GetFinancialSurveyRequest;
import com.jalvirex.mobile.account.open.api.request.GetInterviewSurveyRequest;
import com.jalvirex.mobile.account.open.api.request.GetOfficeAllRequest;
import com.jalvirex.mobile.account.open.api.request.GetOpenAccountContractRequest;
import com.jalvirex.mobile.account.open.api.request.GetProfessionAndDegreeRequest;
import com.jalvirex.mobile.account.open.api.request.GetQuanYouLiRequest;
import com.jalvirex.mobile.account.open.api.request.GetRiskSurveyRequest;
import com.jalvirex.mobile.account.open.api.request.GetTempQRCodeRequest;
import com.jalvirex.mobile.account.open.api.request.GetThirdPartBankDetailRequest;
import com.jalvirex.mobile.account.open.api.request.GetThirdPartBankListRequest;
import com.jalvirex.mobile.account.open.api.request.GetUserContractContentRequest;
import com.jalvirex.mobile.account.open.api.request.JinxiaobaoRequest;
import com.jalvirex.mobile.account.open.api.request.KongtuiBrokerRequest;
import com.jalvirex.mobile.account.open.api.request.KongtuiKhStateRequest;
import com.jalvirex.mobile.account.open.api.request.LoginRequest;
import com.jalvirex.mobile.account.open.api.request.SearchBrokerRequest;
import com.jalvirex.mobile.account.open.api.request.SelectBusinessRequest;
import com.jalvirex.mobile.account.open.api.request.SendCaptchaRequest;
import com.jalvirex.mobile.account.open.api.request.SetPasswordRequest;
import com.jalvirex.mobile.account.open.api.request.SignJinXiaoBaoRequest;
import com.jalvirex.mobile.account.open.api.request.SignQuanYouLiRequest;
import com.jalvirex.mobile.account.open.api.request.TPMCaptchaRequest;
import com.jalvirex.mobile.account.open.api.request.UpdateCardInfoRequest;
import com.jalvirex.mobile.account.open.api.request.UploadIDCardPictureRequest;
import com.jalvirex.mobile.account.open.api.request.UploadNewIDCardRequest;
import com.jalvirex.mobile.account.open.api.request.UploadThirdPartBankInfoRequest;
import com.jalvirex.mobile.account.open.api.request.UploadVideoRequest;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;
import com.jalvirex.mobile.account.open.api.request.model.LoginParams;
import com.jalvirex.mobile.account.open.api.request.model.UpdateAccountParams;
import com.jalvirex.mobile.account.open.api.response.model.Business;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.util.BaseHttpClient;

import java.util.Map;
import java.util.Set;

/**
 * 开户相关业务接口封装
 */
public class OpenAccountNetApi
{

	/**
	 * 请求获取验证码
	 *
	 * @param mobile
	 *            手机号码
	 */
	public static void sendCaptcha(String mobile) {
		// Built from the mobile number alone, with no session id.
		SendCaptchaRequest request = new SendCaptchaRequest(mobile);
		BaseHttpClient.execute(request);
	}

	public static void sendTPMCaptcha(String bankAccount, String mobile, String sessionId) {
		// Carries the bank account and session id along with the mobile number.
		TPMCaptchaRequest request = new TPMCaptchaRequest(bankAccount, mobile, sessionId);
		BaseHttpClient.execute(request);
	}
	/**
	 * 手机号验证并登录
	 *
	 * @param loginParams
	 *            登录参数对象
	 */
	public static void login(LoginParams loginParams)
	{
		// All login fields travel inside one LoginParams object, so adding a field means changing
		// LoginParams, not this signature.
		LoginRequest request = new LoginRequest(loginParams);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取默认营业点
	 *
	 * @param sessionId
	 */
	public static void getDefaultOffice(String sessionId)
	{
		GetDefaultOfficeRequest request = new GetDefaultOfficeRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取所有营业点信息
	 *
	 * @param sessionId
	 */
	public static void getOfficeAll(String sessionId, String hangAuth) {
		// Unlike the default-office request, this one also takes hangAuth next to the session id.
		GetOfficeAllRequest request = new GetOfficeAllRequest(sessionId, hangAuth);
		BaseHttpClient.execute(request);
	}

	/**
	 * 提交营业点信息
	 *
	 * @param officeId
	 * @param sessionId
	 */
	public static void commitOffice(long officeId, String sessionId)
	{
		// officeId is passed as a long, so ids beyond int range are kept.
		CommitOfficeRequest request = new CommitOfficeRequest(officeId, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 上传身份证照片
	 *
	 * @param picByteArray
	 * @param imageSide
	 * @param sessionId
	 */
	public static void uploadIDCardPicture(byte[] picByteArray, ImageType imageSide,
			String sessionId)
	{
		// This overload takes the image already in memory as bytes; the one below takes a file
		// path and a Context instead.
		UploadIDCardPictureRequest request = new UploadIDCardPictureRequest(picByteArray,
				imageSide, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 上传身份证照片
	 *
	 * @param context
	 * @param picFile
	 * @param imageSide
	 * @param sessionId
	 */
	public static void uploadIDCardPicture(Context context, String picFile, ImageType imageSide,
		String sessionId)
	{
		// Path-based variant: the Context and file path both go to the request, with imageSide
		// given as an ImageType value.
		UploadIDCardPictureRequest request = new UploadIDCardPictureRequest(context, picFile,
			imageSide, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取职业与学历信息
	 */
	public static void getProfessionAndDegree()
	{
		// Takes no arguments and no session id, so the request is built the same way on every
		// call.
		GetProfessionAndDegreeRequest request = new GetProfessionAndDegreeRequest();
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取身份证信息
	 *
	 * @param sessionId
	 */
	public static void getCardInfo(String sessionId)
	{
		GetCardInfoRequest request = new GetCardInfoRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 提交身份证信息
	 *
	 * @param idCardInfo
	 *            身份证信息封装类
	 * @param sessionId
	 * @param openId
	 * @param unionId
	 * @param bankSiteNo
	 */
	public static void updateCardInfo(IdCardInfo idCardInfo, String sessionId, String openId, String unionId, String bankSiteNo)
	{
		// This overload passes openId, unionId and bankSiteNo as separate strings; the overload
		// below bundles the account fields in UpdateAccountParams instead.
		UpdateCardInfoRequest request = new UpdateCardInfoRequest(idCardInfo, sessionId, openId,
			unionId, bankSiteNo);
		BaseHttpClient.execute(request);
	}

	/**
	 * 提交身份证信息
	 *
	 * @param idCardInfo
	 *            身份证信息封装类
	 * @param sessionId
	 * @param accountParams
	 *            账户更新参数
	 */
	public static void updateCardInfo(IdCardInfo idCardInfo, String sessionId,
		UpdateAccountParams accountParams)
	{
		UpdateCardInfoRequest request = new UpdateCardInfoRequest(idCardInfo, sessionId,
			accountParams);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取三方存管银行信息
	 *
	 * @param sessionId
	 */
	public static void getThirdPartBankList(String sessionId)
	{
		GetThirdPartBankListRequest request = new GetThirdPartBankListRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 上传存管银行信息
	 *
	 * @param thirdBankId
	 * @param accountId
	 * @param bankpw
	 * @param smsCode
	 * @param openAccountMode
	 * @param sessionId
	 */
	public static void updateThirdPartBankInfo(int thirdBankId, String accountId,
			String bankpw, String smsCode, int openAccountMode, String sessionId)
	{
		// All six arguments go to the request in declared order, bank password and SMS code
		// included, so callers must pass them in exactly this order.
		UploadThirdPartBankInfoRequest request = new UploadThirdPartBankInfoRequest(thirdBankId,
				accountId, bankpw, smsCode, openAccountMode, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 提交风险评估题目信息
	 *
	 * @param answersMap
	 * @param sessionId
	 */
	public static void commitRiskSurvey(Map<Integer, Long[]> answersMap, String sessionId)
	{
		// Answer map keys are Integer and values are Long arrays; selections kept as Map<Integer,
		// Set<Integer>>, as in QuestionAdapter, must be converted to this shape before the call.
		CommitRiskSurveyRequest request = new CommitRiskSurveyRequest(answersMap, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取风险评估题目信息
	 *
	 * @param sessionId
	 */
	public static void getRiskSurvey(String sessionId)
	{
		// getRiskSurvey, getFinancialSurvey and getInterviewSurvey each send only the session id
		// and differ just in request type.
		GetRiskSurveyRequest request = new GetRiskSurveyRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取金融资产评估
	 *
	 * @param sessionId
	 */
	public static void getFinancialSurvey(String sessionId)
	{
		GetFinancialSurveyRequest request = new GetFinancialSurveyRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 风险问卷调查校验
	 *
	 * @param sessionId
	 */
	public static void commitRiskNext(String sessionId)
	{
		// Carries no answers, unlike commitRiskSurvey; only the session id is sent.
		CommitRiskNextRequest request = new CommitRiskNextRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 提交参与金融资产评估
	 *
	 * @param answersMap
	 * @param sessionId
	 */
	public static void commitFinancialSurvey(Map<Integer, Long[]> answersMap, String sessionId)
	{
		// Same answer-map shape as commitRiskSurvey: Integer keys to Long arrays.
		CommitFinancialSurveyRequest request = new CommitFinancialSurveyRequest(answersMap,
				sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取面签评估题目信息
	 *
	 * @param sessionId
	 */
	public static void getInterviewSurvey(String sessionId)
	{
		GetInterviewSurveyRequest request = new GetInterviewSurveyRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 提交面签评估
	 *
	 * @param answersMap
	 * @param sessionId
	 */
	public static void commitInterviewSurvey(Map<Integer, Long[]> answersMap,
			String sessionId)
	{
		// Uses the same Integer-to-Long-array answer map as the other survey commits.
		CommitInterviewSurveyRequest request = new CommitInterviewSurveyRequest(answersMap,
				sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取金小宝信息
	 */
	public static void getJinxiaobaoAll()
	{
		// Built with no arguments and no session id.
		JinxiaobaoRequest request = new JinxiaobaoRequest();
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取权佑利信息
	 */
	public static void getQuanYouLiInfo()
	{
		GetQuanYouLiRequest request = new GetQuanYouLiRequest();
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取协议/合同内容
	 *
	 * @param contractId
	 * @param contractVersion
	 */
	public static void getContractContentByIdAndVersion(int contractId, String contractVersion)
	{
		// contractId is an int and contractVersion a string; both go into the request.
		GetContractContentRequest request = new GetContractContentRequest(contractId,
				contractVersion);
		BaseHttpClient.execute(request);
	}

	/**
	 * 查询用户协议/合同
	 */
	public static void getUserContractContent()
	{
		GetUserContractContentRequest request = new GetUserContractContentRequest();
		BaseHttpClient.execute(request);
	}

	/**
	 * 提交金理财/权佑利
	 *
	 * @param selectedBusiness
	 * @param sessionId
	 */
	public static void commitSelectedBusiness(Set<Business> selectedBusiness, String sessionId)
	{
		// Takes a Set of Business, so entries equal by Business equality are already collapsed
		// before the request is built.
		CommitSelectedBusinessRequest request = new CommitSelectedBusinessRequest(
				selectedBusiness, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 获取开户所有合同
	 */
	public static void getAllOpenAccountContract()
	{
		GetOpenAccountContractRequest request = new GetOpenAccountContractRequest();
		BaseHttpClient.execute(request);
	}

	/**
	 * 提交开户合同
	 *
	 * @param sessionId
	 */
	public static void commitOpenAccountContract(String sessionId)
	{
		CommitOpenAccountContractRequest request = new CommitOpenAccountContractRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 设置交易密码与资金密码
	 *
	 * @param tradePwd
	 * @param fundPwd
	 * @param tradePwdConfirm
	 * @param fundPwdConfirm
	 * @param sessionId
	 */
	public static void setPassword(String tradePwd, String fundPwd, String tradePwdConfirm,
			String fundPwdConfirm, String sessionId)
	{
		// Passwords and their confirmations are both sent and not compared here; mind the
		// interleaved order: tradePwd, fundPwd, tradePwdConfirm, fundPwdConfirm.
		SetPasswordRequest request = new SetPasswordRequest(tradePwd, fundPwd, tradePwdConfirm,
				fundPwdConfirm, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 上传视频文件
	 *
	 * @param context
	 * @param videoFilePath
	 * @param sessionId
	 */
	public static void uploadVideoFile(Context context, String videoFilePath, String sessionId)
	{
		UploadVideoRequest request = new UploadVideoRequest(context, videoFilePath, sessionId);
		// Uses executeWithContext rather than execute; the two video overloads are the only calls
		// here that do.
		BaseHttpClient.executeWithContext(request);
	}

	/**
	 * 上传视频文件
	 *
	 * @param context
	 * @param videoFilePath
	 * @param sessionId
	 * @param hangAuth
	 */
	public static void uploadVideoFile(Context context, String videoFilePath, String sessionId, String hangAuth)
	{
		// Same as the overload above plus hangAuth, still dispatched through executeWithContext.
		UploadVideoRequest request = new UploadVideoRequest(context, videoFilePath, sessionId, hangAuth);
		BaseHttpClient.executeWithContext(request);
	}

	/**
	 * 上传金小宝合同签名
	 *
	 * @param signJson
	 * @param sessionId
	 */
	public static void signJinXiaoBaoContract(String signJson, String sessionId)
	{
		// signJson is passed through as a string, so the caller builds the JSON text.
		SignJinXiaoBaoRequest request = new SignJinXiaoBaoRequest(signJson, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 上传权佑利合同签名
	 *
	 * @param signJson
	 * @param sessionId
	 */
	public static void signQuanYouLiContract(String signJson, String sessionId)
	{
		// Mirrors signJinXiaoBaoContract with its own request type.
		SignQuanYouLiRequest request = new SignQuanYouLiRequest(signJson, sessionId);
		BaseHttpClient.execute(request);
	}

	/**
	 * 取消所有请求
	 */
	public static void cancel()
	{
		// Takes no request handle, so it acts on BaseHttpClient as a whole rather than on one call
		// made here.
		BaseHttpClient.cancel();
	}

	public static void showBroker(String moblie)
	{
		// The parameter named moblie is the value handed to BrokerRequest; no session id is sent.
		BrokerRequest request = new BrokerRequest(moblie);
		BaseHttpClient.execute(request);
	}

	public static void searchBroker(String mobile)
	{
		// Same argument as showBroker but builds a SearchBrokerRequest.
		SearchBrokerRequest request = new SearchBrokerRequest(mobile);
		BaseHttpClient.execute(request);
	}

	public static void getThirdPartBankDetail(String bankCode)
	{
		// Looks up by bankCode alone, without a session id.
		GetThirdPartBankDetailRequest request = new GetThirdPartBankDetailRequest(bankCode);
		BaseHttpClient.execute(request);
	}

	public static void getTempQrCode(String loginName, String staffMobile, String userMobile)
	{
		// Arguments go to the request in the order loginName, staffMobile, userMobile.
		GetTempQRCodeRequest request = new GetTempQRCodeRequest(loginName, staffMobile, userMobile);
		BaseHttpClient.execute(request);
	}

	public static void checkVersion(String version_code, String channel)
	{
		// version_code and channel are both strings, so the caller formats the version code as
		// text.
		CheckVersionRequest request = new CheckVersionRequest(version_code, channel);
		BaseHttpClient.execute(request);
	}

	public static void uploadNewIDCard(Context context, String picFile,
									   ImageType imageSide, String sessionId, IdCardInfo idCardInfo)
	{
		// Sends the card picture together with IdCardInfo and, although it takes a Context, is
		// dispatched with execute, not executeWithContext.
		UploadNewIDCardRequest request = new UploadNewIDCardRequest(context, picFile, imageSide,
			sessionId, idCardInfo);
		BaseHttpClient.execute(request);
	}

	public static void isshowBroker(String channel)
	{
		// Builds KongtuiBrokerRequest from a channel string, unlike showBroker which takes a
		// mobile number.
		KongtuiBrokerRequest request = new KongtuiBrokerRequest(channel);
		BaseHttpClient.execute(request);
	}

	public static void kongtuiKhstate(String sessionId){
		// Builds a state request from the session id alone.
		KongtuiKhStateRequest request=new KongtuiKhStateRequest(sessionId);
		BaseHttpClient.execute(request);
	}

	public static void financialLogin(String username,String password) {
		// Username and password go straight to the request with no session id.
		FinancialLoginRequest request=new FinancialLoginRequest(username,password);
		BaseHttpClient.execute(request);
	}

	public static void selectBusiness() {
		// No arguments; compare commitSelectedBusiness, which sends the chosen set with a session
		// id.
		SelectBusinessRequest request=new SelectBusinessRequest();
		BaseHttpClient.execute(request);
	}



}
