/*
 * Builds and posts this app's notifications and reports whether the app is in the foreground.
 * sendNotification calls showNotification with no image URL. showNotification retargets the given
 * intent at MainActivity and wraps it in a PendingIntent. It then picks a style: big text plus a
 * sound from res/raw/notification when the URL is empty, or a big-picture notification from a
 * downloaded image when the URL is a valid web address. The two styles post under fixed IDs 100
 * and 101, so a new notification of one style replaces the last one of that style. The
 * constructor's context is used for all resources and system services.
 */
package hemanth.com.vtuquestionpaper2017.fireBaseNotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import hemanth.com.vtuquestionpaper2017.MainActivity;
import hemanth.com.vtuquestionpaper2017.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class NotificationHelper {
    private Context context;

    NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Fetches and decodes the image synchronously on the calling thread. It returns null on an I/O
     * error and also when BitmapFactory cannot decode the stream. The caller falls back to big
     * text in both cases.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            URL webUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) webUrl
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any failure here is caught and printed, including a null Ringtone from getRingtone. Because
     * it runs after notify, a missing sound never stops the notification.
     */
    private void playNotificationSound() {
        try {
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every notification this app has posted.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder,
                                            int icon, String title, String message, PendingIntent resultPendingIntent,
                                            Uri alarmSound) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        Bitmap icons = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        bigPictureStyle.bigPicture(bitmap);
        mBuilder.setSmallIcon(icon);
        mBuilder.setTicker(title);
        mBuilder.setWhen(0L);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(alarmSound);
        mBuilder.setStyle(bigPictureStyle);
        // This later setSmallIcon call replaces the icon argument, so the launcher mipmap is what
        // shows. The same happens in showBigTextNotification.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // The launcher icon is scaled to 128x128 pixels without filtering and used as the large
        // icon.
        mBuilder.setLargeIcon(Bitmap.createScaledBitmap(icons, 128, 128, false));
        mBuilder.setContentText(message);
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(101, notification);
    }

    private void showBigTextNotification(NotificationCompat.Builder mBuilder, int icon,
                                         String title, String message, PendingIntent resultPendingIntent,
                                         Uri alarmSound) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        Bitmap icons = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        mBuilder.setSmallIcon(icon);
        mBuilder.setTicker(title);
        mBuilder.setWhen(0L);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(alarmSound);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(Bitmap.createScaledBitmap(icons, 128, 128, false));
        mBuilder.setContentText(message);
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, notification);
    }


    private void showNotification(String title, String message, Intent intent, String url) {

        // A null or empty message drops the notification before any intent or builder is made.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The tap opens MainActivity, which reads the "message" extra; the action and extras stay.
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0, FLAG_CANCEL_CURRENT cancels an existing PendingIntent whose intent
        // is equal (same action and target; extras are not compared). An older notification with
        // the same action loses its tap action, while the new one carries the new extras.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        final Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + context.getPackageName() + "/raw/notification");

        // sendNotification passes null, so it always reaches this branch. A non-empty URL of four
        // characters or fewer, or one that fails WEB_URL, posts nothing.
        if (TextUtils.isEmpty(url)) {
            showBigTextNotification(mBuilder, R.drawable.real_logo_w_b, title,
                    message, resultPendingIntent, alarmSound);
            playNotificationSound();
        } else if (url.length() > 4 && Patterns.WEB_URL.matcher(url).matches()) {
            Bitmap bitmap = downloadBitmap(url);
            if (bitmap != null) {
                showBigPictureNotification(bitmap, mBuilder,
                        R.drawable.real_logo_w_b, title, message,
                        resultPendingIntent, alarmSound);
            } else {
                showBigTextNotification(mBuilder, R.drawable.real_logo_w_b,
                        title, message, resultPendingIntent, alarmSound);
            }
        }

    }

    // true unless this app's package is currently in the foreground
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Starts as true and is cleared only on a match, so a scan that finds no foreground entry
        // for this package reports background.
        boolean isInBackground = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Any foreground process whose package list includes this package name counts
                    // as the app being in front.
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Before Lollipop, the top activity of the most recent task decides the result.
            ActivityManager.RunningTaskInfo taskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName componentInfo = taskInfo.topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * Entry point used by the messaging service. With no URL, every posted notification is big
     * text with the extra sound.
     */
    void sendNotification(String title, String message, Intent intent) {
        showNotification(title, message, intent, null);
    }
}
