/*
 * Follows sign-up from the sign-in link. A taken email shows the server's message; then a new
 * address is entered and retried through the dialog, saved on the server, and used to sign in.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
public class SignUpTest {

    @Test
    public void aTakenEmailShowsTheServerErrorThenANewAccountIsMadeAndCanSignIn() throws Exception {
        ApiSigninActivity signIn = Robolectric.buildActivity(ApiSigninActivity.class).setup().get();
        signIn.findViewById(R.id.link_signup).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                TestSupport.started(SignUpActivity.class)).setup().get();
        EditText email = signUp.findViewById(R.id.input_signup_email);
        // This address is already registered, the one SignInTest logs in with.
        email.setText("asha.rao@example.com");
        ((EditText) signUp.findViewById(R.id.input_signup_password)).setText("fresh1234");
        ((EditText) signUp.findViewById(R.id.input_signup_password_confirm)).setText("fresh1234");
        signUp.findViewById(R.id.btn_signup).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A user is already registered with this e-mail address.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());

        String fresh = "new." + System.nanoTime() + "@example.com";
        // The email is changed before the retry, since the retry reads the fields again; the
        // passwords stay the same.
        email.setText(fresh);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.started(ApiSigninActivity.class);
        // The quotes ensure the whole address appears as a JSON string in the server's users.json.
        assertTrue(TestSupport.serverState("users.json").contains("\"" + fresh + "\""));

        // Signing in with the new account's password shows the registration worked.
        TestSupport.signIn(fresh, "fresh1234");
        String userInfo = RuntimeEnvironment.getApplication().getSharedPreferences("M", 0).getString("userInfo", "");
        assertEquals(fresh, new JSONObject(userInfo).getJSONObject("user_info").getString("email"));
    }
}
