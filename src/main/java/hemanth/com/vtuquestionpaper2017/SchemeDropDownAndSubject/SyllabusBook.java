/*
 * Shows the syllabus list for the branch stored in preferences and downloads a chosen syllabus
 * file into the Vtu folder on external storage. onCreate calls loadSyllabus, which posts the
 * branch with Volley, parses the JSON into syllabusList, and attaches a SyllabusAdapter and a
 * touch listener. A tap checks storage permissions and calls downloadPaper, which skips a file
 * that is already present and otherwise enqueues a DownloadManager request. Each started download
 * registers a completion receiver on the application context and records it in downloadReceivers;
 * onStop unregisters these receivers and onStart registers them again. Banner and interstitial ads
 * are loaded in onCreate, and the interstitial is shown on back press.
 */
package hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import hemanth.com.vtuquestionpaper2017.AvailableQuestionPaperList.RecyclerItemTouchListener;
import hemanth.com.vtuquestionpaper2017.DownloadedFiles.QpDownloadedActivity;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.network.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the retry button, whose click reloads the list.
 */
public class SyllabusBook extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    Button retryButton;
    SharedPreferences prefs;
    ProgressBar progressBar;
    TextView noConnectionText;
    Toolbar toolbar;
    /**
     * Replaced on every row tap, before permissions are checked; downloadPaper registers whatever
     * receiver this field holds at that moment.
     */
    BroadcastReceiver downloadReceiver;
    /**
     * Receivers are only added to this list, one per started download, so onStart and onStop act
     * on every receiver from all earlier taps.
     */
    List<BroadcastReceiver> downloadReceivers = new ArrayList<>();

    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    ArrayList<SyllabusItem> syllabusList = new ArrayList<>();
    SharedPreferences.Editor prefsEditor;
    String requestTag = "register";
    /**
     * Set true when the server answers "[]" and not reset by later loads, so any later network
     * error shows the "branch syllabus not there" text.
     */
    private boolean syllabusEmpty;
    /**
     * Counts taps that passed the permission check. It is read from the "reward" key in onCreate
     * and written back after each increment.
     */
    private int rewardCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_listview_paper);
        recyclerView = (RecyclerView) findViewById(R.id.simpleListViewforfileshowersanddownload);
        // The same preferences file supplies the branch that loadSyllabus posts and stores the tap
        // count.
        prefs = getSharedPreferences("M", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        progressBar = findViewById(R.id.progress_bar);
        retryButton = findViewById(R.id.secondref);
        noConnectionText = findViewById(R.id.noconnection);
        retryButton.setOnClickListener(this);
        rewardCount = prefs.getInt("reward", 0);
        // The views that loadSyllabus touches are found above it. Its Volley callbacks arrive
        // later on the main thread, after onCreate has finished.
        loadSyllabus();

        bannerAd = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.admob_adview);
        adContainer.addView(bannerAd);
        // Request an ad
        if (Logger.infoEnabled) {
            // The test device hash is registered only when info logging is enabled, once before
            // each ad load.
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        bannerAd.loadAd();


        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        if (Logger.infoEnabled) {
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        interstitialAd.loadAd();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be null if the theme provides none, so the up button is enabled only
        // when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


    }

    private void loadSyllabus() {
        // Clearing first keeps a retry from appending rows to the earlier result. The retry button
        // and message stay hidden while the spinner shows.
        syllabusList.clear();

        retryButton.setVisibility(View.GONE);
        noConnectionText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String url = "http://www.papers-host.example/getsysllabusatoz.php";
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Logger.debug("SyllabusBook", "Register Response: " + response);


                        // Only an exact "[]" body counts as an empty result. A body of "[ ]"
                        // misses this check, fails the JSONObject parse and lands in the catch
                        // instead.
                        if (response.equals("[]")) {
                            syllabusEmpty = true;
                            progressBar.setVisibility(View.GONE);
                            retryButton.setVisibility(View.VISIBLE);
                            noConnectionText.setVisibility(View.VISIBLE);
                            return;
                        }

                        try {
                            // The expected shape is an object whose "name" array holds objects
                            // with syllabusname, branch, scheme and url. A missing key throws into
                            // the catch, which logs and shows the retry button. Rows added before
                            // the failure stay in the list, but no adapter is attached on that pass.
                            JSONObject jObj = new JSONObject(String.valueOf(response));
                            JSONArray jsonarray = jObj.getJSONArray("name");


                            // Each entry becomes one SyllabusItem in server order, so a row's
                            // adapter position equals its index in syllabusList, and the click
                            // handlers rely on that.
                            for (int i = 0; i < jsonarray.length(); i++) {


                                JSONObject entry = jsonarray.getJSONObject(i);


                                String syllabusName = entry.getString("syllabusname");

                                String branch = entry.getString("branch");
                                String scheme = entry.getString("scheme");

                                String url = entry.getString("url");

                                Logger.debug("SyllabusBook", "calling the customAdapter=" + syllabusList.size());
                                SyllabusItem item = new SyllabusItem(syllabusName, branch, scheme, url);
                                syllabusList.add(item);


                            }

                            // A new adapter and layout manager are attached on each successful
                            // load, so a retry replaces the earlier adapter instead of updating
                            // it.
                            RecyclerView.Adapter<SyllabusAdapter.SyllabusViewHolder> customAdapter = new SyllabusAdapter(syllabusList);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(customAdapter);
                            customAdapter.notifyDataSetChanged();


                            // RecyclerItemTouchListener turns a touch into a view and an adapter
                            // position. The handlers use that position to index syllabusList
                            // directly.
                            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(SyllabusBook.this.getApplicationContext(), recyclerView, new RecyclerItemTouchListener.ClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Logger.debug("SyllabusBook", "onClickItem---> " + view);
                                    Logger.debug("SyllabusBook", "onClickItem---> " + syllabusList.get(position).getUrl());


                                    // The receiver captures this tapped row's view. Any
                                    // download-complete broadcast highlights that view object,
                                    // because the filter does not check which download finished.
                                    downloadReceiver = new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            // Highlight the clicked row once a download completes
                                            view.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.blue_screen, null));

                                        }
                                    };


                                    // A tap downloads only when both storage permissions are
                                    // already granted. Otherwise the system request is raised, and
                                    // the user must tap again after granting.
                                    boolean hasPermissions = requestStoragePermissions();
                                    if (hasPermissions) {
                                        if (rewardCount % 2 == 0) {
                                            int evenCount = rewardCount;
                                        }
                                        rewardCount++;
                                        // commit writes synchronously, so the new count is stored
                                        // before the download starts; a stored 3 becomes 4 on this
                                        // tap.
                                        prefsEditor.putInt("reward", rewardCount).commit();
                                        downloadPaper(position, view);
                                    } else {
                                        requestStoragePermissions();
                                    }

                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                    // A long press only logs the row and its url.
                                    Logger.debug("SyllabusBook", "onLongClickItem---> " + view);
                                    Logger.debug("SyllabusBook", "onLongClickItem---> " + syllabusList.get(position).getUrl());
                                }
                            }));


                            // Success hides the spinner and the error UI that an earlier failed
                            // attempt may have left visible.
                            progressBar.setVisibility(View.GONE);
                            retryButton.setVisibility(View.GONE);
                            noConnectionText.setVisibility(View.GONE);


                        } catch (Exception e) {

                            // Any parse failure, such as a missing "name" array, leaves the
                            // spinner hidden and offers retry.
                            Logger.error("SyllabusBook", " Error: " + e.getMessage());
                            retryButton.setVisibility(View.VISIBLE);
                            noConnectionText.setVisibility(View.VISIBLE);
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Logger.error("SyllabusBook", "volly Error: " + error.getMessage());
                // The error UI is updated after 1400 ms. Its text depends on whether an earlier
                // response was "[]".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (syllabusEmpty) {
                            progressBar.setVisibility(View.GONE);
                            retryButton.setVisibility(View.VISIBLE);
                            noConnectionText.setText("This branch syllabus not there");
                        } else {
                            progressBar.setVisibility(View.GONE);
                            retryButton.setVisibility(View.VISIBLE);
                        }
                        noConnectionText.setVisibility(View.VISIBLE);


                    }
                }, 1400);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting the selected branch to the syllabus url
                Map<String, String> params = new HashMap<String, String>();

                // When no branch is stored, an empty string is posted.
                params.put("branch", prefs.getString("branch", ""));

                return params;
            }

        };
        // The request is queued under requestTag, which the RequestManager queue can use to find
        // it later.
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, requestTag);
        // The timeout starts at 1200 ms and allows 2 retries. With backoff 1.0 each retry adds the
        // current timeout to itself, so the attempts time out at 1200, 2400 and 4800 ms. The
        // policy is set on the request object after it is queued.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1200, 2, 1.0f));
        // Runs on every load, so the permission prompt can appear while the list is still being
        // fetched.
        requestStoragePermissions();
    }

    private void downloadPaper(int position, View view) {
        String syllabusName, fileName;
        syllabusName = syllabusList.get(position).getSyllabusName();
        // Slashes become underscores so the name stays a single path segment. For example, name
        // "Maths/1" with scheme "2017" gives "Maths_1_2017"; the second replace also covers
        // slashes in the scheme.
        fileName = syllabusName.replace('/', '_');
        fileName = (fileName + "_" + syllabusList.get(position).getScheme()).replace('/', '_');


        File file = new File(Environment.getExternalStorageDirectory() + "/Vtu");
        Logger.debug("SyllabusBook", "1--- " + fileName);
        Logger.debug("SyllabusBook", "1--- " + file);


        // The Vtu folder is created up front so the listing below has a directory to scan.
        if (!file.exists()) {
            file.mkdirs();
        }

        File localPaper = new File(Environment.getExternalStorageDirectory() + "/Vtu/" + fileName);
        Logger.debug("SyllabusBook", "1--- " + localPaper);
        File f = new File(Environment.getExternalStorageDirectory(), "Vtu");
        boolean isDownloaded = false;
        // The file counts as already downloaded when a file in Vtu has exactly the expected
        // absolute path. No extension is added, so only a file saved under the bare fileName
        // matches.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                String localPath = "" + localPaper;
                if (files[i].getAbsolutePath().equals(localPath)) {
                    Logger.debug("SyllabusBook", "666666666");
                    isDownloaded = true;
                    break;
                }
                Logger.debug("SyllabusBook", "5555555555");

            }
        }
        Logger.debug("SyllabusBook", "loacalPaperName---2222" + localPaper);


        // A match shows a toast and returns without registering the receiver or enqueueing
        // anything.
        if (isDownloaded) {
            Toast.makeText(getApplicationContext(), "Paper already downloaded", Toast.LENGTH_SHORT).show();
            Logger.debug("SyllabusBook", "loacalPaperName--true");

        } else {

            Toast toast = Toast.makeText(getApplicationContext(), "Download started", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Logger.debug("SyllabusBook", "loacalPaperName--false");


            // The receiver from this tap is registered only on this path, right before the request
            // is enqueued.
            DownloadManager downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // Registered on the application context, so the receiver outlives this screen until
            // onStop unregisters it with the others of earlier taps.
            getApplicationContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadReceivers.add(downloadReceiver);
            Uri uri = Uri.parse(syllabusList.get(position).getUrl());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Downloads may use Wi-Fi or mobile data but not roaming. The file name serves as both
            // the notification title and the destination name under the Vtu directory that the
            // check above scans.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("" + fileName)
                    .setDescription("Enjoy.").setDestinationInExternalPublicDir("/Vtu", "" + fileName);

            // The system notification stays visible while the file downloads and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);

            downloadManager.remove(1005);


        }

    }

    private void showPermissionDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // message, "Grant" and "Back" buttons sharing one listener, not cancelable
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Grant", onClickListener);
        builder.setNegativeButton("Back", onClickListener);
        builder.setCancelable(false);
        builder.create().show();
    }


    /**
     * Returns true only when both external storage permissions are granted. Otherwise it requests
     * just the missing ones under request code 1, handled by onRequestPermissionsResult, and
     * returns false without waiting for the answer.
     */
    private boolean requestStoragePermissions() {


        String[] permissionsArray;
        /** Check if we have read or write permission **/


        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);


        List<String> permissions = new ArrayList<>();


        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        if (!permissions.isEmpty()) {

            permissionsArray = permissions.toArray(new String[permissions.size()]);

            // requestPermissions returns immediately, and the user's answer arrives later in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissionsArray, 1);
            return false;
        } else {
            // Fully permitted
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("SyllabusBook", "Permission callback called-------");
        switch (requestCode) {
            case 1: {


                // Both permissions start as granted, so one that was not requested because it was
                // already held does not fail the check. The returned results then overwrite these
                // defaults by name.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // An empty result array, as when the request is interrupted, skips all handling
                // and shows no dialog.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Logger.debug("SyllabusBook", "Memory card permission to save downloaded papers permission granted");


                    } else {
                        Logger.debug("SyllabusBook", "Memory card permission to save downloaded papers permissions are not granted ask again ");

                        String message = "";
                        DialogInterface.OnClickListener onClickListener;
                        // When the system would show a rationale, Grant asks again and Back closes
                        // the screen. Otherwise, as after the user chose not to be asked again,
                        // both buttons close the screen.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            message = "To save Questions papers  the Storage Services Permission required for this app";
                            onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            requestStoragePermissions();
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            Logger.debug("SyllabusBook", "BUTTON_NEGATIVE ");
                                            finish();
                                            break;
                                    }
                                }
                            };
                        } else {
                            message = "Go to settings and enable permissions";

                            onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            finish();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            Logger.debug("SyllabusBook", "BUTTON_NEGATIVE ");
                                            finish();
                                            break;
                                    }
                                }
                            };
                        }
                        showPermissionDialog(message, onClickListener);
                    }
                }


            }

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_for_dow, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The download menu item opens the list of downloaded papers and keeps this screen.
        if (item.getItemId() == R.id.action_downlode) {
            startActivity(new Intent(SyllabusBook.this, QpDownloadedActivity.class));
            return true;
        }

        // Any other item, including the toolbar's up button, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // The retry button reruns the whole load, which clears the list and shows the spinner
        // again.
        loadSyllabus();

    }

    @Override
    public void onBackPressed() {
        // Without a loaded interstitial the screen closes at once. With one, the ad is shown, and
        // the listener set below closes the screen when the ad is dismissed.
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
    public void onStart() {
        super.onStart();
        // The receivers that onStop unregistered listen again while the screen is back.
        for (BroadcastReceiver receiver : downloadReceivers)
            getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Both ad objects are released before the activity's own teardown.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();


        // Only the receivers that were registered are in the list; a tap that found the file
        // already downloaded created one but did not register it. onStart registers them again.
        try {
            // The first unregister that throws ends the loop. The exception is logged, and the
            // receivers after it in the list stay registered.
            for (BroadcastReceiver receiver : downloadReceivers)
                getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.debug("SyllabusBook", e.getLocalizedMessage() + "");
        }

    }
}
