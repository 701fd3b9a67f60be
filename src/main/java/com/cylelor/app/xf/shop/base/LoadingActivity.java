/*
 * Provides a shop screen frame that switches among loading, failure and content states over one
 * layout. onCreate loads the spinner animation and then calls initViews, which sets the frame
 * layout and finds its views; every view method here needs initViews to have run, and subclasses
 * add their layout into the content frame with setContentLayout. Tapping the failure view calls
 * onRetry. The activity also stays in ShopActivityStack for its lifetime, reports page lifecycle
 * to Analytics, and passes touches and resumes to an ActivityContract service when one is
 * registered.
 */
package com.cylelor.app.xf.shop.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.service.contract.ActivityContract;
import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.session.ShopActivityStack;
import com.cylelor.utilities.base.Analytics;

/**
 * 有一个spinner和一个errorView的activity
 */
public abstract class LoadingActivity extends FragmentActivity {

  /**
   * Overlay with the spinner and text; its touch listener consumes every touch, so nothing beneath
   * can be tapped while it shows.
   */
  private View loadingContainer;

  private View failureContainer;

  private TextView loadingText;

  private TextView failureRemarkText;

  private FrameLayout contentFrame;

  private ImageView loadingImage;

  /**
   * Started by each loading state and cleared when loading ends.
   */
  private Animation loadingAnimation;

  private TextView failureTitleText;

  /**
   * Looked up by simple class name on each call, so it reflects whatever service is registered at
   * that moment, and may be null.
   */
  private ActivityContract getActivityContract() {

    return (ActivityContract)
        ComponentManager.getInstance().getService(ActivityContract.class.getSimpleName());
  }

  /**
   * Only valid after initViews, since contentFrame is null before it; repeated calls stack more
   * views in the frame.
   */
  protected void setContentLayout(int layoutId) {
    View view = View.inflate(this, layoutId, null);
    contentFrame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
  }

  public void setRightButton(int resId, View.OnClickListener listener) {
    ImageButton rightButton = (ImageButton) findViewById(R.id.ib_right);
    rightButton.setImageResource(resId);
    rightButton.setOnClickListener(listener);
    rightButton.setVisibility(View.VISIBLE);
  }

  public void setShopTitle(CharSequence title) {
    final TextView tt = (TextView) findViewById(R.id.tv_title);
    tt.setTextColor(getResources().getColor(R.color.shop_black));
    // The one-argument setTextSize uses sp, so this is 20sp.
    tt.setTextSize(20);
    tt.setText(title);
  }

  /** The shop frame's bar shows the title. */
  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    // Needs the frame layout from initViews, because setShopTitle looks up the bar's title view.
    setShopTitle(title);
  }

  public void showFailureWithTitle(CharSequence title, CharSequence message) {
    // The failure state is shown first; the title is set even when the activity is finishing.
    showFailure(message);
    failureTitleText.setText(title);
  }

  public void showFailure(CharSequence s) {
    showFailureState();
    failureRemarkText.setText(s);
  }

  public void showLoadingText(String text) {
    loadingText.setText(text);
    loadingContainer.setVisibility(View.VISIBLE);
    loadingImage.startAnimation(loadingAnimation);
    failureContainer.setVisibility(View.GONE);
    contentFrame.setVisibility(View.GONE);
  }

  /**
   * Unlike showLoadingText, this leaves the content and failure views as they are, so the overlay
   * lies over the current screen.
   */
  public void showTransparentLoading(String text) {
    loadingContainer.setVisibility(View.VISIBLE);
    loadingImage.startAnimation(loadingAnimation);
    // Integer.MAX_VALUE is 0x7FFFFFFF, which as an ARGB color is white at alpha 0x7F, about half
    // opaque; it stays until showContentOpaque resets it, since showContent and showLoading2 do
    // not.
    loadingContainer.setBackgroundColor(Integer.MAX_VALUE);
    loadingText.setText(text);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // Runs for every motion event, moves included, before normal dispatch, and does not change the
    // result.
    if (getActivityContract() != null) {
      getActivityContract().onTouch(this);
    }

    return super.dispatchTouchEvent(ev);
  }

  /**
   * No-op here; the failure view's click listener calls it.
   */
  protected void onRetry() {
  }

  protected void initViews() {

    setContentView(R.layout.activity_frame_shop);
    loadingContainer = findViewById(R.id.shop_loading_container);
    loadingText = (TextView) findViewById(R.id.shop_loading_tv);
    // Consuming touches keeps taps from reaching the content or failure views under the overlay.
    loadingContainer.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    loadingImage = (ImageView) findViewById(R.id.shop_loading_iv);
    failureContainer = findViewById(R.id.shop_load_failure_container);
    failureRemarkText = (TextView) findViewById(R.id.shop_tv_loadFailureRemark);
    failureTitleText = (TextView) findViewById(R.id.shop_tv_loadFailure);
    contentFrame = (FrameLayout) findViewById(R.id.shop_content);
    failureContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRetry();
      }
    });

    setTopBackgroundColor();
  }

  public void setTopBackgroundColor() {
    View view = findViewById(R.id.shop_top);

    view.setBackgroundColor(getResources().getColor(R.color.shop_background_color));
  }

  /*去掉topBar的分割线*/
  public void hideTopLine() {

    View view = findViewById(R.id.shop_line);
    view.setVisibility(View.GONE);
  }

  /*去掉topBar的backBtn*/
  public void hideBackButton() {

    ImageView view = (ImageView) findViewById(R.id.at_back);
    view.setVisibility(View.GONE);
  }

  /**
   * 显示正在加载
   */
  public void showLoading2() {
    loadingContainer.setVisibility(View.VISIBLE);

    loadingImage.startAnimation(loadingAnimation);

    failureContainer.setVisibility(View.GONE);

    contentFrame.setVisibility(View.GONE);
  }

  /**
   * Like showContent, but also restores the white loading background that showTransparentLoading
   * replaced.
   */
  public void showContentOpaque() {
    loadingContainer.setVisibility(View.GONE);

    loadingImage.clearAnimation();

    int reference = Color.WHITE;
    loadingContainer.setBackgroundColor(reference);

    failureContainer.setVisibility(View.GONE);

    contentFrame.setVisibility(View.VISIBLE);
  }

  /**
   * 显示请求失败
   */
  public void showFailureState() {
    // Skipped once finishing, though showFailure still sets the remark text afterwards.
    if (isFinishing()) {
      return;
    }

    loadingContainer.setVisibility(View.GONE);
    loadingImage.clearAnimation();
    failureContainer.setVisibility(View.VISIBLE);

    contentFrame.setVisibility(View.GONE);
  }

  /**
   * 显示内容
   */
  public void showContent() {
    loadingContainer.setVisibility(View.GONE);
    loadingImage.clearAnimation();
    failureContainer.setVisibility(View.GONE);
    contentFrame.setVisibility(View.VISIBLE);
  }

  /**
   * Ignores the clicked view and just finishes.
   */
  public void onBack(View view) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Loaded before initViews, so a subclass overriding initViews can already show a loading
    // state.
    loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
    loadingAnimation.setInterpolator(new LinearInterpolator());
    initViews();
    ShopActivityStack.getInstance().addActivity(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ShopActivityStack.getInstance().removeActivity(this);
  }

  @Override
  protected void onPause() {
    super.onPause();

    Analytics.pausePage(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    Analytics.resumePage(this);

    ActivityContract activityContract = getActivityContract();

    if (activityContract != null)
      activityContract.onResume(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Analytics.startPage(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Analytics.flush();
  }
}
