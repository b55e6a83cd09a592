/*
 * Tests the results lookup by seat number. An empty field sets an error on the input, and an
 * unknown number shows a message in the error view. A known number opens the result screen with
 * the student's name and marks for each subject. Leaving during a lookup closes the progress
 * dialog, and the result screen still opens.
 */
package hemanth.com.vtuquestionpaper2017.usn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UsnTakenTest {

    @Test
    public void aKnownUsnShowsItsResultsOthersAreRefused() {
        UsnTaken screen = Robolectric.buildActivity(UsnTaken.class).setup().get();
        EditText usn = screen.findViewById(R.id.PutUsn);
        TextView error = screen.findViewById(R.id.error);
        View getMarks = screen.findViewById(R.id.GetMarks);
        // An empty field is caught on the device with setError, before any request.
        getMarks.performClick();
        assertEquals("Enter USN", usn.getError().toString());

        usn.setText("1RV15CS999");
        getMarks.performClick();
        // The refusal comes back asynchronously, so the test waits for the error view to appear
        // before reading its message.
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("InValid Usn. Please Enter the Vaild Usn", error.getText().toString());

        usn.setText("1RV15CS001");
        getMarks.performClick();
        // A known number starts FullResult; building it from that intent passes it the result
        // data.
        FullResult result = Robolectric.buildActivity(FullResult.class, TestSupport.started(FullResult.class)).setup().get();
        // The error view from the earlier refusal is hidden again after a success.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("ASHA RAO", ((TextView) result.findViewById(R.id.name)).getText().toString());
        ListView rows = result.findViewById(R.id.listsaa);
        // Rows fill after the screen opens; four are expected once laid out.
        TestSupport.waitFor(() -> rows.getChildCount() == 4);
        View row = rows.getChildAt(1);
        // Row 1's five fields joined by spaces: code, subject name, then three numbers, where 17 +
        // 48 = 65.
        assertEquals("15CS52 Computer Networks 17 48 65", ((TextView) row.findViewById(R.id.q1)).getText() + " "
                + ((TextView) row.findViewById(R.id.q2)).getText() + " " + ((TextView) row.findViewById(R.id.q3)).getText()
                + " " + ((TextView) row.findViewById(R.id.q4)).getText() + " " + ((TextView) row.findViewById(R.id.q5)).getText());
    }

    @Test
    public void leavingDuringAFetchClosesItsDialogAndStillOpensTheResult() {
        ActivityController<UsnTaken> screen = Robolectric.buildActivity(UsnTaken.class).setup();
        ((EditText) screen.get().findViewById(R.id.PutUsn)).setText("1RV15CS001");
        screen.get().findViewById(R.id.GetMarks).performClick();
        Dialog fetching = ShadowDialog.getLatestDialog();
        // Full teardown while the lookup is in flight; the dialog must close with the screen.
        screen.pause().stop().destroy();
        assertFalse(fetching.isShowing());
        // The finished lookup still starts FullResult even though the screen that asked for it has
        // been destroyed.
        TestSupport.started(FullResult.class);
    }
}
