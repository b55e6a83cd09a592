/*
 * Signs in through the sign-in screen and checks that the user's name appears anywhere in the main
 * screen's views, which shows the sign-in answer reached the drawer.
 */
package hemanth.com.vtuquestionpaper2017;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Test
    public void signInReachesTheMainScreenWithTheUsersNameInTheDrawer() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                TestSupport.signIn("asha.rao@example.com", "asha12345")).setup().get();
        assertTrue(shows(main.getWindow().getDecorView(), "Asha Rao"));
    }

    /**
     * Walks the view tree depth first and returns true at the first TextView whose whole text
     * equals the given string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
