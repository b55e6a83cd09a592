/*
 * A ListView that reports scroll direction to a ScrollDirectionListener while still passing scroll
 * events to a listener set by callers. Every constructor installs one internal scroll listener on
 * the platform class. The overridden setOnScrollListener only stores the caller's listener, which
 * the internal one forwards to first. Then, if a direction listener is set, it compares the first
 * visible item and its top offset with the values from the previous event.
 */
package hemanth.com.vtuquestionpaper2017.usn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class ListView extends android.widget.ListView {

    private ScrollDirectionListener scrollDetector;
    private OnScrollListener userScrollListener = null;

    public ListView(Context context) {
        super(context);
        initScrollListener(context, null, null);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener(context, attrs, null);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener(context, attrs, defStyle);
    }

    private void installScrollListener() {
        super.setOnScrollListener(new OnScrollListener() {

            // Both start at 0, so the first event compares against item 0 at offset 0.
            private int previousFirstItem;
            private int previousTop;


            private void updateScrollDirection(AbsListView view, int first) {
                View firstChild = view.getChildAt(0);
                // An empty list has no child, so its top is treated as 0.
                int top = firstChild == null ? 0 : firstChild.getTop();
                // With the same first item, a smaller top means the content moved up and is
                // reported as scroll down. A larger top is scroll up, and an equal top reports
                // nothing. For example, item 3 moving from top -10 to -20 calls onScrollDown.
                if (first == this.previousFirstItem) {
                    if (top <= previousTop) {
                        if (top < previousTop) {
                            scrollDetector.onScrollDown();
                        }
                    } else {
                        scrollDetector.onScrollUp();
                    }
                } else {
                    // When the first visible item changes, a higher index is scroll down and a
                    // lower one is scroll up, whatever the offset.
                    if (first >= previousFirstItem) {
                        scrollDetector.onScrollDown();
                    } else {
                        scrollDetector.onScrollUp();
                    }
                }

                this.previousFirstItem = first;
                this.previousTop = top;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);
                }

                if (scrollDetector != null) {
                    updateScrollDirection(view, firstVisibleItem);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }
        });
    }

    /**
     * Only the scroll listener is installed; the context, attributes and style are not used.
     */
    private void initScrollListener(Context context, AttributeSet attrs, Integer defStyle) {
        installScrollListener();
    }

    public void setOnDetectScrollListener(ScrollDirectionListener listener) {
        scrollDetector = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

}
