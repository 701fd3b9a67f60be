/*
 * Drives the sign-confirmation screen. requestData loads the product detail into detailInfo and
 * shows it, queryReferrer looks up a referrer into referrerInfo, and onPriceChooseClick stores the
 * user's fixed price in selectedFixPrice. onConfirmClick merges these three fields into the
 * confirm info built by the view, then, once the login checks pass, submitSign sends it and opens
 * the success or the failure screen. onAdviserClick, onConfirmClick and onPriceChooseClick all
 * read detailInfo, so the product detail must have loaded before the view allows them.
 */
package com.cylelor.app.xf.shop.sign.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.cylelor.app.xf.shop.bean.sign.SignConfirmBackInfo;
import com.cylelor.app.xf.shop.bean.sign.SignConfirmInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDetailInfo;
import com.cylelor.app.xf.shop.bean.sign.SignFixPriceInfo;
import com.cylelor.app.xf.shop.bean.sign.SignProportionFeeInfo;
import com.cylelor.app.xf.shop.bean.sign.SignReferrerInfo;
import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.trade.ConfirmOrderRequest;
import com.cylelor.app.xf.shop.request.trade.ProductDetailRequest;
import com.cylelor.app.xf.shop.request.trade.RecommenderRequest;
import com.cylelor.app.xf.shop.session.ActivityStack;
import com.cylelor.app.xf.shop.session.ReferralCodeValidator;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.app.xf.shop.sign.adviser.InvestAdviserActivity;
import com.cylelor.app.xf.shop.sign.signfail.SignFailActivity;
import com.cylelor.app.xf.shop.sign.signsuccess.SignSuccessActivity;
import com.cylelor.app.xf.shop.widget.PriceChooseDialog;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

