/*
 * Fills the eight semester percentage fields of the average screen and taps calculate, checking
 * the format error, the distinction message and a plain mean shown in the result dialog.
 */
package hemanth.com.vtuquestionpaper2017.calculateAvarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculateAvargeTest {

    @Test
    public void eightPercentagesGiveTheirMeanWithDistinctionFrom70() {
        CalculateAvarge screen = Robolectric.buildActivity(CalculateAvarge.class).setup().get();
        int[] fields = {R.id.firstSEM, R.id.secondsem, R.id.thirdsem, R.id.fourthsem,
                R.id.fivthsem, R.id.sixthsem, R.id.seventhsem, R.id.eigthsem};
        // The first four fields get 65.0 and the last four 75.0, so the mean is (4 × 65 + 4 × 75)
        // / 8 = 70.0.
        for (int i = 0; i < 8; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(i < 4 ? "65.0" : "75.0");
        }
        EditText sixth = screen.findViewById(R.id.sixthsem);
        // "75" lacks a decimal point, so the field is flagged and no dialog opens.
        sixth.setText("75");
        screen.findViewById(R.id.proceedforcal).performClick();
        assertEquals("Enter Current percentage like 65.34", sixth.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        sixth.setText("75.0");
        screen.findViewById(R.id.proceedforcal).performClick();
        assertEquals("70.0% You Are Distinction", shownResult());

        // One field lower by 1 drops the sum from 560 to 559 and the mean to 69.875, below 70, so
        // only the number is shown.
        sixth.setText("74.0");
        screen.findViewById(R.id.proceedforcal).performClick();
        assertEquals("69.875", shownResult());
    }

    private static String shownResult() {
        // Reads the latest dialog, so each call sees the dialog opened by the last tap.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString();
    }
}
