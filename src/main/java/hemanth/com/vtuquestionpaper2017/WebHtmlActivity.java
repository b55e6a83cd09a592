/*
 * Shows a bundled HTML page from the app's assets in a WebView with zoom controls, and loads an
 * interstitial ad when created. On back press, a loaded ad is shown and the activity finishes when
 * the ad is dismissed; otherwise it finishes at once. The ad is destroyed along with the activity.
 */
package hemanth.com.vtuquestionpaper2017;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class WebHtmlActivity extends AppCompatActivity {
    WebView webView;
    private InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // An ad that is still loading or has failed counts as not loaded, so the activity closes
        // immediately.
        if (!interstitialAd.isAdLoaded()) {
            finish();
        } else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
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
        setContentView(R.layout.activity_html_usn);
        // Created before any back press can occur, since onBackPressed and onDestroy use it
        // without a null check.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));

        if (Logger.infoEnabled) {
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        interstitialAd.loadAd();

        webView = findViewById(R.id.webView);
        // Turns on the WebView's built-in zoom handling, including pinch-to-zoom, for the page.
        webView.getSettings().setBuiltInZoomControls(true);

        webView.loadUrl("file:///android_asset/USN_Numbers_of_Colleges_VTU.html");
    }

    @Override
    protected void onDestroy() {
        // The ad is released before the activity's own teardown runs.
        interstitialAd.destroy();
        super.onDestroy();
    }
}
