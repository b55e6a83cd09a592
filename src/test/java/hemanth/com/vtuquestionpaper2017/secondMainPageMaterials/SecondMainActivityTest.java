/*
 * Tests the grid of tiles reached from a branch on the main screen. proceed opens the main screen
 * with the given intent, finds the branch row by its full name, taps its Proceed, and returns the
 * intent that started SecondMainActivity. The test then checks which screen each of the first four
 * tiles opens. For a first-year cycle, the first tile goes straight to the subject list instead of
 * the semester picker.
 */
package hemanth.com.vtuquestionpaper2017.secondMainPageMaterials;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.MainActivity;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject.SchemeAndSubjectListActivity;
import hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject.SyllabusBook;
import hemanth.com.vtuquestionpaper2017.TestSupport;
import hemanth.com.vtuquestionpaper2017.cbscsyllabus.BranchActivity;
import hemanth.com.vtuquestionpaper2017.oneTwoThree.OneTwoThree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondMainActivityTest {

    /** Taps Proceed on the main screen's row of the branch with this full name; returns the grid's intent. */
    public static Intent proceed(Intent main, String fullName) {
        ListView list = Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.simpleListView);
        // Waits until the adapter holds more than one entry, which here means the branch list has
        // arrived.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Starts after the header rows because the list's adapter counts headers in its positions;
        // every row whose name matches is tapped, not just the first.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(fullName)) {
                row.findViewById(R.id.proceed).performClick();
            }
        }
        return TestSupport.started(SecondMainActivity.class);
    }

    @Test
    public void tilesOpenTheirScreensAndQuestionPapersSkipTheSemesterForTheCycles() {
        Intent main = TestSupport.signIn("asha.rao@example.com", "asha12345");
        GridView grid = Robolectric.buildActivity(SecondMainActivity.class, proceed(main, "Computer Science and Engineering"))
                .setup().get().findViewById(R.id.PhoneImageGridd);
        // Expected targets in tile order: 0 semester picker, 1 syllabus book, 2 subject codes, 3
        // branch syllabus.
        Class<?>[] screens = {OneTwoThree.class, SyllabusBook.class, SubjectCodeActivity.class, BranchActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.sysimagecard).performClick();
            TestSupport.started(screens[i]);
        }

        // Proceeding on the cycle row changes the stored branch. The grid built earlier now sends
        // tile 0 to the subject list, so a tile's target is chosen when it is clicked, not when
        // the grid is built.
        proceed(main, "Chemistry Cycle (First Year)");
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.sysimagecard).performClick();
        TestSupport.started(SchemeAndSubjectListActivity.class);
    }
}
