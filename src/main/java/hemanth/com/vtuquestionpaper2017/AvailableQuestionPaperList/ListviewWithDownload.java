/*
 * Lists the question papers for the subject and scheme saved in shared preferences, shows a detail
 * dialog for a tapped paper, and downloads the paper's file through DownloadManager. The list,
 * detail and count requests each have two variants, chosen by the isSkip preference: the plain
 * methods send the token stored under "key" in an Authorization header, and the Skip methods call
 * the endpoints whose path starts with "a-" without that header. A successful list response fills
 * questionPapers and installs a tap listener. A tap records selectedPaperId and selectedPosition,
 * builds a fresh onComplete receiver and requests the paper's details, whose response stores
 * paperPath. The dialog's button then calls downloadPaper, which reports the download, registers
 * onComplete and enqueues the file, while registeredReceiver tracks which receiver to unregister
 * next or in onStop.
 */
package hemanth.com.vtuquestionpaper2017.AvailableQuestionPaperList;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import hemanth.com.vtuquestionpaper2017.DownloadedFiles.QpDownloadedActivity;
import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.VolleyErrorParser;
import hemanth.com.vtuquestionpaper2017.network.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener. onCreate registers it only on the refresh button,
 * so onClick is where the list is reloaded after the retries have failed.
 */
