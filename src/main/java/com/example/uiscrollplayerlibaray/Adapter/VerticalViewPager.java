/*
 * Makes the base ViewPager page vertically: a transformer moves each page from its sideways slot
 * to one above or below, and touches reach the base pager with their axes swapped and rescaled.
 */
package com.example.uiscrollplayerlibaray.Adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: pages are moved from beside each other to above each
 * other, and touches reach the pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Position 1 (the next page) is shifted left by one width, undoing the pager's own
                // offset, and down by one height, so it sits right below the current page.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Mutates ev in place; on a 300x600 view, (100, 300) becomes (150, 200).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping twice restores the original coordinates, so children that get the event next
        // see it unchanged.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
