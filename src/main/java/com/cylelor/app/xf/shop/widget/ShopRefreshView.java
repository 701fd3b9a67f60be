/*
 * Vertical layout that adds pull-to-refresh to a content child. A header inflated at index 0 is
 * hidden by a negative top margin, and the next child becomes the content view. Touches reach
 * handleTouchEvent either through the content's OnTouchListener, after setIsAbleToPull checks that
 * the content is scrolled to its top, or through onTouchEvent once onInterceptTouchEvent has taken
 * a downward drag from content that cannot scroll up. Dragging moves the header down by half the
 * finger distance and rotates its image. Releasing once the margin has gone above zero enters
 * REFRESHING and calls the refresh listener, and onRefreshComplete hides the header again.
 */
package com.cylelor.app.xf.shop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;

public class ShopRefreshView extends LinearLayout implements View.OnTouchListener{
	/** 
     * 下拉状态 
     */  
    private static final int PULL_TO_REFRESH = 0;  
    /** 
     * 松开后状态 
     */  
    private static final int RELEASE_TO_REFRESH = 1;  
    /** 
     * 加载状态 
     */  
    private static final int REFRESHING = 2;  
    /** 
     * 完成状态 
     */  
    private static final int DONE = 3;  
    
    /** 
     * 下拉头部回滚时的速度 
     */  
    private static final int SCROLL_SPEED = 2;  
	
	/**
	 * Reused for every rotated frame that rotateLoadingImage draws.
	 */
	private final Matrix matrix = new Matrix();
	private final Paint paint;
	
    /** 
     * 下拉刷新监听器 
     */  
    private OnRefreshListener refreshListener;  
    /**
     * Called each time onInterceptTouchEvent takes a downward drag away from the children.
     */
    private OnPullStartListener pullStartListener;
    
    /** 
     * 下拉刷新头部 
     */  
    private View headerView; 
    private Animation loadingAnimation; 
    private TextView descriptionText;
    private ImageView loadingImage;
    private Bitmap loadingBitmap;
    
    /** 
     * 内容区域 
     */  
    private View contentView;  
   
    
    /**
     * handleTouchEvent ignores every event while this is false; setIsAbleToPull and
     * onInterceptTouchEvent set it.
     */
    private boolean ableToPull;
    /**
     * Makes the header and content setup in onLayout run only once.
     */
    private boolean layoutDone;
    
    private MarginLayoutParams headerLayoutParams; 
    
    /** 
     * 加载图片旋转180°对应的下拉距离 
     */  
    private final int refreshDistance = 300; 
    
    /** 
     * 手指按下时的屏幕纵坐标。 
     */  
    private float downY;  
    private float downX;
    
    private int touchSlop;  

    /**
     * Minus the header's measured height, set on the first layout; a top margin at or below this
     * hides the header completely.
     */
    private int headerHiddenMargin;  
    
    private int state = DONE;  
    /**
     * Holds the state the header text last showed, so updateState rewrites the text only on a
     * change.
     */
    private int lastState = state; 
    
