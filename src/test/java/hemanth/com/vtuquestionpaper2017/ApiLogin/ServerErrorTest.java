/*
 * Checks how server error bodies reach the user through VolleyErrorParser's dialog, and what
 * happens when a stored key is rejected. errorDialog waits for the answer, because responses come
 * asynchronously, and message reads the dialog's standard message view.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.ParseError;

import hemanth.com.vtuquestionpaper2017.MainActivity;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject.SchemeAndSubjectListActivity;
import hemanth.com.vtuquestionpaper2017.TestSupport;
import hemanth.com.vtuquestionpaper2017.VolleyErrorParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The server's error bodies as VolleyErrorParser shows them, and the rejected-token path. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {

    @Test
    public void aWrongPasswordShowsTheServerTextAndTryAgainLogsInAgain() {
        // A wrong password for a registered account leads to the server's refusal text being shown
        // word for word.
        ApiSigninActivity signIn = Robolectric.buildActivity(ApiSigninActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.input_email)).setText("meera.nair@example.com");
        EditText password = signIn.findViewById(R.id.input_password);
        password.setText("meera00000");
        signIn.findViewById(R.id.btn_login).performClick();
        AlertDialog dialog = errorDialog();
        assertEquals("Information", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Unable to log in with provided credentials.", message(dialog));

        // The password is corrected while the dialog is open, so the retry behind the positive
        // button sends the new value and reaches MainActivity.
        password.setText("meera12345");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.started(MainActivity.class);
    }

    @Test
    public void anUnknownEmailGetsTheServersMessageOnForgotPassword() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.input_forgot_password_email)).setText("nobody." + System.nanoTime() + "@example.com");
        forgot.findViewById(R.id.btn_forgot_password_send).performClick();
        assertEquals("The e-mail address is not assigned to any user account", message(errorDialog()));
    }

    @Test
    public void aRejectedTokenOpensSignInOnAClearedTaskWithoutADialog() {
        // A key the server does not accept, with the branch and semester the list screen reads;
        // building that screen sends a request that the server refuses.
        RuntimeEnvironment.getApplication().getSharedPreferences("M", 0).edit()
                .putString("key", "not-a-key").putString("branch", "CS").putInt("semester", 5).apply();
        Robolectric.buildActivity(SchemeAndSubjectListActivity.class).setup();
        Intent intent = TestSupport.started(ApiSigninActivity.class);
        // The whole flag set is compared, so any extra flag fails; the check below also requires
        // that no AlertDialog is showing.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        Dialog last = ShadowDialog.getLatestDialog();
        assertFalse(last instanceof AlertDialog && last.isShowing());
    }

    @Test
    public void anErrorWithoutAMessageStillGetsADialog() {
        ApiSigninActivity signIn = Robolectric.buildActivity(ApiSigninActivity.class).setup().get();
        // A ParseError carries no message and no response, yet a titled dialog must still appear.
        VolleyErrorParser.getInstance(signIn).showErrorDialog(new ParseError(), result -> { });
        assertEquals("Information", ((TextView) errorDialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    private static AlertDialog errorDialog() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
