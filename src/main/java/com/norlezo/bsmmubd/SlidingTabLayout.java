/*
 * Shows a horizontally scrolling row of page titles for a ViewPager, with a bar under the current
 * title that slides as the pages move. setViewPager fills the inner TabStrip with one TextView per
 * adapter page and registers a single shared page-change listener. While the pager scrolls, that
 * listener passes the page and its fraction to TabStrip.select, which stores them and redraws the
 * bar, and it also scrolls this view to follow. setDistributeEvenly only takes effect if it is
 * called before setViewPager. The colorizer can be set at any time, but no bar is drawn until it
 * is.
 */
package com.norlezo.bsmmubd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of the pager's page titles. The title of the shown page is underlined in the colorizer's
 * colour, and tapping a title shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Asked on every draw for the colour of the bar under the tab at the given position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The scroll view's only child, created in the constructor, which holds the title views.
     */
    private TabStrip tabStrip;
    /**
     * Read only while setViewPager builds the tabs, so changing it later leaves the existing tabs
     * as they are.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;

    /**
     * One instance for the whole life of the view, so the same object that was added to a pager
     * can later be removed from it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 toward page position + 1, and the strip uses it to
            // place the bar between two tabs.
            tabStrip.select(position, positionOffset);
            View tab = tabStrip.getChildAt(position);
            // HorizontalScrollView clamps scrollTo to its content. For example, a tab at left 200
            // with width 100 and an offset of 0.5 gives scrollX 250.
            if (tab != null)
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
        }

        @Override
        public void onPageSelected(int position) {
            // Reuses the scroll path with offset 0, so the bar and the scroll snap to the newly
            // selected page.
            onPageScrolled(position, 0, 0);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Makes the strip at least as wide as this view, so evenly weighted tabs can spread across
        // the full width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // The strip reads the colorizer field in onDraw, so invalidate is needed for the new
        // colours to appear.
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    // builds one title per page; a later call replaces the titles and the pager
    public void setViewPager(ViewPager pager) {
        // Detaches the old pager first, so it can no longer move this strip once a new pager takes
        // its place.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager = pager;
        tabStrip.removeAllViews();

        // The pager must already have an adapter. getCount is read on each pass of the loop.
        PagerAdapter adapter = pager.getAdapter();
        // 8 dp in pixels. For example, density 2 gives 16 px on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Reads the field when the tab is tapped, so it acts on whichever pager was
                    // set most recently.
                    viewPager.setCurrentItem(position);
                }
            });
            // Weight 1 with WRAP_CONTENT width shares the leftover width equally among the tabs,
            // on top of each title's own width.
            tabStrip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(pageChangeListener);
        // Sets the bar under the current page right away, before any scroll event arrives.
        tabStrip.select(pager.getCurrentItem(), 0);
    }

    // the row of titles, drawing the indicator under the selected one
    private static class TabStrip extends LinearLayout {
        TabColorizer colorizer;
        int selectedPosition;
        float selectionOffset;
        Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            // A ViewGroup skips onDraw by default, so without this call the bar would never be
            // drawn.
            setWillNotDraw(false);
        }

        void select(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws nothing before a colorizer is set, or when the stored position has no tab, for
            // example before any tabs exist.
            if (colorizer == null || selectedPosition >= getChildCount())
                return;
            View tab = getChildAt(selectedPosition);
            float left = tab.getLeft(), right = tab.getRight();
            // The bar's edges move toward the next tab. For a tab spanning 0–100, a next tab
            // spanning 100–250 and an offset of 0.4, the bar spans 40–160.
            if (selectionOffset > 0 && selectedPosition + 1 < getChildCount()) {
                View next = getChildAt(selectedPosition + 1);
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // The colour comes from the selected position alone and is not blended with the next
            // tab's colour during a slide.
            paint.setColor(colorizer.getIndicatorColor(selectedPosition));
            float thickness = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
