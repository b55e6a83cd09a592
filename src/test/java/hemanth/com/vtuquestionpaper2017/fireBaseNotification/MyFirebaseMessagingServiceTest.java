/*
 * Delivers a data message straight to the messaging service while the main screen is open, and
 * checks its two effects. A system notification must carry the message's title and text. The
 * notifications tab must list the text with today's date formatted as dd-MM-yyyy. The message text
 * ends with System.nanoTime(), so the listed row cannot be confused with one from an earlier
 * message.
 */
package hemanth.com.vtuquestionpaper2017.fireBaseNotification;

import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import hemanth.com.vtuquestionpaper2017.MainActivity;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messageArrivingWhileTheMainScreenIsOpenIsNotifiedAndListedInTheNotificationsTab() {
        // Opened with TestSupport's signed-in intent, so the main screen is reached without a
        // sign-in step.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("asha.rao@example.com", "asha12345")).setup();
        MainActivity main = controller.get();
        // The user has been to another screen and is back on the main screen.
        controller.pause().resume();

        String text = "Results of 5th semester announced " + System.nanoTime();
        Bundle data = new Bundle();
        data.putString("title", "VTU Results");
        data.putString("message", text);
        // Calls onMessageReceived directly on a created service, with a RemoteMessage built from a
        // bundle holding the title and message keys; no real message delivery takes place.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        // Takes the first posted notification, so this message must be the first one posted in
        // this test.
        Notification posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("VTU Results", shadowOf(posted).getContentTitle());
        assertEquals(text, shadowOf(posted).getContentText());

        // Opening the third tab loads its list asynchronously; the wait covers both the list view
        // not existing yet and its adapter not being set yet.
        main.findViewById(R.id.bottomBarItemThree).performClick();
        waitFor(() -> main.findViewById(R.id.listfornotii) != null && ((ListView) main.findViewById(R.id.listfornotii)).getAdapter() != null);
        ListView list = main.findViewById(R.id.listfornotii);
        // Row 0 is inflated through the adapter instead of read from a laid-out child, so it does
        // not depend on layout; the new message is expected at the top.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(text, ((TextView) row.findViewById(R.id.notitext)).getText().toString());
        // The expected date is today's date in the same format, so the check does not depend on
        // the day the test runs.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) row.findViewById(R.id.datatat)).getText().toString());
    }
}
