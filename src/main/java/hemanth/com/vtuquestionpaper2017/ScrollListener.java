package hemanth.com.vtuquestionpaper2017;

import hemanth.com.vtuquestionpaper2017.usn.ScrollDirectionListener;

// Scroll direction callbacks from the list
public interface ScrollListener extends ScrollDirectionListener {
    /**
     * HomeFragment shows the bottom bar here and hides it on onScrollDown.
     */
    void onScrollUp();

    void onScrollDown();
}
