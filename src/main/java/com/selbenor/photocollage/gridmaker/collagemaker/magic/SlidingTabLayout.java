package com.selbenor.photocollage.gridmaker.collagemaker.magic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.collage.listeners.ui.TabIndicatorView;

/**
 * A scrolling row of tabs over a ViewPager, one tab per page titled by getPageTitle. Tapping a tab
 * selects its page, and the strip's indicator follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Gives the indicator color of the tab at a position.
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	public int titleOffset;
	public int tabViewLayoutId;
	public int tabViewTextViewId;
	public ViewPager viewPager;
	public final TabIndicatorView tabStrip;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// The strip fills the width when its tabs are narrower than the view.
		setFillViewport(true);
		titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
		tabStrip = new TabIndicatorView(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.colorProvider = tabColorizer;
		tabStrip.invalidate();
	}

	/**
	 * Each tab is inflated from layoutResId; its title goes into the TextView textViewId, or into
	 * the layout's root when that id is 0 and the root is a TextView.
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	public void setViewPager(ViewPager viewPager) {
		tabStrip.removeAllViews();
		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	public void populateTabStrip() {
		final PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView;
			TextView tabTitleView = null;
			if (tabViewLayoutId != 0) {
				tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
				tabTitleView = tabView.findViewById(tabViewTextViewId);
			} else {
				tabView = new TextView(getContext());
			}
			if (tabTitleView == null && tabView instanceof TextView) {
				tabTitleView = (TextView) tabView;
			}
			tabTitleView.setText(adapter.getPageTitle(i));
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tabView);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Scrolls so the tab, moved on by positionOffset pixels, sits titleOffset from the left edge.
	 */
	public void scrollToTab(int tabIndex, int positionOffset) {
		if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
			return;
		}
		View selectedChild = tabStrip.getChildAt(tabIndex);
		int targetScrollX = selectedChild.getLeft() + positionOffset;
		if (tabIndex > 0 || positionOffset > 0) {
			targetScrollX -= titleOffset;
		}
		scrollTo(targetScrollX, 0);
	}

	public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		public int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position < 0 || position >= tabStrip.getChildCount()) {
				return;
			}
			tabStrip.selectedPosition = position;
			tabStrip.positionOffset = positionOffset;
			tabStrip.invalidate();
			View selectedTitle = tabStrip.getChildAt(position);
			scrollToTab(position, (int) (positionOffset * selectedTitle.getWidth()));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
		}

		@Override
		public void onPageSelected(int position) {
			// While dragging or settling, onPageScrolled moves the indicator.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.selectedPosition = position;
				tabStrip.positionOffset = 0f;
				tabStrip.invalidate();
				scrollToTab(position, 0);
			}
		}
	}
}
