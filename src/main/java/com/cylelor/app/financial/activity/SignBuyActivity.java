/*
 * Screen for signing up to a product and buying it. onCreate reads productId and outsideBatchNo
 * from the intent, then loads the sign info in full-page loading mode; once it arrives, the info
 * is rendered and the logo is downloaded. The submit button needs a non-empty amount and then runs
 * three gates in order: TA account, other product already signed, and electronic contract. Any
 * gate may open a dialog or another screen and stop the chain. When all gates pass,
 * confirmOutsideBatch marks the batch eligible and then calls submitSign. A successful sign sends
 * finish and refresh broadcasts and opens OperateSuccessActivity. Each gate resumes differently:
 * opening a TA account reruns the remaining checks, a signed contract (result for request 1) goes
 * straight to confirmOutsideBatch, and confirming the other-product prompt cancels the other
 * sign-up through switchProduct.
 */
package com.cylelor.app.financial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.model.SignInfo;
import com.cylelor.app.financial.model.SignResult;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.CashCancelSignRequest;
import com.cylelor.app.financial.request.CashSignInfoRequest;
import com.cylelor.app.financial.request.CashSignRequest;
import com.cylelor.app.financial.request.EligibleMarkRequest;
import com.cylelor.app.financial.request.ProductOpenTaRequest;
import com.cylelor.app.financial.util.AccountUtil;
import com.cylelor.app.financial.util.BitmapUtil;
import com.cylelor.app.financial.view.RiskPromptDialog;
import com.cylelor.app.financial.view.SignBuyDialog;
import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.handler.RawStreamHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

//签约认购界面
public class SignBuyActivity extends BaseFinancialActivity {
	//产品logo
	private ImageView productLogoView;
	// 产品名称
	private TextView productNameView;
	// 产品介绍
	private TextView productDescView;
	/**
	 * Looked up in onCreate but never given text by this screen.
	 */
	private TextView productRemark2View;
	//预留金额
	private EditText reservedAmountInput;
	/**
	 * Shows the product comment from the sign info.
	 */
	private TextView productRemark3View;
	//签约认购按钮
	private Button submitButton;
	//签约弹窗
	private SignBuyDialog signPromptDialog;
	//产品id
	private String productId;
	//产品logo和产品信息
	private SignInfo signInfo;
	//产品logo地址
	private String logoFilePath;
	//记录请求开始时间
	private long startTimeMillis;
	//外部批次号
	private String outsideBatchNo;
	//产品logo
	private Bitmap logoBitmap;
	//风险评测弹窗
	private RiskPromptDialog riskTestDialog;
	
