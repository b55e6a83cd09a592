/*
 * Walks from the tile grid through the choice of scheme and semester to the subject code list. The
 * first request for codes fails while offline, and a retry fills the list. The branch comes from
 * the M preferences, and later choices travel in the intents each screen starts; open builds the
 * next screen from the intent the previous one started.
 */
package hemanth.com.vtuquestionpaper2017.secondMainPageMaterials;

import static hemanth.com.vtuquestionpaper2017.TestSupport.started;
import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import java.net.ProxySelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectCodesTest {

    /**
     * Builds the activity from the intent TestSupport.started returns for that type, so it
     * receives the extras the earlier screen set.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    @Test
    public void theChosenSchemeAndSemesterListTheCodesAfterAFailedCallIsRetried() throws Exception {
        // C-cycle, as BranchAdapter's Proceed stores it; then the "Subject Codes" tile, 2014 scheme, 1st semester.
        RuntimeEnvironment.getApplication().getSharedPreferences("M", Context.MODE_PRIVATE).edit().putString("branch", "C").commit();
        // Built without an intent; the screen gets the branch from the preference written just
        // above.
        SecondMainActivity grid = Robolectric.buildActivity(SecondMainActivity.class).setup().get();
        ((GridView) grid.findViewById(R.id.PhoneImageGridd)).getChildAt(2).findViewById(R.id.sysimagecard).performClick();
        // The subject codes screen, opened by the tile tap, where the 2014 scheme is chosen.
        open(SubjectCodeActivity.class).findViewById(R.id.s2014).performClick();
        SemesterActivity semesters = open(SemesterActivity.class);
        // For branch C the semester picker does not show the s3 button.
        assertFalse(semesters.findViewById(R.id.s3).isShown());
        semesters.findViewById(R.id.s1).performClick();

        // The first call finds no network, so the request fails for real and the app's error branch runs.
        ProxySelector system = TestSupport.offline();
        SubjectCodeFinalViewActivity codes;
        try {
            // Both the opening and the wait stay inside the try, so the request fails while the
            // network is blocked.
            codes = open(SubjectCodeFinalViewActivity.class);
            View retry = codes.findViewById(R.id.secondref);
            waitFor(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            ProxySelector.setDefault(system);
        }
        // Besides the retry button, the no-connection view is shown after the failure.
        assertEquals(View.VISIBLE, codes.findViewById(R.id.noconnection).getVisibility());

        // Retry posts branch C, scheme 2015, semester 1; the 2014 scheme turns 15... codes into 14...
        codes.findViewById(R.id.secondref).performClick();
        ListView list = codes.findViewById(R.id.listsaa);
        // The request succeeds on retry; the list is expected to settle at three rows.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, codes.findViewById(R.id.secondref).getVisibility());
        // Row 1 shows the subject's name, its converted code, semester 1 and the scheme as chosen,
        // 2014.
        View row = list.getChildAt(1);
        assertEquals("Engineering Chemistry", ((TextView) row.findViewById(R.id.sub_name)).getText().toString());
        assertEquals("14CHE12", ((TextView) row.findViewById(R.id.code)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.sem)).getText().toString());
        assertEquals("2014", ((TextView) row.findViewById(R.id.scheme)).getText().toString());
    }
}
