/*
 * Receives the direction the custom ListView works out from each scroll event.
 */
package hemanth.com.vtuquestionpaper2017.usn;

public interface ScrollDirectionListener {

    void onScrollUp();

    void onScrollDown();

}
