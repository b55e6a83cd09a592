package hemanth.com.vtuquestionpaper2017;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import hemanth.com.vtuquestionpaper2017.ApiLogin.ApiSigninActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the tests: runs the main looper while the stand-in server (stubs/server) answers on other
 * threads, signs in through the launcher screen as a user does, and reads what the stand-in stored.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Lets the main looper run until the condition holds, or fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity of the given class and returns that intent. */
    public static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types the email and password on the sign-in screen, taps Login and returns the main screen's intent. */
    public static Intent signIn(String email, String password) {
        ApiSigninActivity signIn = Robolectric.buildActivity(ApiSigninActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.input_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.input_password)).setText(password);
        signIn.findViewById(R.id.btn_login).performClick();
        return started(MainActivity.class);
    }

    /**
     * Takes the network away, as when the phone is offline: every connection goes through a proxy
     * at a closed local port and is refused. Returns the selector that brings the network back.
     */
    public static ProxySelector offline() throws IOException {
        ProxySelector network = ProxySelector.getDefault();
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed)));
        return network;
    }

    /** Skips sign-in through its link and dialog's Proceed, as a guest does; returns the main screen's intent. */
    public static Intent skip() {
        Robolectric.buildActivity(ApiSigninActivity.class).setup().get().findViewById(R.id.link_signup_skip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return started(MainActivity.class);
    }

    /** A file of the stand-in server's state (target/stubs/state), as text. */
    public static String serverState(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("target/stubs/state", name)), StandardCharsets.UTF_8);
    }
}
