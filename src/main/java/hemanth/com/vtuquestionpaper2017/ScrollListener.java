package hemanth.com.vtuquestionpaper2017;

// Scroll direction callbacks from the list
public interface ScrollListener extends hemanth.com.vtuquestionpaper2017.usn.ScrollDirectionListener {
    /**
     * HomeFragment shows the bottom bar here and hides it on onScrollDown.
     */
    void onScrollUp();

    void onScrollDown();
}
