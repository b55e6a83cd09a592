/*
 * Checks the skip-login path. Clicking the skip link on the sign-in screen shows a dialog, and
 * confirming it must start MainActivity. It must also leave preferences "M" marked as a guest
 * session, with a stored profile that has a paper count but no user_info entry.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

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

@RunWith(RobolectricTestRunner.class)
public class SkipLoginTest {

    @Test
    public void proceedFetchesTheGuestProfileAndOpensTheMainScreenInGuestMode() throws Exception {
        // setup() runs create, start and resume, so the skip link is laid out and can take a
        // click.
        ApiSigninActivity signIn = Robolectric.buildActivity(ApiSigninActivity.class).setup().get();
        signIn.findViewById(R.id.link_signup_skip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Preferences are read only after the main screen has started, because the test expects
        // the proceed handler to have written them by then.
        TestSupport.started(MainActivity.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("M", 0);
        assertTrue(prefs.getBoolean("isSkip", false));
        // getString defaults to "", which new JSONObject rejects with a JSONException, so a
        // missing profile fails here rather than reaching the has checks.
        JSONObject userInfo = new JSONObject(prefs.getString("userInfo", ""));
        assertTrue(userInfo.has("total_qp_count"));
        // The guest profile holds the counts but has no user_info entry.
        assertFalse(userInfo.has("user_info"));
    }
}