public class SignPresenter extends BasePresenter<SignContract.View2> implements
    SignContract.Presenter {

  /**
   * Runs each request. Every call passes a DataView callback and a RequestTask created through
   * RequestManager.
   */
  private SignContract.Model signService;

  /**
   * Assigned only in requestData's success callback, and kept as is when a load fails.
   */
  private SignDetailInfo detailInfo;
  private SignReferrerInfo referrerInfo;

  /**
   * Null until the user picks a price in the dialog. In that case onConfirmClick falls back to the
   * first fixed-fee entry and stores it here, so later confirms reuse it.
   */
  private SignFixPriceInfo selectedFixPrice;

  public SignPresenter(SignContract.Model signService) {
    this.signService = signService;
  }

  /**
   * Returns true only when no authentication is required and the user is logged in. Otherwise it
   * starts one of the two login flows and returns false, so onConfirmClick submits nothing.
   * Authentication is checked before the plain login state.
   */
  private boolean ensureLogin() {
    boolean isLoggedIn = false;
    if (ShopLoginHelper.needsAuthentication()) {
      startLoginForSign();
    } else if (!ShopLoginHelper.isLoggedIn()) {
      startSecondaryLogin();
    } else {
      isLoggedIn = true;
    }
    return isLoggedIn;
  }

  /**
   * The extras point the login screen back to the sign-confirm step. SINGLE_TOP with CLEAR_TOP
   * brings an existing instance of the target forward instead of stacking a new one.
   */
  private void startLoginForSign() {
    Intent action = new Intent();
    action.putExtra("shop_is_to_confirm", true);
    action.putExtra("next_activity_id",
        "shop_sign_confirm_id");
    action.setFlags(
        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    action.putExtra("wait_http_response", true);
    ShopLoginHelper.startLogin(action, context);
  }

  /**
   * Uses the same extras and flags as startLoginForSign, but opens account opening. This is the
   * case where authentication is not required yet the user is not logged in.
   */
  private void startSecondaryLogin() {
    Intent action = new Intent();
    action.putExtra("shop_is_to_confirm", true);
    action.putExtra("next_activity_id",
        "shop_sign_confirm_id");
    action.setFlags(
        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    action.putExtra("wait_http_response", true);
    ShopLoginHelper.startAccountOpening(action, context);
  }

  /**
   * Both outcomes hide the loading indicator and open a result screen, but only while the view is
   * still attached.
   */
  public void submitSign(SignConfirmInfo signConfirmInfo) {
    RequestTask request = RequestManager.getInstance(context)
        .createTask(new ConfirmOrderRequest(signConfirmInfo));
    signService.submitConfirm(new DataView<SignConfirmBackInfo>() {
      @Override
      public void onSuccess(SignConfirmBackInfo signConfirmBackInfo) {
        if (isViewAttached()) {
          view.hideLoading();
          Intent intent = new Intent(context, SignSuccessActivity.class);
          intent.putExtra("shop_sign_success_msg", signConfirmBackInfo);
          // If the view carries a next activity id, it is forwarded, and this activity is
          // registered in ActivityStack. SignFailPresenter later calls finishAll on that stack.
          boolean needStartNext = !TextUtils.isEmpty(view.getNextActivityId());
          if (needStartNext) {
            intent.putExtra("SHOP_NEXT_ACTIVITY_ID",
                view.getNextActivityId());
          }
          context.startActivity(intent);
          if (needStartNext && context instanceof Activity) {
            ActivityStack.getInstance()
                .addActivity(
                    (Activity) context);
          }
        }
      }

      @Override
      public void onFailure(String error, int errorCode) {
        if (isViewAttached()) {
          view.hideLoading();
          Intent intent = new Intent(context, SignFailActivity.class);
          // These keys and the extra below are the ones SignFailActivity reads, and the code
          // defaults to 0 there.
          intent.putExtra("shop_sign_fail_msg", error);
          intent.putExtra("shop_sign_fail_code", errorCode);
          boolean needStartNext = !TextUtils.isEmpty(view.getNextActivityId());
          if (needStartNext) {
            intent.putExtra("SHOP_NEXT_ACTIVITY_ID",
                view.getNextActivityId());
          }
          context.startActivity(intent);
          if (needStartNext && context instanceof Activity) {
            ActivityStack.getInstance()
                .addActivity(
                    (Activity) context);
          }
        }
      }
    }, request);
  }

  @Override
  public void queryReferrer(String code) {
    // Any earlier referrerInfo is cleared. A code that fails validation sends no request.
    referrerInfo = null;
    if (ReferralCodeValidator.isValidMobile(code)) {
      RequestTask loadableRequest = RequestManager
          .getInstance(context)
          .createTask(new RecommenderRequest(code));
      signService.loadReferrer(new DataView<SignReferrerInfo>() {
        @Override
        public void onSuccess(SignReferrerInfo result) {
          if (isViewAttached()) {
            // onConfirmClick reads this value. A failed lookup leaves it null.
            referrerInfo = result;
            // A successful lookup shows the referrer's name through showReferrerError, the same
            // channel that shows error text.
            view.showReferrerError(result.getRecommedName());
          }
        }

        @Override
        public void onFailure(String error, int errorCode) {
          if (isViewAttached()) {
            referrerInfo = null;
            view.showReferrerError(error);
          }
        }
      }, loadableRequest);
    }
  }

  @Override
  public void requestData() {
    RequestTask request = RequestManager
        .getInstance(context)
        .createTask(new ProductDetailRequest(view.getProductId()));
    signService.execute(new DataView<SignDetailInfo>() {
      @Override
      public void onSuccess(SignDetailInfo o) {
        if (isViewAttached()) {
          // detailInfo is set before the content state is posted. A failure posts a retry message
          // and leaves any earlier detailInfo in place.
          view.showDetail(o);
          detailInfo = o;
          postContentMessage();
        }
      }

      @Override
      public void onFailure(String msg, int errCode) {
        if (isViewAttached()) {
          postRetryMessage();
        }
      }
    }, request);
  }

  @Override
  public void onAdviserClick() {
    Intent intent = new Intent(context, InvestAdviserActivity.class);
    // The branch code comes from the loaded detail, and 1002 is the request code the view gets
    // back with the result.
    intent.putExtra("sign_invest_branch_code", detailInfo.getBranchCode());
    intent.putExtra("shop_product_id", view.getProductId());
    view.navigateForResult(intent, 1002);
  }

  @Override
  public void onConfirmClick() {
    // A null confirm info from the view stops here, with no price fill, login check or request.
    SignConfirmInfo confirmInfo = view.buildConfirmInfo2();
    if (confirmInfo != null) {
      // Type 1 uses a fixed fee and type 2 a proportional fee. Any other type clears every price
      // field. For a fixed fee with list [A, B] and no choice yet, A is used and kept. Its real
      // amount fills RealAmount, RzrqPrice and RzrqTradingPrice.
      switch (confirmInfo.getPriceType()) {
        case 1:
          List<SignFixPriceInfo> fixedFeeList = detailInfo.getFixedFeeList();
          boolean hasData =
              fixedFeeList != null
                  && fixedFeeList.size() > 0;
          if (hasData) {
            if (selectedFixPrice == null) {
              selectedFixPrice = detailInfo.getFixedFeeList().get(
                  0);
            }
            confirmInfo.setPriceId(selectedFixPrice.getFixPriceId());
            confirmInfo.setRealAmount(selectedFixPrice.getFixRealAmount());
            confirmInfo.setRzrqPrice(selectedFixPrice.getFixRealAmount());
            confirmInfo.setRzrqTradingPrice(selectedFixPrice.getFixRealAmount());
            confirmInfo.setPriceString(selectedFixPrice.getFixPriceUnitStr());
          } else {
            confirmInfo.setPriceId("");
            confirmInfo.setRealAmount(0.0);
            confirmInfo.setRzrqPrice(0.0);
            confirmInfo.setRzrqTradingPrice(0.0);
            confirmInfo.setPriceString("");
          }
          break;
        case 2:
          SignProportionFeeInfo proportionFee = detailInfo.getProportionFee();
          // The proportional fee is used only if its real amount is present and not negative, so
          // 0.0 still counts. For example, an amount of 0.5 gives the price string "0.5‰".
          boolean hasDataPro = proportionFee != null
              && proportionFee.getProportionRealAmount() != null
              && proportionFee.getProportionRealAmount() >= 0.0;
          if (hasDataPro) {
            confirmInfo.setPriceId(proportionFee.getProportionPriceId());
            confirmInfo
                .setRealAmount(proportionFee.getProportionRealAmount());
            confirmInfo.setRzrqPrice(proportionFee.getProportionRzrqAmount());
            confirmInfo.setRzrqTradingPrice(proportionFee
                .getProportionRzrqTradingAmount());
            confirmInfo.setPriceString((proportionFee
                .getProportionRealAmount() + "‰"));
          } else {
            confirmInfo.setPriceId("");
            confirmInfo.setRealAmount(0.0);
            confirmInfo.setRzrqPrice(0.0);
            confirmInfo.setRzrqTradingPrice(0.0);
            confirmInfo.setPriceString("");
          }
          break;
        default:
          confirmInfo.setPriceId("");
          confirmInfo.setRealAmount(0.0);
          confirmInfo.setRzrqPrice(0.0);
          confirmInfo.setRzrqTradingPrice(0.0);
          confirmInfo.setPriceString("");
          break;
      }
      // Without a referrer, the name and branch code are blanked, while RmdPhone keeps whatever
      // value the view set.
      if (referrerInfo != null) {
        confirmInfo.setRmdName(referrerInfo.getRecommedName());
        confirmInfo.setRmdPhone(referrerInfo.getMobilePhone());
        confirmInfo.setRmdBranchCode(referrerInfo.getBranchNo());
      } else {
        confirmInfo.setRmdName("");
        confirmInfo.setRmdBranchCode("");
      }
      // The loading indicator and the analytics event happen only when ensureLogin passes.
      if (ensureLogin()) {
        view.showLoading4();
        Analytics.onEvent("320022");
        submitSign(confirmInfo);
      }
    }
  }

  @Override
  public void onPriceChooseClick() {
    // The current selection is passed so the dialog can mark it. The listener updates
    // selectedFixPrice and the unit label, and the next confirm reads that value.
    List<SignFixPriceInfo> priceList = detailInfo.getFixedFeeList();
    view.showPriceDialog(false, priceList, new PriceChooseDialog.OnPriceSelectedListener() {
          @Override
          public void onPriceSelected(Dialog dialog,
              SignFixPriceInfo info) {
            selectedFixPrice = info;
            view.showFixPriceUnit(info.getFixPriceUnitStr());
          }
        }, selectedFixPrice);
  }
}
