/*
 * Handles incoming Firebase messages that carry a data payload. It pulls the "title" and "message"
 * strings, broadcasts them in-process and posts a notification through NotificationHelper. The
 * broadcast action depends on NotificationHelper.isAppInBackground: one action is used in the
 * foreground and another otherwise. Both branches then post the same notification, with the
 * broadcast intent as its tap target. A message with an empty data map only produces the first log
 * line.
 */
package hemanth.com.vtuquestionpaper2017.fireBaseNotification;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hemanth.com.vtuquestionpaper2017.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug(TAG, "Fromvvvvvvvvvvvvvvvvv: " + remoteMessage.getData().toString());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Data Payload: 1" + remoteMessage.getData().toString());

            try {
                // A missing key gives null here. A non-String value throws, and the catch
                // below only logs it.
                String title = remoteMessage.getData().get("title");
                String message = remoteMessage.getData().get("message");
                Intent resultIntent;
                NotificationHelper notificationHelper;
                if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                    Log.d(TAG, "Data Payload:2 ");

                    resultIntent = new Intent("sample.com.vtuquestionpaper2017_FCM-MESSAGE");
                    resultIntent.putExtra("message", message);
                    resultIntent.putExtra("title", title);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
                    notificationHelper = new NotificationHelper(this);
                } else {
                    resultIntent = new Intent("com.example.sample.dummy420_FCM-MESSAGE");
                    resultIntent.putExtra("message", message);
                    resultIntent.putExtra("title", title);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
                    notificationHelper = new NotificationHelper(this);
                }
                // A null or empty "message" makes the helper return early. The local broadcast has
                // still gone out, but no notification is shown.
                notificationHelper.sendNotification(title, message, resultIntent);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

}
