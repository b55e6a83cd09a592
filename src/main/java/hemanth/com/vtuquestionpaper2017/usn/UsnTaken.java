/*
 * Looks up a student's results by USN and hands them to FullResult. A button tap checks that the
 * field is not blank and starts FetchResultsTask. The task shows a progress dialog, fetches and
 * parses the results page with Jsoup in the background, then either opens FullResult or shows an
 * error. The parsed name and rows go into the static fields studentName and results, which
 * FullResult reads. They must therefore be filled before FullResult starts, and each fetch
 * overwrites them.
 */
package hemanth.com.vtuquestionpaper2017.usn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UsnTaken extends AppCompatActivity {
    EditText usnInput;
    CheckBox checkBox;
    ProgressDialog progressDialog;
    /**
     * These are static so FullResult can read them; each fetch clears them first.
     */
    static String studentName;
    static ArrayList<ResultRow> results = new ArrayList<>();
    private TextView errorText;
    private AdView adView;
    /**
     * Set by the background work and read in onPostExecute to choose between opening the results
     * and showing the error.
     */
    private boolean fetchFailed = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdbs);
        //Facebook
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.admob_adview);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        if (Logger.infoEnabled) {
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        adView.loadAd();

        Button button = (Button) findViewById(R.id.GetMarks);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        usnInput = (EditText) findViewById(R.id.PutUsn);
        errorText = (TextView) findViewById(R.id.error);
        errorText.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-space entry only marks the field with an error, and no request is
                // made.
                if (usnInput.getText().toString().trim().equals("")) {
                    usnInput.setError("Enter USN");
                } else {
                    new FetchResultsTask().execute();
                    // getCurrentFocus can return null when no view has focus. The catch absorbs
                    // the resulting exception, and by then the fetch has already started.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }


    private class FetchResultsTask extends AsyncTask<Void, Void, Void> {

        /**
         * The USN is read when the task object is built on the UI thread, so the background work
         * uses the text as it was at the click.
         */
        String usn = usnInput.getText().toString().trim();

        @Override
        protected Void doInBackground(Void... params) {


            // Clearing before the request keeps rows and the name from an earlier lookup from
            // carrying over.
            results.clear();
            studentName = "";
            try {
                Document document = Jsoup.connect("http://www.easyvturesults.com/" + usn).userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.101 Safari/537.36").get();

                // Headings from all cards are joined with no separator, so cards headed A and B
                // give AB. studentName takes the running text after each card, and stays empty
                // when no card exists.
                String name = "";
                Elements cards = document.select("div.card");
                for (Element card : cards) {
                    Elements headings = card.getElementsByTag("h4");
                    // only the first heading of each card is used
                    if (!headings.isEmpty()) {
                        name += headings.get(0).text();
                        Logger.debug("pConcatenated 2 ", name);
                    }
                    studentName = name;

                }
                // Only an exact match on the whole joined name counts as no result. Anything else,
                // including an empty name, goes on to parse the table.
                if (!name.equals("Sorry No result Found")) {
                    Elements tables = document.select("table");
                    // Only the first table is read, and its row 0 is skipped as the header. Each
                    // later row needs at least five td cells, taken in order as the five columns.
                    Elements rows = tables.get(0).select("tr");
                    for (int i = 1; i < rows.size(); i++) {
                        Elements cells = rows.get(i).select("td");
                        Logger.debug(" String ", cells.get(0).text()
                                + " " + cells.get(1).text() + " " + cells.get(2).text() + " " + cells.get(3).text() + " " + cells.get(4).text());
                        ResultRow row = new ResultRow(cells.get(0).text(), cells.get(1).text(), cells.get(2).text(), cells.get(3).text(), cells.get(4).text());
                        results.add(row);
                    }
                    fetchFailed = false;
                } else {
                    fetchFailed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fetchFailed = true;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();
            if (!fetchFailed) {
                errorText.setVisibility(View.GONE);
                Intent intent = new Intent(UsnTaken.this, FullResult.class);
                startActivity(intent);
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("InValid Usn. Please Enter the Vaild Usn");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made for each fetch, and the field keeps the latest one for
            // onPostExecute to dismiss.
            progressDialog = new ProgressDialog(UsnTaken.this);
            progressDialog.setTitle("Fetching Data From Servers");
            progressDialog.setMessage("All the best...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
            // Hides any error left by an earlier attempt while this one runs.
            errorText.setVisibility(View.GONE);
        }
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
        // A fetch still running keeps its task, but its dialog goes with this window, so the later
        // dismiss in onPostExecute does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        adView.destroy();
        super.onDestroy();
    }
}
