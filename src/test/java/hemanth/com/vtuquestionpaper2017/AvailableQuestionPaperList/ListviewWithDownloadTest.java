/*
 * Drives the paper list screen end to end. Rows load for a scheme and subject, and tapping a row
 * opens a detail dialog. Its download button must raise the paper's server-side count, queue
 * exactly one DownloadManager request, and mark the row once the completion broadcast arrives. The
 * helpers read a paper's count from server state, tap rows with raw touch events, and build the
 * screen and wait for its two rows. The tests also cover a guest retry after a failed list load,
 * and check that no completion receiver outlives stop.
 */
package hemanth.com.vtuquestionpaper2017.AvailableQuestionPaperList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject.SchemeAndSubjectListActivityTest;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class ListviewWithDownloadTest {

    @Before
    public void grantStorage() {
        // Storage permissions are granted before each test so that the screen's storage checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The stand-in's download count of a paper. */
    static int downloads(int id) {
        try {
            JSONArray papers = new JSONArray(TestSupport.serverState("papers.json"));
            // The loop has no bound. An id that is not in the array makes getJSONObject throw, and
            // the catch turns that into an AssertionError, so a missing paper fails the test
            // instead of looping.
            for (int i = 0; ; i++) if (papers.getJSONObject(i).getInt("id") == id) return papers.getJSONObject(i).getInt("no_of_downloads");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row and returns the detail dialog that its answer shows. */
    static AlertDialog tap(RecyclerView list, View row) {
        // The current dialog is kept so that the wait below accepts only a new one, not a dialog
        // left over from an earlier tap.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down-then-up pair is dispatched through the list, so the list's own touch handling
            // sees a real tap. The point (left + 1, top + 1) lies just inside the row, in the
            // list's coordinates.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 1, row.getTop() + 1, 0));
        }
        // The dialog appears only after the row's answer arrives, so the wait polls until a new
        // AlertDialog is current and showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static RecyclerView papers(Intent intent) {
        // visible() attaches the window so the RecyclerView lays out its children; without it the
        // child count would stay 0.
        RecyclerView list = Robolectric.buildActivity(ListviewWithDownload.class, intent).setup().visible().get()
                .findViewById(R.id.simpleListViewforfileshowersanddownload);
        // Every caller picks a subject with two papers, and the rows arrive asynchronously, so the
        // wait is on the child count.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void downloadIsCountedQueuedAndMarkedDoneThenKnownAsDownloaded() throws Exception {
        // Signs in, opens the scheme list, picks scheme 2015 and subject Computer Networks, and
        // hands the resulting intent to papers.
        RecyclerView list = papers(SchemeAndSubjectListActivityTest.pick(SchemeAndSubjectListActivityTest.open(
                TestSupport.signIn("asha.rao@example.com", "asha12345"), R.id.five), "2015", "Computer Networks"));
        // The second row is paper id 2, as the count lookups and the request URI below confirm.
        View row = list.getChildAt(1);
        AlertDialog detail = tap(list, row);
        assertEquals("June/July", ((TextView) detail.findViewById(R.id.qp_d_exam_written_month)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.qp_d_paper_type_layout).getVisibility()); // its type is null

        // The count is compared with its own earlier value, so the test does not depend on the
        // count it started at.
        int before = downloads(2);
        Button download = detail.findViewById(R.id.qp_d_download);
        download.performClick();
        // The count changes asynchronously. Waiting for any change and then asserting exactly one
        // more catches a click that is counted twice.
        TestSupport.waitFor(() -> downloads(2) != before);
        assertEquals(before + 1, downloads(2));
        ShadowDownloadManager manager = shadowOf((DownloadManager) list.getContext().getSystemService(Context.DOWNLOAD_SERVICE));
        // One click queues one request.
        assertEquals(1, manager.getRequestCount());
        DownloadManager.Request request = manager.getRequest(0);
        assertEquals("https://www.paper-archive.example/media/question-papers/2.pdf", shadowOf(request).getUri().toString());

        // The host's part: the file arrives where the request asked, then the completion broadcast.
        File paper = new File(shadowOf(request).getDestination().getPath());
        // The destination folder may not exist yet; without mkdirs the write below would fail.
        paper.getParentFile().mkdirs();
        Files.write(paper.toPath(), new byte[] {'%', 'P', 'D', 'F'});
        // Id 0 is used as the id of this first enqueued request, so the screen's receiver matches
        // it to the row.
        list.getContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The button text changes to "Done" only after the receiver has handled the broadcast.
        TestSupport.waitFor(() -> "Done".equals(download.getText().toString()));
        // A finished paper's row gets the blue_screen background.
        assertEquals(R.drawable.blue_screen, shadowOf(row.getBackground()).getCreatedFromResId());

        // Reopening the same row gives a fresh dialog, whose button now knows the file is already
        // there.
        Button again = tap(list, row).findViewById(R.id.qp_d_download);
        again.performClick();
        assertEquals("Paper already downloaded", again.getText().toString());
        // Still one request: the second click queued nothing.
        assertEquals(1, manager.getRequestCount());
    }

    @Test
    public void guestRetryLoadsWithoutTokenAndCountsTheDownload() {
        // Runs as a guest session.
        TestSupport.skip();
        // A subject whose list request fails, until the retry.
        SchemeAndSubjectListActivityTest.prefs().edit().putString("subject_name", "Computer Networks/none").putString("scheme", "2015").commit();
        ListviewWithDownload screen = Robolectric.buildActivity(ListviewWithDownload.class).setup().visible().get();
        Button retry = screen.findViewById(R.id.secondref);
        // The failed load shows the retry button only after a delay. Each poll advances the main
        // looper clock by 1400 ms so that the delayed posts run.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
            return retry.getVisibility() == View.VISIBLE;
        });

        // The subject is corrected before the click, so the retry reads it from preferences again
        // and loads the two rows.
        SchemeAndSubjectListActivityTest.prefs().edit().putString("subject_name", "Computer Networks").commit();
        retry.performClick();
        RecyclerView list = screen.findViewById(R.id.simpleListViewforfileshowersanddownload);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // The first row is paper id 1.
        AlertDialog detail = tap(list, list.getChildAt(0));
        int before = downloads(1);
        detail.findViewById(R.id.qp_d_download).performClick();
        // A guest's download is counted on the server as well.
        TestSupport.waitFor(() -> downloads(1) != before);
        assertEquals(before + 1, downloads(1));
    }

    @Test
    public void downloadsFromTwoRowsLeaveNoReceiverAfterStop() {
        TestSupport.skip();
        SchemeAndSubjectListActivityTest.prefs().edit().putString("subject_name", "Computer Networks").putString("scheme", "2015").commit();
        ActivityController<ListviewWithDownload> screen = Robolectric.buildActivity(ListviewWithDownload.class).setup().visible();
        RecyclerView list = screen.get().findViewById(R.id.simpleListViewforfileshowersanddownload);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // One download from each row leaves two requests pending when the screen stops.
        for (int i = 0; i < 2; i++) tap(list, list.getChildAt(i)).findViewById(R.id.qp_d_download).performClick();
        screen.pause().stop();
        // After pause and stop, no receiver for the completion action may remain registered on the
        // application.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }
}
