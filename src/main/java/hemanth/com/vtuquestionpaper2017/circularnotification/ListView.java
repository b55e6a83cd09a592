/*
 * A ListView that reports scroll direction to an OnDetectScrollListener while still passing scroll
 * events on to a listener set through setOnScrollListener. Every constructor installs one internal
 * OnScrollListener on the superclass. The overridden setOnScrollListener only stores the caller's
 * listener, and the internal listener calls it first on each event before working out the
 * direction.
 */
package hemanth.com.vtuquestionpaper2017.circularnotification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class ListView extends android.widget.ListView {

    private OnDetectScrollListener detectScrollListener;
    private OnScrollListener userScrollListener;

    public ListView(Context context) {
        super(context);
        init(context, null, null);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void setupScrollListener() {
        // Goes to super so the internal listener is the one the framework calls;
        // this.setOnScrollListener would only store it as the user listener.
        super.setOnScrollListener(new OnScrollListener() {
            private int previousFirstVisibleItem;
            private int previousTop;

            private void updateScrollDirection(AbsListView view, int currentFirstVisibleItem) {
                View topChild = view.getChildAt(0);
                int top = topChild == null ? 0 : topChild.getTop();
                // Direction comes from the first visible row. If it is the same row as last time,
                // its top edge moving down (larger top) means scroll up, moving up means scroll
                // down, and no movement means no call. If the row changed, a higher index means
                // down; for example, going from row 3 to row 5 reports down.
                if (currentFirstVisibleItem == previousFirstVisibleItem) {
                    if (top > previousTop) {
                        detectScrollListener.onScrollUp();
                    } else if (top < previousTop) {
                        detectScrollListener.onScrollDown();
                    }
                } else if (currentFirstVisibleItem >= previousFirstVisibleItem) {
                    detectScrollListener.onScrollDown();
                } else {
                    detectScrollListener.onScrollUp();
                }
                // Saved after every direction check so the next onScroll compares against it; both
                // values start at 0.
                previousFirstVisibleItem = currentFirstVisibleItem;
                previousTop = top;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (detectScrollListener != null) {
                    updateScrollDirection(view, firstVisibleItem);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }
        });
    }

    @SuppressWarnings("UnusedParameters")
    private void init(Context context, AttributeSet attrs, Integer defStyle) {
        setupScrollListener();
    }

    public void setOnDetectScrollListener(OnDetectScrollListener listener) {
        this.detectScrollListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Does not call super, so the internal listener stays installed and forwards events to
        // this one; passing null stops the forwarding.
        userScrollListener = listener;
    }
}
