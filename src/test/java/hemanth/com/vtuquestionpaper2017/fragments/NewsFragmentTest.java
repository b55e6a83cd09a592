/*
 * Tests the news tab of the main screen: the entries and their order, relative ages, image
 * loading, opening a link or a full story, reloading when the tab is chosen again, and keeping the
 * retry control after a failed load. The helpers work out expected ages, wait for a new adapter,
 * decide when a picture has really arrived, and read text from a row. Row text is checked on views
 * made by the adapter's getView, which needs no layout. Image checks read attached children,
 * because those are the views on screen.
 */
package hemanth.com.vtuquestionpaper2017.fragments;

import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.MainActivity;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;
import hemanth.com.vtuquestionpaper2017.imagesLoad.FullNews;

import java.net.ProxySelector;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Expected age label: whole days from the created date's midnight to today's midnight in the
     * system zone, so a date three days ago gives "3 Days back". Using midnight at both ends keeps
     * the time of day the test runs from changing the count.
     */
    private static String age(String createdAt) {
        ZoneId zone = ZoneId.systemDefault();
        return Duration.between(LocalDate.parse(createdAt).atStartOfDay(zone), LocalDate.now().atStartOfDay(zone)).toDays() + " Days back";
    }

    /**
     * Waits until the list exists, has an adapter, and that adapter is not before, then returns
     * the list. Passing the old adapter makes the caller wait for a reload that installs a new
     * one; passing null accepts any adapter.
     */
    private static ListView loadedList(MainActivity main, ListAdapter before) {
        waitFor(() -> main.findViewById(R.id.listsaa) != null && ((ListView) main.findViewById(R.id.listsaa)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.listsaa)).getAdapter() != before);
        return main.findViewById(R.id.listsaa);
    }

    /**
     * A picture counts as loaded only when the view has a drawable, has been laid out with a
     * height above zero, and the drawable's intrinsic height equals that height; a bare
     * placeholder or an unlaid view fails one of these checks.
     */
    private static boolean loaded(ImageView image) {
        return image.getDrawable() != null && image.getHeight() > 0 && image.getDrawable().getIntrinsicHeight() == image.getHeight();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newsTabListsTheStoriesNewestFirstAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("asha.rao@example.com", "asha12345")).setup().get();
        // The second bottom-bar item opens the news tab.
        main.findViewById(R.id.bottomBarItemTwo).performClick();
        ListView list = loadedList(main, null);

        // Four entries. Entry 0 is a link: no source, no image. Entries 1 and 2 are stories with a
        // source and a visible image.
        assertEquals(4, list.getAdapter().getCount());
        View link = list.getAdapter().getView(0, null, list);
        assertEquals("All administration circulars on the university site", text(link, R.id.smallTitle));
        assertEquals("", text(link, R.id.powered_by));
        assertEquals(age("2018-12-10"), text(link, R.id.created_at));
        assertEquals(View.GONE, link.findViewById(R.id.news_image).getVisibility());
        View story = list.getAdapter().getView(1, null, list);
        assertEquals("Revised timetable for the Dec 2018 / Jan 2019 examinations", text(story, R.id.smallTitle));
        assertEquals("VTU Campus Desk", text(story, R.id.powered_by));
        assertEquals(age("2018-12-03"), text(story, R.id.created_at));
        assertEquals(View.VISIBLE, story.findViewById(R.id.news_image).getVisibility());
        // The story's picture from the stand-in replaces the placeholder, fitted to the row's image
        // (Picasso hands over its results in timed batches, so the clock is let run).
        waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms, then checks the attached child
            // at position 1, which is the story row on screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getChildCount() > 1 && loaded((ImageView) list.getChildAt(1).findViewById(R.id.news_image));
        });
        assertEquals("Inter-college tech fest opens registrations", text(list.getAdapter().getView(2, null, list), R.id.smallTitle));

        // A link entry opens an ACTION_VIEW intent for its address. A story opens FullNews with
        // the image, the title and the raw created_at timestamp as extras.
        list.performItemClick(link, 0, 0);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://vtu.ac.in/administration-circulars-notifications/", view.getDataString());
        list.performItemClick(story, 1, 0);
        // The intent the story click started for FullNews, as returned by TestSupport.started.
        Intent full = TestSupport.started(FullNews.class);
        assertEquals("http://www.app-pages.example/news-images/exam-timetable.png", full.getStringExtra("image"));
        assertEquals("Revised timetable for the Dec 2018 / Jan 2019 examinations", full.getStringExtra("smallTitle"));
        assertEquals("2018-12-03T10:15:00Z", full.getStringExtra("created_at"));

        // Choosing the tab again reuses the fragment: the list is loaded anew, not added to.
        main.findViewById(R.id.bottomBarItemOne).performClick();
        // Waiting for the news list to go away ensures that the next lookup finds the reloaded
        // list, not the old one.
        waitFor(() -> main.findViewById(R.id.listsaa) == null);
        main.findViewById(R.id.bottomBarItemTwo).performClick();
        // Passing the old adapter forces a wait for a new one. A count of 4 rather than 8 shows
        // the entries were replaced, not appended.
        assertEquals(4, loadedList(main, list.getAdapter()).getAdapter().getCount());
    }

    @Test
    public void retryStaysAfterLeavingAFailedLoadAndComingBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("asha.rao@example.com", "asha12345")).setup();
        MainActivity main = controller.get();
        // The saved selector is put back in the finally block, so only the first load runs
        // offline.
        ProxySelector network = TestSupport.offline();
        View retry;
        try {
            main.findViewById(R.id.bottomBarItemTwo).performClick();
            waitFor(() -> main.findViewById(R.id.listsaa) != null);
            // The retry control is looked up through the list's parent, since it sits next to the
            // list rather than inside it.
            retry = ((View) main.findViewById(R.id.listsaa).getParent()).findViewById(R.id.secondref);
            waitFor(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            ProxySelector.setDefault(network);
        }
        // A pause and resume stand for leaving the screen and coming back; the retry control must
        // still be shown afterwards.
        controller.pause().resume();
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // With the network restored, one retry loads all four entries.
        assertEquals(4, loadedList(main, null).getAdapter().getCount());
    }
}
