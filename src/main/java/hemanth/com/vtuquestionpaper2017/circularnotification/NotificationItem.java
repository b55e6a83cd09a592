package hemanth.com.vtuquestionpaper2017.circularnotification;

/**
 * Title and link of one scraped circular, fixed at construction.
 */
public class NotificationItem {

    private String title;
    private String url;

    public NotificationItem(String t, String u) {
        this.title = t;
        this.url = u;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
