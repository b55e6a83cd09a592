/*
 * Signs in twice on one screen: first with input that fails the local checks, then with valid
 * input. It then checks the stored key, profile and skip flag.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.widget.EditText;

import hemanth.com.vtuquestionpaper2017.MainActivity;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void badInputSendsNothingThenValidCredentialsStoreTheKeyAndProfileAndOpenTheMainScreen() throws Exception {
        ApiSigninActivity signIn = Robolectric.buildActivity(ApiSigninActivity.class).setup().get();
        EditText email = signIn.findViewById(R.id.input_email);
        EditText password = signIn.findViewById(R.id.input_password);
        // Both values fail the form checks: the domain has no dot and the password has five
        // characters.
        email.setText("asha.rao@example");
        password.setText("asha1");
        signIn.findViewById(R.id.btn_login).performClick();
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no "Authenticating..." progress: nothing sent

        email.setText("asha.rao@example.com");
        password.setText("asha12345");
        signIn.findViewById(R.id.btn_login).performClick();
        TestSupport.started(MainActivity.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("M", 0);
        String key = prefs.getString("key", "");
        // The stored key must be one the server recorded for this email in tokens.json.
        assertEquals("asha.rao@example.com", new JSONObject(TestSupport.serverState("tokens.json")).getString(key));
        assertEquals("asha.rao@example.com",
                new JSONObject(prefs.getString("userInfo", "")).getJSONObject("user_info").getString("email"));
        // The default is true, so false here means the flag was written as false.
        assertFalse(prefs.getBoolean("isSkip", true));
    }
}
