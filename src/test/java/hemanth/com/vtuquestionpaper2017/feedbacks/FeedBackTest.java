/*
 * Drives the feedback screen through its live character counter, a refused send, a successful send
 * that ends in a thank-you dialog, and leaving the screen while a send is under way. Sent text is
 * stored on the server and read back with TestSupport.serverState. Each message ends with
 * System.nanoTime() so it cannot be mistaken for an entry left by an earlier run.
 */
package hemanth.com.vtuquestionpaper2017.feedbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void feedbackIsCountedSentAndThanked() throws Exception {
        FeedBack screen = Robolectric.buildActivity(FeedBack.class).setup().get();
        EditText text = screen.findViewById(R.id.feedbackText);
        TextView counter = screen.findViewById(R.id.counter);
        text.setText("Good app");
        // The counter shows the characters left out of 500, with a leading space: "Good app" has 8
        // characters, so 500 − 8 = 492.
        assertEquals(" 492/500", counter.getText().toString());
        // Builds a 600-character string of x's; the field caps input at 500 characters, so the
        // counter stops at 0 rather than going negative.
        text.setText(new String(new char[600]).replace('\0', 'x'));
        assertEquals(500, text.length());
        assertEquals(" 0/500", counter.getText().toString());

        // The stand-in refuses a blank feedback with 400.
        text.setText(" ");
        // After the refusal the screen stays open and shows a toast, so the user can edit the text
        // and send again.
        screen.findViewById(R.id.buttontosend).performClick();
        TestSupport.waitFor(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        String feedback = "Please add 2018 scheme papers " + System.nanoTime();
        text.setText(feedback);
        screen.findViewById(R.id.buttontosend).performClick();
        // The thank-you dialog only appears once the server has accepted the message, so it is
        // safe to read the stored feedback right after this wait.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OK) != null);
        assertTrue(TestSupport.serverState("feedback.json").contains(feedback));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        // One OK tap both dismisses the dialog and finishes the screen.
        thanks.findViewById(R.id.OK).performClick();
        assertFalse(thanks.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingDuringASendClosesItsDialogAndShowsNoneOnTheOldScreen() throws Exception {
        ActivityController<FeedBack> screen = Robolectric.buildActivity(FeedBack.class).setup();
        String feedback = "Sent while leaving " + System.nanoTime();
        ((EditText) screen.get().findViewById(R.id.feedbackText)).setText(feedback);
        screen.get().findViewById(R.id.buttontosend).performClick();
        // The sending dialog opened by the click, captured before the screen is torn down.
        Dialog sending = ShadowDialog.getLatestDialog();
        // A full teardown while the request is still in flight; the dialog must be dismissed with
        // its window rather than outlive it.
        screen.pause().stop().destroy();
        assertFalse(sending.isShowing());
        // Lets two seconds of wall time pass so the in-flight request can finish and any callback
        // it posts can run.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        // Leaving does not cancel the send; the message still reaches the server.
        assertTrue(TestSupport.serverState("feedback.json").contains(feedback));
        // The same dialog is still the latest one, so the finished request opened no dialog on the
        // destroyed screen.
        assertSame(sending, ShadowDialog.getLatestDialog());
    }
}
