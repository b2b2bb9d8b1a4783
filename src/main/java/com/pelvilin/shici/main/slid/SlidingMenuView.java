/*
 * Horizontal ViewGroup that places child 0 (menu) and child 1 (body) side by side and shows one of
 * them by scrolling its own content. snapToScreen and closeMenu_1 record the target screen and
 * pass an x offset to slideTo. slideTo drives a Scroller frame by frame through mSlide. A slide
 * started by closeMenu_1 ends by calling the registered CloseAnimation.
 */
package com.pelvilin.shici.main.slid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 滑动菜单：左边是菜单，右边是主体。
 * 第0屏显示菜单，第1屏显示主体，启动时在第1屏。
 */
public class SlidingMenuView extends ViewGroup {

	/** 主体滑出屏幕后的回调 */
	public interface CloseAnimation {
		void closeMenuAnimation();
	}

	/** 菜单与主体的总宽度 */
	public int totalWidth;
	private int mCurrentScreen = 1;
	/**
	 * Set only by closeMenu_1 and cleared when that slide ends, so the callback fires only after a
	 * close slide.
	 */
	private boolean mClosing = false;
	private CloseAnimation mCloseAnimation;
	private Scroller mScroller;

	public SlidingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		View menu = getChildAt(0);
		//菜单按自己的宽度，主体占满屏幕
		measureChild(menu, widthMeasureSpec, heightMeasureSpec);
		// The body is measured at exactly the parent width, so it fills the view when scrolled to
		// screen 1.
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		totalWidth = menu.getMeasuredWidth() + width;
		setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit left to right; with a 200px menu and a 480px view, the body spans 200
			// to 680.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// This is skipped while a slide is running, so a layout pass can't jump over the
		// animation.
		if (changed && mScroller.isFinished()) {
			scrollTo(getScreenX(mCurrentScreen), 0);
		}
	}

	private int getScreenX(int whichScreen) {
		return whichScreen == 0 ? 0 : getChildAt(0).getWidth();
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/** 滑到第whichScreen屏 */
	public void snapToScreen(int whichScreen) {
		mCurrentScreen = whichScreen;
		slideTo(getScreenX(whichScreen));
	}

	/** 先把主体滑到右边屏幕外，结束时回调closeMenuAnimation */
	public void closeMenu_1(int whichScreen) {
		mCurrentScreen = whichScreen;
		mClosing = true;
		// With a menu of 200 and a width of 480, the target is -280, which moves the body's left
		// edge to 480, just past the right side.
		slideTo(getChildAt(0).getWidth() - getWidth());
	}

	/** 再把主体滑回第whichScreen屏 */
	public void closeMenu_2(int whichScreen) {
		snapToScreen(whichScreen);
	}

	public void setCloseAnimation(CloseAnimation closeAnimation) {
		mCloseAnimation = closeAnimation;
	}

	private void slideTo(int x) {
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
		// Removing the old callback first keeps a single frame chain, so the scroller advances
		// only once per frame.
		removeCallbacks(mSlide);
		postOnAnimation(mSlide);
	}

	//每一帧滑动一点，主体滑出屏幕后回调
	private final Runnable mSlide = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (mClosing) {
				mClosing = false;
				if (mCloseAnimation != null) {
					mCloseAnimation.closeMenuAnimation();
				}
			}
		}
	};
}
