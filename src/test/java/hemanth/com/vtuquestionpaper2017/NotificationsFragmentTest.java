/*
 * Drives the notifications tab of the main screen under Robolectric. The first test signs in and
 * sees the empty-state text. It then stops the activity, feeds a push message to the messaging
 * service and fires the posted notification's content intent. Last, it checks that a fresh main
 * screen lists that message with today's date. The second test seeds the message store directly,
 * opens the tab and switches away before the main looper runs, so the stored rows reach a tab that
 * is already gone. It then checks that the home fragment still fills the container.
 */
package hemanth.com.vtuquestionpaper2017;

import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import hemanth.com.vtuquestionpaper2017.fireBaseNotification.MyFirebaseMessagingService;
import hemanth.com.vtuquestionpaper2017.imagesLoad.MessageStore;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    @Test
    public void tabSaysNoNotificationThenListsTheMessageWhoseNotificationWasTapped() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("kiran.shetty@example.com", "kiran12345")).setup();
        first.get().findViewById(R.id.bottomBarItemThree).performClick();
        // The empty-state text appears only after the tab's work runs on the looper, so the wait
        // checks both that the view exists and that it carries that text before visibility is
        // asserted.
        waitFor(() -> first.get().findViewById(R.id.loading) != null && ((TextView) first.get().findViewById(R.id.loading)).getText().toString().equals("No notification available"));
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.loading).getVisibility());

        // The user has left the app when the message arrives, and taps its notification.
        first.pause().stop();
        // System.nanoTime makes the message text unique, so the row check can only match the
        // message sent here.
        String text = "Revaluation results are out " + System.nanoTime();
        Bundle data = new Bundle();
        data.putString("title", "VTU Results");
        data.putString("message", text);
        // The service is created through Robolectric so it has a context, and onMessageReceived is
        // called directly with the bundle as the message's data.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // get(0) takes the first notification posted; the test relies on the call above having
        // posted one.
        Notification posted = shadowOf((NotificationManager) first.get().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Sending the content intent records an activity start, which TestSupport.started picks up
        // to build the next main screen.
        posted.contentIntent.send();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.started(MainActivity.class)).setup().get();
        main.findViewById(R.id.bottomBarItemThree).performClick();
        waitFor(() -> main.findViewById(R.id.listfornotii) != null && ((ListView) main.findViewById(R.id.listfornotii)).getAdapter() != null);
        ListView list = main.findViewById(R.id.listfornotii);
        // Exactly one row is expected: the message whose notification was tapped.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(text, ((TextView) row.findViewById(R.id.notitext)).getText().toString());
        // The date column holds today's date in day-month-year form, the same pattern used here.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) row.findViewById(R.id.datatat)).getText().toString());
    }

    @Test
    public void leavingTheTabBeforeItsMessagesAreReadKeepsTheAppRunning() {
        // The message is stored before the activity exists, so opening the tab has a row to read.
        MessageStore store = new MessageStore(RuntimeEnvironment.getApplication()).open();
        store.insertMessage("Exam timetable is out", "01-06-2024");
        store.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("kiran.shetty@example.com", "kiran12345")).setup().get();
        // the messages are read at once, and shown only when the main looper runs, after the user has left the tab
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main.findViewById(R.id.bottomBarItemThree).performClick();
        // executePendingTransactions commits each tab switch at once, so the notifications
        // fragment is attached and its read starts before the next tap replaces it.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.bottomBarItemOne).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Idling the looper now delivers the read's result after the tab was left; the test passes
        // only if nothing throws and Home still fills the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}
