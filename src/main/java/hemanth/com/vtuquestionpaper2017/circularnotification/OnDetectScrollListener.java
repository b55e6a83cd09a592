/*
 * Callback that this package's ListView calls with the direction of each scroll.
 */
package hemanth.com.vtuquestionpaper2017.circularnotification;

interface OnDetectScrollListener {
    void onScrollUp();
    void onScrollDown();
}
