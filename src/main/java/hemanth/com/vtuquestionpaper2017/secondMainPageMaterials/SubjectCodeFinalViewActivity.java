/*
 * Fetches and lists subject codes for the branch, scheme and semester that earlier screens saved
 * in preference file "M". loadSubjectCodes posts those three values through the shared
 * RequestManager queue, turns each JSON entry into a SubjectCode and shows the list with
 * SubjectCodeAdapter. A failed request or an unparsable reply shows the no-connection text and a
 * retry button that runs the load again. An interstitial ad is loaded in onCreate, shown on back
 * press and destroyed in onDestroy.
 */
package hemanth.com.vtuquestionpaper2017.secondMainPageMaterials;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.network.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectCodeFinalViewActivity extends AppCompatActivity implements View.OnClickListener{
  private ListView listView;
  /**
   * Filled by the response handler and cleared at the start of each load, so a retry does not
   * repeat entries.
   */
  ArrayList<SubjectCode> items = new ArrayList<>();
  String requestTag;
  private InterstitialAd interstitialAd;
  private String branchName;
  ProgressBar progressBar;
  TextView noConnectionText;
  TextView noConnectionMessage;
  Button retryButton;
  SharedPreferences prefs;

  /**
   * Resets the error views and shows the progress bar, then queues the request; the list is filled
   * later, when Volley calls one of the listeners on the main thread.
   */
  private void loadSubjectCodes() {
    items.clear();
    retryButton.setVisibility(View.GONE);
    noConnectionText.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.subjectcodes.example/getTheScCode.php", new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // Hide the progress bar
        progressBar.setVisibility(View.GONE);
        Logger.debug("SubjectCodeFinalViewActivity", "Register Response: " + response);
        try {
          // Expects an object whose "name" array holds entries with subjectcode, subjectname,
          // semister, Scheme and branch. If any key is missing, a JSONException skips the adapter
          // update for the whole response and shows the retry button.
          JSONObject obj = new JSONObject(String.valueOf(response));

          JSONArray jsonArray = obj.getJSONArray("name");

          // Each entry becomes one SubjectCode, added in the server's order.
          for(int i=0;i<jsonArray.length();i++){
            JSONObject entry = jsonArray.getJSONObject(i);

            String code = entry.getString("subjectcode");

            String name = entry.getString("subjectname");

            String semester = entry.getString("semister");
            String scheme = entry.getString("Scheme");
            String branch = entry.getString("branch");
            // For the "2014" scheme the server was asked for "2015" (see getParams() below). The codes are
            // reshaped here and the scheme label is forced to "2014".
            if(prefs.getString("subject_code_scheme","2010").equals("2014")){
              Logger.debug("SubjectCodeFinalViewActivity","goog 2");
              String savedBranch = prefs.getString("branch","");
              if((savedBranch.equals("C") || savedBranch.equals("P"))&&
                  prefs.getString("subject_code_semester","1").equals("1")){
                Logger.debug("SubjectCodeFinalViewActivity","goog 2");
                // Only the first two characters change. Example: "15MAT11" becomes "14MAT11".
                char[] all = code.toCharArray();
                all[0] = '1';
                all[1] = '4';
                code = String.valueOf(all);
                scheme = "2014";
              }else if(prefs.getInt("KEY",90) <= 2 && prefs.getString("subject_code_semester","1").equals("2")){
                Logger.debug("SubjectCodeFinalViewActivity","goog 4");
                // Needs at least six characters; a shorter code throws
                // ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
                // Example: "15MAT11" becomes "14MAT21".
                char[] all = code.toCharArray();
                all[0] = '1';
                all[1] = '4';
                all[5] = '2';
                code = String.valueOf(all);
                scheme = "2014";

              }else{
                scheme = "2014";
              }
            }
            Logger.debug("SubjectCodeFinalViewActivity","calling the customAdapter=" + items.size());
            items.add(new SubjectCode(code,name,semester,scheme,branch));
          }

          // A new adapter is built from the whole list on each successful response.
          BaseAdapter customAdapter = new SubjectCodeAdapter(getApplicationContext(), items);
          listView.setAdapter(customAdapter);
          customAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
          e.printStackTrace();
          noConnectionText.setVisibility(View.VISIBLE);
          retryButton.setVisibility(View.VISIBLE);
        }
      }
    },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            Logger.debug("SubjectCodeFinalViewActivity", " Error: " + volleyError.getLocalizedMessage());
            // Hides the progress bar and offers the retry button on any network or server error.
            if(progressBar != null) {
              progressBar.setVisibility(View.GONE);
              noConnectionText.setVisibility(View.VISIBLE);
              retryButton.setVisibility(View.VISIBLE);
            }
          }
        }
    ) {

      @Override
      protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        String scheme;
        if(prefs.getString("subject_code_scheme","").equals("2014")){
          scheme = "2015";
        }else {
          // Any other saved scheme is sent as is; when the key is absent, the default is "2010".
          scheme = prefs.getString("subject_code_scheme","2010");
        }
        String branch = prefs.getString("branch","");
        Logger.debug("SubjectCodeFinalViewActivity", "branch "+branchName + " scheme = " +scheme+" "+prefs.getString("sem","3"));

        params.put("branch", "" + branch);
        params.put("scheme", "" + scheme);
        params.put("semister", "" + prefs.getString("subject_code_semester",""));
        return params;
      }

    };
    // The shared queue is created from the application context of whichever context first reached
    // RequestManager.
    RequestManager.getInstance(this).addToRequestQueue(stringRequest, requestTag);
    // The response arrives asynchronously, so the size logged here is read before any parsing.
    Logger.debug("SubjectCodeFinalViewActivity","calling the customAdapter=" + "==========" + items.size());
  }

  @Override
  public void onBackPressed() {
    // With no ad ready, the screen finishes at once; otherwise the ad is shown, and the listener
    // set below finishes the screen when the ad is dismissed. The superclass is never called, so
    // going back relies on these two paths.
    if(!interstitialAd.isAdLoaded()){
      finish();
    }
    if (interstitialAd.isAdLoaded()) {
      interstitialAd.show();
    }
    interstitialAd.setAdListener(new InterstitialAdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Ad loaded callback
      }

      @Override
      public void onAdClicked(Ad ad) {
        // Ad clicked callback
      }

      @Override
      public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        finish();
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
      }
    });

  }

  @Override
  public void onClick(View view) {
    // Only the retry button registers this listener, so any click here restarts the load.
    loadSubjectCodes();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.subjectcodefinalshow);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

    if(getSupportActionBar() != null){
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    prefs = getSharedPreferences("M", Context.MODE_PRIVATE);

    retryButton = (Button)findViewById(R.id.secondref);
    noConnectionText = (TextView)findViewById(R.id.noconnection);
    noConnectionMessage = (TextView)findViewById(R.id.noconnectionnn);
    retryButton.setOnClickListener(this);

    progressBar = (ProgressBar)findViewById(R.id.progress_bar);
    Logger.debug("SubjectCodeFinalViewActivity","progressBar is not null");

    // branchName appears only in the log inside getParams(). The request itself reads "branch" from
    // preferences, so an unmatched key, such as the default 90, leaves branchName null without
    // affecting the fetch.
    int keyInt = prefs.getInt("KEY",90);
    switch (keyInt)
    {
      case 1:
        branchName = "P";
        break;
      case 2:
        branchName = "C";
        break;
      case 3:
        branchName = "EC";
        break;
      case 4:
        branchName = "EEE ";
        break;
      case 5:
        branchName = "CS";
        break;
      case 6:
        branchName = "ME";
        break;
      case 7:
        branchName = "CV";
        break;
      case 8:
        branchName = "IS";
        break;
    }

    listView = (ListView) findViewById(R.id.listsaa);
    // The load starts before the ad is created; both happen within onCreate, so onBackPressed and
    // onDestroy find interstitialAd set.
    loadSubjectCodes();

    interstitialAd = new InterstitialAd(this,getString(R.string.facebook_intertital_id));
    // Test ads are requested for this device only when Logger.infoEnabled is true.
    if(Logger.infoEnabled){
      // Register this device for test ads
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
    // Releases the ad created in onCreate before the activity is torn down.
    interstitialAd.destroy();
    super.onDestroy();
  }
}
