/*
 * Checks that the app's launcher entry opens the sign-in form and that the form shows its fields.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import hemanth.com.vtuquestionpaper2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheSignInForm() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity is marked as launcher, and the
        // next line then fails the test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ApiSigninActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the create-to-resume steps and visible() attaches the window, which isShown
        // below needs.
        Activity activity = Robolectric.buildActivity(ApiSigninActivity.class, launch).setup().visible().get();
        assertTrue(activity.findViewById(R.id.input_email) instanceof EditText);
        assertTrue(activity.findViewById(R.id.input_password).isShown());
        // A non-empty label shows the button's text was set from the layout.
        assertTrue(((Button) activity.findViewById(R.id.btn_login)).getText().length() > 0);
    }
}
