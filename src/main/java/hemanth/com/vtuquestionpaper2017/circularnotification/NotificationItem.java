/*
 * Holds a notification's title and link, set once in the constructor and read only through
 * getters.
 */
package hemanth.com.vtuquestionpaper2017.circularnotification;

public class NotificationItem {

    private String title;
    private String url;

    public NotificationItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
