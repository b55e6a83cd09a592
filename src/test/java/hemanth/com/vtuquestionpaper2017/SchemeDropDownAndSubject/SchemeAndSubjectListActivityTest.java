/*
 * Exercises the subject list screen reached through the branch and semester pickers. open and pick
 * walk the screens as a user taps through them and are public for other tests. prefs reads the
 * private preferences file that these screens write. The tests cover a signed-in user who sees the
 * fifth-semester subjects and picks one under a chosen scheme. They also cover a guest whose
 * request ends in an error toast and a finishing screen, and a screen destroyed mid-load that must
 * dismiss its dialog and show no late toast.
 */
package hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import hemanth.com.vtuquestionpaper2017.AvailableQuestionPaperList.ListviewWithDownload;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;
import hemanth.com.vtuquestionpaper2017.oneTwoThree.OneTwoThree;
import hemanth.com.vtuquestionpaper2017.secondMainPageMaterials.SecondMainActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchemeAndSubjectListActivityTest {

    /** Proceeds with Computer Science, taps a semester button and returns the subject screen it opens. */
    public static SchemeAndSubjectListActivity open(Intent main, int semesterButton) {
        // The branch is chosen before the semester screen is built, in the order a user follows.
        SecondMainActivityTest.proceed(main, "Computer Science and Engineering");
        Robolectric.buildActivity(OneTwoThree.class).setup().get().findViewById(semesterButton).performClick();
        // The semester button only starts the subject screen, so the screen is built here from the
        // intent that TestSupport.started captured, and made visible so its views are laid out.
        return Robolectric.buildActivity(SchemeAndSubjectListActivity.class,
                TestSupport.started(SchemeAndSubjectListActivity.class)).setup().visible().get();
    }

    /** Selects the scheme in the toolbar's spinner, taps the subject and returns the paper list's intent. */
    public static Intent pick(SchemeAndSubjectListActivity screen, String scheme, String subject) {
        ListView list = screen.findViewById(R.id.simpleListViewsysllabus);
        // The scheme is set only after the subjects have loaded, so the selection acts on a
        // populated screen.
        TestSupport.waitFor(() -> list.getCount() > 0);
        Spinner spinner = (Spinner) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.spinner).getActionView();
        // The spinner position is the scheme's index in the category array, so the scheme must be
        // spelled as it appears there.
        spinner.setSelection(Arrays.asList(screen.getResources().getStringArray(R.array.category)).indexOf(scheme));
        // The screen writes the chosen scheme to the preferences, and waiting for it confirms the
        // selection was handled before the subject is tapped.
        TestSupport.waitFor(() -> scheme.equals(prefs().getString("scheme", "")));
        List<Object> subjects = new ArrayList<>();
        // The items are copied out so the subject can be found by equality; indexOf returns -1
        // when it is absent.
        for (int i = 0; i < list.getCount(); i++) subjects.add(list.getItemAtPosition(i));
        int at = subjects.indexOf(subject);
        // getView builds a row for the click, and both position and id are passed as the index.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return TestSupport.started(ListviewWithDownload.class);
    }

    public static SharedPreferences prefs() {
        // The preferences file M belongs to the current test's application, so values from earlier
        // tests do not carry over.
        return RuntimeEnvironment.getApplication().getSharedPreferences("M", Context.MODE_PRIVATE);
    }

    @Test
    public void signedInUserGetsTheSemestersSubjectsAndPicksOne() {
        SchemeAndSubjectListActivity screen = open(TestSupport.signIn("asha.rao@example.com", "asha12345"), R.id.five);
        ListView list = screen.findViewById(R.id.simpleListViewsysllabus);
        TestSupport.waitFor(() -> list.getCount() > 0);
        // The four subjects and their order are what the server returns for branch CS, semester
        // five.
        assertEquals(Arrays.asList("Management and Entrepreneurship for IT Industry", "Computer Networks",
                "Database Management System", "Automata Theory and Computability"),
                Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1), list.getItemAtPosition(2), list.getItemAtPosition(3)));

        pick(screen, "2015", "Computer Networks");
        assertEquals("Computer Networks", prefs().getString("subject_name", ""));
    }

    @Test
    public void guestAsksWithoutTokenAndIsToldOfAnError() {
        // A guest skips sign-in and picks semester eight, so the request goes without a token and
        // the screen closes once the error is shown.
        SchemeAndSubjectListActivity screen = open(TestSupport.skip(), R.id.eight);
        TestSupport.waitFor(screen::isFinishing);
        // The toast names branch CS and semester 8, the values the screen asked for.
        assertEquals("No subjects found for branch CS semester 8", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileSubjectsLoadClosesTheDialogAndDropsTheAnswer() {
        SecondMainActivityTest.proceed(TestSupport.skip(), "Computer Science and Engineering");
        Robolectric.buildActivity(OneTwoThree.class).setup().get().findViewById(R.id.eight).performClick();
        // The controller stops at resume without the visible step, so the loading dialog is up
        // while the request is still out.
        ActivityController<SchemeAndSubjectListActivity> screen = Robolectric.buildActivity(SchemeAndSubjectListActivity.class,
                TestSupport.started(SchemeAndSubjectListActivity.class)).create().start().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The toast count before leaving is the baseline for the final check.
        int toasts = ShadowToast.shownToastCount();
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // waitFor keeps idling the main looper for three seconds, which gives a late answer time
        // to arrive and, if it were not dropped, to raise a toast.
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
