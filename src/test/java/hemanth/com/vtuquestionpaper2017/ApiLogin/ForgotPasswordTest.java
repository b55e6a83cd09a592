/*
 * Drives the password-reset screen against the server. One test counts how often a known email
 * appears in the server's reset record before and after a send. The other leaves the screen while
 * a request is still pending.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.EditText;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void aKnownEmailIsSentAResetAndSignInOpensAgain() throws Exception {
        // Clicking the link on a real sign-in screen starts the forgot-password screen, which is
        // then built from the started intent.
        ApiSigninActivity signIn = Robolectric.buildActivity(ApiSigninActivity.class).setup().get();
        signIn.findViewById(R.id.link_forgot_password).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                TestSupport.started(ForgotPasswordActivity.class)).setup().get();
        // Taken before the click, so the check below counts exactly one new reset.
        int before = resets();
        ((EditText) forgot.findViewById(R.id.input_forgot_password_email)).setText("kiran.shetty@example.com");
        forgot.findViewById(R.id.btn_forgot_password_send).performClick();

        TestSupport.started(ApiSigninActivity.class);
        assertEquals("Password reset e-mail has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, resets());
    }

    @Test
    public void leavingBeforeARefusalClosesTheDialogAndShowsNoneOnTheOldScreen() {
        ActivityController<ForgotPasswordActivity> forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        ((EditText) forgot.get().findViewById(R.id.input_forgot_password_email)).setText("nobody@example.com");
        forgot.get().findViewById(R.id.btn_forgot_password_send).performClick();
        // This is the progress dialog of the pending request.
        Dialog requesting = ShadowDialog.getLatestDialog();
        // Destroying the screen must close its dialog before any answer arrives.
        forgot.pause().stop().destroy();
        assertFalse(requesting.isShowing());
        // Two seconds give a late refusal time to arrive; if the latest dialog is still the same
        // one, no error dialog appeared.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertSame(requesting, ShadowDialog.getLatestDialog());
    }

    private static int resets() throws Exception {
        // split with limit -1 keeps trailing empty parts, so n matches give n + 1 parts. Example:
        // "a X b X" split on X gives three parts, so 2. The email is treated as a regex, and its
        // dots still match themselves.
        return TestSupport.serverState("password_resets.json").split("kiran.shetty@example.com", -1).length - 1;
    }
}
