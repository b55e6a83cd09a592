package hemanth.com.vtuquestionpaper2017.imagesLoad;

import android.app.Application;

/**
 * Application subclass; onCreate adds nothing beyond the framework's own setup.
 */
public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
