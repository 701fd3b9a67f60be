/*
 * Acts as a gate before SdxActivity: on creation it checks login and, if the user is logged in,
 * asks the presenter to sign a contract with the stored phone number. When contract info arrives,
 * a valid risk evaluation starts SdxActivity; otherwise a dialog explains that the evaluation is
 * missing, and both of its buttons close the screen. onActivityResult handles the flows this
 * screen starts: a cancelled REQUEST_CODE_PERFECT, REQUEST_CODE_EXTERNAL or Sdx result closes it,
 * a successful login retries signing, and a successful Sdx result passes RESULT_OK back to the
 * caller. onError shows a toast and closes the screen.
 */
package com.cylelor.app.xf.robo.advisor.pages.middle;

import android.content.Intent;
import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.pages.dialog.OkCloseDialog;
import com.cylelor.app.xf.robo.advisor.pages.middle.signcontract.SignContract;
import com.cylelor.app.xf.robo.advisor.pages.middle.signcontractimpl.SignContractPresenter;
import com.cylelor.app.xf.robo.advisor.pages.sdx.SdxActivity;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.wellebex.winner.application.base.WinnerApplication;

public class ZntgMiddleActivity extends BaseActivity implements SignContract.View2 {
  private SignContract.Presenter presenter;

  private void startSdxActivity(SdxContractInfo sdxContractInfo) {
    Intent intentSdx = new Intent();
    intentSdx.setClass(this, SdxActivity.class);
    intentSdx.putExtra("SdxContractInfo", sdxContractInfo);

    // SINGLE_TOP stops a second SdxActivity from being started if one is already at the top of the
    // stack.
    intentSdx.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // onActivityResult matches this same literal request code, so changing it here means changing
    // it there as well.
    startActivityForResult(intentSdx, 0x1031);
  }

  @Override
  public void onContractLoaded(SdxContractInfo sdxContractInfo) {
    // The progress dialog is hidden first so it does not stay over the next screen or the risk
    // dialog.
    dismissProgressDialog();
    if (sdxContractInfo.isValidRiskEvaluation()) {
      startSdxActivity(sdxContractInfo);
    } else {
      OkCloseDialog okCloseDialog = new OkCloseDialog(ZntgMiddleActivity.this);
      okCloseDialog.setCloseListener(new OkCloseDialog.CloseListener() {
        @Override
        public void onClose(OkCloseDialog dialog) {
          ZntgMiddleActivity.this.finish();
        }
      });
      okCloseDialog.setOkListener(new OkCloseDialog.OkListener() {
        @Override
        public void onOk(OkCloseDialog dialog) {
          ZntgMiddleActivity.this.finish();
        }
      });
      okCloseDialog.showMessage(getString(R.string.please_evaluating_your_risk_level), getString(R.string.you_have_not_completed_risk_evaluation));
    }
  }

  @Override
  public void onError(String message) {
    // The screen closes on any error, so the toast is the only feedback the user gets.
    showToast(message);
    dismissProgressDialog();
    finish();
  }

  public void checkBinding() {
    // If the user is not logged in yet, signing happens later from onActivityResult, once request
    // ActivityUtils.REQUEST_CODE_EXTERNAL returns RESULT_OK.
    if (RegistrationGate.ensureLoggedIn(this, true)) {
      // The phone number is read from the application's flow store under "user_telephone"; the
      // same lookup is repeated after a successful login result.
      String phone = WinnerApplication.getInstance().getFlowStore().getValue("user_telephone");
      presenter.signContract(this, phone);
    }
  }

  @Override
  public void showLoading() {
    super.showLoading();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // RegistrationGate sees every result first; the checks below still run afterwards for the same
    // result.
    RegistrationGate.handleRegisterResult(this, requestCode, resultCode, data);
    // Cancelling any of the started flows closes this screen
    if ((ActivityUtils.REQUEST_CODE_PERFECT == requestCode || ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode || 0x1031 == requestCode) && resultCode == RESULT_CANCELED) {
      finish();
    } else if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode) {
      if (RESULT_OK == resultCode) {
        String phone = WinnerApplication.getInstance().getFlowStore().getValue("user_telephone");
        presenter.signContract(this, phone);
      }
    } else if (0x1031 == requestCode) {
      if (RESULT_OK == resultCode) {
        // The intent that started this screen is handed back as the result data.
        setResult(RESULT_OK, getIntent());
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new SignContractPresenter(this);

    // Signing starts straight from onCreate, so the presenter has to be created before this call.
    checkBinding();

  }
}
