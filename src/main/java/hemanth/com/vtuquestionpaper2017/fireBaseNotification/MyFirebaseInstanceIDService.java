/*
 * Keeps the Firebase instance ID token current. On each refresh it reads the new token and saves
 * it under "regId" in the private "ah_firebase" preferences. It then passes the token to
 * sendRegistrationToServer and broadcasts it in-process with action "registrationComplete" and
 * extra "token" for any in-app receiver.
 */
package hemanth.com.vtuquestionpaper2017.fireBaseNotification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    private void sendRegistrationToServer(final String token) {
        // Logs that a refresh happened without writing the token value itself to the log.
        Log.d(TAG, "sendRegistrationToServer: token refreshed");

    }

    private void storeRegistrationId(String token) {
        SharedPreferences.Editor editor = getApplicationContext()
                .getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit();
        // The token is kept under "regId" in the private "ah_firebase" preferences.
        // apply() writes it in the background.
        editor.putString("regId", token);
        editor.apply();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        storeRegistrationId(refreshedToken);
        sendRegistrationToServer(refreshedToken);

        // Storage runs before this broadcast, and apply() updates the in-memory preferences at
        // once, so a receiver can already read "regId".
        Intent registration = new Intent("registrationComplete");
        registration.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registration);
    }
}
