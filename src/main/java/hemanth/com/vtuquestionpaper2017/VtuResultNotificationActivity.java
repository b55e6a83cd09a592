/*
 * Fetches result notices from a web service as JSON and lists them. onCreate finds the views and
 * starts FetchResultsTask. The task parses each notice's text into the shared items list in the
 * background, sets connectionFailed on any failure, and then either shows the no-connection views
 * or builds a HackNotificationAdapter. The retry button starts a new task. The fields items,
 * adapter and connectionFailed are shared by the task and the lifecycle callbacks to decide which
 * views are visible. On back press, a loaded interstitial ad is shown and the activity finishes
 * when it is dismissed; otherwise it finishes at once.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VtuResultNotificationActivity extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private Toolbar toolbar;
    HackNotificationAdapter adapter;
    private ListView listView;
    Button retryButton;
    ImageView noConnectionImage;
    TextView noConnectionText;
    private InterstitialAd interstitialAd;
    /**
     * Appended to by every task run and never cleared in this class, so a retry after a partly
     * parsed response adds to the entries already there.
     */
    ArrayList<TextHolder> items = new ArrayList<>();
    /**
     * Set true by doInBackground on a non-200 status or any exception; reset to false only in
     * onPostExecute when the list is shown.
     */
    boolean connectionFailed = false;
    private ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // An ad still loading or failed counts as not loaded, and the activity closes right away
        // without waiting.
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

    /**
     * Only retryButton registers this listener. A fresh task instance is needed because an
     * AsyncTask can be executed only once.
     */
    @Override
    public void onClick(View view) {
        (new FetchResultsTask()).execute();
    }


    /**
     * The parameters and the result go unused, since doInBackground always returns null; the
     * outcome reaches the UI through items and connectionFailed.
     */
    private class FetchResultsTask extends AsyncTask<String, String, String> {
        String response;


        @Override
        protected String doInBackground(String... strings) {
            Logger.debug("VtuResultNotificationActivity", "doInBackground from http ----> ");
            HttpURLConnection con;

            try {
                con = (HttpURLConnection)
                        (new URL("https://api.exam-updates.example/api/v1/vtu-result")).openConnection();
                // A non-200 response is logged and counts as a failed connection.
                int responseCode = con.getResponseCode();
                Logger.debug("VtuResultNotificationActivity", "response cose " + responseCode);
                if (responseCode == 200) {
                    response = readStream(con.getInputStream());
                    Logger.debug("VtuResultNotificationActivity", "response from vtu main results http ----> " + response);
                    // Expects a top-level object holding an array under "Json", each element with
                    // a "text" key. A missing key throws JSONException, which the catch below
                    // treats as a failure, while any items added before the throw stay in the
                    // list.
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("Json");
                    // Stores the element count under "cou" in prefs "M"; commit writes
                    // synchronously, which happens here on the background thread.
                    prefsEditor.putInt("cou", jsonArray.length()).commit();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Logger.debug("VtuResultNotificationActivity", "modelBondForNotifications == " + jsonObject.get("text").toString().replace("Click Here for results of", ""));
                        // The longer phrase is removed first: "Click Here for results of BE exam"
                        // becomes " BE exam". In the other order, " results of BE exam" would
                        // remain. The leading space is trimmed later by the adapter.
                        TextHolder notice =
                                new TextHolder(jsonObject.get("text").toString().replace("Click Here for results of", "").replace("Click Here for", ""));

                        items.add(notice);
                    }
                } else {
                    Logger.debug("VtuResultNotificationActivity", "error");
                    connectionFailed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                connectionFailed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            Logger.debug("VtuResultNotificationActivity", "onPostExecute");

            // With nothing fetched and no list shown yet, stop here. The no-connection views
            // appear only after a failed connection. Once an adapter exists, the list is rebuilt
            // even when items is empty.
            if (items.size() == 0 && adapter == null) {
                if (connectionFailed) {
                    // Only progressBar is null-checked, though the same branch uses all four views
                    // found in onCreate.
                    if (progressBar != null) {
                        Logger.debug("VtuResultNotificationActivity", "giveNoconnectionMessage111111");
                        noConnectionText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        noConnectionImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // Each successful run builds a new adapter over the same items list and replaces the
            // old one on the list view.
            adapter = new HackNotificationAdapter(getApplicationContext(), items);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (progressBar != null) {
                // Cleared so that onResume does not bring the no-connection views back once a list
                // is showing.
                connectionFailed = false;
                Logger.debug("VtuResultNotificationActivity", "onPostExecutedddddddd");
                noConnectionText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                noConnectionImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.customlistview));
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null) {
                Logger.debug("VtuResultNotificationActivity", "onPreExecute");
                noConnectionText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                noConnectionImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Reads the whole stream as text, joining lines without separators, so "a" and "b" on two
     * lines become "ab". An IOException mid-read returns what was read so far. Closing the reader
     * also closes the stream.
     */
    private String readStream(InputStream is) {

        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hack_notification);
        prefs = getSharedPreferences("M", Context.MODE_PRIVATE);
        // Set up before the task starts, since doInBackground writes through this editor.
        prefsEditor = prefs.edit();

        // The views must be found before the task runs, because execute calls onPreExecute right
        // away on this thread and that method touches them.
        progressBar = findViewById(R.id.progress_bar);
        retryButton = findViewById(R.id.secondref);
        noConnectionImage = findViewById(R.id.imageView2);
        noConnectionText = findViewById(R.id.textView7);
        retryButton.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbarr);
        toolbar.setTitle("Results Updates");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = findViewById(R.id.hackList);
        (new FetchResultsTask()).execute();
        // The ad is created here, after the fetch starts, and must exist before onBackPressed,
        // which uses it without a null check.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        if (Logger.infoEnabled) {
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        interstitialAd.loadAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow finishes the activity directly, without the ad shown on back
        // press.
        if (id == android.R.id.home) {
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("VtuResultNotificationActivity", "onPause");
        // Progress and no-connection views are hidden on pause; onResume brings the no-connection
        // views back after a failed fetch.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            noConnectionText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            noConnectionImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the same state in which onPostExecute shows the error views; the progress bar
        // itself is not shown again.
        if (connectionFailed && adapter == null && progressBar != null) {
            noConnectionText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            noConnectionImage.setVisibility(View.VISIBLE);
        }
    }


}
