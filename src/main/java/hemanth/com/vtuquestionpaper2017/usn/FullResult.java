/*
 * Displays the outcome of a result lookup: at creation it shows the student name and result rows
 * that UsnTaken left in its static fields, through ResultAdapter in the package's scrolling
 * ListView. It also shows a banner ad and preloads an interstitial ad. Pressing back finishes the
 * screen at once when the interstitial has not loaded. Otherwise the interstitial is shown and the
 * screen finishes only when it is dismissed. Both ads are released in onDestroy.
 */
package hemanth.com.vtuquestionpaper2017.usn;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;

public class FullResult extends AppCompatActivity {
    /**
     * This is the package's own ListView subclass, matching the cast in onCreate.
     */
    private ListView listView;
    private ResultAdapter resultAdapter;
    TextView nameView;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {

        if (!interstitialAd.isAdLoaded()) {
            finish();
        } else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();

        }
        // This listener is set on each back press. Only its dismissal callback acts, closing the
        // screen once the shown ad goes away; errors and the other events are ignored.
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

        setContentView(R.layout.content_full_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        nameView = (TextView) findViewById(R.id.name);
        // Reads static state left by UsnTaken, so it reflects the most recent fetch. Concatenating
        // with an empty string always hands setText a String.
        nameView.setText(UsnTaken.studentName + "");
        nameView.setSelected(true);
        listView = (ListView) findViewById(R.id.listsaa);
        // The adapter keeps the same list object as UsnTaken.results, not a copy.
        resultAdapter = new ResultAdapter(getApplicationContext(), UsnTaken.results);
        listView.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();

        //Facebook
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.admob_adview);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        if (Logger.infoEnabled) {
            // This device is registered as an ad test device only while info logging is enabled;
            // the same check guards the interstitial below.
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        adView.loadAd();

        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        // Load the ad
        if (Logger.infoEnabled) {
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        interstitialAd.loadAd();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Both ad objects were built with this activity as their context, so they are released
        // here before the activity itself is torn down.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