	/**
	 * These go through Context.sendBroadcast, not the base class's LocalBroadcastManager, so other
	 * screens in the flow can close themselves when this one ends.
	 */
	public void sendFinishBroadcasts(){
		this.sendBroadcast(new Intent("com.cylelor.app.financial.contract_finish"));
		this.sendBroadcast(new Intent("com.cylelor.app.financial.revelation_finish"));
		this.sendBroadcast(new Intent("com.cylelor.app.financial.outside_finish"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one openEleContract uses, and RESULT_OK means the contract was
		// signed. The flag is cleared locally so checkEContract would not reopen it. The TA and
		// other-product checks are skipped because they had already passed before the contract
		// screen opened.
		if (1 == requestCode && RESULT_OK == resultCode) {
			signInfo.setNeedEContract(false);
			confirmOutsideBatch();
		}
	}

	/**
	 * Sends the finish broadcasts as well, so the screens before this one close when the user
	 * backs out.
	 */
	@Override
    public void onBack(View v) {
		super.onBack(v);
        sendFinishBroadcasts();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendFinishBroadcasts();
	    finish();
    }

	// 确认签约
	private void confirmOutsideBatch() {
		// Sends the batch number taken from the intent. Only a successful reply goes on to
		// submitSign; an error is shown in a cancelable message dialog and the flow stops.
		RequestTask task = RequestManager.getInstance(this)
				.createTask(new EligibleMarkRequest(outsideBatchNo));
		new HttpRequest.RequestBuilder().requestType(RequestType.HTTP).handler(new BaseFinancialHandler<Object>(this, this,
				ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
			@Override
			public void onSuccess2(Object result) {
				submitSign();
			}

			@Override
            public void onError(String errMsg) {
                showMessageDialog(errMsg, null, true, null);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Object>>() {
                }.getType();
            }
        }).task(task).execute();
    }

	/**
	 * Signals other screens to close or refresh, then opens the success screen with operate code
	 * 8. costTime is the time since submitSign started: for example, a start at 1000 and a current
	 * time of 3500 give 2500 ms, cast to int. The analytics event is sent only for product D10003
	 * and records device, account and the entered amount.
	 */
	private void onSignSucceeded(SignResult signResult) {
		this.sendBroadcast(new Intent("com.cylelor.app.xf.FinancialDetail.Finish"));
		this.sendBroadcast(new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh"));
		this.sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialView.Refresh"));

		sendFinishBroadcasts();

		if ("D10003".equals(productId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("deviceId", DeviceInfo.getImei(this));
			map.put("clientId", AccountUtil.getCurrentAccount());
			map.put("signFigure", reservedAmountInput.getText().toString().trim());
			Analytics.trackEventWithParams("900053", map);
		}

		Intent intent = new Intent();
		intent.putExtra("productId", productId);
		intent.putExtra("productName", signResult.getProductName());
		intent.putExtra("operate", 8);
		intent.putExtra("steps", signResult.getSteps());
		intent.putExtra("costTime", (int) (System.currentTimeMillis() - startTimeMillis));
		intent.setClass(this, OperateSuccessActivity.class);
		startActivity(intent);
		this.finish();
	}

	// 需要使用电子合同
	private void openEleContract() {
		// Started for result with request code 1, which onActivityResult checks.
		Intent intent = new Intent();
		intent.putExtra("productId", productId);
		intent.putExtra("url", signInfo.getEleContractUrl());
		intent.setClass(this, EleSignAgreementActivity.class);
		startActivityForResult(intent, 1);
	}

    /**
     * The logo download runs asynchronously, while the text fields are filled at once. The title
     * is the sign label string followed by the product name.
     */
    private void renderInfo() {
        RequestTask task = new RequestTask.DnsRequestBuilder()
            .url(signInfo.getProductLogo())
            .method(RequestMethods.HttpMethod.GET)
            .build();
        new HttpRequest.RequestBuilder()
            .requestType(RequestType.HTTP)
            .handler(new RawStreamHandler() {
                @Override
                public boolean isRunOnUI() {
                    return true;  // 在ui线程执行。
                }

                @Override
                public void preExecute() {
                }

                // The response is the path of the downloaded file. It is stored so releaseLogo can
                // delete it. The target size is 50 dp in pixels, multiplied before dividing so
                // integer math keeps precision: at densityDpi 480 it is 480*50/160 = 150 px.
                protected void showLogo(String logoFilePath) {
                    SignBuyActivity.this.logoFilePath = logoFilePath;

                    int logoSizeDp = 50;
                    int logoSizePx = getResources().getDisplayMetrics().densityDpi * logoSizeDp / DisplayMetrics.DENSITY_DEFAULT;
                    logoBitmap = BitmapUtil.decodeScaledBitmap(logoFilePath, logoSizePx, logoSizePx);
                    productLogoView.setImageBitmap(logoBitmap);
                }

                @Override
                protected void onSuccess(Object response) {
                    showLogo((String)response);
                }

                // On failure the logo view is simply left empty.
                @Override
                public void onFailure(Exception e) {
                }
            })
            .task(task)
            .execute();

        setTitleText(getString(R.string.financial_sign) + signInfo.getProductName());

        productNameView.setText(signInfo.getProductName());
        productDescView.setText(signInfo.getProductDesc());

        // A missing remaining amount leaves the input empty. The submit button then only shows the
        // "please input" toast until the user types a value.
        String minAmount = signInfo.getRemainAmount();
        if (TextUtils.isEmpty(minAmount)) {
            minAmount = "";
        }
        reservedAmountInput.setText(minAmount);
        productRemark3View.setText(signInfo.getProductComment());
    }

	/**
	 * Uses page-loading mode, so the handler switches between the loading, failure and content
	 * views. A tap on the failure view calls onRetry, which calls this again.
	 */
	private void loadSignInfo() {
		RequestTask task = RequestManager.getInstance(this).createTask(new CashSignInfoRequest(productId));
		new HttpRequest.RequestBuilder().requestType(RequestType.HTTP).handler(new BaseFinancialHandler<SignInfo>(this, this,
				ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null) {
			@Override
			public void onSuccess2(SignInfo signInfo) {
				// Stored before renderInfo, which reads the field. The submit gates also read it,
				// so the button is made visible only from here.
				SignBuyActivity.this.signInfo = signInfo;

				submitButton.setVisibility(View.VISIBLE);

				renderInfo();
			}

			@Override
            public void onError(String errMsg) {
                showMessageDialog(errMsg, null, true, null);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<SignInfo>>() {
                }.getType();
            }
        }).task(task).execute();
    }

	/**
	 * Deletes the downloaded logo file and recycles its bitmap. The field is set to null so the
	 * recycled bitmap is not used again.
	 */
	private void releaseLogo() {
        if (!TextUtils.isEmpty(logoFilePath)) {
            File imageFile = new File(logoFilePath);
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }

        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    // 收到输入后要修正
    private void normalizeAmountInput() {
        // Clears the input when the value parses to zero or less, or fails to parse. For example,
        // "0" and "abc" are cleared, "12.5" is kept, and an empty field is left as it is.
        String amountStr = reservedAmountInput.getText().toString().trim();

        if (!TextUtils.isEmpty(amountStr)) {
            double amount;

            try {
                amount = Double.parseDouble(amountStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                amount = 0;
            }

            if (amount <= 0) {
                reservedAmountInput.setText("");
            }
        }
    }

	// 检查风险测评信息
	private void showRiskTestDialog(String errMsg) {

		// The dialog's text, button and listener are set once, when it is created. Later calls
		// only show it again if it is hidden.
		if(riskTestDialog == null) {
			riskTestDialog = new RiskPromptDialog(this);
			riskTestDialog.setWarn(errMsg);
			riskTestDialog.setButtonText("去测评");
			riskTestDialog.setListener(new ConfirmListener() {
				@Override
				public void onConfirm(Dialog dialog) {

					Intent intent = new Intent();
					intent.setClass(SignBuyActivity.this,FinanceWebViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					// The page URL is the manifest meta-data value for that key plus a fixed page
					// path. CLEAR_TOP reuses an existing instance of the web screen in the task.
					intent.putExtra("url",DeviceInfo.getMetaData(SignBuyActivity.this,"BUSINESS_HANDLE_SERVER_ADDRESS")+
							"handheld/m/project/views/index.html");
					startActivity(intent);
				}
			});
		}

		if (!riskTestDialog.isShowing()) {
			riskTestDialog.show();
		}
	}

	// 发起签约请求
	private void submitSign() {
		// The start time is recorded before the request, so both the success screen and the
		// failure event measure from the same point.
		startTimeMillis = System.currentTimeMillis();
		RequestTask task = RequestManager.getInstance(this).createTask(
				new CashSignRequest(productId, getRemainAmountInput()));
		new HttpRequest.RequestBuilder().requestType(RequestType.HTTP).handler(new BaseFinancialHandler<SignResult>(this, this,
				ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
			@Override
			public void onSuccess2(SignResult result) {
				onSignSucceeded(result);
			}

			@Override
            public void onError(String errMsg) {
                long endTimeMillis = System.currentTimeMillis();

                Map<String, String> map = new HashMap<String, String>();
                map.put("prodcode", productId);
                map.put("errorMsg", errMsg);
                // Failure analytics record the product, the server message and the elapsed
                // milliseconds.
                Analytics.trackEventWithValue(SignBuyActivity.this, "finance_buy_fail", map, (int)(endTimeMillis - startTimeMillis));

                // Only this exact server message opens the risk-test dialog; any other error goes
                // to the generic message dialog.
                if ("根据最新《证券期货投资者适当性管理办法》，请在\"业务办理\"中选择\"风险测评\"，测评完成后再继续购买。".equals(errMsg)) {  // 提示做风险评测
                    showRiskTestDialog(errMsg);
                } else {
                    showMessageDialog(errMsg, null, true, null);
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<SignResult>>() {
                }.getType();
            }
        }).task(task).execute();
    }

	// 取消签约
	private void switchProduct() {
		// Picks the counterpart of the current product (000797 and D10003 map to each other) and
		// cancels the user's sign-up for it.
		String productIdTarget = null;
		Map<String, String> map = new HashMap<String, String>();

		if ("000797".equals(productId)) {
			productIdTarget = "D10003";
		} else if ("D10003".equals(productId)) {
			productIdTarget = "000797";
		}

		RequestTask task = RequestManager.getInstance(this).createTask(
				new CashCancelSignRequest(productIdTarget));
		new HttpRequest.RequestBuilder().requestType(RequestType.HTTP).handler(new BaseFinancialHandler<String>(this, this,
				ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, getString(R.string.submiting)) {
			@Override
			public void onSuccess2(String res) {
				showSuccessAndFinish();
			}

			@Override
            public void onError(String errMsg) {
                showMessageDialog(errMsg, null, true, null);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<String>>() {
                }.getType();
            }
        }).task(task).execute();
    }

    /**
     * Same broadcasts as a successful sign, but with operate code 7. The product name comes from a
     * string resource chosen by productId instead of from a server result.
     */
    private void showSuccessAndFinish() {
        this.sendBroadcast(new Intent("com.cylelor.app.xf.FinancialDetail.Finish"));
        this.sendBroadcast(new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh"));
        this.sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialView.Refresh"));

        sendFinishBroadcasts();

		Intent intent = new Intent();
		intent.putExtra("productId", productId);
		if ("000797".equals(productId)) {
			intent.putExtra("productName", getString(R.string.xianJinGang));
		} else if ("D10003".equals(productId)) {
			intent.putExtra("productName", getString(R.string.jinXiaoBao));
		}
		intent.putExtra("operate", 7);
		intent.setClass(this, OperateSuccessActivity.class);
		startActivity(intent);

        finish();
	}

	/**
	 * The dialog and its listener are created once. The warning is rebuilt on every call, with the
	 * two product names swapped depending on productId. Confirming dismisses the dialog and starts
	 * switchProduct.
	 */
	private void showSignPrompt() {
		if (signPromptDialog == null) {
			signPromptDialog = new SignBuyDialog(this);
			signPromptDialog.setListener(new ConfirmListener() {
				@Override
				public void onConfirm(Dialog dialog) {
					dialog.dismiss();
					switchProduct();
				}
			});
		}

		if ("000797".equals(productId)) {
			signPromptDialog.setWarn(getString(R.string.signBuyDialogPrompt, getString(R.string.minzuXjg), getString(R.string.cylelorJxb)));
        } else if ("D10003".equals(productId)) {
			signPromptDialog.setWarn(getString(R.string.signBuyDialogPrompt, getString(R.string.cylelorJxb), getString(R.string.minzuXjg)));
        }

		if (!signPromptDialog.isShowing()) {
			signPromptDialog.show();
		}
	}

	/**
	 * Returns false after showing the switch prompt, which stops the submit chain at this gate.
	 */
	private boolean checkSignOther() {
		boolean res = true;
		if (signInfo.isHasSignOther()) {
			// 已签约其它理财产品
			showSignPrompt();
			res = false;
		}

		return res;
	}

	/**
	 * Returns false after opening the contract screen. The chain then resumes from
	 * onActivityResult.
	 */
	private boolean checkEContract() {
		boolean res = true;
		if (signInfo.isNeedEContract()) {
			// 未签订电子合同
			openEleContract();
			res = false;
		}

		return res;
	}

	/**
	 * Returns false after showing a dialog whose confirm button asks the server to open the TA
	 * account.
	 */
	private boolean checkTaAccount() {
		boolean res = true;
		if (!signInfo.isHasTaAccount()) {
			// 无产品对应的销售商TA账号
			showMessageDialog(signInfo.getOpenTaText(), getString(R.string.openTaAccountContinueBuy), true, new ConfirmListener() {
				@Override
				public void onConfirm(Dialog dialog) {
					// The dialog's own context is used to get the request manager.
					RequestTask task = RequestManager.getInstance(dialog.getContext()).createTask(
							new ProductOpenTaRequest(productId));
					new HttpRequest.RequestBuilder().requestType(RequestType.HTTP).handler(new BaseFinancialHandler<String>(
							SignBuyActivity.this, SignBuyActivity.this, ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,
							null) {
						@Override
						public void onSuccess2(String res) {
                            // The TA flag is set locally so the check is not repeated. The
                            // remaining two checks then run, and this path continues with
                            // confirmOutsideBatch.
                            signInfo.setHasTaAccount(true);
                            if (checkSignOther()) {
                                if (checkEContract()) {
                                    confirmOutsideBatch();
                                }
                            }
						}

						@Override
                        public void onError(String errMsg) {
                            showMessageDialog(errMsg, null, true, null);
                        }

                        @Override
                        public Type getTypeClass() {
                            return new TypeToken<StandardHttpResponse<String>>() {
                            }.getType();
                        }
                    }).task(task).execute();
                }
            });
            res = false;
        }

        return res;
    }

    /**
     * Trimmed, so input made only of spaces counts as empty.
     */
    private String getRemainAmountInput() {
        return reservedAmountInput.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must come first: setContentLayout adds to the container it looks up, and the
        // findViewById calls below depend on that content.
        initViews();
        setContentLayout(R.layout.sub_sign_buy);

        productLogoView = (ImageView) findViewById(R.id.iv_productLogo);
        productNameView = (TextView) findViewById(R.id.tv_name);
		productDescView = (TextView) findViewById(R.id.tv_remark1);
		productRemark2View = (TextView) findViewById(R.id.tv_remark2);
		reservedAmountInput = (EditText) findViewById(R.id.et_reservedAmount);
		productRemark3View = (TextView) findViewById(R.id.tv_remark3);
		submitButton = (Button) findViewById(R.id.btn_bottom);

        Intent intent = getIntent();
        outsideBatchNo = intent.getStringExtra("outsideBatchNo");
        productId = intent.getStringExtra("productId");
        submitButton.setText(R.string.signBuy);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount must be present before any gate runs.
                if (TextUtils.isEmpty(getRemainAmountInput())) {
                    Toast.makeText(SignBuyActivity.this, R.string.pleaseInputRemainAmount, Toast.LENGTH_SHORT).show();
                } else {
                    // The gates run in a fixed order and each stops the chain by returning false.
                    // The contract gate comes last because its result handler skips straight to
                    // confirmOutsideBatch.
                    if (checkTaAccount()) {
                        if (checkSignOther()) {
                            if (checkEContract()) { // 签约
                                confirmOutsideBatch();
                            }
                        }
                    }
                }
            }
        });

        reservedAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checking when the field gains focus clears a bad value as the user comes back to
                // edit it.
                if(hasFocus){   // 获得焦点
                    normalizeAmountInput();
                }
            }
        });

        // Runs last, once the views, productId and listeners are ready.
        loadSignInfo();
    }

	@Override
	protected void onRetry() {
		super.onRetry();

		// Reloads the sign info after a load failure.
		loadSignInfo();
	}

	@Override
	protected void onDestroy() {
		// Frees the logo file and bitmap before the superclass tears the activity down.
		releaseLogo();

		super.onDestroy();
	}
}
