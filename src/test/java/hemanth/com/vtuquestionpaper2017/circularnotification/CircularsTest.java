/*
 * Exercises the circulars screen under Robolectric: loading its list over the network, recovering
 * from a failed first load, closing the loading dialog when the screen is destroyed, and routing a
 * tapped row either to a download or to the in-app web page. Each test builds the activity, then
 * polls with TestSupport.waitFor because the list fills off the main thread, and reads views by
 * resource id. The offline test puts the saved ProxySelector back in a finally block, so the retry
 * and every later test reach the network again.
 */
package hemanth.com.vtuquestionpaper2017.circularnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import hemanth.com.vtuquestionpaper2017.LegacyStorageRequest;
import hemanth.com.vtuquestionpaper2017.NewsWeb;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import java.net.ProxySelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CircularsTest {

    /**
     * Clicks the title view inside the row, not the list item, so the row's own click handler
     * runs; getChildAt only returns laid-out children, so the list must already show at least row
     * + 1 rows.
     */
    private static void tapRow(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.q1).performClick();
    }

    @Test
    public void aFailedPageShowsTryAgainWhichLoadsTheCirculars() throws Exception {
        // The phone is offline for the first load, so the app's own fetch fails for real.
        ProxySelector system = TestSupport.offline();
        // Declared outside the try so the built activity is still in reach after the finally has
        // restored the network.
        AdministrationNotification screen;
        try {
            screen = Robolectric.buildActivity(AdministrationNotification.class).setup().get();
            View tryAgain = screen.findViewById(R.id.tryagain);
            // The wait stays inside the try so the connection is blocked until the failure has
            // actually been shown; restoring the proxy earlier could let the first load succeed.
            TestSupport.waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);
        } finally {
            ProxySelector.setDefault(system);
        }
        ListView list = screen.findViewById(R.id.listsaa);
        // The failed load added no rows to the list.
        assertEquals(0, list.getChildCount());

        // The clickable retry button sits inside the tryagain container; with the network back,
        // one click should hide the container and fill four rows.
        screen.findViewById(R.id.tryagain1).performClick();
        TestSupport.waitFor(() -> list.getChildCount() == 4);
        assertEquals(View.GONE, screen.findViewById(R.id.tryagain).getVisibility());
        assertEquals("Revised Examination Timetable for B.E. Dec 2018/Jan 2019",
                ((TextView) list.getChildAt(0).findViewById(R.id.q1)).getText().toString());
        assertEquals("Circular on Internship for Final Year Students",
                ((TextView) list.getChildAt(3).findViewById(R.id.q1)).getText().toString());
    }

    @Test
    public void leavingWhileTheCircularsLoadClosesTheLoadingDialog() {
        // Only create() runs, without start or resume, so the load begun in onCreate is still
        // pending when the screen is destroyed.
        ActivityController<AdministrationNotification> screen = Robolectric.buildActivity(AdministrationNotification.class).create();
        // The loading dialog opened by onCreate, captured before teardown so its state can be
        // checked afterwards.
        Dialog loading = ShadowDialog.getLatestDialog();
        ListView list = screen.get().findViewById(R.id.listsaa);
        screen.destroy();
        assertFalse(loading.isShowing());
        // Destroying the screen does not stop the load: it still finishes and sets an adapter, and
        // this wait lets it complete inside this test.
        TestSupport.waitFor(() -> list.getAdapter() != null);
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void aPdfCircularDownloadsToVtuAndAnyOtherOpensInNewsWeb() {
        // Storage permissions are granted up front so the download path runs without a permission
        // prompt; the LegacyStorageRequest shadow from @Config applies to this test only.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ListView list = Robolectric.buildActivity(AdministrationNotification.class).setup().get().findViewById(R.id.listsaa);
        TestSupport.waitFor(() -> list.getChildCount() == 4);

        tapRow(list, 1);
        // Built from the intent the row tap started, taken from TestSupport.started, so the new
        // screen gets that row's extras.
        WebViewCircular circular = Robolectric.buildActivity(WebViewCircular.class,
                TestSupport.started(WebViewCircular.class)).setup().get();
        assertEquals("Notification on Fee Payment for Revaluation",
                ((TextView) circular.findViewById(R.id.dispalyname)).getText().toString());
        // Tapping the download area enqueues a request with the system DownloadManager; a Query
        // with no filter returns every queued download, and exactly one is expected.
        circular.findViewById(R.id.LinearLayouttodownloade).performClick();
        Cursor queued = ((DownloadManager) circular.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        assertEquals("http://vtu.ac.in/pdf/circulars/revaluation-fee-2018.pdf",
                queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The local destination must lie inside a Vtu directory.
        assertTrue(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).contains("/Vtu/"));

        // Row 2 links to an ordinary page rather than a PDF, so the tap opens NewsWeb, which shows
        // the row title in its toolbar and loads the link in its WebView.
        tapRow(list, 2);
        NewsWeb page = Robolectric.buildActivity(NewsWeb.class, TestSupport.started(NewsWeb.class)).setup().get();
        assertEquals("Convocation 2019: Registration of Graduates",
                ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://vtu.ac.in/convocation-2019/",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
