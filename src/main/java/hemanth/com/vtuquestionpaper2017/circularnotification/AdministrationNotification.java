/*
 * Shows a list of administration circulars scraped from a web page, with a banner ad and an
 * interstitial ad on back press. onCreate wires the views and starts a LoadNotificationsTask.
 * onPreExecute resets paragraphCount and shows a progress dialog, doInBackground fills the shared
 * notifications list with title/href pairs parsed by Jsoup, and onPostExecute binds that list to a
 * NotificationAdapter or shows the retry layout when it is empty. The retry layout and its button
 * each start a fresh task, and every task writes the same notifications list and paragraphCount
 * fields of the activity.
 */
package hemanth.com.vtuquestionpaper2017.circularnotification;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AdministrationNotification extends AppCompatActivity {

    private ListView listView;
    LinearLayout retryLayout;
    Button retryButton;
    /**
     * Filled on the worker thread by the task, then handed as the same list object to the adapter;
     * it is cleared at the start of each load.
     */
    ArrayList<NotificationItem> notifications = new ArrayList<>();
    /**
     * Replaced by each task's onPreExecute and dismissed in onPostExecute or onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Counts paragraphs scanned by the current load; onPreExecute resets it so a retry scans from
     * zero.
     */
    private int paragraphCount = 0;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {

        // With no interstitial ready the screen closes at once. Otherwise the ad is shown, and the
        // listener attached below finishes the activity when the user dismisses it; that listener
        // is attached on every back press.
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
        setContentView(R.layout.cdbs_backgroung_circular);
        // The layout's list is this package's ListView subclass, hence the cast to that type
        // rather than the framework class.
        listView = (ListView) findViewById(R.id.listsaa);
        retryLayout = (LinearLayout) findViewById(R.id.tryagain);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        retryButton = (Button) findViewById(R.id.tryagain1);
        // Stays hidden until a load comes back with no entries.
        retryLayout.setVisibility(View.GONE);

        // The first load starts immediately; each click listener below starts another task, whose
        // onPreExecute hides the retry layout again.
        new LoadNotificationsTask().execute();
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadNotificationsTask().execute();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadNotificationsTask().execute();
            }
        });

        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        //////////   ads code
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.admob_adview);
        adContainer.addView(adView);
        // When Logger.infoEnabled is set, this device is registered as an ads test device.
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        adView.loadAd();

        // intertitial:
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        interstitialAd.loadAd();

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
        // A load still running finishes on this instance; its dialog goes with this window, so the
        // later dismiss in onPostExecute does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }


    private class LoadNotificationsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Runs on the worker thread; entries from an earlier load stay in the list until this
            // point.
            notifications.clear();
            try {

                // Fetches the page with a desktop browser user agent and selects each p that is a
                // direct child of a div whose class attribute is exactly "entry clearfix". The
                // [class=...] form matches the whole attribute string, not single class names.
                Elements elements = Jsoup.connect("http://vtu.ac.in/administration-circulars-notifications/").userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.101 Safari/537.36").get().select("div[class=entry clearfix] > p");

                for (Element element : elements) {
                    // Only the first anchor in each paragraph is used; later links in the same
                    // paragraph are ignored.
                    Element link = element.select("a").first();
                    // An entry is kept only when the first link exists, its text() is non-blank
                    // and has no "&n", and its href is non-empty. Skipped paragraphs still count
                    // toward paragraphCount.
                    if (link != null && !link.text().equals("") && !link.text().trim().equals("") && !link.text().contains("&n") && !link.attr("href").equals("")) {

                        NotificationItem item = new NotificationItem(link.text(), link.attr("href"));
                        notifications.add(item);

                        Logger.debug("bhfbf ", "a= " + link.text() + " b= " + link.attr("href"));
                    }
                    // The check runs after the increment, so at most 27 paragraphs are scanned.
                    // The 27th makes paragraphCount 27, which is greater than 26, so the loop breaks
                    // after handling it.
                    paragraphCount++;
                    if (paragraphCount > 26)
                        break;
                }

            } catch (Exception e) {
                // A network or parse failure is only printed. Entries added before the failure
                // remain, and onPostExecute shows the retry layout only if none were added.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            if (notifications.size() != 0) {
                retryLayout.setVisibility(View.GONE);
                // The adapter holds the activity's list itself, and a new adapter is built for
                // each successful load.
                NotificationAdapter adapter = new NotificationAdapter(getApplicationContext(), notifications);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {

                retryLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            // Reset on the UI thread before doInBackground starts, so the 27-paragraph limit
            // applies per load.
            paragraphCount = 0;
            super.onPreExecute();
            progressDialog = new ProgressDialog(AdministrationNotification.this);
            progressDialog.setTitle("Fetching Data From Server");
            progressDialog.setMessage("Loading..");
            progressDialog.setIndeterminate(false);

            progressDialog.show();
            retryLayout.setVisibility(View.GONE);
        }
    }
}
