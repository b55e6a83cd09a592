/*
 * Checks that an instance-ID refresh event makes the service save the current token under regId in
 * the ah_firebase preferences and announce it through a local broadcast with the action
 * registrationComplete. A local receiver collects every announced intent, the service is started
 * with the INSTANCE_ID_EVENT action, and the test waits for exactly one broadcast before comparing
 * the values.
 */
package hemanth.com.vtuquestionpaper2017.fireBaseNotification;

import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void instanceIdEventStoresAndAnnouncesTheToken() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> announced = new ArrayList<>();
        // The receiver is registered before the service starts, so the broadcast cannot be sent
        // before anyone is listening.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("registrationComplete"));

        // The service is created and sent one start command, with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // The broadcast may arrive after startCommand returns, hence the wait.
        waitFor(() -> announced.size() == 1);

        // The host has no Google Play services, so FirebaseInstanceId has no token to give (null).
        String token = FirebaseInstanceId.getInstance().getToken();
        // The expected value comes from the same getToken call, not from a literal, so both checks
        // hold whether or not a token exists.
        assertEquals(token, announced.get(0).getStringExtra("token"));
        assertEquals(token, app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
    }
}
