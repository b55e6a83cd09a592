/*
 * Holds one news entry's fields, read through getters.
 */
package hemanth.com.vtuquestionpaper2017.imagesLoad;

/**
 * One news entry as read from the news JSON array, fixed at construction.
 */
public class NewsItem {

    private int id;
    private String imageUrl;
    private String smallTitle;
    private String description;
    private boolean link;
    private String linkPath;
    private String poweredBy;
    private String createdAt;

    /**
     * The image argument is stored as imageUrl, and isLink as the flag returned by isLink().
     * Arguments must follow this order, since most of them are Strings.
     */
    public NewsItem(int id, String image, String smallTitle, String description, boolean isLink,
                    String linkPath, String poweredBy, String createdAt) {
        this.id = id;
        this.imageUrl = image;
        this.smallTitle = smallTitle;
        this.description = description;
        this.link = isLink;
        this.linkPath = linkPath;
        this.poweredBy = poweredBy;
        // createdAt is kept as the text received and is not parsed into a date.
        this.createdAt = createdAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSmallTitle() {
        return smallTitle;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLink() {
        return link;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public String getPoweredBy() {
        return poweredBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
