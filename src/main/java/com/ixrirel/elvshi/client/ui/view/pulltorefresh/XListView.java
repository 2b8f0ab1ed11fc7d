/*
 * Drives the header by changing headerText's layout height: moves grow or shrink it at a damped
 * rate. A release either pins it at refreshHeight and starts a refresh, or collapses it. The
 * refreshing flag blocks further pulls until the owner calls stopRefresh. The footer shows its
 * loading text until stopLoadMore. A listener must be set before a refresh or load can fire,
 * because both call it directly.
 */
package com.ixrirel.elvshi.client.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer, neither of them an item. Pulling
 * down at the top past the header's full height and letting go calls onRefresh. With loading
 * enabled, tapping the footer, or (auto load) a scroll that comes to rest at the end, calls
 * onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this, so a 108 px drag grows the header by 60 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private final TextView headerText = new TextView(getContext());
    private final TextView footerText = new TextView(getContext());
    /**
     * 60 dp in pixels, e.g. 180 px at density 3; it is both the release threshold and the height
     * held while refreshing.
     */
    private final int refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
    private XListViewListener listener;
    /**
     * Raw Y of the previous touch event; each move is measured from it.
     */
    private float lastY = -1;
    private boolean refreshing;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    /**
     * Shown under the pull prompt; empty until setRefreshTime is called.
     */
    private String refreshTime = "";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText.setGravity(Gravity.CENTER);
        LinearLayout header = new LinearLayout(context);
        // Height 0 hides the header at rest; setHeaderHeight later edits this same LayoutParams
        // object.
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // false makes the header unselectable; it still counts in getCount.
        addHeaderView(header, null, false);

        // A quarter of refreshHeight above and below the footer text, e.g. 15 dp each.
        int padding = refreshHeight / 4;
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, padding, 0, padding);
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A tap only loads while pullLoadEnable is on, since startLoadMore checks it.
        footer.setOnClickListener(v -> startLoadMore());
        addFooterView(footer, null, false);
        // The footer starts hidden and load-more disabled.
        setPullLoadEnable(false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setText("查看更多");
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        footerText.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the header growing under the finger does not shift
                // the reference point.
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                int height = headerText.getLayoutParams().height;
                // Pulls only when not refreshing and the header position is showing; an open
                // header also shrinks on upward moves, but a closed one ignores them so normal
                // scrolling still works.
                if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    // From 50 px, a 36 px move adds 20 to give 70; with refreshHeight at 60 the
                    // text switches to the release prompt.
                    setHeaderHeight(height + (int) (deltaY / PULL_RATIO));
                    headerText.setText((headerText.getLayoutParams().height >= refreshHeight ? "松开刷新" : "下拉刷新")
                            + "\n上次更新：" + refreshTime);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At or past refreshHeight on release, snap to exactly refreshHeight and call
                // onRefresh once; refreshing then blocks a second trigger.
                if (!refreshing && headerText.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    headerText.setText("正在刷新…");
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // ListView still gets every event, so scrolling goes on alongside the header resize.
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer, so with 10 items it is 12 and this fires only when
        // position 11, the footer, is the last visible row.
        if (autoLoadEnable && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        if (pullLoadEnable) {
            footerText.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Upward drags can give negative heights; they clamp to 0.
        headerText.getLayoutParams().height = Math.max(height, 0);
        headerText.requestLayout();
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
