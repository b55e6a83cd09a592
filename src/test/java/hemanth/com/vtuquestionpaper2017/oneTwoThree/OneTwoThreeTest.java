/*
 * Checks that a semester button on the semester picker saves its number as semester in the M
 * preferences and opens the subject list. Also checks that the downloads menu item opens the
 * downloaded papers screen.
 */
package hemanth.com.vtuquestionpaper2017.oneTwoThree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import hemanth.com.vtuquestionpaper2017.DownloadedFiles.QpDownloadedActivity;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject.SchemeAndSubjectListActivity;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneTwoThreeTest {

    @Test
    public void semesterButtonStoresItsSemesterAndMenuOpensDownloads() {
        OneTwoThree screen = Robolectric.buildActivity(OneTwoThree.class).setup().get();
        screen.findViewById(R.id.seven).performClick();
        TestSupport.started(SchemeAndSubjectListActivity.class);
        // The stored value is read with a default of 0, so this check fails if the button saved
        // nothing.
        assertEquals(7, screen.getSharedPreferences("M", Context.MODE_PRIVATE).getInt("semester", 0));

        // clickMenuItem triggers the options item directly, without opening the menu.
        shadowOf(screen).clickMenuItem(R.id.action_downlode);
        TestSupport.started(QpDownloadedActivity.class);
    }
}
