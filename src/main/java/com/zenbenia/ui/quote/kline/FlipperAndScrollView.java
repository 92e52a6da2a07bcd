/*
 * Hosts one KLineView in a ViewFlipper and turns raw touches into vertical scrolling of the page,
 * contract swipes and tab swipes. onTouchEvent first feeds each event to a GestureDetectorCompat,
 * whose onScroll and onLongPress callbacks set mMoveX and mIsLongPress. On ACTION_MOVE it then
 * either scrolls this view by the clamped mOffsetY or passes the event to the child. On ACTION_UP
 * the dominant direction of the whole drag picks a contract or tab change, which is posted as a
 * KLineEvent on the default EventBus. The EsKLineData singleton supplies orientation and contract
 * state, and switchView rebuilds the child around a new contract.
 */
package com.zenbenia.ui.quote.kline;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.OverScroller;
import android.widget.ViewFlipper;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.event.KLineEvent;

import org.greenrobot.eventbus.EventBus;

public class FlipperAndScrollView extends ViewFlipper implements
        GestureDetector.OnGestureListener {
    private static final int TIME_FLIPPER_ANIMATION_DURATION = 300;
    private GestureDetectorCompat mDetector;
    private OverScroller mScroller;
    /**
     * Upper bound for mOffsetY in portrait, set through setMaxScrollValue; getMaxScrollValue
     * reports 0 instead in landscape.
     */
    private int mMaxOffsetY;
    /**
     * Raw coordinates of ACTION_DOWN, used on ACTION_UP to measure the whole swipe; onScroll moves
     * mLastY to the current y during horizontal drags.
     */
    private int mLastY;
    private int mLastX;
    private KLineView mView;
    /**
     * Whether the current event is forwarded to the child; it is true on down and up and false
     * only while this view itself scrolls.
     */
    private boolean mTouchChild;
    /**
     * Set once any move event has more than one pointer and cleared on ACTION_UP, so it blocks
     * both scrolling and swipes for the rest of that gesture.
     */
    private boolean mIsMulPress;
    /**
     * Last title state posted by updateTitle, kept so an event is posted only when the state
     * changes.
     */
    private boolean mIsDoubleTitle;
    private boolean mIsLongPress;
    private boolean mMoveX;
    /**
     * Current vertical scroll of this view, always clamped to the range 0 to getMaxScrollValue()
     * by onTouchEvent.
     */
    private int mOffsetY;
    /**
     * True between down and up; computeScroll stops the scroller while it is set.
     */
    private boolean mIsTouch;
    /**
     * Y of the previous move event, so each move scrolls by its own delta rather than the total.
     */
    private int mPreviousY;
    private KLineListener mListener;
    private boolean mIsFling;
    private boolean mIsScrollable; //是否可以滑动

    public interface KLineListener {
        void updateToolbarUI(boolean isUp);
    }

    public FlipperAndScrollView(Context context) {
        this(context, null);
    }

    public FlipperAndScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTouchChild = true;
        mIsFling = false;
        mIsScrollable = true;
        mScroller = new OverScroller(getContext());
        mDetector = new GestureDetectorCompat(getContext(), this);
        EsKLineData.getInstance().setSubParamsKey(0);
        mView = initChildView();
        // The callback checks mListener because setKLineListener may be called only after
        // construction.
        mView.setKLineUIListener(new KLineView.KLineUIListener() {
            @Override
            public void isShowTcSwitch(boolean isShow) {
                if (mListener != null) {
                    mListener.updateToolbarUI(isShow);
                }
            }
        });

        addView(mView);
    }

    public void setKLineListener(KLineListener listener) {
        mListener = listener;
    }

    /**
     * Loads 600 ms horizontal in/out animations, entering from the right when isFromSlideLeft is
     * true and from the left otherwise, then asks the child to show the page at position.
     */
    public void switchTabView(int position, boolean isFromSlideLeft) {
        if (isFromSlideLeft) {
            Animation animIn = AnimationUtils.loadAnimation(
                    getContext(), R.anim.es_kline_view_slide_in_right);
            animIn.setDuration(600);
            setInAnimation(animIn);

            Animation animOut = AnimationUtils.loadAnimation(
                    getContext(), R.anim.es_kline_view_slide_out_left);
            animOut.setDuration(600);
            setOutAnimation(animOut);

        } else {
            Animation animIn = AnimationUtils.loadAnimation(
                    getContext(), R.anim.es_kline_view_slide_in_left);
            animIn.setDuration(600);
            setInAnimation(animIn);

            Animation animOut = AnimationUtils.loadAnimation(
                    getContext(), R.anim.es_kline_view_slide_out_right);
            animOut.setDuration(600);
            setOutAnimation(animOut);
        }

        if (mView != null) {
            mView.switchView(position);
        }
    }

    public void switchView(Contract contract, boolean isNext) {
        //取消k线订阅
        EsKLineData.getInstance().unregisterQuote(false);

        // Dropping the oldest child keeps at most two children. For example [A] becomes [A, B] and
        // showNext shows B; the next call leaves [B], adds C and shows C.
        if (getChildCount() > 1) {
            //切换合约时删除旧View
            removeViewAt(0);
        }
        EsKLineData.getInstance().setContract(contract);
        // The old child is reset and stopped before the replacement is built, so it no longer
        // draws or refreshes while animating out.
        mView.resetView();
        stopView();
        EsKLineData.getInstance().refreshTimeCount();
        mView = initChildView();
        addView(mView);

        // isNext gives a 300 ms enter from the top and exit to the bottom; otherwise the
        // directions are reversed.
        if (isNext) {
            Animation animIn = AnimationUtils.loadAnimation(
                    getContext(), R.anim.es_kline_view_slide_in_top);
            animIn.setDuration(300);
            setInAnimation(animIn);

            Animation animOut = AnimationUtils.loadAnimation(
                    getContext(), R.anim.es_kline_view_slide_out_bottom);
            animOut.setDuration(300);
            setOutAnimation(animOut);

        } else {
            Animation animIn = AnimationUtils.loadAnimation(
                    getContext(), R.anim.es_kline_view_slide_in_bottom);
            animIn.setDuration(300);
            setInAnimation(animIn);

            Animation animOut = AnimationUtils.loadAnimation(
                    getContext(), R.anim.es_kline_view_slide_out_top);
            animOut.setDuration(300);
            setOutAnimation(animOut);
        }

        showNext();
        startView();

        // The freshly created child has no UI listener yet, so the toolbar callback must be bound
        // again here.
        mView.setKLineUIListener(new KLineView.KLineUIListener() {
            @Override
            public void isShowTcSwitch(boolean isShow) {
                if (mListener != null) {
                    mListener.updateToolbarUI(isShow);
                }
            }
        });

        EsKLineData.getInstance().getDrawLineOrder();
    }

    public void startView() {
        if (mView != null) {
            mView.startView();
        }
    }

    public void stopView() {
        if (mView != null) {
            mView.stopView();
        }
    }

    public void showViewByIndex(int index) {
        if (mView != null) {
            mView.switchView(index);
        }
    }

    public void hidePermissionContract() {
        if (mView != null) {
            mView.hidePermissionContract();
        }
    }

    private KLineView initChildView() {
        return new KLineView(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used so that scrolling this view does not shift the values
        // being compared.
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        // The detector runs first so mMoveX and mIsLongPress are already updated for this same
        // event; its return value is ignored.
        mDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mPreviousY = y;
                mLastX = x;
                mIsTouch = true;
                mTouchChild = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a second pointer appears the flag stays set until ACTION_UP, even if that
                // finger lifts.
                if (event.getPointerCount() > 1) {
                    mIsMulPress = true;
                }
                if (!mIsMulPress && !EsKLineData.getInstance().isLand()
                        && !mIsLongPress && !mMoveX &&
                        mIsScrollable) {
                    //如果是多指触摸则分发给子View自行处理
                    //如果是长按也不进行scroll动画
                    //横屏时不进行scroll动画
                    int offsetY = mPreviousY - y;
                    mOffsetY += offsetY;
                    if (mOffsetY < 0) {
                        mOffsetY = 0;
                    } else if (mOffsetY > getMaxScrollValue()) {
                        mOffsetY = getMaxScrollValue();
                    }
                    this.scrollTo(0, mOffsetY);
                    mTouchChild = false;
                } else {
                    mTouchChild = true;
                }
                // Called on every move, but updateTitle posts only when the offset crosses its
                // threshold.
                updateTitle();
                mPreviousY = y;
                break;
            case MotionEvent.ACTION_UP:
                int offsetX = mLastX - x;
                int moveY = mLastY - y;
                // The larger absolute distance decides the axis. Down at (100,800) and up at
                // (120,450) gives moveY 350 and offsetX -20, so it is vertical and 350 > 280
                // selects the next contract.
                if (Math.abs(moveY) > Math.abs(offsetX)){
                    slideToChangeContract(moveY);
                } else if (!mView.isTouchKLineChart(mLastX, mLastY)){
                    slideToChangeTab(offsetX);
                }

                mIsLongPress = false;
                mIsMulPress = false;
                mIsTouch = false;
                mTouchChild = true;
                break;
            default:
                break;
        }
        // The child still receives down and up events, along with the fling flag and current
        // offset, so it can track its own gestures.
        if (mTouchChild) {
            if (mView != null) {
                mView.onKLineTouchEvent(event, mIsFling, mOffsetY);
            }
        }
        return true;
    }

    private void slideToChangeContract(int moveY) {
        //处理手势
        if (!mIsMulPress) {
            // Thresholds are in raw pixels; a positive moveY is an upward swipe. mIsMulPress is
            // still set here because ACTION_UP clears it only afterwards.
            if (moveY > 280) {
                slideToNextContract();
            } else if (moveY < -280) {
                slideToPreviousContract();
            }
        }
    }

    private void slideToChangeTab(int offsetX) {
        if (!mIsMulPress) {
            //横向滑动切换分时日K
            if (offsetX > 360) {
                slideToNextTab();
            } else if (offsetX < -360) {
                slideToPreviousTab();
            }
        }
    }

    private void slideToNextTab() {

        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(1901)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    private void slideToPreviousTab() {

        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(1902)
                .buildEvent();
        EventBus.getDefault().post(event);
    }


    private void slideToNextContract() {
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(17)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    private void slideToPreviousContract() {
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(18)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Posts action 16 once when the offset reaches the isBetShow threshold and action 15 once when
     * it drops back below it. For example, with a 180 px threshold, moving from 100 to 200 posts
     * 16, and further moves to 250 post nothing.
     */
    public void updateTitle() {
        if (!mIsDoubleTitle && !isBetShow()) {
            KLineEvent event = new KLineEvent.Builder()
                    .setSender(2)
                    .setAction(16)
                    .buildEvent();
            EventBus.getDefault().post(event);
            mIsDoubleTitle = true;
        } else if (mIsDoubleTitle && isBetShow()) {
            KLineEvent event = new KLineEvent.Builder()
                    .setSender(2)
                    .setAction(15)
                    .buildEvent();
            EventBus.getDefault().post(event);
            mIsDoubleTitle = false;
        }
    }

    /**
     * These detector callbacks return false, but onTouchEvent ignores the detector's result
     * anyway.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is the down event, so the axis is judged over the whole drag so far; a tie counts as
        // horizontal, and horizontal blocks vertical scrolling in onTouchEvent.
        if (Math.abs(e2.getRawX() - e1.getRawX()) >= Math.abs(e2.getRawY() - e1.getRawY())) {
            mMoveX = true;
            // While dragging horizontally, the vertical baseline follows the finger, so the
            // vertical distance measured at ACTION_UP counts only from this point.
            mLastY = (int) e2.getRawY();
        } else {
            mMoveX = false;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        if (mView != null) {
            // Stops vertical scrolling until ACTION_UP clears the flag, and tells the child so it
            // can handle the press itself.
            mIsLongPress = true;
            mView.setLongPress(true);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void computeScroll() {
        // Only acts while the scroller is running; touching forces it to finish, otherwise its
        // position becomes both the scroll and mOffsetY.
        if (mScroller.computeScrollOffset()) {
            mIsFling = false;
            if (!mIsTouch) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                mOffsetY = mScroller.getCurrY();
            } else {
                mScroller.forceFinished(true);
            }
            updateTitle();
        }
    }

    private int getMaxScrollValue() {
        if (EsKLineData.getInstance().isLand()) {
            // In landscape the bound is 0, so the ACTION_MOVE clamp pins mOffsetY at 0.
            return 0;
        } else {
            return mMaxOffsetY;
        }
    }

    public void setMaxScrollValue(int value) {
        mMaxOffsetY = value;
        mMaxOffsetY = Math.max(mMaxOffsetY, value);
        largeTouchArea(mMaxOffsetY);
    }

    public boolean getIsDoubleTitle() {
        return mIsDoubleTitle;
    }

    /**
     * Builds a TouchDelegate over this view's hit rectangle, in parent coordinates, that routes
     * touches back to this view.
     */
    private void largeTouchArea(float dimension) {
        Rect mRect = new Rect();
        setEnabled(true);
        getHitRect(mRect);
        setTouchDelegate(new TouchDelegate(mRect, this));
    }

    @Override
    public void showNext() {
        // Stops any running scroll before flipping so it does not keep moving the page during the
        // transition.
        if (mOffsetY != 0) {
            mScroller.forceFinished(true);
        }
        super.showNext();
    }

    public void resetView() {
        // Returns to the top only when scrolled; at offset 0 nothing is touched.
        if (mOffsetY != 0) {
            mScroller.forceFinished(true);
            this.scrollTo(0, 0);
            mOffsetY = 0;
        }
    }

    /**
     * Resets this view's scroll and the child, then rebinds the toolbar callback on the child.
     */
    public void changeScreen() {
        resetView();

        if (mView != null) {
            mView.resetView();

            mView.setKLineUIListener(new KLineView.KLineUIListener() {
                @Override
                public void isShowTcSwitch(boolean isShow) {
                    if (mListener != null) {
                        mListener.updateToolbarUI(isShow);
                    }
                }
            });
        }
    }

    public void resetTCNews() {
        KLineView hsView = mView;
    }

    public boolean isBetShow() {
        // getDimension returns pixels as a float, so the offset is compared in pixels.
        return mOffsetY < getResources().getDimension(R.dimen.x180);
    }

    public void setScrollable(boolean scrollable) {
        mIsScrollable = scrollable;
        // Disabling scrolling also returns the page to the top, so it is not left at a partial
        // offset.
        if (!mIsScrollable) {
            resetView();
        }
    }
}
