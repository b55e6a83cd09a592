package hemanth.com.vtuquestionpaper2017.imagesLoad;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Application subclass; onCreate starts Firebase from the values in strings.xml, so push messages
 * and their token work without a merged library manifest.
 */
public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

}
