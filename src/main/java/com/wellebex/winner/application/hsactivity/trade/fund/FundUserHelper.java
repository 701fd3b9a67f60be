/*
 * Runs the checks a fund order must pass before it can go ahead: fund-company account,
 * eligibility, e-signature agreement, electronic contract and risk suitability. When all pass, it
 * calls FundEtcContractEntrustInterface.verifyPass. The constructor reads the fund fields through
 * initData, which starts the chain at once. Each step sends a request with the shared mHandler,
 * whose reply branch, chosen by function id, starts the next step or opens a dialog whose button
 * sends the next request. The type field, read from config, picks between two flows. Fields such
 * as status, isNeedSigned and myContract carry results between handler branches and dialog
 * listeners.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.trade.stock.util.UIUtil;
import com.wellebex.armo.sdk.common.busi.info.InfoSubPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.account.fund2.FundCompanyLogin;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundOpenAccountRequest;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundTradeRiskPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.CustomerAddAuthority;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebViewClient;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.DownLoadFileTools;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.base.StockEligPrincipleProcess;

import java.io.File;
import java.util.ArrayList;

public class FundUserHelper {

	/**
	 * Callback the caller supplies. It is invoked once the helper finds nothing left to check or
	 * sign.
	 */
	public interface FundEtcContractEntrustInterface {
		void verifyPass();
	}

	private FundEtcContractEntrustInterface entrustInterface;
	private String fund_company;
	private String fund_company_name;
	private String fund_code;
	private String charge_type;
	private String end_date;
	private String fund_type;
	/**
	 * "1" or "0" after a 7439 reply. mAgreeBtnClickListener reads it to choose between a normal
	 * contract signing and a retroactive one.
	 */
	private String status = "";
	/**
	 * True when the 7439 reply had no rows. It decides whether the sign dialog or product-contract
	 * query runs before verifyPass.
	 */
	private boolean isNeedSigned = false;
	/**
	 * Replaced in the constructor by the trade_etc_contract_sign_type config value. "1" uses the
	 * 28498 agreement request, etcconvention_rights and file download; any other value uses
	 * CustomerAddAuthority, client_rights and a browser intent.
	 */
	private String type = "0";
	/**
	 * Set in initData from contract_type or en_other_flag. When false, signConvention skips every
	 * contract step.
	 */
	private boolean needContract = false;
	private String myContract ="";
	private LinearLayout.LayoutParams dialogLayoutParams;
	private StockEligPrincipleProcess stockEligPrincipleProcess;
	/**
	 * Single reply handler for every request this helper sends. The branches below are selected
	 * only by function id, so adding a request means adding a branch here.
	 */
	HsHandler mHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event.getFunctionId() == 7414) {
				FundCompanyLogin infoQuery = new FundCompanyLogin(
						event.getMessageBody());
				// No account row for this fund company means the user must open one first.
				// Otherwise the eligibility query runs directly.
				if (infoQuery.getRowCount() <= 0) {
					showOpenFundAccountDialog();
				} else {
					stockEligPrincipleProcess.queryFund431(1, fund_code,fund_company);
				}
			} else if (event.getFunctionId() == 7418) {
				// After the account-opening request returns, the chain continues with the same
				// eligibility query as when an account already exists.
				Tool.showToast("开户申请已提交！");
				stockEligPrincipleProcess.queryFund431(1, fund_code,fund_company);
			} else if (event.getFunctionId() == 7439) {
				TradePacket packet = new TradePacket(event.getMessageBody());
				// Any row in the reply counts as an existing signature.
				if (packet.getRowCount() > 0) {
					isNeedSigned = false;
					status = "1"; // 已签名
				} else {
					status = "0"; // 未签名
					isNeedSigned = true;
				}
				// Flow "0" goes straight to the contract sign dialog. The other flow first runs
				// the risk suitability check when a signature is still needed.
				if (type.equals("0")){
					//先签署协议，再查询电子合同
					doEtcContractSign();
				} else {
					if (isNeedSigned) {
						//客户风险等级测评与适当性检验
						String businessFlag = "22"; // 22：基金申购/定投申请、购买
						// The subscription screen reports business flag 20, every other screen 22,
						// so the server applies the right suitability rule.
						if (mActivity instanceof FundRengouActivity) {
							businessFlag = "20";  // 20: 基金发行认购
						}
						checkClientFundRiskAtTrade(fund_code, fund_company, businessFlag);
					} else {	//电子合同正常
						if (entrustInterface != null) {
							entrustInterface.verifyPass();
						}
					}
				}
			} else if (event.getFunctionId() == 207) {
				CustomerAddAuthority customerAddAuthority = new CustomerAddAuthority(event.getMessageBody());
				// Any error number other than "0" is shown to the user and the chain stops here.
				if (!"0".equals(customerAddAuthority.getErrorNum())) {
					Tool.showSimpleDialog(mActivity, "电子签名约定书签署失败,错误信息：" + customerAddAuthority.getErrorInfo());
				} else {
					Tool.showToast("电子签名约定书签署成功！");
					// Disabling the button prevents a second authority request from the same
					// agreement dialog.
					mSignAgreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					
					String clientRights = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getUserInfo().get("client_rights");
					// Appending the tag to client_rights makes the contains test in
					// checkEtcConvention pass for the rest of the session, so the agreement dialog
					// is not shown again. For example, "ab" plus tag "x" gives "abx".
					clientRights += WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag");
					WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getUserInfo().put("client_rights", clientRights);
					
					queryEtcContractInfo();
				}
			} else if (event.getFunctionId() == 7437) {
				// 7437 is normal contract signing and 7438 is retroactive signing. Both close the
				// sign dialog and release the order.
				mSignDialog.dismiss();
				Tool.showToast("电子合同签署成功！");

				if (entrustInterface != null) {
					entrustInterface.verifyPass();
				}
			} else if (event.getFunctionId() == 7438) {
				mSignDialog.dismiss();
				Tool.showToast("电子合同补签成功！");

				if (entrustInterface != null) {
					entrustInterface.verifyPass();
				}
			} else if ( 7423 == event
					.getFunctionId()) {

				FundTradeRiskPacket aFundTradeRiskPacket = new FundTradeRiskPacket(
						event.getMessageBody());
				checkClientFundRiskAtTradeHandlerSuccess(aFundTradeRiskPacket);
			}else if(event.getFunctionId() == 729004){
				InfoSubPacket packet = new InfoSubPacket(event.getMessageBody());
				myContract = "";
				for (int i = 0; i < packet.getRowCount(); i++) {
					packet.setIndex(i);
					myContract += packet.getInfoByParam("contract_name");
					myContract += "|";
					myContract += packet.getInfoByParam("contract_url");
					myContract += ";";
				}
				// The dialog is built on the UI thread, and only while the activity is still
				// alive.
				if (!mActivity.isFinishing()) {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showSignDialog();
						}
					});
				}
			} else if (event.getFunctionId() == 28498) {
				Tool.showToast("电子签名约定书签署成功！");
				// Storing "0" matches the sign tag "0" that checkEtcConvention uses in flow "1",
				// so later checks treat the agreement as signed.
				WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getUserInfo().put("etcconvention_rights", "0");
				queryEtcContractInfo();
			}
		}

		@Override
		public void errorResult() {
		}
	};

	private Activity mActivity;
	/**
	 * Checkboxes the contract dialog listener inspects. The positive button is enabled only when
	 * every box is checked.
	 */
	private ArrayList<CheckBox> mAgreeBoxList;
	private WinnerDialog mSignAgreementDialog;
	private WinnerDialog mSignDialog;
	
	/**
	 * Positive button of the agreement dialog. It sends the 28498 request in flow "1" and a
	 * CustomerAddAuthority with the configured tag otherwise. Both replies are handled in
	 * mHandler.
	 */
	private DialogInterface.OnClickListener mAgreeSubmitBtnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				
				if(type.equals("1")){
					TradePacket packet = new TradePacket(28498);
					RequestAPI.sendJYrequest(packet, mHandler);
				}else{
					CustomerAddAuthority customerAddAuthority = new CustomerAddAuthority();
					customerAddAuthority.setClientRights(WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag"));
					RequestAPI.sendJYrequest(customerAddAuthority, mHandler);
				}
				
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener agreeCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// With no boxes registered, the button state is left unchanged.
			if (mAgreeBoxList == null || mAgreeBoxList.size() == 0) {
				return;
			}

			boolean enable = true;
			for (CheckBox box : mAgreeBoxList) {
				if (!box.isChecked()) {
					enable = false;
					break;
				}
			}
			mSignDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enable);
		}
	};
	/**
	 * Positive button of the contract dialog. Status "3" sends a retroactive signing request and
	 * "0" a normal one, both with "1" as the fourth argument. Any other status sends nothing.
	 */
	private DialogInterface.OnClickListener mAgreeBtnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (status.equals("3")) { // 补签
					RequestAPI.signEtcContractRetroactive(
							fund_code.toString(), fund_company,
							charge_type, "1", mHandler);
				} else if (status.equals("0")) { // 未签名
					RequestAPI.signEtcContract(fund_code,fund_company, charge_type, "1", end_date, mHandler);
				}
			}
		}
	};
	private String completeFileName(String url, String fileName) {
		int fileLastIndex = fileName.lastIndexOf(".");
		if (fileLastIndex <= 0) {
			int urlLastIndex = url.lastIndexOf(".");
			fileName += url.substring(urlLastIndex);
		}

		return fileName;
	}
	/**
	 * Reads the view tag as "url;name". Flow "1" downloads the file, and the other flow hands the
	 * URL to an ACTION_VIEW intent. An empty URL does nothing.
	 */
	private View.OnClickListener readContractClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = v.getTag().toString().split(";")[0];
			String name = v.getTag().toString().split(";")[1];
			if (url.length() > 0) {
				if (type.equals("1")) {
					downLoad(url, name);
				} else {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					mActivity.startActivity(intent);
				}
			}
		}
	};
	/**
	 * Saves under <external storage>/<package name>/<completed name>. The same directory and name
	 * are passed to execute, so the set file and the download target agree.
	 */
	private void downLoad(String url,String fileName){
		if (Tool.sdCardIsAvailable()) {
			DownLoadFileTools download = new DownLoadFileTools(mActivity);
			String fileDir = mActivity.getPackageName();
			File file = new File(
					Environment.getExternalStorageDirectory()
							+ "/" + fileDir + "/"
							+ completeFileName(url, fileName));
			download.setFile(file);
			download.execute(url,fileDir,
					completeFileName(url, fileName),
					"general_file_tag");
		} else {
			Toast.makeText(mActivity, "未检测到SD卡", Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 * Construction already starts the whole check chain through initData, so the helper must be
	 * created only when the order is about to be checked.
	 */
	public FundUserHelper(AbstractActivity activity, FundEtcContractEntrustInterface entrustInterface, FundDetailPacket fundQuoteQuery) {
		mActivity = activity;
		this.entrustInterface = entrustInterface;
		type = WinnerApplication.getInstance().getParamConfig().getConfig("trade_etc_contract_sign_type");
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		// Integer division runs before the multiply. A 1920-pixel screen gives 640*2 = 1280, and
		// so does a 1921-pixel screen.
		dialogLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dm.heightPixels / 3 * 2);
		setStockEligPrincipleProcess();
		initData(fundQuoteQuery);
	}

	private void setStockEligPrincipleProcess() {
		// When the eligibility process allows the order, it continues with the contract steps.
		// Exiting does nothing, so the chain simply ends.
		stockEligPrincipleProcess = new StockEligPrincipleProcess(mActivity, new StockEligPrincipleProcess.ContinueEntruest() {
			@Override
			public void goEntruest() {
				signConvention();
			}

			@Override
			public void exitEntruest() {

			}
		});
	}

	/**
	 * 执行基金开户等验证
	 */
	private void startHelper(){
		// The account check runs only when the trade-system config contains this key. Otherwise
		// the flow goes straight to the eligibility query.
		if (WinnerApplication.getInstance().getTradeSysConfig().getTradeSysConfigMap().containsKey("1-21-5-15")) {
			checkFundAccount();
		} else {
			stockEligPrincipleProcess.queryFund431(1, fund_code,fund_company);
		}
	}

	/**
	 * Public so a caller can reuse the helper for another fund. It clears the per-fund flags and
	 * restarts the chain from the first step.
	 */
	public void initData(FundDetailPacket fundQuoteQuery){
		//先重置下数据
		needContract = false;
		isNeedSigned = false;
		myContract = "";
		if (fundQuoteQuery != null) {
			fund_company = fundQuoteQuery.getInfoByParam("fund_company");
			fund_company_name = fundQuoteQuery.getInfoByParam("company_name");
			fund_code = fundQuoteQuery.getInfoByParam("fund_code");
			charge_type = fundQuoteQuery.getInfoByParam("charge_type");
			end_date = fundQuoteQuery.getInfoByParam("end_date");
			fund_type = fundQuoteQuery.getInfoByParam("ofund_type");
			String contractType = fundQuoteQuery.getInfoByParam("contract_type");
			// With no contract_type, the code falls back to en_other_flag. For example, "37"
			// contains '7' and needs a contract. When contract_type is present, only "1" requires
			// one.
			if (Tool.isTrimEmpty(contractType)) {
				if (fundQuoteQuery.getInfoByParam("en_other_flag").contains("7")) {
					needContract = true;
				}
			} else {
				if (contractType.equals("1")) {
					needContract = true;
				}
			}
		}
		isNeedSigned = false;
		startHelper();
	}

	/**
	 * 查询客户基金账户信息
	 */
	private void checkFundAccount() {
		// Queries the user's account at the fund company. The reply is handled in the 7414 branch.
		FundCompanyLogin fundAccountInfoQuery = new FundCompanyLogin();
		fundAccountInfoQuery.setFundCompany(fund_company);
		RequestAPI.sendJYrequest(fundAccountInfoQuery, mHandler);
	}

	/**
	 * 电子合同相关处理
	 */
	public void signConvention(){
		//是否需要电子合同
		if (needContract) {
			checkEtcConvention();
		} else {	//不需要电子合同
			entrustInterface.verifyPass();
		}
	}
	private void checkEtcConvention()
	{
		String clientRights, signTag;
		// Flow "1" tracks the agreement in etcconvention_rights with tag "0". The other flow looks
		// for the configured tag inside client_rights.
		if (type.equals("1")) {
			clientRights = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getUserInfo().get("etcconvention_rights");
			signTag = "0";

		} else {
			clientRights = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getUserInfo().get("client_rights");
			signTag = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_right_tag");
		}

		//没有签过名
		if (Tool.isTrimEmpty(clientRights) || !clientRights.contains(signTag))
		{
			showSignAgreementDialog();
		}
		else
		{
			queryEtcContractInfo();
		}
	}

	/**
	 * Used by flow "0" after the 7439 reply. An unsigned contract opens the sign dialog, and a
	 * signed one releases the order.
	 */
	private void doEtcContractSign() {
		//没有签署ETC服务抽象协议
		if (isNeedSigned)
		{
			showSignDialog();
		}
		else
		{
			if (entrustInterface != null) {
				entrustInterface.verifyPass();
			}

		}
	}

	/**
	 * dialog show
	 */
	private void showSignAgreementDialog() {
		// Dialogs are skipped while the activity is finishing, which stops the chain silently.
		if (!mActivity.isFinishing()) {

			mSignAgreementDialog = new WinnerDialog(mActivity);
			mSignAgreementDialog.adjustLayoutHeight();
			mSignAgreementDialog.setTitle("电子签名约定书");
			String message = WinnerApplication.getInstance().getParamConfig().getConfig("etc_agreement_doc_details");
			if (!TextUtils.isEmpty(message)) {
				// The config text stores line breaks as the two characters backslash and n. Those
				// are turned into real newlines here.
				message = message.replace("\\n", "\n");
			}

			mSignAgreementDialog.setMessage(message);
			CheckBox isAgree = mSignAgreementDialog
					.enableAgreementCheck(DialogInterface.BUTTON_POSITIVE);
			mSignAgreementDialog.disableClose();
			// Only the positive button continues the chain. Cancel just closes the dialog and
			// nothing more is sent.
			mSignAgreementDialog.setButton(DialogInterface.BUTTON_POSITIVE, "签署协议",
					mAgreeSubmitBtnClickListener);
			mSignAgreementDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					null);

			if (!mSignAgreementDialog.isShowing()) {
				isAgree.setEnabled(false);
				UIUtil.protectView(isAgree, 10, true);
				mSignAgreementDialog.show();
			}
		}
	}

	/**
	 * Shows the fund's contract page, loaded from the product contract URL for fund_code. Agreeing
	 * leads to the 7437 or 7438 request.
	 */
	private void showSignDialog() {
		if (!mActivity.isFinishing()) {
			mSignDialog = new WinnerDialog(mActivity);
			mSignDialog.adjustLayoutHeight();
			mSignDialog.setTitle("电子合同相关介绍");
			WinnerWebView webView = new WinnerWebView(mActivity);
			webView.setWebViewClient(new WinnerWebViewClient(mActivity,webView));
			webView.loadUrl(Tool.getProdContractUrl(fund_code));
			mSignDialog.setContentView(webView);

			CheckBox isAgree = mSignDialog
					.enableAgreementCheck(DialogInterface.BUTTON_POSITIVE);
			mSignDialog.disableClose();
			mSignDialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意",
					mAgreeBtnClickListener);
			mSignDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);

			if (!mSignDialog.isShowing()) {
				UIUtil.protectView(isAgree, 10, true);
				mSignDialog.show();
			}
		}
	}

	/**
	 * With account-opening text configured, it shows a checkbox dialog with that text. Otherwise
	 * it shows a plain confirm dialog. Both send the same open-account request, action "1", for
	 * fund_company, and the reply arrives as 7418.
	 */
	private void showOpenFundAccountDialog() {
		if (!mActivity.isFinishing()) {
			String agreementDetails = WinnerApplication.getInstance()
					.getParamConfig()
					.getConfig("fund_open_account_doc_details");

			if (!Tool.isTrimEmpty(agreementDetails)) {
				final WinnerDialog fundAccountDialog = new WinnerDialog(mActivity);
				fundAccountDialog.setTitle(fund_company_name+"开户");

				LinearLayout layout = new LinearLayout(mActivity);
				layout.setLayoutParams(dialogLayoutParams);
				layout.setOrientation(LinearLayout.VERTICAL);
				View view = mActivity.getLayoutInflater().inflate(
						R.layout.open_fund_auth, null);
				TextView detailContanct = (TextView) view
						.findViewById(R.id.etc_doc_details);
				detailContanct.setText(agreementDetails.replace("\\n", "\n"));

				//去掉下载按钮
				Button buttom = (Button) view.findViewById(R.id.read_etc_aggrement);
				buttom.setVisibility(View.GONE);

				final CheckBox isAgree = (CheckBox) view
						.findViewById(R.id.etc_is_agree);
				isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						fundAccountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
								isChecked);
					}
				});

				// The button stays disabled until the checkbox is ticked. It is disabled again
				// after show so the dialog opens that way.
				fundAccountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

				((TextView) view.findViewById(R.id.btn_agree)).setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.btn_disagree)).setVisibility(View.GONE);
				layout.addView(view);
				fundAccountDialog.setContentView(layout);

				fundAccountDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认开户?",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								FundOpenAccountRequest fundOpenAccoPacket = new FundOpenAccountRequest();
								fundOpenAccoPacket.setActionIn("1");
								fundOpenAccoPacket
										.setFundCompany(fund_company);
								RequestAPI.openFundUser(fundOpenAccoPacket,
										mHandler);
							}
						});

				fundAccountDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						"取消", null);
				if (!fundAccountDialog.isShowing()) {
					fundAccountDialog.show();
					fundAccountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
			} else {
				String title = WinnerApplication.getInstance()
						.getTradeSysConfig().getItemName(
								"基金公司开户");

				new AlertDialog.Builder(mActivity)
						.setTitle(title)
						.setMessage("确认开户?")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										FundOpenAccountRequest fundOpenAccoPacket = new FundOpenAccountRequest();
										fundOpenAccoPacket.setActionIn("1");
										fundOpenAccoPacket
												.setFundCompany(fund_company);
										RequestAPI.openFundUser(
												fundOpenAccoPacket, mHandler);
									}
								})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			}
		}
	}

	/*
	 * 查询电子合同
	 */
	private void queryEtcContractInfo(){
		// Queries the contract state for this fund and company. mHandler receives the reply.
		RequestAPI.queryEtcContractFund(fund_code,
				fund_company, mHandler);
	}

	/**
	 * 每次提交交易前调用（买入或申购请求前）
	 */
	private void checkClientFundRiskAtTrade(String fundCode, String fundCompany, String businessFlag) {
		// The business flag comes from the 7439 branch: 20 for subscription, 22 otherwise. The
		// reply arrives as 7423.
		FundTradeRiskPacket aFundTradeRiskPacket = new FundTradeRiskPacket();
		aFundTradeRiskPacket.setFundCode(fundCode);
		aFundTradeRiskPacket.setFundCompany(fundCompany);
		aFundTradeRiskPacket.setBusinessFlag(businessFlag);

		RequestAPI.sendJYrequest(aFundTradeRiskPacket, mHandler);
	}

	/**
	 * 客户风险提醒对话框
	 */
	private void showClientFundRiskDialog(final FundTradeRiskPacket pFundTradeRiskPacket) {
		if (!mActivity.isFinishing()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
			dialog.setTitle(R.string.alert_dialog_tip_hs);
			// Prefers the server's own risk message and falls back to the generic string resource.
			if (!TextUtils.isEmpty(pFundTradeRiskPacket.getErrorInfo())) {
				dialog.setMessage(pFundTradeRiskPacket.getErrorInfo());
			} else {
				dialog.setMessage(R.string.alert_dialog_client_fund_risk_hs);
			}
			dialog.setPositiveButton(R.string.alert_dialog_be_sure_hs, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming the risk warning continues the chain: the
							// product-contract query when a signature is still needed, otherwise
							// the order is released. Cancel stops the chain.
							if (isNeedSigned) {
								queryProdContract();
							} else {
								if (entrustInterface != null) {
									entrustInterface.verifyPass();
								}
							}
						}
					});
			dialog.setNegativeButton(R.string.alert_dialog_cancel_hs,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	/**
	 * 客户风险等级测评与适当性检验成功后，根据enable_flag 标志选择是否可购买
	 */
	private void checkClientFundRiskAtTradeHandlerSuccess(
			final FundTradeRiskPacket pFundTradeRiskPacket) {
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					String aEnableFlag = pFundTradeRiskPacket.getEnableFlag();
					// Flag "1" means the purchase is allowed; a product-contract query follows
					// only when a signature is needed. "0" or a missing flag shows the risk
					// warning. Any other value does nothing.
					if (!TextUtils.isEmpty(aEnableFlag)) {
						if (aEnableFlag.equals("1")) {
							// 可购买
							if(isNeedSigned){
								queryProdContract();
							}
						} else if (aEnableFlag.equals("0")) {
							// 弹框提示风险
							showClientFundRiskDialog(pFundTradeRiskPacket);
						}
					} else {
						showClientFundRiskDialog(pFundTradeRiskPacket);
					}
				}
			});
		}
	}

	/*
	 * 查询基金市场签署合同
	 */
	private void queryProdContract(){
		// Sent through MacsNetManager, not RequestAPI, keyed by prod_code. The reply is handled in
		// the 729004 branch, which then opens the sign dialog.
		final InfoSubPacket queryProdContract = new InfoSubPacket(729004);
		queryProdContract.setInfoByParam("prod_code", fund_code);
		MacsNetManager.sendRequest(queryProdContract, mHandler);
	}
}
