package hemanth.com.vtuquestionpaper2017;

/**
 * Text and date of one stored message, fixed at construction.
 */
class NotificationItem {

    private String text;
    private String date;

    NotificationItem(String text, String date) {
        this.text = text;
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
