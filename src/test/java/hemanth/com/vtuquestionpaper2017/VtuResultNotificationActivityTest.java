/*
 * Tests the exam-results notice screen reached from the bell on the main screen. The first test
 * follows the badge, checks the three notices and the stored count, and sees the badge hide. It
 * then takes the network away with TestSupport.offline, checks that the retry controls show, and
 * retries once the network is back. The second test answers every HTTPS request with a 503 through
 * a process-wide ResponseCache and checks that the retry survives a pause and resume. Both tests
 * restore the default proxy selector or response cache in a finally block.
 */
package hemanth.com.vtuquestionpaper2017;

import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ProxySelector;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VtuResultNotificationActivityTest {

    /**
     * Builds a fresh row view for the position and reads its title, so no layout pass is needed.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.hacktext)).getText().toString();
    }

    @Test
    public void bellListsTheNoticesStoresTheirCountAndRetriesAfterAFailedFetch() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("meera.nair@example.com", "meera12345")).setup();
        MainActivity main = controller.get();
        // The badge shows once the main screen has fetched the notices, and clicking its parent is
        // what opens the list.
        waitFor(() -> main.badgeView != null && main.badgeView.getVisibility() == View.VISIBLE);
        ((View) main.badgeView.getParent()).performClick();
        // The captured intent is kept and used below to build the screen twice.
        Intent bell = TestSupport.started(VtuResultNotificationActivity.class);

        VtuResultNotificationActivity results = Robolectric.buildActivity(VtuResultNotificationActivity.class, bell).setup().get();
        ListView list = results.findViewById(R.id.hackList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("B.E/B.Tech Dec 2018/Jan 2019 Examinations", row(list, 0));
        assertEquals("MBA Revaluation Results June/July 2018", row(list, 1));
        assertEquals("M.Tech 2nd Semester June/July 2018", row(list, 2));
        // The screen stores the notice count, 3, under cou in the M preferences.
        assertEquals(3, results.getSharedPreferences("M", Context.MODE_PRIVATE).getInt("cou", 0));
        // Back on the main screen the count is seen: no gap, no badge.
        controller.pause().resume();
        waitFor(() -> main.badgeView.getVisibility() == View.GONE);

        // No network: every connection goes through a proxy that is not there (a closed local port).
        ProxySelector network = TestSupport.offline();
        VtuResultNotificationActivity offline;
        try {
            // The screen is built inside the try, so the proxy is restored even if the wait times
            // out.
            offline = Robolectric.buildActivity(VtuResultNotificationActivity.class, bell).setup().get();
            waitFor(() -> offline.findViewById(R.id.secondref).getVisibility() == View.VISIBLE);
        } finally {
            ProxySelector.setDefault(network);
        }
        assertEquals(View.VISIBLE, offline.findViewById(R.id.textView7).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.imageView2).getVisibility());
        // The progress bar is hidden once the failure is shown.
        assertEquals(View.GONE, offline.findViewById(R.id.progress_bar).getVisibility());

        // The retry runs after the network is restored, so this fetch succeeds.
        offline.findViewById(R.id.secondref).performClick();
        ListView retried = offline.findViewById(R.id.hackList);
        waitFor(() -> retried.getAdapter() != null);
        assertEquals(3, retried.getAdapter().getCount());
        // A successful retry hides the retry button again.
        assertEquals(View.GONE, offline.findViewById(R.id.secondref).getVisibility());
    }

    /** Every HTTPS answer is "503 Service Unavailable" with an empty body, as from a server that is down. */
    private static final ResponseCache UNAVAILABLE = new ResponseCache() {
        // URLConnection asks the default ResponseCache before connecting, and a returned response
        // is used without touching the network; HTTPS connections take only a SecureCacheResponse,
        // so one is returned with its certificate details left null.
        @Override
        public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
            return new SecureCacheResponse() {
                // A null key in the header map carries the status line, from which the connection
                // reads its code, here 503.
                public Map<String, List<String>> getHeaders() { return Collections.singletonMap(null, Collections.singletonList("HTTP/1.1 503 Service Unavailable")); }
                public InputStream getBody() { return new ByteArrayInputStream(new byte[0]); }
                public String getCipherSuite() { return null; }
                public List<Certificate> getLocalCertificateChain() { return null; }
                public List<Certificate> getServerCertificateChain() { return null; }
                public Principal getPeerPrincipal() { return null; }
                public Principal getLocalPrincipal() { return null; }
            };
        }

        @Override
        public CacheRequest put(URI uri, URLConnection connection) {
            // Returning null means nothing is ever written to this cache.
            return null;
        }
    };

    @Test
    public void aServerErrorOffersTheRetry() {
        // setDefault is process-wide, so it is set back to null in finally.
        ResponseCache.setDefault(UNAVAILABLE);
        ActivityController<VtuResultNotificationActivity> controller;
        try {
            controller = Robolectric.buildActivity(VtuResultNotificationActivity.class).setup();
            waitFor(() -> controller.get().findViewById(R.id.secondref).getVisibility() == View.VISIBLE);
        } finally {
            ResponseCache.setDefault(null);
        }
        VtuResultNotificationActivity results = controller.get();
        assertEquals(View.GONE, results.findViewById(R.id.progress_bar).getVisibility());
        // Leaving the screen and coming back keeps the retry.
        controller.pause().resume();
        assertEquals(View.VISIBLE, results.findViewById(R.id.secondref).getVisibility());
        // The retry comes after the cache is removed, so the server's real answer fills the list
        // with three notices.
        results.findViewById(R.id.secondref).performClick();
        ListView list = results.findViewById(R.id.hackList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
    }
}
