/*
 * Turns RecyclerView scroll events into page changes for a pager-style list snapped by a
 * PagerSnapHelper. Both scroll callbacks go to the listener unchanged. When the state reaches
 * idle, the helper's snap view is looked up and its adapter position is compared with the last one
 * reported. onPageSelected fires only when the two differ.
 */
package com.galtevia.pifashangcheng.adapter;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView滚动监听: forwards the scroll callbacks and, when scrolling settles, reports the
 * position of the page the PagerSnapHelper snapped to (once per change).
 */
public class PagerSnapListener extends RecyclerView.OnScrollListener {

    private PagerSnapHelper pagerSnapHelper;
    private OnPagerSnapChangeListener onPagerSnapChangeListener;
    //当前页
    private int currentPosition = RecyclerView.NO_POSITION;

    public PagerSnapListener(PagerSnapHelper pagerSnapHelper, OnPagerSnapChangeListener onPagerSnapChangeListener) {
        this.pagerSnapHelper = pagerSnapHelper;
        this.onPagerSnapChangeListener = onPagerSnapChangeListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (onPagerSnapChangeListener != null) {
            onPagerSnapChangeListener.onScrollStateChanged(recyclerView, newState);
        }
        // Only at idle has the snap finished, so the page is read once per settle rather than on
        // every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // findSnapView gives null when nothing is laid out, for example with an empty
                // adapter, and then nothing is reported.
                View snapView = pagerSnapHelper.findSnapView(layoutManager);
                if (snapView != null) {
                    int position = layoutManager.getPosition(snapView);
                    // currentPosition starts at NO_POSITION (-1), so the first settle reports even
                    // page 0. Settling back on the same page reports nothing.
                    if (position != currentPosition) {
                        currentPosition = position;
                        if (onPagerSnapChangeListener != null) {
                            onPagerSnapChangeListener.onPageSelected(position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onPagerSnapChangeListener != null) {
            onPagerSnapChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    public interface OnPagerSnapChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }
}
