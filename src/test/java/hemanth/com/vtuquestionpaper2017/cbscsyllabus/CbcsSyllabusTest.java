/*
 * Walks every branch, semester and subject row of the syllabus screens and checks that each
 * subject opens a web page whose asset file exists. tapEveryRow binds each adapter position to a
 * fresh holder, clicks it and collects the intent it starts. The next level's activity is built
 * from that intent. Each page's last loaded URL is turned into an asset path and opened; paths
 * that fail go into missing, and the rest are counted.
 */
package hemanth.com.vtuquestionpaper2017.cbscsyllabus;

import static hemanth.com.vtuquestionpaper2017.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import hemanth.com.vtuquestionpaper2017.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CbcsSyllabusTest {

    /** Taps every row of the screen's list, as its adapter binds it, and returns the intents the taps start. */
    @SuppressWarnings("unchecked")
    private static List<Intent> tapEveryRow(Activity screen, int listId, Class<?> next) {
        RecyclerView list = screen.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position, always with view type 0, means rows that would be off
            // screen are tapped too, with no layout needed.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            row.itemView.performClick();
            // Each click must start the next activity, or waitFor fails the test after its
            // timeout.
            started.add(started(next));
        }
        return started;
    }

    @Test
    public void everySubjectOfEveryBranchAndSemesterOpensAnAssetPage() {
        // Only create runs, so the test relies on the list's adapter being set by then.
        Activity branches = Robolectric.buildActivity(BranchActivity.class).create().get();
        Set<String> missing = new TreeSet<>(), pages = new TreeSet<>();
        for (Intent branch : tapEveryRow(branches, R.id.branchRecyclerView, SemesterActivity.class)) {
            Activity semesters = Robolectric.buildActivity(SemesterActivity.class, branch).create().get();
            for (Intent semester : tapEveryRow(semesters, R.id.semesterRecylcerView, SubjectActivity.class)) {
                Activity subjects = Robolectric.buildActivity(SubjectActivity.class, semester).create().get();
                for (Intent subject : tapEveryRow(subjects, R.id.subjectRecyclerView, HtmlActivity.class)) {
                    HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, subject).create().get();
                    String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
                    // Strips the android_asset file URL prefix, leaving the relative path that
                    // AssetManager.open expects.
                    String path = url.substring("file:///android_asset/".length());
                    try {
                        page.getAssets().open(path).close();
                        pages.add(path);
                    } catch (IOException e) {
                        missing.add(path);
                    }
                }
            }
        }
        // Comparing with an empty sorted set puts every missing path, in order, into the failure
        // message.
        assertEquals(new TreeSet<String>(), missing);
        // This is the count of distinct pages, since the TreeSet holds a path once even if several
        // subjects open it.
        assertEquals(345, pages.size());
    }
}
