package hemanth.com.vtuquestionpaper2017.imagesLoad;

/**
 * Static hand-off between activities; the value is lost if the process is restarted.
 */
public class ImageUrlHolder {

    // holds the image url that FullImageActivity displays

    public static String imageUrl;

}
