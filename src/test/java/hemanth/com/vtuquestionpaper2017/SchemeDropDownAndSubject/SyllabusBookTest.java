/*
 * Checks the syllabus screen opened from the Syllabus Pdf tile of the grid. openSyllabusFor stores
 * a branch in preferences, taps the tile and builds the screen from the captured intent. The tests
 * check that the CS list shows three rows and that tapping one queues a single DownloadManager
 * request whose destination is named from the title and scheme. They also check that a branch with
 * no syllabus shows the retry, that no download-complete receiver stays registered once the screen
 * stops, and that a refused connection shows the retry too. tap clicks rows with raw touch events.
 */
package hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject;

import static hemanth.com.vtuquestionpaper2017.TestSupport.started;
import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hemanth.com.vtuquestionpaper2017.LegacyStorageRequest;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;
import hemanth.com.vtuquestionpaper2017.secondMainPageMaterials.SecondMainActivity;

import java.net.ProxySelector;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class SyllabusBookTest {

    /** The branch as BranchAdapter's Proceed stores it, then the "Syllabus Pdf" tile of the grid. */
    private static ActivityController<SyllabusBook> openSyllabusFor(String branch) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the grid and the syllabus screen see the branch at once.
        app.getSharedPreferences("M", Context.MODE_PRIVATE).edit().putString("branch", branch).commit();
        SecondMainActivity grid = Robolectric.buildActivity(SecondMainActivity.class).setup().get();
        ((GridView) grid.findViewById(R.id.PhoneImageGridd)).getChildAt(1).findViewById(R.id.sysimagecard).performClick();
        return Robolectric.buildActivity(SyllabusBook.class, started(SyllabusBook.class)).setup();
    }

    /**
     * Sends a down and an up at the row's centre 50 ms apart through the list itself, so the touch
     * takes RecyclerView's own dispatch path instead of a direct click on the row.
     */
    private static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        // The row's bounds are relative to the list, which is how the list reads the event's
        // coordinates; for example, a row with top 100 and height 60 is tapped at y = 130.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listsTheBranchSyllabusAndDownloadsTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permissions are granted first, so the tap goes straight to queuing the
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SyllabusBook book = openSyllabusFor("CS").get();
        RecyclerView list = book.findViewById(R.id.simpleListViewforfileshowersanddownload);
        // Waits until exactly three rows are laid out as the list's children.
        waitFor(() -> list.getChildCount() == 3);
        View row = list.getChildAt(1);
        assertEquals("2) CSE 3rd/4th Semester CBCS", ((TextView) row.findViewById(R.id.subjectname)).getText().toString());
        assertEquals("Scheme: 2017", ((TextView) row.findViewById(R.id.Scheme)).getText().toString());
        assertEquals("Branch: CS", ((TextView) row.findViewById(R.id.subjectcode)).getText().toString());

        // The second row is tapped, so the queued request is for the second CS syllabus.
        tap(list, row);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request queued = shadowOf(downloads).getRequest(0);
        assertEquals("https://www.paper-archive.example/media/syllabus/CS/2.pdf", shadowOf(queued).getUri().toString());
        // The destination name is the title with its slash turned into an underscore, followed by
        // the scheme: "CSE 3rd/4th Semester CBCS" and 2017 give "CSE 3rd_4th Semester CBCS_2017".
        assertTrue(shadowOf(queued).getDestination().getPath().endsWith("/Vtu/CSE 3rd_4th Semester CBCS_2017"));

        // The stand-in has no syllabus for ME and answers "[]": the retry button and its text show.
        SyllabusBook none = openSyllabusFor("ME").get();
        waitFor(() -> none.findViewById(R.id.secondref).getVisibility() == View.VISIBLE);
        assertTrue(none.findViewById(R.id.noconnection).isShown());
        // The retry is shown with no rows beside it.
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.simpleListViewforfileshowersanddownload)).getChildCount());
    }

    @Test
    public void downloadsOfSeveralRowsLeaveNoReceiverWhenTheScreenStops() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<SyllabusBook> book = openSyllabusFor("CS");
        RecyclerView list = book.get().findViewById(R.id.simpleListViewforfileshowersanddownload);
        waitFor(() -> list.getChildCount() == 3);
        // Two taps queue two downloads before the screen stops.
        tap(list, list.getChildAt(0));
        tap(list, list.getChildAt(1));
        book.pause().stop();
        // Once the screen has stopped, no receiver for the download-complete broadcast may remain,
        // whichever tap registered it.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void aFailedCallForWantOfNetworkOffersRetry() throws Exception {
        // offline returns the previous selector, which the finally block restores so later tests
        // have a network.
        ProxySelector network = TestSupport.offline();
        try {
            SyllabusBook book = openSyllabusFor("CS").get();
            waitFor(() -> {
                // Idling for 100 ms moves the main looper's clock forward as well, so delayed
                // posts also run while the refused call is reported.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return book.findViewById(R.id.secondref).getVisibility() == View.VISIBLE;
            });
            assertTrue(book.findViewById(R.id.noconnection).isShown());
        } finally {
            ProxySelector.setDefault(network);
        }
    }
}
