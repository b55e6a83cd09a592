/*
 * Opens a full story from the extras the news tab supplies and checks several behaviours: the
 * title and description each gain a trailing period, the date shows as a Date string, the header
 * image loads, the floating button switches text-to-speech on and off, and tapping the header
 * opens the full image screen. The activity is made visible() so its views are attached and laid
 * out before the image checks.
 */
package hemanth.com.vtuquestionpaper2017.imagesLoad;

import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class FullNewsTest {

    /** Lets the clock run too: Picasso hands its images over in timed batches. */
    private static void waitForImage(ImageView image) {
        // Each poll advances the main looper's clock by 100 ms, then accepts any drawable on the
        // view.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
    }

    @Test
    public void storyShowsItsTextAndImageReadsAloudAndOpensTheImage() throws Exception {
        String description = "The university has revised the timetable of the B.E. examinations starting in December.";
        // The extras the news tab puts on a story it opens.
        Intent story = new Intent(RuntimeEnvironment.getApplication(), FullNews.class)
                .putExtra("image", "http://www.app-pages.example/news-images/exam-timetable.png")
                .putExtra("smallTitle", "Revised timetable").putExtra("description", description)
                .putExtra("powered_by", "VTU Campus Desk").putExtra("created_at", "2018-12-03T10:15:00Z");
        FullNews news = Robolectric.buildActivity(FullNews.class, story).setup().visible().get();

        // The screen appends a period to the title, and the next check shows the same for the
        // description.
        assertEquals("Revised timetable.", ((TextView) news.findViewById(R.id.smallTitle)).getText().toString());
        assertEquals(description + ".", ((TextView) news.findViewById(R.id.description)).getText().toString());
        // The date field shows Date.toString of the story's day at local midnight, so the expected
        // value is built the same way and holds in any default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2018-12-03").toString(), ((TextView) news.findViewById(R.id.date)).getText().toString());
        ImageView header = news.findViewById(R.id.expandedImage);
        waitForImage(header);

        // The first tap reads the whole description aloud, without the added period.
        news.findViewById(R.id.fab).performClick();
        assertEquals(description, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        header.performClick();
        // The header tap starts FullImageActivity; building it from that intent passes it the
        // image extra.
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, TestSupport.started(FullImageActivity.class)).setup().visible().get();
        waitForImage(full.findViewById(R.id.fullImage));

        // A second tap stops the reading and a third reads the story again.
        news.findViewById(R.id.fab).performClick();
        // Two spoken entries in total confirm that the stopping tap spoke nothing and the third
        // tap spoke once more.
        news.findViewById(R.id.fab).performClick();
        assertEquals(2, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
    }
}