public class ListviewWithDownload extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    ProgressBar progressBar;
    TextView noConnectionText;
    Button secondRefreshButton;
    /**
     * Tag under which the list and detail requests are queued in RequestManager. The count
     * requests use countRequestTag instead.
     */
    String requestTag = "register";
    ArrayList<QuestionPaper> questionPapers = new ArrayList<>();
    /**
     * Completion receiver, built anew on every row tap so that it captures that row's view.
     * downloadPaper registers whichever instance is current when a download starts.
     */
    BroadcastReceiver onComplete;
    /**
     * Receiver currently registered on the application context, or null. downloadPaper unregisters
     * it before registering the next one, and onStop unregisters it, so at most one of these
     * receivers is registered at a time.
     */
    BroadcastReceiver registeredReceiver;
    /**
     * Preferences file "M". It is read for the subject name, the scheme, the token under "key" and
     * the isSkip flag, and nothing in this class writes to it.
     */
    SharedPreferences prefs;
    /**
     * Counts list load attempts. It starts at 1, and the error listener reloads while it is below
     * 3, so a failing load makes three attempts: 1 becomes 2, then 2 becomes 3, and the third
     * failure shows the refresh button. It is never reset, so a later load that fails shows the
     * button after one attempt.
     */
    private int retryCount = 1;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Id of the last tapped row, taken from getSequence. The detail error dialog's retry callback
     * reads it.
     */
    private int selectedPaperId;
    private AdView adView;
    private AdView dialogAdView;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Download button of the most recently built detail dialog. downloadPaper and the completion
     * receiver change its label, and the button's own listener reads that label.
     */
    private Button downloadButton;
    /**
     * Download URL from the last detail response. It is read when the download button is tapped,
     * not when the dialog is built.
     */
    private String paperPath;
    /**
     * Not assigned anywhere in this class, so the count requests are queued with a null tag.
     */
    private String countRequestTag;
    private InterstitialAd interstitialAd;
    /**
     * Counts taps made while storage permission is granted. The interstitial is offered when
     * adCounter % 3 == 1, that is, on the 1st, 4th, 7th and later such taps.
     */
    private int adCounter = 1;
    /**
     * Row index of the last tapped paper. downloadPaper uses it to look up the name parts in
     * questionPapers.
     */
    private int selectedPosition;


    /**
     * Reports one download of the paper to the server, with the auth header. The result is not
     * used: success only hides the progress bar and logs, and failure only logs.
     */
    private void increaseCount(final int paperSeqId) {
        String url = "https://www.paper-archive.example/api/v1/question-paper-count-increase/" + paperSeqId;
        Request<String> request = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Logger.debug("ListviewWithDownload", "update counter  Response: " + response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("ListviewWithDownload", "update counter Error: " + error.getMessage());
            }


        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // The token is read from preferences each time the header map is built, so a token
                // changed after the request is created is still sent.
                headers.put("Authorization", "token " + prefs.getString("key", ""));
                return headers;
            }

            @Override
            protected VolleyError parseNetworkError(final VolleyError error) {
                final NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    return new VolleyError(new String(error.networkResponse.data));
                }
                return error;
            }
        };
        int socketTime = 6000;
        // A 6000 ms timeout with zero retries, so the count is sent once and a slow server
        // produces only a log line.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTime,
                0,
                1.0f);
        request.setRetryPolicy(policy);
        //Adding request to request queue
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request, countRequestTag);
    }

    /**
     * Fetches the details of one paper with the auth header and shows them in a new dialog whose
     * button downloads the paper. On failure, VolleyErrorParser shows its own dialog, and its
     * callback runs this method again for the selected row.
     */
    private void showPaperDetail(final int paperSeqId, final int position) {

        // Shown before the request is queued. Both the response listener and the error listener
        // dismiss it, so it never outlives the request.
        progressDialog.show();
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.qp_detail,
                (ViewGroup) findViewById(R.id.qp_detail));

        // The dialog is created here but shown only from the response listener, after its fields
        // are filled.
        dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        dialogBuilder.setView(popupView);
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();


        final TextView subjectNameText = (TextView) popupView.findViewById(R.id.qp_d_subject_name);
        final TextView subjectCodeText = (TextView) popupView.findViewById(R.id.qp_d_subject_code);
        final TextView semesterText = (TextView) popupView.findViewById(R.id.qp_d_semester);
        final TextView schemeText = (TextView) popupView.findViewById(R.id.qp_d_scheme);
        final TextView branchText = (TextView) popupView.findViewById(R.id.qp_d_branch);
        final TextView downloadsText = (TextView) popupView.findViewById(R.id.qp_d_no_of_downloads);
        final TextView examYearText = (TextView) popupView.findViewById(R.id.qp_d_exam_written_year);
        final TextView examMonthText = (TextView) popupView.findViewById(R.id.qp_d_exam_written_month);
        final TextView paperTypeText = (TextView) popupView.findViewById(R.id.qp_d_type);
        final LinearLayout paperTypeLayout = (LinearLayout) popupView.findViewById(R.id.qp_d_paper_type_layout);
        final TextView ownerNameText = (TextView) popupView.findViewById(R.id.qp_d_owner_full_name);
        final LinearLayout ownerLayout = (LinearLayout) popupView.findViewById(R.id.qp_d_owner_layout);

        ConstraintLayout layout = (ConstraintLayout) popupView.findViewById(R.id.qp_detail);
        // randomInt(0, 10) yields one of the 11 values from 0 to 10. The 6 even values (0, 2, 4,
        // 6, 8, 10) pick gradient_vi_bg, and the 5 odd ones pick gradient_background.
        int randomNumber = randomInt(0, 10);
        if (randomNumber % 2 == 0) {
            layout.setBackgroundResource(R.drawable.gradient_vi_bg);
        } else {
            layout.setBackgroundResource(R.drawable.gradient_background);
        }


        LinearLayout adContainer = (LinearLayout) popupView.findViewById(R.id.admob_adview_holder);
        // The dialog's banner is kept in its own field, so adView stays the activity's banner. The
        // previous dialog's banner is destroyed here, and the last one in onDestroy.
        if (dialogAdView != null) {
            dialogAdView.destroy();
        }
        dialogAdView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(dialogAdView);
        // The test device id is registered only when Logger.infoEnabled is set.
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        dialogAdView.loadAd();

        // Reassigning the field points downloadPaper and any later completion receiver at this
        // dialog's button rather than an earlier one.
        downloadButton = (Button) popupView.findViewById(R.id.qp_d_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadButton.getText() == "Done" || downloadButton.getText() == "Paper already downloaded") {
                    dialog.cancel();
                } else {
                    // The label is set before downloadPaper runs. downloadPaper may immediately
                    // replace it with the already-downloaded label, or leave it unchanged if the
                    // download could not be started.
                    downloadButton.setText("Downloading...");
                    // paperPath is the field, so the path used is the one from the most recent
                    // detail response at the moment of the tap.
                    downloadPaper(paperSeqId, paperPath, position);
                }

            }
        });


        // The paper id is appended as the last path segment of the detail endpoint.
        String url = "https://www.paper-archive.example/api/v1/question-paper-detail/" + paperSeqId;

        Request<String> request = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug("qp_d_ Response = ", response);
                progressDialog.dismiss();
                try {
                    JSONObject qpDetailsObject = new JSONObject(response);


                    subjectNameText.setText(qpDetailsObject.getString("subject_name"));
                    branchText.setText(qpDetailsObject.getString("branch"));
                    // The server's key is spelled "semister". getInt throws JSONException on a
                    // missing or non-numeric value, which jumps to the outer catch, so the dialog
                    // is not shown.
                    semesterText.setText("" + qpDetailsObject.getInt("semister"));
                    examYearText.setText("" + qpDetailsObject.getInt("exam_written_year"));
                    subjectCodeText.setText(qpDetailsObject.getString("subject_code"));
                    examMonthText.setText(qpDetailsObject.getString("exam_written_month"));
                    schemeText.setText("" + qpDetailsObject.getInt("scheme"));
                    // The count is shown with a plus sign, so 120 downloads appear as "120+".
                    downloadsText.setText(qpDetailsObject.getInt("no_of_downloads") + "+");
                    try {
                        // getJSONObject throws when "user" is missing or is not an object, for
                        // example when it is JSON null. The inner catch then hides the owner row
                        // and the rest of the parsing continues.
                        JSONObject ownerObject = qpDetailsObject.getJSONObject("user");
                        if (ownerObject != null) {
                            String fullName = ownerObject.getString("first_name") + " " + ownerObject.getString("last_name");
                            ownerNameText.setText(fullName);
                            ownerLayout.setVisibility(View.VISIBLE);
                        } else {
                            ownerLayout.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        ownerLayout.setVisibility(View.GONE);
                    }

                    // Stored in the field that the download button's listener passes to
                    // downloadPaper.
                    paperPath = qpDetailsObject.getString("path");

                    // getString returns the text "null" for a JSON null, so a paper with no type
                    // hides the type row instead of showing that word.
                    if (qpDetailsObject.getString("type").equals("null")) {
                        paperTypeLayout.setVisibility(View.GONE);
                    } else {
                        paperTypeText.setText(qpDetailsObject.getString("type"));

                    }

                    // The dialog appears only when every required field parsed. A missing or
                    // mistyped key goes to the catch below, where the progress dialog is already
                    // gone and a toast asks the user to try again.
                    dialog.show();


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please Try again May be server Busy", Toast.LENGTH_SHORT).show();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("ListviewWithDownload", "qp_d_ Error Response = " + error.getLocalizedMessage());
                error.printStackTrace();
                progressDialog.dismiss();
                VolleyErrorParser errorParser = VolleyErrorParser.getInstance(ListviewWithDownload.this);
                errorParser.showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        Logger.debug("ListviewWithDownload", "result of  VolleyErrorParser = " + result);
                        // The retry uses the fields and not this call's parameters. The two match
                        // unless another row was tapped in the meantime.
                        showPaperDetail(selectedPaperId, selectedPosition);
                    }
                });


            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "token " + prefs.getString("key", ""));
                return headers;
            }

            @Override
            protected VolleyError parseNetworkError(final VolleyError error) {
                final NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    return new VolleyError(new String(error.networkResponse.data));
                }
                return error;
            }
        };
        // DefaultRetryPolicy with a 1200 ms timeout, 2 retries and multiplier 1.0 adds the current
        // timeout on each retry. The three attempts therefore wait 1200, 2400 and 4800 ms.
        int socketTime = 1200;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTime,
                2,
                1.0f);
        request.setRetryPolicy(policy);
        //Adding request to request queue
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request, requestTag);
    }

    /**
     * Starts a download for the paper at position in questionPapers, unless a file with the
     * expected name is already where the download below writes it.
     */
    private void downloadPaper(final int paperID, final String paperPath, int position) {

        // Builds the file name from the tapped row. For example, subject "Maths", month "Dec/Jan"
        // and year 2019 give "Maths_Dec_Jan_2019". Replacing '/' keeps the month from adding a
        // folder level to the path.
        String month = questionPapers.get(position).getExamMonth();
        String examMonthParsed = month.replace('/', '_');
        String paperName = questionPapers.get(position).getSubjectName() + "_" + examMonthParsed + "_" + questionPapers.get(position).getExamYear(); // name of paper


        // The legacy folder under external storage is created on every API level, although only
        // the pre-Q branch below stores files in it.
        File vtuDir = new File(Environment.getExternalStorageDirectory() + "/Vtu");

        Logger.debug("ListviewWithDownload", "1---" + " " + paperName);
        Logger.debug("ListviewWithDownload", "1---" + " " + vtuDir);
        if (!vtuDir.exists()) {
            vtuDir.mkdirs();
        }
        // From Android Q onward, the file is <name>.pdf in the app's external Downloads folder. On
        // earlier versions it is /Vtu/<name> with no extension. Each matches the destination set
        // on the DownloadManager request for the same API level.
        File localPaperFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)), paperName + ".pdf") : new File(Environment.getExternalStorageDirectory() + "/Vtu/" + paperName);
        Logger.debug("ListviewWithDownload", "1---" + " " + localPaperFile);

        // The presence check lists the folder of localPaperFile and compares absolute paths
        // against it: the same file that the branch below for this API level writes to.
        boolean exists = false;
        File paperDir = localPaperFile.getParentFile();
        String localPaperPath = localPaperFile + "";
        if (paperDir.isDirectory()) {
            File[] files = paperDir.listFiles();
            // listFiles returns null when the folder cannot be read. Treating that as empty leaves
            // exists false, so a download is attempted.
            if (files == null) files = new File[0];
            for (File listedFile : files) {
                if (listedFile.getAbsolutePath().equals(localPaperPath)) {
                    Logger.debug("ListviewWithDownload", "666666666");
                    exists = true;
                    break;
                }
                Logger.debug("ListviewWithDownload", "5555555555");
                exists = false;
            }

        }

        Logger.debug("ListviewWithDownload", "loacalPaperName---2222" + localPaperFile);
        if (exists) {
            // Sets the label the button's listener checks, and reports the existing file with a
            // toast without contacting the server.
            downloadButton.setText("Paper already downloaded");
            Toast.makeText(getApplicationContext(), "Paper already downloaded", Toast.LENGTH_SHORT).show();
            Logger.debug("ListviewWithDownload", "loacalPaperName--true");

        } else {
            final Toast downloadToast = Toast.makeText(getApplicationContext(), "...Download started...", Toast.LENGTH_SHORT);
            downloadToast.setGravity(Gravity.CENTER, 0, 0);
            downloadToast.show();
            Logger.debug("ListviewWithDownload", "loacalPaperName--false");
            try {
                // The isSkip flag picks the count endpoint, just as it picked the list and detail
                // endpoints.
                boolean isSkip = prefs.getBoolean("isSkip", false);
                if (isSkip) {
                    // The count is reported before the download is enqueued. A later failure
                    // inside this try still leaves the count request sent.
                    increaseCountSkip(paperID);
                } else {
                    increaseCount(paperID);
                }

                DownloadManager downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                // The receiver is registered on the application context each time a download
                // starts, after the one registered for the previous download is unregistered. The
                // last one is unregistered in onStop.
                if (registeredReceiver != null) {
                    getApplicationContext().unregisterReceiver(registeredReceiver);
                }
                registeredReceiver = onComplete;
                // The receiver does not compare the download id in the intent. Any completion
                // broadcast it receives shows the toast, recolours the captured row and sets the
                // button to "Done".
                getApplicationContext().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                Uri downloadUri = Uri.parse(paperPath);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Downloads may use Wi-Fi or mobile data but not roaming. The file goes to the
                    // app's external Downloads folder under the same name the presence check above
                    // looked for.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle(paperName + "").setDescription("Enjoy.")
                            .setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, (paperName + ".pdf"));
                } else {
                    // Before Q, the file goes to the public /Vtu folder without a .pdf extension,
                    // matching localPaperFile.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle(paperName + "").setDescription("Enjoy.").setDestinationInExternalPublicDir("/Vtu", paperName + "");
                }


                // The system notification stays visible while the download runs and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(request);
                downloadManager.remove(1005);
            } catch (Exception e) {
                // Any exception, including one from parsing the URL or from the receiver calls,
                // ends here. The exception text is shown in the toast, and the button keeps its
                // "Downloading..." label.
                Toast.makeText(getApplicationContext(), "Please Try again May be server Busy " + e, Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument. The dialog
     * cannot be cancelled, so the user must pick one.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(ListviewWithDownload.this);
        confirmDialogBuilder.setMessage(message);
        confirmDialogBuilder.setPositiveButton("Understood", onClickListener);
        confirmDialogBuilder.setNegativeButton("Back", onClickListener);
        confirmDialogBuilder.setCancelable(false);
        confirmDialogBuilder.create().show();
    }

    /**
     * Returns true only when both read and write storage permissions are granted. Otherwise it
     * requests just the missing ones with request code 1, which onRequestPermissionsResult
     * handles, and returns false. False therefore means a request is pending, not that the user
     * refused.
     */
    private boolean checkStoragePermission() {
        int writeStoragePermission = ContextCompat.checkSelfPermission(ListviewWithDownload.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStoragePermission = ContextCompat.checkSelfPermission(ListviewWithDownload.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The array is sized to the list, so toArray fills it instead of allocating a new one.
            String[] newPermissions = new String[listPermissionsNeeded.size()];

            ActivityCompat.requestPermissions(ListviewWithDownload.this, listPermissionsNeeded.toArray(newPermissions), 1);
            return false;
        }
        return true;

    }

    /**
     * Loads the paper list with the auth header and binds it to the RecyclerView. questionPapers
     * is emptied first and refilled only from a successful response.
     */
    private void loadPapers() {
        questionPapers.clear();
        secondRefreshButton.setVisibility(View.GONE);
        noConnectionText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);


        String subjectName = prefs.getString("subject_name", "");
        // Only spaces are encoded, so "Engineering Maths" becomes "Engineering%20Maths". Other
        // characters go into the path unchanged.
        String subjectNameParsed = subjectName.replaceAll(" ", "%20");
        String schemeId = prefs.getString("scheme", "");


        // The encoded subject name and the scheme id become the last two path segments.
        String url = "https://www.paper-archive.example/api/v1/question-paper-list/" + subjectNameParsed + "/" + schemeId;

        Logger.debug("ListviewWithDownload", "show available qp url: " + url);

        Request<String> request = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Logger.debug("ListviewWithDownload", "show available qp Response: " + response);
                try {
                    JSONArray questionPaperArray = new JSONArray(response);
                    // An empty array shows the keep-checking text. The loop then does not run, and
                    // an empty adapter is still installed below.
                    if (questionPaperArray.length() <= 0) {
                        noConnectionText.setVisibility(View.VISIBLE);
                        noConnectionText.setText(R.string.keep_checking);
                    } else {
                        // load the ads once papers are available
                        adView.loadAd();
                        interstitialAd.loadAd();
                    }
                    for (int i = 0; i < questionPaperArray.length(); i++) {
                        JSONObject qpObject = questionPaperArray.getJSONObject(i);
                        String subjectName = qpObject.getString("subject_name");
                        String branch = qpObject.getString("branch");
                        int semester = qpObject.getInt("semister");
                        int examYear = qpObject.getInt("exam_written_year");
                        String examMonth = qpObject.getString("exam_written_month");
                        String subjectCode = qpObject.getString("subject_code");
                        int scheme = qpObject.getInt("scheme");
                        int id = qpObject.getInt("id");
                        boolean isZip = qpObject.getBoolean("is_zip");
                        int noOfDownloads = qpObject.getInt("no_of_downloads");
                        String type = qpObject.getString("type");
                        Logger.debug("ListviewWithDownload", "calling the customAdapter=" + questionPapers.size());
                        // Each row keeps the fields parsed above. downloadPaper later reads its
                        // subject name, month and year.
                        QuestionPaper questionPaper = new QuestionPaper(subjectName, branch, semester, examYear, id, examMonth, subjectCode, scheme, isZip, noOfDownloads, type);
                        questionPapers.add(questionPaper);
                    }
                    RecyclerView.Adapter<QuestionPaperAdapter.ViewHolder> recyclerAdapter = new QuestionPaperAdapter(questionPapers);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(recyclerAdapter);
                    recyclerAdapter.notifyDataSetChanged();
                    // The listener is added on every successful load, and its taps open the detail
                    // dialog for the tapped index.
                    recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new RecyclerItemTouchListener.ClickListener() {

                        @Override
                        public void onItemLongClick(View view, int position) {

                            Logger.debug("ListviewWithDownload", "onLongClickItem---> " + view);
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                            Logger.debug("ListviewWithDownload", "onClickItem---> " + view);
                            // A new receiver per tap captures this row's view. It is registered
                            // only if downloadPaper actually starts a download.
                            onComplete = new BroadcastReceiver() {

                                @Override
                                public void onReceive(Context context, Intent intent) {

                                    Toast downloadedToast = Toast.makeText(getApplicationContext(), "Download Completed", Toast.LENGTH_SHORT);
                                    downloadedToast.setGravity(Gravity.CENTER, 0, 0);
                                    downloadedToast.show();
                                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.blue_screen, null);
                                    view.setBackground(drawable);
                                    downloadButton.setText("Done");

                                }
                            };
                            // The selection fields are set before showPaperDetail so that its
                            // error retry finds them.
                            selectedPaperId = questionPapers.get(position).getSequence();
                            selectedPosition = position;
                            showPaperDetail(selectedPaperId, selectedPosition);
                            // The permission check runs after the detail request is queued, so the
                            // permission prompt and the detail dialog can both appear for the same
                            // tap.
                            if (checkStoragePermission()) {

                                // only show every third time .
                                if ((adCounter % 3) == 1) {
                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                                adCounter++;
                            } else {
                                checkStoragePermission();

                            }
                        }
                    })); // set the on click listeners
                    progressBar.setVisibility(View.GONE);
                    secondRefreshButton.setVisibility(View.GONE);
                } // end of try block
                catch (Exception e) {
                    noConnectionText.setVisibility(View.VISIBLE);
                    noConnectionText.setText(R.string.keep_checking);
                } // end of catch block


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("ListviewWithDownload", "first Error: " + error.getMessage());
                if (retryCount == 3) {
                    // The Handler posts to the looper of the thread running this listener. After
                    // the 1400 ms delay, the refresh button and the no-connection text replace the
                    // progress bar.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            secondRefreshButton.setVisibility(View.VISIBLE);
                            noConnectionText.setVisibility(View.VISIBLE);
                        }
                    }, 1400);

                } else {
                    retryCount++;
                    loadPapers();
                }

            }


        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "token " + prefs.getString("key", ""));
                return headers;
            }

            @Override
            protected VolleyError parseNetworkError(final VolleyError error) {
                final NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    return new VolleyError(new String(error.networkResponse.data));
                }
                return error;
            }
        };
        int socketTime = 6000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTime,
                0,
                1.0f);
        request.setRetryPolicy(policy);
        //Adding request to request queue

        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request, requestTag);

        // The request completes asynchronously, so this logs the size right after the clear above.
        Logger.debug("ListviewWithDownload", "calling the customAdapter==========" + questionPapers.size());

        // check the storage permission again
        checkStoragePermission();
    }

    /**
     * Same as increaseCount but for the "a-" endpoint. It does not override getHeaders, so no
     * Authorization header is sent.
     */
    private void increaseCountSkip(final int paperSeqId) {
        String url = "https://www.paper-archive.example/api/v1/a-question-paper-count-increase/" + paperSeqId;
        Request<String> request = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Logger.debug("ListviewWithDownload", "update counter  Response: " + response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("ListviewWithDownload", "update counter Error: " + error.getMessage());
            }


        }) {

            @Override
            protected VolleyError parseNetworkError(final VolleyError error) {
                final NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    return new VolleyError(new String(error.networkResponse.data));
                }
                return error;
            }
        };
        int socketTime = 6000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTime,
                0,
                1.0f);
        request.setRetryPolicy(policy);
        //Adding request to request queue
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request, countRequestTag);
    }


    /**
     * Mirrors showPaperDetail against the "a-" detail endpoint without an auth header. Its error
     * retry calls this Skip variant again, so a retry stays on the same endpoint family.
     */
    private void showPaperDetailSkip(final int paperSeqId, final int position) {

        progressDialog.show();
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.qp_detail,
                (ViewGroup) findViewById(R.id.qp_detail));

        dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        dialogBuilder.setView(popupView);
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();

        final TextView subjectNameText = (TextView) popupView.findViewById(R.id.qp_d_subject_name);
        final TextView subjectCodeText = (TextView) popupView.findViewById(R.id.qp_d_subject_code);
        final TextView semesterText = (TextView) popupView.findViewById(R.id.qp_d_semester);
        final TextView schemeText = (TextView) popupView.findViewById(R.id.qp_d_scheme);
        final TextView branchText = (TextView) popupView.findViewById(R.id.qp_d_branch);
        final TextView downloadsText = (TextView) popupView.findViewById(R.id.qp_d_no_of_downloads);
        final TextView examYearText = (TextView) popupView.findViewById(R.id.qp_d_exam_written_year);
        final TextView examMonthText = (TextView) popupView.findViewById(R.id.qp_d_exam_written_month);
        final TextView paperTypeText = (TextView) popupView.findViewById(R.id.qp_d_type);
        final LinearLayout paperTypeLayout = (LinearLayout) popupView.findViewById(R.id.qp_d_paper_type_layout);
        final TextView ownerNameText = (TextView) popupView.findViewById(R.id.qp_d_owner_full_name);
        final LinearLayout ownerLayout = (LinearLayout) popupView.findViewById(R.id.qp_d_owner_layout);

        ConstraintLayout layout = (ConstraintLayout) popupView.findViewById(R.id.qp_detail);
        int randomNumber = randomInt(0, 10);
        if (randomNumber % 2 == 0) {
            layout.setBackgroundResource(R.drawable.gradient_vi_bg);
        } else {
            layout.setBackgroundResource(R.drawable.gradient_background);
        }


        LinearLayout adContainer = (LinearLayout) popupView.findViewById(R.id.admob_adview_holder);
        if (dialogAdView != null) {
            dialogAdView.destroy();
        }
        dialogAdView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(dialogAdView);
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        dialogAdView.loadAd();

        downloadButton = (Button) popupView.findViewById(R.id.qp_d_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same label check as in showPaperDetail: a finished label closes the dialog, and
                // any other label starts downloadPaper with the current paperPath.
                if (downloadButton.getText() == "Done" || downloadButton.getText() == "Paper already downloaded") {
                    dialog.cancel();
                } else {
                    downloadButton.setText("Downloading...");
                    downloadPaper(paperSeqId, paperPath, position);
                }

            }
        });


        // The paper id is appended to the "a-" detail endpoint.
        String url = "https://www.paper-archive.example/api/v1/a-question-paper-detail/" + paperSeqId;

        Request<String> request = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug("qp_d_ Response = ", response);
                progressDialog.dismiss();
                try {
                    JSONObject qpDetailsObject = new JSONObject(response);


                    subjectNameText.setText(qpDetailsObject.getString("subject_name"));
                    branchText.setText(qpDetailsObject.getString("branch"));
                    semesterText.setText("" + qpDetailsObject.getInt("semister"));
                    examYearText.setText("" + qpDetailsObject.getInt("exam_written_year"));
                    subjectCodeText.setText(qpDetailsObject.getString("subject_code"));
                    examMonthText.setText(qpDetailsObject.getString("exam_written_month"));
                    schemeText.setText("" + qpDetailsObject.getInt("scheme"));
                    downloadsText.setText(qpDetailsObject.getInt("no_of_downloads") + "+");
                    try {
                        JSONObject ownerObject = qpDetailsObject.getJSONObject("user");
                        if (ownerObject != null) {
                            String fullName = ownerObject.getString("first_name") + " " + ownerObject.getString("last_name");
                            ownerNameText.setText(fullName);
                            ownerLayout.setVisibility(View.VISIBLE);
                        } else {
                            ownerLayout.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        ownerLayout.setVisibility(View.GONE);
                    }

                    // Sets the same paperPath field as showPaperDetail, so whichever detail
                    // response arrived last supplies the download URL.
                    paperPath = qpDetailsObject.getString("path");

                    if (qpDetailsObject.getString("type").equals("null")) {
                        paperTypeLayout.setVisibility(View.GONE);
                    } else {
                        paperTypeText.setText(qpDetailsObject.getString("type"));

                    }

                    // Shown only after every required field has parsed. A JSONException skips this
                    // and shows the toast below.
                    dialog.show();


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please Try again May be server Busy", Toast.LENGTH_SHORT).show();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("ListviewWithDownload", "qp_d_ Error Response = " + error.getLocalizedMessage());
                error.printStackTrace();
                progressDialog.dismiss();
                VolleyErrorParser errorParser = VolleyErrorParser.getInstance(ListviewWithDownload.this);
                errorParser.showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        Logger.debug("ListviewWithDownload", "result of  VolleyErrorParser = " + result);
                        showPaperDetailSkip(selectedPaperId, selectedPosition);
                    }
                });


            }

        }) {

            @Override
            protected VolleyError parseNetworkError(final VolleyError error) {
                final NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    return new VolleyError(new String(error.networkResponse.data));
                }
                return error;
            }
        };
        // Same timing as the other detail request: three attempts with timeouts of 1200, 2400 and
        // 4800 ms.
        int socketTime = 1200;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTime,
                2,
                1.0f);
        request.setRetryPolicy(policy);
        //Adding request to request queue
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request, requestTag);
    }

    /**
     * Returns a value from startNum to endNum inclusive. With 0 and 10, Math.random() in [0, 1)
     * times 11 is truncated to 0 to 10, so 0.95 gives 10.45, which becomes 10.
     */
    private int randomInt(int startNum, int endNum) {
        return startNum + (int) (Math.random() * (endNum - startNum + 1));
    }

    /**
     * Mirrors loadPapers against the "a-" list endpoint without an auth header. It shares
     * questionPapers, retryCount and the RecyclerView with it.
     */
    private void loadPapersSkip() {
        questionPapers.clear();
        secondRefreshButton.setVisibility(View.GONE);
        noConnectionText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);


        String subjectName = prefs.getString("subject_name", "");
        String subjectNameParsed = subjectName.replaceAll(" ", "%20");
        String schemeId = prefs.getString("scheme", "");


        // Built the same way as the plain list URL: the space-encoded subject name, then the
        // scheme id.
        String url = "https://www.paper-archive.example/api/v1/a-question-paper-list/" + subjectNameParsed + "/" + schemeId;

        Logger.debug("ListviewWithDownload", "show available qp url: " + url);

        Request<String> request = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Logger.debug("ListviewWithDownload", "show available qp Response: " + response);
                try {
                    JSONArray questionPaperArray = new JSONArray(response);
                    if (questionPaperArray.length() <= 0) {
                        noConnectionText.setVisibility(View.VISIBLE);
                        noConnectionText.setText(R.string.keep_checking);
                    } else {
                        // load the ads once papers are available
                        adView.loadAd();
                        interstitialAd.loadAd();
                    }
                    for (int i = 0; i < questionPaperArray.length(); i++) {
                        JSONObject qpObject = questionPaperArray.getJSONObject(i);
                        String subjectName = qpObject.getString("subject_name");
                        String branch = qpObject.getString("branch");
                        int semester = qpObject.getInt("semister");
                        int examYear = qpObject.getInt("exam_written_year");
                        String examMonth = qpObject.getString("exam_written_month");
                        String subjectCode = qpObject.getString("subject_code");
                        int scheme = qpObject.getInt("scheme");
                        int id = qpObject.getInt("id");
                        boolean isZip = qpObject.getBoolean("is_zip");
                        int noOfDownloads = qpObject.getInt("no_of_downloads");
                        String type = qpObject.getString("type");
                        Logger.debug("ListviewWithDownload", "calling the customAdapter=" + questionPapers.size());
                        QuestionPaper questionPaper = new QuestionPaper(subjectName, branch, semester, examYear, id, examMonth, subjectCode, scheme, isZip, noOfDownloads, type);
                        questionPapers.add(questionPaper);
                    }
                    RecyclerView.Adapter<QuestionPaperAdapter.ViewHolder> recyclerAdapter = new QuestionPaperAdapter(questionPapers);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(recyclerAdapter);
                    recyclerAdapter.notifyDataSetChanged();
                    // Taps here open showPaperDetailSkip, so a list loaded through this method
                    // keeps its detail requests on the "a-" endpoints.
                    recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new RecyclerItemTouchListener.ClickListener() {

                        @Override
                        public void onItemLongClick(View view, int position) {

                            Logger.debug("ListviewWithDownload", "onLongClickItem---> " + view);
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                            Logger.debug("ListviewWithDownload", "onClickItem---> " + view);
                            onComplete = new BroadcastReceiver() {

                                @Override
                                public void onReceive(Context context, Intent intent) {

                                    Toast downloadedToast = Toast.makeText(getApplicationContext(), "Download Completed", Toast.LENGTH_SHORT);
                                    downloadedToast.setGravity(Gravity.CENTER, 0, 0);
                                    downloadedToast.show();
                                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.blue_screen, null);
                                    view.setBackground(drawable);
                                    downloadButton.setText("Done");

                                }
                            };
                            selectedPaperId = questionPapers.get(position).getSequence();
                            selectedPosition = position;
                            showPaperDetailSkip(selectedPaperId, selectedPosition);
                            if (checkStoragePermission()) {

                                // only show every third time .
                                if ((adCounter % 3) == 1) {
                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                                adCounter++;
                            } else {
                                checkStoragePermission();

                            }
                        }
                    })); // set the on click listeners
                    progressBar.setVisibility(View.GONE);
                    secondRefreshButton.setVisibility(View.GONE);
                } // end of try block
                catch (Exception e) {
                    noConnectionText.setVisibility(View.VISIBLE);
                    noConnectionText.setText(R.string.keep_checking);
                } // end of catch block


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("ListviewWithDownload", "first Error: " + error.getMessage());
                // Shares retryCount with loadPapers, so attempts made by either method count
                // toward the same limit of three.
                if (retryCount == 3) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            secondRefreshButton.setVisibility(View.VISIBLE);
                            noConnectionText.setVisibility(View.VISIBLE);
                        }
                    }, 1400);

                } else {
                    retryCount++;
                    loadPapersSkip();
                }

            }


        }) {

            @Override
            protected VolleyError parseNetworkError(final VolleyError error) {
                final NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    return new VolleyError(new String(error.networkResponse.data));
                }
                return error;
            }
        };

        int socketTime = 6000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTime,
                0,
                1.0f);
        request.setRetryPolicy(policy);
        //Adding request to request queue

        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request, requestTag);

        Logger.debug("ListviewWithDownload", "calling the customAdapter==========" + questionPapers.size());

        // check the storage permission again
        checkStoragePermission();
    }

    @Override
    public void onClick(View view) {
        // The isSkip flag is read again on each refresh, so a changed preference takes effect on
        // the next reload.
        if (prefs.getBoolean("isSkip", false)) loadPapersSkip(); else loadPapers();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_for_listview_paper);

        recyclerView = (RecyclerView) findViewById(R.id.simpleListViewforfileshowersanddownload);


        // Must be assigned before loadPapers or loadPapersSkip below, because both read it to
        // build the URL and headers.
        prefs = this.getSharedPreferences("M", Context.MODE_PRIVATE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        secondRefreshButton = (Button) findViewById(R.id.secondref);
        noConnectionText = (TextView) findViewById(R.id.noconnection);
        secondRefreshButton.setOnClickListener(this);

        prefs.getInt("reward", 0);

        // Created once and reused by every detail request, which shows and dismisses it.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle
        );
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Getting question paper details...");

        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        String versionName = null;
        try {
            versionName = manager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The isSkip flag decides which list endpoint this first load uses.
        boolean isSkip = prefs.getBoolean("isSkip", false);
        if (isSkip) {
            // The load starts before adView and interstitialAd are assigned below. Its response
            // listener calls loadAd on both, so it relies on the response arriving after onCreate
            // has finished.
            loadPapersSkip();

        } else {
            loadPapers();
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        // The ad SDK is initialised before the banner and the interstitial are created.
        AudienceNetworkAds.initialize(ListviewWithDownload.this);
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.admob_adview);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));

        // setting interstitial ad.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_for_dow, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Destroys the activity's banner and the last dialog's banner.
        if (adView != null) {
            adView.destroy();
        }
        if (dialogAdView != null) {
            dialogAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The download action opens the list of downloaded papers. Every other item, including the
     * toolbar's up arrow, finishes this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //action download.
        if (id == R.id.action_downlode) {
            startActivity(new Intent(ListviewWithDownload.this, QpDownloadedActivity.class));
            return true;
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Handles the answer to the request made by checkStoragePermission under code 1. Permissions
     * that were not part of that request start as granted in the map below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Logger.debug("ListviewWithDownload", "Permission callback called-------");
        switch (requestCode) {
            case 1: {

                // Defaults to granted, so a permission that was already held and not asked again
                // counts as granted. If only READ was requested and refused, WRITE stays granted,
                // READ is denied, and the denied branch runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results

                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted
                        Logger.debug("ListviewWithDownload", "Memory card permission to save downloaded papers permission granted");
                    } else {
                        // Permission Denied
                        Logger.debug("ListviewWithDownload", "Memory card permission to save downloaded papers permissions are not granted ask again ");

                        String messageText = "";
                        DialogInterface.OnClickListener dialogClickListener = null;
                        // if user not selected 'never ask again'
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ListviewWithDownload.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(ListviewWithDownload.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            messageText = "To download Questions papers the Storage Services Permission required for this app";
                            dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkStoragePermission();
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            Logger.debug("ListviewWithDownload", "BUTTON_NEGATIVE ");

                                            finish();

                                            break;
                                    }
                                }

                            };
                        } else {
                            // Otherwise both buttons close the activity, and the message points
                            // the user to the system settings.
                            dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {

                                        case DialogInterface.BUTTON_POSITIVE:

                                            finish();
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            Logger.debug("ListviewWithDownload", "BUTTON_NEGATIVE ");
                                            finish();
                                            break;
                                    }
                                }

                            };
                            messageText = "Go to settings and enable permissions";
                        }


                        // The dialog cannot be cancelled, so one of the two buttons decides
                        // whether the activity closes.
                        showConfirmDialog(messageText, dialogClickListener);
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the receiver of the last download is still registered; an exception from
        // unregisterReceiver is logged and ignored.
        // Completions that happen while stopped are not seen until the next download registers the
        // receiver again.
        try {
            if (registeredReceiver != null) {

                getApplicationContext().unregisterReceiver(registeredReceiver);
                // Clearing the field keeps downloadPaper from unregistering a receiver that is no
                // longer registered.
                registeredReceiver = null;
            }
        } catch (Exception e) {
            Logger.debug("ListviewWithDownload", "" + e.getLocalizedMessage());


        }
    }
}