    public ShopRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		headerView = LayoutInflater.from(context).inflate(R.layout.shop_pull_to_refresh_header, null);
		loadingImage = (ImageView) headerView.findViewById(R.id.shop_loading_image);
		loadingBitmap = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.shop_loading)).getBitmap();
		descriptionText = (TextView) headerView.findViewById(R.id.shop_description);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		setOrientation(VERTICAL);
		addView(headerView, 0);
	}
    /**
     * Draws a fresh copy of the loading bitmap rotated about its centre, turning it
     * counter-clockwise by 180 degrees per refreshDistance pixels of drag; the angle uses integer
     * division, so a 150 px drag gives -90 and a 100 px drag gives -60. Non-positive drags and
     * states other than the two pulling ones draw nothing.
     */
    private void rotateLoadingImage(int scrollY){
    	if(scrollY<=0||(state != PULL_TO_REFRESH && state != RELEASE_TO_REFRESH)){
    		return ;
    	}
    	// 旋转角度  
        float rotateDegrees = scrollY * -180 / refreshDistance;    
        // 生成旋转后的bitmap  
        Bitmap bitmap = Bitmap.createBitmap(loadingBitmap.getWidth(), loadingBitmap.getHeight(), loadingBitmap.getConfig());  
        Canvas canvas = new Canvas(bitmap);  
        matrix.setRotate(rotateDegrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);  
        canvas.drawBitmap(loadingBitmap, matrix, paint);  
        loadingImage.setImageBitmap(bitmap);
    }
    
    /**
     * Runs the pull state machine only while ableToPull is true. Returns true, consuming the
     * event, only if the state is still one of the two pulling states afterwards, so a release and
     * any ignored move leave the event to the content.
     */
    private boolean handleTouchEvent(MotionEvent event){
    	boolean result = false;
    	if (ableToPull) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getRawX();  
            float currentY = event.getRawY();  
            int xDistance = (int) Math.abs(currentX - downX);   
            // Signed distance, so a positive value means the finger has moved down from downY.
            int yDistance = (int) (currentY - downY); 
            //横向滑动、头部已隐藏时上滑或滑动距离小于系统定义的滑动距离时不处理
            if (xDistance > touchSlop && state == DONE || yDistance <= 0  
                    && headerLayoutParams.topMargin <= headerHiddenMargin  
                    || yDistance < touchSlop) {  
                // && binds tighter than ||, so this skips a sideways drag while idle, an upward
                // drag with the header already hidden, or any drag shorter than touchSlop.
                return result;  
            } 
			if (state != REFRESHING) {
				// The state is chosen from the margin set by the previous move, so release becomes
				// armed only after the header has been pulled fully into view.
				if (headerLayoutParams.topMargin > 0) {
					state = RELEASE_TO_REFRESH;
				} else {
					state = PULL_TO_REFRESH;
				}
				// The header moves half as far as the finger: with a 200 px header (hidden margin
				// -200), a 300 px drag gives margin -50, and the margin only goes positive beyond
				// a 400 px drag.
				headerLayoutParams.topMargin = (yDistance / 2) + headerHiddenMargin;
				headerView.setLayoutParams(headerLayoutParams);
				rotateLoadingImage(yDistance);
			}
			
			break;
		// Any action other than down or move, including up and cancel, ends the gesture: from
		// RELEASE_TO_REFRESH it starts refreshing, and from PULL_TO_REFRESH the header is hidden
		// again.
		default:	
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				updateState();
				if(refreshListener!=null){
					refreshListener.onRefresh();
				}
				else{//未设置监听器时自动结束刷新
					// Keeps the refreshing header visible for 300 ms before onRefreshComplete
					// hides it.
					postDelayed(new Runnable(){
						@Override
						public void run() {
							onRefreshComplete();
						}
					}, 300);
				}
				
			} else if (state == PULL_TO_REFRESH) {
				resetHeader();
			}
			break;
		}
		// While still pulling, the content loses its pressed look and focusability so the drag
		// does not show as a press on it.
		if(state==PULL_TO_REFRESH||state==RELEASE_TO_REFRESH){
			updateState();
			contentView.setPressed(false);  
			contentView.setFocusable(false);  
			contentView.setFocusableInTouchMode(false);  
			lastState = state;
			result = true;
		}
	}
	return result;
    }
    
    /**
     * Acts only when state differs from lastState. REFRESHING pins the header at margin 0, fully
     * shown, and starts the spin. This runs from the release branch, where lastState still holds
     * RELEASE_TO_REFRESH.
     */
    private void updateState() {
		if(lastState!=state){
			if(state==PULL_TO_REFRESH){
				descriptionText.setText("下拉即可刷新...");
			}
			else if(state==RELEASE_TO_REFRESH){
				descriptionText.setText("释放即可刷新...");
			}
			else if(state==REFRESHING){
				headerLayoutParams.topMargin = 0;
				headerView.setLayoutParams(headerLayoutParams);
				descriptionText.setText("加载中...");
				loadingImage.startAnimation(loadingAnimation);
			}
		}
	}
    
    /**
     * Steps the margin up 2 px at a time until it reaches the hidden margin, then sets DONE and
     * stops the spin. The whole loop runs inside this call, so the header is already hidden when
     * it returns.
     */
    private void resetHeader() {
    	int topMargin = headerLayoutParams.topMargin;
		while(true){
			topMargin -= SCROLL_SPEED;
			if (topMargin <= headerHiddenMargin) {  
                topMargin = headerHiddenMargin; 
                headerLayoutParams.topMargin = headerHiddenMargin;
                headerView.setLayoutParams(headerLayoutParams);
                state = DONE;
                loadingImage.clearAnimation();
                break;  
            }	 
            else {  
                headerLayoutParams.topMargin = topMargin; 
                headerView.setLayoutParams(headerLayoutParams);
            }
		}
	}
    /**
     * Decides whether a pull may start. A ScrollView must be at scrollY 0, a ListView must show
     * position 0 with its first child's top at 0, and any other non-null content always qualifies.
     * On the event that first enables pulling, downY is reset so the drag is measured from where
     * the content reached its top. When pulling is not allowed, the header is snapped hidden.
     */
    private void setIsAbleToPull(MotionEvent event){
    	if(contentView instanceof ScrollView){
    		if(contentView.getScrollY()==0){
    			if(!ableToPull){//如果本来是false则说明开始进入
    				downY = event.getRawY();
    			}
    			ableToPull = true;
    		}
    		else{
    			//确保headerView最小即完全隐藏
    			if(headerLayoutParams.topMargin!=headerHiddenMargin){
    				headerLayoutParams.topMargin = headerHiddenMargin;
    				headerView.setLayoutParams(headerLayoutParams);
    			}
    			ableToPull = false;
    		}
    	}
    	else if(contentView instanceof ListView) {
    		// An empty list has no first child, so ableToPull keeps its previous value.
    		View firstChild = ((ListView) contentView).getChildAt(0); 
    		if(firstChild!=null){
    			int firstVisiblePos = ((ListView) contentView).getFirstVisiblePosition();
    			if(firstVisiblePos==0&&firstChild.getTop()==0){
    				if(!ableToPull){
    					downY = event.getRawY();
    				}
    				ableToPull = true;
    			}
    			else{
    				if(headerLayoutParams.topMargin!=headerHiddenMargin){
        				headerLayoutParams.topMargin = headerHiddenMargin;
        				headerView.setLayoutParams(headerLayoutParams);
        			}
    				ableToPull = false;
    			}
    		}
    	}
    	else{
    		// 其他类型的内容区域始终允许下拉
    		if(contentView!=null){
    			if(!ableToPull){
        			downY = event.getRawY();
        		}
        		ableToPull = true;
    		}
    	}
    }
    /** 
     * 刷新逻辑完成后调用，否则HeaderView将一直处于加载状态。 
     */  
    public void onRefreshComplete() {
       // Calls made in any state other than REFRESHING are ignored.
       if(state == REFRESHING){
    	   state = DONE;
    	   resetHeader();
       }
    }
    
    /**
     * Depth-first search for any AbsListView or ScrollView in the tree that can still scroll up.
     * Other views count only through their children, so a leaf of another type, or a null view,
     * gives false.
     */
    public boolean hasTopScrollableChild(View view){
    	boolean hasTopScrollableChild = false;
    	//判断树中所有节点是否能滚动
    	if (view instanceof AbsListView || view instanceof ScrollView) {
    		hasTopScrollableChild = canChildScrollUp(view);
		} else if(view instanceof ViewGroup){
			int childCount = ((ViewGroup) view).getChildCount();
			for(int i=0;i<childCount;i++){
				if(hasTopScrollableChild(((ViewGroup)view).getChildAt(i))){
					hasTopScrollableChild = true;
					break;
				}
			}
		}
    	return hasTopScrollableChild;
    }
    
    /**
     * Below API 14, a list can scroll up when it has children and either shows a position after 0
     * or its first child's top is above the top padding, and other views also check scrollY. From
     * API 14, canScrollVertically with -1 alone decides.
     */
    public boolean canChildScrollUp(View view){
    	boolean canChildScrollUp = true;	
    	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    		if(view instanceof AbsListView){//listview
    			final AbsListView absListView = (AbsListView) view;
				canChildScrollUp = absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView
								.getChildAt(0).getTop() < absListView
								.getPaddingTop());
    		}
    		else{
    			canChildScrollUp = ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
    		}
    	}
    	else{
    		canChildScrollUp = ViewCompat.canScrollVertically(view, -1); 
        }
    	return canChildScrollUp;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
    	super.onInterceptTouchEvent(event);
    	boolean reuslt = false;
    	// Intercepts only when nothing inside the content can scroll up, so nested lists keep
    	// scrolling until they reach their top.
    	if(!hasTopScrollableChild(this.contentView)){
    		switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				break;
	    	case MotionEvent.ACTION_MOVE:
	    		float currentX = event.getRawX();  
	            float currentY = event.getRawY();  
	            int xDistance = (int) Math.abs(currentX - downX);  
	            int yDistance = (int) (currentY - downY);  
	            //横向滑动、头部已隐藏时上滑、滑动距离小于系统定义的滑动距离或正在刷新时不拦截
	            if (xDistance > touchSlop && state == DONE || yDistance <= 0  
	                    && headerLayoutParams.topMargin <= headerHiddenMargin  
	                    || yDistance < touchSlop || state == REFRESHING) {  
	                break;  
	            }
	            // Once intercepted, later events go to onTouchEvent rather than the content's
	            // onTouch, so ableToPull must be set here; downY from the ACTION_DOWN above stays
	            // the reference.
	            ableToPull = true;
	            if(pullStartListener!=null){
	            	pullStartListener.onPullStart();
	            }
	            reuslt = true;
				break;
			default:
				break;
			}
    	}
    	return reuslt;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs on the first layout that reports a change, when the header has been measured.
		if(changed&&!layoutDone){
			headerHiddenMargin = -headerView.getMeasuredHeight(); 
			headerLayoutParams = (MarginLayoutParams) headerView.getLayoutParams();  
	        headerLayoutParams.topMargin = headerHiddenMargin;  
	        headerView.setLayoutParams(headerLayoutParams);
			// Child 0 is the header the constructor added, so child 1 is the first view from the
			// layout XML.
			contentView = getChildAt(1);
			if(contentView!=null){
				// Being clickable makes the content accept the down event, so the move and up
				// events that follow still reach onTouch.
				contentView.setOnTouchListener(this);
				contentView.setClickable(true);
			}
			layoutDone = true;
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pull eligibility must be settled before the event is handled, because handleTouchEvent
		// acts only when ableToPull is true.
		setIsAbleToPull(event);
		return handleTouchEvent(event);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
       return handleTouchEvent(event);
    }

	@Override
	public void setBackgroundColor(int color) {
		// Colours only the header; this layout's own background is left unchanged.
		headerView.setBackgroundColor(color);
	}
	
	public void setNoticeTextColor(int color){
		descriptionText.setTextColor(color);
	}
	
	public void setOnPullStartListener(OnPullStartListener listener){
		this.pullStartListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener){
		this.refreshListener = listener;
	}

	public interface OnPullStartListener{
		public void onPullStart();
	}
	
	public interface OnRefreshListener{
		public void onRefresh();
	}
	
	
}
