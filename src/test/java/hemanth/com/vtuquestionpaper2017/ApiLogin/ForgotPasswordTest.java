package hemanth.com.vtuquestionpaper2017.ApiLogin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void aKnownEmailIsSentAResetAndSignInOpensAgain() throws Exception {
        ApiSigninActivity signIn = Robolectric.buildActivity(ApiSigninActivity.class).setup().get();
        signIn.findViewById(R.id.link_forgot_password).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                TestSupport.started(ForgotPasswordActivity.class)).setup().get();
        int before = resets();
        ((EditText) forgot.findViewById(R.id.input_forgot_password_email)).setText("kiran.shetty@example.com");
        forgot.findViewById(R.id.btn_forgot_password_send).performClick();

        TestSupport.started(ApiSigninActivity.class);
        assertEquals("Password reset e-mail has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, resets());
    }

    private static int resets() throws Exception {
        return TestSupport.serverState("password_resets.json").split("kiran.shetty@example.com", -1).length - 1;
    }
}
