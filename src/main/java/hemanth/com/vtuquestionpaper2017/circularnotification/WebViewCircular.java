/*
 * Shows one circular's name with a download action, and shows an interstitial ad on back press.
 * onCreate asks for read and write external storage, loads the interstitial and reads the title
 * and URL from the "name" and "ulr" extras set by NotificationAdapter. Tapping the download layout
 * calls DownloadHelper.downloadFile once both permissions are held, and asks again otherwise.
 * onRequestPermissionsResult handles request code 1. After a refusal it shows an OK/Cancel dialog
 * that either asks again or closes the screen, or, when no rationale applies, closes the screen on
 * either button.
 */
package hemanth.com.vtuquestionpaper2017.circularnotification;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewCircular extends AppCompatActivity {
    private String url;
    private String paperName;
    TextView displayNameView;
    LinearLayout downloadLayout;
    private InterstitialAd interstitialAd;

    private void showMessageDialog(String message, DialogInterface.OnClickListener callBack) {

        // The dialog cannot be cancelled, so it closes only through OK or Cancel; both buttons
        // share one listener, which tells them apart by its which argument.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", callBack)
                .setNegativeButton("Cancel", callBack)
                .setCancelable(false)
                .create()
                .show();

    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * the missing ones with request code 1, whose result arrives in onRequestPermissionsResult,
     * and returns false.
     */
    private boolean checkStoragePermissions() {
        final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
        final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

        int writeExternalStorage = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int readExternalStorage = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            String[] perms = listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]);
            ActivityCompat.requestPermissions(this, perms, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // With no interstitial loaded the screen closes at once; otherwise the ad shows, and the
        // listener attached afterwards finishes the activity when the ad is dismissed.
        if (!interstitialAd.isAdLoaded()) {
            finish();
        } else {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_circular);

        // The result is ignored here; this call only prompts early, and the download click checks
        // again.
        checkStoragePermissions();
        displayNameView = (TextView) findViewById(R.id.dispalyname);

        downloadLayout = (LinearLayout) findViewById(R.id.LinearLayouttodownloade);
//////////////////////             intertical
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        interstitialAd.loadAd();
///////////// end ads code


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // With no extras, url and paperName stay null, and downloadFile then ignores the null url.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("ulr");
            paperName = extras.getString("name");
            displayNameView.setText(String.format("%s", paperName));
        }

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads only while both permissions are held; a later grant does not resume
                // the download, so the user must tap again.
                if (checkStoragePermissions())
                    DownloadHelper.downloadFile(WebViewCircular.this.getApplicationContext(), "Download", paperName, url);
                else {
                    checkStoragePermissions();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Only the interstitial belongs to this screen; it creates no banner.
        interstitialAd.destroy();
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        {
            Logger.debug("WebViewCircular", "Permission callback called-------");
            // Code 1 is the request code checkStoragePermissions uses; other codes are ignored.
            switch (requestCode) {
                case 1: {

                    final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
                    final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

                    // Both entries start as granted, so a permission absent from the callback's
                    // arrays counts as granted.
                    Map<String, Integer> perms = new HashMap<>();
                    // Initialize the map with both permissions
                    perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    // Fill with actual results from user
                    if (grantResults.length > 0) {
                        // Runs only when grantResults is non-empty, so an interrupted request
                        // shows no dialog. It indexes grantResults with the same i as permissions
                        // and relies on both arrays having the same length.
                        for (int i = 0; i < permissions.length; i++)
                            perms.put(permissions[i], grantResults[i]);
                        if (perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // All Permissions Granted
                            Logger.debug("WebViewCircular", "Memory card permission to save downloaded papers permission granted");
                        } else {
                            Logger.debug("WebViewCircular", "Memory card permission to save downloaded papers permissions are not granted ask again ");
                            String message;
                            DialogInterface.OnClickListener callBackListener;
                            // The rationale check is true after an earlier plain refusal and false
                            // once the user chose not to be asked again; that picks between the
                            // retry dialog and the settings message.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                                    || ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {

                                message = "To save Questions papers  the Storage Services Permission required for this app";

                                callBackListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Asks again; a further refusal returns here and
                                                // offers the same choice.
                                                checkStoragePermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                Logger.debug("WebViewCircular", "BUTTON_NEGATIVE ");
                                                // Cancel closes the screen.
                                                finish();
                                                break;
                                        }
                                    }
                                };
                            } else {

                                // No retry is offered here, because a new request would be refused
                                // without a prompt; the message points the user to system settings
                                // instead.
                                message = "Go to settings and enable permissions";
                                callBackListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                Logger.debug("WebViewCircular", "BUTTON_NEGATIVE ");
                                                // falls through: both buttons close the screen
                                            case DialogInterface.BUTTON_POSITIVE:
                                                finish();
                                                break;
                                        }
                                    }
                                };

                            }
                            showMessageDialog(message, callBackListener);

                        }
                    }
                }
            }
        }

    }
}
