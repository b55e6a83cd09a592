package hemanth.com.vtuquestionpaper2017;

import android.content.Context;

import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a phone, Picasso.with's singleton lives as long as the app's process. Robolectric starts a new
 * application for every test but keeps the class's singleton, and between tests it empties every
 * looper's queue, Picasso's dispatcher thread's too: a hunt that finished just then is never taken off
 * its in-flight map, and a later load of the same image waits on it forever. So each test's
 * application gets its own Picasso, as each process does.
 */
@Implements(Picasso.class)
public class PicassoPerApplication {

    private static Context application;
    private static Picasso picasso;

    @Implementation
    protected static Picasso with(Context context) {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            picasso = new Picasso.Builder(application).build();
        }
        return picasso;
    }
}
