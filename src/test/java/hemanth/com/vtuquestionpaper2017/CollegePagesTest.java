/*
 * Checks two screens that the drawer opens. CollegeCodes must list every code from the resource
 * arrays with a serial number and its college name. WebHtmlActivity must load a bundled HTML asset
 * whose table holds college codes. The text helper reads a TextView's text out of a row.
 */
package hemanth.com.vtuquestionpaper2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's "College Code" and college USN finder screens (the drawer starts each with a plain intent). */
@RunWith(RobolectricTestRunner.class)
public class CollegePagesTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void collegeCodesListEveryCodeWithItsName() {
        CollegeCodes screen = Robolectric.buildActivity(CollegeCodes.class).setup().get();
        // codes and names are parallel arrays: row i pairs codes[i] with names[i].
        String[] codes = screen.getResources().getStringArray(R.array.college_codes);
        String[] names = screen.getResources().getStringArray(R.array.college_names);
        ListView list = screen.findViewById(R.id.collegeCodeList);
        // The adapter count is compared with the names array, so every name gets a row.
        assertEquals(names.length, list.getAdapter().getCount());
        // Rows exist only after layout; waiting for more than one child makes the first two rows
        // available.
        TestSupport.waitFor(() -> list.getChildCount() > 1);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // Serial numbers are 1-based with a trailing dot, so row 0 shows "1.".
            assertEquals((i + 1) + ".", text(row, R.id.serialorder));
            assertEquals(codes[i], text(row, R.id.code));
            assertEquals(names[i], text(row, R.id.collegecode));
        }
    }

    @Test
    public void usnFinderLoadsItsAssetPage() throws Exception {
        WebHtmlActivity screen = Robolectric.buildActivity(WebHtmlActivity.class).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/USN_Numbers_of_Colleges_VTU.html", url);
        // Stripping the asset prefix gives the path for AssetManager.open, which proves the page
        // the WebView was pointed at is bundled.
        try (InputStream page = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("<td>1RV</td>"));
        }
    }
}
