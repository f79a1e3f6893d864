// Stand-in for XRefreshView's XRefreshView: a FrameLayout around its content that calls its
// listener's onRefresh on startRefresh() or on a pull down at the content's top, and onLoadMore on
// a pull up at its bottom, until stopRefresh/stopLoadMore. The custom header and footer show over
// the content's top and bottom edges while pulling or working, and get the state hooks.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends FrameLayout {
    // Read directly by the app
    public boolean mPullRefreshing;
    public boolean mPullLoading;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private XRefreshViewListener listener;
    // Header and footer sit in LinearLayouts: the app's footer casts its LayoutParams to those
    private final LinearLayout headerHolder;
    private final LinearLayout footerHolder;
    private IHeaderCallBack header;
    private IFooterCallBack footer;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private int dragDir; // 1 pulling down, -1 pulling up, 0 not pulling
    private int lastOffset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The ready distance is a fixed 60 dp here, while the real view measures it from the
        // header's height, so getHeaderHeight is never asked.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerHolder = holder(Gravity.TOP);
        footerHolder = holder(Gravity.BOTTOM);
    }

    private LinearLayout holder(int gravity) {
        LinearLayout holder = new LinearLayout(getContext());
        holder.setOrientation(LinearLayout.VERTICAL);
        holder.setVisibility(GONE);
        addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return holder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // keep header and footer above the content from XML
        headerHolder.bringToFront();
        footerHolder.bringToFront();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerHolder && child != footerHolder) {
                return child;
            }
        }
        return null;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setCustomHeaderView(View view) {
        headerHolder.removeAllViews();
        headerHolder.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A view that does not implement IHeaderCallBack is still shown here, just without state
        // hooks, while the real view rejects it with an exception.
        header = view instanceof IHeaderCallBack ? (IHeaderCallBack) view : null;
        showHeader(mPullRefreshing);
        if (mPullRefreshing && header != null) {
            header.onStateRefreshing();
        }
    }

    public void setCustomFooterView(View view) {
        footerHolder.removeAllViews();
        footerHolder.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footer = view instanceof IFooterCallBack ? (IFooterCallBack) view : null;
        showFooter(mPullLoading);
        if (mPullLoading && footer != null) {
            footer.onStateRefreshing();
        }
    }

    /** Starts a refresh; the listener is called from the view's message queue. */
    public void startRefresh() {
        refresh(false);
    }

    private void refresh(final boolean pullDown) {
        if (!pullRefreshEnable || mPullRefreshing || mPullLoading) {
            return;
        }
        mPullRefreshing = true;
        showHeader(true);
        if (header != null) {
            header.onStateRefreshing();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshing && listener != null) {
                    listener.onRefresh();
                    listener.onRefresh(pullDown);
                }
            }
        });
    }

    private void loadMore() {
        if (!pullLoadEnable || mPullRefreshing || mPullLoading) {
            return;
        }
        mPullLoading = true;
        showFooter(true);
        if (footer != null) {
            footer.onStateRefreshing();
        }
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    public void stopRefresh(boolean success) {
        if (!mPullRefreshing) {
            return;
        }
        mPullRefreshing = false;
        if (header != null) {
            header.onStateFinish(success);
        }
        showHeader(false);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean hideFooter) {
        if (!mPullLoading) {
            return;
        }
        mPullLoading = false;
        if (footer != null) {
            footer.onStateFinish(hideFooter);
        }
        showFooter(false);
    }

    private void showHeader(boolean show) {
        headerHolder.setVisibility(show ? VISIBLE : GONE);
        if (header != null) {
            if (show) {
                header.show();
            } else {
                header.hide();
            }
        }
    }

    private void showFooter(boolean show) {
        footerHolder.setVisibility(show ? VISIBLE : GONE);
        if (footer != null) {
            footer.show(show);
        }
    }

    // ---- pulling: down at the content's top refreshes, up at its bottom loads more ----

    private int pullDirection(float dy) {
        if (Math.abs(dy) < touchSlop || mPullRefreshing || mPullLoading) {
            return 0;
        }
        View content = content();
        if (dy > 0 && pullRefreshEnable && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < 0 && pullLoadEnable && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDir = 0;
            lastOffset = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDir == 0) {
            dragDir = pullDirection(ev.getY() - downY);
        }
        return dragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int offset = (int) Math.max(0, (ev.getY() - downY) * dragDir);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                lastOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0) {
                    dragDir = pullDirection(ev.getY() - downY);
                } else {
                    pull(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP ? offset : 0);
                }
                dragDir = 0;
                break;
        }
        return true;
    }

    /**
     * The content never moves during a pull here, while the real view shifts the header and
     * content by the pull distance and scrolls them back on release.
     */
    private void pull(int offset) {
        boolean ready = offset >= threshold;
        if (dragDir > 0) {
            showHeader(true);
            if (header != null) {
                if (ready) {
                    header.onStateReady();
                } else {
                    header.onStateNormal();
                }
                header.onHeaderMove(offset / (double) threshold, offset, offset - lastOffset);
            }
            if (listener != null) {
                listener.onHeaderMove(offset / (double) threshold, offset);
            }
        } else {
            showFooter(true);
            if (footer != null) {
                if (ready) {
                    footer.onStateReady();
                } else {
                    footer.onReleaseToLoadMore();
                }
            }
        }
        lastOffset = offset;
    }

    private void release(int offset) {
        if (listener != null) {
            listener.onRelease(dragDir * offset);
        }
        if (dragDir > 0) {
            showHeader(false);
            if (offset >= threshold) {
                refresh(true);
            }
        } else {
            showFooter(false);
            if (offset >= threshold) {
                loadMore();
            }
        }
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
