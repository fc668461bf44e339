// Stand-in for the SmartRefreshLayout library, written for this app from its calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view (its first child from XML) with a header above and a footer below.
 * Dragging down past the header height while the content is at its top calls onRefresh; dragging
 * up past the footer height while the content is at its end calls onLoadmore. The content stays
 * pulled open until finishRefresh / finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private int headerHeight;
    private int footerHeight;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private float downY;
    private int dragDir;   // 1 pulling down, -1 pulling up, 0 not dragging
    private int offset;
    private int state = STATE_NONE;   // STATE_NONE, or STATE_WORKING while refreshing / loading

    /**
     * Only FrameLayout reads attrs in this stub; the library also reads its own srl XML
     * attributes, such as header height and enable flags.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = dp2px(60);
        footerHeight = dp2px(60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        RefreshHeader newHeader = headerCreater != null
                ? headerCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        if (primaryColors != null) {
            newHeader.setPrimaryColors(primaryColors);
        }
        header = newHeader;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        RefreshFooter newFooter = footerCreater != null
                ? footerCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        if (primaryColors != null) {
            newFooter.setPrimaryColors(primaryColors);
        }
        setRefreshFooter(newFooter);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = getResources().getColor(colorIds[i]);
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
        if (footer != null) {
            footer.setPrimaryColors(primaryColors);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
        moveTo(offset);
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = dp2px(dp);
        if (footer != null) {
            footer.getView().getLayoutParams().height = footerHeight;
            footer.getView().requestLayout();
        }
        moveTo(offset);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /**
     * Snaps the content back at once through reset(), with no animation, whereas the library
     * animates it back.
     */
    @Override
    public RefreshLayout finishRefresh() {
        reset();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        reset();
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0) {
                    startDrag(ev.getY() - downY);
                }
                break;
        }
        return dragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0) {
                    startDrag(dy);
                }
                if (dragDir != 0) {
                    pull(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragDir != 0) {
                    pull(dy);
                    release();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) {
                    dragDir = 0;
                    reset();
                }
                break;
        }
        return true;
    }

    private void startDrag(float dy) {
        if (state != STATE_NONE) {
            return;
        }
        if (dy > touchSlop && refreshListener != null && !canContentScroll(-1)) {
            dragDir = 1;
        } else if (dy < -touchSlop && loadmoreListener != null && !canContentScroll(1)) {
            dragDir = -1;
        }
    }

    private boolean canContentScroll(int direction) {
        return content != null && content.getVisibility() == VISIBLE && content.canScrollVertically(direction);
    }

    private void pull(float dy) {
        int distance = (int) (dragDir > 0 ? Math.max(dy, 0) : Math.min(dy, 0));
        moveTo(distance);
        if (dragDir > 0) {
            header.onStateChanged(distance >= headerHeight ? STATE_RELEASE : STATE_PULLING);
        } else {
            footer.onStateChanged(-distance >= footerHeight ? STATE_RELEASE : STATE_PULLING);
        }
    }

    private void release() {
        int dir = dragDir;
        dragDir = 0;
        if (dir > 0 && offset >= headerHeight) {
            state = STATE_WORKING;
            moveTo(headerHeight);
            header.onStateChanged(STATE_WORKING);
            refreshListener.onRefresh(this);
        } else if (dir < 0 && -offset >= footerHeight) {
            state = STATE_WORKING;
            moveTo(-footerHeight);
            footer.onStateChanged(STATE_WORKING);
            loadmoreListener.onLoadmore(this);
        } else {
            reset();
        }
    }

    private void reset() {
        state = STATE_NONE;
        moveTo(0);
        if (header != null) {
            header.onStateChanged(STATE_NONE);
        }
        if (footer != null) {
            footer.onStateChanged(STATE_NONE);
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.getView().setTranslationY(offset - headerHeight);
        }
        if (footer != null) {
            footer.getView().setTranslationY(offset + footerHeight);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
